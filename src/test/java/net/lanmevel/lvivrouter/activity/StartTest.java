/*
 * Drives the first-run flow through the activities the manifest resolves. The launcher activity
 * asks for a language with startActivityForResult, and pick() taps a row in the picker, then OK or
 * back. The picker's result is handed back to the caller by hand, because Robolectric does not
 * route results between activities. OK stores the language and opens the search screen, whose
 * street hint shows that language. Back finishes the app with nothing stored. firstRun clears the
 * language before each test because the settings live for the whole process.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	LanguageSettings settings;

	@Before
	public void firstRun() {
		// AppSettings is process-wide: start each test with no language chosen.
		settings = AppSettings.getInstance(RuntimeEnvironment.getApplication()).settings;
		settings.edit().setLanguage(null).commit();
	}

	/** Opens the activity the manifest gives for the intent, as the system would. */
	static Activity open(Intent intent) throws Exception {
		// resolveActivity with no flags gives the manifest's match for the intent. A null match
		// ends in a NullPointerException, which fails the test.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// The resolved class is loaded by name and given its own copy of the intent.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(name), new Intent(intent)).setup().get();
	}

	static Activity launch() throws Exception {
		// Uses the package's launch intent, so the test follows whichever launcher activity the
		// manifest names.
		return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ua.lviv.router"));
	}

	/** Taps the row of the language in the picker, then OK or back; hands the result to the caller. */
	static void pick(Activity caller, IntentForResult request, Language language, boolean ok) throws Exception {
		Activity picker = open(request.intent);
		ListView list = picker.findViewById(R.id.lstLanguages);
		// Rows follow Language enum order, so the ordinal is the row position. The title is
		// checked right after the tap in the tapped language, so the picker relabels itself on
		// selection.
		shadowOf(list).performItemClick(language.ordinal());
		assertEquals(language.ordinal(), list.getCheckedItemPosition());
		assertEquals(language == Language.ENGLISH ? "Choose a language" : "Виберіть мову", picker.getTitle());
		// OK is taken as the second child of the list's parent, so reordering the picker layout
		// breaks this step.
		if (ok) {
			((ViewGroup) list.getParent()).getChildAt(1).performClick();
		} else {
			picker.onBackPressed();
		}
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and data to the caller under the original request intent,
		// as the system would deliver them.
		shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static String hint(Activity search) {
		assertTrue(search instanceof SearchActivity);
		return ((TextView) search.findViewById(R.id.autStreetA)).getHint().toString();
	}

	@Test
	public void pickerThenSearchScreenInChosenLanguage() throws Exception {
		Activity startup = launch();
		IntentForResult request = shadowOf(startup).getNextStartedActivityForResult();
		// The launcher activity uses request code 0 when it asks for the picker.
		assertEquals(0, request.requestCode);
		pick(startup, request, Language.ENGLISH, true);
		assertTrue(startup.isFinishing());
		assertEquals(Language.ENGLISH, settings.getLanguage());
		// After the pick, the launcher activity finishes and starts the search screen, whose
		// English hint shows the choice took effect.
		assertEquals("From: street", hint(open(shadowOf(startup).getNextStartedActivity())));

		// a later start opens the search screen directly
		assertEquals("From: street", hint(open(shadowOf(launch()).getNextStartedActivity())));
	}

	@Test
	public void cancelClosesApp() throws Exception {
		Activity startup = launch();
		pick(startup, shadowOf(startup).getNextStartedActivityForResult(), Language.ENGLISH, false);
		assertTrue(startup.isFinishing());
		// After a cancel, no second picker request is made and the language stays null.
		assertNull(shadowOf(startup).getNextStartedActivityForResult());
		assertNull(settings.getLanguage());
	}

	@Test
	public void menuChangesLanguage() throws Exception {
		// Preset, so the launch goes straight to the search screen without the picker.
		settings.edit().setLanguage(Language.ENGLISH).commit();
		Activity search = open(shadowOf(launch()).getNextStartedActivity());
		assertTrue(shadowOf(search).clickMenuItem(R.id.miChangeLanguage));
		pick(search, shadowOf(search).getNextStartedActivityForResult(), Language.UKRAINIAN, true);
		assertTrue(search.isFinishing());
		assertEquals(Language.UKRAINIAN, settings.getLanguage());
		// Changing the language finishes the search screen and starts a new one, whose hint is in
		// Ukrainian.
		assertEquals("Звідки: вулиця", hint(open(shadowOf(search).getNextStartedActivity())));
	}
}
