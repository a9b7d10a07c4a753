/*
 * Checks under Robolectric how DatabaseProvider takes up a staged database file. The first test
 * copies the bundled 1.db under the next version number and restarts the search screen, then
 * expects the version to advance, the pending update version to drop to 0, the staged file to be
 * gone and a txtDbUpdated toast. The second test stages a file that is deleted before the screen
 * starts and expects the installed version to stay. Both tests run AsyncTask bodies inline and
 * clear the provider singleton at the end.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {

	@Test
	public void stagedDatabaseIsInstalledWhenSearchScreenRestarts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).settings.edit().setLanguage(Language.UKRAINIAN).commit();
		// AsyncTask bodies run synchronously on the calling thread, so the only queued work left
		// is main-looper messages, which idleMainLooper drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
				new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).setup();
		ShadowLooper.idleMainLooper();
		DatabaseProvider provider = DatabaseProvider.getInstance(app);
		// One above the installed version, e.g. installed 7 gives 8, so the staged file carries a
		// higher number than the live one.
		int version = provider.getDatabaseVersion() + 1;
		File staged = File.createTempFile("update", ".db");
		// A copy of the bundled asset gives the provider a real database file to move into place.
		try (InputStream bundled = app.getAssets().open("1.db")) {
			Files.copy(bundled, staged.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		provider.setUpdate(staged, version);
		try {
			// Going through stop and restart makes the activity run its start path a second time,
			// after the update has been staged.
			search.pause().stop().restart().resume();
			ShadowLooper.idleMainLooper();
			assertEquals(version, provider.getDatabaseVersion());
			assertEquals(0, provider.getUpdateVersion());
			assertFalse(staged.exists());
			assertEquals(app.getString(R.string.txtDbUpdated), ShadowToast.getTextOfLatestToast());
		} finally {
			// later tests get a provider with the bundled database again
			ReflectionHelpers.setStaticField(DatabaseProvider.class, "instance", null);
		}
	}

	@Test
	public void vanishedUpdateLeavesTheInstalledVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).settings.edit().setLanguage(Language.UKRAINIAN).commit();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DatabaseProvider provider = DatabaseProvider.getInstance(app);
		int installed = provider.getDatabaseVersion();
		File staged = File.createTempFile("update", ".db");
		provider.setUpdate(staged, installed + 1);
		// The file goes after setUpdate has recorded it, so the provider holds a pending version
		// whose file no longer exists.
		staged.delete();
		try {
			Robolectric.buildActivity(SearchActivity.class, new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).setup();
			ShadowLooper.idleMainLooper();
			assertEquals(installed, provider.getDatabaseVersion());
		} finally {
			ReflectionHelpers.setStaticField(DatabaseProvider.class, "instance", null);
		}
	}
}
