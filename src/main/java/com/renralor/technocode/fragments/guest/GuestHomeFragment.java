/*
 * Guest home screen: an advert image slider above two horizontal lists, one of projects and one of
 * clients, each filled by its own network request queued from onCreateView. Each success callback
 * parses a JSON array with Gson, stores the result in a field and then builds the slider or sets a
 * new adapter. One progress dialog opens when the advert request starts and is closed only by the
 * client-list callback, on success or error. Tap handlers read projectList and clientList by
 * position and treat the last item as a "more" entry: for projects it switches the dashboard to
 * tab 1, for clients it opens ShowClientActivity.
 */
package com.renralor.technocode.fragments.guest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.activity.guest.GuestProjectDetailsActivity;
import com.renralor.technocode.activity.guest.ShowClientActivity;
import com.renralor.technocode.adapter.guest.ClientListAdapter;
import com.renralor.technocode.adapter.guest.RecyclerAdapter;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.ImageSlider;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GuestHomeFragment extends Fragment {

    /**
     * Bundle key under which each slide keeps its image URL.
     */
    private static final String SLIDE_DATA = "slideData";
    View view;
    String TAG = GuestHomeFragment.class.getSimpleName();
    Context context;
    ProgressDialog progressDialog;
    RecyclerView recyclerViewProject, recyclerViewClient;
    List<Project> projectList;
    List<Client> clientList;
    SliderLayout sliderLayout;
    /**
     * Maps advert id to image URL, so adverts with the same id keep only the last image, and
     * iteration follows hash order, not response order.
     */
    WeakHashMap<String, String> productMap = new WeakHashMap<>();

    public static GuestHomeFragment newInstance() {
        GuestHomeFragment fragment = new GuestHomeFragment();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        sliderLayout = view.findViewById(R.id.slider);
        recyclerViewProject = view.findViewById(R.id.rv_project);
        recyclerViewClient = view.findViewById(R.id.rv_client);
        // The requests are only queued here; Volley delivers their responses later on the main
        // thread, so the layout managers set up below are in place before any adapter arrives.
        hitApi();
        setUpRvProjects();
        setUpRvClients();
        hitRecyclerViewProjects();
        hitRecyclerViewClients();

        return view;
    }

    public void setUpRvProjects() {

        // Horizontal and not reversed, so position 0 is the leftmost card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewProject.setLayoutManager(layoutManager);
        recyclerViewProject.setItemAnimator(new DefaultItemAnimator());

        recyclerViewProject.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerViewProject, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The last position is the "more" item: with 5 projects, tapping position 4
                // switches tabs instead of opening the fifth project.
                if (position == (projectList.size()) - 1) {
                    // The host activity must be GuestDashBoardActivity, or this cast throws
                    // ClassCastException.
                    GuestDashBoardActivity gd = (GuestDashBoardActivity) view.getContext();
                    gd.setTab(1);
                } else {
                    Project project = projectList.get(position);
                    Intent intent = new Intent(view.getContext(), GuestProjectDetailsActivity.class);
                    // The whole Project goes in the extra "pojo", which putExtra accepts only
                    // because Project is Serializable or Parcelable.
                    intent.putExtra("pojo", project);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setUpRvClients() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewClient.setLayoutManager(layoutManager);
        recyclerViewClient.setItemAnimator(new DefaultItemAnimator());
        recyclerViewClient.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerViewProject, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                System.out.println("project list" + clientList.size());
                // Only the last client position reacts; taps on any other client do nothing.
                if (position == (clientList.size()) - 1) {
                    Intent intent = new Intent(view.getContext(), ShowClientActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void hitApi() {
        // This dialog is shared with hitRecyclerViewClients, whose callbacks are the ones that
        // dismiss it.
        progressDialog = new ProgressDialog(context);
        Utils.showProgressDialog(progressDialog, "Please wait...");

        StringRequest stringRequest = VolleyPostRequests.advertismentsVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Gson gson = new GsonBuilder().create();
                List<ImageSlider> imageSlider= new ArrayList<>();
                imageSlider = Arrays.asList(gson.fromJson(response, ImageSlider[].class));
                for (int i=0;i<imageSlider.size();i++){
                    // A later advert with the same id overwrites the earlier entry.
                    productMap.put(imageSlider.get(i).getId(),imageSlider.get(i).getImage());
                }

                // The slider is built only after the map is filled from this response.
                setDynamicSlider();

            }
        });

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void hitRecyclerViewProjects() {
        StringRequest stringRequest = VolleyPostRequests.homeProjectList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e(TAG, response);

                Gson gson = null;
                try {
                    gson = new GsonBuilder().create();
                    projectList = new ArrayList<>();
                    projectList = Arrays.asList(gson.fromJson(response, Project[].class));
                    RecyclerAdapter adapter = new RecyclerAdapter(context, projectList);
                    WidgetUtils.showLog(TAG, "projectList", projectList.toString());
                    recyclerViewProject.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    public void hitRecyclerViewClients() {
        StringRequest stringRequest = VolleyPostRequests.clientListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                // The dialog is closed before parsing, so it goes away even if the client JSON
                // turns out to be malformed.
                Utils.dismissDialog(progressDialog);
                Log.e(TAG, response);
                Gson gson = null;
                gson = new GsonBuilder().create();
                clientList = new ArrayList<>();
                clientList = Arrays.asList(gson.fromJson(response, Client[].class));
                ClientListAdapter adapter = new ClientListAdapter(context, clientList);
                recyclerViewClient.setAdapter(adapter);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also closes the dialog; the client list then stays null and gets
                // no adapter.
                Utils.dismissDialog(progressDialog);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }
    /*
     * Slider layout*/

    private void setDynamicSlider() {
        // One slide per map entry, in the map's iteration order.
        for (Map.Entry<String, String> entry : productMap.entrySet()) {
            String value = entry.getValue();
            DefaultSliderView defaultSliderView = new DefaultSliderView(context);
            defaultSliderView
                    .image(value)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            Bundle bundle = new Bundle();
            // Each slide stores the same URL it shows, under SLIDE_DATA.
            bundle.putString(SLIDE_DATA, entry.getValue());
            defaultSliderView.bundle(bundle);
            sliderLayout.addSlider(defaultSliderView);
        }
        // Slides advance every 4000 ms.
        sliderLayout.setDuration(4000);
        PagerIndicator pagerIndicator = view.findViewById(R.id.custom_indicator);
        // The indicator comes from this fragment's layout and replaces the slider's default
        // indicator.
        sliderLayout.setCustomIndicator(pagerIndicator);
    }

}
