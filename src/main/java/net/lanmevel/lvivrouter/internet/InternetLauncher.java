package net.lanmevel.lvivrouter.internet;

import android.content.Context;
import android.content.Intent;

public final class InternetLauncher {

	public static void start(Context context, InternetTask task, InsertMode duplicationPolicy) {
		Intent intent = new Intent(context, InternetService.class);
		intent.setAction("net.lanmevel.internet.InternetService.TASK");
		intent.putExtra("task", task);
		intent.putExtra("duplicationPolicy", duplicationPolicy.ordinal());
		context.startService(intent);
	}
}
