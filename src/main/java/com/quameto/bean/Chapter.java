/*
 * Maps one database row to a chapter: its id, mid, title and question count.
 */
package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

import java.io.Serializable;

public class Chapter implements CursorReader, Serializable {

    /** 将数据封装成类 */
    public int id;
    public int mid;
    public String title;
    /** 小节的题目数量*/
    public int counts;

    @Override
    public void fromCursor(Cursor cursor) {
        // Columns are read by position 0 to 3, so the query must select them in exactly this
        // order.
        id = cursor.getInt(0);
        mid = cursor.getInt(1);
        title = cursor.getString(2);
        counts = cursor.getInt(3);
    }

    private static final long serialVersionUID = -6043303911878298468L;
}
