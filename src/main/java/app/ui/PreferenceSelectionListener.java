/*
 * One instance serves each settings row and is bound to a preference key, its default and the
 * row's value array. The selected position indexes that array, and the value is saved and the
 * theme reapplied only when it differs from what is stored.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/** Persists the value chosen in a settings row and applies the change immediately. */
public final class PreferenceSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener {
  private final MainActivity activity;
  private final String key;
  private final int defaultValue;
  private final int[] values;

  public PreferenceSelectionListener(
      MainActivity activity, String key, int defaultValue, int[] values) {
    this.activity = activity;
    this.key = key;
    this.defaultValue = defaultValue;
    this.values = values;
  }

  @Override
  public final void onItemSelected(
      android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
    // A selection callback that reports the value already stored, or the default when nothing is
    // stored, writes nothing; for a fresh "font" row showing 100, for example, no save and no
    // theme pass happen.
    if (activity.prefs.getInt(key, defaultValue) != values[position]) {
      activity.prefs.edit().putInt(key, values[position]).apply();
      activity.applyTheme();
    }
  }

  @Override
  public final void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
