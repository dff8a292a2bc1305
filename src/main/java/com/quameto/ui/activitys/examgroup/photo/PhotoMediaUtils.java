package com.quameto.ui.activitys.examgroup.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quameto.common.CommonUtils2;

import java.io.File;

/**
 * Media helpers of the photo picker: registering a camera shot with the media store and cropping
 * a picture into a square head picture.
 */
public class PhotoMediaUtils {

    /** Where the camera saves its shots. */
    public static final String PHOTO_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";

    /**
     * Records a picture file in the media store so galleries (and the picker) list it.
     */
    public static Uri insertImage(ContentResolver cr, String title, long dateTaken, String name, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        try {
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the system crop screen on uri for a square 300x300 head picture; the result comes to
     * the activity under requestCode. Returns where the cropped picture is written.
     */
    public static Uri cropPhoto(Activity activity, Uri uri, int requestCode) {
        Uri output = Uri.fromFile(new File(CommonUtils2.getTempImagePath("crop_" + System.currentTimeMillis() + ".jpg")));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        return output;
    }
}
