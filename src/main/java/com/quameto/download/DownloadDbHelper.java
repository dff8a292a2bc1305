/*
 * Stores download progress per URL in an SQLite table and fills video items from it. A single
 * shared helper opens the writable database once. save() upserts a row keyed by URL. findByUrl()
 * and loadItems() read rows back into HomeVideoItem objects. When neither the ".tmp" partial file
 * nor the final file exists on disk, those two readers reset current and state to 0.
 */
package com.quameto.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quameto.bean.video.HomeVideoItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDbHelper extends SQLiteOpenHelper {


    /**
     * Raising this to 2 makes onUpgrade add the state column to databases created at version 1.
     */
    private static final int VERSION = 2;

    private SQLiteDatabase database;

    private Context context;

    private static DownloadDbHelper instance;

    /**
     * Keeps the application context, so the shared instance holds no reference to a shorter-lived
     * caller such as an activity.
     */
    public static final synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadDbHelper(Context context) {
        super(context, "download.db", null, VERSION);
        this.context = context;
        // Opening the database here triggers onCreate or onUpgrade before any other method runs.
        database = getWritableDatabase();
    }

    /**
     * The readers rely on this order by index: 0 current, 1 total, 2 path, 3 url, 4 state.
     */
    private String[] columns = new String[]{"current", "total", "path", "url", "state"};

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase
                .execSQL("CREATE TABLE download(_id integer PRIMARY KEY autoincrement,url TEXT ,current INT ,total INT ,path TEXT ,state  INT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 first deletes every row, so old progress is lost before the
        // state column is added.
        if (oldVersion <= 1) {
            db.execSQL("DELETE FROM download");
            db.execSQL("ALTER TABLE download add state INT");
        }
    }

    public void save(String url, long total, long current, String path, int state) {
        ContentValues values = new ContentValues();
        values.put("current", current);
        values.put("total", total);
        values.put("url", url);
        values.put("path", path);
        values.put("state", state);
        // Works as an upsert: every row with this URL is updated, and a new row is inserted only
        // when none matched.
        int count = database.update("download", values, "url=?", new String[]{url});
        if (count == 0) {
            database.insert("download", null, values);
        }
    }

    public void deleteByUrl(String url) {
        try {
            // Any exception from the delete is caught and dropped, so callers get no failure
            // signal.
            database.delete("download", "url=?", new String[]{url});
        } catch (Exception e) {

        }
    }

    public HomeVideoItem findByUrl(String trueUrl) {
        Cursor cursor = null;
        HomeVideoItem homeVideoItem = null;
        try {
            cursor = database.query("download", columns, "url=?", new String[]{trueUrl}, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Returns null when no row exists for the URL; if several rows share it, only the
            // first is read.
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            homeVideoItem = new HomeVideoItem();
            long current = cursor.getLong(0);
            long total = cursor.getLong(1);
            String path = cursor.getString(2);
            int state = cursor.getInt(4);
            homeVideoItem.setCurrent(current);
            homeVideoItem.setTotal(total);
            homeVideoItem.setPath(path);
            homeVideoItem.setState(state);
            // neither the partial nor the finished file is on disk any more: reset progress
            if (!new File(homeVideoItem.getPath() + ".tmp").exists()
                    && !new File(homeVideoItem.getPath()).exists()) {
                homeVideoItem.setCurrent(0);
                homeVideoItem.setState(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return homeVideoItem;
    }

    /**
     * Fills the given items in place with one query instead of one query per item.
     */
    public void loadItems(List<HomeVideoItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        String[] urls = new String[items.size()];
        // If two items share a URL, the later one replaces the earlier in the map, so only the
        // later item gets updated.
        Map<String, HomeVideoItem> maps = new HashMap<String, HomeVideoItem>();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {

            if (buffer.length() > 0) {
                buffer.append(" OR ");
            }
            urls[i] = items.get(i).getUrl(context);
            maps.put(urls[i], items.get(i));
            // With three items the selection becomes "url=? OR url=? OR url=? ", and urls supplies
            // one argument per placeholder.
            buffer.append("url=? ");
        }

        Cursor cursor = null;
        try {
            cursor = database.query("download", columns, buffer.toString(), urls, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Rows come back only for the queried URLs, so column 3 always maps to an item
                // placed in the map above.
                HomeVideoItem item = maps.get(cursor.getString(3));
                long current = cursor.getLong(0);
                long total = cursor.getLong(1);
                item.setCurrent(current);
                item.setTotal(total);
                item.setState(cursor.getInt(4));
                item.setPath(cursor.getString(2));
                if (!new File(item.getPath() + ".tmp").exists()
                        && !new File(item.getPath()).exists()) {
                    item.setCurrent(0);
                    item.setState(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
