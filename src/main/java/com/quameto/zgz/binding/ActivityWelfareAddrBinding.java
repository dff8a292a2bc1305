/*
 * Fills the name, phone and address EditTexts of the activity_welfare_addr layout from a
 * WelfareAddr bean, and exposes the other views, such as the save button and the alert text, as
 * public fields. setWelfareAddr stores the bean, sets the 0x1 bit and requests a rebind, while the
 * constructor's invalidateAll sets 0x2 for the first pass. executeBindings snapshots and clears
 * the flags under the lock, calls the bean's three getters once, and writes the three fields.
 */
package com.quameto.zgz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.WelfareAddr;
import com.quameto.zgz.R;

public class ActivityWelfareAddrBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes 4 to 13 come from this id map. Indexes 0 to 3 are the root and the three edit
     * fields, and these are the only views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.inner_data_container, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.rl_name, 6);
        sViewsWithIds.put(R.id.user_name_title, 7);
        sViewsWithIds.put(R.id.rl_phone, 8);
        sViewsWithIds.put(R.id.user_phone_title, 9);
        sViewsWithIds.put(R.id.rl_addr, 10);
        sViewsWithIds.put(R.id.user_addr_title, 11);
        sViewsWithIds.put(R.id.btn_save, 12);
        sViewsWithIds.put(R.id.tv_alert, 13);
    }

    // views
    public final View rootView;
    public final Button btnSave;
    public final LinearLayout innerDataContainer;
    public final RelativeLayout rlAddr;
    public final RelativeLayout rlName;
    public final RelativeLayout rlPhone;
    public final LinearLayout llTitle;
    public final TextView tvAlert;
    public final TextView tvUserAddrTitle;
    public final EditText etAddress;
    public final EditText etName;
    public final TextView tvUserNameTitle;
    public final EditText etPhone;
    public final TextView tvUserPhoneTitle;
    private final RelativeLayout rootLayout;
    // variables
    private WelfareAddr welfareAddr;
    /**
     * After construction it is read and written only inside synchronized(this), and
     * hasPendingBindings reports whether it is nonzero.
     */
    private long mDirtyFlags = -1L;

    public ActivityWelfareAddrBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootView = (android.view.View) bindings[0];
        this.rootView.setTag(null);
        this.btnSave = (android.widget.Button) bindings[12];
        this.innerDataContainer = (android.widget.LinearLayout) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlAddr = (android.widget.RelativeLayout) bindings[10];
        this.rlName = (android.widget.RelativeLayout) bindings[6];
        this.rlPhone = (android.widget.RelativeLayout) bindings[8];
        this.llTitle = (android.widget.LinearLayout) bindings[5];
        this.tvAlert = (android.widget.TextView) bindings[13];
        this.tvUserAddrTitle = (android.widget.TextView) bindings[11];
        this.etAddress = (android.widget.EditText) bindings[3];
        this.etAddress.setTag(null);
        this.etName = (android.widget.EditText) bindings[1];
        this.etName.setTag(null);
        this.tvUserNameTitle = (android.widget.TextView) bindings[7];
        this.etPhone = (android.widget.EditText) bindings[2];
        this.etPhone.setTag(null);
        this.tvUserPhoneTitle = (android.widget.TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending 0x1 bit with 0x2. Both bits are inside the 0x3 mask, so the next pass
     * does the same work either way.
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
        switch (variableId) {
            // variable id of welfareAddr
            case 4:
                setWelfareAddr((com.quameto.mvp.model.bean.WelfareAddr) variable);
                return true;
        }
        return false;
    }

    /**
     * The bean is stored as given and read later by executeBindings through a local copy, so its
     * getters run on the rebind pass, not here.
     */
    public void setWelfareAddr(WelfareAddr welfareAddr) {
        this.welfareAddr = welfareAddr;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String welfareAddrName = null;
        java.lang.String welfareAddrAddress = null;
        java.lang.String welfareAddrMobile = null;
        com.quameto.mvp.model.bean.WelfareAddr welfareAddr = this.welfareAddr;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null bean leaves all three strings null, so the fields are cleared.
            if (welfareAddr != null) {
                // read welfareAddr.name
                welfareAddrName = welfareAddr.getName();
                // read welfareAddr.address
                welfareAddrAddress = welfareAddr.getAddress();
                // read welfareAddr.mobile
                welfareAddrMobile = welfareAddr.getMobile();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each pass replaces the fields' current text, including anything the user typed, with
            // the bean's values.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etAddress, welfareAddrAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etName, welfareAddrName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, welfareAddrMobile);
        }
    }

    public static ActivityWelfareAddrBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWelfareAddrBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Ties the binding to the activity_welfare_addr root; any other tag, or no tag, throws
        // RuntimeException.
        if (!"layout/activity_welfare_addr_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWelfareAddrBinding(bindingComponent, view);
    }
}
