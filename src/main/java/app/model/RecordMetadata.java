/*
 * Metadata of a MessageRecord.
 */
package app.model;

public interface RecordMetadata {}
