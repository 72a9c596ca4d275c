package com.renralor.technocode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renralor.technocode.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @Test
    public void adminLandsOnDashboard() throws Exception {
        Activity a = Screens.login("admin@technocode.example", "admin123");
        System.out.println("Resumed: " + a.getClass().getName() + " " + Screens.texts(a));
        Screens.screenshot(a, "admin");
        assertEquals(DashboardActivity.class, a.getClass());
    }
}
