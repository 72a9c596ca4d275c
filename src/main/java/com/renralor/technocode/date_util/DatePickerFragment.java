/*
 * Shows a date dialog that opens on today's date and, once the user picks a date, writes it as
 * dd-MM-yyyy into the activity's etDateAssigned field, clearing any error shown there. The
 * fragment is the dialog's own listener, so the choice comes back through onDateSet.
 */
package com.renralor.technocode.date_util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import com.renralor.technocode.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    String monthsValue,dayValue;

    public DatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        Log.e("month", String.valueOf(month));
        final int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // The picker counts months from 0, so one is added before padding; month 2 and day 5
        // become "03" and "05", giving 05-03 then the year.
        monthsValue = (String.valueOf(month+1));
        dayValue = String.valueOf(day);
        if (month + 1 < 10)
            monthsValue = "0" + monthsValue;
        if (day < 10)
            dayValue = "0" + dayValue;

        EditText et = (EditText) getActivity().findViewById(R.id.etDateAssigned);
        et.setError(null);
        // The year is read from the picker view, not from the year argument.
        et.setText(dayValue+"-"+ monthsValue + "-" + view.getYear());

    }
}
