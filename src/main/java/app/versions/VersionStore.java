/*
 * Holds the library versions added at run time; LibraryVersionSet appends them to its header, and
 * code that changes the set locks the set itself.
 */
package app.versions;

import java.util.HashSet;
import java.util.Set;

public final class VersionStore {
  public final Set<LibraryVersion> versions = new HashSet<>();
}
