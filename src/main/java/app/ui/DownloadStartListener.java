/*
 * Passes every download the WebView starts to the activity's openExternal as a parsed Uri. Agent,
 * disposition, MIME type and size are ignored.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/**
 * Hands downloads to an external app.
 */
public final class DownloadStartListener implements android.webkit.DownloadListener {
  private final MainActivity activity;

  public DownloadStartListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDownloadStart(
      String url, String agent, String disposition, String type, long size) {
    activity.openExternal(android.net.Uri.parse(url));
  }
}
