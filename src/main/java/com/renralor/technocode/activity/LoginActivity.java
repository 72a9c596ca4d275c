/*
 * Checks the email format and that the password is not empty, then, if the device is online, posts
 * both to IUrls.LOGIN_API and parses the JSON reply. A "success" status stores the id, user type
 * and email in SessionManager and the id again in SharedPreferenceManager. It then opens
 * ClientDashboardActivity for "client" users and DashboardActivity for every other type, and
 * finishes this screen. Any other status, a malformed reply or a network error leaves the user
 * here with a toast. The guest link opens GuestDashBoardActivity without closing this screen, so
 * back returns to the login form.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.constant.IErrors;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.SharedPreferenceManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs a user in with email and password, stores the session and opens the dashboard for the
 * user's type. Visitors without an account can continue to the guest dashboard.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    Context context;
    EditText etEmail, etPassword;
    Button btnLogin;
    TextView tvGuest;
    SessionManager sessionManager;
    /**
     * The dialog for the login in flight; both Volley listeners dismiss it.
     */
    ProgressDialog prog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolBar();
        sessionManager = new SessionManager(getApplicationContext());
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvGuest = findViewById(R.id.tvGuest);
        btnLogin.setOnClickListener(this);
        tvGuest.setOnClickListener(this);
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // No up arrow is enabled here, and this class handles no menu items.
        actionBar.setTitle("Login");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Validation comes before the connectivity check. Offline with a bad form, the
                // user sees only the field errors; offline with a valid form, only the internet
                // toast appears and nothing is sent.
                if (validation()) {
                    if (Utils.isConnectedToInternet(context))
                        hitLoginApi(etEmail.getText().toString().trim(), etPassword.getText().toString());
                    else
                        Toast.makeText(context, IErrors.INTERNET_CONNECT, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvGuest:
                startActivity(new Intent(context, GuestDashBoardActivity.class));
                break;
        }
    }

    protected boolean validation() {
        boolean valid = true;
        // Both checks run so both error messages can show at once. The email is trimmed, which
        // matches what onClick sends. The password only has to be non-empty, so spaces alone count
        // as content.
        if (!Validate.isValidEmail(etEmail.getText().toString().trim())) {
            etEmail.setError(IErrors.EMAIL_INVALID);
            valid = false;
        }
        if (etPassword.getText().toString().length() == 0) {
            etPassword.setError(IErrors.PASSWORD_EMPTY);
            valid = false;
        }
        return valid;
    }

    private void hitLoginApi(final String email, final String password) {
        prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest request = new StringRequest(Request.Method.POST, IUrls.LOGIN_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Log.e(TAG, response);
                        // A body that isn't JSON, a reply without status, or a success reply
                        // missing id or user_type throws here. Both ids are read before anything
                        // is stored, so that path ends in the catch with "Login failed" and
                        // nothing saved.
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("success")) {
                                String id = object.getString("id");
                                String userType = object.getString("user_type");
                                sessionManager.setUid(id);
                                sessionManager.setUserType(userType);
                                // optString falls back to the email the user typed when the reply
                                // carries none.
                                sessionManager.setToSessionManager(SessionManager.EMAIL, object.optString("email", email));

                                // The id is written a second time, outside SessionManager.
                                // connectDB comes before the write and closeDB after it.
                                SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
                                sharedPreferenceManager.connectDB();
                                sharedPreferenceManager.setString("id", id);
                                sharedPreferenceManager.closeDB();

                                // Only the exact string "client" picks the client dashboard; any
                                // other user type, including an empty one, goes to
                                // DashboardActivity.
                                if (userType.equals("client"))
                                    startActivity(new Intent(context, ClientDashboardActivity.class));
                                else
                                    startActivity(new Intent(context, DashboardActivity.class));
                                // Finishing takes the login form off the back stack, so back from
                                // the dashboard does not return to it.
                                finish();
                            } else {
                                // Shows the server's message when one is sent, otherwise a generic
                                // failure.
                                Toast.makeText(context, object.optString("message", "Login failed"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }
}
