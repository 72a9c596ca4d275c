/*
 * Opens the date and time pickers the forms use and puts the chosen value, as text, into the given
 * field after clearing that field's error. Every date picker goes through showDatePicker, which
 * sets the starting day, adds an optional lower bound and formats the result with the pattern the
 * caller passes, dmy or ymd from DateUtils.
 */
package com.renralor.technocode.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.interfaces.OnOk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of DateUtils (dmy, ymd, formateDate) plus the picker dialogs the forms open.
 * datePickerDialog and oneDayAheadDatePickerDialog write dd-MM-yyyy, datePickerDialog1 writes
 * yyyy-MM-dd and timePickerDialog writes 24-hour HH:mm.
 */
public class DateFormatUtils extends DateUtils {

    public static void datePickerDialog(View v, final EditText editText) {
        showDatePicker(v, 0, dmy, new OnOk() {
            @Override
            public void hereIsYouText(String text) {
                // Clearing the error first removes any validation message left from an earlier
                // empty field.
                editText.setError(null);
                editText.setText(text);
            }
        });
    }

    public static void datePickerDialog1(View v, final TextView textView) {
        showDatePicker(v, 0, ymd, new OnOk() {
            @Override
            public void hereIsYouText(String text) {
                textView.setError(null);
                textView.setText(text);
            }
        });
    }

    /**
     * Only days from tomorrow on can be picked.
     */
    public static void oneDayAheadDatePickerDialog(View v, final EditText editText) {
        Calendar tomorrow = Calendar.getInstance();
        // Adding one day keeps the current clock time, so a picker opened at 15:30 on the 9th gets
        // a lower bound of the 10th at 15:30.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        showDatePicker(v, tomorrow.getTimeInMillis(), dmy, new OnOk() {
            @Override
            public void hereIsYouText(String text) {
                editText.setError(null);
                editText.setText(text);
            }
        });
    }

    /**
     * Hands the picked day (dd-MM-yyyy) to onOk.
     */
    public static void testingDatePicker(View v, OnOk onOk) {
        // Works like datePickerDialog, but the caller's OnOk decides where the text goes.
        showDatePicker(v, 0, dmy, onOk);
    }

    public static void timePickerDialog(View v, final EditText editText) {
        final Calendar c = Calendar.getInstance();
        // The last argument, true, shows the clock in 24-hour form, which matches the HH:mm text
        // written below.
        new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                editText.setError(null);
                // %02d pads both parts, so hour 9 and minute 5 become 09:05; Locale.US keeps the
                // digits ASCII in any device language.
                editText.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    /**
     * Opens a date picker on the later of today and minDate (0 = no lower limit) and passes the
     * picked day, written with format, to onOk.
     */
    private static void showDatePicker(View v, long minDate, final String format, final OnOk onOk) {
        final Calendar c = Calendar.getInstance();
        // A minDate of 0 or less sets no start day, so the picker opens on today.
        if (minDate > 0) {
            c.setTimeInMillis(minDate);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // set changes only the year, month and day and keeps the current time of day;
                // month is zero-based as the picker gives it, so it is passed on unchanged.
                picked.set(year, month, dayOfMonth);
                onOk.hereIsYouText(new SimpleDateFormat(format, Locale.US).format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The lower bound can only be set through the dialog's DatePicker after the dialog is
        // built, and it is skipped when minDate is 0.
        if (minDate > 0) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        datePickerDialog.show();
    }
}
