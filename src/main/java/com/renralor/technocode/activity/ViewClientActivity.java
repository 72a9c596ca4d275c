/*
 * Shows the client list in a two-column grid, opens the add-client screen from the floating
 * button, and opens a client's work timesheet when a grid item is tapped. onCreate builds the
 * toolbar, binds the views and configures the grid, but it loads no data. The list is fetched in
 * onResume, so it is requested again every time the screen comes back to the front, such as after
 * returning from adding a client. Each successful response replaces clientList and installs a
 * fresh adapter, and item taps read from that same list by position.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.admin.ViewClientAdapter;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewClientActivity extends AppCompatActivity{

    /**
     * Tag used in log output and attached to the client-list request when it is queued.
     */
    String TAG = ViewClientActivity.class.getSimpleName();
    /**
     * Refers to the activity itself and is used as the context for intents, the grid layout
     * manager and the request queue.
     */
    Context context = this;

    //List
    List<Client> clientList;

    //ProgressDialog
    ProgressDialog progressDialog;

    //view binding
    RecyclerView recyclerViewClient;
    FloatingActionButton fabAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_client);
        initToolBar();
        init();
        setUpRvClients();
    }

    //purpose:- initialize toolbar
    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Client");
        ab.setDisplayHomeAsUpEnabled(true);

    }

    //purpose:- initialize variables
    private void init() {

        //recyclerview client
        recyclerViewClient = findViewById(R.id.rv_client);

        //fabAdd client
        fabAdd = findViewById(R.id.fabAdd);

        //onclick fabAdd
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    startActivity(
                            new Intent(context,AddClientActivity.class));
            }
        });

    }

    //purpose:- setUp recyclerview clients
    public void setUpRvClients() {
        // Two items per row, filled left to right, so positions 0 and 1 share the first row and
        // position 2 starts the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerViewClient.setLayoutManager(gridLayoutManager);
        recyclerViewClient.setItemAnimator(new DefaultItemAnimator());
        // The touch listener reports the adapter position of the tapped item, and that position
        // indexes clientList directly. This relies on the adapter showing clientList in the same
        // order, and on clientList having been set by a response.
        recyclerViewClient.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerViewClient, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //onclick client
                Intent intent =new Intent(context, AdminClientWorkTimeSheet.class);
                //pass values
                intent.putExtra("client_id",clientList.get(position).getClient_id());
                // The timesheet screen receives only the client id, under the key client_id, and
                // returns nothing to this activity.
                startActivity(intent);
            }

            // Long presses do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    //purpose:- hit web service ClientList
    public void hitRecyclerViewClients() {
        // clientListVolley builds the request and the callback given here handles only the success
        // body; nothing is sent until the request is added to the queue below.
        StringRequest clientListVolley = VolleyPostRequests.clientListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Utils.dismissDialog(progressDialog);
                Log.e(TAG, response);
                Gson gson = new GsonBuilder()
                             .create();
                // The list is reset to a new empty list first, so a failed parse below leaves an
                // empty grid rather than the previous clients.
                clientList= new ArrayList<>();
                // A reply that is not a JSON array of client objects, an empty body too, leaves the list empty.
                // Arrays.asList gives a fixed-size list backed by the parsed array, so add or
                // remove on clientList throws UnsupportedOperationException.
                try {
                    clientList = Arrays.asList(gson.fromJson(response,Client[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //adapter
                ViewClientAdapter adapter =new ViewClientAdapter(context,clientList);
                recyclerViewClient.setAdapter(adapter);

            }
        });
        // The request is added to the shared queue under this activity's tag.
        VolleySingleton.getInstance(context).addRequestToQueue(clientListVolley, TAG);
    }

    //purpose:- handle click item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled, acting like the back key. The call still falls
        // through to the superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                //according to item id identify where to go
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and again on every return to this screen, so the clients are fetched
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //hit web service
        hitRecyclerViewClients();
    }
}
