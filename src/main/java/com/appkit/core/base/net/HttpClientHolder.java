package com.appkit.core.base.net;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Holds the one Apache HTTP client of the process, shared by the downloads and the upload
 * requests. Its pooled connection manager lets several threads use it at once.
 */
public final class HttpClientHolder {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int SOCKET_TIMEOUT_MS = 30000;
    private static final int MAX_CONNECTIONS = 20;

    private static DefaultHttpClient httpClient;

    private HttpClientHolder() {
    }

    public static synchronized DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
            manager.setMaxTotal(MAX_CONNECTIONS);
            manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
            httpClient = new DefaultHttpClient(manager, params);
        }
        return httpClient;
    }
}
