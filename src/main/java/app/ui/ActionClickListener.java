/*
 * A single listener class routes several buttons, and the index given to the constructor picks the
 * action. Indexes 0 and 1 load fixed addresses through the activity, 2 builds the personalization
 * dialog, and any other index reloads the activity's current URL. Each of the dialog's three rows
 * pairs display labels with stored int values under one preference key. Its buttons are wired to
 * DismissDialogListener and ResetPreferencesListener.
 */
package app.ui;

import com.somosenequipo.app.MainActivity;

/**
 * Handles the app's buttons: opens the app, the demo or the personalization dialog, or reloads
 * the current page.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
  private final int index;
  private final MainActivity activity;

  public ActionClickListener(MainActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(android.view.View view) {
    // index is fixed at construction, so each button needs its own instance.
    switch (index) {
      case 0:
        activity.loadAllowedUrl("https://webapp.example/?version=030");
        break;
      case 1:
        activity.loadAllowedUrl("https://site.example/demo/#elige-perfil");
        break;
      case 2:
        // Settings: font size, appearance and main colour, applied as soon as they change.
        android.view.ContextThemeWrapper ctx =
            new android.view.ContextThemeWrapper(
                activity,
                activity.isDarkMode()
                    ? android.R.style.Theme_Material_Dialog_Alert
                    : android.R.style.Theme_Material_Light_Dialog_Alert);
        android.widget.LinearLayout body = new android.widget.LinearLayout(ctx);
        body.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Padding goes through the activity's dp helper so it scales with screen density: 24 on
        // the sides, 8 on top and bottom.
        body.setPadding(activity.dp(24), activity.dp(8), activity.dp(24), activity.dp(8));
        android.widget.TextView intro = new android.widget.TextView(ctx);
        intro.setText(
            "Personaliza la lectura y el aspecto. Se guarda en este móvil y"
                + " se aplica a Mi equipo y Demo.");
        intro.setTextSize(15f);
        body.addView(intro);
        // Percentages stored under "font" must line up index by index with the labels; choosing
        // the third label stores 115, and the default is 100.
        int[] fonts = {90, 100, 115, 130, 150};
        activity.addSettingRow(
            body,
            ctx,
            "Tamaño de letra",
            new String[] {
              "Pequeña · 90 %", "Normal · 100 %", "Grande · 115 %",
              "Muy grande · 130 %", "Máxima · 150 %"
            },
            fonts,
            "font",
            100);
        // Stored under "theme" in label order: 0 follows the phone, 1 is light, 2 is dark. The
        // default is 0.
        int[] themes = {0, 1, 2};
        activity.addSettingRow(
            body,
            ctx,
            "Apariencia",
            new String[] {"Seguir al teléfono", "Modo claro", "Modo oscuro"},
            themes,
            "theme",
            0);
        // Four colour choices stored as 0 to 3 under "palette", in the same order as the labels,
        // default 0.
        int[] tints = {0, 1, 2, 3};
        activity.addSettingRow(
            body,
            ctx,
            "Color principal",
            new String[] {"Verde bosque", "Azul océano", "Violeta", "Ámbar"},
            tints,
            "palette",
            0);
        // The ScrollView keeps every row reachable on small screens or with large fonts.
        android.widget.ScrollView scroll = new android.widget.ScrollView(ctx);
        scroll.addView(body);
        new android.app.AlertDialog.Builder(ctx)
            .setTitle("Personalización")
            .setView(scroll)
            .setPositiveButton("Listo", new DismissDialogListener())
            .setNeutralButton("Restablecer", new ResetPreferencesListener(activity))
            .show();
        break;
      default:
        // Any index above 2 reloads the current page; a button built with index 3, for example,
        // lands here.
        activity.loadAllowedUrl(activity.currentUrl);
        break;
    }
  }
}
