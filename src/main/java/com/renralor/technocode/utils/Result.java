package com.renralor.technocode.utils;

import android.content.Context;
import android.util.Log;

import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Push notification helpers: device token registration and sending pushes through the backend.
 * Each call is a fire-and-forget POST; the backend answers "success", which is only logged.
 */
public class Result {

    private static final String TAG = "Result";

    private static void post(Context context, final String url, Map<String, String> params) {
        VolleySingleton.getInstance(context).addRequestToQueue(VolleyPostRequests.post(url, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e(TAG, url + ": " + response);
            }
        }, params), TAG);
    }

    /**
     * Stores this device's FCM token for the logged-in user.
     */
    public static void sendTokenToServer(Context context, String userId, String email, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("email", email);
        params.put("token", token);
        post(context, IUrls.REGISTER_DEVICE, params);
    }

    /**
     * Removes the device token stored for this email (on logout).
     */
    public static void deleteToken(Context context, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        post(context, IUrls.DELETE_TOKEN, params);
    }

    /**
     * Pushes to the device(s) registered for toEmail.
     */
    public static void sendSinglePush(Context context, String title, String message, String fromEmail, String toEmail,
                                      String clickAction, String userType, String projectId, String projectName) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("message", message);
        params.put("from_email", fromEmail);
        params.put("email", toEmail);
        params.put("click_action", clickAction);
        params.put("user_type", userType);
        params.put("project_id", projectId);
        params.put("project_name", projectName);
        post(context, IUrls.SINGLE_PUSH, params);
    }

    /**
     * Pushes to every admin's device(s).
     */
    public static void sendPushNotificationToAdmin(Context context, String title, String message, String fromEmail, String clickAction) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("message", message);
        params.put("from_email", fromEmail);
        params.put("click_action", clickAction);
        post(context, IUrls.PUSH_ALL, params);
    }

    /**
     * Pushes to every admin's device(s), carrying the project the push is about.
     */
    public static void sendProjectPushNotificationToAdmin(Context context, String title, String message, String clickAction,
                                                          String projectId, String projectName) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("message", message);
        params.put("click_action", clickAction);
        params.put("project_id", projectId);
        params.put("project_name", projectName);
        post(context, IUrls.PUSH_ALL, params);
    }
}
