package net.lanmevel.function;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Utilities for querying device and environment information.
 */
public final class DeviceInfo {

  /**
   * Returns a string indicating device and operating system information using
   * {@code separator} between each key/value pair.
   *
   * @param separator separator between key and value pairs
   * @return a string with system information
   */
  public static String getSystemInfo(String separator) {
    StringBuilder builder = new StringBuilder(64);
    // Gives "device: <name><separator>os: <release>", with no trailing separator.
    builder.append("device: ")
        .append(getDeviceName()).append(separator)
        .append("os: ")
        .append(Build.VERSION.RELEASE);
    return builder.toString();
  }

  /**
   * Return system storage information as a string with key/value pairs
   * separated by {@code separator}.
   *
   * @param separator separator between key and value pairs
   * @return a string with storage information
   */
  public static String getStorageInfo(String separator) {
    StringBuilder builder = new StringBuilder(64);
    File externalDir = Environment.getExternalStorageDirectory();

    // The separator comes after each pair except the last.
    builder.append("external: ").append(Environment.getExternalStorageState())
        .append(separator);

    // A null directory is appended as "null", and the null check below then skips the stats.
    builder.append("path: ").append(externalDir);

    if (externalDir != null) {
      // StatFs is built only for a non-null directory path.
      StatFs stat = new StatFs(externalDir.getAbsolutePath());
      builder.append(separator)
          .append("exists: ").append(externalDir.exists())
          .append(separator)
          .append("canRead: ").append(externalDir.canRead())
          .append(separator)
          .append("canWrite: ").append(externalDir.canWrite())
          .append(separator)
          .append("available: ").append(
              ((long) stat.getAvailableBlocks() * stat.getBlockSize())/ 1048576)
          .append(" MB");
     }
    return builder.toString();
  }

  /**
   * Provides a humanly readable name for product and manufacturer.
   *
   * @return a formatted string with manufacturer and model data
   */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // startsWith is case-sensitive; a model that already starts with the manufacturer is not
    // prefixed with it again.
    if (model.startsWith(manufacturer)) {
      return Strings.capitalize(model);
    } else {
      // Only the manufacturer is capitalized; the model is appended as is.
      return new StringBuilder(String.valueOf(Strings.capitalize(manufacturer)))
          .append(" ")
          .append(model)
          .toString();
    }
  }

  /**
   * Return the applications version number.
   *
   * @return the apps version name or "0.0.0" if not found
   */
  public static String getAppVersion(Context context) {
    String versionName;
    try {
      // Flags 0 asks for no optional package details.
      versionName = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the result falls back to "0.0.0".
      versionName = "0.0.0";
    }
    return versionName;
  }
}
