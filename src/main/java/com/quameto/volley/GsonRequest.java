/*
 * Volley request that decodes the response body as JSON into clazz with Gson and passes the object
 * to the listener. The first constructor makes a GET (method 0) with no parameters. The second
 * makes a POST (method 1), whose map Volley reads through getParams for the form body. getHeaders
 * merges the headers added through addHeaders, the headers CommonUtils2 gives for this URL and an
 * optional Cookie. Each request gets a 15000 ms timeout with no retries. Decoding failures reach
 * the error listener as ParseError.
 */
package com.quameto.volley;

import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.frame.lib.common.ui.DownloadLog;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T>{

    private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s", "UTF-8");

    private Gson gson;
    private Class<T> clazz;
    private Response.Listener<T> listener;
    private Map<String, String> params;
    /**
     * Field initializers run before the constructor body, so init sees 15000. Changing this field
     * after construction does not change the retry policy.
     */
    private int timeout = 15000;
    /**
     * The map lives as long as the request, and getHeaders merges into it on every call, so
     * entries build up rather than being replaced by a fresh map.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private String cookie;

    //GET 方式获取JSON
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, String cookie) {
        super(0, url, errorListener);
        this.cookie = cookie;
        DownloadLog.debug("GsonRequest", "url = " + url);
        init(clazz, listener);
    }

    //POST 方式获取JSON
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> params, String cookie) {
        super(1, url, errorListener);
        this.cookie = cookie;
        init(clazz, listener);
        // For the GET constructor params stays null. Volley then sends no body, because getBody
        // encodes only a non-null, non-empty map.
        this.params = params;
    }

    private void init(Class<T> clazz, Response.Listener<T> listener) {
        gson = new Gson();
        this.clazz = clazz;
        this.listener = listener;
        // no retries, backoff multiplier 1.0
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeout, 0, 1.0F));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    public void addHeaders(Map<String, String> headerPairs) {
        if(headerPairs != null) {
            // A null map is ignored. For keys already present, the newer value replaces the older
            // one.
            headers.putAll(headerPairs);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The order sets which value wins. CommonUtils2 headers replace same-named ones from
        // addHeaders, and a non-empty cookie is written last as the Cookie header.
        headers.putAll(CommonUtils2.getHeaderParams(getUrl()));
        if(!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        Logger.debug("devlog", "header=" + headers.keySet().toString());
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> retVal;
        try {
            // Decodes the bytes with the charset named in the response Content-Type. When no
            // charset is named, Volley's default charset is used.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(
                    response.headers));
            T tmpDataRepos = null;
            // With a null clazz nothing is parsed, and the request succeeds with a null result
            // that is passed to the listener.
            if(clazz != null){
                tmpDataRepos = gson.fromJson(json, clazz);
            }
            DownloadLog.debug("json", "json = " + json);
            retVal = Response.success(tmpDataRepos, HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (Exception ex) {
            // Any exception here, including malformed JSON or a JSON type that does not match the
            // class, becomes a ParseError for the error listener.
            retVal = Response.error(new ParseError(ex));
        }
        return retVal;
    }
}
