/*
 * Binds a group-buy panel from one class-type detail. The root shows only for activity type 2, two
 * texts show the current and total participant counts, a progress bar tracks current against
 * total, and a status text appears once the two counts are equal. setClassTypeDetail sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings recomputes everything when either bit is set.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class TypeGroupBuyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        null;
    /**
     * There are no id-mapped views; all five slots are filled by index.
     */
    private static final SparseIntArray VIEW_IDS = null;

    private final RelativeLayout rootLayout;
    private ApiClassTypeDetail.ClassTypeDetail classTypeDetail;
    /**
     * Bit 0x1 is for the detail and 0x2 is for a full refresh. The field is -1 until invalidateAll
     * in the constructor replaces it.
     */
    private long dirtyFlags = -1;
    public final ProgressBar progressBar;
    private final TextView applyPersonText;
    private final TextView allCountText;
    public final TextView statusText;

    public TypeGroupBuyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each captured view has its tag cleared, since none of them is mapped by id.
        this.rootLayout.setTag(null);
        this.applyPersonText = (TextView) bindings[3];
        this.applyPersonText.setTag(null);
        this.allCountText = (TextView) bindings[4];
        this.allCountText.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 5 :
                setClassTypeDetail((ApiClassTypeDetail.ClassTypeDetail) variable);
            break;
            default :
                variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setClassTypeDetail(ApiClassTypeDetail.ClassTypeDetail classTypeDetail) {
        this.classTypeDetail = classTypeDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int classTypeDetailInfoActivityTotalcount = 0;

        ApiClassTypeDetail.ClassTypeDetail classTypeDetail = this.classTypeDetail;
        int classTypeDetailInfoActivityType = 0;
        int classTypeDetailInfoActivityCurrentcount = 0;
        String applyPersonString;
        int rootVisibility;
        int statusVisibility;
        String allCountString;
        if ((dirtyFlags & 0x3L) != 0) {
            // Walks classTypeDetail.info.activity with a null check at each step; a null anywhere
            // leaves the type and both counts at 0.
            ApiClassTypeDetail.ClassTypeDetail.InfoEntity classTypeDetailInfo =
                    ((classTypeDetail != null) ? (classTypeDetail.info) : (null));
            ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity classTypeDetailInfoActivity =
                    ((classTypeDetailInfo != null) ? (classTypeDetailInfo.activity) : (null));
        if (classTypeDetailInfoActivity != null) {
            classTypeDetailInfoActivityTotalcount = classTypeDetailInfoActivity.totalcount;
            classTypeDetailInfoActivityType = classTypeDetailInfoActivity.type;
            classTypeDetailInfoActivityCurrentcount = classTypeDetailInfoActivity.currentcount;
        }
            // Formats R.string.all_count_person with the total count and R.string.apply_person
            // with the current count, using each text view's own resources.
            allCountString = this.allCountText.getResources().getString(R.string.all_count_person, classTypeDetailInfoActivityTotalcount);
            boolean classTypeDetailInfoActivityTypeTwo = (classTypeDetailInfoActivityType == 2);
            // the group is full once the current count reaches the total count
            boolean classTypeDetailInfoActivityCount = (classTypeDetailInfoActivityTotalcount == classTypeDetailInfoActivityCurrentcount);
            applyPersonString = this.applyPersonText.getResources().getString(R.string.apply_person, classTypeDetailInfoActivityCurrentcount);
            if ((dirtyFlags & 0x3L) != 0) {
                if (classTypeDetailInfoActivityTypeTwo) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (classTypeDetailInfoActivityCount) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: type 2 with total 10 and current 10 makes the root and the status VISIBLE
            // with a full bar, while type 1 hides the root. A null detail gives type 0 and counts
            // of 0 == 0, so the root is GONE while the status is VISIBLE.
            rootVisibility = ((classTypeDetailInfoActivityTypeTwo) ? (View.VISIBLE) : (View.GONE));
            statusVisibility = ((classTypeDetailInfoActivityCount) ? (View.VISIBLE) : (View.GONE));
        } else {
            allCountString = null;
            applyPersonString = null;
            classTypeDetailInfoActivityTotalcount = 0;
            rootVisibility = 0;
            statusVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                this.rootLayout.setVisibility(rootVisibility);
            // Both texts are passed to ViewUtils.setHighlightText together with the color resolved
            // from R.color.number_color5.
            ViewUtils.setHighlightText(this.applyPersonText, applyPersonString, android.databinding.DynamicUtil.getColorFromResource(this.applyPersonText, R.color.number_color5));
            ViewUtils.setHighlightText(this.allCountText, allCountString, android.databinding.DynamicUtil.getColorFromResource(this.allCountText, R.color.number_color5));
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. With an old max of 5, setting a progress of 8 first would stop at 5.
            this.progressBar.setMax(classTypeDetailInfoActivityTotalcount);
            this.progressBar.setProgress(classTypeDetailInfoActivityCurrentcount);
            this.statusText.setVisibility(statusVisibility);
        }
    }
    public static TypeGroupBuyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including none, throws.
        if ("layout/view_type_group_buy_0".equals(view.getTag())) {
            return new TypeGroupBuyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
