/*
 * Tests of the library parts: ScopedProvider's memoizing, LibraryVersionSet's user agent and the
 * protocol codes.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.encoding.ValueEnum;
import app.inject.Provider;
import app.protocol.MessageEvent;
import app.protocol.MessageType;
import app.protocol.Platform;
import app.provider.ScopedProvider;
import app.versions.LibraryVersion;
import app.versions.LibraryVersionSet;
import app.versions.VersionStore;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

/**
 * Checks with JUnit the small library parts that the app builds on. ScopedProvider.wrap must ask
 * its factory once and keep even a null result, and must refuse a nested call that gives a second
 * result. LibraryVersionSet must join "name/version" pairs with spaces, its header first and the
 * VersionStore's versions after, and getUserAgent must not throw while another thread changes the
 * store under its lock. The protocol enums must keep the codes listed here; each test builds its
 * own objects and shares nothing.
 */
public final class LibraryPartsTest {
  @Test
  public void scopedProviderAsksItsFactoryOnceNullIncluded() {
    // A one-element array lets the lambda count calls, since a captured local must stay
    // effectively final.
    int[] calls = {0};
    Provider objects =
        ScopedProvider.wrap(
            () -> {
              calls[0]++;
              return new Object();
            });
    assertSame(objects.get(), objects.get());
    Provider nulls =
        ScopedProvider.wrap(
            () -> {
              calls[0]++;
              return null;
            });
    // The null result is kept too: two gets of nulls make one call, so the total is 1 + 1 = 2, and
    // a third call would show null being taken as not yet made.
    assertNull(nulls.get());
    assertNull(nulls.get());
    assertEquals(2, calls[0]);
  }

  @Test
  public void scopedProviderRefusesARecursiveCallWithAnotherResult() {
    // The holder lets the factory reach the very provider it is building.
    Provider[] cycle = new Provider[1];
    int[] depth = {0};
    cycle[0] =
        ScopedProvider.wrap(
            () -> {
              // Only the first call nests: the inner get returns one new Object, then the outer
              // call returns another, so one scope would get two results.
              if (depth[0]++ == 0) {
                cycle[0].get();
              }
              return new Object();
            });
    assertThrows(IllegalStateException.class, cycle[0]::get);
  }

  @Test
  public void userAgentIsTheHeaderThenTheStoresVersions() {
    Set<LibraryVersion> start =
        new LinkedHashSet<>(List.of(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
    // A LinkedHashSet keeps insertion order, so the joined text is predictable.
    assertEquals("a/1 b/2", LibraryVersionSet.joinVersions(start));
    assertEquals("", LibraryVersionSet.joinVersions(Set.of()));
    VersionStore store = new VersionStore();
    LibraryVersionSet agent = new LibraryVersionSet(start, store);
    assertEquals("a/1 b/2", agent.getUserAgent());
    store.versions.add(new LibraryVersion("c", "3"));
    // The equal second add must report false, so c/3 appears once in the user agent.
    assertFalse(store.versions.add(new LibraryVersion("c", "3")));
    assertEquals("a/1 b/2 c/3", agent.getUserAgent());
  }

  @Test
  public void userAgentIsBuiltWhileAnotherThreadChangesTheStore() throws Exception {
    VersionStore store = new VersionStore();
    // A thousand entries make each getUserAgent pass long enough to overlap the writer.
    for (int i = 0; i < 1000; i++) {
      store.versions.add(new LibraryVersion("v", String.valueOf(i)));
    }
    LibraryVersionSet agent = new LibraryVersionSet(Set.of(), store);
    LibraryVersion added = new LibraryVersion("added", "1");
    Thread writer =
        new Thread(
            () -> {
              while (!Thread.currentThread().isInterrupted()) {
                // The writer locks the set itself, as VersionStore asks of code that changes it,
                // and each pass toggles "added" in or out.
                synchronized (store.versions) {
                  if (!store.versions.add(added)) {
                    store.versions.remove(added);
                  }
                }
              }
            });
    writer.start();
    try {
      // There are no asserts here: the test fails only if getUserAgent throws.
      for (int i = 0; i < 1000; i++) {
        agent.getUserAgent();
      }
    } finally {
      // The thread is stopped and joined even when a call throws, so it never outlives the test.
      writer.interrupt();
      writer.join();
    }
  }

  @Test
  public void protocolCodesKeepTheirValues() {
    assertArrayEquals(new int[] {0, 1, 2, 3}, values(MessageType.values()));
    assertArrayEquals(new int[] {0, 1, 2}, values(MessageEvent.values()));
    assertArrayEquals(new int[] {0, 1, 2, 3}, values(Platform.values()));
  }

  /**
   * Maps each constant to its code, in the declaration order that values() returns.
   */
  private static int[] values(ValueEnum[] constants) {
    return Arrays.stream(constants).mapToInt(ValueEnum::getValue).toArray();
  }
}
