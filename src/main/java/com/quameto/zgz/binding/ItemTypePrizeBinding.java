/*
 * Binds one SchoolHdItem to a prize row: an image, an end-time line, a prize-name line and a
 * highlighted current-count line. setItem and invalidateAll each set a bit in mDirtyFlags and ask
 * the data binding framework for a rebind. That rebind later runs executeBindings on the views the
 * constructor captured. executeBindings reads and clears the flags under the object's lock,
 * formats resource strings from the item's fields and writes them into the views. Instances come
 * from inflate or bind, which reject a root view without the expected layout tag.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.school.SchoolHdItem;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemTypePrizeBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SimpleDraweeView image;
    public final TextView currentCount;
    public final TextView endTime;
    public final TextView prizeName;
    private SchoolHdItem item;
    // views
    private final FrameLayout root;
    // runtime
    private long mDirtyFlags = -1;

    public ItemTypePrizeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and returns the five tagged views indexed by their
        // binding tags, with the root at index 0; each binding tag is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.image = (SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.endTime = (TextView) bindings[2];
        this.endTime.setTag(null);
        this.currentCount = (TextView) bindings[4];
        this.currentCount.setTag(null);
        this.prizeName = (TextView) bindings[3];
        this.prizeName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough here because 0x2 alone matches the 0x3 mask
            // in executeBindings, so every view is rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // binding variable id of the item
            case 5:
                setItem((SchoolHdItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(SchoolHdItem Item) {
        this.item = Item;
        synchronized (this) {
            // Bit 0x1 also falls under the 0x3 mask, so the next pass refreshes all four views
            // from the new item; a null item is accepted and yields the defaults below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (count 0), so no field change can mark
        // this binding dirty.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock means a setItem arriving during this pass sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemShowtime = null;
        java.lang.String stringFormatEndTimePrize = null;
        java.lang.String stringFormatPrize = null;
        com.quameto.bean.school.SchoolHdItem item = this.item;
        int itemCurrentcount = 0;
        java.lang.String itemPrizename = null;
        java.lang.String itemImageurl = null;
        java.lang.String resourcesGetStringCurrentCount = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item the strings stay null and the count stays 0, and the three resource
            // strings are still formatted with these defaults.
            if (item != null) {
                // read item.showtime
                itemShowtime = item.showtime;
                // read item.prizename
                itemPrizename = item.prizename;
                // read item.currentcount
                itemCurrentcount = item.currentcount;
                // read item.imageurl
                itemImageurl = item.imageurl;
            }


            // read @string/end_time_prize
            stringFormatEndTimePrize = endTime.getResources().
                    getString(R.string.end_time_prize, itemShowtime);
            // read @string/prize
            stringFormatPrize = prizeName.getResources().getString(R.string.prize, itemPrizename);
            // read @string/restrict_currentcount
            resourcesGetStringCurrentCount = currentCount.getResources().getString(R.string.restrict_currentcount, itemCurrentcount);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.loadImage(this.image, itemImageurl);
            TextViewBindingAdapter.setText(this.endTime, stringFormatEndTimePrize);
            ViewUtils.setHighlightText(this.currentCount, resourcesGetStringCurrentCount,
                    android.databinding.DynamicUtil.getColorFromResource(currentCount, R.color.number_color1));
            TextViewBindingAdapter.setText(this.prizeName, stringFormatPrize);
        }
    }

    public static ItemTypePrizeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTypePrizeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_type_prize, null, false), bindingComponent);
    }

    public static ItemTypePrizeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as item_type_prize passes; any other tag, or none, throws a
        // RuntimeException that reports the tag found.
        if (!"layout/item_type_prize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTypePrizeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
