/*
 * Holds the views of a welfare coin panel (a state animator, a login button, the coin text, and
 * the record and task rows), found by id so the hosting code can drive them. The panel has no
 * bound variables: setVariable accepts no id, and executeBindings only takes and clears the dirty
 * bits, so a rebind changes no view.
 */
package com.quameto.zgz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.quameto.zgz.R;

public class ViewWelfareCoinBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All seven child views come from this id map, at slots 1 to 7; slot 0 is the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button btnLogin;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlRecord;
    public final RelativeLayout rlTask;
    public final TextView tvCoin;
    public final TextView tvRecord;
    public final TextView tvTask;
    public final ViewAnimator vaState;
    /**
     * Only bit 0x1, set by invalidateAll, is ever used, and the next executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.va_state, 1);
        sViewsWithIds.put(R.id.btn_login, 2);
        sViewsWithIds.put(R.id.tv_coin, 3);
        sViewsWithIds.put(R.id.rl_record, 4);
        sViewsWithIds.put(R.id.tv_record, 5);
        sViewsWithIds.put(R.id.rl_task, 6);
        sViewsWithIds.put(R.id.tv_task, 7);
    }

    public ViewWelfareCoinBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven ids. Only the root's tag is cleared, and
        // executeBindings writes to no child.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlRecord = (RelativeLayout) bindings[4];
        this.rlTask = (RelativeLayout) bindings[6];
        this.tvCoin = (TextView) bindings[3];
        this.tvRecord = (TextView) bindings[5];
        this.tvTask = (TextView) bindings[7];
        this.vaState = (ViewAnimator) bindings[1];
        setRootTag(root);
        // Leaves a pending bit, so hasPendingBindings reports true until the first executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Every id falls to default, so any variable is rejected with false.
        switch (variableId) {
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bits is the whole pass: it ends the pending state without touching any
        // view.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ViewWelfareCoinBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/view_welfare_coin_0 is accepted; there is no overload that
        // supplies the default component.
        if (!"layout/view_welfare_coin_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ViewWelfareCoinBinding(bindingComponent, view);
    }
}
