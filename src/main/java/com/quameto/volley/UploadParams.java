/*
 * Marks a Volley request as an upload. HttpStackImpl checks for this interface, then adds each
 * FileParam as a file part under its name and each string pair as a text part.
 */
package com.quameto.volley;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface UploadParams {
	class FileParam {
		public String name;
		public File file;

		public FileParam(String paramName, File file) {
			this.name = paramName;
			this.file = file;
		}
	}

	public List<FileParam> getFiles();

	public Map<String, String> getStringParams();
}
