/*
 * Keeps the state of the update flow in the private "update" preferences file. This covers the
 * announced app version, name and texts; the expected database and map versions, hashes and
 * filenames; and the dismissal counters. saveUpdateInfo writes an announcement parsed by
 * UpdateBroadcastReceiver, FileService adds filenames after verification, and
 * notifyUpdateAvailable reads everything back to show or cancel the app update notification. The
 * URI getters switch to debug addresses when DebugMode is on, and the download receiver compares
 * against them to identify each finished file.
 */
package net.lanmevel.lvivrouter.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lanmevel.function.DebugMode;
import net.lanmevel.lvivrouter.translit.Language;
import ua.lviv.router.R;

public final class UpdateHelper {

	/**
	 * Every key below lives in this one file, which FileService, both receivers and this class
	 * share.
	 */
	static final String SETTINGS = "update";

	static final String VERSION = "version";
	static final String NAME = "name";
	static final String TEXT = "text";
	static final String TEXT_LANGUAGE = "text_";
	/**
	 * TEXT and DATABASE_UPDATE_TEXT are only read, as fallbacks for languages with no per-language
	 * entry.
	 */
	static final String DATABASE_UPDATE_TEXT = "dbUpdateText";
	static final String DATABASE_UPDATE_TEXT_LANGUAGE = "dbUpdateText_";
	static final String LAST_UPDATE_TIME = "lastUpdateTime";
	static final String CANCELED_VERSION = "canceled_version";
	static final String CANCELED_COUNT = "canceled_count";

	static final String DATABASE_VERSION = "dbVersion";
	static final String DATABASE_HASH = "dbHash";
	static final String DATABASE_FILENAME = "dbFilename";
	static final String MAP_VERSION = "mapVersion";
	static final String MAP_HASH = "mapHash";
	static final String MAP_FILENAME = "mapFilename";

	/**
	 * Because finished downloads are matched against these URIs, switching debug mode between
	 * enqueuing and completion leaves the file unrecognised.
	 */
	static Uri getDatabaseUpdateUri(Context context) {
		int raw = DebugMode.isEnabled(context) ? 
				R.string.urlDbUpdateDebug : R.string.urlDbUpdate;
		return Uri.parse(context.getString(raw));
	}

	static Uri getMapUpdateUri(Context context) {
		int raw = DebugMode.isEnabled(context) ?
				R.string.urlMapUpdateDebug : R.string.urlMapUpdate;
		return Uri.parse(context.getString(raw));
	}

	public static Uri getAppUpdateUri(Context context) {
		int raw = DebugMode.isEnabled(context) ?
				R.string.urlUpdateDebug : R.string.urlUpdate;
		return Uri.parse(context.getString(raw));
	}

