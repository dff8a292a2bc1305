/*
 * Binds one ApiAddrList.Addr to an address-list screen: the address's jxaddress text goes into the
 * view in slot 1 of the mapped views, and the scroll container, list and title views are exposed
 * for the screen to fill. setAddr and invalidateAll each set a bit in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the object's lock, and rewrites
 * the text only when bit 0x1 or 0x2 was set.
 */
package com.quameto.zgz.binding;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiAddrList;
import com.quameto.zgz.R;

public class ActivityAddrListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, giving slots 2 to 4; slot 0 (the root) and
     * slot 1 (the bound text view) are not listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private ApiAddrList.Addr addr;
    public final NestedScrollView innerDataContainer;
    private final RelativeLayout rootLayout;
    public final RecyclerView rvAddr;
    public final TextView tvText;
    public final TextView tvTitle;
    public final View rootView;
    /**
     * Bit 0x1 marks a new addr and 0x2 a full invalidation; the -1 start value is replaced by 0x2
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.inner_data_container, 2);
        sViewsWithIds.put(R.id.tv_text, 3);
        sViewsWithIds.put(R.id.rv_addr, 4);
    }

    public ActivityAddrListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: index 0 is the root, index 1 the text view written by executeBindings, and
        // indexes 2 to 4 the views with the ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.innerDataContainer = (NestedScrollView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvAddr = (RecyclerView) bindings[4];
        this.tvText = (TextView) bindings[1];
        this.tvText.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Runs last so that a first pass writes the address text even if setAddr is never called;
        // with a null addr that text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already passes the 0x3 test that guards
            // every update in executeBindings.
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
            // Id 4 is the id setAddr reports through notifyPropertyChanged; any other id returns
            // false, and a value that is not an ApiAddrList.Addr makes the cast throw
            // ClassCastException.
            case 4:
                setAddr((ApiAddrList.Addr) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAddr(ApiAddrList.Addr Addr) {
        this.addr = Addr;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * The constructor declares zero observed local fields, so there is never a field change to
     * report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setAddr that races this pass
            // leaves its bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String addrJxaddress = null;
        ApiAddrList.Addr Addr = this.addr;

        // Mask 0x3 covers both a new addr (0x1) and invalidateAll (0x2); a null addr leaves
        // addrJxaddress null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (Addr != null) {
                addrJxaddress = Addr.jxaddress;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, addrJxaddress);
        }
    }
    public static ActivityAddrListBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddrListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_addr_list_0 is accepted; any other tag, or none,
        // throws with that tag in the message.
        if (!"layout/activity_addr_list_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddrListBinding(bindingComponent, view);
    }
}
