/*
 * Lets the user pick a project, a document type and a file, then posts the file with the form
 * values as a multipart request and sends a push notification on success. Picking a project sets
 * projectId and starts a Volley lookup that stores the recipient address in toEmail. Picking a
 * type sets fileType and opens a system chooser, whose result fills the path field. Submit runs
 * validation, then an AsyncTask sends the request off the main thread and shows byte progress in a
 * horizontal dialog. If the reply contains "success", it sends the push, clears the form and
 * closes the screen. projectId and fileType are filled only by the two dialogs, not by validation.
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.upload.AndroidMultiPartEntity;
import com.renralor.technocode.utils.PathUtils;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * toEmail is filled from the client-info response in hitGetClientInfoApi, and fromEmail from
     * the session in initToolBar; sendPush uses both.
     */
    String toEmail, fromEmail;
    Context context;
    EditText etProjectName, etAmount, etFilePath, etDescription;
    /**
     * Label chosen in actionDialogBox; it is sent as the file_type part of the upload.
     */
    String fileType;
    Button btnUpload, btnSubmit;
    private static final String TAG = "UploadDocumentActivity";
    /**
     * Request code that ties the chooser started in openFileChooser to the check in
     * onActivityResult.
     */
    private static final int SELECT_FILE = 1;
    /**
     * Content length of the multipart entity, set before the post runs so the progress listener
     * can turn transferred bytes into a percentage.
     */
    long totalSize = 0;
    /**
     * Root layout that clearForm walks after a successful upload.
     */
    ViewGroup group;
    SessionManager sessionManager;
    /**
     * Id of the project picked in showProjectDropdownDialog; it is sent as project_id and used for
     * the client-info lookup.
     */
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);

        removePhoneKeypad();
        initToolBar();
        initializeView();
        // Listeners are attached last because they need the views found by initializeView.
        initializeOnClickLister();
    }

    /**
     * The project name field opens the project dialog when tapped; all three views are routed to
     * onClick below.
     */
    public void initializeOnClickLister() {
        btnSubmit.setOnClickListener(this);
        etProjectName.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    public void initializeView() {
        context = getApplicationContext();

        etProjectName = (EditText) findViewById(R.id.etProjectName);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etFilePath = (EditText) findViewById(R.id.etFilePath);
        etDescription = (EditText) findViewById(R.id.etDescription);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        group = (ViewGroup) findViewById(R.id.ll_main_layout);
    }

    /**
     * Empties every EditText under root, depth first, by recursing into nested ViewGroups; other
     * views are left unchanged.
     */
    private void clearForm(ViewGroup root) {
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View view = root.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Recursion happens only for groups that have at least one child, so empty containers
            // are skipped.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm(((ViewGroup) view));
        }
    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        // The sender address is read from the session under the "EMAIL" key.
        fromEmail = sessionManager.getFromSessionManager("EMAIL");
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Upload File");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Checks project name, amount, description and file path in that order and stops at the first
     * empty one, setting an error and focus on it. For example, if amount and description are both
     * empty, only amount is flagged. TextUtils.isEmpty tests only length, so whitespace counts as
     * filled.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etProjectName.getText().toString())) {
            etProjectName.setError("Enter project name");
            etProjectName.requestFocus();
            return false;

        } else if (TextUtils.isEmpty(etAmount.getText().toString())) {
            etAmount.setError("Enter valid amount");
            etAmount.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etDescription.getText().toString())) {
            etDescription.setError("Enter description");
            etDescription.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etFilePath.getText().toString())) {
            etFilePath.setError("Please upload a file");
            etFilePath.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Hides the keyboard if a focused view has a window token, then sets the window mode so the
     * keyboard stays hidden when the screen opens.
     */
    public void removePhoneKeypad() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            System.out.println("getCurrentFocus() in frag");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method will upload the file to the server using async task
     * On a success response the form is cleared and the screen is closed
     *
     * @param filePath path to the selected file
     * @param context  context to display the progress dialog.
     */
    private void uploadToServer(final String filePath, final Context context) {
        // onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground
        // runs on a worker thread; publishProgress from the entity listener is what reaches
        // onProgressUpdate.
        new AsyncTask<Void, Integer, String>() {
            //create a progress dialog
            ProgressDialog dialog = new ProgressDialog(context);
            HashMap<String, String> map = new HashMap();

            @Override
            protected void onPreExecute() {
                showProgressDialog(dialog);
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                //update the dialog with progress
                dialog.setProgress((values[0]));
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... voids) {
                //call upload file method here
                return uploadFile();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e(TAG, "Response from server: " + result);
                //check for success, hide progress, clear editText
                if (result.contains("success")) {

                    //send push after uploading successfully
                    sendPush();
                    //clear those fields
                    clearForm(group);
                    Toast.makeText(context, "Successfully uploaded !", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "Upload failed ! ", Toast.LENGTH_SHORT).show();
                }
                //hide the dialog
                dialog.dismiss();
                super.onPostExecute(result);
            }

            //method to  Create request and upload file to server
            private String uploadFile() {
                String responseString = null;
                //create a client and post header
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(IUrls.UPLOAD_URL);
                try {
                    //create multipart entity for sending request
                    AndroidMultiPartEntity mpEntity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // Bytes sent divided by totalSize, times 100, truncated to int; for
                            // example 2,500 of 10,000 bytes gives 25.
                            publishProgress((int) (((float) num / (float) totalSize) * 100));
                        }
                    });
                    String description = etDescription.getText().toString();
                    String amount = etAmount.getText().toString();
                    // The file is taken from the path text that onActivityResult placed in
                    // etFilePath.
                    File sourceFile = new File(filePath);
                    //add the filebody
                    mpEntity.addPart("uploaded_file", new FileBody(sourceFile));
                    //add values to that post
                    mpEntity.addPart("project_id", new StringBody(projectId));
                    mpEntity.addPart("file_type", new StringBody(fileType));
                    mpEntity.addPart("description", new StringBody(description));
                    mpEntity.addPart("amount", new StringBody(amount));

                    // Read only after all parts are added, so the length covers the file and every
                    // text part.
                    totalSize = mpEntity.getContentLength();
                    httpPost.setEntity(mpEntity);
                    //now execute the post
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();
                    int statusCode = response.getStatusLine().getStatusCode();
                    //response from server
                    if (statusCode == 200) {
                        responseString = EntityUtils.toString(httpEntity);
                    } else {
                        responseString = "Error occurred! Http Status Code: " + statusCode;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    responseString = e.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    responseString = e.toString();
                }
                return responseString;
            }
        }.execute();
    }

    //this method will show the progress dialog
    public void showProgressDialog(ProgressDialog dialog) {
        // Configures a non-cancelable horizontal bar from 0 to 100 and shows it; a null dialog is
        // ignored.
        if (dialog != null) {
            dialog.setTitle("Uploading Please wait...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode: ", String.valueOf(requestCode));
        // Acts only on the file chooser's request with RESULT_OK; a cancelled pick leaves the path
        // field unchanged.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            try {
                // PathUtils turns the returned Uri into a path string; if it throws, the error is
                // logged and the field keeps its old text.
                String path = PathUtils.getPath(context, selectedImageUri);
                etFilePath.setText(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id to the project dialog, the upload or the file-type dialog.
        switch (v.getId()) {
            case R.id.etProjectName:
                showProjectDropdownDialog();
                break;
            case R.id.btnSubmit:
                // The upload starts only after all four fields pass validation, using the path
                // currently in the field.
                if (validation())
                    uploadToServer(etFilePath.getText().toString(), v.getContext());
                break;
            case R.id.btnUpload:
                actionDialogBox(v.getContext());
                break;
        }
    }

    //dialog box for choosing the filetype
    public void actionDialogBox(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The chosen label becomes fileType before the chooser opens, so the type applies to the
        // next file picked.
        final String[] values = new String[]{"Invoice", "Receipt", "Others"};
        builder.setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes into values, so item is always one of the three labels.
                String item = Arrays.asList(values).get(which);

                switch (item) {

                    case "Invoice":
                        fileType = "Invoice";
                        openFileChooser();
                        break;
                    case "Receipt":
                        fileType = "Receipt";
                        openFileChooser();
                        break;
                    case "Others":
                        fileType = "Others";
                        openFileChooser();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Lists a copy of DashboardActivity.projectList, while the click handler reads the original
     * list by position; the two line up only if the list is not changed while the dialog is open.
     */
    public void showProjectDropdownDialog() {
        final Dialog dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView lvEmployee = (ListView) dialog.findViewById(R.id.lvEmployee);
        ArrayList tempList = new ArrayList<>();
        tempList.addAll(DashboardActivity.projectList);
        lvEmployee.setAdapter(new ProjectDialogAdapter(context, tempList));
        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projectId = DashboardActivity.projectList.get(position).getPid();
                String project = DashboardActivity.projectList.get(position).getPname();
                etProjectName.setText(project);
                // Clears any error that validation left on the field.
                etProjectName.setError(null);
                // Starts the lookup of the recipient address for the newly chosen project.
                hitGetClientInfoApi(projectId);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();

    }

    //open a file chooser; the selected path is read in onActivityResult
    public void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select file"), SELECT_FILE);
    }

    public void sendPush() {
        // Sends a single push from the session address to toEmail, with the type string
        // "ADMIN_DOC_UPLOAD".
        Result.sendSinglePush(context, "Doc Added", "A document has been added.", fromEmail, toEmail, "ADMIN_DOC_UPLOAD", "", "", "");
    }

    /**
     * Posts projectId through VolleyPostRequests and stores the "email" value of the first object
     * in the JSON array reply in toEmail. A parse failure is logged and toEmail keeps its earlier
     * value. The request is queued under TAG.
     */
    public void hitGetClientInfoApi(String projectId) {
        StringRequest stringRequest = VolleyPostRequests.getClientInfoApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject obj = new JSONArray(response).getJSONObject(0);
                    toEmail = obj.get("email").toString();
                    WidgetUtils.showLog(TAG, "toEmail", toEmail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, projectId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest,
                TAG
        );
    }
}
