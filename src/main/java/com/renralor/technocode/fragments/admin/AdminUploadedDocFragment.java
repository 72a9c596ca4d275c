/*
 * Lets the admin pick a project and browse its documents in three tabs: Invoice, Receipt and
 * Others. Tapping the project field opens a searchable dialog over a copy of
 * DashboardActivity.projectList; picking a row fills the field with the project name and rebuilds
 * the pager with child fragments for that project id. The floating button opens the upload screen.
 * Until a project is picked, no pager adapter is set, so the tabs stay empty.
 */
package com.renralor.technocode.fragments.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.UploadDocumentActivity;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.fragments.InvoiceFragment;
import com.renralor.technocode.fragments.Othersfragment;
import com.renralor.technocode.fragments.ReceiptFragment;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminUploadedDocFragment extends Fragment implements View.OnClickListener {

    Context context;
    View view;
    private static String TAG = "AdminUploadedDocFragment";
    /**
     * Request code sent with the chooser in openFileChooser, so a result for it can be told apart
     * from others.
     */
    private static final int SELECT_FILE = 1;
    ViewPager viewPager;
    TabLayout tabLayout;
    String projectId;
    /**
     * projectArrayList is the copy backing the dialog's adapter; projectArrayListNew is refilled
     * with the same items each time the dialog opens.
     */
    ArrayList<Project>projectArrayList,projectArrayListNew;
    EditText etProjectName;
    FloatingActionButton fabUpload;




    public static AdminUploadedDocFragment newInstance() {
        AdminUploadedDocFragment adminUploadedDocFragment = new AdminUploadedDocFragment();
        return adminUploadedDocFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_report, container, false);
        etProjectName= (EditText) view.findViewById(R.id.etProjectName);
        fabUpload= (FloatingActionButton) view.findViewById(R.id.fabUpload);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        projectArrayListNew=new ArrayList<>();

        // The project field acts as a button: a tap opens the project dialog instead of text
        // entry.
        etProjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showProjectDropdownDialog();

            }
        });
        fabUpload.setOnClickListener(this);
        return view;
    }



    public void showProjectDropdownDialog() {

        // A fresh copy of the shared static list is taken on each opening, so changes to
        // DashboardActivity.projectList show up next time.
        projectArrayList=new ArrayList<>(DashboardActivity.projectList);
        final Dialog projectDialog = new Dialog(context, R.style.hidetitle);
        projectDialog.setContentView(R.layout.dialog_listview);
        ListView lv = (ListView) projectDialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = (EditText) projectDialog.findViewById(R.id.inputSearch);
        // Cleared first so repeated openings don't append the same projects again.
        projectArrayListNew.clear();
        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }
            final ProjectDialogAdapter projectDialogAdapter = new ProjectDialogAdapter(context, projectArrayList);
            lv.setAdapter(projectDialogAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row position indexes projectArrayList to get both the id and the name.
                    projectId = projectArrayList.get(i).getPid();
                    String name = projectArrayList.get(i).getPname();
                    Log.e("projectname", name);
                    etProjectName.setText(name);
                    // The pager is rebuilt on each pick, so choosing another project replaces all
                    // three tabs with new fragments.
                    setupViewPager(viewPager,projectId);
                    projectDialog.dismiss();

                }
            });
            projectDialog.setCancelable(true);
            projectDialog.show();

            // Each keystroke passes the full current text to the adapter's filter.
            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text
                    projectDialogAdapter.filter(cs.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });


    }


    private void setupViewPager(ViewPager viewPager, String projectId) {


        // The child fragment manager is used because the pages live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Each page gets the project id through its constructor; the order of addFragment calls
        // sets the tab order and titles.
        adapter.addFragment(new InvoiceFragment(projectId), "Invoice");
        adapter.addFragment(new ReceiptFragment(projectId), "Receipt");
        adapter.addFragment(new Othersfragment(projectId), "Others");
        viewPager.setAdapter(adapter);
        // TabLayout takes its tab titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.fabUpload:
                // The button is briefly disabled through WidgetUtils before the upload screen
                // starts.
                WidgetUtils.disableTemporarily(fabUpload);
                startActivity(new Intent(getActivity(),UploadDocumentActivity.class));
                break;
        }

    }

    /**
     * Pager adapter over two parallel lists in which the fragment at index i has the title at
     * index i; addFragment appends to both together, so they stay the same length.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the page the pager asks for.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("file/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select file"), SELECT_FILE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
