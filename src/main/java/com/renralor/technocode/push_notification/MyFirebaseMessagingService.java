/*
 * Receives push messages and turns each data payload into a local notification. onMessageReceived
 * converts the data map to a JSONObject, sendPushNotification pulls out the nested message.data
 * object, parseJsonData copies its strings into instance fields, and handleTraversing switches on
 * click_action to choose the screen and the notification style through MyNotificationManager. The
 * fields title, message and clickAction are shared between those steps, so parsing must finish
 * before the switch runs, and mNotificationManager must be created before it too.
 */
package com.renralor.technocode.push_notification;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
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
import com.renralor.technocode.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Recreated for every message in sendPushNotification; handleTraversing relies on it being
     * set.
     */
    MyNotificationManager mNotificationManager;


    String activityClass = "";

    /**
     * Filled by parseJsonData and read by handleTraversing; they start as empty strings and
     * otherwise hold the last values parsed.
     */
    String title = "";
    String message = "";
    String imageUrl = "";
    String userType = "";
    String clickAction = "";

    Intent intent;


    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a non-empty data map are handled; any other message produces no
        // notification here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            // Every exception is caught and logged, so a malformed payload never propagates out of
            // this callback.
            try {
                sendPushNotification(new JSONObject(remoteMessage.getData().toString()));
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    private void sendPushNotification(JSONObject json) {
        Log.e(TAG, "Notification JSON " + json.toString());

        try {
            // The payload must nest an object under message and another under data; if either is
            // missing a JSONException is logged below and nothing is shown.
            JSONObject data = json.getJSONObject("message").getJSONObject("data");


            parseJsonData(data);

            // Created before the switch because every branch of handleTraversing calls it; it
            // wraps the application context rather than this service.
            mNotificationManager = new MyNotificationManager(getApplicationContext());

            handleTraversing(clickAction, data);


        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Picks the target activity from clickaction and posts a notification with the title and
     * message fields; it throws JSONException only from the project lookups in the two module
     * cases.
     */
    public void handleTraversing(String clickaction, JSONObject data) throws JSONException {
        // There is no default branch, so an unrecognised action posts nothing.
        switch (clickaction) {
            case "TASK_ADDITION":
                intent = new Intent(getApplicationContext(), DashboardActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);
                break;
            case "EVENT_ADDITION":
                intent = new Intent(getApplicationContext(), CalenderActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;

            case "CLIENT_MODULE_COMPLETION":
                // Both keys must be present: a missing one throws JSONException before the intent
                // is built, which sendPushNotification logs.
                String projectid = data.getString("project_id");

                String pname = data.getString("project_name");

                intent = new Intent(getApplicationContext(), ClientDashboardActivity.class);
                // If ClientDashboardActivity is already in the task, the activities above it are
                // cleared instead of another copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", projectid);
                intent.putExtra("project_name", pname);
                // Big-text style gives each notification its own request code, so these project
                // extras are not overwritten by a later notification for the same screen.
                mNotificationManager.showBigTextStyleNotification(title, message, intent);


                break;
            case "CLIENT_SUPPORT":

                intent = new Intent(getApplicationContext(), AdminSupportChangesActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);
                break;

            case "CLIENT_DOC_CORRECTION":

                intent = new Intent(getApplicationContext(), AdminDocumentStatusActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;
            case "QUOTATION_RECEIVED":

                intent = new Intent(getApplicationContext(), GuestDashBoardActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;
            // Same target and style as QUOTATION_RECEIVED; only the incoming title and message
            // differ.
            case "FEEDBACK_RECEIVED":

                intent = new Intent(getApplicationContext(), GuestDashBoardActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);
                break;
            case "CLIENT_MODULE_APPROVATION":
                String pid = data.getString("project_id");

                String projname = data.getString("project_name");

                // DashboardActivity hosts ProjectTimeLineFragment, which reads these extras.
                intent = new Intent(getApplicationContext(), DashboardActivity.class);
                // Clears activities stacked above an existing DashboardActivity, as in the module
                // completion case.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", pid);
                intent.putExtra("project_name", projname);
                mNotificationManager.showBigTextStyleNotification(title, message, intent);
                break;
            case "ADMIN_SUPPORT":

                intent = new Intent(getApplicationContext(), ClientSupportChangesActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;
            case "ADMIN_DOC_CORRECTION":

                intent = new Intent(getApplicationContext(), ClientDocumentStatusActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;
            // Opens the same screen as EMPLOYEE_TASK_COMPLETION.
            case "ADMIN_TASK_INCOMPLETE":

                intent = new Intent(getApplicationContext(), AdminCompletedTaskActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;

            case "EMPLOYEE_TASK_DONE":

                intent = new Intent(getApplicationContext(), DashboardActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);


                break;

            case "ADMIN_DOC_UPLOAD":

                // Opens ClientDashboardActivity without project extras, unlike
                // CLIENT_MODULE_COMPLETION.
                intent = new Intent(getApplicationContext(), ClientDashboardActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;

            case "EMPLOYEE_TASK_COMPLETION":

                intent = new Intent(getApplicationContext(), AdminCompletedTaskActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);

                break;


            case "EMPLOYEE_REPORT_COMPLETION":

                intent = new Intent(getApplicationContext(), AdminViewDailyReportActivity.class);
                mNotificationManager.showSmallNotification(title, message, intent);
                break;
        }


    }

    public void notificationStyle() {
    }

    /**
     * Reads the five keys in order; getString throws on a missing key, so every key after it is
     * skipped and those fields keep their earlier values, and the JSONException is only logged.
     */
    public void parseJsonData(JSONObject data) {
        try {

            title = data.getString("title");
            message = data.getString("message");
            imageUrl = data.getString("image");
            userType = data.getString("user_type");
            clickAction = data.getString("click_action");


            LogUtils.showLog(TAG, "userType", userType);

        } catch (JSONException e) {

            LogUtils.showErrorLog(TAG, e.getMessage());
        }
    }
}
