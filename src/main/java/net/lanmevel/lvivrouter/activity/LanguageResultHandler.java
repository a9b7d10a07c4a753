/*
 * Handles the language picker's reply. On RESULT_OK it reads the chosen Language from the
 * "language" extra. If that differs from the stored language, it saves the new one, finishes the
 * current activity and starts the main action again.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;

import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.translit.Language;

final class LanguageResultHandler implements ActivityResultHandler {

    final LanguageSettings app;

    LanguageResultHandler(final LanguageSettings app) {
        this.app = app;
    }

    @Override
    public final void onActivityResult(Activity activity, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final Language newLanguage = (Language) data.getSerializableExtra("language");
            if (app.getLanguage() != newLanguage) {
                app.edit().setLanguage(newLanguage).commit();
                final Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.MAIN");
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities that sit above an existing main
                // activity in the task, so screens shown in the old language are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.finish();
                activity.startActivity(intent);
            }
        }
    }
}
