/*
 * Runs jobs; its class name also names TaskDispatcher's logger.
 */
package app.jobs;

public interface JobRunner {}
