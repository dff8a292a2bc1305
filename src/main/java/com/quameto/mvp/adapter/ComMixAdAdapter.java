package com.quameto.mvp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.banner.MixedAdBean;
import com.quameto.common.ActionRouter;
import com.quameto.mvp.banner.MixAdClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a mixed ad slot (own pages and advertisers' ads), one picture each. With two or more
 * ads the pager seems endless: it reports many pages and maps each back onto the real list, so
 * the slot can start in the middle and scroll both ways. A tap opens the ad's action and tells the
 * click listener (position, ad name, whether it is an advertiser's ad).
 */
public class ComMixAdAdapter extends PagerAdapter {

    private static final int LOOP_PAGES = 100000;

    private final Context context;
    private final List<MixedAdBean.ResultEntity.DataEntity> data = new ArrayList<>();
    private MixAdClickListener clickListener;

    public ComMixAdAdapter(Context context) {
        this.context = context;
    }

    public void setOnMixAdClickListener(MixAdClickListener listener) {
        this.clickListener = listener;
    }

    /** A null list empties the slot. */
    public void setData(List<MixedAdBean.ResultEntity.DataEntity> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The number of distinct ads. */
    public int getRealCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? data.size() * LOOP_PAGES : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = position % data.size();
        final MixedAdBean.ResultEntity.DataEntity item = data.get(realPosition);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        SimpleDraweeView view = new SimpleDraweeView(context, hierarchy);
        if (item.getImageurl() != null) {
            view.setImageURI(Uri.parse(item.getImageurl()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdClick(realPosition, item.getName(), item.isAd());
                }
                if (item.getAction() != null) {
                    ActionRouter.route(context, item.getAction());
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
