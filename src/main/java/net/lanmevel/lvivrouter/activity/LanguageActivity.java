/*
 * Lets the user pick an app language and previews it live: each selection applies that language's
 * locale to this activity and redraws the title and the list. onOkClick returns the chosen
 * Language as the language extra of a RESULT_OK result; this class only reads the settings and
 * never writes them. onPause restores the locale captured in onCreate, and onResume applies the
 * selection again, so the preview lasts only while this screen is in front.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.DebugMode;
import net.lanmevel.function.Transformer;

import ua.lviv.router.R;

public class LanguageActivity extends Activity {

    private static final Transformer nameMapper = new LanguageNameMapper();

    /**
     * All Language constants in declaration order, so a list position equals the constant's
     * ordinal, which populateList uses to check the current row.
     */
    private List languages;

    private Locale originalLocale;

    private ListView languageListView;
    private Language selectedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languages);
        AppSettings prefs = AppSettings.getInstance(this);
        selectedLanguage = prefs.settings.getLanguage();
        if (selectedLanguage == null) {
            // With no saved language, the preview starts from the default one.
            selectedLanguage = Language.defaultLanguage();
        }
        languages        = Arrays.asList(Language.values());
        languageListView = (ListView)findViewById(R.id.lstLanguages);
        // Captured in onCreate, before onResume applies any preview, so onPause can restore the
        // locale the activity had on entry.
        originalLocale   = getResources().getConfiguration().locale;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugMode.applyLocale(this, selectedLanguage.getLocale());
        // The title is set again after the locale change so that it is read in the preview
        // language.
        setTitle(R.string.hdrSelectLanguage);
        populateList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugMode.applyLocale(this, originalLocale);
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

    public void onOkClick(View button) {
        EasyTracker.getTracker().sendEvent("language", "language_select", selectedLanguage.getCode(), Long.valueOf(0));
        // The Language is passed as the value of the language extra for the caller to apply.
        Intent result = new Intent().putExtra("language", selectedLanguage);
        setResult(RESULT_OK, result);
        finish();
    }

    protected final void selectLanguage(final int position) {
        selectedLanguage = (Language) languages.get(position);
        DebugMode.applyLocale(this, selectedLanguage.getLocale());
        setTitle(R.string.hdrSelectLanguage);
        populateList();
    }

    private void populateList() {
        // A new adapter is built on each call, and the checked row is set after single-choice mode
        // is on; e.g. picking the third language sets ordinal 2 and checks row 2.
        final List names = CollectionUtils.transformList(languages, nameMapper);
        languageListView.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_single_choice, names));
        languageListView.setItemsCanFocus(false);
        languageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final int current = (selectedLanguage != null)? selectedLanguage.ordinal() : 0;
        languageListView.setItemChecked(current, true);
        languageListView.setOnItemClickListener(
                new LanguageItemClickListener(this));
    }
}
