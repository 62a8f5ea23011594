/*
 * Connects WebView page events to the activity. Progress updates drive its progress bar, page
 * permission requests are refused, and file inputs on allowed pages launch the system document
 * picker for images. The pending ValueCallback is kept in the activity's fileChooserCallback
 * field, which holds at most one pending request.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/**
 * Opens the image picker only for allowed pages and denies all web permission requests.
 */
public final class AppWebChromeClient extends android.webkit.WebChromeClient {
  private final MainActivity activity;

  public AppWebChromeClient(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPermissionRequest(android.webkit.PermissionRequest request) {
    request.deny();
  }

  @Override
  public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
    activity.progressBar.setProgress(newProgress);
    // The bar hides at 100 and shows again for any lower value, such as a new load starting at 10.
    activity.progressBar.setVisibility(
        newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
  }

  @Override
  public final boolean onShowFileChooser(
      android.webkit.WebView view,
      android.webkit.ValueCallback filePathCallback,
      android.webkit.WebChromeClient.FileChooserParams params) {
    android.net.Uri sourceUrl = android.net.Uri.parse(view.getUrl());
    if (!MainActivity.isAllowedUrl(sourceUrl)) {
      // Returning false tells the WebView no chooser was shown, so the page's file input gets no
      // picker.
      return false;
    }
    // Any earlier unanswered callback is completed with null first, so each callback receives
    // exactly one value before it is replaced.
    if (activity.fileChooserCallback != null) {
      activity.fileChooserCallback.onReceiveValue(null);
    }
    activity.fileChooserCallback = filePathCallback;
    android.content.Intent picker =
        new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT);
    picker.setType("image/*");
    picker.addCategory(android.content.Intent.CATEGORY_OPENABLE);
    picker.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // If no app can handle the intent, the callback is answered with null and cleared so the page
    // is not left waiting. true is still returned because the callback has been resolved.
    try {
      activity.startActivityForResult(picker, 45);
    } catch (Exception unsupported) {
      activity.fileChooserCallback.onReceiveValue(null);
      activity.fileChooserCallback = null;
    }
    return true;
  }
}
