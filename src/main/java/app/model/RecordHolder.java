/*
 * Immutable wrapper that exposes one RecordPayload through a public final field, stored as passed.
 */
package app.model;

public final class RecordHolder
{
    public final RecordPayload payload;

    public RecordHolder(RecordPayload payload) {
      this.payload = payload;
    }
  }
