/*
 * Routes on launch without setting a layout. After a one-second pause it reads the stored id and
 * the session. It then opens the client dashboard for a logged-in "client", the general dashboard
 * for any other logged-in user, or the login screen otherwise. Unlike SplashScreen, the decision
 * here rests on isLoggedIn rather than on whether the id is empty.
 */
package com.renralor.technocode.activity.guest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.LoginActivity;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.SharedPreferenceManager;

import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends AppCompatActivity{
    private SessionManager sessionManager;
    private String stringId;
    private SharedPreferenceManager sharedPreferenceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

        // Blocks the calling UI thread for one second before anything is read.
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
        sessionManager = new SessionManager(getApplicationContext());
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        sharedPreferenceManager.connectDB();
        stringId = sharedPreferenceManager.getString("id");
        sharedPreferenceManager.closeDB();
        Log.e("sessinonsdfsd", String.valueOf(sessionManager.isLoggedIn()));

        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getUserType().equals("client")) {
                startActivity(new Intent(SplashScreenActivity.this, ClientDashboardActivity.class));

            } else {
                startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
            }
            // Finishing removes the splash, so back from the dashboard leaves the app instead of
            // returning here.
            finish();

        } else {
            goToActivity(SplashScreenActivity.this, LoginActivity.class);
        }
    }

    /**
     * Always opens LoginActivity from this activity and finishes it, whatever context and cls are
     * passed in.
     */
    public void goToActivity(Context context, Class<?> cls) {
        Intent mainIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        SplashScreenActivity.this.startActivity(mainIntent);
        SplashScreenActivity.this.finish();
    }
}
