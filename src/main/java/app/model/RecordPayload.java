/*
 * What a RecordHolder carries.
 */
package app.model;

public interface RecordPayload {}
