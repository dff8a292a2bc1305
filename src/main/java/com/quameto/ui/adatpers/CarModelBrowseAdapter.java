/*
 * Feeds a ViewPager one full-screen image per entry of a URL array, building each page when the
 * pager asks for it and removing it when the pager lets it go. The pager's setPrimaryItem callback
 * records the front position so getCurrentItem can return that URL.
 */
package com.quameto.ui.adatpers;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The full-screen pictures of a car-model set, one page per picture URL.
 * {@link #getCurrentItem()} is the URL of the page on screen.
 */
public class CarModelBrowseAdapter extends PagerAdapter {

    private final String[] urls;
    /**
     * Last position the pager reported as primary. It stays 0 until the first setPrimaryItem call,
     * so before then getCurrentItem gives the first URL.
     */
    private int currentPosition;

    public CarModelBrowseAdapter(String[] urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(container.getContext());
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // A null or empty URL leaves the page blank instead of being parsed. The view is still
        // added, so the page exists either way.
        if (!TextUtils.isEmpty(urls[position])) {
            image.setImageURI(Uri.parse(urls[position]));
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view itself was returned as the page key by instantiateItem, so the cast holds;
        // isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    /** URL of the picture on screen, or null when there is none. */
    public String getCurrentItem() {
        return getCount() == 0 ? null : urls[currentPosition];
    }
}
