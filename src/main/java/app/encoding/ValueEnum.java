/*
 * An enum constant that carries a fixed int code, as the protocol enums do.
 */
package app.encoding;

public interface ValueEnum {
  int getValue();
}
