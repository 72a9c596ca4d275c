/*
 * Shows the guest's project list in a grid and opens a details screen for the tapped project. The
 * list is shared through the static GuestDashBoardActivity.projectList. When that is already set,
 * onCreateView shows it at once; otherwise hitProjectListApi fetches it, parses it with Gson,
 * stores it there for later instances and shows it. setUpRvProjects runs before setProjects so
 * that the grid has its layout manager and touch listener before an adapter is attached.
 */
package com.renralor.technocode.fragments.guest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.activity.guest.GuestProjectDetailsActivity;
import com.renralor.technocode.adapter.guest.RecyclerAdapter;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Arrays;
import java.util.List;

/**
 * Guest projects tab: every showcase project in a two-column grid; tapping one opens its details.
 * Uses the list GuestDashBoardActivity loaded, or loads it when it has not arrived yet.
 */
public class GuestProjectFragment extends Fragment {

    /**
     * Used both as the log tag and as the tag the request is queued under.
     */
    String TAG = GuestProjectFragment.class.getSimpleName();
    View view;
    Context context;
    ProgressDialog progressDialog;
    RecyclerView recyclerViewProject;
    /**
     * The list the grid shows and that tap positions index into; it stays null until setProjects
     * runs, and until then the grid has no rows to tap.
     */
    List<Project> projectList;

    public static GuestProjectFragment newInstance() {
        GuestProjectFragment fragment = new GuestProjectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guest_project, container, false);
        context = getActivity();
        recyclerViewProject = (RecyclerView) view.findViewById(R.id.rv_project);
        setUpRvProjects();
        // This is only a null check: an empty list from an earlier load is shown as it is and not
        // fetched again.
        if (GuestDashBoardActivity.projectList != null) {
            setProjects(GuestDashBoardActivity.projectList);
        } else {
            hitProjectListApi();
        }
        return view;
    }

    public void setUpRvProjects() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerViewProject.setLayoutManager(layoutManager);
        recyclerViewProject.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProject.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerViewProject, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Same hand-over as the home strip: the project travels under the key "pojo".
                Project project = projectList.get(position);
                Intent intent = new Intent(view.getContext(), GuestProjectDetailsActivity.class);
                intent.putExtra("pojo", project);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setProjects(List<Project> projects) {
        projectList = projects;
        // A new adapter on every call, so the grid always shows the list passed in last.
        RecyclerAdapter adapter = new RecyclerAdapter(context, projectList);
        recyclerViewProject.setAdapter(adapter);
    }

    public void hitProjectListApi() {
        progressDialog = new ProgressDialog(context);
        // Shown before the request is queued and dismissed in both callbacks, so it does not
        // outlive the request.
        Utils.showProgressDialog(progressDialog, "Please wait...");

        StringRequest stringRequest = VolleyPostRequests.projectListApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Utils.dismissDialog(progressDialog);
                Log.e(TAG, response);
                Gson gson = new GsonBuilder().create();
                // The parsed array is stored in the shared field before it is shown, so fragments
                // created later skip the request; Arrays.asList gives a fixed-size list backed by
                // that array.
                GuestDashBoardActivity.projectList = Arrays.asList(gson.fromJson(response, Project[].class));
                setProjects(GuestDashBoardActivity.projectList);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the shared list stays null, so the request is sent again the next
                // time the view is created.
                Utils.dismissDialog(progressDialog);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }
}
