/*
 * Where a TaskDispatcher keeps its tasks.
 */
package app.store;

public interface TaskStore {}
