/*
 * Binds a SchoolHdItem and an observable TimeShow to a restricted-sale row: three price and count
 * texts come from the item, and day, hour, minute and second texts come from the countdown. The
 * item is a plain field. The TimeShow is registered as observable field 0, so each property change
 * it reports arrives through onFieldChange and sets its own dirty bit. executeBindings turns the
 * collected bits into masks so only the affected texts are rewritten. The flag map at the end of
 * the class records which bit stands for which source.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.bean.school.SchoolHdItem;
import com.quameto.mvp.model.bean.TimeShow;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemTypeRestrictBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * ll_time and tv_second carry no binding expressions; mapping them by id at indices 8 and 9
     * exposes them as timeLayout and secondLabel, and they keep their tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_time, 8);
        sViewsWithIds.put(R.id.tv_second, 9);
    }

    public final TextView currentCount;
    public final TextView diffPrice;
    public final LinearLayout timeLayout;
    public final TextView secondLabel;
    public final TextView yhPrice;
    private SchoolHdItem item;
    private TimeShow timeShow;
    // views
    private final FrameLayout container;
    private final TextView day;
    private final TextView hour;
    private final TextView minute;
    private final TextView second;
    // runtime
    private long mDirtyFlags = -1;

    public ItemTypeRestrictBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which TimeShow takes through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewsWithIds);
        this.timeLayout = (LinearLayout) bindings[8];
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.day = (TextView) bindings[1];
        this.day.setTag(null);
        this.hour = (TextView) bindings[2];
        this.hour.setTag(null);
        this.minute = (TextView) bindings[3];
        this.minute.setTag(null);
        this.second = (TextView) bindings[4];
        this.second.setTag(null);
        this.diffPrice = (TextView) bindings[6];
        this.diffPrice.setTag(null);
        this.currentCount = (TextView) bindings[7];
        this.currentCount.setTag(null);
        this.secondLabel = (TextView) bindings[9];
        this.yhPrice = (TextView) bindings[5];
        this.yhPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is part of every mask in executeBindings (0x42, 0x45, 0x49, 0x51, 0x61), so
            // it alone forces all seven texts to refresh.
            mDirtyFlags = 0x40L;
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
        // Id 5 is the item and id 19 the time show; any other id returns false so the caller knows
        // the variable was not taken.
        switch (variableId) {
            // binding variable id of the item
            case 5:
                setItem((SchoolHdItem) variable);
                break;
            // binding variable id of the time show
            case 19:
                setTimeShow((com.quameto.mvp.model.bean.TimeShow) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(SchoolHdItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTimeShow(TimeShow TimeShow) {
        // updateRegistration moves the property listener from the previous TimeShow to this one
        // under local field 0, so its later changes reach onChangeTimeShow; passing null just
        // removes the listener.
        updateRegistration(0, TimeShow);
        this.timeShow = TimeShow;
        synchronized (this) {
            // Bit 0x1 lies in all four countdown masks but not in 0x42, so a new TimeShow
            // refreshes day, hour, minute and second while the item's texts stay as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTimeShow((TimeShow) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTimeShow(TimeShow TimeShow, int fieldId) {
        // Each recognised property id sets one bit, and id 0, meaning every property changed, sets
        // 0x1 just as a new TimeShow does. Returning true marks the binding for a rebind; an
        // unknown id returns false and changes nothing.
        switch (fieldId) {
            // day changed
            case 6: {
                synchronized (this) {
                    // Example: a day change sets 0x4; in executeBindings 0x4 matches 0x7d and 0x45
                    // but not 0x49, 0x51, 0x61 or 0x42, so only the day text is read and set.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // hour changed
            case 9: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // minute changed
            case 13: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // second changed
            case 16: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // any property changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quameto.bean.school.SchoolHdItem item = this.item;
        java.lang.String itemActivityprice = null;
        java.lang.String timeShowMinute = null;
        java.lang.String stringFormatRestrictYhPrice = null;
        com.quameto.mvp.model.bean.TimeShow timeShow = this.timeShow;
        java.lang.String resourcesGetStringRestrictDiffPrice = null;
        java.lang.String timeShowSecond = null;
        java.lang.String timeShowHour = null;
        java.lang.String timeShowDay = null;
        java.lang.String itemDiffprice = null;
        java.lang.String resourcesGetStringCurrentCount = null;
        int itemCurrentcount = 0;

        // 0x42 combines the item bit 0x2 with the full-refresh bit 0x40.
        if ((dirtyFlags & 0x42L) != 0) {


            // With a null item the prices stay null and the count stays 0, yet the three resource
            // strings are still formatted with these values.
            if (item != null) {
                // read item.activityprice
                itemActivityprice = item.activityprice;
                // read item.diffprice
                itemDiffprice = item.diffprice;
                // read item.currentcount
                itemCurrentcount = item.currentcount;
            }


            // read @string/restrict_yh_price
            stringFormatRestrictYhPrice = yhPrice.getResources().
                    getString(R.string.restrict_yh_price, itemActivityprice);
            // read @string/restrict_diff_price
            resourcesGetStringRestrictDiffPrice = diffPrice.getResources().
                    getString(R.string.restrict_diff_price, itemDiffprice);
            // read @string/restrict_currentcount
            resourcesGetStringCurrentCount = currentCount.getResources().getString(R.string.restrict_currentcount, itemCurrentcount);
        }
        // 0x7d is the union of the four countdown masks; inside, each getter runs only when its
        // own property bit, 0x1 or 0x40 is set.
        if ((dirtyFlags & 0x7dL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {
                if (timeShow != null) {
                    // read timeShow.minute
                    timeShowMinute = timeShow.getMinute();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (timeShow != null) {
                    // read timeShow.second
                    timeShowSecond = timeShow.getSecond();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (timeShow != null) {
                    // read timeShow.hour
                    timeShowHour = timeShow.getHour();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (timeShow != null) {
                    // read timeShow.day
                    timeShowDay = timeShow.getDay();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.day, timeShowDay);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.hour, timeShowHour);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.minute, timeShowMinute);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.second, timeShowSecond);
        }
        // The count and the activity price are drawn through ViewUtils.setHighlightText with
        // number_color1, while the difference text is set plainly.
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.diffPrice, resourcesGetStringRestrictDiffPrice);
            ViewUtils.setHighlightText(this.currentCount, resourcesGetStringCurrentCount, android.databinding.DynamicUtil.getColorFromResource(currentCount, R.color.number_color1));
            ViewUtils.setHighlightText(this.yhPrice, stringFormatRestrictYhPrice, android.databinding.DynamicUtil.getColorFromResource(yhPrice, R.color.number_color1));
        }
    }

    public static ItemTypeRestrictBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTypeRestrictBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.item_type_restrict, null, false), bindingComponent);
    }

    public static ItemTypeRestrictBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as item_type_restrict passes; any other tag, or none, throws with the
        // found tag in the message.
        if (!"layout/item_type_restrict_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTypeRestrictBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): timeShow
        flag 1 (0x2L): item
        flag 2 (0x4L): timeShow.day
        flag 3 (0x8L): timeShow.hour
        flag 4 (0x10L): timeShow.minute
        flag 5 (0x20L): timeShow.second
        flag 6 (0x40L): null
    flag mapping end*/
}
