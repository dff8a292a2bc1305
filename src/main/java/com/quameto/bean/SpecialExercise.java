package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

/**
 * One special-topic category: its name and how many questions it holds. Read from a
 * select_special_type row (column 0 the name, column 1 the count).
 */
public class SpecialExercise implements CursorReader {

    public String title;
    public int count;

    @Override
    public void fromCursor(Cursor cursor) {
        title = cursor.getString(0);
        count = cursor.getInt(1);
    }
}
