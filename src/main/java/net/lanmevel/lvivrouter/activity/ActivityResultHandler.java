package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultHandler {
    /**
     * Receives the request code and returned intent; no result code is passed.
     */
    void onActivityResult(Activity activity, int requestCode, Intent data);
}
