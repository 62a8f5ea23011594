/*
 * Immutable holder for one EventPayload, kept in a public final field exactly as passed, null
 * included.
 */
package app.protocol;

public final class EventEnvelope
{
    public final EventPayload payload;

    public EventEnvelope(EventPayload payload) {
      this.payload = payload;
    }
  }
