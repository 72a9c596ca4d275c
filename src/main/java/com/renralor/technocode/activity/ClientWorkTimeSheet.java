/*
 * Shows one client's task time sheet. onCreate reads the client id from the launching intent, sets
 * up the views, and then posts that id to the server with Volley. When the response arrives, the
 * JSON array is parsed into TimeSheetModel objects. Those objects are interleaved with status
 * header rows and shown in the RecyclerView through FilterAdapter. Their "H:M" durations are
 * summed into the total label. Tapping a row toggles its detail panel and toasts the row's serial
 * number, date, file name and time.
 */
package com.renralor.technocode.activity;

import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.FilterAdapter;
import com.renralor.technocode.adapter.listviewAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.GroupTitleModel;
import com.renralor.technocode.models.ItemInterface;
import com.renralor.technocode.models.TimeSheetModel;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class ClientWorkTimeSheet extends AppCompatActivity {
    RecyclerView recycler_view;
    ListView listview;
    TextView tvTotalTime;
    listviewAdapter listviewAdapter ;
    Context context;
    /**
     * Rebuilt from scratch on every server response, so a repeated request replaces the previous
     * rows rather than appending to them; addTime sums this list.
     */
    public ArrayList<TimeSheetModel> timeSheetModels;
    FilterAdapter mAdapter;
    /**
     * Mixed list handed to FilterAdapter: GroupTitleModel header rows and TimeSheetModel rows, in
     * display order.
     */
    private ArrayList<ItemInterface> mUsersAndSectionList;
    String client_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_work_time_sheet);
        // Must run before init, because initToolBar assigns the context field that init passes to
        // the layout manager and divider decoration.
        initToolBar();
        client_id = getIntent().getStringExtra("client_id");
        init();
        // The request is asynchronous, so the list and total stay empty until the response
        // listener fills them.
        prepareData(client_id);

    }
    public void initToolBar(){
        // Stores the activity as context for later view setup and for the Volley singleton.
        this.context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Client Work Time Sheet");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    private void init() {
        listview =  findViewById(R.id.listview);
        recycler_view =  findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        tvTotalTime = findViewById(R.id.tvTotalTime);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long mLastClickTime) {
                // Each tap flips the row's llData panel between GONE and VISIBLE, so a second tap
                // on the same row collapses it again.
                LinearLayout llData = view.findViewById(R.id.llData);
                int vis = llData.getVisibility();
                TextView sNo = (TextView) view.findViewById(R.id.sNo);
                String sNOs = sNo.getText().toString();

                TextView file = (TextView) view.findViewById(R.id.file);
                String file_names = file.getText().toString();

                TextView date = (TextView) view.findViewById(R.id.date);
                String dates = date.getText().toString();

                TextView time = (TextView) view.findViewById(R.id.time);
                String times = time.getText().toString();

                if(llData.getVisibility() == View.VISIBLE){
                    llData.setVisibility(View.GONE);
                }else{
                    llData.setVisibility(View.VISIBLE);
                }

                Toast.makeText(getApplicationContext(), "S no : "+sNOs+"\n"+"Date : "+dates+"\n"+"File Name : "+file_names+"\n"+"Total time : "+times, Toast.LENGTH_SHORT).show();
            }
        });

        recycler_view.addOnItemTouchListener(new RecyclerTouchListener(context, recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // If the tapped row lacks any of these views, the resulting exception is caught
                // and logged here, so the tap does nothing instead of crashing the activity.
                try {
                    LinearLayout llData = view.findViewById(R.id.llData);
                    TextView sNo = (TextView) view.findViewById(R.id.sNo);
                    String sNOs = sNo.getText().toString();

                    TextView file = (TextView) view.findViewById(R.id.file);
                    String file_names = file.getText().toString();

                    TextView date = (TextView) view.findViewById(R.id.date);
                    String dates = date.getText().toString();

                    TextView time = (TextView) view.findViewById(R.id.time);
                    String times = time.getText().toString();

                    if(llData.getVisibility() == View.VISIBLE){
                        llData.setVisibility(View.GONE);
                    }else{
                        llData.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), "S no : "+sNOs+"\n"+"Date : "+dates+"\n"+"File Name : "+file_names+"\n"+"Total time : "+times, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolBar arrives as android.R.id.home and is treated like the
        // back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void prepareData( final String client_id){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.client_task_view, // Request Method POST
                new Response.Listener<String>() {
                    // API level N is required because getSectionalList calls firstPerStatus, which
                    // uses streams.
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Both lists are created fresh before parsing, so a failed parse
                            // leaves empty lists rather than stale rows.
                            mUsersAndSectionList = new ArrayList<>();
                            timeSheetModels = new ArrayList<>();

                            JSONArray obj = new JSONArray(response);
                            for(int i = 0; i < obj.length(); i++) {
                                // get() throws if a key is missing, and the empty catch below then
                                // drops the whole response, so no adapter or total is set. A JSON
                                // null is kept as the string "null" by toString().
                                String id = obj.getJSONObject(i).get("id").toString();
                                String fname = obj.getJSONObject(i).get("fname").toString();
                                String lname = obj.getJSONObject(i).get("lname").toString();
                                String pname = obj.getJSONObject(i).get("pname").toString();
                                String file_name = obj.getJSONObject(i).get("file_name").toString();

                                String description = obj.getJSONObject(i).get("description").toString();
                                String start_time = obj.getJSONObject(i).get("start_time").toString();
                                String end_time = obj.getJSONObject(i).get("end_time").toString();
                                String total_time = obj.getJSONObject(i).get("total_time").toString();
                                String task_date = obj.getJSONObject(i).get("task_date").toString();
                                String dt = obj.getJSONObject(i).get("dt").toString();
                                String price = obj.getJSONObject(i).get("price").toString();
                                String status = obj.getJSONObject(i).get("complete_status").toString();

                                TimeSheetModel userModel = new TimeSheetModel(id,fname, lname,pname,   file_name,  description,   start_time,  end_time,  total_time,   task_date,    dt, price,status);
                                timeSheetModels.add(userModel);
                            }
                            // Builds the sectioned list and attaches the adapter, and only then
                            // computes the total from the same models.
                            getSectionalList(timeSheetModels);

                            String total = addTime();
                            tvTotalTime.setText(total);
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        boolean isTimeoutError = volleyError instanceof TimeoutError;
                    }
                }) {
            @Override
            public Map<String,String> getParams(){
                // Sent as a form parameter; client_id is the final argument captured by this
                // anonymous request.
                Map<String,String> params = new HashMap<String, String>();
                params.put("client_id", client_id);
                return params;
            }
        };


        // Queued on the shared Volley queue, which delivers the listener callbacks on the main
        // thread, so they can touch views directly.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }
    private void setAdapter() {
        mAdapter = new FilterAdapter(mUsersAndSectionList, context);
        recycler_view.setAdapter(mAdapter);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void  getSectionalList(ArrayList<TimeSheetModel> timeSheetModels) {
        firstPerStatus(timeSheetModels);

        // Starting from "" means the first row always gets a header, unless its own status is
        // empty: TextUtils.equals then reports a match and no header is inserted.
        String previousStatus = "";
        for (TimeSheetModel user : timeSheetModels){
            // A section header is inserted whenever the status changes
            String currentStatus = user.getStatus();

            if (!TextUtils.equals(previousStatus, currentStatus)) {
                mUsersAndSectionList.add(new GroupTitleModel(currentStatus, ""));
                previousStatus = currentStatus;
            }
            mUsersAndSectionList.add(user);
        }
        // A new FilterAdapter is created on every call, so the RecyclerView always shows the
        // latest mUsersAndSectionList.
        setAdapter();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public List<TimeSheetModel> firstPerStatus(List<TimeSheetModel> users) {
        return new ArrayList<>(users.stream()
                .collect(Collectors.toMap(TimeSheetModel::getStatus, Function.identity(),
                        (user1, user2) -> user1))
                .values());
    }
    /**
     * Same as firstPerStatus, but keyed by pname.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public List<TimeSheetModel> firstPerProject(List<TimeSheetModel> users) {
        return new ArrayList<>(users.stream()
                .collect(Collectors.toMap(TimeSheetModel::getPname, Function.identity(),
                        (user1, user2) -> user1))
                .values());
    }
    int totalhrs = 0;
    /**
     * Sums every model's "hours:minutes" total_time and carries whole hours out of the minutes.
     * For example, "1:45" and "2:30" give 3 hours and 75 minutes, then 75 / 60 = 1 extra hour and
     * 75 % 60 = 15 minutes, so the result is "4:15 HR".
     */
    public String addTime(){
        int totalminutes = 0;
        String addDuration = null;
        int hours = 0;


        try
        {
            for(int i = 0; i< timeSheetModels.size(); i++) {
                String dateStart = timeSheetModels .get(i).getTotal_time();
                // A value without a colon makes timeArr[1] throw ArrayIndexOutOfBoundsException,
                // which is not caught here and reaches the response listener's catch.
                String[] timeArr = dateStart.split(":");
                hours += Integer.parseInt(timeArr[0]);
                totalminutes += Integer.parseInt(timeArr[1]);
            }
            int extrahours = totalminutes / 60;
            int leftMinutes =  totalminutes % 60;
            int totalhours = hours + extrahours;
            // Minutes are not zero-padded, so 2 hours 5 minutes is shown as "2:5".
            addDuration = totalhours + ":" + leftMinutes;

        } catch (NumberFormatException e)
        {
            // On a non-numeric part, addDuration keeps its initial null, so the method returns
            // "null HR".
            e.printStackTrace();
        }
        return addDuration+" HR";
    }
}
