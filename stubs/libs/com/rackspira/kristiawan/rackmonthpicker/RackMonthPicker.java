// Stand-in for RackMonthPicker (not served here): a small working replacement, a dialog with a
// month and a year wheel that reports the month's number, first and last day, year and label.
package com.rackspira.kristiawan.rackmonthpicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class RackMonthPicker {
    private final Activity activity;
    private Locale locale = Locale.getDefault();
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int colorRes;
    private DateMonthDialogListener positiveListener;
    private OnCancelMonthDialogListener negativeListener;

    public RackMonthPicker(Activity activity) {
        this.activity = activity;
    }

    public RackMonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public RackMonthPicker setSelectedMonth(int month) {
        this.month = month;
        return this;
    }

    public RackMonthPicker setSelectedYear(int year) {
        this.year = year;
        return this;
    }

    public RackMonthPicker setColorTheme(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        final String[] names = new DateFormatSymbols(locale).getMonths();
        final NumberPicker monthWheel = new NumberPicker(activity);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setDisplayedValues(java.util.Arrays.copyOf(names, 12));
        monthWheel.setValue(month);
        final NumberPicker yearWheel = new NumberPicker(activity);
        yearWheel.setMinValue(year - 50);
        yearWheel.setMaxValue(year + 50);
        yearWheel.setValue(year);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.addView(monthWheel);
        wheels.addView(yearWheel);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(wheels)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (colorRes != 0) {
                    int color = ContextCompat.getColor(activity, colorRes);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                }
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    month = monthWheel.getValue();
                    year = yearWheel.getValue();
                    Calendar c = Calendar.getInstance();
                    c.set(year, month - 1, 1);
                    dialog.dismiss();
                    if (positiveListener != null)
                        positiveListener.onDateMonth(month, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), year,
                                names[month - 1] + ", " + year);
                });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (negativeListener != null) negativeListener.onCancel(dialog);
                    else dialog.dismiss();
                });
            }
        });
        dialog.show();
    }
}
