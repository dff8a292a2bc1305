/*
 * Contract for objects that fill their own fields from a Cursor's current row.
 */
package com.quameto.db.helper;

import android.database.Cursor;

public interface CursorReader {
	void fromCursor(Cursor cursor);
}
