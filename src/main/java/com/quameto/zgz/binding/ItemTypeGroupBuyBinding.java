/*
 * Binds a group-buy row for a SchoolHdItem: five texts formatted from string resources (end time,
 * total, current count, normal price and price difference) and a progress bar from currentcount
 * out of totalcount. setSchoolHdItem stores the item and schedules a rebind. executeBindings reads
 * the fields once and formats each string with the resources of the view it goes to. It then
 * writes every view, highlighting the price difference, current count and total in one resource
 * color.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameto.bean.school.SchoolHdItem;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemTypeGroupBuyBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final FrameLayout flRoot;
  /**
   * The max is totalcount and the progress is currentcount, both set in executeBindings.
   */
  public final ProgressBar pbProgress;
  public final TextView tvCurrent;
  public final TextView tvDiffPrice;
  public final TextView tvEndTime;
  public final TextView tvNormalPrice;
  public final TextView tvTotal;
  private SchoolHdItem schoolHdItem;

  private long dirtyFlags = -1L;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemTypeGroupBuyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Seven slots: the root at 0 and six bound views at 1 to 6. Slot order is the one used by the
    // constructor, not field order.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.flRoot = (FrameLayout) bindings[0];
    this.flRoot.setTag(null);
    this.pbProgress = (ProgressBar) bindings[4];
    this.pbProgress.setTag(null);
    this.tvCurrent = (TextView) bindings[5];
    this.tvCurrent.setTag(null);
    this.tvDiffPrice = (TextView) bindings[2];
    this.tvDiffPrice.setTag(null);
    this.tvEndTime = (TextView) bindings[1];
    this.tvEndTime.setTag(null);
    this.tvNormalPrice = (TextView) bindings[3];
    this.tvNormalPrice.setTag(null);
    this.tvTotal = (TextView) bindings[6];
    this.tvTotal.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the invalidate-all bit, and the setter uses 0x1. Both are tested together with
        // 0x3.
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
            setSchoolHdItem((SchoolHdItem) variable);
                variableSet = true;
            break;
        default :
            variableSet = false;
    }
    return variableSet;
  }

  public void setSchoolHdItem(SchoolHdItem SchoolHdItem) {
    // Storing the item and setting bit 0x1 makes the next pass refresh all six views at once.
    this.schoolHdItem = SchoolHdItem;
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
    // Copies and clears the flags under the lock, so a setter that races with this pass is not
    // lost.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        String stringGroupBuyEndTimeSchoolHdItemShowtime = null;
        com.quameto.bean.school.SchoolHdItem schoolHdItem = this.schoolHdItem;
        int schoolHdItemTotalcount = 0;
        int schoolHdItemCurrentcount = 0;
        String stringGroupBuyCurrentInteger = null;
        String stringGroupBuyNormalPrice = null;
        String stringGroupBuyDiffPrice = null;
        String stringGroupBuyTotal = null;
        String schoolHdItemShowtime = null;
        String schoolHdItemDiffprice = null;
        String schoolHdItemNormalprice = null;

        // The construction pass has flags 0x2 and a later setSchoolHdItem adds 0x1. Either one
        // passes the 0x3 test.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves the counts at 0 and the prices and showtime null. The five
                // strings are still formatted with those defaults.
                if (schoolHdItem != null) {
                    // read schoolHdItem.showtime
                    schoolHdItemShowtime = schoolHdItem.showtime;
                    // read schoolHdItem.totalcount
                    schoolHdItemTotalcount = schoolHdItem.totalcount;
                    // read schoolHdItem.diffprice
                    schoolHdItemDiffprice = schoolHdItem.diffprice;
                    // read schoolHdItem.currentcount
                    schoolHdItemCurrentcount = schoolHdItem.currentcount;
                    // read schoolHdItem.normalprice
                    schoolHdItemNormalprice = schoolHdItem.normalprice;
                }

                // read R.string.group_buy_end_time, schoolHdItem.showtime
                stringGroupBuyEndTimeSchoolHdItemShowtime = this.tvEndTime.getResources().getString(R.string.group_buy_end_time, schoolHdItemShowtime);
                // read R.string.group_buy_total, schoolHdItem.totalcount
                stringGroupBuyTotal = this.tvTotal.getResources().getString(R.string.group_buy_total, Integer.valueOf(schoolHdItemTotalcount));
                // read R.string.group_buy_diff_price, schoolHdItem.diffprice
                stringGroupBuyDiffPrice = this.tvDiffPrice.getResources().getString(R.string.group_buy_diff_price, schoolHdItemDiffprice);
                // read R.string.group_buy_current, schoolHdItem.currentcount
                stringGroupBuyCurrentInteger = this.tvCurrent.getResources().getString(R.string.group_buy_current, Integer.valueOf(schoolHdItemCurrentcount));
                // read R.string.group_buy_normal_price, schoolHdItem.normalprice
                stringGroupBuyNormalPrice = this.tvNormalPrice.getResources().getString(R.string.group_buy_normal_price, schoolHdItemNormalprice);
        }
        // For example, totalcount 20 and currentcount 5 give a quarter-full bar. A null item gives
        // max 0 and progress 0. A currentcount above totalcount shows as a full bar, because
        // ProgressBar limits progress to max.
        if ((dirtyFlags & 0x3L) != 0) {

            // max first, so the progress is not clamped to the previous max
            this.pbProgress.setMax(schoolHdItemTotalcount);
            this.pbProgress.setProgress(schoolHdItemCurrentcount);
            // The color is read from the view's resources on each pass. The same color resource is
            // used for all three highlighted texts.
            ViewUtils.setHighlightText(this.tvDiffPrice, stringGroupBuyDiffPrice, DynamicUtil.getColorFromResource(this.tvDiffPrice, R.color.number_color2));
            TextViewBindingAdapter.setText(this.tvEndTime, stringGroupBuyEndTimeSchoolHdItemShowtime);
            // The normal price and end time are set as plain text, without highlighting.
            TextViewBindingAdapter.setText(this.tvNormalPrice, stringGroupBuyNormalPrice);
            ViewUtils.setHighlightText(this.tvCurrent, stringGroupBuyCurrentInteger, DynamicUtil.getColorFromResource(this.tvCurrent, R.color.number_color2));
            ViewUtils.setHighlightText(this.tvTotal, stringGroupBuyTotal, DynamicUtil.getColorFromResource(this.tvTotal, R.color.number_color2));
        }
  }
  public static ItemTypeGroupBuyBinding inflate(LayoutInflater inflater) {
      // Uses the app-wide default DataBindingComponent.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());

  }
  public static ItemTypeGroupBuyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates with no parent, then passes the root to bind for the tag check.
      return bind(inflater.inflate(R.layout.item_type_group_buy, null, false), bindingComponent);
  }
  public static ItemTypeGroupBuyBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws unless the root carries this layout's tag, so a view from another layout is rejected.
    if (!"layout/item_type_group_buy_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemTypeGroupBuyBinding(bindingComponent, view);
  }

}
