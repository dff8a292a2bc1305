/*
 * Supplies banner pages to a recycling pager. With two or more banners, getCount reports
 * Integer.MAX_VALUE and getView wraps the position by the list size, so the pages repeat; one
 * banner gives one page, and an empty or null list gives none. Each page is a new SimpleDraweeView
 * that loads its image through Fresco and carries its BannerData as a tag. A shared click listener
 * reads that tag, notifies the registered listeners, navigates by the banner's action and logs its
 * clientlog. Extra listeners are held only by weak references, so a caller must keep its own
 * strong reference for its listener to keep firing.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.banner.BannerData;
import com.quameto.common.ActionRouter;
import com.quameto.ui.views.galleryEffectsViewPager.adapter.RecyclingPagerAdapter;
import com.quameto.zgz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScollBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<BannerData> mDataList;


    public ScollBannerAdapter(Context context, List<BannerData> list) {
        mDataList = list;
        mContext = context;
    }


    /**
     * Cleared references are never removed from this list; they are skipped when listeners are
     * notified.
     */
    private List<WeakReference<View.OnClickListener>> mClickListeners = new ArrayList<WeakReference<View.OnClickListener>>();

    public void addBannerClickListener(View.OnClickListener listener){
        // Duplicates are checked with equals against listeners that are still alive.
        if(!contains(listener)) {
            mClickListeners.add(new WeakReference<View.OnClickListener>(listener));
        }
    }

    private void notifyClickListeners(View v){
        for (WeakReference<View.OnClickListener> listener : mClickListeners) {
            View.OnClickListener li = listener.get();
            if(li!=null){
                li.onClick(v);
            }
        }
    }

    private boolean contains(View.OnClickListener listener) {

        for (WeakReference<View.OnClickListener> weak : mClickListeners) {

            if(listener.equals(weak.get())){
                return true;
            }
        }
        return false;

    }

    public void setDataList(List<BannerData> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void bind(SimpleDraweeView draweeView, String imgUrl) {
        // A null URL starts no request, so the view keeps its placeholder image.
        if(imgUrl != null) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).setOldController(draweeView.getController())
                    .setAutoPlayAnimations(true).build();
            draweeView.setController(controller);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // convertView is not reused; every call builds a new view with a placeholder image and
        // center-crop scaling.
        View view = convertView;
        // Example: with 3 banners, position 7 maps to index 1. This needs a non-empty list, which
        // getCount guarantees by returning 0 for an empty one.
        position = position % mDataList.size();
        final BannerData data = mDataList.get(position);
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder
                .newInstance(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setPlaceholderImage(R.drawable.default_banner_image);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        SimpleDraweeView draweeView = new SimpleDraweeView(mContext, hierarchy);
        bind(draweeView, data.imageurl);
        draweeView.setTag(data);
        draweeView.setOnClickListener(mListener);
        view = draweeView;
        return view;
    }

    @Override
    public int getCount() {
        // null or empty gives 0, one banner gives 1, and two or more give Integer.MAX_VALUE, so
        // the pager can scroll without end.
        int count = 1;
        if(mDataList != null && !mDataList.isEmpty()) {
            if(mDataList.size() != 1){
                count = Integer.MAX_VALUE;
            }
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public int getRealCount() {
        // The number of distinct banners, unlike the repeated count reported by getCount.
        return mDataList == null ? 0 : mDataList.size();
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views without a BannerData tag ignore the click.
            if(v.getTag() == null) {
                return;
            }
            final BannerData data = (BannerData) v.getTag();
            // Registered listeners run before navigation and logging.
            notifyClickListeners(v);
            if(data.action != null) {
                ActionRouter.navigate(mContext, data.action);
            }
            if (data.clientlog != null) {
                StatisticsLogger.logClickEvent(data.clientlog.getPagetype(), data.clientlog.getActiontype(),
                        new String[0]);
            }
        }
    };

    public void writeToStatistical(String key, boolean isExtendKey) {
        // Logs the event under this adapter as the object.
        StatisticsLogger.logObjectEvent(this, key, isExtendKey);
    }

}
