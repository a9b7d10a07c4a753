/*
 * Broadcast receiver that reads the integer extra "status" from each intent it receives.
 */
package net.lanmevel.lvivrouter.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context c, Intent intent) {
		if (intent.getExtras().getInt("status") == 0) {
		}
	}

}
