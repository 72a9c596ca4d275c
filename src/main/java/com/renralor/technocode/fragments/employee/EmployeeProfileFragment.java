/*
 * Shows the logged-in user's profile and sends edits to it. onCreateView binds the fields and
 * immediately posts the session user id to GET_PROFILE, filling the form from the first entry of
 * the reply's "result" array. The edit icon shows the update button and makes every field except
 * the name focusable. The update button posts the names kept from the load, plus the current field
 * text, to ADD_TEMP_PROFILE, and an exact "Successfully" reply opens DashboardActivity. Both calls
 * store their progress dialog in the one prog field.
 */
package com.renralor.technocode.fragments.employee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeProfileFragment extends Fragment {
    private EditText etName, etEmail, etAddress, etDob, etMobile, etPosition;
    private Button btUpdate;
    private ImageView ivEdit;
    /**
     * Each call replaces this dialog, and each callback dismisses whichever dialog the field holds
     * when the callback runs.
     */
    ProgressDialog prog;

    private String stringUserId;
    /**
     * These names are set by the profile load and sent back unchanged on update. mname holds the
     * reply's father_name value, and all three stay null until a load succeeds.
     */
    private String fname, mname, lname;
    private SessionManager sessionManager;

    public static EmployeeProfileFragment newInstance() {
        return new EmployeeProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initialise(view);
        // The profile is fetched each time the view is created.
        profileGetWebservice();
        return view;
    }

    private void initialise(View view) {

        sessionManager = new SessionManager(getActivity());
        stringUserId = sessionManager.getUid();
        etName = view.findViewById(R.id.etProfileName);
        etEmail = view.findViewById(R.id.etProfileEmail);
        etAddress = view.findViewById(R.id.etProfileAddress);
        etDob = view.findViewById(R.id.etProfileDob);
        etMobile = view.findViewById(R.id.etProfileMobile);
        etPosition = view.findViewById(R.id.etProfilePosition);
        ivEdit = view.findViewById(R.id.ivEditProifle);
        btUpdate = view.findViewById(R.id.btUpdate);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btUpdate.setVisibility(View.VISIBLE);
                // Focus is enabled for both key and touch, but etName is never enabled, so the
                // name cannot be changed on this screen.
                etEmail.setFocusable(true);
                etEmail.setFocusableInTouchMode(true);
                etAddress.setFocusable(true);
                etAddress.setFocusableInTouchMode(true);
                etDob.setFocusable(true);
                etDob.setFocusableInTouchMode(true);
                etMobile.setFocusable(true);
                etMobile.setFocusableInTouchMode(true);
                etPosition.setFocusable(true);
                etPosition.setFocusableInTouchMode(true);

            }
        });

        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These trimmed values are passed to updateWebservice, but its getParams builds
                // the request from the fields' current text.
                updateWebservice(etAddress.getText().toString().trim(), etDob.getText().toString().trim(), etMobile.getText().toString().trim(), etEmail.getText().toString().trim(), etPosition.getText().toString().trim());
            }
        });
    }

    private void profileGetWebservice() {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_PROFILE,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        prog.dismiss();
                        try {
                            // The reply is expected as a JSON object whose "result" array has the
                            // profile at index 0. Bad JSON, an empty array or a missing key jumps
                            // to the catch block and leaves the form unfilled.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            fname = jsonArray.getJSONObject(0).getString("fname");
                            mname = jsonArray.getJSONObject(0).getString("father_name");
                            lname = jsonArray.getJSONObject(0).getString("lname");
                            String email = jsonArray.getJSONObject(0).getString("email");
                            String address = jsonArray.getJSONObject(0).getString("address");
                            String dob = jsonArray.getJSONObject(0).getString("dob");
                            String mobile = jsonArray.getJSONObject(0).getString("mobile_no");
                            String position = jsonArray.getJSONObject(0).getString("position");
                            // Read but unused; a missing key still aborts filling the form
                            jsonArray.getJSONObject(0).getString("mother_name");
                            jsonArray.getJSONObject(0).getString("landline_no");
                            jsonArray.getJSONObject(0).getString("pass");
                            jsonArray.getJSONObject(0).getString("doj");
                            jsonArray.getJSONObject(0).getString("salary");
                            jsonArray.getJSONObject(0).getString("eprofile");
                            // The displayed name joins fname, father_name and lname with single
                            // spaces.
                            etName.setText(fname + " " + mname + " " + lname);
                            etEmail.setText(email);
                            etAddress.setText(address);
                            etDob.setText(dob);
                            etMobile.setText(mobile);
                            etPosition.setText(position);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // Only timeouts show a toast, with Volley's error message. Other errors just close
                // the dialog.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server looks up the profile by the session user id.
                params.put("eid", stringUserId);
                return params;
            }

        };

        // Each call goes through the app's one request queue, as the other fragments' do.
        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }

    private void updateWebservice(final String add, final String dob, final String mobile, final String email, final String pos) {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                IUrls.ADD_TEMP_PROFILE,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        prog.dismiss();
                        // Only an exact "Successfully" after trimming counts as success. Any other
                        // response leaves the screen as it is and shows no message. A screen left
                        // before the reply has no activity to start the dashboard from.
                        if (response.toString().trim().equals("Successfully") && getActivity() != null) {
                            Intent myIntent = new Intent(getActivity(), DashboardActivity.class);
                            startActivity(myIntent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                if (error instanceof TimeoutError) {
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The fields are read at send time and are not trimmed, so the text goes out
                // exactly as shown.
                Map<String, String> params = new HashMap<String, String>();
                // These are the names from the last load, sent back so the server receives a full
                // record.
                params.put("fname", fname);
                params.put("mname", mname);
                params.put("lname", lname);
                params.put("address", etAddress.getText().toString());
                params.put("dob", etDob.getText().toString());
                params.put("mobile_no", etMobile.getText().toString());
                params.put("email", etEmail.getText().toString());
                params.put("position", etPosition.getText().toString());
                params.put("eid", stringUserId);
                return params;
            }

        };

        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }
}
