/*
 * Holds typed references to the views of the activity_submit layout: the name, phone and code
 * fields, their titles, the get-code button and the submit container. No data is written into any
 * of them. Views at indexes 1 to 10 are found by resource id through sViewsWithIds, and only the
 * root has its tag cleared. The dirty-flag methods follow the same cycle as a binding with a
 * variable, but executeBindings only clears the flags.
 */
package com.quameto.zgz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

public class ActivitySubmitBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes 1 to 10 are filled by resource id and index 0 is the root, which gives the array
     * size of 11 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.inner_data_container, 1);
        sViewsWithIds.put(R.id.rl_name, 2);
        sViewsWithIds.put(R.id.user_name_title, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.rl_phone, 5);
        sViewsWithIds.put(R.id.user_phone_title, 6);
        sViewsWithIds.put(R.id.user_phone, 7);
        sViewsWithIds.put(R.id.btn_get_code, 8);
        sViewsWithIds.put(R.id.et_code, 9);
        sViewsWithIds.put(R.id.fl_submit, 10);
    }

    private long mDirtyFlags = -1L;

    public final View rootView;

    public final android.widget.Button btnGetCode;
    public final android.widget.EditText etCode;
    public final android.widget.FrameLayout flSubmit;
    public final android.widget.RelativeLayout innerDataContainer;
    public final EditText etUserName;
    public final TextView tvUserNameTitle;
    public final EditText etUserPhone;
    public final TextView tvUserPhoneTitle;
    public final RelativeLayout rlName;
    public final RelativeLayout rlPhone;
    private final android.widget.RelativeLayout rootLayout;

    public ActivitySubmitBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // rootView and rootLayout both read bindings[0], so they are the same root view seen as
        // two types.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.btnGetCode = (Button) bindings[8];
        this.etCode = (EditText) bindings[9];
        this.flSubmit = (FrameLayout) bindings[10];
        this.innerDataContainer = (RelativeLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlName = (RelativeLayout) bindings[2];
        this.rlPhone = (RelativeLayout) bindings[5];
        this.etUserName = (EditText) bindings[4];
        this.tvUserNameTitle = (TextView) bindings[3];
        this.etUserPhone = (EditText) bindings[7];
        this.tvUserPhoneTitle = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty and schedules a pass. Because executeBindings writes nothing, the
     * only visible effect is that hasPendingBindings returns true until that pass runs.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no bound expressions, the pass only zeroes the flags, so hasPendingBindings turns false
     * once it has run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static ActivitySubmitBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySubmitBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged as the activity_submit root, including one with no tag, makes this
        // throw RuntimeException.
        if (!"layout/activity_submit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySubmitBinding(bindingComponent, view);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // variable id accepted without a stored value
            case 5:
                return true;
        }
        return false;
    }
}
