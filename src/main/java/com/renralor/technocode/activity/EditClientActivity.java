/*
 * Loads one client's record from the server, fills an edit form with it, and sends the edited
 * values back as a multipart upload. A Volley POST keyed by the client id from the launching
 * intent returns a JSON array whose fields go into the text fields and whose logo URL goes into
 * the image view. The user can pick a project from a searchable dialog and a logo image from the
 * gallery; onActivityResult writes the chosen image path into etFilePath. On submit the form is
 * checked, then an AsyncTask posts the fields and the optional image while driving a horizontal
 * progress dialog, and closes the screen when the reply contains "success". onCreate sets up the
 * toolbar, views and listeners before queuing the fetch because the response callback writes into
 * those views.
 */
package com.renralor.technocode.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.upload.AndroidMultiPartEntity;
import com.renralor.technocode.utils.PathUtils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
import org.json.JSONArray;

public class EditClientActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult only reacts when it gets this value
     * back.
     */
    private static final int SELECT_IMAGE = 1;
    private static final String TAG = "AddClientActivity";
    EditText etProjectName;
    EditText etClientName;
    EditText etClientAddress;
    EditText etClientEmail;
    EditText etClientPassword;
    EditText etClientContactNo;
    EditText etCompanyName;
    EditText etGSTNumber;
    EditText etFilePath;
    ImageView logo;

    ArrayList<Project> projectArrayList;
    ArrayList<Project> projectArrayListNew;
    Context context;
    Button btnSubmit;
    Button btnUpload;
    /**
     * Byte length of the whole multipart body, set in uploadFile before the request runs; the
     * progress listener divides by it to get a percentage.
     */
    long totalSize = 0;
    /**
     * Set to the pid of the project chosen in the project dialog.
     */
    String projectId;
    String filePathValue;
    /**
     * Read from the "client_id" intent extra; it keys both the initial fetch and the update
     * upload.
     */
    String client_id;
    /**
     * Requested together in permission() with request code 24.
     */
    String[] PERMISSION_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_client);
        // Must be read before getClientData, because its getParams puts this value in the request
        // body.
        client_id = getIntent().getStringExtra("client_id");
        // initToolBar also sets the context field, which getClientData and Picasso use, so it has
        // to run first.
        initToolBar();
        initView();
        initListener();
        permission();
        getClientData();
    }
    private void getClientData(){
        // POSTs client_id as a form field; the reply is parsed as a JSON array of client objects.
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.get_client,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {

                       try {
                           JSONArray jsonarr = new JSONArray(response);

                           // If the array has more than one element, each pass overwrites the
                           // fields, so the last element's values are what the form shows.
                           for (int i = 0; i < jsonarr.length(); i++) {



                               //Get values from jsonArray
                               String cname = jsonarr.getJSONObject(i).get("cname").toString();
                               String clogo = jsonarr.getJSONObject(i).get("clogo").toString();
                               String caddress = jsonarr.getJSONObject(i).get("caddress").toString();
                               String email = jsonarr.getJSONObject(i).get("email").toString();
                               String ccontact = jsonarr.getJSONObject(i).get("ccontact").toString();
                               String company = jsonarr.getJSONObject(i).get("company").toString();
                               String gst_no = jsonarr.getJSONObject(i).get("gst_no").toString();

                               setData(cname,caddress,email,ccontact,company,gst_no);

                               // Loads the logo URL and scales it to fit inside 600x600 with its
                               // aspect ratio kept, showing the placeholder drawable until the
                               // image arrives.
                               Picasso.with(context)
                                       .load(clogo)
                                       .resize(600, 600)
                                       .centerInside()
                                       .placeholder(R.drawable.placeholder)
                                       .into(logo);
                           }
                       }catch (Exception e){

                       }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        boolean timedOut = error instanceof TimeoutError;
                    }
                }) {

            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so client_id is read at send
                // time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id",client_id);

                return params;
            }

        };
        // Queued on the app-wide Volley queue; the listeners above run on the main thread when the
        // reply arrives.
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }
    private void setData(String cname,String caddress,String email,String ccontact,String company,String gst ){

        etProjectName.setText(cname);
        etClientName.setText(cname);
        etClientAddress.setText(caddress);
        etClientEmail.setText(email);
        etClientPassword.setText(email);
        etClientContactNo.setText(ccontact);
        etCompanyName.setText(company);
        etGSTNumber.setText(gst);

    }
    private void permission() {
        ActivityCompat.requestPermissions(this, PERMISSION_EXTERNAL_STORAGE, 24);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void initListener() {
        etProjectName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void initView() {
        projectArrayListNew = new ArrayList<>();
        logo = findViewById(R.id.logo);
        etProjectName = findViewById(R.id.etProjectName);
        etClientName = findViewById(R.id.etClientName);
        etClientAddress = findViewById(R.id.etClientAddress);
        etClientEmail = findViewById(R.id.etClientEmail);
        etClientPassword = findViewById(R.id.etClientPassword);
        etClientContactNo = findViewById(R.id.etClientContactNo);
        etCompanyName = findViewById(R.id.etCompanyName);
        etGSTNumber = findViewById(R.id.etGSTNumber);
        etFilePath = findViewById(R.id.etFilePath);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnUpload = findViewById(R.id.btnUpload);
    }

    public void initToolBar() {

        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Edit Client");
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Routes clicks from the project field and the two buttons, all registered with this
        // activity in initListener.
        switch (v.getId()) {
            case R.id.etProjectName:
                showProjectDropdownDialog();
                break;
            case R.id.btnUpload:
                openFileChooser();
                break;
            case R.id.btnSubmit:
                submitBtnAction(v);
                break;
        }

    }

    public void showProjectDropdownDialog() {

        // Copies the static project list, so the dialog works on its own list and not on
        // DashboardActivity.projectList.
        projectArrayList = new ArrayList<>(DashboardActivity.projectList);
        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listView = dialog.findViewById(R.id.lvEmployee);
        final EditText inputSearch = dialog.findViewById(R.id.inputSearch);
        projectArrayListNew.clear();
        for (int k = 0; k < projectArrayList.size(); k++) {
            projectArrayListNew.add(projectArrayList.get(k));
        }
        final ProjectDialogAdapter projectDialogAdapter = new ProjectDialogAdapter(context, projectArrayList);
        listView.setAdapter(projectDialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projectArrayList, the same list given to the adapter, so the
                // clicked row maps to its Project.
                projectId = projectArrayList.get(position).getPid();
                String projectname = projectArrayList.get(position).getPname();
                Log.e("projectname", projectname);
                etProjectName.setText(projectname);
                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);
        dialog.show();
        // Each keystroke passes the whole search text to the adapter's filter.
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                projectDialogAdapter.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    public void submitBtnAction(View view) {
        // Uploads only when every check passes; etFilePath can be empty when no image was picked,
        // and uploadFile handles that case.
        if (isFormValid()) {
            String filem = etFilePath.getText().toString();
            uploadToServer(filem, view.getContext());
        }
    }

    protected boolean isFormValid() {
        // All checks run even after one fails, so every field is examined in one pass, and any
        // single false result makes the form invalid.
        boolean validate = true;

        if (!Validate.isEmpty(etClientAddress)) validate = false;
        if (!Validate.isEmpty(etClientName)) validate = false;
        if (!Validate.isEmpty(etCompanyName)) validate = false;
        if (!Validate.isEmailAddress(etClientEmail, false)) validate = false;
        if (!Validate.isEmpty(etClientContactNo)) validate = false;
        // The contact number has to pass both the empty check above and this phone check.
        if (!Validate.isPhoneNumber(etClientContactNo, false)) validate = false;
        Log.e("validation: ", String.valueOf(validate));
        return validate;
    }

    private void uploadToServer(final String filePath, final Context viewContext) {
        new AsyncTask<Void, Integer, String>() {
            // Created with the submit button's context and shown in onPreExecute, before the
            // background work starts.
            ProgressDialog dialog = new ProgressDialog(viewContext);
            HashMap<String, String> map = new HashMap<>();


            @Override
            protected void onPreExecute() {
                showProgressDialog(dialog);
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                dialog.setProgress((progress[0]));
                super.onProgressUpdate(progress);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread, so the blocking HTTP call stays off the main
                // thread.
                return uploadFile();
            }


            @SuppressWarnings("deprecation")
            private String uploadFile() {
                String responseString = null;

                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(IUrls.update_client);

                try {
                    AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {

                            // Converts bytes sent into a percent of totalSize; for example 500 of
                            // 2000 bytes gives (500 / 2000.0) * 100 = 25, which onProgressUpdate
                            // puts on the bar, whose max is 100.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });

                    File file = new File(filePath);
                    // With an empty path no file part is added, and only the text fields are sent.
                    if (!filePath.equals(""))
                        entity.addPart("uploaded_file", new FileBody(file));
                    entity.addPart("client_id", new StringBody(client_id));
                    entity.addPart("cname", new StringBody(getInputtedValue(etClientName)));
                    entity.addPart("caddress", new StringBody(getInputtedValue(etClientAddress)));
                    entity.addPart("email", new StringBody(getInputtedValue(etClientEmail)));
                    entity.addPart("ccontact", new StringBody(getInputtedValue(etClientContactNo)));
                    entity.addPart("company", new StringBody(getInputtedValue(etCompanyName)));
                    entity.addPart("gst_no", new StringBody(getInputtedValue(etGSTNumber)));

                    // Read after every part is added, so the length covers the whole body that the
                    // progress listener counts against.
                    totalSize = entity.getContentLength();
                    httpPost.setEntity(entity);

                    HttpResponse response = client.execute(httpPost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only a 200 reply returns the server body; any other status becomes an error
                    // message that does not contain "success", so onPostExecute reports failure.
                    if (statusCode == 200) {
                        responseString = EntityUtils.toString(r_entity);
                    } else {
                        responseString = "Error occurred! Http Status Code: "
                                + statusCode;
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

            @Override
            protected void onPostExecute(String result) {
                Log.e(TAG, "Response from server: " + result);
                // A plain substring test: any reply containing "success" counts as success and
                // closes the activity.
                if (result.contains("success")) {
                    Toast.makeText(viewContext, "Successfully uploaded !", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(viewContext, "Upload failed ! ", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                super.onPostExecute(result);

            }

        }.execute();

    }

    /**
     * Horizontal, determinate and 0 to 100, matching the percentages sent by publishProgress; it
     * cannot be cancelled by the user.
     */
    public void showProgressDialog(ProgressDialog dialog) {
        dialog.setTitle("Uploading Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        Log.e("requestCode: ", String.valueOf(requestCode));
        switch (requestCode) {
            case SELECT_IMAGE:

                if (resultCode == RESULT_OK) {

                    // The content URI of the picked image from the gallery intent.
                    Uri selectedImage = imageReturnedIntent.getData();
                    try {

                        // PathUtils turns the content URI into a filesystem path for FileBody; if
                        // it throws, the exception is caught and etFilePath keeps its old value.
                        filePathValue = PathUtils.getPath(context, selectedImage).replace("\\s+", "_");
                        Log.e("projectimagePath", filePathValue);
                        etFilePath.setText(filePathValue);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }


    public void openFileChooser() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE);

    }

    public String getInputtedValue(EditText editText) {
        return editText.getText().toString();
    }


}
