/*
 * Drives a daily sign-in gift panel from an ApiGiftList.Gift and forwards its clicks to a
 * SignDialog. When the gift changes, executeBindings picks the tip text and the sign view's
 * background and label from isSigned(), and shows the inform row with its marquee message only
 * when getInform() is non-null. The three click listeners are attached only on an invalidateAll
 * pass. Each click routes through _internalCallbackOnClick, which reads the current gift and
 * listener at click time and calls onClick2 only when that source's conditions hold. setGift,
 * setListener and invalidateAll share mDirtyFlags under the object's lock.
 */
package com.quameto.zgz.binding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.bean.Action;
import com.quameto.mvp.activitys.welfare.SignDialog;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.ui.views.MarqueeTView;
import com.quameto.zgz.R;

public class WelfareGiftBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the gift list is found by id, at slot 7; slots 1 to 6 are the bound views and slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private ApiGiftList.Gift gift;
    /**
     * Read only inside click callbacks, so changing it needs no view refresh.
     */
    private SignDialog listener;
    private final LinearLayout rootLayout;
    public final RecyclerView rvGift;
    private final TextView tvTip;
    public final TextView tvGiftTitle;
    private final View viewDivider;
    public final LinearLayout llInform;
    /**
     * Callback ids are 1 for the title, 2 for the sign view and 3 for the inform row;
     * _internalCallbackOnClick switches on these numbers.
     */
    private final View.OnClickListener mActionCallback;
    private final View.OnClickListener mSignCallback;
    public final TextView tvSign;
    private final View.OnClickListener mClickCallback;
    public final MarqueeTView marqueeInform;
    /**
     * Bit 0x1 marks a new gift, 0x2 a new listener and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rv_gift, 7);
    }

    public WelfareGiftBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tvGiftTitle = (TextView) bindings[1];
        this.tvGiftTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvGift = (RecyclerView) bindings[7];
        this.tvTip = (TextView) bindings[3];
        this.tvTip.setTag(null);
        this.viewDivider = (View) bindings[4];
        this.viewDivider.setTag(null);
        this.llInform = (LinearLayout) bindings[5];
        this.llInform.setTag(null);
        this.tvSign = (TextView) bindings[2];
        this.tvSign.setTag(null);
        this.marqueeInform = (MarqueeTView) bindings[6];
        this.marqueeInform.setTag(null);
        setRootTag(root);
        // Each callback carries this binding and its id. invalidateAll comes after them so that
        // the first pass, which attaches them to views, finds them set.
        mActionCallback = new android.databinding.generated.callback.OnClickListener(this, 3);
        mSignCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        mClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only this bit passes the 0x4 test that attaches the click listeners, and it also
            // passes the 0x5 test that refreshes the texts.
            mDirtyFlags = 0x4L;
        }
        super.requestRebind();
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
        switch (variableId) {
            // Id 17 sets the listener and id 8 the gift, the same ids their setters pass to
            // notifyPropertyChanged; other ids return false.
            case 17:
                setListener((SignDialog) variable);
                break;
            case 8:
                setGift((ApiGiftList.Gift) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setGift(ApiGiftList.Gift Gift) {
        this.gift = Gift;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2, which no update test in executeBindings includes, so a new listener takes
     * effect at the next click rather than through a view refresh.
     */
    public void setListener(SignDialog listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter racing this pass keeps
            // its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String tipText = null;
        ApiGiftList.Gift Gift = this.gift;
        Drawable signDrwable = null;
        SignDialog listener = this.listener;
        int informVisibility = 0;
        boolean giftSigned = false;
        boolean infoIsNull = false;
        String giftInformMessage = null;
        ApiGiftList.InformEntity giftInform = null;
        java.lang.String signText = null;
        int dividerColor = 0;

        // Mask 0x5 means a new gift or invalidateAll; a listener change alone skips this block. A
        // null gift counts as unsigned with no inform.
        if ((dirtyFlags & 0x5L) != 0) {


                if (Gift != null) {
                    // read gift.getInform()
                    giftInform = Gift.getInform();
                    // read gift.isSigned()
                    giftSigned = Gift.isSigned();
                }
            // These bits record which signed branch was taken; the updates below test only 0x4 and
            // 0x5.
            if ((dirtyFlags & 0x5L) != 0) {
                if (giftSigned) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }


                // read gift.getInform() == null
                infoIsNull = (giftInform) == (null);
        // Example: isSigned() true gives welfare_tip_tomorrow, the welfare_click_gay drawable and
        // welfare_sign_tomorrow; false gives welfare_tip_start, the yellow drawable and
        // welfare_sign_start.
        if(giftSigned) {
            tipText = this.tvTip.getResources().getString(R.string.welfare_tip_tomorrow);
        } else {
            tipText = this.tvTip.getResources().getString(R.string.welfare_tip_start);
        }

        // read gift.isSigned() ? @drawable/welfare_click_gay : @drawable/welfare_click_yellow
        signDrwable = giftSigned ? android.databinding.DynamicUtil.getDrawableFromResource(tvSign, R.drawable.welfare_click_gay) : android.databinding.DynamicUtil.getDrawableFromResource(tvSign, R.drawable.welfare_click_yellow);
        // read gift.isSigned() ? @string/welfare_sign_tomorrow : @string/welfare_sign_start
        signText = giftSigned ? tvSign.getResources().getString(R.string.welfare_sign_tomorrow) : tvSign.getResources().getString(R.string.welfare_sign_start);

        // As above, these bits only note the inform branch and are not tested again.
        if((dirtyFlags & 0x5L) != 0) {
            if(infoIsNull) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
            }
        }


            // read gift.getInform().getMessage()
            if (giftInform != null) {
                // A missing inform leaves the marquee text null.
                giftInformMessage = giftInform.getMessage();
            }


        // read infoIsNull ? View.GONE : View.VISIBLE
        informVisibility = infoIsNull ? 8 : 0;
        // read infoIsNull ? @color/white : @color/five_divider_color
        dividerColor = infoIsNull ? android.databinding.DynamicUtil.getColorFromResource(viewDivider, R.color.white) : android.databinding.DynamicUtil.getColorFromResource(viewDivider, R.color.five_divider_color);
        }
        // The click listeners are set only on an invalidateAll pass; later gift changes do not
        // attach them again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvGiftTitle.setOnClickListener(mClickCallback);
            this.llInform.setOnClickListener(mActionCallback);
            this.tvSign.setOnClickListener(mSignCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, tipText);
            // The color int is wrapped as a drawable background: white when there is no inform,
            // five_divider_color otherwise.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewDivider, android.databinding.adapters.Converters.convertColorToDrawable(dividerColor));
            // Example: getInform() null gives 8, so the inform row is gone; any inform gives 0,
            // and the row shows.
            this.llInform.setVisibility(informVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvSign, signDrwable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSign, signText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.marqueeInform, giftInformMessage);
        }
    }

    /**
     * Every accepted click calls the same onClick2 with the clicked view, so that view argument is
     * the only sign of which source fired.
     */
    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNum, View callbackArg_0) {
        switch(_internalCallbackNum) {
            // Inform row: the click is forwarded only when the gift, its inform, that inform's
            // action, a non-empty action URL and a listener all exist.
            case 3 : {
                ApiGiftList.Gift gift1 = this.gift;
                SignDialog listener = this.listener;
                    // read gift != null
                    boolean giftNotNull = (gift1) != (null);

                if (giftNotNull) {
                    // read gift.getInform()
                    ApiGiftList.InformEntity giftInform = gift1.getInform();
                    // read gift.getInform() != null
                    boolean informNotNull = (giftInform) != (null);
                    if (informNotNull) {
                        // read gift.getInform().getAction()
                        Action giftInformAction = giftInform.getAction();
                        if (giftInformAction != null && !TextUtils.isEmpty(giftInformAction.getUrl())) {
                            if (listener != null) {
                                listener.onClick2(callbackArg_0);
                            }
                        }
                    }
                }
                break;
            }
            // Sign view: the click is forwarded only for a non-null gift that is not yet signed; a
            // signed gift's sign click is dropped.
            case 2 : {
                ApiGiftList.Gift gift1 = this.gift;
                SignDialog listener = this.listener;
            boolean giftNotNull = (gift1) != (null);

                if (giftNotNull && !gift1.isSigned() && listener != null) {
                    listener.onClick2(callbackArg_0);
                }
                break;
            }
            // Title: the click is forwarded whenever a listener is set, whatever the gift.
            case 1 : {
                SignDialog listener = this.listener;
            if ((listener) != (null)) {
                listener.onClick2(callbackArg_0);
            }
                break;
            }
        }
    }
    public static WelfareGiftBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/welfare_gift_0 is accepted; any other tag, or none, throws
        // with that tag in the message.
        if (!"layout/welfare_gift_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new WelfareGiftBinding(bindingComponent, view);
    }
}
