package com.renralor.technocode.helper;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Fills the given EditText with the time the user picks from a 12-hour picker.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	EditText editText;
	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment.
	 */
	public TimePickerFragment()
	{

	}
	public TimePickerFragment(EditText editText)
	{
		this.editText=editText;
		Bundle args = new Bundle();
		args.putInt("edit_text_id", editText.getId());
		setArguments(args);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Re-created by the framework, the fragment finds its EditText again by the id it kept
		if (editText == null && getArguments() != null) {
			editText = getActivity().findViewById(getArguments().getInt("edit_text_id"));
		}
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY runs 0 to 23, and the picker starts from the current time.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(),
				TimePickerDialog.THEME_HOLO_LIGHT, this, hour, minute, false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Hours 12 to 23 are PM; 0 to 11 are AM.
		String am_pm = (hourOfDay > 11) ? "PM" : "AM";
		// For example, 13 becomes 1 and 12 becomes 0, which the next step turns into 12.
		hourOfDay = hourOfDay > 11 ? hourOfDay - 12 : hourOfDay;
		// 12-hour clock shows noon and midnight as 12
		if (hourOfDay == 0) {
			hourOfDay = 12;
		}
		// The minute is not zero-padded, so 17:05 shows as "5 : 5 : PM".
		editText.setText(hourOfDay+" : "+minute+" : "+am_pm);
	}
}
