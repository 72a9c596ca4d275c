/*
 * Binds timesheet entries to approval cards in a RecyclerView, showing each entry's file names,
 * date, times, employee, description and a price worked out from its total time and rate. Accept
 * and reject buttons hold the row position as a tag and share one click listener passed in by the
 * caller. Tapping the edit icon enables the row's fields and attaches date and time pickers, which
 * write the picked times into the row's TimeSheetModel. The save icon checks that the end time is
 * after the start time, then POSTs the row's values through the shared Volley queue. When a
 * response arrives, the row goes back to read-only.
 */
package com.renralor.technocode.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.TimeSheetModel;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalTime;

public class ViewApproveTaskAdapter extends RecyclerView.Adapter<ViewApproveTaskAdapter.MyViewHolder> {
    String TAG = "ViewApproveTaskAdapter";
    Context mContext;
    /**
     * The caller's list is kept by reference, so the positions stored as button tags index into
     * the same list the caller's click listener can read.
     */
    ArrayList<TimeSheetModel> timeSheetModels;
    /**
     * One listener serves the accept and reject buttons of every row; it can tell rows apart by
     * the R.string.btn_pos tag, which holds the adapter position at bind time.
     */
    View.OnClickListener listener;

    public ViewApproveTaskAdapter(Context mContext, ArrayList<TimeSheetModel> timeSheetModels, View.OnClickListener listener) {
        this.mContext = mContext;
        this.timeSheetModels = timeSheetModels;
        this.listener = listener;
    }

