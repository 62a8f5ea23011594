/*
 * Numeric codes for message events; each constant keeps a fixed int that getValue returns, and
 * zero marks the unknown case.
 */
package app.protocol;

import app.encoding.ValueEnum;

public enum MessageEvent implements ValueEnum
{
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    private final int value;

    private MessageEvent(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }
