/*
 * Binds an item layout of one image and two titles to an AdApplySchool value. setAdApplySchool
 * stores the value and schedules a rebind, and executeBindings copies title1, title2 and imageurl
 * into the views. A null value clears all three. With no includes and no id map, every view here
 * is found by its binding tag.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.api.ApiBannerData;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemApplySchoolBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final SimpleDraweeView sdvImage;
  private final FrameLayout flRoot;
  private final TextView tvTitle1;
  private final TextView tvTitle2;
  private ApiBannerData.AdApplySchool adApplySchool;

  private long dirtyFlags = -1L;
  static {
    sIncludes = null;
    // No id-only views, so the array holds just the root and the three bound views.
    sViewsWithIds = null;
  }

  public ItemApplySchoolBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observable fields. The bean's fields are read as plain fields, so changing them after
    // binding shows up only after another setAdApplySchool or invalidateAll.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.flRoot = (FrameLayout) bindings[0];
    this.flRoot.setTag(null);
    this.sdvImage = (SimpleDraweeView) bindings[1];
    this.sdvImage.setTag(null);
    this.tvTitle1 = (TextView) bindings[2];
    this.tvTitle1.setTag(null);
    this.tvTitle2 = (TextView) bindings[3];
    this.tvTitle2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the invalidate-all bit and the setter uses 0x1. executeBindings tests both at
        // once with 0x3.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
        case 5 :
            setAdApplySchool((ApiBannerData.AdApplySchool) variable);
                variableSet = true;
            break;
        default :
            variableSet = false;
    }
    return variableSet;
  }

  public void setAdApplySchool(ApiBannerData.AdApplySchool AdApplySchool) {
    // Bit 0x1 marks a new value, and the rebind request schedules executeBindings.
    this.adApplySchool = AdApplySchool;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a concurrent setter's bit is kept for the
    // next pass.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        String adApplySchoolTitle1 = null;
        String adApplySchoolTitle2 = null;
        String adApplySchoolImageurl = null;
        ApiBannerData.AdApplySchool adApplySchool = this.adApplySchool;


        // For example, the first pass after construction has flags 0x2, 0x2 & 0x3 is nonzero, and
        // the views are filled.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null value leaves all three strings null, so both titles and the image are
                // cleared below.
                if (adApplySchool != null) {
                    // read adApplySchool.title1
                    adApplySchoolTitle1 = adApplySchool.title1;
                    // read adApplySchool.title2
                    adApplySchoolTitle2 = adApplySchool.title2;
                    // read adApplySchool.imageurl
                    adApplySchoolImageurl = adApplySchool.imageurl;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The URL may be null here when no value is set.
            ViewUtils.setImageUri(this.sdvImage, adApplySchoolImageurl);
            TextViewBindingAdapter.setText(this.tvTitle1, adApplySchoolTitle1);
            TextViewBindingAdapter.setText(this.tvTitle2, adApplySchoolTitle2);
        }
  }
  public static ItemApplySchoolBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());

  }
  /**
   * Inflates with no parent, then passes the root to bind, which checks its tag.
   */
  public static ItemApplySchoolBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.item_apply_school, null, false), bindingComponent);
  }
  public static ItemApplySchoolBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws unless the root carries this layout's tag.
    if (!"layout/item_apply_school_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemApplySchoolBinding(bindingComponent, view);
  }

}
