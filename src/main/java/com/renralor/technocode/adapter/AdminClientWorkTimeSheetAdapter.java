/*
 * Shows a client's timesheet as a RecyclerView list in which header items split task rows into
 * sections. When a header binds, it walks forward over its own rows, adding their "hours:minutes"
 * times through addTime into the shared hr/min fields and pricing the running total with
 * calculatePrice. Each task row is priced on its own the same way. Tapping a header whose title
 * contains the character 0 opens a Complete/Delete sheet. Choosing Complete posts the record
 * through Volley and, when a reply arrives, asks the hosting AdminClientWorkTimeSheet screen to
 * reload this adapter's client.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.AdminClientWorkTimeSheet;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.GroupTitleModel;
import com.renralor.technocode.models.ItemInterface;
import com.renralor.technocode.models.TimeSheetModel;
import com.renralor.technocode.volley.VolleySingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminClientWorkTimeSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Flat list that mixes GroupTitleModel headers with TimeSheetModel rows. A header's rows are
     * the items after it, up to the next header. The casts in binding rely on isSection being true
     * exactly for GroupTitleModel items.
     */
    ArrayList<ItemInterface> mUsersAndSectionList;
    WeakReference<Context> mContextWeakReference;

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder uses it to pick the
     * header or row layout.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    /**
     * Serial number shown in each row: the count of content rows up to and including its
     * position, worked out again on every bind.
     */
    int count = 1;

    /**
     * The most recently bound header and its item. The header's total is worked out from its own
     * rows when it binds, whatever order the rows bind in.
     */
    SectionViewHolder sectionViewHolder = null;
    GroupTitleModel sectionItem = null;
    ArrayList<TimeSheetModel> filtered_lis1t = new ArrayList<>();
    public ArrayList<String> filter_data_list = new ArrayList<>();
    /**
     * Label of the item last picked in the action sheet; it stays empty until the first pick.
     */
    String actionType = "";
    /**
     * Passed to prepareData after a completion so the screen reloads the same client.
     */
    String client_id;
    /**
     * Running hours and minutes for the current section. They are reset when a header binds and
     * increased by addTime for each of its rows.
     */
    int hr = 0, min = 0;

    public AdminClientWorkTimeSheetAdapter(ArrayList<ItemInterface> mUsersAndSectionList, Context context, String client_id) {
        this.mUsersAndSectionList = mUsersAndSectionList;
        this.client_id = client_id;
        mContextWeakReference = new WeakReference<>(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // This can be null once the context has been released; MyViewHolder ignores its context
        // argument.
        final Context context = mContextWeakReference.get();
        if (viewType == SECTION_VIEW) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        if (mUsersAndSectionList.get(position).isSection()) {
            return SECTION_VIEW;
        } else {
            return CONTENT_VIEW;
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout llSectionHead;

        public SectionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_group_title);
            llSectionHead = (LinearLayout) view.findViewById(R.id.llSectionHead);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mSNo, mfile, mdate, mtime, mstart_time, mend_time, mdescription, emp, tvprice;
        LinearLayout llData, root;

        public MyViewHolder(View view, Context context) {
            super(view);
            mSNo = view.findViewById(R.id.sNo);
            tvprice = view.findViewById(R.id.price);
            mfile = view.findViewById(R.id.file);
            mdate = view.findViewById(R.id.date);
            mtime = view.findViewById(R.id.time);
            emp = view.findViewById(R.id.emp);
            mdescription = view.findViewById(R.id.description);
            mend_time = view.findViewById(R.id.end_time);
            mstart_time = view.findViewById(R.id.start_time);
            llData = view.findViewById(R.id.llData);
            root = view.findViewById(R.id.root);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final Context context = mContextWeakReference.get();
            // Once the context has been released, the holder is left exactly as it was.
            if (context == null)
                return;
            if (getItemViewType(position) == SECTION_VIEW) {
                // Resetting here means a rebound header sums its rows again from zero rather than
                // adding onto its previous total.
                hr = 0;
                min = 0;
                sectionViewHolder = (SectionViewHolder) holder;
                sectionItem = (GroupTitleModel) mUsersAndSectionList.get(position);
                // This text stays only when the section has no rows, because the loop below
                // overwrites it.
                sectionViewHolder.title.setText(sectionItem.title.replace("_", " ").toUpperCase());
                // Adds each of this section's rows to the total, then prices the whole total at the
                // row's rate; the header ends with its last row's figures.
                for (int i = position + 1; i < mUsersAndSectionList.size() && !mUsersAndSectionList.get(i).isSection(); i++) {
                    TimeSheetModel timeSheetModel = (TimeSheetModel) mUsersAndSectionList.get(i);
                    // Example with rows "1:50" at price 100 and "2:30" at price 120. The first
                    // pass gives "1:50" and 183.33…. The second gives "4:20", which is priced at
                    // the second row's rate: 260 minutes × 2 = 520.0.
                    String sec_time = addTime(timeSheetModel.getTotal_time());
                    String sec_amount = calculatePrice(sec_time, Double.parseDouble(timeSheetModel.getPrice()));
                    sectionViewHolder.title.setText(timeSheetModel.getPname() + " ( " + sec_time + " hr )\n Total Price: \u20B9 " + sec_amount);
                }
                // A title containing the character 0 gets the grey background, and it is the only
                // case where tapping the header opens the action sheet. Any other title is green
                // and ignores taps.
                if (sectionItem.title.toUpperCase().contains("0"))
                    sectionViewHolder.llSectionHead.setBackgroundColor(Color.parseColor("#A19E9E"));
                else
                    sectionViewHolder.llSectionHead.setBackgroundColor(Color.parseColor("#689f38"));
                sectionViewHolder.llSectionHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read again at tap time from the position captured when this
                        // header was bound.
                        GroupTitleModel groupTitleModel = (GroupTitleModel) mUsersAndSectionList.get(position);
                        if (groupTitleModel.title.toUpperCase().contains("0")) {
                            // The id is uppercased here, and later trimmed and shortened by one
                            // character in getParams.
                            String section_id = groupTitleModel.id.toUpperCase();
                            actionAlertDialog(section_id, "", context);
                        }
                    }
                });
            } else {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                TimeSheetModel timeSheetModel = (TimeSheetModel) mUsersAndSectionList.get(position);
                // The count is rebuilt by scanning from the start and skipping headers. For
                // [header, row, row, header, row], position 4 gives 3.
                count = 0;
                for (int i = 0; i <= position; i++)
                    if (!mUsersAndSectionList.get(i).isSection())
                        count++;
                myViewHolder.mSNo.setText(String.valueOf(count));
                myViewHolder.mfile.setText(timeSheetModel.getFile_name());
                myViewHolder.mdate.setText(timeSheetModel.getTask_date());
                myViewHolder.mtime.setText(timeSheetModel.getTotal_time());
                myViewHolder.mstart_time.setText("Start Time: " + timeSheetModel.getStart_time());
                myViewHolder.mend_time.setText("End Time: " + timeSheetModel.getEnd_time());
                myViewHolder.mdescription.setText("Description: " + timeSheetModel.getDescription());
                myViewHolder.emp.setText("Employee Name: " + timeSheetModel.getFname() + " " + timeSheetModel.getLname());
                double total = Double.parseDouble(timeSheetModel.getPrice());
                String sec_price = calculatePrice(timeSheetModel.getTotal_time(), total);
                myViewHolder.tvprice.setText("Total Price:  \u20B9 " + sec_price);
                // Collapsed on every bind so a recycled view does not keep the previous row's
                // details open.
                myViewHolder.llData.setVisibility(View.GONE);
                // Parity uses the flat position, headers included, so the shading follows list
                // position rather than the serial number.
                if (position % 2 == 1)
                    myViewHolder.root.setBackgroundColor(Color.parseColor("#FFFFFF"));
                else
                    myViewHolder.root.setBackgroundColor(Color.parseColor("#FFFAF8FD"));
                // Tapping a row toggles its detail section.
                myViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myViewHolder.llData.getVisibility() == View.VISIBLE)
                            myViewHolder.llData.setVisibility(View.GONE);
                        else
                            myViewHolder.llData.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mUsersAndSectionList.size();


    }

    /**
     * Adds an "H:M" time to the running hr/min and returns the new total. Minutes carry into
     * hours: with hr=1 and min=50, adding "2:30" gives sum_mm 80, so the result is hr 4, min 20,
     * returned as "4:20".
     */
    public String addTime(String time) {
        String total_time = null;
        String[] parts = new String[0];
        try {
            parts = time.split(":");
            int sum_hr = hr + (Integer.parseInt(parts[0]));
            int sum_mm = min + (Integer.parseInt(parts[1]));
            hr = sum_hr + (sum_mm / 60);//for minute to hour;
            min = sum_mm % 60;//for left minute in hour;
            // Minutes are not zero-padded, so 4 hours 5 minutes comes out as "4:5". calculatePrice
            // parses that form correctly.
            total_time = hr + ":" + min;
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        return total_time;
    }

    /**
     * Converts "H:M" to minutes and charges price per hour pro rata. "2:30" at 120 gives 150
     * minutes × 2 = 300.0, returned in String.valueOf form with no rounding.
     */
    public String calculatePrice(String time, double price) {
        String[] parts = time.split(":");
        double total = 0;
        double tp = 0;
        total = Integer.parseInt(parts[0]) * 60;
        total = total + Integer.parseInt(parts[1]);
        tp = (price / 60) * total;
        return String.valueOf(tp);
    }

    /**
     * show does not wait for a choice, so the returned value is actionType as it stood before this
     * pick: an earlier choice, or "" at first.
     */
    public String actionAlertDialog(final String id, final String description, final Context context) {

        AlertDialog.Builder actionSheet = new AlertDialog.Builder(context);
        final String[] values = new String[]{"Complete", "Delete"};
        actionSheet.setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final List<String> valuesList = Arrays.asList(values);
                // "Delete" reaches the empty default branch, so only "Complete" leads to a
                // request.
                actionType = valuesList.get(which);
                switch (actionType) {
                    case "Complete":
                        // "1" is sent as complete_status.
                        updateDialog(id.trim(), description, "1", context);
                        break;
                    default:
                }
            }
        });
        actionSheet.show();
        return actionType;
    }

    /**
     * Posts a completion for one record. On any reply, the raw response text is shown as a toast
     * and the hosting screen reloads.
     */
    private void updateDialog(final String id, final String description, final String complete_status, final Context context) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.add_client_task_complete,
                new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                            // The reload happens only when the context is an
                            // AdminClientWorkTimeSheet; other hosts just see the toast.
                            if (context instanceof AdminClientWorkTimeSheet) {
                                ((AdminClientWorkTimeSheet) context).prepareData(client_id);
                            }
                        } catch (Exception ex) {
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error, timeouts included, is dropped without telling the user.
                        if (error instanceof TimeoutError) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id's last character is cut off before sending, so "AB12" is sent as "AB1".
                // An empty id makes substring throw StringIndexOutOfBoundsException when the
                // request body is built.
                params.put("record_id", id.substring(0, (id.length() - 1)));
                params.put("complete_status", complete_status);
                return params;
            }
        };
        // Each call goes through the app's one request queue.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }
}
