/*
 * Click handler that does nothing; it only gives the dialog's positive button a listener.
 */
package app.ui;

/**
 * Positive button of the personalization dialog; the dialog closes by itself.
 */
public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
  @Override
  public final void onClick(android.content.DialogInterface dialog, int which) {}
}