    @Override
    public ViewApproveTaskAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_report_view, parent, false);
        ViewApproveTaskAdapter.MyViewHolder viewHolder = new ViewApproveTaskAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewApproveTaskAdapter.MyViewHolder myViewHolder, int i) {
        try {
            // Any exception during binding, such as a non-numeric price or a total time without a
            // colon, is caught at the end of the method and leaves the row partly filled.
            final TimeSheetModel item = timeSheetModels.get(i);
            // Commas in the stored file name are shown as line breaks. The edited text is later
            // sent with those line breaks turned back into commas.
            myViewHolder.mfile.setText(item.getFile_name().replace(",", "\n"));
            myViewHolder.project.setText(item.getPname());
            myViewHolder.mdate.setText(item.getTask_date());
            myViewHolder.mtime.setText(item.getTotal_time());
            myViewHolder.mstart_time.setText("Start Time: " + item.getStart_time());
            myViewHolder.mend_time.setText("End Time: " + item.getEnd_time());
            myViewHolder.mdescription.setText("Description: " + item.getDescription());
            myViewHolder.emp.setText("Employee Name: " + item.getFname() + " " + item.getLname());
            // A price sent as the literal text "null" is treated as a rate of 0, so parseDouble
            // does not throw and the total shows 0.0.
            String price = item.getPrice().equals("null") ? "0" : item.getPrice();
            String totalPrice = calculatePrice(item.getTotal_time(), Double.parseDouble(price));
            myViewHolder.tvprice.setText("Total Price:  ₹ " + totalPrice);

            // Even positions get white cards and odd positions the tinted colour, so rows
            // alternate.
            if (i % 2 == 0) {
                myViewHolder.root.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                myViewHolder.root.setCardBackgroundColor(Color.parseColor("#FFFAF8FD"));
            }

            // The tag is the position at bind time; if rows are inserted or removed without
            // rebinding, the tag no longer matches the list index.
            myViewHolder.btnAccept.setTag(R.string.btn_pos, i);
            myViewHolder.btnAccept.setOnClickListener(listener);

            myViewHolder.btnReject.setTag(R.string.btn_pos, i);
            myViewHolder.btnReject.setOnClickListener(listener);

            // Set again on every bind, so a recycled holder edits the item of its current position
            // rather than an earlier one.
            myViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListeners(myViewHolder, item);
                }
            });

            myViewHolder.ivSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compares the times stored in the model, which the pickers update, not the
                    // prefixed view text. For example, start 09:30 and end 09:15 gives false, so
                    // nothing is sent and an error is shown on the end-time view.
                    boolean isTrue = timeComparison(item.getStart_time(), item.getEnd_time());
                    if (isTrue) {
                        hitVolleyApi(mContext, myViewHolder.ivEdit, myViewHolder.ivSave, item, myViewHolder.mfile, myViewHolder.mdescription, myViewHolder.mstart_time, myViewHolder.mend_time, myViewHolder.mdate);
                    } else {
                        myViewHolder.mend_time.setError("End Time should be greater than Start time");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the update POST. Volley calls getParams when it sends the request, so the view text
     * is read at send time, not when save is tapped.
     */
    private void hitVolleyApi(final Context context, final ImageView ivEdit, final ImageView ivSave, final TimeSheetModel item, final EditText file_name, final TextView description, final TextView start_time, final TextView end_time, final TextView task_date) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.add_client_task_update,
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onResponse(String response) {
                        try {
                            // Only a successful response returns the row to read-only with the
                            // edit icon showing; on an error the row stays editable with save
                            // visible.
                            ivEdit.setVisibility(View.VISIBLE);
                            ivSave.setVisibility(View.GONE);
                            file_name.setEnabled(false);
                            description.setEnabled(false);
                            start_time.setEnabled(false);
                            end_time.setEnabled(false);
                            task_date.setEnabled(false);
                            // The server's response body is shown as the toast text.
                            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This row's own values: its description text without the display prefix, and the
                // times its pickers wrote into its model.
                params.put("record_id", item.getId());
                // Reverses the bind-time display, so "a.pdf\nb.pdf" is sent as "a.pdf,b.pdf".
                params.put("file_name", file_name.getText().toString().replace("\n", ","));
                // Removes the "Description: " prefix added at bind time, only once and only at the
                // very start.
                params.put("description", description.getText().toString().replaceFirst("^Description: ", ""));
                // Times come from the model because the time views carry "Start Time: "/"End Time:
                // " prefixes.
                params.put("start_time", item.getStart_time());
                params.put("end_time", item.getEnd_time());
                params.put("task_date", task_date.getText().toString());
                return params;
            }
        };
        // Queued on the app-wide Volley queue obtained from the singleton.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    @Override
    public int getItemCount() {
        return timeSheetModels.size();
    }

    /**
     * Converts an "H:M" duration to minutes and charges rate/60 per minute. For example, "2:30" at
     * rate 120 gives 150 minutes × 2.0 = 300.0, returned as "300.0". The result is not rounded, so
     * some rates show long decimals. Input without a colon or with non-integer parts throws.
     */
    public String calculatePrice(String time, double rate) {
        String[] parts = time.split(":");
        String hours = parts[0];
        String minutes = parts[1];
        double hourMinutes = Integer.parseInt(hours) * 60;
        double total = hourMinutes + (Integer.parseInt(minutes));
        double price = (rate / 60) * total;
        String returnString = String.valueOf(price);
        return returnString;
    }

    /**
     * Caches the card's child views so binding skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mdate, mtime, mstart_time, mend_time, mdescription, mSNo, project, emp, tvprice;
        ImageView ivEdit, ivSave;
        LinearLayout llData, root1;
        EditText mfile;
        CardView root;
        Button btnAccept,btnReject;

        public MyViewHolder(View view) {
            super(view);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            ivSave = (ImageView) view.findViewById(R.id.ivSave);
            btnAccept = (Button) view.findViewById(R.id.btnAccept);
            btnReject = (Button) view.findViewById(R.id.btnReject);
            project = (TextView) view.findViewById(R.id.project);
            tvprice = (TextView) view.findViewById(R.id.price);
            mfile = (EditText) view.findViewById(R.id.file);
            mdate = (TextView) view.findViewById(R.id.date);
            mtime = (TextView) view.findViewById(R.id.time);
            emp = (TextView) view.findViewById(R.id.emp);
            mdescription = (TextView) view.findViewById(R.id.description);
            mend_time = (TextView) view.findViewById(R.id.end_time);
            mstart_time = (TextView) view.findViewById(R.id.start_time);
            llData = (LinearLayout) view.findViewById(R.id.llData);
            root = (CardView) view.findViewById(R.id.root);
        }
    }

    /**
     * Puts the row into edit mode by enabling its fields and swapping the edit icon for save. The
     * date and time pickers are attached only here, so they respond only after edit has been
     * tapped.
     */
    private void onClickListeners(MyViewHolder holder, TimeSheetModel item) {
        holder.mfile.setEnabled(true);
        holder.mfile.setEnabled(true);
        holder.mdescription.setEnabled(true);
        holder.mstart_time.setEnabled(true);
        holder.mend_time.setEnabled(true);
        holder.mdate.setEnabled(true);
        holder.ivSave.setVisibility(View.VISIBLE);
        holder.ivEdit.setVisibility(View.GONE);

        holder.mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is written into mdate's text, which getParams sends as
                // task_date.
                DateFormatUtils.datePickerDialog1(v, holder.mdate);
            }
        });

        holder.mstart_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog(v, holder.mstart_time, "Start Time: ", item);
            }
        });
        holder.mend_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog1(v, holder.mend_time, "End Time: ", item);
            }
        });
    }

    /**
     * Parses both strings as Joda LocalTime. Equal times return false, so a zero-length entry is
     * rejected. A string the parser cannot read throws from here.
     */
    private boolean timeComparison(String startTime, String endTime) {
        LocalTime start = LocalTime.parse(startTime);
        LocalTime end = LocalTime.parse(endTime);
        return end.isAfter(start);
    }

    /**
     * The dialog does not block, so this returns null before the user picks a time. Results reach
     * the caller only through the model and the view.
     */
    public static String timePickerDialog(View v, TextView editText, final String name, final TimeSheetModel item) {
        // A one-element array lets the anonymous listener assign a value, because captured locals
        // must be effectively final.
        final String[] initialTImeSet = {null};
        // Get Current Time
        TimePickerDialog timePickerDialog;
        final Calendar c = Calendar.getInstance();
        // The dialog opens at the current time and uses 24-hour mode (the true argument below).
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        timePickerDialog = new TimePickerDialog(v.getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Hours and minutes are joined without zero padding, so 9 and 5 become
                        // "9:5"; this is the value stored in the model and later parsed by
                        // timeComparison and sent to the server.
                        editText.setText(hourOfDay + ":" + minute);
                        initialTImeSet[0] = hourOfDay + ":" + minute;
                        item.setStart_time(hourOfDay + ":" + minute);
                        editText.setText("Start Time: " + initialTImeSet[0]);
                    }
                }, mHour, mMinute, true);
        timePickerDialog.show();
        return initialTImeSet[0];
    }

    /**
     * The end-time twin of timePickerDialog. It writes the end time to the model and the view, and
     * it also returns null.
     */
    public static String timePickerDialog1(View v, TextView editText, final String name, final TimeSheetModel item) {
        // Same flow as timePickerDialog, but the picked time is stored as the model's end time.
        final String[] initialTImeSet = {null};
        // Get Current Time
        TimePickerDialog timePickerDialog;
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        timePickerDialog = new TimePickerDialog(v.getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        editText.setText(hourOfDay + ":" + minute);
                        initialTImeSet[0] = hourOfDay + ":" + minute;
                        // Stored unpadded like the start time, e.g. 17 and 0 becomes "17:0".
                        item.setEnd_time(hourOfDay + ":" + minute);
                        editText.setText("End Time: " + initialTImeSet[0]);
                    }
                }, mHour, mMinute, true);
        timePickerDialog.show();
        return initialTImeSet[0];
    }

}
