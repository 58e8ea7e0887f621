/*
 * Opens the dialog under Robolectric at 14:05:42 with a listener that records hour, minute and
 * button. The tests then check that the title follows the pickers, that OK reports what they show,
 * and that Cancel reports nothing and closes the dialog.
 */
package com.ixlavo.datetimepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import com.ixlavo.moreapps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogHourAndMinuteTest {

	private DateTimePickerDialogHourAndMinute dialog;
	/**
	 * Stays null unless the dialog's listener runs, which is how the Cancel test sees that nothing
	 * was told.
	 */
	private int[] told;

	@Before
	public void showDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.DECEMBER, 16, 14, 5, 42);
		dialog = new DateTimePickerDialogHourAndMinute(activity, time.getTimeInMillis(),
				activity.getString(R.string.gvdatetime_dialog_ok), activity.getString(R.string.gvdatetime_dialog_cancel));
		dialog.setOnDateTimeSetListener((d, hourOfDay, minute, which) -> told = new int[] {hourOfDay, minute, which});
		dialog.show();
		// Runs queued main-thread work so the shown dialog has settled before a test looks up its
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns a picker one step with the keypad, as a user would, and lets its wheel settle. */
	private void turn(int id, int keyCode) {
		NumberPicker picker = dialog.findViewById(id);
		// On a NumberPicker the down key steps to the next value and the up key to the previous
		// one, so below the hour goes from 14 to 15 and the minute from 5 to 4.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Lets a second of main-looper time pass so the picker's step animation can run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The wheel moves when it is drawn; Robolectric draws nothing, so its scroll is run here.
		picker.computeScroll();
	}

	@Test
	public void okTellsTheTimeOnScreen() {
		assertEquals(14, ((NumberPicker) dialog.findViewById(R.id.hour)).getValue());
		assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.minute)).getValue());
		// The title drops the seconds and pads the minute to two digits, so 14:05:42 shows as
		// 14:05.
		assertEquals("14:05", shadowOf(dialog).getTitle().toString());

		turn(R.id.hour, KeyEvent.KEYCODE_DPAD_DOWN);
		turn(R.id.minute, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("15:04", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] {15, 4, DialogInterface.BUTTON_POSITIVE}, told);
	}

	@Test
	public void cancelTellsNothing() {
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(told);
		// Cancel must also dismiss the dialog, not just stay silent.
		assertFalse(dialog.isShowing());
	}
}
