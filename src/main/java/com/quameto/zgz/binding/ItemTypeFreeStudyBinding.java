/*
 * Binds a row that shows an end time and a remaining count for a SchoolHdItem. Both texts are
 * formatted from string resources. The count is totalcount minus currentcount, shown through
 * ViewUtils.setHighlightText in a resource color. setSchoolHdItem stores the item and schedules a
 * rebind, and executeBindings recomputes both strings whenever bit 0x1 or 0x2 is set.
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
import android.widget.TextView;

import com.quameto.bean.school.SchoolHdItem;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

public class ItemTypeFreeStudyBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final FrameLayout flRoot;
  public final TextView tvEndTime;
  public final TextView tvRemain;
  private SchoolHdItem schoolHdItem;

  private long dirtyFlags = -1L;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemTypeFreeStudyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Three slots: the root at 0, the end-time text at 1 and the remaining text at 2.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.flRoot = (FrameLayout) bindings[0];
    this.flRoot.setTag(null);
    this.tvEndTime = (TextView) bindings[1];
    this.tvEndTime.setTag(null);
    this.tvRemain = (TextView) bindings[2];
    this.tvRemain.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets the invalidate-all bit that the 0x3 mask in executeBindings picks up.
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
    // Bit 0x1 plus the rebind request makes the next pass reformat both strings.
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
    // Copies and clears the flags under the lock, so a setter that runs meanwhile is kept for the
    // next pass.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        String stringFreeStudyEndTimeSchoolHdItemShowtime = null;
        com.quameto.bean.school.SchoolHdItem schoolHdItem = this.schoolHdItem;
        int schoolHdItemTotalcount = 0;
        int schoolHdItemCurrentcount = 0;
        String stringFreeStudyRemainInteger = null;
        String schoolHdItemShowtime = null;

        // The remaining count is totalcount minus currentcount. For example, 30 and 12 give 18. A
        // currentcount above totalcount gives a negative number, which is formatted as it is.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the counts stay 0 and showtime stays null, yet both strings are
                // still formatted. The remaining count becomes 0 - 0 = 0, and the end-time text
                // gets a null argument.
                if (schoolHdItem != null) {
                    // read schoolHdItem.showtime
                    schoolHdItemShowtime = schoolHdItem.showtime;
                    // read schoolHdItem.totalcount
                    schoolHdItemTotalcount = schoolHdItem.totalcount;
                    // read schoolHdItem.currentcount
                    schoolHdItemCurrentcount = schoolHdItem.currentcount;
                }

                // read R.string.free_study_end_time, schoolHdItem.showtime
                stringFreeStudyEndTimeSchoolHdItemShowtime = this.tvEndTime.getResources().getString(R.string.free_study_end_time, schoolHdItemShowtime);
                // read R.string.free_study_remain, (schoolHdItem.totalcount - schoolHdItem.currentcount)
                stringFreeStudyRemainInteger = this.tvRemain.getResources().getString(R.string.free_study_remain, Integer.valueOf(schoolHdItemTotalcount - schoolHdItemCurrentcount));
        }
        // Same mask as the read block, so the views are written only with freshly computed
        // strings.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvEndTime, stringFreeStudyEndTimeSchoolHdItemShowtime);
            // Only the remaining count is highlighted. The end-time text is set plainly.
            ViewUtils.setHighlightText(this.tvRemain, stringFreeStudyRemainInteger, DynamicUtil.getColorFromResource(this.tvRemain, R.color.number_color2));
        }
  }
  public static ItemTypeFreeStudyBinding inflate(LayoutInflater inflater) {
      // Uses the app-wide default DataBindingComponent.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());

  }
  public static ItemTypeFreeStudyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates with no parent, then checks the root tag in bind.
      return bind(inflater.inflate(R.layout.item_type_free_study, null, false), bindingComponent);
  }
  public static ItemTypeFreeStudyBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws unless the root carries this layout's tag.
    if (!"layout/item_type_free_study_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemTypeFreeStudyBinding(bindingComponent, view);
  }

}
