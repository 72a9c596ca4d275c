/*
 * Shows the events fetched from the server for the day picked on a calendar widget, and gives
 * admins an add-event button. onResume posts to event_list.php and keeps the parsed reply in the
 * events array. showEvents filters that array by selectedDate and rebuilds the list; it runs after
 * each reply and on each date change. initToolBar has to run first in onCreate because it sets
 * context, which the session check and every request use.
 */
package com.renralor.technocode.calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.AddEventActivity;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calendar of events: lists the events of the picked day and lets an admin add one through
 * AddEventActivity. The events are fetched again on every resume.
 */
public class CalenderActivity extends AppCompatActivity {

    private static final String TAG = "CalenderActivity";
    Context context;
    CalendarView calendarView;
    ListView lvEvents;
    TextView tvNoEvent;
    Button btnAddEvent;
    /**
     * Starts empty, so a date change before the first reply shows the empty-day message instead of
     * failing; each successful reply replaces it whole.
     */
    JSONArray events = new JSONArray();
    /**
     * Today's date on creation, then the tapped day. showEvents matches it against event_date by
     * exact string equality.
     */
    String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        initToolBar();
        calendarView = findViewById(R.id.calendarView);
        lvEvents = findViewById(R.id.lvEvents);
        tvNoEvent = findViewById(R.id.tvNoEvent);
        btnAddEvent = findViewById(R.id.btnAddEvent);

        // Event dates are compared as the add-event picker writes them (dd-MM-yyyy).
        selectedDate = new SimpleDateFormat(DateUtils.dmy).format(Calendar.getInstance().getTime());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // CalendarView gives the month zero-based, which is what Calendar.set expects, so
                // it is passed through unchanged; the current time of day stays set, but the
                // day-only format drops it.
                calendar.set(year, month, dayOfMonth);
                selectedDate = new SimpleDateFormat(DateUtils.dmy).format(calendar.getTime());
                showEvents();
            }
        });

        // Only an exact, case-sensitive "admin" user type keeps the button wired, and every other
        // type hides it; context is non-null here only because initToolBar ran above.
        if (new SessionManager(context).getUserType().equals("admin")) {
            btnAddEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, AddEventActivity.class));
                }
            });
        } else {
            btnAddEvent.setVisibility(View.GONE);
        }
    }

    public void initToolBar() {
        // The activity is the context for the session check, the progress dialog, the request
        // queue and the list adapter, so this assignment must come before all of them.
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Calendar");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void getEventList() {
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        // Back presses and outside touches do not close the dialog; only the dismiss calls in the
        // two listeners below remove it.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        // The request carries no form fields, so narrowing to the chosen day happens on the device
        // in showEvents.
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.BASE_URL + "event_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Log.e(TAG, response);
                        try {
                            // A reply that is not a JSON array, such as an error page, leaves an
                            // empty array, so the list shows no events rather than the previous
                            // ones.
                            events = new JSONArray(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            events = new JSONArray();
                        }
                        showEvents();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // On a network or server error the previous events and list stay as they were;
                // only the toast reports the failure.
                Toast.makeText(context, "Could not load events", Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Shows the events whose event_date equals the selected day.
     */
    private void showEvents() {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // Entries that are not JSON objects are skipped, and missing fields print as empty
            // text.
            if (event != null && selectedDate.equals(event.optString("event_date"))) {
                rows.add(event.optString("event_time") + "  " + event.optString("event_title")
                        + " (" + event.optString("priority") + ")\n"
                        + event.optString("event_description")
                        + "\nWith: " + event.optString("shared_with")
                        + "\nBy: " + event.optString("posted_by"));
            }
        }
        // A fresh adapter replaces the old rows entirely, so no entries from a previously picked
        // day remain.
        lvEvents.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        tvNoEvent.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from AddEventActivity too, so a new event shows up.
        getEventList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as back and returns to whichever screen opened the
            // calendar.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
