package com.renralor.technocode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.renralor.technocode.activity.guest.SplashScreen;
import com.renralor.technocode.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app's screens under Robolectric as a person would: wait, follow, read, look. */
public final class Screens {
    private Screens() {
    }

    /** Idles the main looper (Volley replies and timers post there) until the condition holds, at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the activity to start another screen, and starts that screen as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        try {
            Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, next[0]).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app at its launcher and logs in from the login screen; returns the screen that follows. */
    public static <T extends Activity> T login(String email, String password) {
        // SessionManager.getInstance keeps the first Context it gets for the process; each test has a new one
        ReflectionHelpers.setStaticField(SessionManager.class, "sessionManager", null);
        Activity login = follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login);
    }

    /** Posts a form to the backend stand-in, as another device or an earlier session of the app would; returns the reply. */
    public static String post(String file, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8)).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(BackendTestRunner.BACKEND.baseUrl() + file).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts (and hints of empty fields) shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString()
                    : (t instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "");
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return png;
    }

    /** A holder of the list's own adapter bound to position a, then reused for position b, as scrolling does; its row. */
    @SuppressWarnings("unchecked")
    public static View rebound(RecyclerView list, int a, int b) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(a));
        adapter.bindViewHolder(holder, a);
        adapter.bindViewHolder(holder, b);
        return holder.itemView;
    }

    /** Volley's network threads alive now; each request queue starts its own. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
