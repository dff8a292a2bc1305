/*
 * Flattens a list of groups plus optional group titles into one row list for a pinned-group list
 * view, with a null placeholder in items marking each title row. rebuildItems picks one of three
 * layouts from the group and title counts. getItemViewType then works out each position's group,
 * whether it is a title and whether it is last in its group, and caches the answer in positions.
 * getGroupIndex and isLastInGroup only read that cache, so they return 0 and false for a position
 * until getItemViewType has run for it; getView and isGroupTitle both make that call. Title rows
 * are handed to getGroupView and all other rows to getItemView.
 */
package com.quameto.ui.adatpers.grouped;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameto.ui.views.grouppinnedview.GroupPinnedListView.PinnedGroupSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象化了一层adapter的实现
 *
 * @param <T> 每一项的实体类型
 */
public abstract class GroupedAdapter<T, G> extends BaseAdapter implements PinnedGroupSource {

    /**
     * NORMAL has one title per group. NOT_FIRST_TITEL has one title fewer than groups, so group 0
     * has none. ONE_GROUP has a single untitled group.
     */
    public enum LayoutMode{
        NORMAL, ONE_GROUP, NOT_FIRST_TITEL
    }

    private List<T> items = new ArrayList<T>();
    private List<List<T>> groups;
    private List<G> groupTitles;

    /**
     * Maps each flat position to its group index, last flag and view type. It is cleared on every
     * rebuild so no entry outlives the data it came from.
     */
    private SparseArray<ItemPosition> positions = new SparseArray<ItemPosition>();

    private LayoutMode mode = LayoutMode.NORMAL;
    private boolean dataChanged = false;

    public void setData(List<List<T>> items, List<G> titles) {
        this.groups = items;
        this.groupTitles = titles;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * If the group and title counts fit none of the three cases, items stays empty and mode keeps
     * its previous value.
     */
    private void rebuildItems() {
        items.clear();
        if (positions.size() > 0) {
            positions.remove(positions.size() - 1);
        }
        positions.clear();
        int size = groups == null ? 0 : groups.size();
        // Example: groups of sizes 2 and 3 with two titles give items [null, a, b, null, c, d, e],
        // seven rows.
        if (groups != null && groupTitles != null && size == groupTitles.size()) {
            mode = LayoutMode.NORMAL;
            for (int i = 0; i < size; i++) {
                items.add(null);
                items.addAll(groups.get(i));
            }
        }else if (groups != null && groupTitles != null && size == groupTitles.size() + 1) {
            mode = LayoutMode.NOT_FIRST_TITEL;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    items.add(null);
                }
                items.addAll(groups.get(i));
            }
        }else if (groups != null && groups.size() == 1 && groups.get(0) != null && (groupTitles == null || groupTitles.size() == 0)){
            mode = LayoutMode.ONE_GROUP;
            items.addAll(groups.get(0));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // In NOT_FIRST_TITEL mode a title's group index is one past its title index, because group
        // 0 has no title. In the example above, position 2 is in group 1 and maps to
        // groupTitles.get(0).
        return isGroupTitle(i) ? groupTitles.get(mode == LayoutMode.NOT_FIRST_TITEL ? getGroupIndex(i) - 1 : getGroupIndex(i)) :
                i > items.size() - 1 ? null : items.get(i);
    }

    public G getGroupTitle(int i) {
        if (mode == LayoutMode.NOT_FIRST_TITEL) {
            // Uses the same shift as getItem, so group 0 in NOT_FIRST_TITEL mode gets -1, and any
            // index out of range returns null.
            i--;
        }
        return (groupTitles != null && i >= 0 && groupTitles.size() > i) ? groupTitles.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // view type 0 marks a group title row, 1 a list item
    @Override
    public int getItemViewType(int position) {
        ItemPosition itemPos = positions.get(position);
        // A position equal to getCount() is never served from the cache.
        if (itemPos == null || position == getCount()) {
            itemPos = new ItemPosition();
            int size = groups.size();
            if (mode == LayoutMode.NORMAL) {
                int sum = 0;
                for (int i = 0; i < size; i++) {
                    List<T> group = groups.get(i);
                    // Each group takes its size plus one title row, and the first group whose
                    // running sum passes position holds it. With sizes 2 and 3, position 3 gives
                    // sums of 3 and then 7, so it is in group 1. It is the title because 3 equals
                    // 7 - 3 - 1. Position 6 equals 7 - 1, so it is last.
                    sum += group.size() + 1;
                    if (sum > position) {
                        itemPos.groupIndex = i;
                        if (position == sum - 1) {
                            itemPos.isLast = true;
                        }
                        if (position == sum - group.size() - 1) {
                            itemPos.viewType = 0;
                        } else {
                            itemPos.viewType = 1;
                        }
                        break;
                    }
                }
            }else if (mode == LayoutMode.ONE_GROUP) {
                // Every row is an item of group 0, and none is marked last.
                itemPos.viewType = 1;
                itemPos.groupIndex = 0;
                itemPos.isLast = false;
            }else if (mode == LayoutMode.NOT_FIRST_TITEL) {
                int sum = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        // Group 0 adds only its items and no title row, so its rows are never type
                        // 0.
                        sum += groups.get(i).size();
                        if (sum > position) {
                            itemPos.groupIndex = i;
                            if (position == sum - 1) {
                                itemPos.isLast = true;
                            }
                            itemPos.viewType = 1;
                            break;
                        }
                    }else {
                        List<T> group = groups.get(i);
                        sum += group.size() + 1;
                        if (sum > position) {
                            itemPos.groupIndex = i;
                            if (position == sum - 1) {
                                itemPos.isLast = true;
                            }
                            if (position == sum - group.size() - 1) {
                                itemPos.viewType = 0;
                            } else {
                                itemPos.viewType = 1;
                            }
                            break;
                        }
                    }
                }
            }
            positions.put(position, itemPos);
        }
        return itemPos.viewType;
    }

    @Override
    public int getGroupIndex(int position) {
        ItemPosition itemPos = positions.get(position);
        return itemPos == null ? 0 : itemPos.groupIndex;
    }

    @Override
    public boolean isLastInGroup(int position) {
        ItemPosition itemPos = positions.get(position);
        return itemPos == null ? false : itemPos.isLast;
    }

    public boolean isGroupTitle(int position) {
        ItemPosition itemPos = positions.get(position);
        if (itemPos == null) {
            getItemViewType(position);
            itemPos = positions.get(position);
        }
        return itemPos == null ? false : positions.get(position).viewType == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            return getGroupView(getGroupIndex(position), convertView, parent, 225);
        }else {
            return getItemView(position, convertView, parent);
        }
    }
    @Override
    public void notifyDataSetChanged() {
        // Rebuilding here means changes made directly to the group lists show up even when callers
        // notify without calling setData. setData therefore rebuilds twice.
        rebuildItems();
        dataChanged = true;
        super.notifyDataSetChanged();
    }

    @Override
    public boolean consumeDataChanged() {
        // Reports true once per change, then resets, so each data change is consumed a single
        // time.
        boolean changed = dataChanged;
        dataChanged = false;
        return changed;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    class ItemPosition {
        /**
         * The -1 defaults stay for a position past every group, such as getCount().
         */
        public int groupIndex = -1;
        public boolean isLast = false;
        public int viewType = -1;
    }
}
