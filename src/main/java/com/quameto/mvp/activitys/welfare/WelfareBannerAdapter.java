/*
 * Pages a list of banner images in a ViewPager. One image view is built per banner up front, and
 * the same views are handed back as pages are created and destroyed. Each view carries its
 * BannerData as a tag, so one shared click listener logs the banner's 1-based position and opens
 * its action.
 */
package com.quameto.mvp.activitys.welfare;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.banner.BannerData;
import com.quameto.common.ActionRouter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class WelfareBannerAdapter extends PagerAdapter{
    private Context mContext;
    private List<BannerData> data;
    private ArrayList<View> viewList = new ArrayList<>();
    LayoutInflater mLayoutInflater;

    /**
     * Shared by every banner view; it reads the item from the tag that getView sets. It skips
     * logging when content is empty and skips routing when action is null.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                BannerData item = (BannerData) v.getTag();
                if (!TextUtils.isEmpty(item.content)) {
                    StatisticsLogger.logEventPair("Tab_ClickBanner", item.content);
                }
                if (item.action != null)
                    ActionRouter.handleAction(mContext, item.action);
            }
        }
    };

    public WelfareBannerAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    /**
     * Null or empty input keeps the previous banners. Otherwise every view is rebuilt before the
     * pager is told to refresh.
     */
    public void setData(List<BannerData> data) {
        if (data == null || data.isEmpty())
            return;
        this.data = data;
        inflateView();
        notifyDataSetChanged();
    }

    private void inflateView() {
        viewList.clear();
        for (int i=0 ; i<data.size() ; i ++) {
            viewList.add(getView(i));
        }
    }

    /**
     * Overwrites content with the 1-based position, so the third banner gets "3", which the click
     * listener logs as the banner label.
     */
    public View getView(int position) {
        BannerData bannerData = data.get(position);
        bannerData.content = String.valueOf(position + 1);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources()).build();
        hierarchy.setPlaceholderImage(R.drawable.default_banner_image);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        SimpleDraweeView draweeView = new SimpleDraweeView(mContext, hierarchy);
        bind(draweeView, bannerData.imageurl);
        draweeView.setTag(bannerData);
        draweeView.setOnClickListener(mListener);
        return draweeView;
    }

    /**
     * A null uri sets no controller, which leaves the placeholder image. Passing the view's
     * current controller as the old one lets Fresco reuse it for the new request.
     */
    public void bind(SimpleDraweeView draweeView, String uri) {
        if (uri != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page after notifyDataSetChanged,
     * so the views built in setData replace the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns the prebuilt view instead of creating one. destroyItem only detaches it, so it stays
     * in viewList for the next instantiate.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }
}
