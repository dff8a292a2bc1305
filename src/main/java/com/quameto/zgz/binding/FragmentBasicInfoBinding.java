/*
 * Writes nine string fields of an ApiClassTypeDetail.ClassTypeDetail.InfoEntity into the matching
 * TextViews of the fragment_basic_info layout, whose root is a ScrollView. With no id map,
 * mapBindings finds all ten views and each has its tag cleared. setInfo stores the entity and
 * flags it, invalidateAll flags a full pass, and executeBindings clears the flags under the lock,
 * copies each field and sets each text. Only the two-argument bind is offered, so callers supply
 * the DataBindingComponent themselves.
 */
package com.quameto.zgz.binding;

import android.view.View;

import com.quameto.mvp.model.bean.ApiClassTypeDetail;

public class FragmentBasicInfoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout is reached by index, from 0 for the ScrollView to 9
     * for tvJiesong.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ScrollView scrollRoot;
    private final android.widget.TextView tvLicenseType;
    private final android.widget.TextView tvCarType;
    private final android.widget.TextView tvShcTime;
    private final android.widget.TextView tvCtdk2;
    private final android.widget.TextView tvCtdk3;
    private final android.widget.TextView tvClassTimeK2;
    private final android.widget.TextView tvClassTimeK3;
    private final android.widget.TextView tvNaben;
    private final android.widget.TextView tvJiesong;
    // variables
    private ApiClassTypeDetail.ClassTypeDetail.InfoEntity info;
    private long mDirtyFlags = -1L;

    public FragmentBasicInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 gives one slot for each index 0 to 9 assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.tvLicenseType = (android.widget.TextView) bindings[1];
        this.tvLicenseType.setTag(null);
        this.tvCarType = (android.widget.TextView) bindings[2];
        this.tvCarType.setTag(null);
        this.tvShcTime = (android.widget.TextView) bindings[3];
        this.tvShcTime.setTag(null);
        this.tvCtdk2 = (android.widget.TextView) bindings[4];
        this.tvCtdk2.setTag(null);
        this.tvCtdk3 = (android.widget.TextView) bindings[5];
        this.tvCtdk3.setTag(null);
        this.tvClassTimeK2 = (android.widget.TextView) bindings[6];
        this.tvClassTimeK2.setTag(null);
        this.tvClassTimeK3 = (android.widget.TextView) bindings[7];
        this.tvClassTimeK3.setTag(null);
        this.tvNaben = (android.widget.TextView) bindings[8];
        this.tvNaben.setTag(null);
        this.tvJiesong = (android.widget.TextView) bindings[9];
        this.tvJiesong.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings treats the same as
     * the info bit.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nonzero from construction until the first pass, and again after each setInfo or
        // invalidateAll.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // variable id of info
            case 5:
                setInfo((ApiClassTypeDetail.ClassTypeDetail.InfoEntity) variable);
                return true;
        }
        return false;
    }

    /**
     * Only the flag update is synchronized; the reference itself is assigned before the lock is
     * taken.
     */
    public void setInfo(ApiClassTypeDetail.ClassTypeDetail.InfoEntity info) {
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
        // Snapshotting and clearing under the lock lets a setInfo that arrives during this pass
        // request a fresh pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoCartype = null;
        java.lang.String infoClasstimk2 = null;
        java.lang.String infoCtdk2 = null;
        java.lang.String infoClasstimk3 = null;
        java.lang.String infoShctime = null;
        java.lang.String infoJiesong = null;
        ApiClassTypeDetail.ClassTypeDetail.InfoEntity info = this.info;
        java.lang.String infoNaben = null;
        java.lang.String infoLicensetype = null;
        java.lang.String infoCtdk3 = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // Fields are read directly, not through getters. A null entity leaves all nine strings
            // null, so every TextView is cleared.
            if (info != null) {
                // read info.cartype
                infoCartype = info.cartype;
                // read info.classtimk2
                infoClasstimk2 = info.classtimk2;
                // read info.ctdk2
                infoCtdk2 = info.ctdk2;
                // read info.classtimk3
                infoClasstimk3 = info.classtimk3;
                // read info.shctime
                infoShctime = info.shctime;
                // read info.jiesong
                infoJiesong = info.jiesong;
                // read info.naben
                infoNaben = info.naben;
                // read info.licensetype
                infoLicensetype = info.licensetype;
                // read info.ctdk3
                infoCtdk3 = info.ctdk3;
            }
        }
        // Uses the same mask as the block above, so reads and writes always happen on the same
        // passes.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLicenseType, infoLicensetype);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarType, infoCartype);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvShcTime, infoShctime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCtdk2, infoCtdk2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCtdk3, infoCtdk3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClassTimeK2, infoClasstimk2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClassTimeK3, infoClasstimk3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNaben, infoNaben);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvJiesong, infoJiesong);
        }
    }

    public static FragmentBasicInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag does not name the fragment_basic_info root makes this throw
        // RuntimeException before any binding is built.
        if (!"layout/fragment_basic_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBasicInfoBinding(bindingComponent, view);
    }
}
