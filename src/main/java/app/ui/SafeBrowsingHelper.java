/*
 * Static wrapper that answers a Safe Browsing hit by going back, with the report flag set to true.
 */
package app.ui;

/** Isolated because this platform API requires API 27. */
public abstract class SafeBrowsingHelper {
  public static void goBackToSafety(android.webkit.SafeBrowsingResponse response) {
    response.backToSafety(true);
  }
}
