/*
 * Time source that a TaskDispatcher is built with.
 */
package app.time;

public interface Clock {}
