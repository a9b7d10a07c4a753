/*
 * Reports whether the running build is debuggable and switches the locale of a context's
 * resources; both are static and keep no state of their own. setLocale copies the resources'
 * current configuration, sets the locale on the copy and writes it back, and applyLocale only
 * forwards to it.
 */
package net.lanmevel.function;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Build-dependent switches and the app's own locale.
 */
public final class DebugMode {

  private DebugMode() {
  }

  /**
   * Returns true for a debuggable build (android:debuggable, set by debug builds), which then
   * uses the debug URLs.
   *
   * @param context any context of the app
   * @return whether the app is debuggable
   */
  public static boolean isEnabled(Context context) {
    // FLAG_DEBUGGABLE is a single bit in the flags word; masking it out means no other flag can
    // change the answer.
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  /**
   * Puts {@code locale} into the configuration of the context's resources, so later string
   * lookups, titles and inflation through that context use it. The JVM default locale is left
   * as it is.
   *
   * @param context the context whose resources are changed
   * @param locale the locale to use
   */
  public static void setLocale(Context context, Locale locale) {
    Resources resources = context.getResources();
    Configuration configuration = new Configuration(resources.getConfiguration());
    configuration.setLocale(locale);
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
  }

  /**
   * Same as {@link #setLocale(Context, Locale)} for an activity.
   */
  public static void applyLocale(Activity activity, Locale locale) {
    setLocale(activity, locale);
  }
}
