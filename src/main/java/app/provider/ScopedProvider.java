/*
 * Memoizes the first value a wrapped Factory returns and hands that same object back on every
 * later get call. wrap links a new instance to its delegate, and get uses double-checked locking
 * over the volatile instance field, with UNINITIALIZED as the empty marker so that a null result
 * can also be cached. After the first successful creation the delegate reference is dropped,
 * leaving only the result.
 */
package app.provider;

import app.inject.Provider;

/**
 * Caches the value produced by a {@link Factory} and returns it for all future requests.
 */
public final class ScopedProvider implements Provider {
  /**
   * Private sentinel that no factory can return, null included, so "not yet created" is never
   * confused with a cached null.
   */
  private static final Object UNINITIALIZED = new Object();

  /* Read without locking; only written while synchronized on {@code this}. */
  private volatile Object instance = UNINITIALIZED;
  /* MUTATE:    instance, provider (provider is nullified after creating the instance)
   * Always synchronize on {@code this} while mutating it. */
  private volatile Factory provider;

  private ScopedProvider() {}

  public static Provider wrap(Factory delegate) {
    // An argument that is already a ScopedProvider comes back unchanged, which avoids a second
    // layer of caching.
    if ((Object) delegate instanceof ScopedProvider) {
      // Fully-wrapped instances need not be wrapped any further.
      return delegate;
    }
    ScopedProvider sp = new ScopedProvider();
    sp.provider = delegate;
    return sp;
  }

  // Double-checked locking.
  @Override
  public final Object get() {
    // Fast path: once the value exists, each call costs one volatile read and takes no lock.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock because another thread may have finished creation between the
        // first check and entering the monitor.
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // provider.get() can re-enter this get on the same thread, because monitors are
          // reentrant, and store a value there. An identical result is accepted; a different one
          // throws.
          Object currentInstance = instance;
          // provider.get() changed instance, may be a circular dependency
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                + currentInstance
                + " & "
                + result
                + ". This is likely due to a circular dependency.");
          }
          // instance is published before provider is cleared, so every later call takes the fast
          // path and never dereferences the cleared field.
          instance = result;

          /* Null out the reference to the provider. We are never going to need it again, so we
           * could make it garbage collectable. */
          provider = null;
        }
      }
    }
    return result;
  }
}
