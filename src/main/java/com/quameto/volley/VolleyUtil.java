/*
 * Wraps one Volley RequestQueue, built with HttpStackImpl, behind a lazily created singleton and
 * sends Gson-parsed GET and POST requests, multipart uploads and a PDF download through it. Each
 * request carries a cookie string from buildCookie describing the device, app version, city and
 * account token. JSON results come back through ResultCallback, called only when one was passed;
 * the PDF download reports through BoolCallback. getJson puts its parameters into the query
 * string, postJson and POST models send them as post parameters, and requestModelWithParams merges
 * extra headers.
 */
package com.quameto.volley;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.common.BoolCallback;
import com.quameto.common.FileUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.ApiRequest;
import com.quameto.db.helper.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyUtil {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static VolleyUtil instance;

    /**
     * Always the application instance; buildCookie reads prefs, IMEI, version and token through
     * it.
     */
    private final Context context;

    private final RequestQueue requestQueue;

    private VolleyUtil(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context, new HttpStackImpl());
    }

    /**
     * The context argument is not used: the instance is built from App.getInstance(), so any
     * caller's context gives the same object.
     */
    public static VolleyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyUtil(App.getInstance());
        }
        return instance;
    }

    /**
     * Logs the URL before queueing; getJson and requestList queue directly and skip this log.
     */
    public void addToQueue(Request request) {
        DownloadLog.debug("VolleyUtil", "url = " + request.getUrl());
        requestQueue.add(request);
    }

    public <T> void getJson(String urlString, Class<T> clazz,
                            final Map<String, String> param, final ResultCallback<T> callback) {
        String url = buildUrl(urlString, param);
        GsonRequest<T> request = new GsonRequest<T>(url, clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T res) {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }, buildCookie());
        requestQueue.add(request);
    }

    /**
     * param is passed to GsonRequest as the post body parameters, not the URL; queued through
     * addToQueue, so the URL is logged.
     */
    public <T> void postJson(String urlString, Class<T> clazz,
                             Map<String, String> param, final ResultCallback<T> callback) {
        GsonRequest<T> request = new GsonRequest<T>(urlString, clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T res) {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }, param, buildCookie());
        addToQueue(request);

    }

    public static String buildUrl(String url, final Map<String, String> param) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : param.keySet()) {
            builder.appendQueryParameter(key, param.get(key));
        }
        return builder.toString();
    }

    public <T, P extends ApiRequest> void requestModel(final P req, Class<T> clazz, final ResultCallback<T> callback) {
        Response.Listener<T> resLis = new Response.Listener<T>() {
            @Override
            public void onResponse(T res) {
                if (callback != null) {
                    callback.onSuccess(res);
                }
            }
        };
        Response.ErrorListener errLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        GsonRequest<T> request = null;
        // The request kind and URL come from req; a POST also takes req.getPostParams() as its
        // body.
        switch (req.getMethod()) {
            case Request.Method.GET:
                request = new GsonRequest<T>(req.getUrl(), clazz, resLis, errLis, buildCookie());
                break;
            case Request.Method.POST:
                request = new GsonRequest<T>(req.getUrl(), clazz, resLis, errLis, req.getPostParams(), buildCookie());
                break;
        }
        addToQueue(request);
    }

    /**
     * params here are extra request headers, not query or body parameters; null means only the
     * base headers are sent.
     */
    public <T, P extends ApiRequest> void requestModelWithParams(final P req, Class<T> clazz, final ResultCallback<T> callback, final Map<String, String> params) {
        Response.Listener<T> resLis = new Response.Listener<T>() {
            @Override
            public void onResponse(T res) {
                if (callback != null) {
                    callback.onSuccess(res);
                }
            }
        };
        Response.ErrorListener errLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        GsonRequest<T> request = null;
        switch (req.getMethod()) {
            case Request.Method.GET:
                request = new GsonRequest<T>(req.getUrl(), clazz, resLis, errLis, buildCookie()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Otherwise putAll copies the base headers into params, so on a name clash
                        // the base value wins, and the caller's own map is returned and keeps
                        // those entries afterwards.
                        if (params == null) {
                            return super.getHeaders();
                        } else {
                            params.putAll(super.getHeaders());
                            return params;
                        }
                    }
                };
                break;
            case Request.Method.POST:
                request = new GsonRequest<T>(req.getUrl(), clazz, resLis, errLis, req.getPostParams(), buildCookie()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        if (params == null) {
                            return super.getHeaders();
                        } else {
                            params.putAll(super.getHeaders());
                            return params;
                        }
                    }
                };
                break;
        }
        addToQueue(request);
    }

    /**
     * Multipart upload of req's post params plus file parts; onFail is skipped when Volley reports
     * a null error.
     */
    public <T, P extends ApiRequest> void requestList(final P req, List<UploadParams.FileParam> fileParams, Class<T> clazz, final ResultCallback<T> callback, Map<String, String> headers) {
        MultipartGsonRequest<T> request = new MultipartGsonRequest<T>(req.getUrl(), clazz, new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError requestError) {
                if (requestError != null && callback != null) {
                    callback.onFail(requestError);
                }
            }
        }, req.getPostParams(), fileParams, buildCookie());
        // Timeout of Integer.MAX_VALUE ms, zero retries and backoff 1.0, so the upload is sent
        // once and effectively never timed out by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(Integer.MAX_VALUE, 0, 1.0f));
        request.addHeaders(headers);
        requestQueue.add(request);
    }

    public <T, P extends ApiRequest> void requestList(final P req, List<UploadParams.FileParam> fileParams, Class<T> clazz, final ResultCallback<T> callback) {
        // Same upload with null extra headers.
        requestList(req, fileParams, clazz, callback, null);
    }

    /**
     * Values are read on each call, so a new city or token applies to the next request; e.g. model
     * "M1" on release "13" gives ua "\"M1_android_13\"" with its quotes.
     */
    private String buildCookie() {
        Map<String, String> cookie = new HashMap<String, String>();
        String brand = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String ua = "\"" + brand + "_android_" + androidVersion + "\"";
        cookie.put("jxedtapp", "android");
        cookie.put("appId", "jxedtzgz");
        cookie.put("channel", App.channel);
        cookie.put("os", "android");
        cookie.put("osv", androidVersion);
        cookie.put("cityid", UserPrefs.getCityId(context));
        cookie.put("pl_imei", AppVersionHelper.getImei(context));
        cookie.put("cversion", AppVersionHelper.getVersionName(context));
        cookie.put("productorid", "23");
        cookie.put("devices", brand);
        cookie.put("userid", AccountManager.getInstance(context).getToken());
        cookie.put("ua", ua);
        StringBuilder sb = new StringBuilder();
        // Joins as "key=value; " for every entry, including a trailing "; "; HashMap gives no
        // fixed key order.
        for (String key : cookie.keySet()) {
            sb.append(key).append("=").append(cookie.get(key)).append("; ");
        }
        return sb.toString();
    }

    /**
     * Saves the body as fileName plus ".pdf" in the app's external files directory, replacing any
     * earlier file, then opens it.
     */
    public void downloadPdf(final Context context, String url, final String fileName, final BoolCallback callback) {
        Request<File> request = new Request<File>(Request.Method.GET, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) callback.onResult(false);
                    }
                }) {
            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {

                byte[] bytes = response.data;
                FileOutputStream fos = null;
                try {
                    File pdfFile = new File(context.getExternalFilesDir(null), fileName + ".pdf");
                    // Delete or create errors are only printed; the write below still runs.
                    if (pdfFile.exists()) {
                        try {
                            pdfFile.delete();
                            pdfFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    fos = new FileOutputStream(pdfFile);
                    fos.write(bytes);
                    fos.close();
                    return Response.success(pdfFile,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    return Response.error(new VolleyError("error"));
                }
            }

            @Override
            protected void deliverResponse(File response) {
                if (callback != null) callback.onResult(true);
                TipUtils.showToast(App.getInstance(), "文件下载完成:" + response.getAbsolutePath());
                Uri uri = FileUtils.getShareableUri(context, new File(context.getExternalFilesDir(null), fileName + ".pdf"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK allows starting from a non-Activity context; the read grant lets the
                // viewer open the shared Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                context.startActivity(intent);

            }
        };
        // 120000 ms timeout, one retry, backoff 1.0, so the retry also waits up to 120 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000, 1, 1.0f);
        request.setRetryPolicy(policy);
        addToQueue(request);
    }


    /**
     * onSuccess gets the Gson-parsed object; onFail gets the Volley error.
     */
    public interface ResultCallback<T> {
        public void onSuccess(T t);

        public void onFail(VolleyError error);
    }

}
