/*
 * Supplies a value on request; ScopedProvider is one that memoizes what a Factory makes.
 */
package app.inject;

public interface Provider {
  Object get();
}
