/*
 * Builds one PhotoDraweeView per pager page from a list of PhotoItem, filling the container. It
 * keeps the caller's list itself rather than a copy, so removals made through getDataSet() change
 * getCount() once the pager is given the adapter again.
 */
package com.quameto.ui.activitys.examgroup.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.bean.PhotoItem;
import com.quameto.ui.views.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;

/**
 * 预览界面Adapter
 */
public class PhotoBrowseAdapter extends PagerAdapter {

    private static final String TAG = "PhotoBrowseAdapter";


    private final ArrayList<PhotoItem> mUri;
    private Context mContext;
    private boolean isZoom = true;

    public PhotoBrowseAdapter(Context context, ArrayList<PhotoItem> uris) {
        mContext = context;
        mUri = uris;
    }

    @Override
    public int getCount() {
        return mUri.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        // A null or empty gifPath falls back to path; otherwise the gif is shown.
        Uri uri = Uri.parse(TextUtils.isEmpty(mUri.get(position).gifPath)? mUri.get(position).path : mUri.get(position).gifPath);

        photoView.setImageURI(uri);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key object, so removal and isViewFromObject both work on
        // that same view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void setNoZoom() {
        this.isZoom = false;
    }

    public ArrayList<PhotoItem> getDataSet() {
        return mUri;
    }
}
