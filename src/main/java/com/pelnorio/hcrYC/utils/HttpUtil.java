/*
 * Sends form-encoded POST requests with Volley and reduces each outcome to exactly one
 * HttpListener call. The response listener parses the body and branches on "code". The error
 * listener builds a JSON reply of its own. getParams filters the caller's map before it is sent.
 */
package com.pelnorio.hcrYC.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Posts form fields and routes on the integer JSON field "code": 0 goes to onSuccess, any
     * other value, or a body without an integer "code", to onFailure. A new request queue is built
     * on every call and stopped once the answer has come.
     */
    public static void HttpPost(Activity activity, String url, final Map<String, String> param, final HttpListener listener) {

        // Both listeners below capture this queue, so whichever one fires can stop it.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is stopped before parsing, so it is already shut down if a callback
                // below throws.
                requestQueue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when "code" is missing or not numeric, which routes to the
                    // catch. For example, {"code":0} succeeds, {"code":1} fails, and {"msg":"x"}
                    // fails through the exception.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bodies that are not JSON, such as an HTML page, also end here with the raw
                    // text.
                    listener.onFailure(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // The VolleyError is not passed on. Callers get a JSON string shaped like a server
                // reply with code -1, so they can parse every failure the same way.
                JSONObject json = new JSONObject();
                try {
                    json.put("code", -1);
                    json.put("msg", "网络异常");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFailure(json.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A null map yields null, which Volley treats as no body parameters.
                if (param != null) {
                    Map<String, String> map = new HashMap<>();
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        // Entries with null or empty values are only logged, not sent. For
                        // example, {a=1, b=""} sends just a=1.
                        if (entry.getValue() != null && !entry.getValue().equals("")) {
                            map.put(entry.getKey(), entry.getValue());
                        } else {
                            Log.w("HttpUtils", entry.getKey() + " is null");
                        }
                    }
                    return map;
                }
                return null;
            }
        };
        // The request runs on Volley's worker threads, so the listener fires after this method has
        // returned.
        requestQueue.add(stringRequest);
        requestQueue.start();
    }
}
