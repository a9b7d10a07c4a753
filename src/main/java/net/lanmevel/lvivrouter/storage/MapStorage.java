package net.lanmevel.lvivrouter.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lanmevel.function.IoUtils;
import net.lanmevel.util.DirCache;

/**
 * Map and theme are copied from assets when missing or below version 20140617. A pending update is
 * kept in prefs as an absolute path plus a version.
 */
public final class MapStorage
{
	/**
	 * Stores map and theme as local files.
	 * <p>
	 * A downloaded map update is registered with
	 * {@link #setPendingUpdate(java.io.File, int) setPendingUpdate}
	 * and replaces the current map on the next {@link #prepareMap()} call.
	 */

	private final Context context;
	private final SharedPreferences prefs;

	public MapStorage( Context ctx)
	{
		context = ctx;
		// map.prefs holds "version" for the installed map, plus "updateFile" and "updateVersion"
		// for a downloaded update that has not been applied yet.
		prefs = ctx.getSharedPreferences( "map.prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces old map file with updated one, if it is newer. Extracts
	 * map file from assets if it does not exist or is older than the bundled one

	 * @return File descriptor to read map file
	 *
	 * @throws java.io.IOException When file update fails
	 */
	public final File prepareMap() throws IOException
	{
		// The theme is checked before any map work, so an IOException from it leaves the map and
		// the pending update untouched.
		ensureTheme();

		File map = mapFile();
		String updateFileName = getUpdateFile();

		int mapVersion = getVersion();
		int updateVersion = getUpdateVersion();

		// The update applies only when strictly newer. An equal or older pending update stays
		// registered and its file is not deleted here.
		if( updateFileName != null && updateVersion > mapVersion)
		{
			File uMap = new File( updateFileName);
			File cMap = mapFile();

			cMap.delete();
			uMap.renameTo( cMap);
			prefs.edit()
				.putInt( "version", updateVersion)
				.commit();

			// The update file has already been renamed onto the map, so clearing the entry finds
			// nothing left at the old path to delete.
			setPendingUpdate( null, 0);
		}
		else updateVersion = mapVersion;

		// With no stored version, getVersion returns 20140617 itself, so extraction then depends
		// only on whether the file exists.
		if( !map.exists() || updateVersion < 20140617)
		{
			InputStream am = context.getResources()
					.getAssets().open("lviv.mpg");
			OutputStream cm = new FileOutputStream( mapFile());

			IoUtils.copy( am, cm);
			prefs.edit().putInt( "version", 20140617).commit();
		}
		return map;
	}

	public final File getThemeFile() throws IOException
	{
		ensureTheme();
		return themeFile();
	}

	private void ensureTheme() throws IOException
	{
		File theme = themeFile();
		// The theme has no version of its own and is judged by the map's "version" key.
		int themeVersion = getVersion();
		if( !theme.exists() || themeVersion < 20140617)
		{
			InputStream at = context.getResources()
					.getAssets().open("theme.xml");
			OutputStream ct = new FileOutputStream( themeFile());

			IoUtils.copy( at, ct);
		}
	}

	/**
	 * @return Current map version
	 */
	public final int getVersion()
	{
		// The default equals the threshold checked in prepareMap and ensureTheme, so a missing key
		// never counts as outdated.
		return prefs.getInt( "version", 20140617);
	}

	/**
	 * @return version of yet un-processed map update
	 */
	public final int getUpdateVersion()
	{
		return prefs.getInt( "updateVersion", 0);
	}

	/**
	 * Set map file downloaded and ready for (on-next-start) processing
	 *
	 * @param file Replacement file (null to remove)
	 * @param version new map version
	 */
	public final void setPendingUpdate( File file, int version)
	{
		// The previously registered file is deleted first, so registering a new download discards
		// the older one, and passing null both clears and deletes.
		String oldUpdate = getUpdateFile();

		if( oldUpdate != null)
			new File( oldUpdate).delete();

		SharedPreferences.Editor e = prefs.edit();
		// A null path stores no string, which getUpdateFile reads back as "no update".
		e.putString( "updateFile", file == null? null: file.getAbsolutePath());
		e.putInt( "updateVersion", version);
		e.commit();
	}

	/**
	 * @return non-processed map update file (null if not present)
	 */
	private String getUpdateFile()
	{
		return prefs.getString( "updateFile", null);
	}

	private File mapFile()
	{
		// The map lives in the DirCache data directory, while the theme lives in the app's private
		// files directory.
		return new File( DirCache.getDirectory( context, "data"), "lviv.map");
	}

	private File themeFile()
	{
		return new File( context.getFilesDir(), "theme.xml");
	}

	public final String describeStorage()
	{
		String result;
		File dir = DirCache.getDirectory( context, "data");

		// A null directory is reported as "path: null" without touching StatFs.
		if( dir != null)
		{
			StringBuilder b = new StringBuilder(64);
			StatFs s = new StatFs( dir.getAbsolutePath());

			// Free space is blocks times block size, widened to long before multiplying, then
			// divided down to MB. For example, 100000 blocks of 4096 bytes give 390 MB.
			b.append("path: ").append( dir.getAbsolutePath()).append( "\n")
					.append( "exists: ").append( dir.exists())
					.append( "\n").append( "canRead: ").append( dir.canRead())
					.append( "\n").append( "canWrite: ").append( dir.canWrite())
					.append( "\n").append( "available: ")
					.append( (long)s.getAvailableBlocks() * s.getBlockSize() / (1024 * 1024))
					.append( " MB");
			result = b.toString();
		}
		else result = "path: null";
		return result;
	}
}
