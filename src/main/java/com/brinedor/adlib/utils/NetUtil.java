package com.brinedor.adlib.utils;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.adlib.ADManager;

import java.util.Map;

public class NetUtil {

    private static final String TAG = "NetUtil";

    private static RequestQueue requestQueue;

    private static RequestQueue getRequestQueue(){
        if (requestQueue == null) {
            requestQueue=Volley.newRequestQueue(ADManager.getInstance().getApplicationContext());
        }
        return requestQueue;
    }

    private NetUtil() {

    }

    public static void doPost( String url,final Map<String, String> params, final ResultCallback callback) {
        doPost(url,10000,params,callback);
    }

    public static void doPost(String url, int timeoutMs, final Map<String, String> params, final ResultCallback callback) {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "post onErrorResponse: " + error);
                    if (callback != null) {
                        String errMsg = null;
                        if (null != error) {
                            errMsg = error.getMessage();
                        }
                        callback.onError(errMsg);
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    public static void doGet(String url, final ResultCallback callback) {
        doGet(url,10000,callback);
    }

    public static void doGet(String url, int timeoutMs, final ResultCallback callback) {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "get onErrorResponse: " + error);
                    if (callback != null) {
                        String errMsg = null;
                        if (null != error) {
                            errMsg = error.getMessage();
                        }
                        callback.onError(errMsg);
                    }
                }
            });

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }


    public interface ResultCallback {
        void onError(String error);
        void onResponse(String content);
    }
}
