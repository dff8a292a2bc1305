/*
 * Shows an ApplySuccess record on a confirmation screen. Seven text views receive its cartype,
 * classtype, money, name, phone, purpose and school fields, and the school view is hidden when
 * school is empty. setApplySuccess and invalidateAll set a bit in mDirtyFlags and request a
 * rebind, and executeBindings takes and clears those bits under the object's lock before copying
 * the fields. The boy image and the tips text are exposed but never written here.
 */
package com.quameto.zgz.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApplySuccess;
import com.quameto.zgz.R;

public class ActivityApplySuccessBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the image and tips views are looked up by id, at slots 8 and 9; slots 1 to 7 are the
     * bound text views and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private ApplySuccess applySuccess;
    private final LinearLayout rootLayout;
    public final ImageView ivBoy;
    private final TextView tvCarType;
    private final TextView tvClassType;
    private final TextView tvMoney;
    private final TextView tvName;
    private final TextView tvPhone;
    private final TextView tvPurpose;
    private final TextView tvSchool;
    public final TextView tvTips;
    public final View rootView;
    /**
     * Bit 0x1 means a new ApplySuccess and 0x2 a full invalidation; the constructor's
     * invalidateAll turns the -1 start value into 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_boy, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
    }

    public ActivityApplySuccessBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots are mapped; each view that executeBindings writes to has its tag cleared right
        // after its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.ivBoy = (ImageView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCarType = (TextView) bindings[5];
        this.tvCarType.setTag(null);
        this.tvClassType = (TextView) bindings[6];
        this.tvClassType.setTag(null);
        this.tvMoney = (TextView) bindings[7];
        this.tvMoney.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvPhone = (TextView) bindings[2];
        this.tvPhone.setTag(null);
        this.tvPurpose = (TextView) bindings[3];
        this.tvPurpose.setTag(null);
        this.tvSchool = (TextView) bindings[4];
        this.tvSchool.setTag(null);
        this.tvTips = (TextView) bindings[9];
        setRootTag(root);
        // Forces a first pass so every text view is written even before setApplySuccess; with no
        // record, all texts become null and the school view is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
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
            // Id 5 matches the id that setApplySuccess passes to notifyPropertyChanged; an object
            // that is not an ApplySuccess under this id makes the cast throw.
            case 5:
                setApplySuccess((ApplySuccess) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The record is stored before bit 0x1 is flagged, so the rebind requested below reads the new
     * value.
     */
    public void setApplySuccess(ApplySuccess ApplySuccess) {
        this.applySuccess = ApplySuccess;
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter racing this pass keeps its bit
            // for the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String applySuccessCartype = null;
        java.lang.String applySuccessClasstype = null;
        java.lang.String applySuccessSchool = null;
        int schoolVisibility = 0;
        java.lang.String applySuccessMoney = null;
        java.lang.String applySuccessPhone = null;
        java.lang.String applySuccessName = null;
        ApplySuccess applySuccess = this.applySuccess;
        java.lang.String applySuccessPurpose = null;
        boolean applySuccessSchoolIsEmpty = false;

        // The fields are read only when bit 0x1 or 0x2 is set; a null record leaves every string
        // null, and TextUtils.isEmpty(null) is true, so school is hidden.
        if ((dirtyFlags & 0x3L) != 0) {


                if (applySuccess != null) {
                    // read applySuccess.cartype
                    applySuccessCartype = applySuccess.cartype;
                    // read applySuccess.classtype
                    applySuccessClasstype = applySuccess.classtype;
                    // read applySuccess.school
                    applySuccessSchool = applySuccess.school;
                    // read applySuccess.money
                    applySuccessMoney = applySuccess.money;
                    // read applySuccess.phone
                    applySuccessPhone = applySuccess.phone;
                    // read applySuccess.name
                    applySuccessName = applySuccess.name;
                    // read applySuccess.purpose
                    applySuccessPurpose = applySuccess.purpose;
                }


                // read TextUtils.isEmpty(applySuccess.school)
                applySuccessSchoolIsEmpty = TextUtils.isEmpty(applySuccessSchool);
        // Bits 0x4 and 0x8 record which visibility branch was taken; the update test below looks
        // only at 0x3.
        if((dirtyFlags & 0x3L) != 0) {
            if(applySuccessSchoolIsEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        }

        // read TextUtils.isEmpty(applySuccess.school) ? View.GONE : View.VISIBLE
        schoolVisibility = applySuccessSchoolIsEmpty ? 8 : 0;
        // Example: a school of "" or null gives visibility 8, so the view is gone; any non-empty
        // school gives 0, and its text is shown.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarType, applySuccessCartype);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClassType, applySuccessClasstype);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoney, applySuccessMoney);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, applySuccessName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, applySuccessPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPurpose, applySuccessPurpose);
            // Visibility and text both come from the same school value, so a hidden view still
            // receives its empty or null text.
            this.tvSchool.setVisibility(schoolVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSchool, applySuccessSchool);
        }
    }
    public static ActivityApplySuccessBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityApplySuccessBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_apply_success_0; any other tag, including
        // none, throws with the tag in the message.
        if (!"layout/activity_apply_success_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityApplySuccessBinding(bindingComponent, view);
    }
}
