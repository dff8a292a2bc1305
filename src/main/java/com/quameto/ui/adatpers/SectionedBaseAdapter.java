/*
 * Flattens sections into one list for a pinned-header list view. Each section contributes one
 * header row followed by its items, so flat positions run header, items, next header, and so on.
 * Subclasses supply computeSectionCount, computeSectionSize and the views. The base class maps a
 * flat position to a section and an index within that section, and it memoizes counts, sizes and
 * mappings. notifyDataSetChanged and notifyDataSetInvalidated clear every cache, so subclasses
 * must call one of them after their data changes, or old mappings stay in use.
 */
package com.quameto.ui.adatpers;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameto.ui.views.PinnedHeaderListView.PinnedSectionCallback;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedSectionCallback {

    private String logTag = "SectionedBaseAdapter";
    /**
     * Both defaults are 0. getItemViewType shifts header types past the item range, so these two
     * values never collide.
     */
    private static int headerViewType = 0;
    private static int itemViewType = 0;
    /**
     * Memo of flat position to section index, filled lazily by getSectionForPosition;
     * positionToItem does the same for the index within the section.
     */
    private SparseArray<Integer> positionToSection = new SparseArray<Integer>();
    private SparseArray<Integer> positionToItem = new SparseArray<Integer>();
    // 每个section持有的个数
    private SparseArray<Integer> sectionSizes = new SparseArray<Integer>();
    /**
     * -1 means "not computed yet", because 0 is a valid result for an empty adapter.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before super notifies observers, so their calls back into getCount
        // see fresh values.
        positionToSection.clear();
        positionToItem.clear();
        sectionSizes.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        positionToSection.clear();
        positionToItem.clear();
        sectionSizes.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds one header row to its items. Section sizes 2 and 3 give (2+1) +
            // (3+1) = 7.
            count += getSectionSize(i) + 1;
        }
        cachedCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // For a header position this index is -1, which is passed as-is to getChildItem.
        int item_index = getItemIndexForPosition(position);
        return getChildItem(section, item_index);
    }

    @Override
    public final long getItemId(int position) {
        Log.i(logTag, "--position:" + position);
        int section = getSectionForPosition(position);
        int item_index = getItemIndexForPosition(position);
        return getChildItemId(section, item_index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        // Headers receive only the section; item rows also receive their index within the section.
        return isSectionHeader(position) ? getHeaderView(section, convertView, parent) :
                getItemView(section, getItemIndexForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types are offset by the item type count. With the defaults, headers get type 1
        // and items type 0, both below getViewTypeCount of 2.
        return isSectionHeader(position) ? getItemViewTypeCount() +
                getHeaderViewType(getSectionForPosition(position)) :
                getItemViewType2(getSectionForPosition(position), getItemIndexForPosition
                        (position));
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    public abstract Object getChildItem(int section, int position);

    public abstract long getChildItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup
            parent);

    @Override
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * 根据下标获取section分组
     */
    @Override
    public final int getSectionForPosition(int position) {
        Integer sect = positionToSection.get(position);
        if (sect == null) {
            // Linear scan in which section i covers [sectionStart, sectionEnd). With sizes 2 and
            // 3, section 0 spans positions 0–2 and section 1 spans 3–6, so position 4 gives
            // section 1.
            for (int i = 0, sectionStart = 0; i < getSectionCount(); i++) {
                int sectionEnd = getSectionSize(i) + sectionStart + 1;
                if (position >= sectionStart && position < sectionEnd) {
                    positionToSection.put(position, i);
                    return i;
                }
                sectionStart = sectionEnd;
            }
            // A position past the last section falls back to section 0, and that result is not
            // cached.
            return 0;
        } else {
            return sect;
        }
    }

    public int getItemIndexForPosition(int position) {
        Integer item = positionToItem.get(position);
        if (item == null) {
            for (int i = 0, sectionStart = 0; i < getSectionCount(); i++) {
                int sectionEnd = getSectionSize(i) + sectionStart + 1;
                if (position >= sectionStart && position < sectionEnd) {
                    // Subtracting 1 skips the header. With sizes 2 and 3, position 4 (section
                    // start 3) gives item 0, and header position 3 gives -1.
                    positionToItem.put(position, (position - sectionStart - 1));
                    return (position - sectionStart - 1);
                }
                sectionStart = sectionEnd;
            }
            return 0;
        } else {
            return item;
        }
    }

    /**
     * 选中项是否是header
     */
    @Override
    public final boolean isSectionHeader(int position) {
        // Not memoized, so each call rescans. The running size is the start of section i, and a
        // position is a header exactly when it equals one of those starts (0 and 3 for sizes 2 and
        // 3).
        for (int i = 0, size = 0; i < getSectionCount(); i++) {
            if (position == size) {
                return true;
            } else if (position < size)
                return false;

            size += getSectionSize(i) + 1;
        }
        return false;
    }

    /**
     * Per-item type hook called by the final getItemViewType. Overrides must return values in [0,
     * getItemViewTypeCount()) to stay below the header offset.
     */
    public int getItemViewType2(int section, int position) {
        return itemViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getHeaderViewType(int section) {
        return headerViewType;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * 计算每个section项的个数
     */
    private int getSectionSize(int section) {
        // Each section size is computed once and reused until the next notify call clears
        // sectionSizes.
        Integer val = sectionSizes.get(section);
        if (val != null) {
            return val;
        }

        val = computeSectionSize(section);
        sectionSizes.put(section, val);
        return val;
    }

    /**
     * 获取列表中有多少个section
     */
    private int getSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }

        cachedSectionCount = computeSectionCount();
        return cachedSectionCount;
    }

    public abstract int computeSectionSize(int section);

    public abstract int computeSectionCount();
}
