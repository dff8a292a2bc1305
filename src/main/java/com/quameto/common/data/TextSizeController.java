/*
 * Contract for text size: computeSizeLevel maps a float size to a level, setSizeLevel applies a
 * level, and SizeChangeListener callbacks can be registered.
 */
package com.quameto.common.data;

public interface TextSizeController {
    public int computeSizeLevel(float size);

    public void setSizeLevel(int level);

    public void addSizeChangeListener(SizeChangeListener listener);

    public static interface SizeChangeListener {
        public void onSizeChange();
    }
}
