/*
 * Collects a support request from the client (project, issue title, description, priority and
 * deadline), checks it and posts it to the server. The project field opens a dialog over
 * ClientDashboardActivity.clientProjectArrayList; picking a row stores its pid and shows its name.
 * The priority spinner writes the chosen text into stringPriority, and the deadline field opens a
 * date picker through DateFormatUtils. Submit runs validation, then the priority check, then
 * supportWebservice. When the response contains "success", a confirmation dialog opens, and its Ok
 * button notifies the admin and clears the form.
 */
package com.renralor.technocode.fragments.client;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.adapter.client.ClientProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ClientSupportFragment extends Fragment implements View.OnClickListener {

    private EditText etProject;
    private EditText etIssueTitle;
    private EditText etDiscription;
    private EditText etDeadline;
    private Button btnSubmit;
    /**
     * Set only when a project is picked in clientDialog and sent as "pid".
     */
    String projectId;
    /**
     * Uid and the "EMAIL" session value are read in initialize; the email goes with the admin push
     * notification after a successful submit.
     */
    String userId,clientEmail;
    Calendar myCalendar;
    SessionManager sessionManager;
    /**
     * Index 0 is a placeholder that submit rejects with a "Select Priority" toast; the other
     * entries are sent as the priority text.
     */
    String[] priorityList = {"Select Type", "Low", "Medium", "High"};
    /**
     * Holds the text of the selected spinner row, kept current by the item listener, and sent as
     * "priority".
     */
    private String stringPriority;
    private Spinner spnrPriority;
    private String strDate = "";
    private ProgressDialog prog;
    DatePickerDialog.OnDateSetListener date;
    Context context;

    public static ClientSupportFragment newInstance() {
        ClientSupportFragment fragment = new ClientSupportFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_support, container, false);
        // Without this flag the fragment would not get onCreateOptionsMenu, and the view_support
        // menu would not be added.
        setHasOptionsMenu(true);
        initialize(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.view_support, menu);
    }

    private void initialize(View view) {
        context = getActivity();
        sessionManager = new SessionManager(context);
        userId = sessionManager.getUid();
        clientEmail = sessionManager.getFromSessionManager("EMAIL");
        etProject = (EditText) view.findViewById(R.id.etProjectName);
        etIssueTitle = (EditText) view.findViewById(R.id.etIssueTitle);
        etDiscription = (EditText) view.findViewById(R.id.etDiscription);
        spnrPriority = (Spinner) view.findViewById(R.id.spnrPriority);
        etDeadline = (EditText) view.findViewById(R.id.etDeadLine);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        // A tap on the project field goes to onClick, which opens clientDialog.
        etProject.setOnClickListener(this);
        etDeadline.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, priorityList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrPriority.setAdapter(adapter);

        spnrPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes priorityList directly because the adapter was built from
                // the same array; for example, position 2 gives "Medium".
                stringPriority = priorityList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // replaces the fragment-wide click listener set on the deadline field above
        etDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateFormatUtils.datePickerDialog(view,etDeadline);
            }
        });

    }

    private void updateLabel() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etProjectName:
               clientDialog();
               break;
            case R.id.btnSubmit:
                if (validation()) {
                    // This check runs only after validation passes, so an empty field is reported
                    // before a missing priority.
                    if (stringPriority.equals("Select Type")) {
                        Toast.makeText(context, "Select Priority", Toast.LENGTH_SHORT).show();
                    } else {
                        supportWebservice(etIssueTitle.getText().toString().trim(),etDiscription.getText().toString().trim());
                    }
                }
                break;
            case R.id.etDeadLine:
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, giving it an error and
     * focus. For example, with both title and deadline empty, only the title is flagged. Text made
     * only of spaces passes here, although it is trimmed to an empty string when sent.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etProject.getText().toString())) {
            etProject.setError("Select Project Name");
            etProject.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etIssueTitle.getText().toString())) {
            etIssueTitle.setError("Enter Issue Title");
            etIssueTitle.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etDiscription.getText().toString())) {
            etDiscription.setError("Enter Discription");
            etDiscription.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etDeadline.getText().toString())) {
            etDeadline.setError("Select Deadline Date");
            etDeadline.requestFocus();
            return false;
        }

        return true;
    }

    public void clientDialog() {
        // Reuses the dialog_listview layout and its lvEmployee list to show the client's projects.
        final Dialog dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView lvEmployee = (ListView) dialog.findViewById(R.id.lvEmployee);
        // Reads the static project list held by ClientDashboardActivity; the clicked position
        // indexes into that same list below.
        ClientProjectDialogAdapter clientProjectDialogAdapter = new ClientProjectDialogAdapter(context, ClientDashboardActivity.clientProjectArrayList);
        lvEmployee.setAdapter(clientProjectDialogAdapter);
        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The pid is kept for the request body, and the name is only shown in the field.
                projectId = ClientDashboardActivity.clientProjectArrayList.get(position).pid;
                String pname = ClientDashboardActivity.clientProjectArrayList.get(position).pname;
                etProject.setText(pname);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The title and description arrive already trimmed. The deadline is read from its field when
     * the request body is built.
     */
    public void supportWebservice(String issueTitle,String disc) {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        String URL = IUrls.ADD_CLIENT_SUPPORT;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prog.dismiss();
                Log.d("visitor result", response);
                // Any body containing "success" counts as success; other bodies only close the
                // progress dialog and show nothing.
                if (response.contains("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Your query submitted Successfully");
                    // Not cancelable, so the admin notification and form reset happen only through
                    // the Ok button.
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The notification carries the client's email and the
                                    // "CLIENT_SUPPORT" type so the admin side can tell where it
                                    // came from.
                                    Result.sendPushNotificationToAdmin(context,"Support Changes","New Support Changes request received.",clientEmail,"CLIENT_SUPPORT");
                                    dialog.cancel();
                                    etProject.getText().clear();
                                    etIssueTitle.getText().clear();
                                    etDiscription.getText().clear();
                                    etDeadline.getText().clear();
                                    // Resets the spinner to the placeholder row, so the next
                                    // request needs a new priority choice.
                                    spnrPriority.setSelection(0);
                                }
                            });

                    builder.create().show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is not cancelable, so every error closes it and is shown.
                prog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

        ) {


            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("cid", userId);
                stringMap.put("pid", projectId);
                stringMap.put("issue_title",issueTitle);
                stringMap.put("description", disc);
                stringMap.put("priority", stringPriority);
                stringMap.put("deadline", etDeadline.getText().toString());
                return stringMap;
            }
        };
        // Each submit goes through the app's one request queue.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
