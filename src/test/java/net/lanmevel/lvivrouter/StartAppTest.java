/*
 * Robolectric test that follows the app's start-up chain of activities. It clears the stored
 * language, resolves the launcher intent, and builds and sets up each activity. For each one it
 * prints the texts, then moves on to whatever that screen started for result. A screen whose first
 * ListView is single-choice is handled as the language picker: the test taps the language and the
 * first Button, then returns the picker's result to the screen that started it. The chain ends
 * when nothing more was started, and the last screen must be SearchActivity.
 */
package net.lanmevel.lvivrouter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.lvivrouter.activity.SearchActivity;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts the app as the launcher does, on a first run, and prints the visible texts of each
 * screen it reaches; in the language picker it taps the language given by -Dlanguage=en|uk and OK:
 * mvn -q test -Dtest=StartAppTest -Dlanguage=en
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Any value other than en, or no value at all, picks Ukrainian.
		Language language = "en".equals(System.getProperty("language")) ? Language.ENGLISH : Language.UKRAINIAN;
		AppSettings.getInstance(app).settings.edit().setLanguage(null).commit();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// caller is the latest screen that is not a picker; it receives picker results and is
		// asked for the next started intent.
		Activity caller = null, screen = null;
		while (next != null) {
			String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
			// setup() drives the activity from creation to resumed and visible.
			screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name), new Intent(next)).setup().get();
			ListView list = first(show(screen), ListView.class);
			if (list != null && list.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
				System.out.println("-- tap " + language.getName());
				shadowOf(list).clickFirstItemContainingText(language.getName());
				// The first Button in depth-first view order is taken as OK.
				Button ok = first(show(screen), Button.class);
				System.out.println("-- tap " + ok.getText());
				ok.performClick();
				shadowOf(caller).receiveResult(next, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			} else {
				// A picker never becomes caller, so after a picker the loop asks the earlier
				// screen what it started next.
				caller = screen;
			}
			IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
			next = started == null ? null : started.intent;
		}
		assertTrue(screen instanceof SearchActivity);
	}

	/** Prints the screen's title and visible texts; returns its views. */
	static List<View> show(Activity screen) {
		// Runs pending main-looper work first, so posted updates appear in the printout.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		List<View> views = new ArrayList<View>();
		walk(screen.findViewById(android.R.id.content), views);
		return views;
	}

	static void walk(View view, List<View> views) {
		views.add(view);
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			String line = view instanceof Button ? "[" + text.getText() + "]" : text.getText().toString();
			if (view instanceof Checkable) {
				// Checkable views get a (*) or ( ) mark in front, e.g. "(*) English".
				line = (((Checkable) view).isChecked() ? "(*) " : "( ) ") + line;
			}
			if (text.getHint() != null) {
				line += "(" + text.getHint() + ")";
			}
			System.out.println("   " + line);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			walk(((ViewGroup) view).getChildAt(i), views);
		}
	}

	static <T> T first(List<View> views, Class<T> type) {
		for (View view : views) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}
}
