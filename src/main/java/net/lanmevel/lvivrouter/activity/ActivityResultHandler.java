package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultHandler {
    /**
     * Receives the result code and returned intent; no request code is passed.
     */
    void onActivityResult(Activity activity, int resultCode, Intent data);
}
