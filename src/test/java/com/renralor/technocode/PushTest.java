/*
 * Feeds FCM-shaped data messages to the app's messaging service, reads back what it posts, and
 * checks where each notification leads. Each test builds a JSON object nested under a "data" key,
 * and hands it to receive. That method takes the newest notification from Robolectric's shadow
 * NotificationManager, and tap pulls the Intent its content PendingIntent would fire. One test
 * logs in as admin and starts DashboardActivity with that Intent to check the project it shows and
 * its timeline fragment. The others check that two pushes keep their own project extras, and that
 * each click_action maps to its activity.
 */
package com.renralor.technocode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.firebase.messaging.RemoteMessage;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.admin.AdminCompletedTaskActivity;
import com.renralor.technocode.activity.admin.AdminDocumentStatusActivity;
import com.renralor.technocode.activity.admin.AdminSupportChangesActivity;
import com.renralor.technocode.activity.admin.AdminViewDailyReportActivity;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.activity.client.ClientDocumentStatusActivity;
import com.renralor.technocode.activity.client.ClientSupportChangesActivity;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.calendar.CalenderActivity;
import com.renralor.technocode.push_notification.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Firebase's part is done here: a message shaped as the stand-in records it is handed to the app's service. */
@RunWith(BackendTestRunner.class)
public class PushTest {

    /** Hands the payload (the FCM data value under "message") to the service; returns the posted notification. */
    static Notification receive(String payload) {
        // setupService creates a fresh service instance and runs its onCreate on every call, so no
        // service state carries over between calls.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data map has one entry, so the service reads the whole payload as the "message" data
        // value.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", payload)));
        // Notifications pile up across calls within one test, so the last listed is taken as the
        // one just posted. If none was posted, receive returns null, and tap on that result fails
        // with a NullPointerException.
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * getSavedIntent gives the Intent wrapped in the notification's content PendingIntent, which
     * is what a tap would start. n must be non-null and carry a contentIntent.
     */
    static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void moduleApprovalTapOpensTheAdminTimelineAtThatProject() throws Exception {
        // Logging in first gives the session an admin user before DashboardActivity is built from
        // the tapped Intent.
        Screens.login("admin@technocode.example", "admin123");
        JSONObject data = new JSONObject().put("title", "Sunrise Billing App").put("message", "Module approved")
                .put("image", "").put("user_type", "admin").put("click_action", "CLIENT_MODULE_APPROVATION")
                .put("project_id", "1").put("project_name", "Sunrise Billing App");
        // The inner object goes under "data", so the service receives {"data": {...}} as the
        // message text.
        Intent opens = tap(receive(new JSONObject().put("data", data).toString()));
        // setup runs create, start and resume with the tapped Intent, as the system does when a
        // notification is tapped.
        DashboardActivity board = Robolectric.buildActivity(DashboardActivity.class, opens).setup().get();
        EditText project = board.findViewById(R.id.etProjectName);
        ExpandableListView modules = board.findViewById(R.id.el_view);
        // The module groups arrive only after replies are idled onto the main looper, so the wait
        // must come before reading the project name.
        Screens.waitFor("the project's modules", () -> modules.getExpandableListAdapter() != null
                && modules.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Sunrise Billing App", project.getText().toString());
        // The timeline's status pushes go for that project to its client.
        Object timeline = board.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // projectId and to are private fields, read by reflection from the fragment in
        // frame_layout. to is filled later than projectId, hence the separate wait.
        assertEquals("1", ReflectionHelpers.getField(timeline, "projectId"));
        Screens.waitFor("the project's client", () -> "client@sunrise.example".equals(ReflectionHelpers.getField(timeline, "to")));
    }

    @Test
    public void anEarlierModuleCompletionStillOpensItsOwnProject() throws Exception {
        for (int i = 0; i < 2; i++) {
            if (i > 0) Thread.sleep(1100); // a second apart, as two pushes arrive
            // Passes i = 0 and 1 send project_id "1" and "2", with names "Project 1" and "Project
            // 2".
            JSONObject data = new JSONObject().put("title", "Module done").put("message", "Body").put("image", "")
                    .put("user_type", "client").put("click_action", "CLIENT_MODULE_COMPLETION")
                    .put("project_id", String.valueOf(i + 1)).put("project_name", "Project " + (i + 1));
            receive(new JSONObject().put("data", data).toString());
        }
        // A set makes the check independent of listing order. If both notifications carried the
        // same project_id, the set would hold one value and the assertion would fail.
        Set<String> opens = new HashSet<>(); // each of the two notifications opens its own project
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            opens.add(tap(n).getStringExtra("project_id"));
        assertEquals(Set.of("1", "2"), opens);
    }

    @Test
    public void eachTypeOpensItsScreenWithTheExtrasItReads() throws Exception {
        // LinkedHashMap keeps insertion order, so cases run and fail in table order. Several
        // actions share one target screen.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("TASK_ADDITION", DashboardActivity.class);
        screens.put("EVENT_ADDITION", CalenderActivity.class);
        screens.put("CLIENT_MODULE_COMPLETION", ClientDashboardActivity.class);
        screens.put("CLIENT_SUPPORT", AdminSupportChangesActivity.class);
        screens.put("CLIENT_DOC_CORRECTION", AdminDocumentStatusActivity.class);
        screens.put("QUOTATION_RECEIVED", GuestDashBoardActivity.class);
        screens.put("FEEDBACK_RECEIVED", GuestDashBoardActivity.class);
        screens.put("CLIENT_MODULE_APPROVATION", DashboardActivity.class);
        screens.put("ADMIN_SUPPORT", ClientSupportChangesActivity.class);
        screens.put("ADMIN_DOC_CORRECTION", ClientDocumentStatusActivity.class);
        screens.put("ADMIN_TASK_INCOMPLETE", AdminCompletedTaskActivity.class);
        screens.put("EMPLOYEE_TASK_DONE", DashboardActivity.class);
        screens.put("ADMIN_DOC_UPLOAD", ClientDashboardActivity.class);
        screens.put("EMPLOYEE_TASK_COMPLETION", AdminCompletedTaskActivity.class);
        screens.put("EMPLOYEE_REPORT_COMPLETION", AdminViewDailyReportActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            JSONObject data = new JSONObject().put("title", "Title " + e.getKey()).put("message", "Body")
                    .put("image", "").put("user_type", "admin").put("click_action", e.getKey())
                    .put("project_id", "1").put("project_name", "Sunrise Billing App");
            Notification n = receive(new JSONObject().put("data", data).toString());
            // The action name is the assertion message, so a failure names the case that broke.
            assertEquals(e.getKey(), "Title " + e.getKey(), n.extras.getString(Notification.EXTRA_TITLE));
            Intent opens = tap(n);
            // Only the target component's class name is compared; the activity itself is never
            // launched here.
            assertEquals(e.getKey(), e.getValue().getName(), opens.getComponent().getClassName());
            // Project extras are checked just for CLIENT_MODULE_COMPLETION and
            // CLIENT_MODULE_APPROVATION, the two keys with this prefix.
            if (e.getKey().startsWith("CLIENT_MODULE_")) {
                assertEquals("1", opens.getStringExtra("project_id"));
                assertEquals("Sunrise Billing App", opens.getStringExtra("project_name"));
            }
        }
    }
}
