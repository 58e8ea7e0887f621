/*
 * Runs the library end to end under Robolectric, calling it as a host app would. CatalogueServer
 * serves stubs/catalogue through the HTTP proxy properties, and AsyncTask work waits on a
 * PausedExecutorService. The run goes through the switch, the badge count, its animation, the time
 * dialog and the GvmainApps screen, printing each result. The badge count comes before the screen
 * because its download is what fills the grid. The screen is then drawn to
 * target/moreapps-screen.png.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavo.datetimepicker.DateTimePickerDialogHourAndMinute;
import com.ixlavo.moreapps.GvmainApps;
import com.ixlavo.moreapps.R;
import com.ixlavo.moreapps.getSwitch;
import com.ixlavo.moreapps.setAnimation;
import com.ixlavo.moreapps.setshareCount;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import catalogue.CatalogueServer;

/**
 * The start: plays the host app's part under Robolectric, calling the library as an app would,
 * against the sample catalogue in stubs/. Run with: mvn -B test -Dtest=MoreAppsExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsExample {

	private final PausedExecutorService background = new PausedExecutorService();

	/**
	 * Runs queued background work and the main-thread callbacks it posts, repeating while a pass
	 * found work, then flushes the last callbacks.
	 */
	private void waitForBackgroundWork() {
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		HttpServer server = CatalogueServer.start(new File("stubs/catalogue"), 0);
		CatalogueServer.useAsProxy(server);
		// Must come before setOpenSwitch below, the first call that starts a task, or that task
		// would not wait on this executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		getSwitch openSwitch = new getSwitch();
		openSwitch.setOnViewVisiblieLitener(isOpen -> System.out.println("switch: open=" + isOpen));
		openSwitch.setOpenSwitch(host);
		TextView badge = new TextView(host);
		// Nothing is stored before the download, so this prints 0; the download it queues runs in
		// the wait below.
		System.out.println("badge count before the download: " + setshareCount.getsharecount(host, badge));
		waitForBackgroundWork();
		System.out.println("badge count: " + setshareCount.getsharecount(host, badge) + ", text \"" + badge.getText() + "\"");
		// Runs anything the second count call queued before the dialog part starts.
		waitForBackgroundWork();
		new setAnimation().setAnimationByView(badge, 3, 0.5f);
		System.out.println("animation on the badge: " + badge.getAnimation().getClass().getSimpleName()
				+ ", " + badge.getAnimation().getDuration() + " ms, repeated " + badge.getAnimation().getRepeatCount());

		Calendar time = Calendar.getInstance();
		// Seconds are left as they are now; the dialog shows and reports only 7:45.
		time.set(2026, Calendar.DECEMBER, 16, 7, 45);
		DateTimePickerDialogHourAndMinute dialog = new DateTimePickerDialogHourAndMinute(host, time.getTimeInMillis(),
				host.getString(R.string.gvdatetime_dialog_ok), host.getString(R.string.gvdatetime_dialog_cancel));
		dialog.setOnDateTimeSetListener((d, hourOfDay, minute, which) ->
				System.out.println("dialog OK: hour " + hourOfDay + ", minute " + minute));
		dialog.show();
		System.out.println("dialog title: " + shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		host.startActivity(new Intent(host, GvmainApps.class));
		// Under Robolectric, startActivity only records the intent, so the screen is built from
		// that recorded intent.
		Activity screen = Robolectric.buildActivity(GvmainApps.class, shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = screen.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			System.out.println("grid item: " + ((TextView) item.findViewById(R.id.gvitemText)).getText()
					+ ", new badge shown: " + (item.findViewById(R.id.git_new_icon).getVisibility() == View.VISIBLE));
		}
		View decor = screen.getWindow().getDecorView();
		// The decor view has a size after setup's layout, and the class's NATIVE graphics mode
		// makes draw put real pixels into this bitmap.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File png = new File("target/moreapps-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen picture: " + png.getAbsolutePath());
		server.stop(0);
	}
}
