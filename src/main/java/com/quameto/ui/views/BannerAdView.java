package com.quameto.ui.views;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.banner.Html5BannerData;
import com.quameto.bean.banner.HtmlData;
import com.quameto.common.ActionRouter;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.impl.BannerManager;

/**
 * The ad banner of the practice page. It listens to BannerManager (practopbanad) and shows the
 * image of the first banner entry, kept at the given width:height ratio; a tap routes the entry's
 * action. It stays hidden until a banner arrives. With autoUpdate it starts BannerManager's update
 * cycle itself.
 */
public class BannerAdView extends FrameLayout implements DataLoader.ResultCallback<Html5BannerData> {

    private final Activity activity;
    private final SimpleDraweeView imageView;
    private HtmlData current;

    public BannerAdView(Activity activity, boolean autoUpdate, int ratioHeight, int ratioWidth) {
        super(activity);
        this.activity = activity;
        imageView = new SimpleDraweeView(activity);
        imageView.setAspectRatio(ratioWidth / (float) ratioHeight);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current != null && current.action != null) {
                    ActionRouter.route(BannerAdView.this.activity, current.action);
                }
            }
        });
        BannerManager.getInstance().addListener(this);
        if (autoUpdate) {
            BannerManager.getInstance().startUpdateData();
        }
    }

    @Override
    public void finishUpdate(Html5BannerData result) {
        if (result == null || result.data == null || result.data.isEmpty()) {
            return;
        }
        current = result.data.get(0);
        if (!TextUtils.isEmpty(current.imageurl)) {
            imageView.setImageURI(Uri.parse(current.imageurl));
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onError(String error) {
    }
}
