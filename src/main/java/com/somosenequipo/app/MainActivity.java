/*
 * The app's start and only screen, built in code: a row of buttons (Mi equipo, Demo,
 * Personalización, Recargar), a progress bar and a WebView onto the team's web app, with its
 * clients, download listener and the NotificationBridge joined to it. It keeps the personalization
 * preferences and the current page, applies the stored font, appearance and colour, and offers the
 * helpers that the classes in app.ui call.
 */
package com.somosenequipo.app;

import app.ui.ActionClickListener;
import app.ui.AppWebChromeClient;
import app.ui.AppWebViewClient;
import app.ui.DownloadStartListener;
import app.ui.InsetsListener;
import app.ui.NotificationBridge;
import app.ui.PreferenceSelectionListener;

/** Shows the team's web app and the buttons around it. */
public final class MainActivity extends android.app.Activity {
  /** Main colours, stored as 0 to 3: Verde bosque, Azul océano, Violeta, Ámbar. */
  private static final int[] PALETTE = {0xFF2E7D32, 0xFF1565C0, 0xFF6A1B9A, 0xFFFF8F00};
  /** Hosts of the app (Mi equipo) and of the demo, the only ones shown inside the app. */
  private static final String[] HOSTS = {"webapp.example", "site.example"};

  public android.content.SharedPreferences prefs;
  public String currentUrl;
  public android.widget.ProgressBar progressBar;
  public android.webkit.ValueCallback<android.net.Uri[]> fileChooserCallback;
  final android.widget.Button[] buttons = new android.widget.Button[4];
  android.webkit.WebView webView;
  private android.widget.LinearLayout root;

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = getSharedPreferences("personalization", MODE_PRIVATE);
    root = new android.widget.LinearLayout(this);
    root.setOrientation(android.widget.LinearLayout.VERTICAL);
    android.widget.LinearLayout bar = new android.widget.LinearLayout(this);
    String[] labels = {"Mi equipo", "Demo", "Personalización", "Recargar"};
    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new android.widget.Button(this);
      buttons[i].setText(labels[i]);
      buttons[i].setOnClickListener(new ActionClickListener(this, i));
      bar.addView(
          buttons[i],
          new android.widget.LinearLayout.LayoutParams(
              0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }
    root.addView(bar);
    progressBar =
        new android.widget.ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    root.addView(progressBar);
    webView = new android.webkit.WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new AppWebViewClient(this));
    webView.setWebChromeClient(new AppWebChromeClient(this));
    webView.setDownloadListener(new DownloadStartListener(this));
    webView.addJavascriptInterface(new NotificationBridge(this), "NotificationBridge");
    root.addView(
        webView,
        new android.widget.LinearLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    // InsetsListener reads WindowInsets.Type, which API 30 brought.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
      root.setOnApplyWindowInsetsListener(new InsetsListener());
    }
    setContentView(root);
    // Mi equipo's address is the first page.
    buttons[0].callOnClick();
    applyTheme();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    // 45 is the image picker that AppWebChromeClient starts for a page's file input; a cancelled
    // pick answers the page with null.
    if (requestCode == 45 && fileChooserCallback != null) {
      android.net.Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
      fileChooserCallback.onReceiveValue(picked == null ? null : new android.net.Uri[] {picked});
      fileChooserCallback = null;
    }
  }

  public static boolean isAllowedUrl(android.net.Uri uri) {
    return "https".equals(uri.getScheme())
        && java.util.Arrays.asList(HOSTS).contains(uri.getHost());
  }

  public static void showError(MainActivity activity, String message) {
    android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
  }

  public void loadAllowedUrl(String url) {
    currentUrl = url;
    webView.loadUrl(url);
  }

  public void openExternal(android.net.Uri uri) {
    startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
  }

  public boolean isDarkMode() {
    int theme = prefs.getInt("theme", 0);
    if (theme == 0) {
      int night =
          getResources().getConfiguration().uiMode
              & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
      return night == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }
    return theme == 2;
  }

  public int dp(int value) {
    return Math.round(value * getResources().getDisplayMetrics().density);
  }

  public void addSettingRow(
      android.widget.LinearLayout body,
      android.content.Context ctx,
      String title,
      String[] labels,
      int[] values,
      String key,
      int defaultValue) {
    android.widget.TextView heading = new android.widget.TextView(ctx);
    heading.setText(title);
    heading.setPadding(0, dp(16), 0, 0);
    body.addView(heading);
    android.widget.Spinner spinner = new android.widget.Spinner(ctx);
    spinner.setAdapter(
        new android.widget.ArrayAdapter<String>(
            ctx, android.R.layout.simple_spinner_dropdown_item, labels));
    int stored = prefs.getInt(key, defaultValue);
    for (int i = 0; i < values.length; i++) {
      if (values[i] == stored) {
        spinner.setSelection(i);
      }
    }
    spinner.setOnItemSelectedListener(
        new PreferenceSelectionListener(this, key, defaultValue, values));
    body.addView(spinner);
  }

  public void applyTheme() {
    boolean dark = isDarkMode();
    android.webkit.WebSettings settings = webView.getSettings();
    settings.setTextZoom(prefs.getInt("font", 100));
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
      settings.setAlgorithmicDarkeningAllowed(dark);
    }
    int background = dark ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
    root.setBackgroundColor(background);
    webView.setBackgroundColor(background);
    int colour = paletteColour();
    progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(colour));
    for (android.widget.Button button : buttons) {
      button.setTextColor(colour);
    }
    updateTabColors(currentUrl);
  }

  public void updateTabColors(String url) {
    String host = android.net.Uri.parse(url).getHost();
    int colour = paletteColour();
    for (int i = 0; i < HOSTS.length; i++) {
      boolean shown = HOSTS[i].equals(host);
      buttons[i].setBackgroundTintList(
          shown ? android.content.res.ColorStateList.valueOf(colour) : null);
      buttons[i].setTextColor(shown ? android.graphics.Color.WHITE : colour);
    }
  }

  private int paletteColour() {
    return PALETTE[prefs.getInt("palette", 0)];
  }
}
