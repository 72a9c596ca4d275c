/*
 * The admin "More" tab: a text list whose entries open screens or an in-app web page, plus four
 * social icons that open pages through WidgetUtils.openWebView. onCreateView first finds views and
 * wires the icon clicks in initializeView, then setListAdapter binds addList and routes each tap
 * by the tapped entry's label. The fragment itself is the click listener for the icons.
 */
package com.renralor.technocode.fragments.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.AddModuleActivity;
import com.renralor.technocode.activity.AddSubModuleActivity;
import com.renralor.technocode.activity.ViewClientActivity;
import com.renralor.technocode.activity.admin.AddAttendanceActivity;
import com.renralor.technocode.activity.admin.AdminViewDailyReportActivity;
import com.renralor.technocode.calendar.CalenderActivity;
import com.renralor.technocode.utils.WidgetUtils;

public class AdminMoreFragment extends Fragment implements View.OnClickListener {
    Context context;
    View view;
    ImageView icFb, icTwitter, icGplus, icLInkedIn;
    ListView listView;
    /**
     * Shown in this order; the click handler matches these exact strings, so renaming an entry
     * without its case leaves that row doing nothing.
     */
    String[] addList = {"Client", "Add Module", "Add Submodule", "Add Attendance", "Schedule meeting", "View Daily Report", "Blog"};


    public static AdminMoreFragment newInstance() {
        AdminMoreFragment moreFragment = new AdminMoreFragment();
        return moreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_more, container, false);
        initializeView();
        setListAdapter();
        return view;
    }

    public void setListAdapter() {
        // With only a layout id, ArrayAdapter needs row_list to be a single TextView that it fills
        // with each label.
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.row_list, addList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes addList directly because the adapter shows the array in the
                // same order; for example, i = 3 gives "Add Attendance".
                String item = addList[i];
                switch (item) {
                    case "Client":
                        Intent viewClient = new Intent(context, ViewClientActivity.class);
                        startActivity(viewClient);
                        break;
                    case "Add Module":
                        Intent addModule = new Intent(context, AddModuleActivity.class);
                        startActivity(addModule);
                        break;
                    case "Add Attendance":
                        startActivity(new Intent(context, AddAttendanceActivity.class));
                        break;
                    case "Schedule meeting":
                        Intent intent = new Intent(context, CalenderActivity.class);
                        startActivity(intent);
                        break;
                    case "Add Submodule":
                        Intent viewSubModule = new Intent(context, AddSubModuleActivity.class);
                        startActivity(viewSubModule);
                        break;
                    case "Blog":
                        // Unlike the other entries, this one opens a web page by title and address
                        // rather than starting an activity through an Intent.
                        WidgetUtils.openWebView(context, "ExampleBlog", "http://blog.example/");
                        break;
                    case "View Daily Report":
                        Intent viewDailyReport = new Intent(context, AdminViewDailyReportActivity.class);
                        startActivity(viewDailyReport);
                        break;
                }
            }
        });
    }

    public void initializeView() {
        // context is the host activity and is used by every Intent and web view call.
        context = getActivity();
        icFb = (ImageView) view.findViewById(R.id.ic_fb);
        icTwitter = (ImageView) view.findViewById(R.id.ic_twitter);
        icGplus = (ImageView) view.findViewById(R.id.ic_gplus);
        icLInkedIn = (ImageView) view.findViewById(R.id.ic_linked_in);
        listView = (ListView) view.findViewById(R.id.listView);
        // All four icons share onClick, which tells them apart by view id.
        icFb.setOnClickListener(this);
        icTwitter.setOnClickListener(this);
        icGplus.setOnClickListener(this);
        icLInkedIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        WidgetUtils.clickOnlyOnce();
        switch (view.getId()) {

            // Each case passes a page title and its address to openWebView.
            case R.id.ic_fb:
                WidgetUtils.openWebView(context, "Facebook", "http://facebook.com/examplecompany");
                break;
            case R.id.ic_twitter:
                WidgetUtils.openWebView(context, "Twitter", "https://twitter.com/examplecompany");
                break;
            case R.id.ic_gplus:
                WidgetUtils.openWebView(context, "Google+", "https://plus.google.com/+ExampleCompany");
                break;
            case R.id.ic_linked_in:
                WidgetUtils.openWebView(context, "LinkedIn", "http://in.linkedin.com/company/example-company");
                break;
        }
    }
}
