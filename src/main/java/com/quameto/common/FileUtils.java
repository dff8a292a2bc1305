/*
 * Stores strings, Gson-mapped objects and bitmaps as private files in the app's internal files
 * directory under a bare file name, reads them back, copies an asset out, and sorts image
 * addresses by scheme. Object storage is layered on string storage: writeObject turns the object
 * into JSON for saveString, and readObject reads the text with readString before Gson parses it.
 * Reading an absent file gives an empty string, a null object or a null bitmap rather than an
 * error, and the write helpers report any failure as false.
 */
package com.quameto.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 文件操作  io操作
 */
public class FileUtils {

	/**
	 * A Uri of the file that another app may open. From Android 7 a file Uri may not leave the
	 * process, so it is a content Uri of the app's FileProvider; the intent grants read access.
	 */
	public static Uri getShareableUri(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match the one the FileProvider is declared with in the manifest,
			// or getUriForFile throws IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Copies the asset of the given name into a private internal file of the same name, replacing
	 * any earlier copy, and returns true only after every byte is written. An empty name returns
	 * false at once; a missing asset, or a name with a path separator that openFileOutput rejects,
	 * is caught and also gives false.
	 */
	public static boolean copyAssetToFile(String fileName , Context context){

		boolean result = false;
		if (!TextUtils.isEmpty(fileName)) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is =  context.getResources().getAssets().open(fileName);
				fos = context.openFileOutput(fileName ,Context.MODE_PRIVATE );
				byte[] buf = new byte[1024];  
				int len;  
				while ((len = is.read(buf)) > -1) {  
					fos.write(buf, 0, len);  
				}  
				// Closing here and again in finally is harmless, since a second close on these
				// streams has no effect; the finally pass covers the exception paths.
				is.close();  
				fos.close();  
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}  	
		}


		return result;	
	}


	/**
	 * Writes the text as UTF-8 to a private file, replacing what it held. The finally block still
	 * closes the streams before the true is returned; any exception gives false.
	 */
	public static boolean saveString(Context context, String json,
			String fileName) {
		BufferedWriter writer = null;
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			writer.write(json);
			writer.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}	   
		}
		return false;

	}

	/**
	 * The existence check looks at filesDir/fileName, the same file openFileInput opens; an absent
	 * file or a failed read leaves the result as the empty string.
	 */
	public static String readString(Context context, String fileName) {
		String json = "";  
		try {
			File f = new File(context.getFilesDir() + "/" + fileName);
			if (f.exists()) {
				json = readStream(context, context.openFileInput(fileName));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();  
		} catch (Exception e) {
		}
		return json;
	} 

	/**
	 * An empty or absent file gives null; malformed JSON is not caught here, so Gson's parse
	 * exception reaches the caller.
	 */
	public static <T> T readObject(Context context, String fileName, Class<T> cls){
		String json = readString(context, fileName);
		T data = null;
		if (!TextUtils.isEmpty(json)) {
			data = new com.google.gson.Gson().fromJson(json,
					cls);
		}
		return data;
	}


	/**
	 * Takes a Type, such as a TypeToken's type, so a generic list keeps its element type.
	 */
	public static <T> T readObject(Context context, String fileName, Type t){
		String json = readString(context, fileName);
		T data = null;
		if (!TextUtils.isEmpty(json)) {
			data = new com.google.gson.Gson().fromJson(json,
					t);
		}
		return data;
	}

	public static <T> boolean writeObject(Context context, String fileName, T obj){
		return saveString(context, new com.google.gson.Gson().toJson(obj), fileName);   
	}

	/**
	 * Reads to the end and closes the stream. Lines are joined with no separator, so "a\nb" comes
	 * back as "ab"; a null stream gives null, and an IOException part way returns what was read so
	 * far.
	 */
	public static String readStream(Context context, InputStream in) {
		String json = null;
		if (in != null) {
			StringBuffer backinfo = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(in));
				String line = null;
				while ((line = reader.readLine()) != null) {
					backinfo.append(line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			json = backinfo.toString();
		}
		return json;
	}

	/**
	 * A null stream makes readStream return null, and Gson returns null for null JSON, so the
	 * result is then null.
	 */
	public static <T> T readJsonStream(Context context, InputStream in, Type typeOfT) {
		String json = readStream(context, in);	
		return  new com.google.gson.GsonBuilder().create().fromJson(json, typeOfT);
	}

	public static <T> T readJsonStream(Context context, InputStream in, Class<T> clazz) {
		String json = readStream(context, in);	
		return  new com.google.gson.GsonBuilder().create().fromJson(json, clazz);
	}

	/**
	 * Returns true when the file is gone afterwards, also when it never existed.
	 */
	public static boolean deleteFile(Context context, String fileName) {
		File f = new File(context.getFilesDir() + "/" + fileName);
		return (f.exists()) ? f.delete() : true;
	}

	public static boolean saveBitmap(Context context, Bitmap bmp, String fileName) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Returns null when the file is absent or BitmapFactory cannot decode it; the stream is closed
	 * either way.
	 */
	public static Bitmap loadBitmap(Context context, String fileName) {
		try {
			File f = new File(context.getFilesDir() + "/" + fileName);	
			if (f.exists()) {
				InputStream in = context.openFileInput(fileName);
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}   
		return null;
	}

	/** Scheme of an image or file address, see {@link #getType(String)}. */
	public static final Scheme FILE = Scheme.FILE;
	public static final Scheme UNKNOWN = Scheme.UNKNOWN;

	/**
	 * The scheme an address starts with ("http://", "file://", "content://", ...), compared
	 * without regard to case; {@link #UNKNOWN} for null, a bare path or any other scheme.
	 */
	public static Scheme getType(String uri) {
		if (uri != null) {
			for (Scheme s : Scheme.values()) {
				if (s != Scheme.UNKNOWN && s.belongsTo(uri)) {
					return s;
				}
			}
		}
		return Scheme.UNKNOWN;
	}

	/** Address schemes the image views can load. */
	public enum Scheme {
		HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("asset"), DRAWABLE("res"), UNKNOWN("");

		private final String prefix;

		Scheme(String scheme) {
			this.prefix = scheme + "://";
		}

		private boolean belongsTo(String uri) {
			// Locale.US keeps lower-casing independent of the device language.
			return uri.toLowerCase(java.util.Locale.US).startsWith(prefix);
		}

		/** The address without this scheme's prefix ("file:///sdcard/a.jpg" gives "/sdcard/a.jpg"); any other address is returned as it is. */
		public String crop(String uri) {
			if (uri != null && this != UNKNOWN && belongsTo(uri)) {
				return uri.substring(prefix.length());
			}
			return uri;
		}

		/** The path part of an address of this scheme; a plain path is returned as it is. */
		public String getFilePath(String uri) {
			return crop(uri);
		}
	}
}
