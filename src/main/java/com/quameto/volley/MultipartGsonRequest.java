/*
 * GsonRequest sent as a POST that also carries files. Through UploadParams it returns its file
 * list and its form parameters, which come from getParams, so HttpStackImpl builds a multipart
 * body from them. getBodyContentType returns null, so no fixed Content-Type header is set and the
 * multipart boundary type is used.
 */
package com.quameto.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartGsonRequest<T> extends GsonRequest<T> implements
		UploadParams {

	private List<UploadParams.FileParam> files = new ArrayList<UploadParams.FileParam>();
	
	public MultipartGsonRequest(String url, Class<T> clazz,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener,
			Map<String, String> params,
			List<UploadParams.FileParam> files, String cookie) {
		super(url, clazz, listener, errorListener, params, cookie);
		// The constructor argument replaces the initial empty list, so a null files argument
		// leaves this field null.
		this.files = files;
	}

	@Override
	public List<FileParam> getFiles() {
		return files;
	}

	@Override
	public Map<String, String> getStringParams() {
		Map<String, String> params = null;
		try {
			// An AuthFailureError from getParams is printed and null is returned in place of the
			// parameters.
			params = getParams();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

}
