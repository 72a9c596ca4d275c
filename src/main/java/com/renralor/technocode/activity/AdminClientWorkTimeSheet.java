/*
 * Shows one client's work entries, fetched by POSTing the client_id passed in the launching
 * Intent. Each element of the JSON array reply becomes a TimeSheetModel. The list is sorted by
 * project and status, interleaved with a GroupTitleModel header for each status-and-project group,
 * and shown in the RecyclerView. addTime then sums every entry's total_time into the total label.
 * A reply that fails to parse hides the content and shows the noData view, and the toolbar menu
 * opens EditClientActivity for the same client.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.AdminClientWorkTimeSheetAdapter;
import com.renralor.technocode.adapter.listviewAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.GroupTitleModel;
import com.renralor.technocode.models.ItemInterface;
import com.renralor.technocode.models.TimeSheetModel;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class AdminClientWorkTimeSheet extends AppCompatActivity {

    ListView listview;
    RecyclerView recycler_view;
    AdminClientWorkTimeSheetAdapter mAdapter;
    Context context;
    TextView tvTotalTime, noData;
    LinearLayout root;
    listviewAdapter listviewAdapter;
    /**
     * Mixed list of header rows and entry rows, rebuilt on every response and handed to a new
     * adapter.
     */
    private ArrayList<ItemInterface> mUsersAndSectionList;
    /**
     * Flat list of parsed entries; addTime sums over it, and the grouping sorts it in place.
     */
    public ArrayList<TimeSheetModel> timeSheetModels;
    int totalhrs = 0;
    String client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_work_time_sheet_admin);
        initToolBar();
        // Read before prepareData so that the POST and the edit-client menu both use the id
        // supplied by the caller.
        client_id = getIntent().getStringExtra("client_id");
        init();
        prepareData(client_id);



    }

    public void initToolBar() {
        // Assigned first because init builds its layout manager, divider and touch listener from
        // this field.
        context = this;

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Client Work Time Sheet");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        noData=findViewById(R.id.noData);
        root=findViewById(R.id.root);
        listview = findViewById(R.id.listview);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        tvTotalTime = findViewById(R.id.tvTotalTime);
        // Tapping a row flips its llData section between visible and gone, then toasts the serial
        // number, date, file name and time read from that row's own text views.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LinearLayout llData = view.findViewById(R.id.llData);


                int visibility = llData.getVisibility();
                String sno = ((TextView) view.findViewById(R.id.sNo)).getText().toString();
                String file = ((TextView) view.findViewById(R.id.file)).getText().toString();
                String date = ((TextView) view.findViewById(R.id.date)).getText().toString();
                String time = ((TextView) view.findViewById(R.id.time)).getText().toString();

                if (visibility == View.VISIBLE) {
                    llData.setVisibility(View.GONE);

                } else {
                    llData.setVisibility(View.VISIBLE);

                }

                Toast.makeText(getApplicationContext(), "S no : " + sno + "\n" + "Date : " + date + "\n" + "File Name : " + file + "\n" + "Total time : " + time, Toast.LENGTH_SHORT).show();

            }

        });

        recycler_view.addOnItemTouchListener(new RecyclerTouchListener(context, recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public void prepareData(final String client_id) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.client_task_view,
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onResponse(String response) {

                        try {
                            // Content is shown before parsing and hidden again by the catch if any
                            // step below throws.
                            root.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            mUsersAndSectionList = new ArrayList<>();
                            timeSheetModels=new ArrayList<>();
                            // Every object must carry all thirteen keys read below. A missing key
                            // throws, and the catch swaps in the noData view. An empty array
                            // leaves no rows and a total of 0:0 HR.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {

                                String id = array.getJSONObject(i).get("id").toString();
                                String fname = array.getJSONObject(i).get("fname").toString();
                                String lname = array.getJSONObject(i).get("lname").toString();
                                String pname = array.getJSONObject(i).get("pname").toString();
                                String file_name = array.getJSONObject(i).get("file_name").toString();
                                String description = array.getJSONObject(i).get("description").toString();
                                String start_time = array.getJSONObject(i).get("start_time").toString();
                                String end_time = array.getJSONObject(i).get("end_time").toString();
                                String total_time = array.getJSONObject(i).get("total_time").toString();
                                String task_date = array.getJSONObject(i).get("task_date").toString();
                                String dt = array.getJSONObject(i).get("dt").toString();
                                String price = array.getJSONObject(i).get("price").toString();
                                String complete_status = array.getJSONObject(i).get("complete_status").toString();

                                TimeSheetModel model = new TimeSheetModel(id, fname, lname, pname, file_name, description, start_time, end_time, total_time, task_date, dt, price,complete_status);


                                timeSheetModels.add(model);
                            }
                            // Grouping also builds and attaches the adapter; the total label is
                            // computed afterwards from the same list.
                            getSectionalList(timeSheetModels);
                            tvTotalTime.setText(addTime());

                        } catch (Exception e) {
                            root.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors are ignored
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("client_id", client_id);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    private void setAdapter() {
        mAdapter = new AdminClientWorkTimeSheetAdapter(mUsersAndSectionList, context,client_id);
        recycler_view.setAdapter(mAdapter);
    }

    // Groups the sorted entries under a header per status and project, listing the ids in each group
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getSectionalList(ArrayList<TimeSheetModel> listData) {

        // Sorting by project and then status keeps entries that share a header key next to each
        // other. That way a header is added once for each run of matching keys.
        Collections.sort(listData, new ProjectStatusComparator());
        int listSize = listData.size();
        String initial = "";
        for (int i = 0; i < listSize; i++) {
            String empId = "";
            TimeSheetModel userData = listData.get(i);
            String currentInitial = userData.getStatus()+" "+userData.getPname();

            if (!TextUtils.equals(initial, currentInitial)) {
                // Rescans the whole list for entries with this key, putting each id in front of
                // the text so far. For example, ids 3 then 7 build 3, and then 7, 3, as the header
                // text.
                for (int k = 0; k < listSize; k++) {
                    TimeSheetModel model = listData.get(k);
                    if (TextUtils.equals(currentInitial, model.getStatus().trim()+" "+model.getPname().trim())) {
                        empId = (model.getId()+", "+empId).trim();
                    }
                }
                mUsersAndSectionList.add(new GroupTitleModel(currentInitial, empId.trim()));
                initial = currentInitial;
            }
            // Each entry is added straight after its header, so the adapter sees header, entries,
            // header, entries.
            mUsersAndSectionList.add(userData);
        }
        setAdapter();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public List<TimeSheetModel> firstPerStatus(List<TimeSheetModel> projectsOrMembers) {
        // toMap keeps the first entry seen for each status, because the merge function returns the
        // old value. The values come back in HashMap order, not list order.
        return new ArrayList<>(projectsOrMembers.stream().collect(Collectors.toMap(TimeSheetModel::getStatus, Function.identity(), (oldValue, newValue) -> oldValue)).values());
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public List<TimeSheetModel> firstPerProject(List<TimeSheetModel> projectsOrMembers) {
        // Same as firstPerStatus, but keyed by project name.
        return new ArrayList<>(projectsOrMembers.stream().collect(Collectors.toMap(TimeSheetModel::getPname, Function.identity(), (oldValue, newValue) -> oldValue)).values());
    }

    // Declares a custom comparator
    public class ProjectStatusComparator implements Comparator<TimeSheetModel> {

        // Sorts by project name, then by status
        @Override
        public int compare(TimeSheetModel t1, TimeSheetModel t2) {

            int result = t1.getPname().compareTo(t2.getPname());
            if (result != 0) {
                return result;
            }

            return t1.getStatus().compareTo(t2.getStatus());

        }
    }


    /**
     * Sums hours and minutes separately, then carries whole hours out of the minutes. For example,
     * 1:45 and 2:30 give 3 hours and 75 minutes; 75 % 60 = 15 and 75 / 60 = 1, so the text is 4:15
     * HR.
     */
    public String addTime() {
        String combinedTime = null;
        try {

            int hour = 0;
            int minute = 0;

            for (int i = 0; i < timeSheetModels.size(); i++) {


                // Each total_time needs at least two colon-separated numeric parts; any later
                // parts, such as seconds, are ignored.
                String[] split = timeSheetModels.get(i).getTotal_time().split(":");


                int sHour = Integer.parseInt(split[0]);
                int sMin = Integer.parseInt(split[1]);
                hour = hour + sHour;
                minute = minute + sMin;

            }
            int totalHours, leftMinutes;
            leftMinutes = minute % 60;
            int add = minute / 60;
            totalHours = hour + add;
            // Minutes are not zero-padded, so 2 hours 5 minutes reads 2:5.
            combinedTime = totalHours + ":" + leftMinutes ;
        } catch (NumberFormatException e) {
            // When a NumberFormatException is thrown, combinedTime stays null and the returned
            // text becomes null HR.
            e.printStackTrace();
        }

        return combinedTime+" HR";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit_client menu supplies the menu_add item handled below.
        getMenuInflater().inflate(R.menu.edit_client, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_add:
                // Passes client_id under the same extra key this activity read it from in
                // onCreate.
                Intent intent=new Intent(context,EditClientActivity.class);
                intent.putExtra("client_id",client_id);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
