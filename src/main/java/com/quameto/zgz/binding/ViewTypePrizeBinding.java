/*
 * Binds a prize row to one ClassTypeDetail, which supplies an image URL, a formatted prize name
 * and the visibility of the root layout. Setters and invalidateAll set bits in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and pushes the
 * values to the views. The layout is visible only when the activity type is 3.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bindingadapter.BindingAdapters;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.zgz.R;

public class ViewTypePrizeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SimpleDraweeView prizeImage;
    private ApiClassTypeDetail.ClassTypeDetail classTypeDetail;
    /**
     * Bit 1 marks a new classTypeDetail and bit 2 a full invalidation; executeBindings acts when
     * either bit is set.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout prizeLayout;
    private final TextView prizeNameText;

    public ViewTypePrizeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are found from the root: index 0 is the layout, 1 the image and 2 the text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.prizeImage = (SimpleDraweeView) bindings[1];
        this.prizeImage.setTag(null);
        this.prizeLayout = (RelativeLayout) bindings[0];
        this.prizeLayout.setTag(null);
        this.prizeNameText = (TextView) bindings[2];
        this.prizeNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewTypePrizeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag throws instead of being bound to the wrong views.
        if ("layout/view_type_prize_0".equals(view.getTag())) {
            return new ViewTypePrizeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by 2. That value still falls
            // inside the mask 3 checked in executeBindings, so every view is refreshed.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 5 is accepted; any other id returns false and changes nothing.
            case 5:
                setClassTypeDetail((ApiClassTypeDetail.ClassTypeDetail) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClassTypeDetail(ApiClassTypeDetail.ClassTypeDetail classTypeDetail) {
        this.classTypeDetail = classTypeDetail;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The super constructor was given zero observed fields, so no field change is ever handled
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean typeVisible = false;
        long dirtyFlags2;
        ApiClassTypeDetail.ClassTypeDetail.InfoEntity detailInfo = null;
        ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity info = null;
        String type3Name = null;
        // Snapshot and clear under the lock, so a setter running during this pass sets fresh bits
        // and requests another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApiClassTypeDetail.ClassTypeDetail classTypeDetail2 = this.classTypeDetail;
        int visibleFromBoolean = 0;
        String imageUrl = null;
        if ((dirtyFlags2 & 3) != 0) {
            if (classTypeDetail2 != null) {
                detailInfo = classTypeDetail2.info;
            }
            if (detailInfo != null) {
                info = detailInfo.activity;
            }
            // A null anywhere along classTypeDetail.info.activity leaves the URL and name null and
            // typeVisible false, so the layout is hidden.
            if (info != null) {
                imageUrl = info.imageurl;
                String name = info.prizename;
                if (info.type == 3) {
                    typeVisible = true;
                } else {
                    typeVisible = false;
                }
                type3Name = name;
            }
            if (typeVisible) {
                dirtyFlags2 |= 8;
            } else {
                dirtyFlags2 |= 4;
            }
            if (!typeVisible) {
                // 8 is View.GONE and 0 is View.VISIBLE. For example, type 2 gives GONE and type 3
                // gives VISIBLE.
                visibleFromBoolean = 8;
            }
        }
        if ((dirtyFlags2 & 3) != 0) {
            BindingAdapters.setImageUrl(this.prizeImage, imageUrl);
            this.prizeLayout.setVisibility(visibleFromBoolean);
            TextViewBindingAdapter.setText(this.prizeNameText, this.prizeNameText.getResources().getString(R.string.prize_name, new Object[]{type3Name}));
        }
    }
}
