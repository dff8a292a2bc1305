/*
 * Shows one image, taken from the "imguri" intent extra, in a zoomable drawee view and closes the
 * screen when the image is tapped; finish is overridden so that this close uses a fade transition.
 */
package com.quameto.ui.activitys.exercise;

import android.net.Uri;
import android.view.View;

import com.quameto.BaseActivity;
import com.quameto.ui.views.photodraweeview.OnViewTapListener;
import com.quameto.ui.views.photodraweeview.PhotoDraweeView;
import com.quameto.zgz.R;

public class ExericesImageActivity extends BaseActivity {

    PhotoDraweeView mDraweeView;

    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void afterOnCreate() {
        mDraweeView = (PhotoDraweeView) findViewById(R.id.imgImage);
        Uri uri = Uri.parse(getIntent().getStringExtra("imguri"));
        mDraweeView.setImageURI(uri);
        mDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.exerices_image;
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to come right after super.finish() to replace the default
        // close animation with the fade-in and fade-out pair.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
