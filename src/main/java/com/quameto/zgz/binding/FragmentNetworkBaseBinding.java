/*
 * Holds direct references to the views of a layout with a fragment container, a network-error
 * panel and a loading image, looked up once at construction. It has no variables and no binding
 * expressions, so setVariable always returns false and executeBindings only clears the dirty flag.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.zgz.R;

public class FragmentNetworkBaseBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  public final FrameLayout flFragmentContainer;
  public final LinearLayout llNetworkError;
  public final SimpleDraweeView loadingView;
  private final FrameLayout flRoot;
  public final SimpleDraweeView sdvNetworkError;
  public final TextView tvNetworkError;

  private long dirtyFlags = -1L;
  static {
    sIncludes = null;
    // Each id maps to a fixed slot 1 to 5 of the bindings array, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flyt_fragment_container, 1);
    sViewsWithIds.put(R.id.ll_network_error, 2);
    sViewsWithIds.put(R.id.sdv_network_error, 3);
    sViewsWithIds.put(R.id.tv_network_error, 4);
    sViewsWithIds.put(R.id.loading_view_base_fragment, 5);
  }

  public FragmentNetworkBaseBinding(DataBindingComponent bindingComponent, View root) {
    // Passes zero observable fields, so onFieldChange has nothing to route.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.flFragmentContainer = (FrameLayout) bindings[1];
    this.llNetworkError = (LinearLayout) bindings[2];
    this.loadingView = (SimpleDraweeView) bindings[5];
    this.flRoot = (FrameLayout) bindings[0];
    // Only the root is cleared here. The other five views were located through sViewsWithIds.
    this.flRoot.setTag(null);
    this.sdvNetworkError = (SimpleDraweeView) bindings[3];
    this.tvNetworkError = (TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x1 only makes hasPendingBindings report true until the next executeBindings, since no
        // view depends on it.
        dirtyFlags = 0x1L;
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
    return false;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, and that is what lets hasPendingBindings return false
    // afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
  public static FragmentNetworkBaseBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view whose tag is not this layout's root tag, including null, makes bind throw.
    if (!"layout/fragment_network_base_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentNetworkBaseBinding(bindingComponent, view);
  }

}
