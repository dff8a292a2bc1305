package com.quameto.volley;

import android.text.TextUtils;

import com.a.b.a.e;
import com.a.b.a_2;
import com.a.b.j;
import com.a.b.l;
import com.a.b.n;
import com.a.b.p;
import com.b.a.f;
import com.f.a.a.ui.DownloadLog;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends n<T>{

    private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s", "UTF-8");

    private f gson;
    private Class<T> clazz;
    private p.b_2<T> listener;
    private Map<String, String> params;
    /**
     * Timeout in milliseconds (15000 = 15 s). It is read only in init, so changing it afterwards
     * has no effect.
     */
    private int timeout = 15000;
    private Map<String, String> headers = new HashMap<String, String>();
    private String cookie;

    //GET 方式获取JSON
    public GsonRequest(String url, Class<T> clazz, p.b_2<T> listener,
                       p.a_2 errorListener, String cookie) {
        super(0, url, errorListener);
        this.cookie = cookie;
        DownloadLog.debug("GsonRequest", "url = " + url);
        init(clazz, listener);
    }

    //POST 方式获取JSON
    public GsonRequest(String url, Class<T> clazz, p.b_2<T> listener,
                       p.a_2 errorListener, Map<String, String> params, String cookie) {
        super(1, url, errorListener);
        this.cookie = cookie;
        init(clazz, listener);
        // This is set after init. The GET constructor never sets it, so params stays null there.
        this.params = params;
    }

    private void init(Class<T> clazz, p.b_2<T> listener) {
        gson = new f();
        this.clazz = clazz;
        this.listener = listener;
        // no retries, backoff multiplier 1.0
        a(new com.a.b.d(timeout, 0, 1.0F));
    }

    /**
     * Returns the POST constructor's map, or null for GET requests.
     */
    @Override
    protected Map<String, String> m() throws a_2 {
        return params;
    }

    @Override
    protected void a(T response) {
        listener.a(response);
    }

    public void addHeaders(Map<String, String> headerPairs) {
        if(headerPairs != null) {
            headers.putAll(headerPairs);
        }
    }

    /**
     * One map accumulates across calls. Common headers are merged after those from addHeaders, so
     * they win on equal keys. A non-empty cookie then replaces any Cookie header.
     */
    @Override
    public Map<String, String> h() throws a_2 {
        headers.putAll(CommonUtils2.getHeaderParams(c()));
        if(!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        // Only header names are logged, not their values.
        Logger.debug("devlog", "header=" + headers.keySet().toString());
        return headers;
    }

    /**
     * With a null clazz the body is still read, but the result is null. Any exception while
     * building the string or parsing becomes an error result instead of being thrown.
     */
    @Override
    protected p<T> a(j response) {
        p<T> retVal;
        try {
            String json = new String(
                    response.data, e.a(
                    response.headers));
            T tmpDataRepos = null;
            if(clazz != null){
                tmpDataRepos = gson.a(json, clazz);
            }
            DownloadLog.debug("json", "json = " + json);
            retVal = p.a(tmpDataRepos, e
                    .a(response));
        } catch (Exception ex) {
            retVal = p.a(new l(ex));
        }
        return retVal;
    }
}
