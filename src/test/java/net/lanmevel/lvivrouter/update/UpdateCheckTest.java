/*
 * Covers the update path end to end. The launcher activity queues an update check that waits for
 * Wi-Fi. A connectivity broadcast then lets InternetService download the update file and hand it
 * to UpdateBroadcastReceiver. Stored update info raises a notification on the search screen.
 * runServices runs each started service intent synchronously, then idles the main looper so that
 * intent's broadcasts are delivered before the next one runs. Stored update info lives in the
 * UpdateHelper.SETTINGS preferences, which the tests read directly.
 */
package net.lanmevel.lvivrouter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.lanmevel.lvivrouter.activity.SearchActivity;
import net.lanmevel.lvivrouter.activity.StartupActivity;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.internet.InternetService;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.util.DirCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;
import ua.lviv.router.R;

/**
 * The update check queued at start, and the notification from stored update info.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void updateInfoReachesReceiverOverWifiAndIsRejected() throws Exception {
		Path dir = Files.createTempDirectory("standin");
		// Puts the file under the temp directory at the update URI's path, minus its leading
		// slash, so the server hands it out at that path.
		Path served = dir.resolve(UpdateHelper.getAppUpdateUri(app).getPath().substring(1));
		Files.createDirectories(served.getParent());
		Files.write(served, "#signature\nversion=99\nname=9.9\n".getBytes(StandardCharsets.UTF_8));
		// Port 8765 is fixed, so the test fails if the port is already taken. The server is
		// stopped in finally.
		HttpServer server = StandInServer.start(8765, dir);
		try {
			// Only onCreate is driven; the services it starts are then run by runServices.
			Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN)).create();
			runServices(); // on the default mobile network nothing is downloaded
			// No broadcast yet, because the queued check waits for Wi-Fi.
			assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// Switching to Wi-Fi and announcing the change lets the network receiver start the
			// REFRESH. Idling the looper delivers the broadcast before the services run.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			ShadowLooper.idleMainLooper();
			runServices(); // REFRESH: downloads, and UpdateBroadcastReceiver gets the file
			List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
			// The last broadcast is the one carrying the downloaded file.
			Intent result = broadcasts.get(broadcasts.size() - 1);
			assertEquals(UpdateBroadcastReceiver.class.getName(), result.getComponent().getClassName());
			// Status 0, a data-cache file that no longer exists and no stored version or update
			// time together show the receiver got the file and discarded it without saving the
			// info.
			assertEquals(0, result.getIntExtra("status", -1));
			File file = new File(result.getStringExtra("filename"));
			assertEquals(DirCache.getDirectory(app, "data"), file.getParentFile());
			assertFalse(file.exists());
			assertFalse(app.getSharedPreferences(UpdateHelper.SETTINGS, 0).contains(UpdateHelper.VERSION));
			assertFalse(app.getSharedPreferences(UpdateHelper.SETTINGS, 0).contains(UpdateHelper.LAST_UPDATE_TIME));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void storedUpdateInfoNotifiesUntilDismissedTwice() {
		AppSettings.getInstance(app).settings.edit().setLanguage(Language.ENGLISH).commit();
		// Stores update info for version 2, named "2.0", and the ticker text shows that name.
		UpdateHelper.saveUpdateInfo(app, new UpdateInfo(2, "2.0", Collections.singletonMap(Language.ENGLISH, "Faster"),
				new DatabaseUpdate(0, null, null, Collections.<Language, String>emptyMap()), new MapUpdate(0, null, null)));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each round creates the search screen and checks the notification. It then cancels the
		// notification and sends its delete intent, as dismissing it would.
		for (int dismissed = 0; dismissed < 2; dismissed++) {
			Robolectric.buildActivity(SearchActivity.class, new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).create();
			Notification notification = shadowOf(notifications).getNotification(R.id.notificationAppUpdate);
			assertNotNull(notification);
			assertEquals(app.getString(R.string.txtUpdateAvailableTicker, "2.0"), notification.tickerText.toString());
			notifications.cancel(R.id.notificationAppUpdate);
			// The saved delete intent is broadcast by hand, and the looper is idled so the
			// dismissal is counted before the next create.
			app.sendBroadcast(shadowOf(notification.deleteIntent).getSavedIntent());
			ShadowLooper.idleMainLooper();
		}
		Robolectric.buildActivity(SearchActivity.class, new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).create();
		// The third start posts nothing, so two dismissals stop the notification.
		assertNull(shadowOf(notifications).getNotification(R.id.notificationAppUpdate));
	}

	/** Update info without a database part is stored, and no info clears the stored version. */
	@Test
	public void updateInfoWithoutDatabasePartThenNone() {
		SharedPreferences stored = app.getSharedPreferences(UpdateHelper.SETTINGS, 0);
		// A null database part is stored without error, and both the app version and the map
		// version are written.
		UpdateHelper.saveUpdateInfo(app, new UpdateInfo(2, "2.0", Collections.singletonMap(Language.ENGLISH, "Faster"),
				null, new MapUpdate(3, null, null)));
		assertEquals(2, stored.getInt(UpdateHelper.VERSION, 0));
		assertEquals(3, stored.getInt(UpdateHelper.MAP_VERSION, 0));
		UpdateHelper.saveUpdateInfo(app, null);
		// Saving null resets VERSION to 0. The -1 default shows the key is written with 0 rather
		// than removed.
		assertEquals(0, stored.getInt(UpdateHelper.VERSION, -1));
	}

	/** Runs the InternetService intents started so far, then delivers its broadcasts. */
	private void runServices() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// handleIntent runs the service's work on this thread, and idling then delivers
			// whatever it broadcast.
			Robolectric.buildIntentService(InternetService.class, intent).create().handleIntent();
			ShadowLooper.idleMainLooper();
		}
	}
}
