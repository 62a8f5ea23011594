/*
 * Type of TaskDispatcher, which declares no method of its own.
 */
package app.dispatch;

public interface DispatchTask {}
