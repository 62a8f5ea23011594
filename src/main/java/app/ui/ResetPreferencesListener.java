/*
 * Handler for the dialog's neutral button. It empties the activity's entire preference store and
 * reapplies the theme, so every setting falls back to its default.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/**
 * Clears the saved personalization and applies the defaults.
 */
public final class ResetPreferencesListener implements android.content.DialogInterface.OnClickListener {
  private final MainActivity activity;

  public ResetPreferencesListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(android.content.DialogInterface dialog, int which) {
    // clear removes every key in this store, not only font, theme and palette. apply writes to
    // disk later, but the in-memory values change at once, so applyTheme already reads the
    // defaults.
    activity.prefs.edit().clear().apply();
    activity.applyTheme();
  }
}
