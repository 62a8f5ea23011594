/*
 * Each time the window insets change, sets the view's padding to the combined system bar and
 * keyboard insets. It then returns the insets unconsumed so child views still receive them.
 */
package app.ui;

/** Pads the view so its content stays clear of the system bars and the keyboard. */
public final class InsetsListener implements android.view.View.OnApplyWindowInsetsListener {
  @Override
  public final android.view.WindowInsets onApplyWindowInsets(
      android.view.View view, android.view.WindowInsets insets) {
    // Combining the type masks takes the larger inset of either type on each side; for example,
    // bottom becomes the keyboard height while the keyboard is open.
    android.graphics.Insets bars =
        insets.getInsets(
            android.view.WindowInsets.Type.systemBars()
                | android.view.WindowInsets.Type.ime());
    view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    return insets;
  }
}
