/*
 * Bridge whose JavascriptInterface methods can be exposed to page scripts. allowed reports
 * notification permission and is always true below API 33, where no runtime permission exists.
 * getToken returns the token stored in the "push" preferences only when the activity's current URL
 * is allowed and permission holds. enable posts EnableTask to the UI thread, and clear deletes the
 * Firebase token together with its stored copy.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

import app.tasks.EnableTask;

/** Scopes token reads to the allowed top-level page and Android notification permission. */
public final class NotificationBridge {
  public final MainActivity activity;

  public NotificationBridge(MainActivity activity) {
    this.activity = activity;
  }

  @android.webkit.JavascriptInterface
  public boolean allowed() {
    return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
        || activity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
            == android.content.pm.PackageManager.PERMISSION_GRANTED;
  }

  @android.webkit.JavascriptInterface
  public String getToken() {
    boolean allowedPage = MainActivity.isAllowedUrl(android.net.Uri.parse(activity.currentUrl));
    if (!allowedPage || !allowed()) {
      // Returns an empty string rather than null, so the page always receives a string.
      return "";
    }
    return activity.getSharedPreferences("push", android.content.Context.MODE_PRIVATE)
        .getString("token", "");
  }

  @android.webkit.JavascriptInterface
  public void enable() {
    // JavascriptInterface methods run on a WebView background thread, so the work is posted with
    // runOnUiThread.
    activity.runOnUiThread(new EnableTask(2, this));
  }

  @android.webkit.JavascriptInterface
  public void clear() {
    com.google.firebase.messaging.FirebaseMessaging.getInstance().deleteToken();
    activity.getSharedPreferences("push", android.content.Context.MODE_PRIVATE)
        .edit()
        .remove("token")
        .apply();
  }
}
