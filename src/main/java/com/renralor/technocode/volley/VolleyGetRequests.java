/*
 * Builds a GET request for the employee type list and returns it unsent for the caller to queue.
 * On success the reply is parsed into a list of strings that goes to the callback. A parse failure
 * or a network error is only logged, and in those cases the callback is not called.
 */
package com.renralor.technocode.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.constant.IUrls;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class VolleyGetRequests {

    private static final String TAG = "VolleyGetRequests";

    /**
     * GET get_emptype_dropdown.php, no params; reply: JSON array of employee type names, e.g. ["admin","employee"].
     */
    public static StringRequest getEmptypeDropdown(Context context, final VolleyArrayListCallback callback) {
        return new StringRequest(Request.Method.GET, IUrls.GET_EMPTYPE_DROPDOWN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<String> list = new ArrayList<>();
                        try {
                            // A body that is not a JSON array throws here, so nothing is passed
                            // on.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString turns a non-string element into text, so the number 3
                                // becomes "3".
                                list.add(jsonArray.getString(i));
                            }
                            // Reached only once the whole array has been read; one bad element
                            // drops the entire list.
                            callback.onSuccessResponse(list);
                        } catch (JSONException e) {
                            Log.e(TAG, "getEmptypeDropdown: " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "getEmptypeDropdown: " + error.toString());
                    }
                });
    }
}
