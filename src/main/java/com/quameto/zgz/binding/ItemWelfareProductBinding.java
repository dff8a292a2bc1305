/*
 * Binds an ApiWelfareProduct.WelfareProduct to a product row. The small image is loaded into a
 * SimpleDraweeView, the title is set as text, and the credits are formatted through the
 * welfare_coin string. setProduct and invalidateAll set dirty bits and request a rebind.
 * executeBindings reads and clears the bits under the lock and refreshes all three views when 0x1
 * or 0x2 is set. The exchange view has no binding expression and is only exposed as a field.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.mvp.model.bean.ApiWelfareProduct;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemWelfareProductBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_exchange is mapped by id to index 4 so it is reachable as exchange; it keeps its tag
        // because it has no binding.
        sViewsWithIds.put(R.id.tv_exchange, 4);
    }

    public final TextView credits;
    public final TextView exchange;
    public final SimpleDraweeView image;
    public final TextView title;
    private ApiWelfareProduct.WelfareProduct product;
    // views
    private final RelativeLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1;

    public ItemWelfareProductBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root, image, title and credits come from binding tags 0 to 3, and
        // exchange comes from the id mapping at 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.image = (SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.credits = (TextView) bindings[3];
        this.credits.setTag(null);
        this.exchange = (TextView) bindings[4];
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 matches the 0x3 mask, so the first pass after construction fills every view.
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
        // Only id 5, the product, is accepted; other ids return false.
        switch (variableId) {
            // binding variable id of the product
            case 5:
                setProduct((ApiWelfareProduct.WelfareProduct) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(ApiWelfareProduct.WelfareProduct Product) {
        this.product = Product;
        synchronized (this) {
            // Bit 0x1 also matches 0x3; a null product is accepted and leads to the defaults
            // below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quameto.mvp.model.bean.ApiWelfareProduct.WelfareProduct product = this.product;
        java.lang.String productTitle = null;
        java.lang.String productSmallImage = null;
        java.lang.String resourcesGetStringWelfareCoin = null;
        int productCredits = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null product the title and image URL stay null and credits stay 0, so
            // welfare_coin is formatted with 0; a product with 120 credits formats 120 into the
            // same string.
            if (product != null) {
                // read product.credits
                productCredits = product.credits;
                // read product.small_image
                productSmallImage = product.small_image;
                // read product.title
                productTitle = product.title;
            }


            // read @string/welfare_coin
            resourcesGetStringWelfareCoin = credits.getResources().
                    getString(R.string.welfare_coin, productCredits);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The image is set through ViewUtils.loadImage with the small_image value rather than
            // a direct view setter.
            ViewUtils.loadImage(this.image, productSmallImage);
            TextViewBindingAdapter.setText(this.credits, resourcesGetStringWelfareCoin);
            TextViewBindingAdapter.setText(this.title, productTitle);
        }
    }

    public static ItemWelfareProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemWelfareProductBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.item_welfare_product, null, false), bindingComponent);
    }

    public static ItemWelfareProductBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as item_welfare_product passes; any other tag, or none, throws with
        // the tag in the message.
        if (!"layout/item_welfare_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWelfareProductBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}
