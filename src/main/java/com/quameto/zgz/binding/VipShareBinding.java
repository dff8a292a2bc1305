/*
 * Binds the VIP share row. Four share layouts all send taps to one listener, which calls shareVip
 * on the current VIPClickHandler, while the dividers, icons and caption are only exposed as
 * fields. setVip stores the handler and sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * reattaches the listener when either bit is set. DrawerChildVipBinding forwards its handler here
 * and runs these bindings during its own pass.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.mvp.activitys.vip.VIPClickHandler;
import com.quameto.zgz.R;

public class VipShareBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slots 5 to 13 are found by id and receive no bound values.
        VIEW_IDS.put(R.id.divider_left, 5);
        VIEW_IDS.put(R.id.divider_point_left, 6);
        VIEW_IDS.put(R.id.tv_share, 7);
        VIEW_IDS.put(R.id.divider_point_right, 8);
        VIEW_IDS.put(R.id.divider_right, 9);
        VIEW_IDS.put(R.id.iv_share_weixin, 10);
        VIEW_IDS.put(R.id.iv_share_pengyouquan, 11);
        VIEW_IDS.put(R.id.iv_share_qq, 12);
        VIEW_IDS.put(R.id.iv_share_qqzone, 13);
    }

    private final LinearLayout rootLayout;
    private VIPClickHandler vip;
    /**
     * This listener is created on the first bind that has a non-null handler and is reused for
     * every later rebind.
     */
    private VipShareClickListener clickListener;
    /**
     * Bit 0x1 is for vip and 0x2 is for a full refresh. The field starts at -1 until invalidateAll
     * in the constructor replaces it.
     */
    private long dirtyFlags = -1;
    public final View dividerLeft;
    public final View dividerPointLeft;
    public final View dividerPointRight;
    public final View dividerRight;
    public final ImageView ivSharePengyouquan;
    public final ImageView ivShareQq;
    public final ImageView ivShareQqzone;
    public final ImageView ivShareWeixin;
    public final LinearLayout weixinLayout;
    public final LinearLayout pengyouquanLayout;
    public final LinearLayout qqLayout;
    public final LinearLayout qqzoneLayout;
    public final TextView tvShare;

    public VipShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS);
        this.dividerLeft = (View) bindings[5];
        this.dividerPointLeft = (View) bindings[6];
        this.dividerPointRight = (View) bindings[8];
        this.dividerRight = (View) bindings[9];
        this.ivSharePengyouquan = (ImageView) bindings[11];
        this.ivShareQq = (ImageView) bindings[12];
        this.ivShareQqzone = (ImageView) bindings[13];
        this.ivShareWeixin = (ImageView) bindings[10];
        this.weixinLayout = (LinearLayout) bindings[2];
        // Views taken by index outside VIEW_IDS have their tag cleared once captured; the
        // id-mapped views keep theirs.
        this.weixinLayout.setTag(null);
        this.pengyouquanLayout = (LinearLayout) bindings[3];
        this.pengyouquanLayout.setTag(null);
        this.qqLayout = (LinearLayout) bindings[4];
        this.qqLayout.setTag(null);
        this.qqzoneLayout = (LinearLayout) bindings[1];
        this.qqzoneLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvShare = (TextView) bindings[7];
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
            // 20 is the only id accepted, and it is the same id DrawerChildVipBinding uses for its
            // handler.
            case 20 :
                setVip((com.quameto.mvp.activitys.vip.VIPClickHandler) variable);
            break;
            default :
                variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setVip(VIPClickHandler vip) {
        this.vip = vip;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
        // The handler is read after the flags have been taken and cleared, so a later setVip
        // leaves its bit set for the next pass.
        VIPClickHandler vip = this.vip;

        com.quameto.zgz.binding.VipShareBinding.VipShareClickListener vipShareClickListenerAndroidViewViewOnClickListener = null;
        // With a null handler no listener is built, so the four layouts get a null listener and
        // lose any earlier one.
        if ((dirtyFlags & 0x3L) != 0 && vip != null) {

                if (clickListener == null) {
                    clickListener = new com.quameto.zgz.binding.VipShareBinding.VipShareClickListener();
            }
            vipShareClickListenerAndroidViewViewOnClickListener = clickListener.setVip(vip);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // All four layouts share one listener, so shareVip receives whichever layout was
                // tapped.
                this.weixinLayout.setOnClickListener(vipShareClickListenerAndroidViewViewOnClickListener);
                this.pengyouquanLayout.setOnClickListener(vipShareClickListenerAndroidViewViewOnClickListener);
                this.qqLayout.setOnClickListener(vipShareClickListenerAndroidViewViewOnClickListener);
            this.qqzoneLayout.setOnClickListener(vipShareClickListenerAndroidViewViewOnClickListener);
        }
    }
    public static VipShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including none, throws.
        if ("layout/layout_drawer_vip_share_0".equals(view.getTag())) {
            return new VipShareBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    public static class VipShareClickListener implements android.view.View.OnClickListener {
        private VIPClickHandler vip;

        public VipShareClickListener setVip(VIPClickHandler vip) {
            this.vip = vip;
            // Returning null for a null handler lets the caller clear the listener instead of
            // installing one that has no handler.
            return (vip == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The listener is only installed when the handler is non-null, and only
            // executeBindings calls setVip, always with a non-null value, so vip is set whenever a
            // click arrives.
            this.vip.shareVip(arg0);
        }
    }
}
