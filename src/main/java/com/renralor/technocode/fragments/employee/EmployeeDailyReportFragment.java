/*
 * Lets an employee pick one or more of their assigned projects, builds a title and description row
 * for each, and posts the filled rows as a daily report. Tapping the project field opens a
 * searchable multi-select dialog over a copy of DashboardActivity.EmployeeProjectList. Applying
 * the dialog clears container1 and adds one row per checked project, each tagged with the project
 * name. Submit walks the rows, gathers the filled ones into three parallel lists and sends them
 * with employeeId once at least one row passes validation. A reply containing "success" clears the
 * rows, hides submit and notifies the admin with the session email.
 */
package com.renralor.technocode.fragments.employee;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.adapter.dialog.MultiProjectDialogAdapter;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;

public class EmployeeDailyReportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EmployeeDailyReportF";
    View view;
    /**
     * Project names for the report. The dialog's apply button fills this list, and submit rebuilds
     * it from the row tags, so it holds names for filled rows only.
     */
    ArrayList<String> projectList;
    /**
     * Parallel to projectList and projectDescList: index i of all three comes from the same row.
     */
    ArrayList<String> projectTitleList;
    ArrayList<String> projectDescList;
    Context context;
    EditText etProjectName;
    LinearLayout container1;
    Button btnSubmit;
    ArrayList<Project> projectArrayList;
    ArrayList<Project> projectArrayListNew = new ArrayList<>();
    ScrollView scrollView;
    private String userId, userType, fromEmail;
    private SessionManager sessionManager;
    String employeeId;

    public EmployeeDailyReportFragment() {}

    /**
     * The system recreates fragments through the empty constructor, so employeeId is also kept in
     * the arguments, which a recreation hands back.
     */
    @SuppressLint("ValidFragment")
    public EmployeeDailyReportFragment(String eId) {
        employeeId = eId;
        Bundle args = new Bundle();
        args.putString("employee_id", eId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_employee_daily_report, container, false);
        context = getActivity();
        // A fragment recreated through the empty constructor has employeeId null, so the value is
        // read back from the arguments here.
        if (getArguments() != null) employeeId = getArguments().getString("employee_id");
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        sessionManager = new SessionManager(getActivity());
        container1 = view.findViewById(R.id.container1);
        scrollView = view.findViewById(R.id.scrollView);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        // The session values are read once per view creation, and fromEmail ends up in the push
        // message after a successful submit.
        fromEmail = sessionManager.getFromSessionManager("EMAIL");
        userId = sessionManager.getUid();
        userType = sessionManager.getUserType();
        etProjectName = view.findViewById(R.id.etProjectName);
        // A tap on the project field is routed to onClick, which opens the selection dialog.
        etProjectName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Inflates one row for a project, sets hints from its name and tags the row with that name so
     * appendPortionDataAndInsert can tell which project the row belongs to. For "Alpha" the hints
     * read "Alpha's Title" and "Alpha's  Description".
     */
    public void addNewEditText(final LinearLayout container, String name) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_add_exam, null);
        final EditText etOut;
        ImageButton imgRemove;
        EditText etTitle;
        etOut = addView.findViewById(R.id.textout);
        etTitle = addView.findViewById(R.id.etTitle);
        etTitle.setHint(name + "'s Title");
        etOut.setHint(name + "'s  Description");
        etOut.setText("");
        imgRemove = addView.findViewById(R.id.remove);
        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) addView.getParent()).removeView(addView);
                if (container.getChildCount() == 0) {
                    makeViewGone();
                }
            }
        });
        addView.setTag(name);
        container.addView(addView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etProjectName:
                showProjectDropdown();
                break;
            case R.id.btnSubmit:
                // The log lines below read the lists that appendPortionDataAndInsert has just
                // rebuilt, so they are non-null at this point.
                appendPortionDataAndInsert(container1);
                Log.e(TAG, "projectList: " + projectList.toString());
                Log.e(TAG, "projectTitle: " + projectTitleList.toString());
                Log.e(TAG, "projectDescd: " + projectDescList.toString());
                break;
        }
    }

    public void showProjectDropdown() {
        final MultiProjectDialogAdapter adapter;
        // A fresh copy and a fresh dialog are built on each tap, so checks from an earlier opening
        // do not carry over.
        projectArrayList = new ArrayList<>(DashboardActivity.EmployeeProjectList);
        final Dialog dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_multiple_listview);
        final ListView lv = dialog.findViewById(R.id.listView);
        Button button = dialog.findViewById(R.id.btnApply);
        EditText etInputSearch = dialog.findViewById(R.id.inputSearch);
        projectArrayListNew.clear();
        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }
        adapter = new MultiProjectDialogAdapter(context, projectArrayList);
        lv.setAdapter(adapter);
        // Multiple choice mode makes getCheckedItemPositions record every row the user checked.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Applying replaces all rows instead of adding to them, so text typed into earlier
                // rows is lost when the selection is applied again.
                container1.removeAllViews();
                int len = lv.getCount();
                SparseBooleanArray checked = lv.getCheckedItemPositions();
                String selectedProjectNames = "";
                projectList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // Position i in the ListView is used as an index into projectArrayList.
                    // Positions that were never touched read as false.
                    if (checked.get(i) == true) {
                        String value;
                        // The trimmed name becomes both the projectList entry and the row's tag.
                        value = projectArrayList.get(i).getPname().toString().trim();
                        Log.e("value", value);
                        makeViewVisible();
                        projectList.add(value);
                        addNewEditText(container1, value);
                        selectedProjectNames = selectedProjectNames + value + "\n";
                        Log.e("Xalled", selectedProjectNames);
                    }
                }
                // The scroll runs after the new rows are added, and then the dialog closes.
                scroollToTop();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is done by the adapter, while the apply button reads names from
                // projectArrayList by list position.
                adapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posting delays the scroll until the pending layout of the new rows has run. The target y is
     * the ScrollView's own top offset within its parent.
     */
    public void scroollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getTop());
            }
        });
    }

    /**
     * Rebuilds all three lists from the rows and replaces the projectList that the dialog built.
     * Example: row Alpha has title "Fix" and description "Login", and row Beta has an empty title
     * and description "x". The lists become [Alpha], [Fix], [Login], Beta's title shows an error,
     * and the request is still sent because Alpha is complete. With no rows the count is 0 and
     * nothing is sent.
     */
    public void appendPortionDataAndInsert(LinearLayout container) {
        String etTitle, etDesc;
        projectTitleList = new ArrayList<>();
        projectDescList = new ArrayList<>();
        projectList = new ArrayList<>();
        int count = container.getChildCount();
        Log.e("childCount", String.valueOf(count));
        boolean portionIsValid = false;
        for (int i = 0; i < count; i++) {
            View vi = container.getChildAt(i);
            EditText description = vi.findViewById(R.id.textout);
            EditText title = vi.findViewById(R.id.etTitle);
            // A new watcher is added to each title on every submit, and each one clears that
            // field's error once it has text.
            removeErrorOnType(title);
            etDesc = description.getText().toString().trim();
            etTitle = title.getText().toString().trim();
            // Only rows with both fields non-empty after trimming reach these lists, each with its
            // own row's project name (its tag), so the three lists stay in step.
            if (etTitle.length() > 0 && etDesc.length() > 0) {
                projectList.add((String) vi.getTag());
                projectTitleList.add(etTitle);
                projectDescList.add(etDesc);
            }
            // Submission goes ahead once any portion has both fields filled
            if (validation(title) && validation(description)) {
                portionIsValid = true;
            }
        }
        if (portionIsValid) {
            hitVolleyApi();
        }
    }

    public void removeErrorOnType(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (editText.getText().length() > 0)
                    editText.setError(null);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Marks an empty field with an error and moves focus to it. After a submit, focus rests on the
     * last empty field that was checked.
     */
    public boolean validation(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError("This is required field");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public void makeViewVisible() {
        btnSubmit.setVisibility(View.VISIBLE);
    }

    public void makeViewGone() {
        btnSubmit.setVisibility(View.GONE);
    }

    public void hitVolleyApi() {
        // The dialog is not cancelable, so the screen stays blocked until the reply or an error
        // dismisses it.
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        // Each list is sent in its ArrayList text form, for example "[Alpha, Beta]", together with
        // employeeId.
        StringRequest dailyReportRequest = VolleyPostRequests.insertEmployeeDailyReportApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                prog.dismiss();
                Log.e(TAG, "DailyReport: " + response);
                // Any reply containing the substring "success" counts as success.
                if (response.contains("success")) {
                    makeViewGone();
                    Toast.makeText(context, "Daily report added successfully", Toast.LENGTH_SHORT).show();
                    container1.removeAllViews();
                    sendPush("Daily Task Report", "A daily tasks report has been submitted by " + fromEmail);
                } else {
                    Toast.makeText(context, "Daily report addition failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes. The rows stay as typed and no message
                // is shown.
                prog.dismiss();
            }
        }, employeeId, projectList.toString(), projectTitleList.toString(), projectDescList.toString());
        // The request is queued under TAG in the app's shared queue.
        VolleySingleton.getInstance(context).addRequestToQueue(dailyReportRequest, TAG);
    }

    /**
     * Passes the title and message to Result.sendPushNotificationToAdmin, along with the session
     * email and a fixed action type.
     */
    public void sendPush(String title, String message) {
        String intentActType = "EMPLOYEE_REPORT_COMPLETION";
        Result.sendPushNotificationToAdmin(context, title, message, fromEmail, intentActType);
    }


}
