/*
 * A Provider that makes a value each time get is called; ScopedProvider.wrap memoizes one.
 */
package app.provider;

import app.inject.Provider;

public interface Factory extends Provider {}
