package com.renralor.technocode.volley;

/**
 * Receives the raw reply body of a request built by VolleyPostRequests.
 */
public interface VolleyBack {

    void onSuccessResponse(String result);
}
