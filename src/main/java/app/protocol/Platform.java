/*
 * Numeric codes for client platforms; getValue returns each constant's fixed int, and zero means
 * an unknown OS.
 */
package app.protocol;

import app.encoding.ValueEnum;

public enum Platform implements ValueEnum
{
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    private final int value;

    private Platform(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }
