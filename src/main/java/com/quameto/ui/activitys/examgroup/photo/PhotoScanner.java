package com.quameto.ui.activitys.examgroup.photo;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quameto.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's pictures, newest first, off the main thread (run it on a Thread); the list is
 * handed to the listener on the main thread.
 */
public class PhotoScanner implements Runnable {

    public interface PhotoScanListener {
        void onPhotosScanned(ArrayList<PhotoItem> imgs);
    }

    private final Activity activity;
    private final PhotoScanListener listener;

    public PhotoScanner(Activity activity, PhotoScanListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        final ArrayList<PhotoItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(0);
                if (data != null && new File(data).exists()) {
                    PhotoItem item = new PhotoItem();
                    item.path = "file://" + data;
                    items.add(item);
                }
            }
        } catch (RuntimeException e) {
            // No access to the pictures: the grid shows only the camera tile.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onPhotosScanned(items);
                }
            }
        });
    }
}
