/*
 * Static entry point for app directories on external storage: getDirectory forwards to
 * ExternalStorage.getExternalDir with the "files" area. LOCK and cachedDir are package-visible
 * static fields that this class itself never reads or writes.
 */
package net.lanmevel.util;

import android.content.Context;

import java.io.File;

/**
 * Holds the app's directory on external storage, built once by {@link ExternalStorage}.
 */
public final class DirCache {

  /**
   * Guards {@link #cachedDir}.
   */
  static final Object LOCK = new Object();

  /**
   * "(EXTERNAL)/Android/data/(package)/files", or null until first built.
   */
  static File cachedDir;

  private DirCache() {
  }

  /**
   * Returns the directory {@code name} under the app's files directory on external storage,
   * creating it when missing.
   *
   * @param context the context whose package name is used
   * @param name the subdirectory
   * @return the directory, or null if it could not be created
   */
  public static File getDirectory(Context context, String name) {
    // For example, name "data" asks for the data directory under files.
    return ExternalStorage.getExternalDir(context, "files", name);
  }
}
