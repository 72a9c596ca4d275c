/*
 * Shows the splash layout, reads the stored user id once, and after a short delay routes to one of
 * three screens. The Timer fires on a background thread, so the routing decision is posted through
 * a Handler created in onCreate and runs on the UI thread. An empty id sends the user to login.
 * Otherwise the session's user type picks the client dashboard for "client" and the general
 * dashboard for any other value. The splash finishes after starting the next screen, so back does
 * not return to it.
 */
package com.renralor.technocode.activity.guest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.LoginActivity;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.SharedPreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private SessionManager sessionManager;
    private String stringId;
    private SharedPreferenceManager sharedPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionManager(getApplicationContext());
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        // The id is read between connectDB and closeDB and kept in stringId for the timer
        // callback.
        sharedPreferenceManager.connectDB();
        stringId = sharedPreferenceManager.getString("id");
        sharedPreferenceManager.closeDB();
        handler = new Handler();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Cancelled on the first run, so the 10000 ms period never produces a
                        // second navigation.
                        timer.cancel();
                        Log.e("sessinonsdfsd", String.valueOf(sessionManager.isLoggedIn()));
                        if (stringId.equals("")) {
                            startActivity(new Intent(SplashScreen.this, LoginActivity.class));
                            finish();
                        } else if (sessionManager.getUserType().equals("client")) {
                            startActivity(new Intent(SplashScreen.this, ClientDashboardActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(SplashScreen.this, DashboardActivity.class));
                            finish();
                        }
                    }
                });
            }
        };
        // The first run comes after 100 ms, then one every 10 s until cancelled. The cancel above
        // makes this a one-shot.
        timer.schedule(timerTask, 100, 10000);
    }

    public void switchAsPerUser(String userType) {
        switch (userType) {
            case  "client":
                break;
        }
    }


}
