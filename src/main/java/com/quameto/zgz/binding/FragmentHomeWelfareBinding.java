/*
 * Binds the welfare home layout. The constructor looks up its views and three included
 * sub-bindings once. Each rebind reads the first three entries of an activity list into three
 * icon/title/description slots and passes a handler on to the included gift binding. Setters store
 * a value, set a bit in dirtyFlags and request a rebind. executeBindings copies and clears those
 * bits under the lock, updates only the views whose bits were set, then runs the three
 * sub-bindings' own pending bindings. The constructor ends with invalidateAll, so the first pass
 * fills every slot.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.GetHuodongList;
import com.quameto.mvp.activitys.welfare.WelfareHandler;
import com.quameto.ui.views.NoScrollListView;
import com.quameto.widget.ViewUtils;
import com.quameto.zgz.R;

import java.util.List;

public class FragmentHomeWelfareBinding extends ViewDataBinding {
  /**
   * Marks the views at positions 12, 2 and 1 as hosts of the included layouts, whose bindings are
   * stored at indices 15, 13 and 14 of the bindings array.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Gives views that have an id but no binding expression the fixed slots 16 to 23 of the bindings
   * array, so the constructor can fetch them by index.
   */
  private static final SparseIntArray sViewsWithIds;
  /**
   * Last value passed to setHuodongList. Only indices 0 to 2 are read, and null leaves all nine
   * slot views empty.
   */
  private List<GetHuodongList.HuodongBean> huodongList;
  /**
   * Handed to welfareGift.setListener on the next pass that has bit 0x10 or 0x20 set.
   */
  private WelfareHandler welfareHandler;
  /**
   * onFieldChange treats local field ids 0, 1 and 2 as changes in autoScroll, viewWelfareCoin and
   * welfareGift.
   */
  public final AutoScrollBinding autoScroll;
  public final FrameLayout flContainer;
  public final LinearLayout llHeader;
  public final ViewWelfareCoinBinding viewWelfareCoin;
  /**
   * Found through sViewsWithIds. executeBindings never writes to these, so callers fill them
   * directly.
   */
  public final LinearLayout llSpecial1;
  public final LinearLayout llSpecial2;
  public final LinearLayout llSpecial3;
  public final NoScrollListView lvProduct;
  public final TextView tvSub1;
  public final TextView tvSub2;
  public final TextView tvSub3;
  public final TextView tvSub4;
  public final WelfareGiftBinding welfareGift;
  /**
   * Private because they are set only by binding expressions in executeBindings.
   */
  private final SimpleDraweeView sdvIconFirst;
  private final SimpleDraweeView sdvIconSecond;
  private final SimpleDraweeView sdvIconThird;
  private final FrameLayout flTop;
  private final LinearLayout llBanner;
  public final TextView tvDescFirst;
  public final TextView tvDescSecond;
  public final TextView tvDescThird;
  public final TextView tvTitleFirst;
  public final TextView tvTitleSecond;
  public final TextView tvTitleThird;

  // 0x1-0x4: included bindings changed, 0x8: huodongList, 0x10: welfareHandler, 0x20: invalidate all
  private long dirtyFlags = -1L;
  static {
    // The array has 24 entries. Indices 0 to 12 are views with binding tags, 13 to 15 are included
    // bindings and 16 to 23 are id-only views.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    sIncludes.setIncludes(12, new String[] {"view_auto_scroll"},
        new int[] {15},
        new int[] {R.layout.view_auto_scroll});
    sIncludes.setIncludes(2, new String[] {"view_welfare_coin"},
        new int[] {13},
        new int[] {R.layout.view_welfare_coin});
    sIncludes.setIncludes(1, new String[] {"welfare_gift"},
        new int[] {14},
        new int[] {R.layout.welfare_gift});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_special1, 16);
    sViewsWithIds.put(R.id.ll_special2, 17);
    sViewsWithIds.put(R.id.ll_special3, 18);
    sViewsWithIds.put(R.id.tv_sub1, 19);
    sViewsWithIds.put(R.id.tv_sub2, 20);
    sViewsWithIds.put(R.id.tv_sub3, 21);
    sViewsWithIds.put(R.id.tv_sub4, 22);
    sViewsWithIds.put(R.id.lv_product, 23);
  }

  /**
   * The 3 given to super is the number of local observable fields, matching the three cases in
   * onFieldChange. mapBindings walks root once to fill the array. setTag(null) then clears the
   * lookup tag on each tagged view.
   */
  public FragmentHomeWelfareBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 3);
    final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
    this.autoScroll = (AutoScrollBinding) bindings[15];
    this.flContainer = (FrameLayout) bindings[12];
    this.flContainer.setTag(null);
    this.llHeader = (LinearLayout) bindings[1];
    this.llHeader.setTag(null);
    this.viewWelfareCoin = (ViewWelfareCoinBinding) bindings[13];
    this.llSpecial1 = (LinearLayout) bindings[16];
    this.llSpecial2 = (LinearLayout) bindings[17];
    this.llSpecial3 = (LinearLayout) bindings[18];
    this.lvProduct = (NoScrollListView) bindings[23];
    this.tvSub1 = (TextView) bindings[19];
    this.tvSub2 = (TextView) bindings[20];
    this.tvSub3 = (TextView) bindings[21];
    this.tvSub4 = (TextView) bindings[22];
    this.welfareGift = (WelfareGiftBinding) bindings[14];
    this.llBanner = (LinearLayout) bindings[0];
    this.llBanner.setTag(null);
    this.sdvIconFirst = (SimpleDraweeView) bindings[11];
    this.sdvIconFirst.setTag(null);
    this.flTop = (FrameLayout) bindings[2];
    this.flTop.setTag(null);
    this.sdvIconSecond = (SimpleDraweeView) bindings[5];
    this.sdvIconSecond.setTag(null);
    this.sdvIconThird = (SimpleDraweeView) bindings[8];
    this.sdvIconThird.setTag(null);
    this.tvDescFirst = (TextView) bindings[4];
    this.tvDescFirst.setTag(null);
    this.tvDescSecond = (TextView) bindings[7];
    this.tvDescSecond.setTag(null);
    this.tvDescThird = (TextView) bindings[10];
    this.tvDescThird.setTag(null);
    this.tvTitleFirst = (TextView) bindings[3];
    this.tvTitleFirst.setTag(null);
    this.tvTitleSecond = (TextView) bindings[6];
    this.tvTitleSecond.setTag(null);
    this.tvTitleThird = (TextView) bindings[9];
    this.tvTitleThird.setTag(null);
    // Links root to this binding before the first rebind is requested.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x20L;
    }
    viewWelfareCoin.invalidateAll();
    welfareGift.invalidateAll();
    autoScroll.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (viewWelfareCoin.hasPendingBindings()) {
        return true;
    }
    if (welfareGift.hasPendingBindings()) {
        return true;
    }
    if (autoScroll.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
        case 18 :
            setHuodongList((List<GetHuodongList.HuodongBean>) variable);
            break;
        case 17 :
            setWelfareHandler((WelfareHandler) variable);
            break;
        default :
            variableSet = false;
    }
    return variableSet;
  }

  /**
   * The list object is not observed. Edits made inside the same list reach the views only after
   * another setHuodongList or invalidateAll sets bit 0x8 or 0x20.
   */
  public void setHuodongList(List<GetHuodongList.HuodongBean> HuodongList) {
    this.huodongList = HuodongList;
    synchronized(this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  public void setWelfareHandler(WelfareHandler WelfareHandler) {
    this.welfareHandler = WelfareHandler;
    synchronized(this) {
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAutoScroll((AutoScrollBinding) object, fieldId);
      case 1 :
        return onChangeCoin((ViewWelfareCoinBinding) object, fieldId);
      case 2 :
        return onChangeGift((WelfareGiftBinding) object, fieldId);
    }
    return false;
  }
  /**
   * All three handlers react only to fieldId 0, each setting its own bit, 0x1, 0x2 or 0x4. Other
   * field ids return false.
   */
  private boolean onChangeAutoScroll(AutoScrollBinding AutoScroll, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeCoin(ViewWelfareCoinBinding Coin, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeGift(WelfareGiftBinding Gift, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        String huodongListHuodongListfirstIconurl = null;
        String huodongListHuodongListfirstDesc = null;
        String huodongListHuodongListsecondIconurl = null;
        String huodongListHuodongListsecondDesc = null;
        String huodongListHuodongListthirdTitle = null;
        List<GetHuodongList.HuodongBean> huodongList = this.huodongList;
        String huodongListHuodongListfirstTitle = null;
        String huodongListHuodongListsecondTitle = null;
        com.quameto.bean.GetHuodongList.HuodongBean huodongListHuodongListfirst = null;
        String huodongListHuodongListthirdDesc = null;
        String huodongListHuodongListthirdIconurl = null;
        com.quameto.bean.GetHuodongList.HuodongBean huodongListHuodongListthird = null;
        WelfareHandler welfareGiftListener = this.welfareHandler;
        com.quameto.bean.GetHuodongList.HuodongBean huodongListHuodongListsecond = null;

        // 0x28 is the list bit 0x8 combined with invalidate-all 0x20. For example, after only
        // setWelfareHandler the flags are 0x10, 0x10 & 0x28 is 0, and the list views are left as
        // they are.
        if ((dirtyFlags & 0x28L) != 0) {

                // A null list leaves all three items null. A list of two entries leaves only the
                // third null, because getFromList returns null for an index past the end.
                if (huodongList != null) {
                    // read huodongList[0]
                    huodongListHuodongListfirst = getFromList(huodongList, 0);
                    // read huodongList[1]
                    huodongListHuodongListsecond = getFromList(huodongList, 1);
                    // read huodongList[2]
                    huodongListHuodongListthird = getFromList(huodongList, 2);
                }


                // A null item keeps its title, description and icon URL null, so that slot is
                // cleared below.
                if (huodongListHuodongListfirst != null) {
                    // read huodongList[0].desc
                    huodongListHuodongListfirstDesc = huodongListHuodongListfirst.getDesc();
                    // read huodongList[0].title
                    huodongListHuodongListfirstTitle = huodongListHuodongListfirst.getTitle();
                    // read huodongList[0].iconurl
                    huodongListHuodongListfirstIconurl = huodongListHuodongListfirst.getIconurl();
                }

                if (huodongListHuodongListsecond != null) {
                    // read huodongList[1].title
                    huodongListHuodongListsecondTitle = huodongListHuodongListsecond.getTitle();
                    // read huodongList[1].iconurl
                    huodongListHuodongListsecondIconurl = huodongListHuodongListsecond.getIconurl();
                    // read huodongList[1].desc
                    huodongListHuodongListsecondDesc = huodongListHuodongListsecond.getDesc();
                }

                if (huodongListHuodongListthird != null) {
                    // read huodongList[2].iconurl
                    huodongListHuodongListthirdIconurl = huodongListHuodongListthird.getIconurl();
                    // read huodongList[2].desc
                    huodongListHuodongListthirdDesc = huodongListHuodongListthird.getDesc();
                    // read huodongList[2].title
                    huodongListHuodongListthirdTitle = huodongListHuodongListthird.getTitle();
                }
        }
        // 0x30 is the handler bit 0x10 combined with 0x20. After only setHuodongList (0x8) this
        // call is skipped.
        if ((dirtyFlags & 0x30L) != 0) {

            this.welfareGift.setListener(welfareGiftListener);
        }
        // Uses the same mask as the read block, so views are written only when the locals were
        // actually computed. Otherwise the null defaults would clear them.
        if ((dirtyFlags & 0x28L) != 0) {

            ViewUtils.setImageUri(this.sdvIconFirst, huodongListHuodongListthirdIconurl);
            ViewUtils.setImageUri(this.sdvIconSecond, huodongListHuodongListfirstIconurl);
            ViewUtils.setImageUri(this.sdvIconThird, huodongListHuodongListsecondIconurl);
            TextViewBindingAdapter.setText(this.tvDescFirst, huodongListHuodongListfirstDesc);
            TextViewBindingAdapter.setText(this.tvDescSecond, huodongListHuodongListsecondDesc);
            TextViewBindingAdapter.setText(this.tvDescThird, huodongListHuodongListthirdDesc);
            TextViewBindingAdapter.setText(this.tvTitleFirst, huodongListHuodongListfirstTitle);
            TextViewBindingAdapter.setText(this.tvTitleSecond, huodongListHuodongListsecondTitle);
            TextViewBindingAdapter.setText(this.tvTitleThird, huodongListHuodongListthirdTitle);
        }
        // Included bindings run last, each applying only what it has pending itself.
        viewWelfareCoin.executePendingBindings();
        welfareGift.executePendingBindings();
        autoScroll.executePendingBindings();
  }
  /**
   * Uses the app-wide default DataBindingComponent.
   */
  public static FragmentHomeWelfareBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());

  }
  public static FragmentHomeWelfareBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates with no parent and no attach, then hands the root to bind for the tag check.
      return bind(inflater.inflate(R.layout.fragment_home_welfare, null, false), bindingComponent);
  }
  public static FragmentHomeWelfareBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root tag identifies this layout. A different or null tag fails equals and throws, so a
    // view from another layout cannot be wrapped.
    if (!"layout/fragment_home_welfare_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentHomeWelfareBinding(bindingComponent, view);
  }

}
