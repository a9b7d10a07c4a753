package net.lanmevel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Utility class for accessing the application's directories under
 * "Android/data" on external storage.
 */
@TargetApi(4)
final class ExternalStorage {
  /**
   * The "Android/data" directory on external storage.
   */
  private static final File BASE_DIR =
      new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");

  /**
   * Returns the directory {@code dirName} under this package's directory in
   * "Android/data" on external storage, or its subdirectory {@code name} if
   * {@code name} is not null. Missing directories are created.
   *
   * @param context the context whose package name is used.
   * @param dirName the directory under the package directory.
   * @param name the subdirectory to return, or null.
   * @return the directory, or null if it could not be created.
   */
  static File getExternalDir(Context context, String dirName, String name) {
    File ret = null;
    // The lock makes all callers share one cached directory, so it is built only once even with
    // concurrent first calls.
    synchronized (DirCache.LOCK) {
      // The package directory is resolved once and then reused while dirName stays the same.
      if (null != DirCache.cachedDir && DirCache.cachedDir.getName().equals(dirName)) {
        ; // Do nothing--cachedDir is already set.
      } else {
        // "(EXTERNAL)/Android/data/(package)/(dirName)"
        DirCache.cachedDir = new File(new File(BASE_DIR, context.getPackageName()), dirName);
      }

      // Make sure the directory exists.
      if (!DirCache.cachedDir.exists() && !DirCache.cachedDir.mkdirs()) {
        // ret stays null, so the caller gets null, not a missing directory.
        Log.w("ExternalStorage", "Unable to create external " + dirName + " directory");
      }
      else {
        if (null != name) {
          File outFile = new File(DirCache.cachedDir, name);
          if (!outFile.exists() && !outFile.mkdirs()) {
            Log.w("ExternalStorage", "Unable to create external type directory " + outFile);
          } else {
            ret = outFile;
          }
        } else {
          ret = DirCache.cachedDir;
        }
      }
    }
    // Null when either the package directory or the subdirectory could not be created.
    return ret;
  }
}
