/*
 * Builds a space-separated list of name/version tokens for use as a user-agent value. The
 * constructor joins the starting versions once into a fixed header. getUserAgent appends whatever
 * versions the VersionStore set holds at call time, reading that set under its own monitor.
 * joinVersions is the shared formatter for both parts.
 */
package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Concatenation of the versions (libraryName&sol;version) that have been configured with
 * {@code VersionStore}.
 */
public final class LibraryVersionSet {

  private final String header;

  private final VersionStore source;

  public LibraryVersionSet(Set<LibraryVersion> startingVersions, VersionStore versionStore) {
    this.header = joinVersions(startingVersions);
    this.source = versionStore;
  }

  /**
   * Returns a single-string encoding of LibraryVersions.
   *
   * @param libraryVersions the LibraryVersions to encode.
   * @return a single String that contains all of the LibraryVersions.
   */
  public static String joinVersions(Set<LibraryVersion> libraryVersions) {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<LibraryVersion> libraryIterator = libraryVersions.iterator();
    while (libraryIterator.hasNext()) {
      LibraryVersion libraryVersion = libraryIterator.next();
      stringBuilder.append(libraryVersion.libraryName);
      stringBuilder.append('/');
      stringBuilder.append(libraryVersion.version);
      // The separator goes only between items, so there is no trailing space: {a/1, b/2} gives
      // "a/1 b/2" and an empty set gives "". Order follows the set's iteration order.
      if (libraryIterator.hasNext()) {
        stringBuilder.append(' ');
      }
    }

    return stringBuilder.toString();
  }

  public String getUserAgent() {
    Set<LibraryVersion> versions;
    // Synchronizes on the store's set object itself, so this block excludes any other code that
    // locks that same object.
    synchronized (source.versions) {
      versions = Collections.unmodifiableSet(source.versions);
    }

    // When the store has no extra versions, the header is returned alone with no trailing space.
    if (versions.isEmpty()) {
      return header;
    }

    Set<LibraryVersion> currentVersions;
    synchronized (source.versions) {
      currentVersions = Collections.unmodifiableSet(new HashSet<>(source.versions));
    }
    // For example, header "a/1" plus store versions {b/2} gives "a/1 b/2".
    return header + ' ' + joinVersions(currentVersions);
  }
}
