// Stand-in for RackMonthPicker (not served here): called with the picked month.
package com.rackspira.kristiawan.rackmonthpicker.listener;

public interface DateMonthDialogListener {
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
