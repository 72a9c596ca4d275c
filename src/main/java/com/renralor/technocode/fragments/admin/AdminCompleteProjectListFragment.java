/*
 * Lists projects loaded from the server and opens AddTaskActivity for a tapped project, or
 * AddProjectActivity from the add button. onResume queues the load each time the fragment shows,
 * and each response builds a new list and a new ProjectListAdapter. The search box filters that
 * adapter through its Filter. Row taps come back to onClick with the row position in a view tag,
 * and the project id is read from the adapter's own list.
 */
package com.renralor.technocode.fragments.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.AddProjectActivity;
import com.renralor.technocode.activity.AddTaskActivity;
import com.renralor.technocode.adapter.ProjectListAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.ProjectList;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminCompleteProjectListFragment extends Fragment implements View.OnClickListener {
    private ProjectListAdapter projectListAdapter;
    private ArrayList<ProjectList> projectList;
    /**
     * Kept in a field so the request's response and error callbacks can dismiss it.
     */
    private ProgressDialog prog;
    private RecyclerView rvProjectList;
    private LinearLayoutManager linearLayoutManager;
    FloatingActionButton fabAddProject;
    SearchView searchView;


    public AdminCompleteProjectListFragment() {
    }

    public static AdminCompleteProjectListFragment newInstance() {
        AdminCompleteProjectListFragment fragment = new AdminCompleteProjectListFragment();
        return fragment;
    }

    /**
     * No data is loaded here; onResume, which runs after the view exists, starts the request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_assing_task, container, false);
        rvProjectList = (RecyclerView) view.findViewById(R.id.rvProjectList);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        setRecyclerView();
        initSearchView();
        fabAddProject = (FloatingActionButton) view.findViewById(R.id.fabAdd);
        fabAddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AddProjectActivity.class));
            }
        });
        return view;
    }

    private void setRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvProjectList.setLayoutManager(linearLayoutManager);
        rvProjectList.setHasFixedSize(true);
        rvProjectList.setItemViewCacheSize(20);
        rvProjectList.setDrawingCacheEnabled(true);
        rvProjectList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Posts with no parameters, since the anonymous request subclass overrides nothing. It expects
     * a JSON object with a "result" array of projects.
     */
    private void projectGetWebservice() {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.PROJECT_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A screen already left keeps no dialog or list to update.
                if (getActivity() == null) return;
                prog.dismiss();
                // The list is replaced on each response.
                projectList = new ArrayList<>();

                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                    System.out.println("Data : "+jsonArray);
                    Log.e("json array", String.valueOf(jsonArray));
                    // A JSONException from getJSONObject skips only that element.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            ProjectList project = parseObject(jsonArray.getJSONObject(i));
                            projectList.add(project);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("projectList", String.valueOf(projectList.size()));

                    // Each load makes a new adapter instead of updating the old one. The search
                    // box then filters the new adapter from the next text change on.
                    projectListAdapter = new ProjectListAdapter(getActivity(), projectList,AdminCompleteProjectListFragment.this
                    );
                    rvProjectList.setAdapter(projectListAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After the fragment is detached the error is dropped. Otherwise the dialog closes
                // and Volley's error message is shown.
                if (getActivity() == null) return;
                prog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }

    /**
     * Reads five string fields in order, and a missing key stops at that field. Later fields keep
     * their defaults and the bean is still returned and listed.
     */
    public ProjectList parseObject(JSONObject jsonObject) {
        ProjectList bean = new ProjectList();
        try {
            bean.pid = jsonObject.getString("pid");
            bean.pname = jsonObject.getString("pname");
            bean.ptype = jsonObject.getString("ptype");
            bean.client_id = jsonObject.getString("client_id");
            bean.pcost = jsonObject.getString("pcost");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The position comes from the row's tag under R.string.btn_pos. The project id is read from
     * the adapter's projectList field, not the fragment's, and passed to AddTaskActivity as
     * "projectId".
     */
    public void onClick(View v) {
        int pos = (int) v.getTag(R.string.btn_pos);
        switch (v.getId()) {
            case R.id.llProject:
                String id = projectListAdapter.projectList.get(pos).pid;
                Intent intent = new Intent(getActivity(), AddTaskActivity.class);
                intent.putExtra("projectId", id);
                startActivity(intent);
                break;
        }

    }

    /**
     * Each text change sends the new text to the adapter's filter. Both callbacks return false, so
     * SearchView keeps its default handling, and submitting adds nothing.
     */
    public void initSearchView() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // There is no list to filter until a load has succeeded.
                if (projectListAdapter != null)
                    projectListAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Reloads on every return, so a project added in AddProjectActivity shows up once that
     * activity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        projectGetWebservice();
    }
}
