/*
 * Lists clients in a two-column grid loaded from a network request. onCreate sets up the toolbar,
 * then the RecyclerView and its layout manager, and then starts the request. The adapter is
 * attached only once the response has been parsed. A progress dialog covers the wait and is
 * dismissed on both success and error.
 */
package com.renralor.technocode.activity.guest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.guest.ShowClientListAdapter;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowClientActivity extends AppCompatActivity {
    private static final String TAG = ShowClientActivity.class.getSimpleName();
    List<Client> clientList;
    /**
     * Assigned the activity in initToolBar. setRecyclerView and the request both read it, so
     * initToolBar has to run first.
     */
    Context context;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_client);

        initToolBar();

       setRecyclerView();

        hitRecyclerViewClients();

    }

    public void hitRecyclerViewClients() {

        // Built with the activity context, which a dialog needs in order to show.
        final ProgressDialog progressDialog = new ProgressDialog(context);

        Utils.showProgressDialog(progressDialog, getString(R.string.loader_msg));

        StringRequest stringRequest = VolleyPostRequests.mainClientListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // The dialog is dismissed before parsing, so it closes even if parsing the result
                // throws.
                Utils.dismissDialog(progressDialog);
                Log.e(TAG, result);
                Gson gson = new GsonBuilder().create();
                 clientList = new ArrayList<>();

                clientList = Arrays.asList(gson.fromJson(result, Client[].class));
                // A new adapter replaces any earlier one each time a response arrives.
                ShowClientListAdapter showClientAdapter = new ShowClientListAdapter(context, clientList) ;
                recyclerView.setAdapter(showClientAdapter);


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes and the grid is left as it was.
                Utils.dismissDialog(progressDialog);
            }
        });

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    private void setRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    public void initToolBar() {

        context = ShowClientActivity.this;
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("ClientTele");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes back. The event then still passes to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
