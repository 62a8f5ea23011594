/*
 * Immutable value object that bundles metadata, a raw entries list, a RecordHolder source and a
 * label, all stored as given without checks. DEFAULT_FLAGS is a public zero constant.
 */
package app.model;

import java.util.List;

public final class MessageRecord
{
    public final RecordMetadata metadata;
    public final List entries;
    public final RecordHolder source;
    public final String label;

  public static final int DEFAULT_FLAGS = 0;

    
      public MessageRecord(
          RecordMetadata metadata,
          List entries,
          RecordHolder source,
          String label)
      {
        this.metadata = metadata;
        // The caller's list is kept by reference, so later changes to it show through this record.
        this.entries = entries;
        this.source = source;
        this.label = label;
      }    }
