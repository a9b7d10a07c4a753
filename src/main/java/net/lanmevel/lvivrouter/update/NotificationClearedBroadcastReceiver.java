/*
 * Runs when the user dismisses the update notification. It increments the stored dismissal count
 * and records the currently announced version as the dismissed one, and notifyUpdateAvailable
 * checks both before showing the notification again.
 */
package net.lanmevel.lvivrouter.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NotificationClearedBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences(UpdateHelper.SETTINGS, Context.MODE_PRIVATE);
		int version = preferences.getInt(UpdateHelper.VERSION, 0);
		int canceledCount = preferences.getInt(UpdateHelper.CANCELED_COUNT, 0);
		Editor editor = preferences.edit();
		editor.putInt(UpdateHelper.CANCELED_COUNT, canceledCount + 1);
		editor.putInt(UpdateHelper.CANCELED_VERSION, version);
		editor.commit();
	}
}
