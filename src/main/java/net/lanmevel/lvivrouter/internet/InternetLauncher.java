/*
 * Packs a download task and its duplication policy into an intent and starts InternetService with
 * it. The policy travels as its enum ordinal.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.Context;
import android.content.Intent;

public final class InternetLauncher {

	public static void start(Context context, InternetTask task, InsertMode duplicationPolicy) {
		Intent intent = new Intent(context, InternetService.class);
		intent.setAction(InternetService.ACTION_TASK);
		intent.putExtra(InternetService.EXTRA_TASK, task);
		intent.putExtra(InternetService.EXTRA_DUPLICATION_POLICY, duplicationPolicy.ordinal());
		context.startService(intent);
	}
}