	/**
	 * A failed package lookup or a stored version of 0 never counts as newer than the installed
	 * versionCode.
	 */
	private static boolean isStoredVersionNewer(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		int storedVersion = preferences.getInt(VERSION, 0);
		int packageVersion = 0;
		try {
			packageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return storedVersion > packageVersion;
	}

	static void saveUpdateInfo(Context context, UpdateInfo info) {
		SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// A null info only resets VERSION to 0, which suppresses the notification; the other keys
		// keep their values.
		if (info == null) {
			editor.putInt(VERSION, 0);
		} else {
			editor.putInt(VERSION, info.version);
			editor.putString(NAME, info.name);
			for (Language language : Language.values()) {
				String text = info.getText(language);
				String databaseText = info.database == null ?
						null : info.database.texts.get(language);
				editor.putString(TEXT_LANGUAGE + language.getCode(), text);
				editor.putString(DATABASE_UPDATE_TEXT_LANGUAGE + language.getCode(), databaseText);
			}
			// info.map is dereferenced unconditionally, so callers must supply a MapUpdate; a null
			// database leaves the previous database keys untouched.
			editor.putInt(MAP_VERSION, info.map.version);
			editor.putString(MAP_HASH, info.map.hash);
			// Putting a null string removes the key, so a new announcement clears the filename
			// that FileService recorded earlier.
			editor.putString(MAP_FILENAME, pathOf(info.map.file));
			if (info.database != null) {
				editor.putInt(DATABASE_VERSION, info.database.version);
				editor.putString(DATABASE_HASH, info.database.hash);
				editor.putString(DATABASE_FILENAME, pathOf(info.database.file));
			}
		}
		// The timestamp is written on every save, including a reset.
		editor.putLong(LAST_UPDATE_TIME, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Returns true only when a notification is posted; every other outcome cancels the existing
	 * one.
	 */
	public static boolean notifyUpdateAvailable(Context context, Language language) {
		if (language == null || !isStoredVersionNewer(context)) {
			NotificationManager notificationManager = 
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(R.id.notificationAppUpdate);
			return false;
		}
		
		SharedPreferences canceledSettings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		int currentVersion = canceledSettings.getInt(VERSION, 0);
		int canceledVersion = canceledSettings.getInt(CANCELED_VERSION, 0);
		int canceledCount = canceledSettings.getInt(CANCELED_COUNT, 0);
		// Don't annoy user until new version is released
		if (currentVersion == canceledVersion && canceledCount >= 2) {
			NotificationManager notificationManager = 
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(R.id.notificationAppUpdate);
			return false;
		}
		
		context = context.getApplicationContext();
		SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Per-language texts that were never stored fall back to TEXT and then to "". Only name
		// and the text for the requested language are used below.
		int version = preferences.getInt(VERSION, 0);
		String name = preferences.getString(NAME, "");
		String databaseHash = preferences.getString(DATABASE_HASH, null);
		int databaseVersion = preferences.getInt(DATABASE_VERSION, 0);
		String databaseFilename = preferences.getString(DATABASE_FILENAME, null);
		String mapHash = preferences.getString(MAP_HASH, null);
		int mapVersion = preferences.getInt(MAP_VERSION, 0);
		String mapFilename = preferences.getString(MAP_FILENAME, null);

		String text = preferences.getString(TEXT, "");
		String databaseText = preferences.getString(DATABASE_UPDATE_TEXT, "");
		Map<Language, String> texts = new HashMap<Language, String>();
		Map<Language, String> databaseTexts = new HashMap<Language, String>();

		for (Language currentLanguage : Language.values()) {
			texts.put(currentLanguage, preferences.getString(TEXT_LANGUAGE + currentLanguage.getCode(), text));
			databaseTexts.put(currentLanguage, preferences.getString(DATABASE_UPDATE_TEXT_LANGUAGE + currentLanguage.getCode(), databaseText));
		}
		
		File databaseFile = databaseFilename == null ? null : new File(databaseFilename);
		File mapFile = mapFilename == null ? null : new File(mapFilename);
		
		DatabaseUpdate databaseUpdate = new DatabaseUpdate(databaseVersion, databaseHash, databaseFile, databaseTexts);
		MapUpdate mapUpdate = new MapUpdate(mapVersion, mapHash, mapFile);
		
		UpdateInfo info = new UpdateInfo(version, name, texts, databaseUpdate, mapUpdate);
		String ticker = context.getString(R.string.txtUpdateAvailableTicker, info.name);
		long when = System.currentTimeMillis();
		String contentInfo = context.getString(R.string.txtUpdateAvailableTitle, info.name);
		String contentText = info.getText(language);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Targets this package's store page through the market scheme; if no activity can open it,
		// the alternative URL from resources is used.
		intent.setData(Uri.parse(
				"market://details?id=" + context.getPackageName()));
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			intent.setData(Uri.parse(context.getString(R.string.urlApplicationUpdateAlt)));
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification(R.drawable.icon, ticker, when);
		notification.setLatestEventInfo(context, contentInfo, contentText, contentIntent);
		// Tapping removes the notification. A user dismissal instead fires
		// NotificationClearedBroadcastReceiver, which updates the dismissal counters.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent cancelIntent = new Intent(context, NotificationClearedBroadcastReceiver.class);
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, 0);
		NotificationManager notificationManager = 
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every post and cancel uses the same id, so a new notification replaces the previous one.
		notificationManager.notify(R.id.notificationAppUpdate, notification);
		return true;
	}
	
	/**
	 * Maps null to null so that absent files remove their preference key.
	 */
	private static String pathOf(File file) {
		return file == null ? null : file.getAbsolutePath();
	}
}
