/*
 * What an EventEnvelope carries.
 */
package app.protocol;

public interface EventPayload {}
