/*
 * Numeric codes for message kinds; each constant stores a fixed int that getValue returns, and
 * zero means unknown.
 */
package app.protocol;

import app.encoding.ValueEnum;

public enum MessageType implements ValueEnum
{
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    private final int value;

    private MessageType(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }
