/*
 * Builds a dialog in code holding a DatePicker, a TimePicker and Set and Cancel buttons, starting
 * from the picker's own Calendar. Set writes the chosen values back into that Calendar and derives
 * every listener argument from it; Cancel only dismisses the dialog and calls onCancel.
 * set24HourFormat and setDate must be called before showDialog to take effect.
 */
package com.zenredex.dubai.helper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog that picks a date and a time together and hands them to the listener, in the many forms
 * callers print them in (monthNumber counts from 0, like Calendar.MONTH).
 */
public class CustomDateTimePicker {

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
                   int hour24, int hour12, int min, int sec, String AM_PM);

        void onCancel();
    }

    private final Activity activity;
    private final ICustomDateTimeListener listener;
    /**
     * Starts at the current time. Each Set updates this same instance and passes it to the
     * listener, so the calendar the listener received changes on a later Set.
     */
    private final Calendar calendar = Calendar.getInstance();
    private boolean is24HourFormat;

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void set24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
    }

    public void setDate(Calendar calendar) {
        // Copies only the instant, so later changes to the caller's Calendar do not reach the
        // picker.
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(is24HourFormat);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        Button set = new Button(activity);
        set.setText("Set");
        set.setOnClickListener(v -> {
            // DatePicker months count from 0, like Calendar's, so they pass straight through;
            // seconds are always set to 0.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            // Dismissed before the listener runs, so the dialog passed on is already closed.
            dialog.dismiss();
            int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
            Date date = calendar.getTime();
            // hour12 maps 0 to 12 AM, 12 to 12 PM and 13 to 1 PM; month and weekday names come in
            // the default locale.
            listener.onSet(dialog, calendar, date, calendar.get(Calendar.YEAR), new SimpleDateFormat("MMMM").format(date),
                    new SimpleDateFormat("MMM").format(date), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date), hour24,
                    hour24 % 12 == 0 ? 12 : hour24 % 12, calendar.get(Calendar.MINUTE), 0, hour24 < 12 ? "AM" : "PM");
        });
        Button cancel = new Button(activity);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(set);
        layout.addView(cancel);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        dialog.setContentView(scroll);
        dialog.show();
    }
}
