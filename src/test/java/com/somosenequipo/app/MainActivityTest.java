/*
 * Tests of the main screen's jobs, through MainActivity as its onCreate joins the buttons,
 * the WebView's clients, the download listener and the dialog.
 */
package com.somosenequipo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives MainActivity under Robolectric: each test builds a fresh activity, takes the
 * WebViewClient and WebChromeClient that onCreate set on the WebView, and calls their callbacks
 * directly with hand-made requests, responses and handlers. The results are read back from the
 * WebView's shadow (last loaded URL, background, text zoom), from the activity's currentUrl,
 * button tints and preferences, from toasts, and from the intents the activity started. Between
 * them the tests cover the start page, the buttons, the personalization dialog, which addresses
 * load inside, error messages, progress, page permissions, the file chooser and downloads.
 */
@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {
  /**
   * The address that Mi equipo loads, both at start and when its button is clicked.
   */
  private static final String APP = "https://webapp.example/?version=030";
  private static final String DEMO = "https://site.example/demo/#elige-perfil";
  private MainActivity activity;
  private android.webkit.WebViewClient client;
  private android.webkit.WebChromeClient chrome;

  @Before
  public void start() {
    // setup() takes the activity through create, start and resume, so onCreate's click on Mi
    // equipo has already loaded APP.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    client = shadowOf(activity.webView).getWebViewClient();
    chrome = shadowOf(activity.webView).getWebChromeClient();
  }

  /**
   * Builds a minimal request: only the address and whether it is for the main frame vary, and
   * every other answer is fixed.
   */
  private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
    return new android.webkit.WebResourceRequest() {
      public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
      public boolean isForMainFrame() { return mainFrame; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
    };
  }

  /**
   * updateTabColors gives a tint only to the button whose host is shown and clears it on the
   * others, so a non-null tint marks the current tab.
   */
  private boolean tabMarked(int index) {
    return activity.buttons[index].getBackgroundTintList() != null;
  }

  /**
   * Clicks Personalización and digs the settings body out of the dialog's custom frame: its first
   * child holds the LinearLayout as its own first child.
   */
  private android.widget.LinearLayout openDialog() {
    activity.buttons[2].performClick();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    android.view.ViewGroup custom = dialog.findViewById(android.R.id.custom);
    return (android.widget.LinearLayout) ((android.view.ViewGroup) custom.getChildAt(0)).getChildAt(0);
  }

  @Test
  public void startsOnTheAppWithButtonsProgressBarAndBridge() {
    assertEquals("com.somosenequipo.app", activity.getPackageName());
    assertEquals(APP, shadowOf(activity.webView).getLastLoadedUrl());
    assertEquals(APP, activity.currentUrl);
    assertEquals("Recargar", activity.buttons[3].getText().toString());
    assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    // Nothing has finished loading yet, so the bar still shows.
    assertEquals(android.view.View.VISIBLE, activity.progressBar.getVisibility());
    assertTrue(tabMarked(0));
    assertFalse(tabMarked(1));
    assertTrue(
        shadowOf(activity.webView).getJavascriptInterface("NotificationBridge")
            instanceof app.ui.NotificationBridge);
    // The WebView's parent is the root layout that gets the InsetsListener; system-bar insets of
    // 24 at the top and 48 at the bottom must come back as that layout's padding.
    android.view.View root = (android.view.View) activity.webView.getParent();
    root.dispatchApplyWindowInsets(
        new android.view.WindowInsets.Builder()
            .setInsets(
                android.view.WindowInsets.Type.systemBars(),
                android.graphics.Insets.of(0, 24, 0, 48))
            .build());
    assertEquals(24, root.getPaddingTop());
    assertEquals(48, root.getPaddingBottom());
  }

  @Test
  public void buttonsLoadTheDemoTheAppAndReloadAndOpenTheDialog() {
    activity.buttons[1].performClick();
    assertEquals(DEMO, shadowOf(activity.webView).getLastLoadedUrl());
    assertEquals(DEMO, activity.currentUrl);
    // Recargar reloads currentUrl, so setting it by hand shows that the reload follows currentUrl
    // and not the last address the WebView loaded.
    activity.currentUrl = "https://webapp.example/equipo";
    activity.buttons[3].performClick();
    assertEquals("https://webapp.example/equipo", shadowOf(activity.webView).getLastLoadedUrl());
    activity.buttons[0].performClick();
    assertEquals(APP, shadowOf(activity.webView).getLastLoadedUrl());
    android.widget.LinearLayout body = openDialog();
    int spinners = 0;
    for (int i = 0; i < body.getChildCount(); i++) {
      spinners += body.getChildAt(i) instanceof android.widget.Spinner ? 1 : 0;
    }
    // addSettingRow adds a heading and a spinner for each row, so three spinners mean three rows.
    assertEquals(3, spinners);
  }

  @Test
  public void dialogRowsSaveAndApplyAndRestablecerResets() {
    android.widget.LinearLayout body = openDialog();
    // These depend on the body's child order: the font spinner is at 2 and the theme spinner at 4.
    android.widget.Spinner font = (android.widget.Spinner) body.getChildAt(2);
    android.widget.Spinner theme = (android.widget.Spinner) body.getChildAt(4);
    // Choosing position 1 leaves no "font" key, while position 2 stores 115.
    font.getOnItemSelectedListener().onItemSelected(font, null, 1, 1);
    assertFalse(activity.prefs.contains("font"));
    font.getOnItemSelectedListener().onItemSelected(font, null, 2, 2);
    theme.getOnItemSelectedListener().onItemSelected(theme, null, 2, 2);
    assertEquals(115, activity.prefs.getInt("font", 0));
    // applyTheme passes the stored "font" value to setTextZoom, so 115 reaches the WebView.
    assertEquals(115, activity.webView.getSettings().getTextZoom());
    // A stored theme of 2 makes isDarkMode true whatever the system mode is, so applyTheme paints
    // the WebView black.
    assertEquals(android.graphics.Color.BLACK, shadowOf(activity.webView).getBackgroundColor());
    // On reopening, addSettingRow selects the position whose value equals the stored int, so the
    // font spinner comes up at 2.
    assertEquals(2, ((android.widget.Spinner) openDialog().getChildAt(2)).getSelectedItemPosition());
    // Presses button3, the dialog's neutral button; the looper is idled so posted work runs before
    // the checks.
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(activity.prefs.getAll().isEmpty());
    // With the preferences empty, the zoom falls back to 100 and theme 0 follows the system mode,
    // which is not night here, so the background turns white again.
    assertEquals(100, activity.webView.getSettings().getTextZoom());
    assertEquals(android.graphics.Color.WHITE, shadowOf(activity.webView).getBackgroundColor());
  }

  @Test
  public void onlyTheAppAndDemoHostsOverHttpsLoadInside() {
    ShadowActivity screen = shadowOf(activity);
    // False lets the WebView load the page itself; a main-frame load of an allowed host also moves
    // currentUrl and the tab mark to Demo.
    assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(DEMO, true)));
    assertEquals(DEMO, activity.currentUrl);
    assertTrue(tabMarked(1));
    assertFalse(tabMarked(0));
    // A sub-frame load of an allowed address stays inside but leaves currentUrl unchanged.
    assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(APP + "#x", false)));
    assertEquals(DEMO, activity.currentUrl);
    // A disallowed sub-frame load is blocked, and nothing is opened outside.
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://ads.example/", false)));
    assertNull(screen.getNextStartedActivity());
    // The host is allowed, but plain http fails isAllowedUrl's https check, so as a main-frame
    // load it goes to an ACTION_VIEW intent.
    String outside = "http://webapp.example/";
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(outside, true)));
    android.content.Intent opened = screen.getNextStartedActivity();
    assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
    assertEquals(outside, opened.getDataString());
  }

  @Test
  public void pageFinishedHidesProgressAndKeepsOnlyAllowedPages() {
    // The bar hides for any finished page, but only an allowed one replaces currentUrl.
    client.onPageFinished(activity.webView, "https://other.example/");
    assertEquals(android.view.View.GONE, activity.progressBar.getVisibility());
    assertEquals(APP, activity.currentUrl);
    client.onPageFinished(activity.webView, DEMO);
    assertEquals(DEMO, activity.currentUrl);
    assertTrue(tabMarked(1));
  }

  @Test
  public void onlyMainFrameFailuresShowAMessage() {
    android.webkit.WebResourceResponse unavailable =
        new android.webkit.WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null);
    android.webkit.WebResourceResponse badRequest =
        new android.webkit.WebResourceResponse("text/html", "utf-8", 400, "Bad", null, null);
    // Sub-frame failures of either kind show no toast.
    client.onReceivedError(activity.webView, request(APP, false), null);
    client.onReceivedHttpError(activity.webView, request(APP, false), unavailable);
    assertEquals(0, ShadowToast.shownToastCount());
    // A main-frame HTTP error shows the service message, even for a 400.
    client.onReceivedHttpError(activity.webView, request(APP, true), badRequest);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("El servicio no está disponible"));
    client.onReceivedError(activity.webView, request(APP, true), null);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No hemos podido conectar"));
    boolean[] cancelled = {false};
    // An SSL error must cancel the load through the handler and show its own message.
    client.onReceivedSslError(
        activity.webView,
        new android.webkit.SslErrorHandler() {
          @Override
          public void cancel() {
            cancelled[0] = true;
          }
        },
        null);
    assertTrue(cancelled[0]);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo verificar"));
  }

  @Test
  public void safeBrowsingHitGoesBackToSafetyAndReports() {
    boolean[] reported = {false};
    // A main-frame safe-browsing hit must go back to safety with reporting on.
    client.onSafeBrowsingHit(
        activity.webView,
        request("https://site.example/bad", true),
        android.webkit.WebViewClient.SAFE_BROWSING_THREAT_PHISHING,
        new android.webkit.SafeBrowsingResponse() {
          public void showInterstitial(boolean allowReporting) {}
          public void proceed(boolean report) {}
          public void backToSafety(boolean report) {
            reported[0] = report;
          }
        });
    assertTrue(reported[0]);
  }

  @Test
  public void progressShowsTheBarUntilTheLoadCompletes() {
    // Below 100 the bar shows the progress; at 100 it is hidden.
    chrome.onProgressChanged(activity.webView, 40);
    assertEquals(40, activity.progressBar.getProgress());
    assertEquals(android.view.View.VISIBLE, activity.progressBar.getVisibility());
    chrome.onProgressChanged(activity.webView, 100);
    assertEquals(android.view.View.GONE, activity.progressBar.getVisibility());
  }

  @Test
  public void pagePermissionRequestsAreDenied() {
    boolean[] denied = {false};
    // The request is denied even though it comes from the app's own origin.
    chrome.onPermissionRequest(
        new android.webkit.PermissionRequest() {
          public android.net.Uri getOrigin() { return android.net.Uri.parse(APP); }
          public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
          public void grant(String[] resources) {}
          public void deny() {
            denied[0] = true;
          }
        });
    assertTrue(denied[0]);
  }

  @Test
  public void fileChooserHandsThePickedImageOrNullToThePageOnce() {
    ShadowActivity screen = shadowOf(activity);
    java.util.List<Object> received = new java.util.ArrayList<>();
    android.webkit.ValueCallback<android.net.Uri[]> page = value -> received.add(value);
    assertTrue(chrome.onShowFileChooser(activity.webView, page, null));
    ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
    assertEquals(45, picker.requestCode);
    assertEquals("image/*", picker.intent.getType());
    android.net.Uri image = android.net.Uri.parse("content://media/picked.png");
    screen.receiveResult(
        picker.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(image));
    assertEquals(image, ((android.net.Uri[]) received.get(0))[0]);
    assertNull(activity.fileChooserCallback);
    assertTrue(chrome.onShowFileChooser(activity.webView, page, null));
    picker = screen.getNextStartedActivityForResult();
    screen.receiveResult(picker.intent, android.app.Activity.RESULT_CANCELED, null);
    // The second cancelled result finds fileChooserCallback null, so the page gets exactly one
    // null and received ends as [picked image, null].
    screen.receiveResult(picker.intent, android.app.Activity.RESULT_CANCELED, null);
    assertEquals(java.util.Arrays.asList(received.get(0), null), received);
    // Once an outside page is loaded, the expectation is that the chooser is refused and no picker
    // starts.
    activity.webView.loadUrl("https://other.example/");
    assertFalse(chrome.onShowFileChooser(activity.webView, page, null));
  }

  @Test
  public void downloadsGoToAnOutsideApp() {
    String file = "https://webapp.example/informe.pdf";
    // A download of an app file must open in an outside app through an ACTION_VIEW intent.
    shadowOf(activity.webView)
        .getDownloadListener()
        .onDownloadStart(file, "agent", "attachment", "application/pdf", 1024);
    android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
    assertEquals(file, opened.getDataString());
  }
}
