package com.renralor.technocode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.renralor.technocode.activity.LoginActivity;
import com.renralor.technocode.activity.guest.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android is the host and Robolectric stands in for it. Launches the manifest's launcher
 * activity against the backend stand-in, follows it to the first screen that settles, prints that
 * screen's activity and texts, and writes target/screenshots/start.png.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void startsAtTheLoginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity first = Screens.follow(splash);
        System.out.println("Backend stand-in: " + BackendTestRunner.BACKEND.baseUrl());
        System.out.println("Resumed activity: " + first.getClass().getName());
        System.out.println("Screen texts: " + Screens.texts(first));
        System.out.println("Screenshot: " + Screens.screenshot(first, "start").getAbsolutePath());
        assertEquals(LoginActivity.class, first.getClass());
    }
}
