/*
 * Volley HttpStack that logs each request URL, as a warning for plain http and as info otherwise,
 * and then routes the request. Requests that are not UploadParams go unchanged to a HurlStack
 * delegate. Upload requests are rebuilt by createRequest as Apache requests and run on the shared
 * client from HttpClientHolder. createRequest maps Volley method codes to Apache request classes,
 * and addMultipartBody fills POST and PUT bodies with the file parts first and then UTF-8 text
 * parts.
 */
package com.quameto.volley;

import android.text.TextUtils;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.appkit.core.base.net.HttpClientHolder;
import com.frame.lib.common.ui.DownloadLog;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpStackImpl implements HttpStack{

	private static final String TAG = HttpStackImpl.class.getSimpleName();
	private final HttpStack delegate = new com.android.volley.toolbox.HurlStack();

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		String url = request.getUrl();
		// A null or empty URL is only skipped for logging. The request is still sent.
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://")) {
				DownloadLog.warn("http_url", "url:" + request.getUrl());
			} else {
				DownloadLog.info("http_url", "url:" + request.getUrl());
			}
		}
		// Only upload requests take the custom path. Everything else goes to the HurlStack delegate
		// unchanged.
		if (!(request instanceof UploadParams)) {
			return delegate.performRequest(request, additionalHeaders);
		}
		return performUploadRequest(request, additionalHeaders);
	}

	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	public HttpResponse performUploadRequest(Request<?> request,
			Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		// Headers are applied in two passes, additionalHeaders first and then the request's own
		// headers. setHeader replaces same-named values, so the request's own headers win.
		HttpUriRequest httpRequest = createRequest(request, additionalHeaders);
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());
		HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();
		// A timeout of -1 leaves the socket timeout unset. Only the socket timeout is set here,
		// for example 15000 ms for a GsonRequest, and the connection timeout is not touched.
		if (timeoutMs != -1) {
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		}
		
		// The Apache response goes back to Volley unchanged. Redirects, status handling and
		// retries depend on how that shared client is configured.
		HttpClient httpClient = (HttpClient) HttpClientHolder.getHttpClient();
		return httpClient.execute(httpRequest);
	}


	static HttpUriRequest createRequest(Request<?> request,
			Map<String, String> headers) throws AuthFailureError {
		HttpUriRequest httpRequest = null;
		switch (request.getMethod()) {
			// For method code -1 the body decides the type: a null body gives a GET, and any bytes
			// give a POST whose body is those raw bytes.
			case -1: // deprecated GET or POST
				byte[] postBody = request.getBody();
				if (postBody == null) {
					httpRequest = new HttpGet(request.getUrl());
				} else {
					HttpPost postRequest = new HttpPost(request.getUrl());
					if (request.getBodyContentType() != null) {
						postRequest.addHeader("Content-Type",
								request.getBodyContentType());
					}
					postRequest.setEntity(new ByteArrayEntity(postBody));
					httpRequest = postRequest;
				}
				break;
	
			case 0: // GET
				httpRequest = new HttpGet(request.getUrl());
				break;
	
			case 3: // DELETE
				httpRequest = new HttpDelete(request.getUrl());
				break;
	
			// addMultipartBody adds an entity only for UploadParams requests, so a POST or PUT
			// request of another kind gets no body on this path. When getBodyContentType returns
			// null, as MultipartGsonRequest does, no Content-Type header is added here and the
			// multipart entity supplies its own type with the boundary.
			case 1: // POST
				HttpPost postRequest = new HttpPost(request.getUrl());
				if (request.getBodyContentType() != null) {
					postRequest.addHeader("Content-Type",
							request.getBodyContentType());
				}
				addMultipartBody(postRequest, request);
				httpRequest = postRequest;
				break;
	
			case 2: // PUT
				HttpPut putRequest = new HttpPut(request.getUrl());
				if (request.getBodyContentType() != null) {
					putRequest.addHeader("Content-Type",
							request.getBodyContentType());
				}
				addMultipartBody(putRequest, request);
				httpRequest = putRequest;
				break;
	
			// Any other method code, such as Volley's HEAD or PATCH, makes this throw instead of
			// sending a request.
			default:
				throw new IllegalStateException("Unknown request method.");
		}

		return httpRequest;
	}

	private static void addMultipartBody(HttpEntityEnclosingRequestBase httpRequest,
			Request<?> request) throws AuthFailureError {
		if (!(request instanceof UploadParams)) {
			return;
		}
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// getFiles and getStringParams must not return null, because either loop would then throw
		// NullPointerException. All file parts are written before any text part, and each part
		// uses its FileParam name.
		for (UploadParams.FileParam fileParam : ((UploadParams) request)
				.getFiles()) {
			entity.addPart(fileParam.name, new FileBody(fileParam.file));
		}
		// Text parts are sent as text/plain in UTF-8, so non-ASCII form values keep their
		// characters.
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> entry : ((UploadParams) request)
				.getStringParams().entrySet()) {
			try {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(), contentType));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		httpRequest.setEntity(entity.build());
	}
	
}
