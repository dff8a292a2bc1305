/*
 * Binds the pass-rate animation layout, showing or hiding three icons, a row layout and a round
 * progress bar from a single boolean. setShowPassRate stores the flag and sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings applies the visibilities when either bit is set.
 * When this layout is included in the VIP drawer, DrawerChildVipBinding forwards the flag and runs
 * these bindings during its own pass.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.ui.views.RoundProgressBar;
import com.quameto.zgz.R;

public class PassRateAnimBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Only the pass-rate text is found by id; it is exposed as a field but is never given a
        // bound value here.
        VIEW_IDS.put(R.id.tv_pass_rate, 6);
    }

    private final FrameLayout passRateFrame;
    private boolean showPassRate;
    /**
     * Bit 0x1 is for showPassRate and 0x2 is for a full refresh. The field starts at -1 until
     * invalidateAll in the constructor replaces it.
     */
    private long dirtyFlags = -1;
    public final ImageView passRateIconA;
    public final ImageView passRateIconB;
    public final ImageView passRateIconC;
    public final LinearLayout passRateLayout;
    public final RoundProgressBar passRateProgressBar;
    public final TextView passRateText;

    public PassRateAnimBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS);
        this.passRateIconA = (ImageView) bindings[2];
        this.passRateIconA.setTag(null);
        this.passRateIconB = (ImageView) bindings[1];
        this.passRateIconB.setTag(null);
        this.passRateIconC = (ImageView) bindings[3];
        this.passRateIconC.setTag(null);
        this.passRateLayout = (LinearLayout) bindings[5];
        this.passRateLayout.setTag(null);
        this.passRateFrame = (FrameLayout) bindings[0];
        // Views taken by index outside VIEW_IDS have their tag cleared once captured; the
        // id-mapped text keeps its tag.
        this.passRateFrame.setTag(null);
        this.passRateProgressBar = (RoundProgressBar) bindings[4];
        this.passRateProgressBar.setTag(null);
        this.passRateText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // 2 is the only id accepted, and it matches the id DrawerChildVipBinding uses for the
            // same flag.
            case 2 :
                setShowPassRate((boolean) variable);
            break;
            default :
                variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setShowPassRate(boolean showPassRate) {
        this.showPassRate = showPassRate;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The flag is read after the dirty bits are cleared, so a later setter leaves its bit set
        // for the next pass.
        boolean showPassRate = this.showPassRate;

        int passRateIconAVisibility = 0;
        int passRateIconBVisibility = 0;
        int passRateIconCVisibility = 0;
        int passRateLayoutVisibility = 0;
        // Example: when showPassRate is true, icon A is GONE and icons B and C, the layout and the
        // progress bar are VISIBLE; when it is false, each of these is swapped.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (showPassRate) {
                        dirtyFlags |= 0x8L | 0x20L;
                } else {
                        dirtyFlags |= 0x4L | 0x10L;
                }
            }

            // read showPassRate ? View.GONE : View.VISIBLE
            passRateIconAVisibility = ((showPassRate) ? (View.GONE) : (View.VISIBLE));
            // read showPassRate ? View.VISIBLE : View.GONE
            passRateIconBVisibility = ((showPassRate) ? (View.VISIBLE) : (View.GONE));
            // read showPassRate ? View.VISIBLE : View.GONE
            passRateIconCVisibility = ((showPassRate) ? (View.VISIBLE) : (View.GONE));
            // read showPassRate ? View.VISIBLE : View.GONE
            passRateLayoutVisibility = ((showPassRate) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are only touched when a bit is set; otherwise the visibility locals keep their
        // default of 0 and are not applied.
        if ((dirtyFlags & 0x3L) != 0) {

                this.passRateIconA.setVisibility(passRateIconAVisibility);
                this.passRateIconB.setVisibility(passRateIconBVisibility);
                this.passRateIconC.setVisibility(passRateIconCVisibility);
                this.passRateLayout.setVisibility(passRateLayoutVisibility);
            // The progress bar reuses icon C's visibility, so it always appears and disappears
            // together with icon C.
            this.passRateProgressBar.setVisibility(passRateIconCVisibility);
        }
    }
    public static PassRateAnimBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including none, throws.
        if ("layout/layout_drawer_pass_rate_anim_0".equals(view.getTag())) {
            return new PassRateAnimBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
