/*
 * Stand-in for Firebase Cloud Messaging, whose tokens come from Google Play services and the push
 * servers, neither of which is on these machines. It makes a random token of its own, hands the
 * same one back until deleteToken drops it, and a new one after that, each in a completed Task.
 */
package com.google.firebase.messaging;

public final class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private String token;

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public synchronized com.google.android.gms.tasks.Task<String> getToken() {
    if (token == null) {
      token = java.util.UUID.randomUUID().toString();
    }
    return com.google.android.gms.tasks.Tasks.forResult(token);
  }

  public synchronized com.google.android.gms.tasks.Task<Void> deleteToken() {
    token = null;
    return com.google.android.gms.tasks.Tasks.forResult(null);
  }
}
