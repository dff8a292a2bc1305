package com.quameto.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.common.DataReceiver;
import com.quameto.common.NetWorkController;
import com.quameto.common.data.DataLoader;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.FragmentNetworkBaseBinding;

/**
 * Fragment twin of BaseNetWorkActivity: the subclass view sits in a shared frame with a loading
 * animation and a tap-to-retry error view, and the states reported by the NetWorkController switch
 * between them and the content. Subclasses start loads themselves with updateData.
 */
public abstract class BaseNetWorkFragment<T, P> extends BaseFragment implements DataReceiver<T> {
    private NetWorkController<T, P> mNetWorkController;
    private FrameLayout loaded_data_container;
    private View loaded_error_view;
    private SimpleDraweeView loading_view;
    private View mChildRootView;
    private boolean bOnInterceptDisplay = false;
    private int mCurrentLoadStatus = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mNetWorkController == null) {
            mNetWorkController = new NetWorkController<>(this, getNetWorkModel(getActivity()));
        }
        mChildRootView = null;
        FragmentNetworkBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_network_base, container, false);
        View root = binding.getRoot();
        loaded_data_container = binding.flFragmentContainer;
        loading_view = binding.loadingView;
        loading_view.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(UriUtil.getUriForResourceId(R.drawable.loading))
                .build());
        loaded_error_view = binding.llNetworkError;
        loaded_error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the request with the params the controller already holds.
                mNetWorkController.loadData();
            }
        });
        SimpleDraweeView errorGif = binding.sdvNetworkError;
        errorGif.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(UriUtil.getUriForResourceId(R.drawable.load_error_gif))
                .build());
        // The subclass may start a load while building its view; the state it reports is shown
        // once the view is in the frame.
        View child = getChildRootView(inflater);
        loaded_data_container.addView(child);
        mChildRootView = child;
        setLoadStatus(mCurrentLoadStatus);
        return root;
    }

    protected abstract View getChildRootView(LayoutInflater inflater);

    protected abstract DataLoader<T, P> getNetWorkModel(Context context);

    /**
     * The params of a request started by updateData().
     */
    protected abstract P getParams();

    /**
     * Loads with the params from getParams().
     */
    protected void updateData() {
        updateData(getParams());
    }

    protected void updateData(P params) {
        mNetWorkController.setParams(params);
    }

    @Override
    public void onStateChange(int state) {
        mCurrentLoadStatus = state;
        if (!interceptDisplay()) {
            setLoadStatus(state);
        }
    }

    /**
     * Return true to leave the display as it is for the state just reported (see
     * getCurrentLoadStatus()).
     */
    protected boolean interceptDisplay() {
        return false;
    }

    protected int getCurrentLoadStatus() {
        return mCurrentLoadStatus;
    }

    /**
     * Shows the views for a state: 0 and 1 loading, 2 loaded, 3 and 4 failed. Other values change
     * nothing.
     */
    protected void setLoadStatus(int status) {
        if (mChildRootView == null) {
            return;
        }
        switch (status) {
            case 0:
            case 1:
                // With interception on, loading keeps the current content visible and shows no
                // spinner.
                loading_view.setVisibility(bOnInterceptDisplay ? View.GONE : View.VISIBLE);
                loaded_error_view.setVisibility(View.GONE);
                mChildRootView.setVisibility(bOnInterceptDisplay ? View.VISIBLE : View.GONE);
                break;
            case 2:
                mChildRootView.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
                loaded_error_view.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                mChildRootView.setVisibility(View.GONE);
                loading_view.setVisibility(View.GONE);
                loaded_error_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void setOnInterceptDisplay(boolean bOnInterceptDisplay) {
        this.bOnInterceptDisplay = bOnInterceptDisplay;
    }
}
