/*
 * Binds one ApiGiftList.GoodsListEntity to a welfare gift row showing its counts, name and
 * remaining amount. The row also has an exchange button whose label, background and visibility
 * depend on the entity's state. setGoods or invalidateAll sets a dirty bit and requests a rebind.
 * executeBindings then calls each getter once, derives the button and count-layout state, and
 * writes all views together. Inflation goes through DataBindingUtil with a parent and attach flag
 * chosen by the caller.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.zgz.R;

public class ItemWelfareGiftBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * The five views without binding expressions are reached by id at indices 8 to 12 and keep
     * their tags; paddingLeft, itemView, contentLayout, image and paddingRight are taken from
     * these slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_paddingleft, 8);
        sViewsWithIds.put(R.id.itemview, 9);
        sViewsWithIds.put(R.id.item_count_top, 10);
        sViewsWithIds.put(R.id.itemImage, 11);
        sViewsWithIds.put(R.id.item_paddingright, 12);
    }

    public final TextView count;
    public final LinearLayout countLayout;
    public final TextView exchangeButton;
    public final TextView fragCount;
    public final LinearLayout contentLayout;
    public final TextView fragTotal;
    public final SimpleDraweeView image;
    public final View paddingLeft;
    public final View paddingRight;
    public final RelativeLayout itemView;
    public final TextView name;
    public final TextView surplus;
    private ApiGiftList.GoodsListEntity goods;
    // views
    private final LinearLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1;

    public ItemWelfareGiftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: 0 to 7 are the tagged views that receive bound values, 8 to 12 the
        // id-mapped ones.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, sViewsWithIds);
        this.exchangeButton = (TextView) bindings[4];
        this.exchangeButton.setTag(null);
        this.count = (TextView) bindings[2];
        this.count.setTag(null);
        this.countLayout = (LinearLayout) bindings[5];
        this.countLayout.setTag(null);
        this.fragCount = (TextView) bindings[6];
        this.fragCount.setTag(null);
        this.contentLayout = (LinearLayout) bindings[10];
        this.fragTotal = (TextView) bindings[7];
        this.fragTotal.setTag(null);
        this.surplus = (TextView) bindings[1];
        this.surplus.setTag(null);
        this.image = (SimpleDraweeView) bindings[11];
        this.name = (TextView) bindings[3];
        this.name.setTag(null);
        this.paddingLeft = (View) bindings[8];
        this.paddingRight = (View) bindings[12];
        this.itemView = (RelativeLayout) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 matches the 0x3 mask that guards all work in executeBindings, so it redraws
            // every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
        // Only id 7, the goods entity, is accepted; other ids return false.
        switch (variableId) {
            // binding variable id of the goods
            case 7:
                setGoods((ApiGiftList.GoodsListEntity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setGoods(ApiGiftList.GoodsListEntity Goods) {
        this.goods = Goods;
        synchronized (this) {
            // Bit 0x1 also matches 0x3; a null entity is accepted and shows the defaults described
            // below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false and field changes
        // never dirty the binding.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read-and-clear under the lock so a setGoods made during this pass triggers another
            // pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsSurplus = null;
        boolean goodsIsAcquired = false;
        android.graphics.drawable.Drawable layoutIsAcquiredDrawableExchangeButton = null;
        java.lang.String goodsFragcount = null;
        java.lang.String goodsName = null;
        com.quameto.mvp.model.bean.ApiGiftList.GoodsListEntity goods = this.goods;
        boolean goodsFragcountGoodsFragtotalcount = false;
        int exchangeButtonVisibility = 0;
        int countLayoutVisibility = 0;
        java.lang.String exchangeButtonText = null;
        java.lang.String goodsCount = null;
        java.lang.String goodsFragtotalcount = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // When goods is null every string stays null and isAcquired stays false, so the button
            // gets the welfare_convert label, and the equality test below compares two nulls.
            if (goods != null) {
                // read goods.surplus
                goodsSurplus = goods.getSurplus();
                // read goods.isAcquired
                goodsIsAcquired = goods.isAcquired();
                // read goods.fragcount
                goodsFragcount = goods.getFragcount();
                // read goods.count
                goodsCount = goods.getCount();
                // read goods.name
                goodsName = goods.getName();
                // read goods.fragtotalcount
                goodsFragtotalcount = goods.getFragtotalcount();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // isAcquired picks both the button label, welfare_converted when true and
                // welfare_convert when false, and which of two drawables becomes its background.
                if (goodsIsAcquired) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                }
            }


            // read goods.isAcquired ? @string/welfare_converted : @string/welfare_convert
            exchangeButtonText = exchangeButton.getResources().
                    getString(goodsIsAcquired ? R.string.welfare_converted : R.string.welfare_convert);
            // read goods.isAcquired ? @drawable/welfare_click_gay : @drawable/welfare_click_yellow
            layoutIsAcquiredDrawableExchangeButton = ((goodsIsAcquired) ? android.databinding.DynamicUtil.getDrawableFromResource(exchangeButton,
                    R.drawable.welfare_click_gay) : android.databinding.DynamicUtil.getDrawableFromResource(exchangeButton, R.drawable.welfare_click_yellow));
            // read goods.fragcount == goods.fragtotalcount
            goodsFragcountGoodsFragtotalcount = TextUtils.equals(goodsFragcount, goodsFragtotalcount);
            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsFragcountGoodsFragtotalcount) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
                }
            }


            // read goods.fragcount == goods.fragtotalcount ? View.VISIBLE : View.GONE
            exchangeButtonVisibility = ((goodsFragcountGoodsFragtotalcount) ? View.VISIBLE : View.GONE);
            // read goods.fragcount == goods.fragtotalcount ? View.GONE : View.VISIBLE
            countLayoutVisibility = ((goodsFragcountGoodsFragtotalcount) ? View.GONE : View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: fragcount "3" and fragtotalcount "3" are equal under TextUtils.equals, so
            // the exchange button is VISIBLE and countLayout is GONE; "2" against "3" reverses
            // both. The test compares strings, so "03" and "3" differ while two nulls count as
            // equal.
            ViewBindingAdapter.setBackground(this.exchangeButton, layoutIsAcquiredDrawableExchangeButton);
            TextViewBindingAdapter.setText(this.exchangeButton, exchangeButtonText);
            this.exchangeButton.setVisibility(exchangeButtonVisibility);
            TextViewBindingAdapter.setText(this.count, goodsCount);
            this.countLayout.setVisibility(countLayoutVisibility);
            TextViewBindingAdapter.setText(this.fragCount, goodsFragcount);
            TextViewBindingAdapter.setText(this.fragTotal, goodsFragtotalcount);
            TextViewBindingAdapter.setText(this.surplus, goodsSurplus);
            TextViewBindingAdapter.setText(this.name, goodsName);
        }
    }

    public static ItemWelfareGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemWelfareGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate creates the view and returns the binding for this layout, which
        // is then cast; with attachToRoot false the parent is used for layout parameters only.
        return (ItemWelfareGiftBinding) DataBindingUtil.inflate(inflater, R.layout.item_welfare_gift, root, attachToRoot, bindingComponent);
    }

    public static ItemWelfareGiftBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as item_welfare_gift passes; any other tag, or none, throws a
        // RuntimeException naming the tag found.
        if (!"layout/item_welfare_gift_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWelfareGiftBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
}
