/*
 * Tests of push notifications through the NotificationBridge that MainActivity adds to its
 * WebView, with EnableTask and the FirebaseMessaging stand-in behind it.
 */
package com.somosenequipo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.NotificationBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Takes the NotificationBridge that MainActivity added to its WebView and checks enable, getToken,
 * clear and allowed against the "push" preferences. The enable helper calls the bridge, then runs
 * the main looper so that the EnableTask posted to the UI thread and its token listener finish
 * before the stored "token" is read. The tests grant POST_NOTIFICATIONS or leave it out, move
 * currentUrl to an outside page, and run one case on API 28.
 */
@RunWith(RobolectricTestRunner.class)
public final class NotificationBridgeTest {
  private static final String PERMISSION = android.Manifest.permission.POST_NOTIFICATIONS;
  private MainActivity activity;
  private NotificationBridge bridge;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    bridge =
        (NotificationBridge)
            shadowOf(activity.webView).getJavascriptInterface("NotificationBridge");
  }

  /**
   * Without idling, the read would come before the posted EnableTask runs; "" stands for no stored
   * token.
   */
  private String enable() {
    bridge.enable();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    return activity.getSharedPreferences("push", 0).getString("token", "");
  }

  @Test
  public void enableStoresTheTokenThatGetTokenGivesAnAllowedPage() {
    // With the permission granted first, EnableTask's allowed() check skips the request, so none
    // is recorded.
    shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
    String token = enable();
    assertFalse(token.isEmpty());
    assertEquals(token, bridge.getToken());
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void getTokenIsEmptyWithoutPermissionAndOnOutsidePages() {
    // Without the grant, EnableTask still requests permission and fetches the token, so a token is
    // stored, but getToken gives "" until the permission is held.
    assertFalse(enable().isEmpty());
    assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    assertFalse(bridge.allowed());
    assertEquals("", bridge.getToken());
    shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
    // Even with the permission held, a page outside the allowed hosts gets "".
    activity.currentUrl = "https://other.example/";
    assertEquals("", bridge.getToken());
  }

  @Test
  public void clearDropsTheTokenAndALaterEnableStoresANewOne() {
    shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
    String first = enable();
    // clear drops the stored key, and the test expects the next enable to bring a different token.
    bridge.clear();
    assertFalse(activity.getSharedPreferences("push", 0).contains("token"));
    assertEquals("", bridge.getToken());
    String second = enable();
    assertFalse(second.isEmpty());
    assertNotEquals(first, second);
  }

  @Test
  @Config(sdk = 28)
  public void belowApi33NotificationsAreAllowedWithoutAsking() {
    // On API 28 the bridge reports notifications allowed without any grant, and no request is
    // made.
    assertTrue(bridge.allowed());
    assertEquals(enable(), bridge.getToken());
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }
}
