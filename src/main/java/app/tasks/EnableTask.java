/*
 * Runnable that NotificationBridge.enable posts to the UI thread. It asks for notification
 * permission where the bridge reports it is not held, then gets the push token from
 * FirebaseMessaging and, once the token arrives, stores it in the "push" preferences under "token",
 * where the bridge's getToken and clear look.
 */
package app.tasks;

import app.ui.NotificationBridge;

/** Turns push notifications on for the page that asked through the bridge. */
public final class EnableTask
    implements Runnable, com.google.android.gms.tasks.OnSuccessListener<String> {
  private final int requestCode;
  private final NotificationBridge bridge;

  public EnableTask(int requestCode, NotificationBridge bridge) {
    this.requestCode = requestCode;
    this.bridge = bridge;
  }

  @Override
  public final void run() {
    if (!bridge.allowed()) {
      bridge.activity.requestPermissions(
          new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
    com.google.firebase.messaging.FirebaseMessaging.getInstance()
        .getToken()
        .addOnSuccessListener(this);
  }

  @Override
  public final void onSuccess(String token) {
    bridge.activity.getSharedPreferences("push", android.content.Context.MODE_PRIVATE)
        .edit()
        .putString("token", token)
        .apply();
  }
}
