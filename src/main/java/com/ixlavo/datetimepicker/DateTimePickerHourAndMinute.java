/*
 * Shows a time of day as two NumberPickers inflated from a layout, with a Calendar behind them.
 * setCurrentDate loads a moment into the Calendar and moves both pickers to its hour and minute. A
 * user change on either picker writes both values back into the Calendar and passes all its fields
 * to the listener. Until setCurrentDate runs, the Calendar holds the moment the view was built, so
 * that is the day the listener is told.
 */
package com.ixlavo.datetimepicker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ixlavo.moreapps.R;

import java.util.Calendar;

/**
 * Hour (0-23) and minute (0-59) pickers side by side. The date of the time it was given is kept,
 * and every change of hour or minute tells the listener the whole date and time now shown.
 */
public class DateTimePickerHourAndMinute extends FrameLayout {

	private final NumberPicker mHourSpinner;
	private final NumberPicker mMinuteSpinner;
	private final Calendar mDate = Calendar.getInstance();
	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePickerHourAndMinute view, int year, int month,
				int dayOfMonth, int hourOfDay, int minute);
	}

	public DateTimePickerHourAndMinute(Context context) {
		super(context);
		inflate(context, R.layout.gvdatehourandminetu_picker, this);
		mHourSpinner = (NumberPicker) findViewById(R.id.hour);
		mHourSpinner.setMinValue(0);
		mHourSpinner.setMaxValue(23);
		mMinuteSpinner = (NumberPicker) findViewById(R.id.minute);
		mMinuteSpinner.setMinValue(0);
		mMinuteSpinner.setMaxValue(59);
		// Both pickers share this listener, and it reads both values rather than newVal, so the
		// Calendar is right whichever picker moved. The month is passed as Calendar's zero-based
		// month, so December arrives as 11.
		NumberPicker.OnValueChangeListener onChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mDate.set(Calendar.HOUR_OF_DAY, mHourSpinner.getValue());
				mDate.set(Calendar.MINUTE, mMinuteSpinner.getValue());
				if (mOnDateTimeChangedListener != null) {
					mOnDateTimeChangedListener.onDateTimeChanged(DateTimePickerHourAndMinute.this,
							mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
							mDate.get(Calendar.DAY_OF_MONTH), mDate.get(Calendar.HOUR_OF_DAY),
							mDate.get(Calendar.MINUTE));
				}
			}
		};
		mHourSpinner.setOnValueChangedListener(onChanged);
		mMinuteSpinner.setOnValueChangedListener(onChanged);
	}

	/**
	 * NumberPicker.setValue does not call the value-change listener, so loading a time tells the
	 * listener nothing.
	 */
	public void setCurrentDate(long date) {
		mDate.setTimeInMillis(date);
		mHourSpinner.setValue(mDate.get(Calendar.HOUR_OF_DAY));
		mMinuteSpinner.setValue(mDate.get(Calendar.MINUTE));
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}
}
