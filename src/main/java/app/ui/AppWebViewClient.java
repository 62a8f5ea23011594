/*
 * Controls how the WebView reacts to navigation, finished loads and failures, always through the
 * owning activity. shouldOverrideUrlLoading lets allowed addresses load inside the view and sends
 * top-level navigations to other addresses to openExternal. onPageFinished records the current URL
 * and reapplies the theme. Main-frame network, HTTP and TLS failures show a message through
 * showError, while failures of sub-resources are ignored.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/** Keeps navigation in the app area and shows an error message when the main frame fails. */
public final class AppWebViewClient extends android.webkit.WebViewClient {
  private final MainActivity activity;

  public AppWebViewClient(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(android.webkit.WebView view, String url) {
    // Hides the progress bar even when onProgressChanged never reported 100.
    activity.progressBar.setVisibility(android.view.View.GONE);
    // currentUrl changes here only for allowed pages, so the reload button and
    // NotificationBridge's page check never see an outside address from this path.
    if (MainActivity.isAllowedUrl(android.net.Uri.parse(url))) {
      activity.currentUrl = url;
      activity.applyTheme();
    }
    // Persist cookies right away.
    android.webkit.CookieManager.getInstance().flush();
  }

  @Override
  public final void onReceivedError(
      android.webkit.WebView view,
      android.webkit.WebResourceRequest request,
      android.webkit.WebResourceError error) {
    // Failed images, scripts and frames are ignored, so one broken resource never replaces the
    // page with an error.
    if (!request.isForMainFrame()) {
      return;
    }
    MainActivity.showError(
        activity, "No hemos podido conectar. Comprueba Internet y vuelve a intentarlo.");
  }

  @Override
  public final void onReceivedHttpError(
      android.webkit.WebView view,
      android.webkit.WebResourceRequest request,
      android.webkit.WebResourceResponse response) {
    // Only a status of 400 or above on the top-level document counts: a 404 image is ignored,
    // while a 503 page shows the message.
    if (!request.isForMainFrame() || response.getStatusCode() < 400) {
      return;
    }
    MainActivity.showError(
        activity,
        "El servicio no está disponible ahora. Inténtalo de nuevo en unos minutos.");
  }

  @Override
  public final void onReceivedSslError(
      android.webkit.WebView view,
      android.webkit.SslErrorHandler handler,
      android.net.http.SslError error) {
    // cancel stops the load instead of proceeding with a certificate that could not be verified.
    handler.cancel();
    MainActivity.showError(
        activity,
        "No se pudo verificar la conexión segura. Revisa la fecha del móvil o inténtalo más tarde.");
  }

  @Override
  public final void onSafeBrowsingHit(
      android.webkit.WebView view,
      android.webkit.WebResourceRequest request,
      int threat,
      android.webkit.SafeBrowsingResponse response) {
    // The version check keeps the API 27 call off older levels, where the response is left as it
    // is.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
      SafeBrowsingHelper.goBackToSafety(response);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(
      android.webkit.WebView view, android.webkit.WebResourceRequest request) {
    android.net.Uri url = request.getUrl();
    boolean loadInsideApp = MainActivity.isAllowedUrl(url);
    boolean mainFrameNavigation = request.isForMainFrame();
    // Returning false lets the WebView load the address itself; returning true marks it as handled
    // by the app.
    if (loadInsideApp) {
      // Only the top-level page can change screen chrome. Embedded resources are still loaded.
      if (mainFrameNavigation) {
        activity.currentUrl = url.toString();
        activity.updateTabColors(activity.currentUrl);
      }
      return false;
    }
    // Other addresses are opened outside the WebView.
    if (mainFrameNavigation) {
      activity.openExternal(url);
    }
    return true;
  }
}
