package net.lanmevel.lvivrouter.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {

	@Test
	public void streets() {
		SQLiteDatabase db = DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		assertEquals(6, new SqliteRepository(db).streetsMatching(Language.UKRAINIAN).size());
	}
}
