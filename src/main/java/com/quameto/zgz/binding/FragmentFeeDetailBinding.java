/*
 * Shows seven fee strings of an ApiClassTypeDetail.ClassTypeDetail.InfoEntity, four bkfeek values,
 * two mnfeek values and licensefee, in the TextViews of the fragment_fee_detail layout under a
 * ScrollView root. setInfo sets bit 0x1 and invalidateAll sets 0x2, and executeBindings consumes
 * either one under the 0x3 mask. Because there is no id map, views come only from mapBindings, and
 * each has its tag cleared.
 */
package com.quameto.zgz.binding;

import android.view.View;

import com.quameto.mvp.model.bean.ApiClassTypeDetail;

public class FragmentFeeDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because indexes 0 to 7 cover all eight views, so no lookup by resource id is needed.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ScrollView scrollRoot;
    private final android.widget.TextView tvBkFee1;
    private final android.widget.TextView tvBkFee2;
    private final android.widget.TextView tvBkFee3;
    private final android.widget.TextView tvBkFee4;
    private final android.widget.TextView tvMnFee2;
    private final android.widget.TextView tvMnFee3;
    private final android.widget.TextView tvLicenseFee;
    // variables
    private ApiClassTypeDetail.ClassTypeDetail.InfoEntity info;
    private long mDirtyFlags = -1L;

    public FragmentFeeDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array size of 8 matches indexes 0, the ScrollView, through 7, tvLicenseFee.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.tvBkFee1 = (android.widget.TextView) bindings[1];
        this.tvBkFee1.setTag(null);
        this.tvBkFee2 = (android.widget.TextView) bindings[2];
        this.tvBkFee2.setTag(null);
        this.tvBkFee3 = (android.widget.TextView) bindings[3];
        this.tvBkFee3.setTag(null);
        this.tvBkFee4 = (android.widget.TextView) bindings[4];
        this.tvBkFee4.setTag(null);
        this.tvMnFee2 = (android.widget.TextView) bindings[5];
        this.tvMnFee2.setTag(null);
        this.tvMnFee3 = (android.widget.TextView) bindings[6];
        this.tvMnFee3.setTag(null);
        this.tvLicenseFee = (android.widget.TextView) bindings[7];
        this.tvLicenseFee.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings runs after construction, setInfo or invalidateAll.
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
     * The entity is held by reference, so changes to its fields reach the screen only after
     * another setInfo or invalidateAll.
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
        // Clearing the flags inside the lock makes a setInfo during the pass re-dirty the binding
        // and get its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoLicensefee = null;
        java.lang.String infoBkfeek3 = null;
        java.lang.String infoBkfeek2 = null;
        java.lang.String infoMnfeek3 = null;
        java.lang.String infoBkfeek1 = null;
        java.lang.String infoMnfeek2 = null;
        java.lang.String infoBkfeek4 = null;
        ApiClassTypeDetail.ClassTypeDetail.InfoEntity info = this.info;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null entity leaves all seven strings null, clearing every fee view.
            if (info != null) {
                // read info.licensefee
                infoLicensefee = info.licensefee;
                // read info.bkfeek3
                infoBkfeek3 = info.bkfeek3;
                // read info.bkfeek2
                infoBkfeek2 = info.bkfeek2;
                // read info.mnfeek3
                infoMnfeek3 = info.mnfeek3;
                // read info.bkfeek1
                infoBkfeek1 = info.bkfeek1;
                // read info.mnfeek2
                infoMnfeek2 = info.mnfeek2;
                // read info.bkfeek4
                infoBkfeek4 = info.bkfeek4;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The fee values are shown as the strings they are, with no formatting added here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBkFee1, infoBkfeek1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBkFee2, infoBkfeek2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBkFee3, infoBkfeek3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBkFee4, infoBkfeek4);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMnFee2, infoMnfeek2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMnFee3, infoMnfeek3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLicenseFee, infoLicensefee);
        }
    }

    public static FragmentFeeDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged as the fragment_fee_detail root makes this throw RuntimeException.
        if (!"layout/fragment_fee_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeeDetailBinding(bindingComponent, view);
    }
}
