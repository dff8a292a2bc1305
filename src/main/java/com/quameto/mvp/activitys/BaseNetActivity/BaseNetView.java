/*
 * Wraps a subclass's content view in a shared layout that also holds an animated loading view and
 * a tappable error page, and switches between the three through setState. Construction inflates
 * the layout and inserts the view returned by getContainer. When the error page is tapped, the
 * presenter that registered through setPresenter is asked to rerun its latest request.
 * setInterceptDisplay freezes whatever is showing. The content view must contain a view with id
 * inner_data_container, since that is the view that gets shown or hidden.
 */
package com.quameto.mvp.activitys.BaseNetActivity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

public abstract class BaseNetView implements BaseNetContract.View2 {
    private BaseNetContract.Presenter presenter;

    private FrameLayout containerLayout;
    private SimpleDraweeView loadingView;
    private View errorView;
    private SimpleDraweeView errorImageView;
    private View rootView;
    private Context context;

    /**
     * While true, setState returns at once and leaves the current display as it is.
     */
    private boolean interceptDisplay;

    public BaseNetView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 默认的初始化加载，错误widget
     */
    public void initViews() {
        rootView = View.inflate(context, R.layout.fragment_network_base, null);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.flyt_fragment_container);
        loadingView = (SimpleDraweeView) rootView.findViewById(R.id.loading_view_base_fragment);
        AbstractDraweeController controller1 = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(context, R.drawable.loading))
                .build();
        loadingView.setController(controller1);

        errorView = rootView.findViewById(R.id.ll_network_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is the one that registered through setPresenter; BaseNetPresenter's
                // constructor does that.
                presenter.requestData();
            }
        });

        errorImageView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_network_error);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(context, R.drawable.load_error_gif))
                .build();
        errorImageView.setController(controller);
        errorImageView.getHierarchy().setFadeDuration(0);

        // getContainer runs inside the constructor, so a subclass's implementation runs before
        // that subclass's own constructor body and field initializers.
        containerLayout.addView(getContainer());
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * 为 true 时 setState 不再切换显示状态，防止后续方法覆盖
     */
    @Override
    public void setInterceptDisplay(boolean value) {
        interceptDisplay = value;
    }

    @Override
    public void setState(int state) {
        if (interceptDisplay) {
            return;
        }
        switch (state) {
            case 0:
            case 1:
                // The early return above means interceptDisplay is false here, so states 0 and 1
                // always show the loading view and hide the inner container.
                loadingView.setVisibility(interceptDisplay ? View.GONE : View.VISIBLE);
                errorView.setVisibility(View.GONE);
                setInnerContainerVisible(interceptDisplay ? 1 : 0);
                break;
            case 2:
                setInnerContainerVisible(1);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                setInnerContainerVisible(0);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    public void setPresenter(BaseNetContract.Presenter presenter) {
        attachPresenter((BaseNetContract.Presenter) presenter);
    }

    public  void attachPresenter(BaseNetContract.Presenter presenter1){
        presenter = presenter1;
    }

    /**
     * 实现的类要就这个id的布局来执行
     */
    private void setInnerContainerVisible(int visible) {
        // The lookup runs on every call and searches the whole content view. A layout without this
        // id makes each of states 0 to 4 throw.
        View innerContainerView = containerLayout.findViewById(R.id.inner_data_container);
        if (innerContainerView == null) {
            throw new RuntimeException("你没有在布局中添加要隐藏和现实的container主布局");
        }
        // Only 1 shows the container; 0 or any other value hides it.
        if (visible == 1) {
            innerContainerView.setVisibility(View.VISIBLE);
        } else {
            innerContainerView.setVisibility(View.GONE);
        }
    }
}
