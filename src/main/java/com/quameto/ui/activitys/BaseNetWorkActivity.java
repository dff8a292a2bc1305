/*
 * Wraps a subclass layout in a shared frame that holds an animated loading view and a tappable
 * error view, and switches between them as the network controller reports state. afterOnCreate
 * builds the NetWorkController from the subclass's getNetWorkModel and registers this activity as
 * its receiver. Only then does it call initViews, so a subclass may start a load from there.
 * Loading states show the spinner, the loaded state shows the subclass's inner_data_container, and
 * failure states show the error view, whose click reloads through the same controller.
 */
package com.quameto.ui.activitys;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.common.CommonUtils2;
import com.quameto.common.DataReceiver;
import com.quameto.common.NetWorkController;
import com.quameto.common.data.DataLoader;
import com.quameto.zgz.R;

public abstract class BaseNetWorkActivity<T, P> extends BaseActivity implements DataReceiver<T> {
    private NetWorkController<T, P> mNetWorkController;
    private View loaded_error_view;
    private FrameLayout loaded_data_container;
    private SimpleDraweeView loading_view;
    private boolean bOnInterceptDisplay = false;
    private SimpleDraweeView mNetWorkErrorGif;
    DraweeController mDraweeController;
    @Override
    protected void afterOnCreate() {
        mNetWorkController = new NetWorkController<>(this, getNetWorkModel());
        mNetWorkController.setDataReceiver(this);
        initViews();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layoutResId passed in is not set directly. The base frame is set instead, and the
        // subclass layout is inflated into flyt_fragment_container at the end, after the loading
        // and error views are wired.
        super.setContentView(R.layout.fragment_network_base);
        loaded_data_container = (FrameLayout)findViewById(R.id.flyt_fragment_container);
        loading_view = (SimpleDraweeView)findViewById(R.id.loading_view_base_fragment);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading))
                    .build();
            loading_view.setController(controller);
        loaded_error_view = findViewById(R.id.ll_network_error);
        loaded_error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the same controller that made the first load.
                mNetWorkController.loadData();
            }
        });
        mNetWorkErrorGif  = (SimpleDraweeView)findViewById(R.id.sdv_network_error);
        mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(mContext, R.drawable.load_error_gif))
                .build();
        mNetWorkErrorGif.setController(mDraweeController);
        View.inflate(this, layoutResId, loaded_data_container);
    }
    protected abstract void initViews();
    protected abstract DataLoader<T, P> getNetWorkModel();
    /**
     * Hands the params to the controller, which loads with them (the first load of the screens
     * that call it).
     */
    protected void updateData(P params) {mNetWorkController.setParams(params);
    }
    /**
     * Stores the params and then starts a load explicitly, rather than leaving the load to the
     * controller as updateData does.
     */
    protected void setParamsAndUpdateData(P params) {
        mNetWorkController.storeParams(params);
        mNetWorkController.loadData();
    }
    @Override
    public void onStateChange(int state) {
        // States 0 and 1 are treated as loading, 2 as loaded, and 3 and 4 as failed; any other
        // value leaves every view as it was.
        switch (state) {
            // loading
            case 0:
            case 1:
                // With bOnInterceptDisplay set, a reload keeps the current content on screen and
                // shows no spinner; otherwise the spinner replaces the content.
                loading_view.setVisibility(bOnInterceptDisplay ? View.GONE : View.VISIBLE);
                loaded_error_view.setVisibility(View.GONE);
                showAndHideContainer(bOnInterceptDisplay ?  1 : 0);
                break;
            // loaded
            case 2:
                showAndHideContainer(1);
                loading_view.setVisibility(View.GONE);
                loaded_error_view.setVisibility(View.GONE);
                break;
            // failed
            case 3:
            case 4:
                showAndHideContainer(0);
                loading_view.setVisibility(View.GONE);
                loaded_error_view.setVisibility(View.VISIBLE);
                break;
        }
    }
    protected void setOnInterceptDisplay(boolean bOnInterceptDisplay) {
        this.bOnInterceptDisplay = bOnInterceptDisplay;
    }

    protected View GetRootView() {
        return this.loaded_data_container;
    }

    /**
     * Looks up inner_data_container inside the subclass layout on every call and throws a
     * RuntimeException if the layout lacks it. A value of 1 shows the container and any other
     * value hides it.
     */
    private void showAndHideContainer(int visibilityState) {
        View view = this.loaded_data_container.findViewById(R.id.inner_data_container);
        if (view == null)
            throw new RuntimeException("你没有在布局中添加要隐藏和现实的container主布局");
        if (visibilityState == 1)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

}
