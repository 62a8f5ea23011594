/*
 * Starts the app the way its host does: Robolectric creates MainActivity and takes it through
 * create, start and resume, then this prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
package com.somosenequipo.app;

import static org.robolectric.Shadows.shadowOf;

@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public final class StartApp {
  @org.junit.Test
  public void start() {
    MainActivity activity =
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println(activity.getPackageName() + " shows:");
    print(activity.findViewById(android.R.id.content));
  }

  private static void print(android.view.View view) {
    if (view instanceof android.widget.Button) {
      System.out.println("  button: " + ((android.widget.Button) view).getText());
    } else if (view instanceof android.widget.ProgressBar) {
      android.widget.ProgressBar bar = (android.widget.ProgressBar) view;
      System.out.println("  progress bar: " + bar.getProgress() + " %, "
          + (bar.getVisibility() == android.view.View.VISIBLE ? "shown" : "hidden"));
    } else if (view instanceof android.webkit.WebView) {
      System.out.println(
          "  page loaded: " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
    } else if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i));
      }
    }
  }
}
