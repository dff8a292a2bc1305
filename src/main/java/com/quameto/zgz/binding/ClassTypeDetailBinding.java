/*
 * Inflated views are cached in slots by mapBindings. setDetail and setTimeShow then store a value,
 * set a dirty bit and ask for a rebind. executeBindings reads and clears those bits under the
 * lock, pushes only the changed values into the header text and the three include bindings, and
 * then flushes those includes. The includes keep their own dirty state, so invalidateAll and
 * hasPendingBindings reach into them as well. bind accepts only a root whose tag names this
 * layout.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.mvp.model.bean.TimeShow;
import com.quameto.zgz.R;

/**
 * Binds the class type detail screen. It shows the class name and hands the detail to the three
 * activity includes (time-limited, group buy, prize), which show themselves only for their
 * activity type, and the countdown to the time-limited one. Prices, tags and the apply button are
 * set by the activity. Bit 0x1 marks a new detail, 0x2 a new timeShow and 0x4 a full rebind.
 */
public class ClassTypeDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 2 are tagged views, 3 to 5 the included bindings inside slot 1, and 6 to 11
        // views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"view_type_restrict", "view_type_group_buy", "view_type_prize"},
                new int[]{3, 4, 5},
                new int[]{R.layout.view_type_restrict, R.layout.view_type_group_buy, R.layout.view_type_prize});
        // Maps each view id to the slot its view lands in, so the constructor's casts of slots 6
        // to 11 depend on these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tags, 6);
        sViewsWithIds.put(R.id.tv_activity_price, 7);
        sViewsWithIds.put(R.id.tv_price_icon, 8);
        sViewsWithIds.put(R.id.tv_normal_price, 9);
        sViewsWithIds.put(R.id.rl_phone_consult, 10);
        sViewsWithIds.put(R.id.btn_apply, 11);
    }

    private final RelativeLayout rootLayout;
    private final LinearLayout llHeader;
    private final TextView tvClassName;
    public final ViewTypeRestrictBinding typeRestrict;
    public final TypeGroupBuyBinding typeGroupBuy;
    public final ViewTypePrizeBinding typePrize;
    public final TextView tvTags;
    public final TextView tvActivityPrice;
    public final TextView tvPriceIcon;
    public final TextView tvNormalPrice;
    public final RelativeLayout rlPhoneConsult;
    public final Button btnApply;
    private ApiClassTypeDetail.ClassTypeDetail detail;
    private TimeShow timeShow;
    /**
     * Starts at -1, with all bits set, but the constructor's invalidateAll replaces it with 0x4
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1;

    public ClassTypeDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns 12 objects indexed by slot; each cast below must
        // match the slot numbers set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag mapBindings used to find this slot is cleared once the view has been found.
        this.rootLayout.setTag(null);
        this.llHeader = (LinearLayout) bindings[1];
        this.llHeader.setTag(null);
        this.tvClassName = (TextView) bindings[2];
        this.tvClassName.setTag(null);
        this.typeRestrict = (ViewTypeRestrictBinding) bindings[3];
        this.typeGroupBuy = (TypeGroupBuyBinding) bindings[4];
        this.typePrize = (ViewTypePrizeBinding) bindings[5];
        this.tvTags = (TextView) bindings[6];
        this.tvActivityPrice = (TextView) bindings[7];
        this.tvPriceIcon = (TextView) bindings[8];
        this.tvNormalPrice = (TextView) bindings[9];
        this.rlPhoneConsult = (RelativeLayout) bindings[10];
        this.btnApply = (Button) bindings[11];
        // Lets DataBindingUtil find this binding from the root view later.
        setRootTag(root);
        // Marks a full rebind, so the first pass sets the class name and pushes both values to the
        // includes, even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone already selects both branches of
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        typeRestrict.invalidateAll();
        typeGroupBuy.invalidateAll();
        typePrize.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first under the lock; if they are clear, pending work can still
        // sit in any include, which tracks its own flags.
        return typeRestrict.hasPendingBindings() || typeGroupBuy.hasPendingBindings()
                || typePrize.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 5 and 19 match the ids that setDetail and setTimeShow announce; any other id returns
        // false and changes nothing.
        switch (variableId) {
            case 5:
                setDetail((ApiClassTypeDetail.ClassTypeDetail) variable);
                return true;
            case 19:
                setTimeShow((TimeShow) variable);
                return true;
        }
        return false;
    }

    public void setDetail(ApiClassTypeDetail.ClassTypeDetail detail) {
        this.detail = detail;
        synchronized (this) {
            // OR keeps a pending timeShow or full-rebind bit, so several calls before the next
            // pass add up instead of replacing each other.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The time-limited include observes the TimeShow itself, so later ticks reach it without a
     * rebind here.
     */
    public void setTimeShow(TimeShow timeShow) {
        this.timeShow = timeShow;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, since the constructor passes 0 observed fields to super.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are read and cleared in one locked step; a setter that runs during this pass
            // sets a fresh bit and makes its own rebind request, so its change is not lost.
            mDirtyFlags = 0;
        }
        ApiClassTypeDetail.ClassTypeDetail detail = this.detail;
        TimeShow timeShow = this.timeShow;
        String detailInfoName = null;
        // 0x5 covers a new detail or a full rebind. Example: after only setTimeShow the flags are
        // 0x2, and 0x2 & 0x5 is 0, so the name and the includes keep their current detail.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null detail or info leaves the name null, which clears the text view instead of
            // throwing.
            if (detail != null && detail.info != null) {
                detailInfoName = detail.info.name;
            }
            TextViewBindingAdapter.setText(this.tvClassName, detailInfoName);
            this.typeRestrict.setClassTypeDetail(detail);
            this.typeGroupBuy.setClassTypeDetail(detail);
            this.typePrize.setClassTypeDetail(detail);
        }
        // 0x6 covers a new timeShow or a full rebind; only the time-limited include receives the
        // value.
        if ((dirtyFlags & 0x6L) != 0) {
            this.typeRestrict.setTimeShow(timeShow);
        }
        // Runs on every pass, even when no bit is set, so changes the includes hold on their own
        // are applied here too.
        typeRestrict.executePendingBindings();
        typeGroupBuy.executePendingBindings();
        typePrize.executePendingBindings();
    }

    public static ClassTypeDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ClassTypeDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout's first variant; any other view is refused
        // with an exception.
        if (!"layout/activity_class_type_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassTypeDetailBinding(bindingComponent, view);
    }
}
