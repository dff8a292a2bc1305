/*
 * Builds each ViewPager page on demand from the shared items list. instantiateItem inflates a
 * page, fills in image, title and description, and adds it to the container. It returns the view
 * itself as the page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BiaozhiGridItem;
import com.quameto.zgz.R;

import java.util.List;

/**
 * One page per traffic sign: its image, name and meaning.
 */
public class BiaozhiDetailPageAdapter extends PagerAdapter {

    private final Context context;
    private final List<BiaozhiGridItem> items;

    public BiaozhiDetailPageAdapter(Context context, List<BiaozhiGridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never called with a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_biaozhi_detail, container, false);
        BiaozhiGridItem item = items.get(position);
        SimpleDraweeView image = (SimpleDraweeView) page.findViewById(R.id.sdv_biaozhi_detail);
        // With an empty URL no image is set, and the view keeps whatever its layout defines.
        if (!TextUtils.isEmpty(item.getImageurl())) {
            image.setImageURI(Uri.parse(item.getImageurl()));
        }
        ((TextView) page.findViewById(R.id.tv_biaozhi_detail_title)).setText(item.getTitle());
        ((TextView) page.findViewById(R.id.tv_biaozhi_detail_desc)).setText(item.getDesc());
        // PagerAdapter leaves adding the page to the adapter; without this the pager would have
        // nothing to show for this position.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
