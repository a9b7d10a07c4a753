/*
 * The entry activity: it does start-up housekeeping and then hands over to the main screen. It
 * re-enables NetworkStateReceiver when its disable time is more than a day old or lies in the
 * future. When the stored update time is over a day old it queues an app update check, and it asks
 * InternetService to refresh. It then either asks for a language or opens the app's MAIN action.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Date;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.internet.InsertMode;
import net.lanmevel.lvivrouter.internet.InternetLauncher;
import net.lanmevel.lvivrouter.internet.InternetService;
import net.lanmevel.lvivrouter.internet.InternetTask;
import net.lanmevel.lvivrouter.internet.NetworkStateReceiver;
import net.lanmevel.lvivrouter.internet.RetryPolicy;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.update.UpdateBroadcastReceiver;
import net.lanmevel.lvivrouter.update.UpdateHelper;

public class StartupActivity extends Activity {

	private LanguageSettings preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Date disabledAt = NetworkStateReceiver.getDisabledAt(this);
		if (disabledAt != null) {
			final Date today = new Date();
			// A disable time more than 24 hours back, or later than now, counts as expired. For
			// example, disabled at 10:00 yesterday and checked at 11:00 today is before the cutoff
			// of 11:00 yesterday, so the receiver is re-enabled.
			if (disabledAt.before(new Date(today.getTime() - 24 * 60 * 60 * 1000)) ||
					disabledAt.after(today)) {
				NetworkStateReceiver.enable(this);
			}
		}
		
		//LVIV ROUTER SPECIFIC
		SharedPreferences update = getSharedPreferences("update", Context.MODE_PRIVATE);
		// Defaults to 0 when no update time is stored, so the check runs when nothing has been
		// recorded.
		long updated = update.getLong("lastUpdateTime", 0L);
		if (updated + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
			
			InternetLauncher launcher = new InternetLauncher();
			ComponentName callback = new ComponentName(this, UpdateBroadcastReceiver.class);
			// The check goes to InternetLauncher with the update URI and with
			// UpdateBroadcastReceiver as the component to call back, using InsertMode.IGNORE_NEW.
			InternetTask updateTask = new InternetTask(1, 
					UpdateHelper.getAppUpdateUri(this), 
					callback,
					2, 
					RetryPolicy.RETRY_DURING_DAY);
			launcher.start(this, updateTask, InsertMode.IGNORE_NEW);
		}

		// A refresh request goes to InternetService on every creation, whatever the update check
		// decided.
		Intent refresh = new Intent(this, InternetService.class);
		refresh.setAction("net.lanmevel.internet.InternetService.REFRESH");
		startService(refresh);
		
		final AppSettings container = AppSettings.getInstance(this);
		preferences = container.settings;
		if (preferences.getLanguage() == null) {
			// Without a saved language, the language picker starts with request code 0, and its
			// result arrives in onActivityResult.
			startActivityForResult(new Intent("net.lanmevel.lvivrouter.intent.action.LANGUAGE"), 0);
		} else {
			openMainActivity();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		switch (request) {
		case 0: 
			// On RESULT_OK, the language from the "language" extra is saved before the main screen
			// opens; any other result finishes this activity without opening it. Other request
			// codes are ignored.
			if (result == RESULT_OK) {
				Language language = (Language )data.getSerializableExtra("language");
				preferences.edit().setLanguage(language).commit();
				openMainActivity();
			} else {
				finish();
			}
		}
	}

	private void openMainActivity() {
		startActivity(new Intent("net.lanmevel.lvivrouter.intent.action.MAIN"));
		// Finishing removes this activity, so Back from the main screen does not return here.
		finish();
	}
}
