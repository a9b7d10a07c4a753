/*
 * Broadcast receiver that, for every broadcast it gets, starts InternetService with a REFRESH
 * action. The static enable and disable methods switch the receiver component on or off through
 * PackageManager without killing the app. Disable also records its time under "disabled_at" and
 * enable removes that key. getDisabledAt turns that key back into a Date.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import java.util.Date;

/**
 * Wakes up service when Internet status changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The incoming intent is not inspected; only the fixed action string reaches the service.
		Intent serviceIntent = new Intent(context, InternetService.class);
		serviceIntent.setAction("net.lanmevel.internet.InternetService.REFRESH");
		context.startService(serviceIntent);
	}

	public static void enable(Context context) {
		ComponentName component = new ComponentName(context, NetworkStateReceiver.class);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP changes the component state without stopping the running process.
		pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		// All three methods share the "receivers" preferences file.
		SharedPreferences prefs = context.getSharedPreferences("receivers", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Removing the key makes getDisabledAt return null again.
		editor.remove("disabled_at");
		// commit writes synchronously, so a getDisabledAt call right after this sees the change.
		editor.commit();
	}

	public static void disable(Context context) {
		ComponentName component = new ComponentName(context, NetworkStateReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		SharedPreferences prefs = context.getSharedPreferences("receivers", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Stores the wall-clock time in milliseconds of the most recent disable.
		editor.putLong("disabled_at", System.currentTimeMillis());
		editor.commit();
	}

	public static Date getDisabledAt(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("receivers", Context.MODE_PRIVATE);
		long disabledAt = prefs.getLong("disabled_at", 0);
		// A missing key reads as the default 0, which means no disable has been recorded, and
		// yields null.
		return (disabledAt == 0) ? null : new Date(disabledAt);
	}

}
