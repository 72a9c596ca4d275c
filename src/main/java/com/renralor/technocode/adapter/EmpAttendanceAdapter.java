/*
 * Lets the user enter in and out times for each employee in a list. Tapping a time field opens a
 * 12-hour TimePickerDialog, and setTime turns the picked time into text such as 9:05 AM. Text
 * watchers on both fields build a Timing from the employee's id and the two times. They store it
 * in the static map under the row's position, where it outlives the adapter and is shared by every
 * instance. Binding reads the map back, so recycled rows show the right times.
 */
package com.renralor.technocode.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renralor.technocode.R;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.Timing;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class EmpAttendanceAdapter extends RecyclerView.Adapter<EmpAttendanceAdapter.MyViewHolder> {
    /**
     * The TreeMap sorts its String keys as text, so position "10" comes before "2". Entries exist
     * only for rows with both times filled.
     */
    public static Map<String, Object> map = new TreeMap<String, Object>();
    /**
     * The pickers open at hour and minutes. Neither is assigned anywhere in this class, so both
     * stay 0 and each dialog starts at 12:00 AM.
     */
    int hour, minutes;
    Context mContext;
    View.OnClickListener listener;
    String TAG = "EmpAttendanceAdapter";
    private ArrayList<Employee> employeeArrayList;

    public EmpAttendanceAdapter(Context mContext, ArrayList<Employee> employeeArrayList, View.OnClickListener listener) {
        this.mContext = mContext;
        this.employeeArrayList = employeeArrayList;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowin, parent, false);

        return new EmpAttendanceAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Employee employee = employeeArrayList.get(position);
        String name = employee.fname + " " + employee.lname;


        holder.tvName.setText(name);
        // A reused holder shows this row's stored times, or none, not the last row's.
        Timing stored = (Timing) map.get(String.valueOf(position));
        holder.etInTime.setText(stored == null ? "" : stored.getInTime());
        holder.etOutTime.setText(stored == null ? "" : stored.getOutTime());

        // Stores a Timing (with the employee's id) only once both fields are non-empty. The key is
        // the holder's current adapter position as text, not a field of Employee.
        holder.etOutTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position is read when the text changes, not captured at bind, so the entry
                // follows the row the holder shows now.
                String positionKey = String.valueOf(holder.getAdapterPosition());
                String userInTime = holder.etInTime.getText().toString();
                String userOutTime = holder.etOutTime.getText().toString();

                // Editing only one field, or clearing one, stores nothing and leaves any earlier
                // entry for this row in place.
                if (!TextUtils.isEmpty(userInTime) && !TextUtils.isEmpty(userOutTime)) {

                    // The Timing carries the employee's stringId, so each entry names its employee
                    // even though the key is only a row index.
                    Timing timing = new Timing(employeeArrayList.get(holder.getAdapterPosition()).stringId, userInTime, userOutTime);
                    putInMap(positionKey, timing);
                }

            }
        });

        // The same rule applies as for the out-time watcher, so the order in which the two times
        // are filled does not matter.
        holder.etInTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String positionKey = String.valueOf(holder.getAdapterPosition());
                String userInTime = holder.etInTime.getText().toString();
                String userOutTime = holder.etOutTime.getText().toString();

                if (!TextUtils.isEmpty(userInTime) && !TextUtils.isEmpty(userOutTime)) {
                    Timing timing = new Timing(employeeArrayList.get(holder.getAdapterPosition()).stringId, userInTime, userOutTime);
                    putInMap(positionKey, timing);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // employeeArrayList must be non-null here, since there is no null check.
        return employeeArrayList.size();
    }

    // Formats a 24-hour time as "h:mm AM/PM"
    public String setTime(int hourOfDay, int minute) {
        String amPm;
        String ftime;
        // Worked cases: 0:05 gives 12:05 AM, 12:30 gives 12:30 PM, 15:07 gives 3:07 PM and 9:00
        // gives 9:00 AM.
        if (hourOfDay > 12) {
            hourOfDay -= 12;
            amPm = "PM";
        } else if (hourOfDay == 0) {
            hourOfDay += 12;
            amPm = "AM";
        } else if (hourOfDay == 12)
            amPm = "PM";
        else
            amPm = "AM";

        String minutes = "";
        // Single-digit minutes are padded, so 7 becomes 07; hours are not padded.
        if (minute < 10)
            minutes = "0" + minute;
        else
            minutes = String.valueOf(minute);

        ftime = hourOfDay + ":" + minutes + " " + amPm;

        return ftime;

    }

    public void putInMap(String positionKey, Object timing) {
        try {
            // Any earlier Timing under the same key is replaced, so each row keeps only its latest
            // pair of times. Exceptions are caught and not rethrown.
            if (map.containsKey(positionKey))
                map.remove(positionKey);

            map.put(positionKey, timing);
            Log.e("map",map.toString());

        } catch (Exception e) {
            e.getMessage();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public EditText etInTime, etOutTime;
        public TextView tvName;


        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            etInTime = view.findViewById(R.id.etInTime);
            etOutTime = view.findViewById(R.id.etOutTime);

            etInTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String reqTime = setTime(selectedHour, selectedMinute);
                            etInTime.setText(reqTime);
                        }
                    }, hour, minutes, false);
                    mTimePicker.show();
                }
            });

            etOutTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String reqTime = setTime(selectedHour, selectedMinute);
                            etOutTime.setText(reqTime);
                        }
                    }, hour, minutes, false);
                    mTimePicker.show();

                }
            });


        }
    }
}
