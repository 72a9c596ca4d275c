/*
 * Lets a client request changes to a project and sends that request to the server, either as plain
 * form fields or together with a picked file. Project details come in as intent extras and are
 * shown read-only. The client types the change wanted and may pick a file through the system
 * chooser, which puts its path into a text field. On submit, an empty path sends a form POST
 * through the shared Volley queue. A filled path sends a multipart upload on an AsyncTask with a
 * percentage progress dialog, and a successful upload also notifies the admin and opens the client
 * dashboard.
 */
package com.renralor.technocode.activity.client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.upload.AndroidMultiPartEntity;
import com.renralor.technocode.utils.PathUtils;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ClientDocumentCorrectionActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int SELECT_FILE = 1;
    /**
     * Application context set in initToolBar. Toasts, the Volley queue and the path lookup all use
     * it, so initToolBar must run before any of them.
     */
    Context context;
    SessionManager sessionManager;
    private String userId, projectId, amt, desc, projectName;
    private static final String TAG = "ClientDocumentCorrectionActivity";
    private TextView tvAmount, tvProjectName, tvDesc;
    private Button btnSubmit, btnUpload;
    private EditText etFilePath, etChangeNeeded;
    private ProgressDialog prog;
    /**
     * Byte length of the multipart body. uploadFile writes it before the request is sent, and the
     * progress listener reads it to turn bytes sent into a percentage.
     */
    long totalSize;
    /**
     * Session email sent with the admin push notification after a successful upload.
     */
    String clientEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_req_changes);

        // initToolBar runs first because it sets context, which later callbacks rely on.
        initToolBar();
        initialize();
        removePhoneKeypad();
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileChooser();
            }
        });

    }

    /**
     * Reads the session user id and the project extras, binds the views, fills the three read-only
     * labels and wires the submit button.
     */
    private void initialize() {
        sessionManager = new SessionManager(getApplicationContext());
        userId = sessionManager.getUid();
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        amt = getIntent().getStringExtra("amount");
        // The description extra is read under the key "disc", so the sending screen must use that
        // key.
        desc = getIntent().getStringExtra("disc");

        clientEmail = sessionManager.getFromSessionManager("EMAIL");

        tvProjectName = findViewById(R.id.tvProjectName);
        tvAmount = findViewById(R.id.tvAmount);
        tvDesc = findViewById(R.id.tvDesc);
        btnUpload = findViewById(R.id.btnUpload);
        etFilePath = findViewById(R.id.etFilePath);
        etChangeNeeded = findViewById(R.id.etChangeNeeded);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvProjectName.setText(projectName);
        tvAmount.setText(amt);
        tvDesc.setText(desc);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change text is required on both paths. The file path alone picks the
                // request: an empty path sends a plain form POST, and any other value uploads that
                // file as multipart.
                if (validation()){
                    if (etFilePath.getText().toString().equals("")){
                        clientReqWebservice(etChangeNeeded.getText().toString().trim());
                    }else {
                        uploadToServer(etFilePath.getText().toString(), view.getContext());
                    }
                }

            }
        });


    }

    /**
     * Passes only when the change field has text. Otherwise it puts an error on the field and
     * moves focus there so the user sees what is missing.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etChangeNeeded.getText().toString())) {
            etChangeNeeded.setError("Select Project Name");
            etChangeNeeded.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Hides the soft keyboard if a focused view holds a window token. It also sets the window mode
     * so the keyboard does not open by itself when the screen appears.
     */
    public void removePhoneKeypad() {

        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            System.out.println("getCurrentFocus() in frag");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public void initToolBar() {
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Request Change");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    public void openFileChooser() {
        Intent intent_document = new Intent();
        intent_document.setType("*/*");
        intent_document.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent_document, "Select file"), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode: ", String.valueOf(requestCode));

        // Cancelled picks and other request codes are ignored, so the path field keeps its current
        // value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_FILE:
                    Uri uri = data.getData();
                    try {
                        // PathUtils turns the content URI into a file system path, which the
                        // upload needs to build a File. If it throws, the field keeps its old
                        // value.
                        String path = PathUtils.getPath(context,uri);
                        etFilePath.setText(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }




    /**
     * Sends the change request without a file as the form fields cid, pid and description. A
     * non-cancelable spinner stays up until Volley calls back.
     */
    public void clientReqWebservice(final String changeNeed) {
        prog = new ProgressDialog(this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADD_CLIENT_CHANGE_REQ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Log.d("visitor result", response);

                        // Success is judged by a case-sensitive substring test on the raw reply,
                        // not by parsing it.
                        if (response.contains("success")) {

                            Toast.makeText(context, "Successfully Uploaded!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Oops! Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // A timeout shows Volley's own message; every other failure shows a generic toast.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "Oops! Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cid", userId);
                params.put("pid", projectId);
                params.put("description", changeNeed);

                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, which is why they can dismiss the dialog and show toasts.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar Up arrow leaves the screen the same way as the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads the file at filePath in one multipart POST, together with the project id, a fixed
     * file type label, the change text and the user id. The AsyncTask shows a horizontal 0 to 100
     * dialog before it starts and feeds the dialog percentages while sending. When it finishes, it
     * reports the result and closes the dialog.
     */
    private void uploadToServer(final String filePath, final Context context) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Integer, String> updateTask = new AsyncTask<Void, Integer, String>() {
            ProgressDialog dialog = new ProgressDialog(context);
            HashMap<String, String> responseMap = new HashMap<>();

            @Override
            protected void onPreExecute() {
                showProgressDialog(dialog);
                super.onPreExecute();

            }

            @Override
            protected void onProgressUpdate(final Integer... values) {
                // values[0] is the percentage computed in the transferred callback.
                dialog.setProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a worker thread so that the blocking HTTP call stays off the main
                // thread.
                return uploadFile();
            }

            @SuppressLint("LongLogTag")
            @Override
            protected void onPostExecute(String result) {
                Log.e(TAG, "Response from server: " + result);
                // Only a reply containing "Successfully" counts as success. HTTP errors and
                // exceptions come back from uploadFile as descriptive text, so they fall to the
                // failure toast unless that text contains the word.
                if (result.contains("Successfully")) {
                    Toast.makeText(context, "Successfully uploaded !", Toast.LENGTH_SHORT).show();
                    // The admin is notified only after a confirmed upload, using the outer
                    // activity's application context and the session email.
                    Result.sendPushNotificationToAdmin(ClientDocumentCorrectionActivity.this.context, "Doc Changes", "New Doc Changes request received.", clientEmail, "CLIENT_DOC_CORRECTION");
                    // Opens the dashboard. This activity is not finished here, so it stays on the
                    // back stack.
                    Intent intent = new Intent(context, ClientDashboardActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(context, "Upload failed ! ", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                super.onPostExecute(result);
            }

            @SuppressWarnings("deprecation")
            private String uploadFile() {
                String responseString;
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(IUrls.UPLOAD_CHANGE_REQ);

                try {
                    AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                            new AndroidMultiPartEntity.ProgressListener() {
                                @Override
                                public void transferred(long num) {
                                    // Example: with totalSize 2000 and 500 bytes sent, 500 /
                                    // 2000.0 times 100 gives 25. The float cast avoids integer
                                    // division, which would report 0 until the whole body was
                                    // sent.
                                    publishProgress((int) ((num / (float) totalSize) * 100));
                                }
                            });

                    String changeNeeded = etChangeNeeded.getText().toString();


                    File sourceFile = new File(filePath);
                    entity.addPart("uploaded_file", new FileBody(sourceFile));
                    entity.addPart("project_id", new StringBody(projectId));
                    entity.addPart("file_type", new StringBody("Request Change"));
                    entity.addPart("description", new StringBody(changeNeeded));
                    entity.addPart("cid", new StringBody(userId));

                    // Measured after every part is added and before execute, because the progress
                    // callback divides by it while the body is being sent.
                    totalSize = entity.getContentLength();
                    httppost.setEntity(entity);

                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only status 200 returns the server body. Any other status returns a message
                    // with the code, which onPostExecute treats as a failure.
                    if (statusCode == 200) {
                        // Server response
                        responseString = EntityUtils.toString(r_entity);
                    } else {
                        responseString = "Error occurred! Http Status Code: "
                                + statusCode;
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // The exception becomes its text so that onPostExecute still receives a
                    // string.
                    responseString = e.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    responseString = e.toString();
                }
                return responseString;
            }
        };
        updateTask.execute();
    }

    /**
     * Sets up the determinate horizontal dialog for the upload. Its max of 100 matches the
     * percentages published from uploadFile, and it is non-cancelable so the user waits for the
     * result.
     */
    public void showProgressDialog(ProgressDialog dialog) {

        dialog.setTitle("Uploading Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();

    }

}
