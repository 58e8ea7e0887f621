/*
 * Fills the database the way the catalogue download does, then opens GvmainApps and reads its
 * grid. The tests check which stored apps appear, which name each shows for the default locale,
 * when the new-badge shows, what a tap starts, and whether scrolled items show their own apps.
 * Taps are kept by SaveHasClickDBService, which the tests both write to and read back.
 */
package com.ixlavo.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GvmainAppsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Saves an app the way the catalogue download does: its icon, then its names. */
	static void store(Context context, int index, String name, String enName, String packageName) throws IOException {
		// index picks the slot that the photo and names are saved under. The photo is saved first,
		// as in the download.
		DBService db = new DBService(context, 8);
		try (InputStream icon = new FileInputStream("stubs/catalogue/android/myarcade/CPicon/item1/icon.png")) {
			db.savePhoto(icon, context, index);
		}
		db.saveAppnameTxt(name, enName, packageName, context, index);
		db.close();
	}

	private Activity open() {
		Activity activity = Robolectric.buildActivity(GvmainApps.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static TextView item(Activity activity, int child, int id) {
		GridView grid = activity.findViewById(R.id.gridview);
		return grid.getChildAt(child).findViewById(id);
	}

	@Test
	public void showsStoredAppsWithoutItsOwnPackage() throws IOException {
		store(context, 1, "音乐", "Music", "com.example.music");
		store(context, 2, "记事本", "Notes", "com.example.notes");
		// This app's own package is stored too but must not be shown, leaving two items out of
		// three.
		store(context, 3, "更多", "More", context.getPackageName());
		// Notes is marked as tapped, so its new-badge is hidden while Music's shows.
		new SaveHasClickDBService(context).saveAppnameTxt("com.example.notes", context);

		Activity activity = open();
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridview)).getChildCount());
		assertEquals("Music", item(activity, 0, R.id.gvitemText).getText().toString());
		assertEquals("Notes", item(activity, 1, R.id.gvitemText).getText().toString());
		assertEquals(View.VISIBLE, item(activity, 0, R.id.git_new_icon).getVisibility());
		assertEquals(View.GONE, item(activity, 1, R.id.git_new_icon).getVisibility());

		Locale before = Locale.getDefault();
		// Under Locale.CHINA a newly opened screen shows the Chinese name. The old default is
		// restored in finally so other tests keep it.
		Locale.setDefault(Locale.CHINA);
		try {
			assertEquals("音乐", item(open(), 0, R.id.gvitemText).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void anAppWhoseNamesAreNotYetSavedLeavesTheOthersShown() throws IOException {
		store(context, 1, "音乐", "Music", "com.example.music");
		// Slot 2 gets a photo but no names, and the grid must still show the Music item.
		try (InputStream icon = new FileInputStream("stubs/catalogue/android/myarcade/CPicon/item2/icon.png")) {
			new DBService(context, 8).savePhoto(icon, context, 2);
		}
		assertEquals("Music", item(open(), 0, R.id.gvitemText).getText().toString());
	}

	@Test
	public void badgeLookupsLeaveNoDatabaseOpen() {
		// Counts this process's open file descriptors, which needs Linux's /proc. Fifty lookups
		// must add fewer than 10, so a lookup that left a database open each time would fail.
		int openFiles = new File("/proc/self/fd").list().length;
		SaveHasClickDBService clicks = new SaveHasClickDBService(context);
		for (int i = 0; i < 50; i++) {
			clicks.hasExist("com.example.music", context);
		}
		assertTrue(new File("/proc/self/fd").list().length < openFiles + 10);
	}

	@Test
	public void emptyDatabaseGivesAnEmptyGrid() {
		GridView grid = open().findViewById(R.id.gridview);
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void tapOpensTheStoreAndHidesTheBadgeForGood() throws IOException {
		store(context, 1, "音乐", "Music", "com.example.music");
		Activity activity = open();
		View app = ((GridView) activity.findViewById(R.id.gridview)).getChildAt(0);
		app.performClick();
		// The app is tapped twice, yet the click store keeps one row, so a repeated tap adds no
		// duplicate.
		app.performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.music", started.getDataString());
		assertEquals(View.GONE, item(activity, 0, R.id.git_new_icon).getVisibility());
		SaveHasClickDBService clicks = new SaveHasClickDBService(context);
		assertTrue(clicks.hasExist("com.example.music", context));
		assertEquals(1, clicks.getDBCounts(context));
		// A newly opened screen also hides the badge, so the tap is kept in the database and not
		// only on the view.
		assertEquals(View.GONE, item(open(), 0, R.id.git_new_icon).getVisibility());
	}

	@Test
	public void headerOpensTheStoreAndCloseFinishes() {
		Activity activity = open();
		activity.findViewById(R.id.indetail).performClick();
		// The header opens one fixed package's store page, whatever is stored.
		assertEquals("market://details?id=audio.media.mp3.music",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btnClose).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recycledItemsShowTheirOwnApp() throws IOException {
		for (int i = 1; i <= 40; i++) {
			store(context, i, "应用" + i, "App " + i, "com.example.app" + i);
		}
		Activity activity = open();
		GridView grid = activity.findViewById(R.id.gridview);
		// After scrolling to position 39, each visible item must show App position+1 (App 40 at
		// position 39). This proves that item views reused while scrolling are bound to their new
		// app.
		grid.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39, grid.getLastVisiblePosition());
		for (int i = 0; i < grid.getChildCount(); i++) {
			int position = grid.getFirstVisiblePosition() + i;
			assertEquals("App " + (position + 1), item(activity, i, R.id.gvitemText).getText().toString());
		}
	}
}
