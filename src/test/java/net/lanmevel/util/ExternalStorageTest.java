/*
 * Checks under Robolectric that ExternalStorage.getExternalDir, given the app, a directory name
 * and a null third argument, returns a directory named after that name, so "files" and "cache" get
 * separate directories.
 */
package net.lanmevel.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalStorageTest {

	@Test
	public void eachDirectoryNameGetsItsOwnDirectory() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("files", ExternalStorage.getExternalDir(app, "files", null).getName());
		assertEquals("cache", ExternalStorage.getExternalDir(app, "cache", null).getName());
	}
}
