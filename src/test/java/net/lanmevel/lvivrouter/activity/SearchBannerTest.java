/*
 * Checks the search screen's banner: both banner views start visible, and a click starts a VIEW
 * intent for the banner URL, or for the alternative URL when no activity resolves the banner URL.
 * Both views turn invisible when the advertised package is installed. Each test sets Ukrainian in
 * the process-wide LanguageSettings before building the activity, and the @After hook writes back
 * the language read when the test object was made.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class SearchBannerTest {

	private final LanguageSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication()).settings;
	/**
	 * Read when the test object is constructed, before start() overwrites it, so restoreLanguage
	 * can put the earlier choice back for later tests.
	 */
	private final Language previous = settings.getLanguage();

	@After
	public void restoreLanguage() {
		settings.edit().setLanguage(previous).commit();
	}

	/** The search screen as StartupActivity opens it once a language is chosen. */
	private SearchActivity start() {
		settings.edit().setLanguage(Language.UKRAINIAN).commit();
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).setup().get();
	}

	private static Uri clickBanner(SearchActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Robolectric records started activities instead of running them, so the next recorded
		// intent is the one the click sent; it must be a VIEW intent.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	@Test
	public void bannerOpensItsUrlOrTheAlternative() {
		SearchActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_banner).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_banner).getVisibility());
		// Nothing handles the banner URL yet: the alternative URL is opened.
		assertEquals(Uri.parse(activity.getString(R.string.urlBiletcafeBannerAlt)), clickBanner(activity, R.id.img_banner));

		Uri url = Uri.parse(activity.getString(R.string.urlBiletcafeBanner));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers a resolver for exactly the VIEW intent on the banner URL, so the next click
		// opens that URL instead of the alternative.
		Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, url), browser);
		assertEquals(url, clickBanner(activity, R.id.txt_banner));
	}

	@Test
	public void bannerHidesWhenTheAdvertisedPackageIsInstalled() {
		PackageInfo info = new PackageInfo();
		info.packageName = RuntimeEnvironment.getApplication().getString(R.string.str_advertised_package);
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Installed before start(), because visibility is asserted right after the activity is
		// created.
		pm.installPackage(info);
		SearchActivity activity = start();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_banner).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_banner).getVisibility());
	}
}
