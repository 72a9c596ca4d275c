package com.renralor.technocode.volley;

import com.android.volley.VolleyError;

/**
 * Receives the raw reply body of a request built by VolleyPostRequests, or its error.
 */
public interface VolleyBack {

    void onSuccessResponse(String result);

    /** The request failed (no connection, a timeout, a server error); a screen that waits on it closes its dialog here. */
    default void onErrorResponse(VolleyError error) {
    }
}
