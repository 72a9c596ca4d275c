/*
 * Shows one project passed in by an intent: its image, type, delivery date, client review, a
 * tappable link and an expandable description. onCreate fixes the order of work. getDataFromBundle
 * reads the Project and copies its fields, initToolBar uses the project name, initializeViews
 * binds widgets and starts the image load, and setData fills in the text and the link handler.
 * Each step relies on the ones before it, so reordering them leaves project or the views null when
 * they are used.
 */
package com.renralor.technocode.activity.guest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.WidgetUtils;

public class GuestProjectDetailsActivity extends AppCompatActivity  {
    private static final String TAG = GuestProjectDetailsActivity.class.getSimpleName();
    /**
     * These strings stay empty until getDataFromBundle copies the values out of the project.
     */
    String sDescription = "";

    String sClientReview = "";
    String sLink = "";
    String sType = "";
    String sImageUrl = "";
    ExpandableTextView expTv1;
    TextView tvProjectType, tvClientReview, tvDeliveryDate, tvLink;
    /**
     * Starts as the activity itself. initToolBar replaces it with the application context, so the
     * later image load and web view launch use that context.
     */
    Context context = GuestProjectDetailsActivity.this;
    Project project;
    ImageView ivProjectImage;
    SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        getDataFromBundle();
        initToolBar();
        initializeViews();
        setData();

    }

    public void getDataFromBundle() {
        // Expects a Serializable Project under the key "pojo". The following lines dereference it
        // directly.
        project = (Project) getIntent().getSerializableExtra("pojo");
        sDescription = project.getDesc();
        sClientReview = project.getReview();
        Log.e("tag", String.valueOf(sClientReview));

        sLink = project.getLink();
        sImageUrl = project.getP_image();
        Log.e("sLink0", String.valueOf(sLink));

        sType = project.getPtype();

    }

    public void initializeViews() {
        tvProjectType = (TextView) findViewById(R.id.tv_project_type);
        tvDeliveryDate = (TextView) findViewById(R.id.tv_delivery_date);
        tvClientReview = (TextView) findViewById(R.id.tv_client_review);
        tvLink = (TextView) findViewById(R.id.tvProjectLink);
        ivProjectImage = (ImageView) findViewById(R.id.iv_project_image);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("Description");
        expTv1 = (ExpandableTextView) findViewById(R.id.expand_text_view);
        expTv1.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });


        // Uses sImageUrl, so getDataFromBundle must already have run.
        WidgetUtils.loadImageUrl(context,sImageUrl,ivProjectImage);


    }

    public void setData() {
        tvDeliveryDate.setText("Delivery Date: " + project.getP_dateofdelivery());
        tvProjectType.setText("Type: " + sType);
        // Re-reads the link from the project, and the click handler below uses this value.
        sLink = project.getLink();
        // The link is wrapped in a font tag and turned into styled text by Utils.fromHtml, so it
        // shows in the given colour after the plain label.
        String Link = "Link: " + "<font color=#FF4081>" + sLink + " </font>";
        tvLink.setText(Utils.fromHtml(Link));
        tvClientReview.setText("Client review: " + sClientReview);
        String imageUrl = project.getP_image();

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the project name and the link to WidgetUtils.openWebView when the link
                // text is tapped.
                WidgetUtils.openWebView(context,project.getPname(),sLink);

            }
        });




        expTv1.setText(sDescription);


    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        // Needs project to be set already, which is why getDataFromBundle runs before this.
        actionBar.setTitle(project.getPname());
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow acts as the back button and consumes the event.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }
}
