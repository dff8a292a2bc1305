/*
 * Binds a countdown block to two inputs. A ClassTypeDetail decides whether the root layout shows,
 * and it shows only for activity type 1. An observable TimeShow supplies the day, hour, minute and
 * second texts. Each input and each TimeShow property has its own bit in dirtyFlags, so a change
 * to one property rewrites only its own text view. Setters and property callbacks set bits and
 * request a rebind; executeBindings takes and clears the bits under the lock and updates only the
 * views whose masks match.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.mvp.model.bean.TimeShow;

public class ViewTypeRestrictBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView dayText;
    private final TextView hourText;
    private final TextView minuteText;
    private final TextView secondText;
    private ApiClassTypeDetail.ClassTypeDetail classTypeDetail;
    /**
     * Bits: 1 means a new or wholly changed TimeShow and 2 a new classTypeDetail. 4, 8, 16 and 32
     * mean a changed day, hour, minute and second, and 64 a full invalidation.
     */
    private long dirtyFlags = -1;
    private final LinearLayout restrictLayout;
    private TimeShow timeShow;

    public ViewTypeRestrictBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the TimeShow, which setTimeShow registers as local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.restrictLayout = (LinearLayout) bindings[0];
        this.restrictLayout.setTag(null);
        this.dayText = (TextView) bindings[1];
        this.dayText.setTag(null);
        this.hourText = (TextView) bindings[2];
        this.hourText.setTag(null);
        this.minuteText = (TextView) bindings[3];
        this.minuteText.setTag(null);
        this.secondText = (TextView) bindings[4];
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewTypeRestrictBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/view_type_restrict_0".equals(view.getTag())) {
            return new ViewTypeRestrictBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // 64 is contained in every mask in executeBindings, so a full invalidation refreshes
            // the visibility and all four texts.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Ids 5 and 19 are accepted; any other id returns false and changes nothing.
            case 5:
                setClassTypeDetail((ApiClassTypeDetail.ClassTypeDetail) variable);
                break;
            case 19:
                setTimeShow((TimeShow) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClassTypeDetail(ApiClassTypeDetail.ClassTypeDetail classTypeDetail2) {
        this.classTypeDetail = classTypeDetail2;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTimeShow(TimeShow timeShow2) {
        // Registers the new TimeShow as observed local field 0, so its property notifications
        // reach onFieldChange under the id that method switches on.
        updateRegistration(0, timeShow2);
        this.timeShow = timeShow2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTimeShow((TimeShow) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps a TimeShow property id to its dirty bit. By the masks in executeBindings, id 6
     * refreshes the day text, 9 the hour, 13 the minute and 16 the second. Id 0 sets bit 1 and
     * refreshes all four. Unknown ids return false.
     */
    private boolean onChangeTimeShow(TimeShow timeShow2, int fieldId) {
        boolean refreshed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                break;
            case 6:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                break;
            case 9:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                break;
            case 13:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                break;
            case 16:
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                break;
            default:
                refreshed = false;
                break;
        }
        return refreshed;
    }

    @Override
    protected void executeBindings() {
        boolean restrictVisible;
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApiClassTypeDetail.ClassTypeDetail classTypeDetail2 = this.classTypeDetail;
        String timeShowHour = null;
        TimeShow timeShow2 = this.timeShow;
        int restrictVisibleFromBoolean = 0;
        String timeShowDay = null;
        String timeShowMinute = null;
        String timeShowSecond = null;
        // Mask 66 is 2 plus 64, so the visibility is recomputed only for a new classTypeDetail or
        // a full invalidation.
        if ((dirtyFlags2 & 66) != 0) {
            // type stays 0 when any link of classTypeDetail.info.activity is null, which hides the
            // layout.
            int type = 0;
            ApiClassTypeDetail.ClassTypeDetail.InfoEntity detailInfo = null;
            ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity activityInfoEntity = null;
            if (classTypeDetail2 != null) {
                detailInfo = classTypeDetail2.info;
            }
            if (detailInfo != null) {
                activityInfoEntity = detailInfo.activity;
            }
            if (activityInfoEntity != null) {
                type = activityInfoEntity.type;
            }
            if (type == 1) {
                restrictVisible = true;
            } else {
                restrictVisible = false;
            }
            if ((dirtyFlags2 & 66) != 0) {
                if (restrictVisible) {
                    dirtyFlags2 |= 256;
                } else {
                    dirtyFlags2 |= 128;
                }
            }
            if ((dirtyFlags2 & 66) != 0 && !restrictVisible) {
                restrictVisibleFromBoolean = 8;
            }
        }
        // Mask 125 covers bits 1, 4, 8, 16, 32 and 64 but not 2, so a change to classTypeDetail
        // alone never reads the TimeShow.
        if ((dirtyFlags2 & 125) != 0) {
            // Each text mask is bit 1, plus its own bit, plus 64. For example, an hour change sets
            // 8: 8 & 73 is 8, so only getHour runs, while 8 & 69 is 0 and the day is left alone.
            if ((dirtyFlags2 & 81) != 0 && timeShow2 != null) {
                timeShowMinute = timeShow2.getMinute();
            }
            if ((dirtyFlags2 & 97) != 0 && timeShow2 != null) {
                timeShowSecond = timeShow2.getSecond();
            }
            if ((dirtyFlags2 & 73) != 0 && timeShow2 != null) {
                timeShowHour = timeShow2.getHour();
            }
            if ((dirtyFlags2 & 69) != 0 && timeShow2 != null) {
                timeShowDay = timeShow2.getDay();
            }
        }
        if ((66 & dirtyFlags2) != 0) {
            this.restrictLayout.setVisibility(restrictVisibleFromBoolean);
        }
        // A null TimeShow leaves these strings null, so the matching text views are set to null.
        if ((69 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.dayText, timeShowDay);
        }
        if ((73 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.hourText, timeShowHour);
        }
        if ((81 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.minuteText, timeShowMinute);
        }
        if ((97 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.secondText, timeShowSecond);
        }
    }
}
