/*
 * Keeps one Volley RequestQueue for the whole process: getInstance builds it on the first call,
 * and both addRequestToQueue overloads hand StringRequests to that same queue, one of them tagging
 * the request first.
 */
package com.renralor.technocode.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, built on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The application context is used so that the queue does not keep the calling activity
        // alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads that both see null cannot each build a queue; after the first
     * call the context argument is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public void addRequestToQueue(StringRequest request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void addRequestToQueue(StringRequest request) {
        mRequestQueue.add(request);
    }
}
