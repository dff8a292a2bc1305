/*
 * Shows one ApiFreeStudy.FreeStudyInfo record in the activity_free_study layout and enables the
 * apply button only while totalcount exceeds currentcount. The constructor maps the views and
 * calls invalidateAll. setInfo stores a new record, sets the info bit and requests another rebind.
 * executeBindings takes and clears mDirtyFlags under the lock, reads the record once, formats both
 * counts with R.string.count_person, then writes every bound view. Instances come from bind, which
 * checks the root view's tag first.
 */
package com.quameto.zgz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiFreeStudy;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ActivityFreeStudyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes 14 to 16 are filled by resource id from this map. Indexes 0 to 13 are the bound
     * views, and only those have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.inner_data_container, 14);
        sViewsWithIds.put(R.id.rl_phone_consult, 15);
        sViewsWithIds.put(R.id.iv_phone_consult, 16);
    }

    // views
    public final View rootView;
    public final Button btnApply;
    public final RelativeLayout innerDataContainer;
    public final ImageView ivPhoneConsult;
    public final RelativeLayout rlPhoneConsult;
    private final RelativeLayout rootLayout;
    private final LinearLayout llTotalCount;
    private final TextView tvCurrentCount;
    private final LinearLayout llCurrentCount;
    private final TextView tvDescription;
    private final TextView tvAddress;
    private final LinearLayout llAddress;
    private final TextView tvStartTime;
    private final LinearLayout llStartTime;
    private final TextView tvDuration;
    private final LinearLayout llDuration;
    private final TextView tvTotalCount;
    private final LinearLayout llDescription;
    // variables
    private ApiFreeStudy.FreeStudyInfo info;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 2. Bit
     * 0x1 means info changed and bit 0x2 means rebind everything; executeBindings works when
     * either bit is set (mask 0x3).
     */
    private long mDirtyFlags = -1L;

    public ActivityFreeStudyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 is the array size, one slot for each index 0 to 16 read below. If the layout lacks
        // one of the views at indexes 0 to 13, its slot is null and the setTag call after the cast
        // throws NullPointerException.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.rootView = (android.view.View) bindings[0];
        this.rootView.setTag(null);
        this.btnApply = (android.widget.Button) bindings[13];
        this.btnApply.setTag(null);
        this.innerDataContainer = (android.widget.RelativeLayout) bindings[14];
        this.ivPhoneConsult = (android.widget.ImageView) bindings[16];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llTotalCount = (android.widget.LinearLayout) bindings[1];
        this.llTotalCount.setTag(null);
        this.tvCurrentCount = (android.widget.TextView) bindings[10];
        this.tvCurrentCount.setTag(null);
        this.llCurrentCount = (android.widget.LinearLayout) bindings[11];
        this.llCurrentCount.setTag(null);
        this.tvDescription = (android.widget.TextView) bindings[12];
        this.tvDescription.setTag(null);
        this.tvAddress = (android.widget.TextView) bindings[2];
        this.tvAddress.setTag(null);
        this.llAddress = (android.widget.LinearLayout) bindings[3];
        this.llAddress.setTag(null);
        this.tvStartTime = (android.widget.TextView) bindings[4];
        this.tvStartTime.setTag(null);
        this.llStartTime = (android.widget.LinearLayout) bindings[5];
        this.llStartTime.setTag(null);
        this.tvDuration = (android.widget.TextView) bindings[6];
        this.tvDuration.setTag(null);
        this.llDuration = (android.widget.LinearLayout) bindings[7];
        this.llDuration.setTag(null);
        this.tvTotalCount = (android.widget.TextView) bindings[8];
        this.tvTotalCount.setTag(null);
        this.llDescription = (android.widget.LinearLayout) bindings[9];
        this.llDescription.setTag(null);
        this.rlPhoneConsult = (android.widget.RelativeLayout) bindings[15];
        setRootTag(root);
        // Schedules the first pass even if setInfo is never called. In that case every text view
        // gets null and both counts format as 0.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, so a pending 0x1 is replaced by 0x2. Both bits lie inside the 0x3
     * mask, so the next pass does the same work either way.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is info. A value of another type throws ClassCastException, and any other id
        // returns false.
        switch (variableId) {
            // variable id of info
            case 5:
                setInfo((ApiFreeStudy.FreeStudyInfo) variable);
                return true;
        }
        return false;
    }

    /**
     * Keeps the record by reference, so later edits to its fields show only after another setInfo
     * or invalidateAll. Only the flag update is synchronized.
     */
    public void setInfo(ApiFreeStudy.FreeStudyInfo info) {
        this.info = info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        // Reading and zeroing the flags in one synchronized block means a setInfo arriving during
        // this pass sets the bit again and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String remark = null;
        int totalcount = 0;
        java.lang.String duration = null;
        java.lang.String address = null;
        // A local copy keeps the whole pass on one record even if setInfo replaces the field
        // meanwhile.
        com.quameto.mvp.model.bean.ApiFreeStudy.FreeStudyInfo info = this.info;
        java.lang.String passtime = null;
        int currentcount = 0;

        int infoTotalcountCurrentcount = 0;
        java.lang.String tvTotalCountAndroidStringCountPersonInfoTotalcount = null;
        boolean infoTotalcountCurrentcount0 = false;
        java.lang.String tvCurrentCountAndroidStringCountPersonInfoCurrentcount = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (info != null) {
                // read info.totalcount
                totalcount = info.totalcount;
                // read info.detail_describtion
                remark = info.detail_describtion;
                // read info.duration
                duration = info.duration;
                // read info.address
                address = info.address;
                // read info.starttime
                passtime = info.starttime;
                // read info.currentcount
                currentcount = info.currentcount;
            }


            // read R.string.count_person(totalcount)
            tvTotalCountAndroidStringCountPersonInfoTotalcount = tvTotalCount.getResources().getString(R.string.count_person, totalcount);
            // read R.string.count_person(currentcount)
            tvCurrentCountAndroidStringCountPersonInfoCurrentcount = tvCurrentCount.getResources().getString(R.string.count_person, currentcount);
            // read info.totalcount - info.currentcount
            infoTotalcountCurrentcount = totalcount - currentcount;


            // read info.totalcount - info.currentcount > 0
            infoTotalcountCurrentcount0 = (infoTotalcountCurrentcount) > (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The apply button depends on totalcount minus currentcount being above 0. For
            // example, 10 and 7 give 3, so the button is enabled; 10 and 10 give 0, so it is
            // disabled; a null record gives 0 and 0, so it is also disabled.
            this.btnApply.setEnabled(infoTotalcountCurrentcount0);
            // The current count goes through ViewUtils.setHighlightText with the color resolved
            // from R.color.number_color4. The total count below is set as plain text.
            ViewUtils.setHighlightText(this.tvCurrentCount, tvCurrentCountAndroidStringCountPersonInfoCurrentcount, android.databinding.DynamicUtil.getColorFromResource(tvCurrentCount, R.color.number_color4));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, remark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, address);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartTime, passtime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, duration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalCount, tvTotalCountAndroidStringCountPersonInfoTotalcount);
        }
    }

    public static ActivityFreeStudyBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFreeStudyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view tagged as the activity_free_study root. Anything else, including an
        // untagged view, throws RuntimeException.
        if (!"layout/activity_free_study_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFreeStudyBinding(bindingComponent, view);
    }
}
