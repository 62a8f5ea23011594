/*
 * Cache that a TaskDispatcher is built with.
 */
package app.cache;

public interface TaskCache {}
