/*
 * A time-of-day dialog: an AlertDialog that hosts a DateTimePickerHourAndMinute view and keeps a
 * Calendar in step with every change the picker reports. Each change updates that Calendar and the
 * title. The OK button hands the Calendar's hour and minute to the registered listener.
 */
package com.ixlavo.datetimepicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;

@SuppressLint("NewApi")
public class DateTimePickerDialogHourAndMinute extends AlertDialog implements
		DialogInterface.OnClickListener {

	private DateTimePickerHourAndMinute mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;
	/**
	 * Starts at the current time. The constructor then overwrites it with the given millis and
	 * clears the seconds.
	 */
	private Calendar mDate = Calendar.getInstance();
	private boolean mIs24HourView;

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, int HourOfDay, int Minute,int which);
	}

	public DateTimePickerDialogHourAndMinute(Context context, long date,String btok,String btCancel) {
		super(context);
		mDateTimePicker = new DateTimePickerHourAndMinute(context);
		setView(mDateTimePicker, 0, 0, 0, 0);
		// Copies all five reported fields into mDate and then retitles, so after any change mDate
		// matches the picker.
		mDateTimePicker
				.setOnDateTimeChangedListener(new DateTimePickerHourAndMinute.OnDateTimeChangedListener() {
					@Override
					public void onDateTimeChanged(
							DateTimePickerHourAndMinute view, int year,
							int month, int dayOfMonth, int hourOfDay, int minute) {
						mDate.set(Calendar.YEAR, year);
						mDate.set(Calendar.MONTH, month);
						mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mDate.set(Calendar.MINUTE, minute);
						updateTitle(mDate.getTimeInMillis());
					}
				});
		mDate.setTimeInMillis(date);
		mDate.set(Calendar.SECOND, 0);
		mDateTimePicker.setCurrentDate(mDate.getTimeInMillis());
		setButton(btok, this);
		// Cancel has no listener, so onClick, and with it the callback, runs only for the OK
		// button.
		setButton2(btCancel,(DialogInterface.OnClickListener)null);
		set24HourView(DateFormat.is24HourFormat(context));
		updateTitle(mDate.getTimeInMillis());
		
	}

	public void set24HourView(boolean is24HourView) {
		mIs24HourView = is24HourView;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	private void updateTitle(long date) {
		// 标题始终以 24 小时制显示时间
		int flag = DateUtils.FORMAT_SHOW_TIME;
		flag |= DateUtils.FORMAT_24HOUR;
		setTitle(DateUtils.formatDateTime(getContext(), date, flag));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mOnDateTimeSetListener != null) {
			// Values come from mDate, so if the picker never changed, this reports the time passed
			// to the constructor; for example, 14:05 gives 14 and 5.
			mOnDateTimeSetListener.OnDateTimeSet(this, mDate.get(Calendar.HOUR_OF_DAY),mDate.get(Calendar.MINUTE),which);
		}
	}

}
