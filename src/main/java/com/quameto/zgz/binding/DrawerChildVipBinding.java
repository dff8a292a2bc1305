/*
 * Binds a drawer panel that shows VIP data: two progress bars, title, count and subtitle texts,
 * and four clickable layouts, plus two included layouts for the pass-rate animation and the share
 * row. Each setter stores its value, sets its own dirty bit and requests a rebind. executeBindings
 * then pushes only the values whose bit is set, or all of them when invalidateAll has set the
 * full-refresh bit 0x100. The VIP handler and the pass-rate flag are forwarded to the included
 * bindings before those run their own pending bindings, so both refresh in the same pass.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.activitys.vip.VIPClickHandler;
import com.quameto.mvp.activitys.vip.VIPContract;
import com.quameto.zgz.R;

public class DrawerChildVipBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(25);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The pass-rate animation and share layouts are included inside the view in slot 1. Their
        // bindings land in slots 11 and 12, which the constructor casts to PassRateAnimBinding and
        // VipShareBinding.
        INCLUDES.setIncludes(1, new String[]{"layout_drawer_pass_rate_anim", "layout_drawer_vip_share"},
                new int[]{11, 12}, new int[]{R.layout.layout_drawer_pass_rate_anim, R.layout.layout_drawer_vip_share});
        // Slots 13 to 24 are filled by id lookup; these views receive no bound values and are only
        // exposed as fields.
        VIEW_IDS.put(R.id.inner_data_container, 13);
        VIEW_IDS.put(R.id.ll_container, 14);
        VIEW_IDS.put(R.id.tv_exercise, 15);
        VIEW_IDS.put(R.id.tv_vip_title, 16);
        VIEW_IDS.put(R.id.tv_vip_content, 17);
        VIEW_IDS.put(R.id.tv_fenlei_title, 18);
        VIEW_IDS.put(R.id.tv_fenlei_content, 19);
        VIEW_IDS.put(R.id.tv_exam, 20);
        VIEW_IDS.put(R.id.tv_moni_title, 21);
        VIEW_IDS.put(R.id.tv_moli_content, 22);
        VIEW_IDS.put(R.id.tv_zhuanjia_title, 23);
        VIEW_IDS.put(R.id.tv_zhuanjia_content, 24);
    }

    private final LinearLayout vipInfoLayout;
    private final LinearLayout rootLayout;
    private String titleText;
    private int passRateValue;
    private int examValue;
    private boolean showPassRate;
    private String subtitleText;
    private String countText;
    private VIPClickHandler vip;
    /**
     * This listener is created on the first bind that has a non-null handler and is reused after
     * that, so every rebind gives the same listener object to the four layouts.
     */
    private VipClickListener clickListener;
    /**
     * One bit per variable, from 0x1 for vip to 0x40 for subtitleText, plus 0x100 for a full
     * refresh. It starts at -1 until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1;
    public final RelativeLayout innerDataContainer;
    public final LinearLayout llContainer;
    public final TextView tvExam;
    public final TextView fenleiContent;
    public final TextView fenleiTitle;
    public final TextView moliContent;
    public final TextView moniTitle;
    public final TextView vipContent;
    public final TextView vipTitle;
    public final TextView zhuanjiaContent;
    public final TextView zhuanjiaTitle;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutFour;
    private final PassRateAnimBinding passRateBinding;
    private final VipShareBinding vipShareBinding;
    public final ProgressBar passRateProgress;
    public final ProgressBar examProgress;
    public final TextView titleTextView;
    public final TextView countTextView;
    public final TextView tvExercise;
    public final TextView subtitleTextView;

    public DrawerChildVipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_IDS);
        this.innerDataContainer = (RelativeLayout) bindings[13];
        this.llContainer = (LinearLayout) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        // Views taken by index outside VIEW_IDS have their tag cleared once they are captured; the
        // id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.vipInfoLayout = (LinearLayout) bindings[1];
        this.vipInfoLayout.setTag(null);
        this.passRateBinding = (PassRateAnimBinding) bindings[11];
        this.vipShareBinding = (VipShareBinding) bindings[12];
        this.passRateProgress = (ProgressBar) bindings[6];
        this.passRateProgress.setTag(null);
        this.examProgress = (ProgressBar) bindings[2];
        this.examProgress.setTag(null);
        this.tvExam = (TextView) bindings[20];
        this.titleTextView = (TextView) bindings[7];
        this.titleTextView.setTag(null);
        this.countTextView = (TextView) bindings[8];
        this.countTextView.setTag(null);
        this.tvExercise = (TextView) bindings[15];
        this.subtitleTextView = (TextView) bindings[3];
        this.subtitleTextView.setTag(null);
        this.fenleiContent = (TextView) bindings[19];
        this.fenleiTitle = (TextView) bindings[18];
        this.moliContent = (TextView) bindings[22];
        this.moniTitle = (TextView) bindings[21];
        this.vipContent = (TextView) bindings[17];
        this.vipTitle = (TextView) bindings[16];
        this.zhuanjiaContent = (TextView) bindings[24];
        this.zhuanjiaTitle = (TextView) bindings[23];
        this.layoutOne = (LinearLayout) bindings[5];
        this.layoutOne.setTag(null);
        this.layoutTwo = (LinearLayout) bindings[4];
        this.layoutTwo.setTag(null);
        this.layoutThree = (LinearLayout) bindings[10];
        this.layoutThree.setTag(null);
        this.layoutFour = (LinearLayout) bindings[9];
        this.layoutFour.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x100L;
        }
        // The included bindings are invalidated too, so a full refresh here also repaints the
        // pass-rate and share layouts.
        passRateBinding.invalidateAll();
        vipShareBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child bindings are checked after this binding's own flags, so they are only asked
        // when this one is clean.
        if (passRateBinding.hasPendingBindings()) {
            return true;
        }
        if (vipShareBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids 1, 2, 3, 10, 11, 12 and 20 go to the matching setter and return true. Id 15 returns
        // true without storing anything, and any other id returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setPassRateValue((int) variable);
            break;
            case 2 :
                setShowPassRate((boolean) variable);
            break;
            case 3 :
                setExamValue((int) variable);
            break;
            case 20 :
                setVip((com.quameto.mvp.activitys.vip.VIPClickHandler) variable);
            break;
            case 11 :
                setCountText((String) variable);
            break;
            case 10 :
                setTitleText((String) variable);
            break;
            case 12 :
                setSubtitleText((String) variable);
            break;
            case 15 :
            break;
            default :
                variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setShareCallback(VIPContract.VIPPresenter Callback) {
    }
    public void setVip(VIPClickHandler vip) {
        this.vip = vip;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Each setter notifies listeners under the same id that setVariable accepts for it, here
        // 20.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setShowPassRate(boolean showPassRate) {
        this.showPassRate = showPassRate;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setPassRateValue(int passRateValue) {
        this.passRateValue = passRateValue;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setExamValue(int examValue) {
        this.examValue = examValue;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setCountText(String countText) {
        this.countText = countText;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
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
        // The values are read after the flags have been taken and cleared, so a setter that runs
        // after that point leaves its bit set for the next pass.
        VIPClickHandler vip = this.vip;
        boolean showPassRate = this.showPassRate;
        int passRateValue = this.passRateValue;
        int examValue = this.examValue;
        String countText = this.countText;
        String titleText = this.titleText;
        String subtitleText = this.subtitleText;

        com.quameto.zgz.binding.DrawerChildVipBinding.VipClickListener vipClickListenerAndroidViewViewOnClickListener = null;
        // A listener is built only when the handler is non-null. With a null handler the local
        // stays null, so the four layouts below get a null listener and lose any earlier one.
        if ((dirtyFlags & 0x101L) != 0 && vip != null) {

                if (clickListener == null) {
                    clickListener = new com.quameto.zgz.binding.DrawerChildVipBinding.VipClickListener();
            }
            vipClickListenerAndroidViewViewOnClickListener = clickListener.setVip(vip);
        }
        if ((dirtyFlags & 0x102L) != 0) {

                // This is forwarded before the included binding executes at the end of this
                // method, so that binding shows the new flag in this same pass.
                this.passRateBinding.setShowPassRate(showPassRate);
        }
        if ((dirtyFlags & 0x101L) != 0) {

                this.vipShareBinding.setVip(vip);
            // All four layouts share one listener, so a tap on any of them calls handleClick with
            // the tapped view.
            this.layoutOne.setOnClickListener(vipClickListenerAndroidViewViewOnClickListener);
            this.layoutTwo.setOnClickListener(vipClickListenerAndroidViewViewOnClickListener);
            this.layoutThree.setOnClickListener(vipClickListenerAndroidViewViewOnClickListener);
            this.layoutFour.setOnClickListener(vipClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x104L) != 0) {

                this.passRateProgress.setProgress(passRateValue);
        }
        // Example: setExamValue(40) ORs in 0x8, and 0x8 & 0x108 is nonzero, so examProgress is set
        // to 40 here. Every other block is skipped unless its own bit or 0x100 is also set.
        if ((dirtyFlags & 0x108L) != 0) {

                this.examProgress.setProgress(examValue);
        }
        if ((dirtyFlags & 0x120L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, titleText);
        }
        if ((dirtyFlags & 0x110L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.countTextView, countText);
        }
        if ((dirtyFlags & 0x140L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTextView, subtitleText);
        }
        // run the pending bindings of the included layouts
        this.passRateBinding.executePendingBindings();
        this.vipShareBinding.executePendingBindings();
    }
    public static DrawerChildVipBinding bind(View view) {
        // Uses the default component from DataBindingUtil.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DrawerChildVipBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including none, throws.
        if ("layout/layout_drawer_child_vip_0".equals(view.getTag())) {
            return new DrawerChildVipBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    public static class VipClickListener implements android.view.View.OnClickListener {
        private VIPClickHandler vip;

        public VipClickListener setVip(VIPClickHandler vip) {
            this.vip = vip;
            // Returning null for a null handler lets the caller clear the layouts' click listener
            // instead of installing one that has no handler.
            return (vip == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The listener is only installed when a handler was set, and only executeBindings
            // calls setVip, always with a non-null value, so vip is set whenever a layout
            // dispatches a click.
            this.vip.handleClick(arg0);
        }
    }
}
