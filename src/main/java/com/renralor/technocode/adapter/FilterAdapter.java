/*
 * Binds a mixed list of ItemInterface entries to two row layouts chosen by each entry's isSection
 * flag: section entries are cast to GroupTitleModel and the rest to TimeSheetModel. Binding a
 * section row walks forward through the entries after it until the next section. It feeds each
 * row's "h:m" time into addTime, which keeps the running total in the hr and min fields, and
 * prices that total with calculatePrice. Binding a content row fills its details, prices its own
 * time and numbers it by scanning the list from the start. Only the section path touches hr and
 * min, and it must zero them before its first addTime call, since addTime adds onto whatever they
 * hold.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.GroupTitleModel;
import com.renralor.technocode.models.ItemInterface;
import com.renralor.technocode.models.TimeSheetModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows a flat list where section rows (isSection true) come before their timesheet rows. Each
 * section header shows the total time and price of its own rows.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; SECTION_VIEW picks the row_title layout and CONTENT_VIEW picks
     * listview_row.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    /**
     * Serial number for content rows: the count of content rows up to and including the row's
     * position, worked out again on every bind, so a rebound row keeps its number.
     */
    int count = 1;
    /**
     * Holder and model of the section row bound most recently; both are overwritten on every
     * section bind and read only within that bind.
     */
    SectionViewHolder sectionViewHolder = null;
    GroupTitleModel sectionItem = null;
    ArrayList<TimeSheetModel> filtered_lis1t = new ArrayList<>();
    public ArrayList<String> filter_data_list = new ArrayList<>();
    ArrayList<ItemInterface> mUsersAndSectionList;
    /**
     * Held weakly so the adapter does not keep the Context alive; get() returns null once it has
     * been collected, which onBindViewHolder checks.
     */
    WeakReference<Context> mContextWeakReference;
    /**
     * Running hours and minutes of the current section. They are zeroed when a section row binds
     * and advanced by addTime for each of its content rows.
     */
    int hr,min;



    /**
     * Starts the running total at 0:0 and keeps the given list object itself, so changes the
     * caller makes to that list are what later binds read.
     */
    public FilterAdapter(ArrayList<ItemInterface> usersAndStringsList, Context context)

    {
        min = 0;
        hr =0;
        this.mUsersAndSectionList = usersAndStringsList;
        this.mContextWeakReference = new WeakReference<Context>(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // May be null if the Context was collected; it is passed on to MyViewHolder, whose
        // constructor does not read it.
        Context context = mContextWeakReference.get();



        if (viewType == SECTION_VIEW) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title, parent, false));
        }

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per position from the entry's own flag, so section and content entries may sit
        // anywhere in the list.
        if (mUsersAndSectionList.get(position).isSection()) {
            return SECTION_VIEW;
        }

        return CONTENT_VIEW;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {

            Context context = mContextWeakReference.get();

            // Leaves the row unbound when the Context is gone; nothing after this check reads
            // context.
            if (context == null) return;

            if (getItemViewType(position) == SECTION_VIEW) {

                // Restart the section total, then add up this section's own content rows below.
                hr = 0;
                min =0;
                sectionViewHolder = (SectionViewHolder) holder;
                sectionItem = (GroupTitleModel) mUsersAndSectionList.get(position);

                String title = sectionItem.title;
                // For example a title "site_build" shows as "SITE BUILD"; this text stays only
                // when no content entry follows before the next section, because the loop below
                // replaces it.
                title = title.replace("_"," ");

                sectionViewHolder.title.setText(title.toUpperCase());

                // Adds each row's time to the section total, e.g. 1:45 plus "0:30" gives "2:15",
                // and prices it at the row's rate; the header ends with its last row's figures.
                for (int i = position + 1; i < mUsersAndSectionList.size() && !mUsersAndSectionList.get(i).isSection(); i++) {
                    TimeSheetModel timeSheetModel = (TimeSheetModel) mUsersAndSectionList.get(i);
                    String total_time = addTime(timeSheetModel.getTotal_time());
                    // A price that is not a number throws NumberFormatException, caught at the end
                    // of the method, so the header keeps whatever text it had last.
                    double total_price = Double.parseDouble(timeSheetModel.getPrice());
                    // Prices the running total at this row's rate, not the sum of each row's own
                    // price: a total of "2:15" at rate 120 gives "270.0".
                    String total_price_value = calculatePrice(total_time,total_price);
                    sectionViewHolder.title.setText(timeSheetModel.getPname()+" ( "+total_time+" hr )\n Total Price: \u20b9 "+total_price_value);
                }
            } else {

                MyViewHolder myViewHolder = (MyViewHolder) holder;

                TimeSheetModel timeSheetModel = (TimeSheetModel) mUsersAndSectionList.get(position);

               // Reset before counting; for entries section, row, row, section, row, the row at
               // position 4 counts 3 because the two section entries are skipped.
               count = 0;
               for (int i = 0; i <= position; i++) {
                   if (!mUsersAndSectionList.get(i).isSection()) count++;
               }
               myViewHolder.mSNo.setText(String.valueOf(count));
               myViewHolder.mfile.setText(timeSheetModel.getFile_name());
               myViewHolder.mdate.setText(timeSheetModel.getTask_date());
               myViewHolder.mtime.setText(timeSheetModel.getTotal_time());
               myViewHolder.mstart_time.setText("Start Time: "+timeSheetModel.getStart_time());
               myViewHolder.mend_time.setText("End Time: "+timeSheetModel.getEnd_time());
               myViewHolder.mdescription.setText("Description: "+timeSheetModel.getDescription());
               myViewHolder.emp.setText("Employee Name: "+timeSheetModel.getFname()+" "+timeSheetModel.getLname());

               String originalString = timeSheetModel.getTotal_time();

               double price = Double.parseDouble(timeSheetModel.getPrice());

               // Each content row is priced on its own time only; for example "0:30" at rate 120
               // gives "60.0".
               String price_value = calculatePrice(originalString,price);

               myViewHolder.tvprice.setText("Total Price:  \u20b9 "+price_value);

                // Hidden on every bind, so a reused holder never shows llData whatever its earlier
                // row did.
                myViewHolder.llData.setVisibility(View.GONE);

                // Stripes by adapter position, which counts section rows too, so the shade follows
                // the row's place in the list and not its serial number; odd positions are white.
                if(position%2==1){

                    myViewHolder.root.setBackgroundColor(Color.parseColor("#FFFFFF"));

                }
                else {

                    myViewHolder.root.setBackgroundColor(Color.parseColor("#FFFAF8FD"));

                }

            }

        } catch (NumberFormatException nfe) {
            // A failed price or time parse is printed here, and the row keeps whatever had been
            // set before the failing step.
            nfe.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mUsersAndSectionList.size();
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_group_title);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mSNo,mfile, mdate, mtime, emp, mstart_time, mend_time,mdescription,tvprice;
        LinearLayout root,llData;

        public MyViewHolder(View view, Context context) {

            super(view);

            mSNo = (TextView) view.findViewById(R.id.sNo);
            tvprice = (TextView)view.findViewById(R.id.price);
            mfile = (TextView) view.findViewById(R.id.file);
            mdate = (TextView) view.findViewById(R.id.date);
            mtime = (TextView) view.findViewById(R.id.time);
            emp = (TextView) view.findViewById(R.id.emp);
            mdescription = (TextView) view.findViewById(R.id.description);
            mend_time = (TextView) view.findViewById(R.id.end_time);
            mstart_time = (TextView) view.findViewById(R.id.start_time);
            llData = (LinearLayout) view.findViewById(R.id.llData);
            root = (LinearLayout) view.findViewById(R.id.root);
        }
    }

    // Adds an "h:m" time to the running total of the current section and returns the new total.
    public  String addTime (String time){

        // Stays null if parsing fails, and the caller then receives null.
        String ans = null;

        try {

            // Only tokens1[0] and tokens1[1] are read, so any further part such as seconds is
            // ignored.
            String[] tokens1 = time.split(":");

            int hour = hr;
            int min1 = min;

            hour = hour + Integer.parseInt(tokens1[0]);
            min1 = min1 +  Integer.parseInt(tokens1[1]);

            // Carries whole hours out of the minutes: a total of 1:50 plus "0:25" makes min1 75,
            // so hour rises by 1 and min1 becomes 15, giving "2:15". Minutes are not zero-padded,
            // so 2:05 prints as "2:5".
            int hr1 = min1/60;
            hour = hour + hr1;
            min1 = min1%60;

            ans =  hour+":"+min1;

            // The fields are written only after both parts have parsed, so an input that fails
            // leaves the running total as it was.
            hr = hour;
            min = min1;

        }
        catch (NumberFormatException nfe){

            nfe.printStackTrace();
        }

        return  ans;
    }

    /**
     * Converts "h:m" to minutes and multiplies by the hourly rate divided by 60: "2:15" at 120
     * gives 135 minutes times 2.0, so "270.0". The local min hides the field of the same name, so
     * this method never changes the running total.
     */
    public String calculatePrice (String time,double price_hour){

        String[] tokens1 = time.split(":");

        int hours = Integer.parseInt(tokens1[0]);
        int min = Integer.parseInt(tokens1[1]);

        min = min+ hours*60;

        double price = price_hour/60;
        price = price*min;

        // Plain Double.toString output with no rounding or currency format, so rates that do not
        // divide evenly by 60 show long fractions.
        return String.valueOf(price);
    }
}
