package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

/**
 * A test_do row as read by select_testdo; callers only test whether one exists.
 */
public class Testdo implements CursorReader {

    public int test_id;

    @Override
    public void fromCursor(Cursor cursor) {
        test_id = cursor.getInt(0);
    }
}
