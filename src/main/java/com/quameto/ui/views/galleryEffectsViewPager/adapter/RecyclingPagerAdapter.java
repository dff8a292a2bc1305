package com.quameto.ui.views.galleryEffectsViewPager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds its pages like a list adapter: {@link #getView} gets a page view that
 * was removed earlier (of the same view type) to reuse, or null. {@link #getRealCount()} is the
 * number of distinct items, which can be below {@link #getCount()} when the pages wrap around.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<List<View>> mScrapViews = new SparseArray<List<View>>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        List<View> scrap = mScrapViews.get(viewType);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        view.setTag(getTagKey(), viewType);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(getTagKey());
        int viewType = type instanceof Integer ? (Integer) type : 0;
        List<View> scrap = mScrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<View>();
            mScrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages whose views are shaped alike share a type; views are reused only within a type. */
    public int getItemViewType(int position) {
        return 0;
    }

    /** Recycled pages keep no position, so a data change rebinds every page. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    /** Number of distinct items behind the pages. */
    public abstract int getRealCount();

    private static int getTagKey() {
        return com.quameto.zgz.R.id.recycling_pager_view_type;
    }
}
