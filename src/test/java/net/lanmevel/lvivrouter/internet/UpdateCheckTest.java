/*
 * Starts the launcher activity three times on a mobile connection and runs each InternetService
 * intent those starts send. It checks that the app-update check is stored as one Wi-Fi-only task,
 * not one task per start. Each start sends a TASK intent and then a REFRESH intent, recorded by
 * the part of the action from its last dot.
 */
package net.lanmevel.lvivrouter.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;

import net.lanmevel.lvivrouter.activity.StartupActivity;
import net.lanmevel.lvivrouter.update.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Test
	public void updateCheckStoredOnceAndKeptWithoutWifi() {
		Application app = RuntimeEnvironment.getApplication();
		// A connected mobile network, so the Wi-Fi-only task cannot run and stays stored.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		// Reads the task database the service writes, so loadAll sees every task queued during the
		// runs.
		TaskStore store = new TaskStore(app, TaskDatabase.getInstance(app).getDatabase());
		String actions = "";
		for (int start = 0; start < 3; start++) {
			Robolectric.buildActivity(StartupActivity.class).setup();
			// deliver the service intents each start sends
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				actions += intent.getAction().substring(intent.getAction().lastIndexOf('.')) + " ";
				Robolectric.buildIntentService(InternetService.class, intent).create().get().onHandleIntent(intent);
			}
		}
		assertEquals(".TASK .REFRESH .TASK .REFRESH .TASK .REFRESH ", actions);
		int found = 0;
		for (Iterator it = store.loadAll().iterator(); it.hasNext();) {
			InternetTask task = (InternetTask) it.next();
			if (task.uri.equals(UpdateHelper.getAppUpdateUri(app))) {
				found++;
				// networks is a bit mask indexed by network type, and here only the Wi-Fi bit is
				// set.
				assertEquals(1 << ConnectivityManager.TYPE_WIFI, task.networks);
			}
		}
		// Three starts leave exactly one stored task, so queueing the same URI again does not
		// duplicate it.
		assertEquals(1, found);
		// the stored task keeps the network receiver on, to run it once Wi-Fi comes
		assertNull(NetworkStateReceiver.getDisabledAt(app));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, NetworkStateReceiver.class)));
	}
}
