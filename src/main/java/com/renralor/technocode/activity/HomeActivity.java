/*
 * Home screen that shows the session's user id and offers a logout button, which ends the session
 * and closes the screen.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.utils.SessionManager;

public class HomeActivity extends AppCompatActivity {
    TextView tvText;
    Context context;
    Button btnLogout;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolBar();
        initializeViews();
        // Relies on initToolBar having created sessionManager and on initializeViews having found
        // tvText, so neither call can move below this line.
        tvText.setText(sessionManager.getUid());
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is logged out first, and only then is the screen closed.
                sessionManager.logoutUser();
                finish();
            }
        });
    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context=getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_main_launcher);
        actionBar.setTitle("Techno Code LLP");
        actionBar.setSubtitle("Solutions for Simplicity");
    }

    public void initializeViews() {
        tvText = (TextView) findViewById(R.id.tv_text);
        btnLogout = (Button) findViewById(R.id.btn_logout);
    }
}
