/*
 * Receives completion broadcasts for downloads and routes each finished file by the URI it was
 * requested from. The app update announcement is checked against a signature, parsed as properties
 * and stored through UpdateHelper. It may then enqueue database and map downloads whose
 * completions come back to this same receiver. Finished database files go to FileService for
 * decryption and finished map files for hash checking, both using hashes stored from the
 * announcement. Finally, the update notification is refreshed.
 */
package net.lanmevel.lvivrouter.update;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.lanmevel.function.IoUtils;
import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.internet.InsertMode;
import net.lanmevel.lvivrouter.internet.InternetLauncher;
import net.lanmevel.lvivrouter.internet.InternetTask;
import net.lanmevel.lvivrouter.internet.RetryPolicy;
import net.lanmevel.lvivrouter.storage.MapStorage;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.util.ByteArrays;
import net.lanmevel.util.PropertiesParser;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String filename = extras.getString("filename");
		int status = extras.getInt("status");
		// Only status 0 is processed; any other status or a missing filename leaves the file in
		// place.
		if (status != 0 || filename == null) {
			return;
		}

		File file = new File(filename);
		// The task extra carries the original request. Its URI is compared with the UpdateHelper
		// getters, which depend on debug mode, to tell the three sources apart.
		InternetTask task = extras.getParcelable("task");
		Uri uri = task.getUri();
		if (uri.equals(UpdateHelper.getAppUpdateUri(context))) {
			processUpdateFile(context, file);
		} else if (uri.equals(UpdateHelper.getDatabaseUpdateUri(context))) {
			// The hash comes from the preferences saved while the announcement was processed. A
			// null hash makes FileService ignore the intent without deleting the file.
			FileService.startProcess(context, file, 
					context.getSharedPreferences(UpdateHelper.SETTINGS, Context.MODE_PRIVATE).getString(UpdateHelper.DATABASE_HASH, null));
		} else if (uri.equals(UpdateHelper.getMapUpdateUri(context))) {
			FileService.startCheck(context, file, 
					context.getSharedPreferences(UpdateHelper.SETTINGS, Context.MODE_PRIVATE).getString(UpdateHelper.MAP_HASH, null));
		}
	}


	/**
	 * Expects a first line holding the signature, ending at the first newline, followed by the
	 * signed body. For example, for "#SIG\nversion=5" (14 bytes) the newline is at index 4 and the
	 * body is the 14 - 4 - 1 = 9 bytes "version=5". The downloaded file is deleted on every path,
	 * including the early returns.
	 */
	private static void processUpdateFile(Context context, File file) {

		UpdateInfo info = null;
		try {
			byte[] updateBytes = IoUtils.readFile(file);
			int infoOffsetEnd = -1;
			for (int i = 0, n = updateBytes.length; i < n; i++) {
				if (updateBytes[i] == '\n') {
					infoOffsetEnd = i;
					break;
				}
			}
			// '#' and '!' start a comment line in the Java properties format, and -1 means no
			// newline was found. An empty file throws here, and the exception is caught below.
			if (!(updateBytes[0] == '#' || updateBytes[0] == '!') || infoOffsetEnd <= 0) {
				return;
			}
			
			// A missing key asset throws from the constructor and is caught below; a null
			// signature means the algorithm is unavailable.
			SignatureVerifier verifier = new SignatureVerifier(context, "");
			if (verifier.signature == null) {
				return;
			}
			byte[] signature = ByteArrays.prefix(updateBytes, infoOffsetEnd - 1);
			byte[] infoBytes = new byte[updateBytes.length - infoOffsetEnd - 1];
			System.arraycopy(updateBytes, infoOffsetEnd + 1, infoBytes, 0, infoBytes.length);
			if (!verifier.verifySignature(infoBytes, signature)) {
				String message = "Update info is tampered: \n" +
						Strings.decodeUtf8(signature) + "\n" + Strings.decodeUtf8(infoBytes);
				return;
			}
			
			Properties sections = PropertiesParser.load(new InputStreamReader(new FileInputStream(file), "UTF-8"));

			String versionString = sections.getProperty("version");
			String name = sections.getProperty("name");
			String databaseVersionString = sections.getProperty("db_version");
			String databaseHash = sections.getProperty("db_hash");
			String mapVersionString = sections.getProperty("map_version");		
			String mapHash = sections.getProperty("map_hash");

			String text = sections.getProperty("text");
			String databaseUpdateText = sections.getProperty("db_text");
			// Missing general texts become empty strings, and each language falls back to the
			// general text when its own "text_" or "db_text_" key is absent. For example, with
			// text=Hello and no text_ key for a language, that language gets Hello.
			if (text == null) { text = ""; }
			if (databaseUpdateText == null) { databaseUpdateText = ""; }
	
			Map<Language, String> texts = new HashMap<Language, String>();
			Map<Language, String> databaseUpdateTexts = new HashMap<Language, String>();
			for (Language language : Language.values()) {
				String languageText = sections.getProperty("text_" + language.getCode());
				String databaseUpdateLanguageText = sections.getProperty("db_text_" + language.getCode());
				if (languageText == null) {
					languageText = text;
				}
				texts.put(language, languageText);
				if (databaseUpdateLanguageText == null) {
					databaseUpdateLanguageText = databaseUpdateText;
				}
				databaseUpdateTexts.put(language, databaseUpdateLanguageText);
			}
					
			// Missing or non-numeric versions become 0.
			int version = parseVersion(versionString);
			
			int databaseVersion = parseVersion(databaseVersionString);
			int mapVersion = parseVersion(mapVersionString);
			
			// No files exist yet, so the file fields are null; saveUpdateInfo then removes any
			// stored filenames.
			DatabaseUpdate databaseUpdate = new DatabaseUpdate(databaseVersion, databaseHash, null, databaseUpdateTexts);
			MapUpdate mapUpdate = new MapUpdate(mapVersion, mapHash, null);
			
			info = new UpdateInfo(version, name, texts, databaseUpdate, mapUpdate);
		} catch (Exception e) {
			info = null;
		} finally {
			file.delete();
		}

		if (info != null) {
			UpdateHelper.saveUpdateInfo(context, info);
			// A download is started only when the announced version is newer than both the
			// installed data and any update already pending. For example, if version 7 is
			// announced, 6 is installed and 7 is pending, nothing is fetched.
			int databaseUpdateVersion = context.getSharedPreferences(UpdateHelper.SETTINGS, Context.MODE_PRIVATE).getInt(UpdateHelper.DATABASE_VERSION, 0);
			DatabaseProvider database = DatabaseProvider.getInstance(context);
			if (databaseUpdateVersion > database.getDatabaseVersion() &&
					databaseUpdateVersion > database.getUpdateVersion()) {
				// The completion broadcast targets this receiver, so the finished file reaches the
				// database branch of onReceive.
				InternetLauncher.start(context,
						new InternetTask(
								1, UpdateHelper.getDatabaseUpdateUri(context),
								new ComponentName(context, UpdateBroadcastReceiver.class),
								2, RetryPolicy.RETRY_DURING_DAY),
								InsertMode.IGNORE_NEW);
			}
			MapStorage mapStorage = new MapStorage(context);
			int mapUpdateVersion = context.getSharedPreferences(UpdateHelper.SETTINGS, Context.MODE_PRIVATE).getInt(UpdateHelper.MAP_VERSION, 0);
			if (mapUpdateVersion > mapStorage.getVersion() &&
					mapUpdateVersion > mapStorage.getUpdateVersion()) {
				InternetLauncher.start(context,
						new InternetTask(
								1, UpdateHelper.getMapUpdateUri(context),
								new ComponentName(context, UpdateBroadcastReceiver.class),
								2, RetryPolicy.RETRY_DURING_DAY),
								InsertMode.IGNORE_NEW);
			}
			// notifyUpdateAvailable itself decides whether the announced app version is newer than
			// the installed one.
			AppSettings instance = AppSettings.getInstance(context);
			UpdateHelper.notifyUpdateAvailable(context, instance.settings.getLanguage());
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for bad text, so "12"
	 * gives 12 while null or "v12" gives 0.
	 */
	private static int parseVersion(String version) {
		int value = 0;
		try {
			value = Integer.parseInt(version);
		} catch (NumberFormatException e) { }
		return value;
	}
}
