/*
 * Binds a list row to a Place value, showing its area, name, distance and address. setPlace stores
 * the value and schedules a rebind. executeBindings copies the four string fields into the text
 * views, passing the distance through ViewUtils.setHighlightText with a color read from resources.
 * The inflate helpers here take a parent and an attach flag and go through
 * DataBindingUtil.inflate.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.model.bean.ApiAddrList;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemJxAddrBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final RelativeLayout rlRoot;
  public final TextView tvAddress;
  public final TextView tvArea;
  public final TextView tvCdName;
  public final TextView tvDistance;
  private ApiAddrList.Place place;

  /**
   * -1 sets every bit until the constructor's invalidateAll narrows it to 0x2, so
   * hasPendingBindings is true from the start.
   */
  private long dirtyFlags = -1L;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemJxAddrBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Five slots: the root at 0 and the text views at 1 to 4. Array order differs from field
    // order, for example tvAddress is slot 4.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.rlRoot = (RelativeLayout) bindings[0];
    this.rlRoot.setTag(null);
    this.tvAddress = (TextView) bindings[4];
    this.tvAddress.setTag(null);
    this.tvArea = (TextView) bindings[1];
    this.tvArea.setTag(null);
    this.tvCdName = (TextView) bindings[2];
    this.tvCdName.setTag(null);
    this.tvDistance = (TextView) bindings[3];
    this.tvDistance.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the invalidate-all bit. Combined with the setter's 0x1, it forms the 0x3 mask in
        // executeBindings.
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
        case 14 :
            setPlace((ApiAddrList.Place) variable);
                variableSet = true;
            break;
        default :
            variableSet = false;
    }
    return variableSet;
  }

  public void setPlace(ApiAddrList.Place Place) {
    // Bit 0x1 plus the rebind request makes the next pass re-read all four fields.
    this.place = Place;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a setter racing with this pass is kept for
    // the next one.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        String placeArea = null;
        String placeDistance = null;
        String placeCdname = null;
        String placeCdaddress = null;
        ApiAddrList.Place place = this.place;

        // Either a new place (0x1) or invalidate-all (0x2) triggers both the reads and the view
        // writes.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null place leaves all four strings null, which clears the row.
                if (place != null) {
                    // read place.area
                    placeArea = place.area;
                    // read place.distance
                    placeDistance = place.distance;
                    // read place.cdname
                    placeCdname = place.cdname;
                    // read place.cdaddress
                    placeCdaddress = place.cdaddress;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvAddress, placeCdaddress);
            // The highlight color is read from the view's resources on every pass rather than
            // stored in a field.
            ViewUtils.setHighlightText(this.tvDistance, placeDistance, DynamicUtil.getColorFromResource(this.tvDistance, R.color.number_color3));
            TextViewBindingAdapter.setText(this.tvCdName, placeCdname);
            TextViewBindingAdapter.setText(this.tvArea, placeArea);
        }
  }
  public static ItemJxAddrBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Uses the app-wide default DataBindingComponent.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ItemJxAddrBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      // root and attachToRoot are passed straight to the inflater. The cast assumes
      // DataBindingUtil resolves R.layout.item_jx_addr to this class.
      return (ItemJxAddrBinding) DataBindingUtil.inflate(inflater, R.layout.item_jx_addr, root, attachToRoot, bindingComponent);
  }
  public static ItemJxAddrBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws for any root whose tag is not this layout's, including a null tag.
    if (!"layout/item_jx_addr_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemJxAddrBinding(bindingComponent, view);
  }

}
