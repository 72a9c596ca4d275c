/*
 * Collects an event's title, description, date, time, priority and a comma-separated list of
 * employee names, and posts them as a form to IUrls.ADD_EVENT. On a success reply it sends a push
 * notice to each named employee. onCreate sets up the toolbar, the views, the click handlers and
 * the name suggestions, in that order. onClick sends taps to the pickers, to the priority dialog
 * or, after validation, to hitAddEventApi. The employee list from DashboardActivity supplies both
 * the suggestions and the push recipients, and the sharedNames field carries the cleaned name text
 * from the request through to sendPush.
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.TimePickerFragment;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.StringUtils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEventActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddEventActivity" ;
    Context context;
    EditText etTitle, etDescription, etTime, etDate, etPriority;
    Button btnSubmit;
    MultiAutoCompleteTextView mTxtSharedWith;
    int hour;
    int minutes;
    /**
     * Holds the same list object that DashboardActivity's static field refers to when this
     * activity is constructed, so the suggestions and the push recipients both come from that one
     * list.
     */
    ArrayList<Employee> employeeArrayList = DashboardActivity.employeeArrayList;
    ProjectDialogAdapter adapter;
    /**
     * Set by hitAddEventApi just before the request is queued, and read again by sendPush after a
     * success reply, so the request and the pushes see the same cleaned text.
     */
    String sharedNames = "";
    SessionManager sessionManager;
    String fromEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // initToolBar must run before initView, because it assigns context and initView passes
        // that context to SessionManager.
        initToolBar();
        initView();
        initListener();
        setMultiAdapter();
    }

    public void initListener()
    {
        etTime.setOnClickListener(AddEventActivity.this);
        etDate.setOnClickListener(AddEventActivity.this);
        etPriority.setOnClickListener(AddEventActivity.this);
        btnSubmit.setOnClickListener(AddEventActivity.this);
    }

    public void initView()
    {
        sessionManager = new SessionManager(context);

        fromEmail = sessionManager.getFromSessionManager("EMAIL");

        etDate = findViewById(R.id.etDate);
        etDescription = findViewById(R.id.etDescription);
        etTitle = findViewById(R.id.etTitle);
        etTime = findViewById(R.id.etTime);
        etPriority = findViewById(R.id.etPriority);
        mTxtSharedWith = findViewById(R.id.etSharedWith);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    public void setMultiAdapter()
    {
        ArrayList<String> nameArray = new ArrayList<>();

        // Each suggestion is "fname lname" joined by one space. sendPush rebuilds the same string
        // to find recipients, so the two formats must stay the same.
        for (Employee emp: employeeArrayList)
        {
            nameArray.add(emp.fname+" "+emp.lname);
        }

        ArrayAdapter<String> Adapter;
        Adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, nameArray);
        mTxtSharedWith.setAdapter(Adapter);
        // The CommaTokenizer adds ", " after each picked name, so two picks give text such as "Ann
        // Lee, Bob Ray, ".
        mTxtSharedWith.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    }

    public void initToolBar()
    {
        context = AddEventActivity.this;

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setTitle("Add Event");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Turns the picker's 24-hour hour i and minute i1 into 12-hour text. Hour 0 becomes 12 AM,
        // 12 stays 12 PM, and 13 to 23 lose 12 and get PM. For example, (14, 5) gives "2:05 PM"
        // and (0, 30) gives "12:30 AM".
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            String amPm = "";
            if (i > 12) {
                i -= 12;
                amPm = "PM";
            } else if (i == 0) {
                i += 12;
                amPm = "AM";
            } else if (i == 12)
                amPm = "PM";
            else
                amPm = "AM";

            // Pads single-digit minutes so that 5 shows as "05", not "5".
            String ii = (i1 < 10) ? "0" + i1 : String.valueOf(i1);
            String time = i + ":" + ii + " " + amPm;
            etTime.setText(time);


        }
    };


   /**
    * Splits sharedNames with StringUtils and sends one push per employee whose "fname lname" is in
    * the resulting list. Two employees with the same full name each get one push, and a typed name
    * that matches nobody is skipped without notice.
    */
   public void sendPush()
    {
        List<String>  names = StringUtils.convertToListFromString(sharedNames);

        for (int i=0; i<employeeArrayList.size(); i++)
        {
            Employee emp = employeeArrayList.get(i);

            if (names.contains(emp.fname+" "+emp.lname))
            {
                String toEmail = emp.email;
                String toType = emp.type;

                Result.sendSinglePush(context, "New event", "New event has been ADDED by "+fromEmail, fromEmail, toEmail, "EVENT_ADDITION", toType, "", "");
            }

        }
    }

    public void hitAddEventApi()
    {
        // The trim drops the space the tokenizer leaves after the last name. For "Ann Lee, Bob
        // Ray, " the text passed to removeLastChar therefore ends in the trailing comma.
        sharedNames = mTxtSharedWith.getText().toString().trim();
        sharedNames = StringUtils.removeLastChar(sharedNames);
        Log.e("sharedNamesMAking", sharedNames);

        final ProgressDialog prog;
        prog = new ProgressDialog(AddEventActivity.this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        // The dialog cannot be cancelled by the user, so both the response listener and the error
        // listener dismiss it.
        prog.show();

        // Volley sends the map from getParams as the body only for POST and PUT.
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.ADD_EVENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                prog.dismiss();

                Log.e("addEventResponse", response);

                // Success means the word "success" appears anywhere in the reply. Pushes are sent
                // only on this path, before the screen closes.
                if(response.toString().trim().contains("success"))
                {
                    sendPush();
                    Toast.makeText(getApplicationContext(),"Event added successfully",Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Event addition failed",Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();

                // Only a timeout shows a message. Any other error just closes the progress dialog
                // and leaves the form filled in.
                if (error instanceof TimeoutError) {

                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls this when it builds the request body, so the field texts are read
                // at that moment, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("event_title", etTitle.getText().toString());
                params.put("event_description", etDescription.getText().toString());
                params.put("event_time", etTime.getText().toString());
                params.put("event_date", etDate.getText().toString());
                params.put("posted_by", fromEmail);
                params.put("priority", etPriority.getText().toString());
                params.put("shared_with", sharedNames);


                System.out.println("header :" + params);
                return params;
            }
        };

        // the app's one request queue
        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(request);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_add: {
                // Opens a new copy of this screen on top of the current one. Both cases still go
                // on to the superclass call below.
                startActivity(new Intent(AddEventActivity.this, AddEventActivity.class));
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.btnSubmit: {
                // The break sits outside the if, so a failed validation also ends this case
                // without sending anything.
                if (validation())
                    hitAddEventApi();
                    break;
            }
            case R.id.etPriority:

                showPriorityDialog();
                break;

            case R.id.etDate:

                DateFormatUtils.datePickerDialog(view, etDate);
                break;

            case R.id.etTime:

                // hour and minutes are never assigned in this class, so the picker opens at their
                // default of 0, which is midnight. The chosen time comes back through
                // mTimeSetListener.
                new TimePickerDialog(AddEventActivity.this, mTimeSetListener, hour, minutes, false).show();
                break;


        }
    }

    String[] arr;

    public void showPriorityDialog() {
         // arr is rebuilt on each call and kept in a field so the item listener maps a tapped
         // position to the same label the list shows; for example, position 2 gives "Medium".
         arr = new String[5];
        arr[0] = "Very High";
        arr[1] = "High";
        arr[2] = "Medium";
        arr[3] = "Low";
        arr[4] = "Very Low";

        final Dialog dialog = new Dialog(AddEventActivity.this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_generic_lv);
        final ListView lvEmployee = (ListView) dialog.findViewById(R.id.listView);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddEventActivity.this,
                R.layout.simple_list_item_1, arr);

        lvEmployee.setAdapter(adapter);

        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                etPriority.setText(arr[position]);
                // Clears any error marker left on the priority field once a value is chosen.
                etPriority.setError(null);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    protected boolean validation() {
        // Every check runs even after an earlier one fails, and the form passes only if
        // Validate.isEmpty returns true for all six fields.
        boolean ret = true;

        if (!Validate.isEmpty(etTitle))
            ret = false;

        if (!Validate.isEmpty(etDescription))
            ret = false;

        if (!Validate.isEmpty(etPriority))
            ret = false;

        if (!Validate.isEmpty(etDate))
            ret = false;

        if (!Validate.isEmpty(etTime))
            ret = false;

        if (!Validate.isEmpty(mTxtSharedWith))
            ret = false;

        return ret;
    }

    public void showTimePickerDialog(View v)
    {
        // Shows a TimePickerFragment bound to etTime, which is separate from the TimePickerDialog
        // that onClick opens.
        DialogFragment newFragment = new TimePickerFragment(etTime);
        newFragment.show(getFragmentManager(), "timePicker");
    }


}
