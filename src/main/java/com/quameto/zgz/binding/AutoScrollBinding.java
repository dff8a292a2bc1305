/*
 * Wraps a layout that holds an auto-scrolling view pager and a circle page indicator, and exposes
 * both as public fields for callers to set up directly. The constructor maps the views once, then
 * invalidateAll marks the binding dirty and asks for a rebind. This binding has no variables, so
 * executeBindings has nothing to push to the views.
 */
package com.quameto.zgz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.quameto.ui.views.autoscroll.AutoScrollViewPager;
import com.quameto.ui.views.indicator.CirclePageIndicator;
import com.quameto.zgz.R;

public class AutoScrollBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.asvp, 1);
        VIEW_IDS.put(R.id.cpi, 2);
    }

    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;
    public final AutoScrollViewPager viewPager;
    public final CirclePageIndicator indicator;

    public AutoScrollBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are three slots: the root at 0, and the pager and indicator at 1 and 2, which are
        // found by id through VIEW_IDS.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.viewPager = (AutoScrollViewPager) bindings[1];
        this.indicator = (CirclePageIndicator) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is the only view taken by index outside VIEW_IDS, so it is the only one whose
        // tag is cleared; the id-mapped views keep their tags.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, and any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                dirtyFlags = 0x1L;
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
        // No variables are declared, so every id is rejected.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the bit set by invalidateAll, so hasPendingBindings() reports nothing pending afterwards.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static AutoScrollBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, including none, throws.
        if ("layout/view_auto_scroll_0".equals(view.getTag())) {
            return new AutoScrollBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
