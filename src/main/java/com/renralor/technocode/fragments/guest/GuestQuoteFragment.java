/*
 * A quote request form with name, contact number, email, subject and message fields; tapping the
 * subject field opens a dialog listing the subjects from a string-array resource. Submit runs
 * validation, and only when it passes are the field texts copied into the String fields, which
 * hitVolleyApi then posts. A response containing "success" sends a push notification to the admin,
 * clears the form and shows a toast; any other response shows a try-again message. Because those
 * String fields carry the values from the click handler to the request, they must be filled before
 * hitVolleyApi builds its request.
 */
package com.renralor.technocode.fragments.guest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

public class GuestQuoteFragment extends Fragment {
    Context context;
    View view;
    TextView tvHeaderTitle;
    EditText etName, etContactNo, etMessage, etEmail, etSubject;
    Button btnSubmit;
    /**
     * Snapshots of the form taken at submit time and read when the request is built.
     */
    String name, message, contactNo, subject, email;
    String[] subject_list;
    private String TAG = "QuoteFragment";


    public static GuestQuoteFragment newInstance() {
        GuestQuoteFragment fragment = new GuestQuoteFragment();
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_quote, container, false);
        context = getActivity();
        initializeViews();
        // A tap on the subject field opens the picker dialog instead of relying on free typing.
        etSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectDialog();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    name = etName.getText().toString();
                    contactNo = etContactNo.getText().toString();
                    message = etMessage.getText().toString();
                    subject = etSubject.getText().toString();
                    email = etEmail.getText().toString();
                    hitVolleyApi();
                }
            }
        });
        return view;
    }

    public void initializeViews() {
        tvHeaderTitle = view.findViewById(R.id.tv_header_name);
        tvHeaderTitle.setText("Request Quote");
        etName = view.findViewById(R.id.et_name);
        etContactNo = view.findViewById(R.id.et_contact);
        etSubject = view.findViewById(R.id.et_subject);
        etEmail = view.findViewById(R.id.et_email);
        etMessage = view.findViewById(R.id.et_message);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    // Validate.isEmpty returns true when the field passes the check
    protected boolean validation() {
        // There is no early return, so all six checks run even after one has failed.
        boolean valid = true;
        if (!Validate.isEmpty(etName)) {
            valid = false;
        }
        if (!Validate.isEmpty(etContactNo)) {
            valid = false;
        }

        if (!Validate.isEmpty(etEmail)) {
            valid = false;
        }
        if (!Validate.isEmpty(etMessage)) {
            valid = false;
        }
        if (!Validate.isEmpty(etSubject)) {
            valid = false;
        }
        // The email is checked twice: the check above requires it non-empty, this one checks its
        // format.
        if (!Validate.isEmailAddress(etEmail, false)) {
            valid = false;
        }
        return valid;
    }

    /**
     * Runs after a successful submit; it empties every field and re-enables the submit button.
     */
    public void clearFormData() {
        etName.setText("");
        etContactNo.setText("");
        etEmail.setText("");
        etMessage.setText("");
        etSubject.setText("");
        btnSubmit.setEnabled(true);
    }


    public void hitVolleyApi() {

        StringRequest stringRequest = VolleyPostRequests.insertQuoteApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                // Submit is disabled as soon as any response arrives. The success path re-enables
                // it through clearFormData, the failure path directly, so the user can retry.
                btnSubmit.setEnabled(false);
                Log.e(TAG, response);
                // This is a substring test on the raw response body, not a parsed status field.
                if (response.contains("success")) {
                    // The admin is notified before the form is cleared.
                    sendPush();
                    clearFormData();
                    Toast.makeText(context, "Submitted successfully!", Toast.LENGTH_LONG).show();
                } else {
                    btnSubmit.setEnabled(true);
                    Toast.makeText(context, R.string.try_again_later, Toast.LENGTH_SHORT).show();
                }

            }
        }, name, email, contactNo, subject, message);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    private void showSubjectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the AlertDialog supplies the container.
        final View view = inflater.inflate(R.layout.dialog_subject_listview, null);
        builder.setView(view);
        ListView list_subject = (ListView) view.findViewById(R.id.listView1);
        // Loaded again each time the dialog opens; it is kept in a field so the item listener can
        // index it.
        subject_list = getResources().getStringArray(R.array.subject_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, subject_list);
        list_subject.setAdapter(adapter);
        // show() returns the dialog, which the item listener needs in order to dismiss it.
        final AlertDialog dialog = builder.show();
        list_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String selectedSubject = subject_list[position];
                System.out.println("Selection: " + subject_list[position]);
                etSubject.setText(selectedSubject);
                // Clears any error the subject field was left with after a failed validation.
                etSubject.setError(null);

            }
        });

    }

    public void sendPush() {
        String title = "Quote";
        String desc = "New Quote Received.";
        String URL = "";
        String TYPE = "QUOTATION_RECEIVED";

        Result.sendPushNotificationToAdmin(context, title, desc, URL, TYPE);
    }
}
