package com.renralor.technocode.volley;

import java.util.List;

/**
 * Receives the list parsed from a request built by VolleyGetRequests.
 */
public interface VolleyArrayListCallback {

    void onSuccessResponse(List list);
}
