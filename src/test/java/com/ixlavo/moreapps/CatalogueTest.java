/*
 * Drives the catalogue download, the badge count and the on/off switch against CatalogueServer,
 * which serves files from a temporary folder by URL path. The JVM's HTTP proxy properties send the
 * code's requests to that server. AsyncTask work goes to a PausedExecutorService and runs only
 * inside runBackgroundWork, so each test decides when downloads happen. Results are read back from
 * the CountSave and isOpenSwitch preferences and from DBService's stored rows.
 */
package com.ixlavo.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import catalogue.CatalogueServer;

/** The catalogue download, badge count and switch, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private File cpicon;
	/**
	 * Holds every AsyncTask's background work until runAll. It is installed in startServer, before
	 * any test code starts a task.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private Activity activity;

	@Before
	public void startServer() throws IOException {
		cpicon = new File(folder.getRoot(), "android/myarcade/CPicon");
		// Port 0 lets the system pick a free port, which useAsProxy then writes into the proxy
		// properties.
		server = CatalogueServer.start(folder.getRoot(), 0);
		CatalogueServer.useAsProxy(server);
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so later tests in the same JVM do not route HTTP to this stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void serve(String path, String text) throws IOException {
		File file = new File(cpicon, path);
		file.getParentFile().mkdirs();
		// Text is written as GBK bytes, so the asserts on Chinese names pass only if the download
		// decodes these files as GBK.
		Files.write(file.toPath(), text.getBytes(Charset.forName("GBK")));
	}

	/** Serves "version-count" and an item for each "Name-enName-PackageName". */
	private void catalogue(String versionAndCount, String... items) throws IOException {
		serve("VersionAndCount.txt", versionAndCount);
		// For catalogue("9-2", a, b) this writes VersionAndCount.txt as 9-2, plus item1 and item2,
		// each with a mypackageName.txt and the sample icon. Each copied icon replaces any left by
		// an earlier call.
		for (int i = 1; i <= items.length; i++) {
			serve("item" + i + "/mypackageName.txt", items[i - 1]);
			Files.copy(new File("stubs/catalogue/android/myarcade/CPicon/item1/icon.png").toPath(),
					new File(cpicon, "item" + i + "/icon.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void runBackgroundWork() {
		// A finished task may post main-thread work that queues more background work, so both
		// sides run until a pass finds nothing queued. The last idle flushes callbacks from that
		// final pass.
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void download() {
		new getNewTask().DownloadVersionCount(activity);
		runBackgroundWork();
	}

	private List<Map<String, Object>> stored() {
		// Gives null when nothing is stored, as the malformed-catalogue test expects.
		return new DBService(activity, 8).getRes(activity, true);
	}

	private SharedPreferences countSave() {
		return activity.getSharedPreferences("CountSave", 0);
	}

	@Test
	public void firstDownloadSavesEveryItem() throws IOException {
		catalogue("9-2", "音乐-Music-com.example.music", "记事本-Notes-com.example.notes");
		download();
		assertEquals("9", countSave().getString("VERSIONCount", null));
		assertEquals("2", countSave().getString("imgCount", null));
		List<Map<String, Object>> apps = stored();
		assertEquals(2, apps.size());
		assertEquals("音乐", apps.get(0).get("imgdes"));
		assertEquals("Music", apps.get(0).get("imgdesEN"));
		assertEquals("com.example.notes", apps.get(1).get("PackageName"));
	}

	@Test
	public void unchangedCatalogueDownloadsNothingAndANewVersionStartsAfresh() throws IOException {
		catalogue("9-2", "音乐-Music-com.example.music", "记事本-Notes-com.example.notes");
		download();
		// The version stays 9, so the second download must skip the items and keep the old English
		// name.
		serve("item1/mypackageName.txt", "音乐-Renamed-com.example.music");
		download();
		assertEquals("Music", stored().get(0).get("imgdesEN"));

		catalogue("10-1", "日历-Calendar-com.example.calendar");
		download();
		assertEquals("10", countSave().getString("VERSIONCount", null));
		List<Map<String, Object>> apps = stored();
		assertEquals(1, apps.size());
		assertEquals("Calendar", apps.get(0).get("imgdesEN"));
	}

	@Test
	public void malformedCatalogueOrNoServerChangesNothing() throws IOException {
		// First a version line without a count, then no server at all: neither run may store a
		// version or any item.
		catalogue("9", "音乐-Music-com.example.music");
		download();
		server.stop(0);
		download();
		assertNull(countSave().getString("VERSIONCount", null));
		assertNull(stored());
	}

	@Test
	public void anItemWithTooFewPartsLeavesTheOthersSaved() throws IOException {
		catalogue("9-2", "坏-Broken", "记事本-Notes-com.example.notes");
		download();
		// item1 has only two parts, yet the notes item is still found at position 1.
		assertEquals("com.example.notes", stored().get(1).get("PackageName"));
	}

	@Test
	public void badgeCountsStoredAppsNotYetTapped() throws IOException {
		// The third item is this app's own package, so only two of the three count.
		catalogue("9-3", "音乐-Music-com.example.music", "记事本-Notes-com.example.notes",
				"更多-More-" + activity.getPackageName());
		TextView badge = new TextView(activity);
		// Nothing is stored yet, so the count is 0 and the badge is hidden. This call must also
		// queue the download, since nothing else in this test starts one.
		assertEquals(0, setshareCount.getsharecount(activity, badge));
		assertEquals(View.GONE, badge.getVisibility());
		runBackgroundWork();

		assertEquals(2, setshareCount.getsharecount(activity, badge));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		SaveHasClickDBService clicks = new SaveHasClickDBService(activity);
		clicks.saveAppnameTxt("com.example.music", activity);
		clicks.saveAppnameTxt("com.example.notes", activity);
		assertEquals(0, setshareCount.getsharecount(activity, badge));
		assertEquals(View.GONE, badge.getVisibility());
	}

	private Boolean switchSays() {
		// An array lets the lambda store the answer; it stays null if the listener is never
		// called.
		final Boolean[] told = new Boolean[1];
		getSwitch openSwitch = new getSwitch();
		openSwitch.setOnViewVisiblieLitener(isOpen -> told[0] = isOpen);
		openSwitch.setOpenSwitch(activity);
		runBackgroundWork();
		return told[0];
	}

	@Test
	public void switchOnIsStoredAndTold() throws IOException {
		serve("mySwitch4.txt", "1");
		assertTrue(switchSays());
		assertTrue(activity.getSharedPreferences("isOpenSwitch", 0).getBoolean("isOpen", false));
	}

	@Test
	public void anotherAnswerOrNoServerTellsOff() throws IOException {
		serve("mySwitch4.txt", "0");
		assertFalse(switchSays());
		// With the server gone the listener must still be called, with false; a null would fail
		// when assertFalse unboxes it.
		server.stop(0);
		assertFalse(switchSays());
	}
}
