/*
 * Builds the welfare tab once and keeps its views when the fragment's view is created again. The
 * data-bound layout is wrapped in a ScrollView inside a BaseNetView, whose data request comes back
 * to refresh(true). refresh() is the single reload path: it asks WelfarePresenterImpl to reload,
 * then fills the banner and the coin total itself. The WelfareView callbacks fill the specials,
 * products and sign-in panel. Resume, showing the tab, account changes and the overlay's request
 * all end in refresh(), and the loaded flag makes only the first of these a full load.
 * WelfareHandler shares the presenter and reports the closed reward dialog back through
 * onRefresh().
 */
package com.quameto.mvp.activitys.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.GetHuodongList;
import com.quameto.bean.api.ApiGetCoin;
import com.quameto.bean.banner.BannerData;
import com.quameto.common.ActionRouter;
import com.quameto.common.account.AccountManager;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetView;
import com.quameto.mvp.activitys.welfareaddress.WelfareAddrActivity;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.mvp.model.bean.ApiGiftReqList;
import com.quameto.mvp.model.bean.ApiWelfareProduct;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.FragmentHomeWelfareBinding;
import com.quameto.zgz.binding.ItemWelfareGiftBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare tab of the home screen: the coin header, the daily sign-in panel with its gifts, the
 * banner, three special activities and the credits-mall products. The data comes from
 * WelfarePresenterImpl; a loading/error overlay (BaseNetView) covers the page until the products
 * have answered. The page reloads on each return to the tab and after a login or logout.
 */
public class HomeWelfareFragment extends BaseFragment implements WelfareContract.WelfareView,
        SignDialog.SignDialogListener {

    /**
     * Slot number passed to BannerLoaderProvider to pick this tab's banners.
     */
    private static final int BANNER_WELFARE = 10;

    private Context mContext;
    private FragmentHomeWelfareBinding binding;
    private WelfarePresenterImpl presenter;
    private WelfareHandler handler;
    private BaseNetView stateView;
    private WelfareProductAdapter productAdapter;
    private GiftAdapter giftAdapter;
    private WelfareBannerAdapter bannerAdapter;
    private List<GetHuodongList.HuodongBean> specials;
    /**
     * False until the first refresh(). onResume and onHiddenChanged pass its negation, so the
     * first showing gets the loading overlay and later ones reload silently.
     */
    private boolean loaded;

    /**
     * Every account change reloads without the overlay, so the coin header and the sign-in panel
     * follow login and logout.
     */
    private final AccountManager.LoginListener loginListener = new AccountManager.LoginListener() {
        @Override
        public void onLogin() {
            refresh(false);
        }

        @Override
        public void onTokenExpired() {
            refresh(false);
        }

        @Override
        public void onLogout() {
            refresh(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registered in onCreate, before any view exists, so the listener can fire while presenter
        // and binding are still null; refresh() guards against that. onDestroy removes it again.
        AccountManager.getInstance(mContext).addListener(loginListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call. Later calls first detach the kept root from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (stateView == null) {
            binding = FragmentHomeWelfareBinding.inflate(inflater);
            final ScrollView scrollView = new ScrollView(mContext);
            scrollView.setId(R.id.inner_data_container);
            scrollView.addView(binding.getRoot());
            stateView = new BaseNetView(mContext) {
                @Override
                public View getContainer() {
                    return scrollView;
                }
            };
            // The presenter gets the state view as well as this fragment.
            presenter = new WelfarePresenterImpl(this, stateView, mContext);
            // The overlay's data request always asks for a full load.
            stateView.attachPresenter(new BaseNetContract.Presenter() {
                @Override
                public void requestData() {
                    refresh(true);
                }
            });
            handler = new WelfareHandler(mContext, presenter);
            // This fragment is the dialog listener, so closing the reward dialog ends in
            // onRefresh().
            handler.setListener(this);
            binding.setWelfareHandler(handler);
            initViews();
        } else if (stateView.getRootView().getParent() != null) {
            ((ViewGroup) stateView.getRootView().getParent()).removeView(stateView.getRootView());
        }
        return stateView.getRootView();
    }

    private void initViews() {
        productAdapter = new WelfareProductAdapter(mContext);
        binding.lvProduct.setAdapter(productAdapter);

        giftAdapter = new GiftAdapter();
        binding.welfareGift.rvGift.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.welfareGift.rvGift.setAdapter(giftAdapter);

        bannerAdapter = new WelfareBannerAdapter(mContext);
        binding.autoScroll.viewPager.setAdapter(bannerAdapter);

        View.OnClickListener specialClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped panel to its special: llSpecial1 is 0, llSpecial2 is 1, any
                // other 2. The size check ignores a panel the server sent no special for, e.g. the
                // third when only two came. The event key is one-based, so index 2 logs
                // "Tab_ClickSpecial3".
                int index = v == binding.llSpecial1 ? 0 : v == binding.llSpecial2 ? 1 : 2;
                if (specials != null && specials.size() > index && specials.get(index).getAction() != null) {
                    StatisticsLogger.logEventByKey("Tab_ClickSpecial" + (index + 1));
                    ActionRouter.handleAction(mContext, specials.get(index).getAction());
                }
            }
        };
        binding.llSpecial1.setOnClickListener(specialClick);
        binding.llSpecial2.setOnClickListener(specialClick);
        binding.llSpecial3.setOnClickListener(specialClick);

        // The fragment itself is the listener, and onClick tells the three views apart by
        // identity.
        binding.viewWelfareCoin.btnLogin.setOnClickListener(this);
        binding.viewWelfareCoin.rlTask.setOnClickListener(this);
        binding.viewWelfareCoin.rlRecord.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden with hide() still gets onResume, so a hidden tab is skipped here and
        // reloaded by onHiddenChanged once it is shown.
        if (!isHidden()) {
            refresh(!loaded);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility can change before onCreateView; with no binding there is nothing to stop or
        // reload.
        if (binding == null) {
            return;
        }
        // Hiding stops the banner and the marquee. Showing reloads, and loadBanner restarts the
        // banner scroll when there is more than one banner.
        if (hidden) {
            binding.autoScroll.viewPager.stopAutoScroll();
            stopMarquee();
        } else {
            refresh(!loaded);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            // Only the banner stops here; the next onResume reloads it and restarts the scroll.
            binding.autoScroll.viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        AccountManager.getInstance(mContext).removeListener(loginListener);
        super.onDestroy();
    }

    /**
     * Reloads everything; a full load shows the loading overlay first (the first load only).
     */
    private void refresh(boolean fullLoad) {
        // Null until onCreateView; the account listener can call in earlier.
        if (presenter == null) {
            return;
        }
        // Set before loading, so later refreshes are silent even if this load fails.
        loaded = true;
        presenter.refresh(fullLoad);
        loadBanner();
        loadCoins();
    }

    private void loadBanner() {
        List<BannerData> banners = BannerLoaderProvider.get(mContext).getBanners(BANNER_WELFARE);
        // A missing or empty banner list hides the whole banner frame.
        if (banners == null || banners.isEmpty()) {
            binding.flContainer.setVisibility(View.GONE);
            return;
        }
        binding.flContainer.setVisibility(View.VISIBLE);
        bannerAdapter.setData(banners);
        // The indicator and limitless paging get the real banner count; auto scroll starts only
        // with two or more banners.
        binding.autoScroll.indicator.setViewPager(binding.autoScroll.viewPager, banners.size());
        binding.autoScroll.viewPager.setLimitless(banners.size());
        if (banners.size() > 1) {
            binding.autoScroll.viewPager.startAutoScroll();
        }
    }

    /**
     * The header shows the login button while logged out, otherwise the user's coin total.
     */
    private void loadCoins() {
        AccountManager account = AccountManager.getInstance(mContext);
        if (!account.isLoggedIn()) {
            // Child 0 of vaState holds the login button, child 1 the coin total.
            binding.viewWelfareCoin.vaState.setDisplayedChild(0);
            return;
        }
        binding.viewWelfareCoin.vaState.setDisplayedChild(1);
        DatabaseManager.getInstance(mContext).requestCoins(account.getToken(), new VolleyUtil.ResultCallback<ApiGetCoin>() {
            @Override
            public void onSuccess(ApiGetCoin response) {
                // isAdded is checked because the answer can arrive after the fragment is detached,
                // when getString would throw. A failed or non-zero answer leaves the old total on
                // screen.
                if (response != null && response.getCode() == 0 && response.getResult() != null && isAdded()) {
                    binding.viewWelfareCoin.tvCoin.setText(getString(R.string.welfare_coin, response.getResult().getTotal()));
                }
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.viewWelfareCoin.btnLogin) {
            AccountManager.getInstance(mContext).openLoginActivity();
        } else if (v == binding.viewWelfareCoin.rlTask) {
            StatisticsLogger.logEventByKey("Tab_ClickTask");
            startActivity(new Intent(mContext, TaskListActivity.class));
        } else if (v == binding.viewWelfareCoin.rlRecord) {
            StatisticsLogger.logEventByKey("Tab_ClickRecord");
            startActivity(new Intent(mContext, SignActivity.class));
        }
    }

    @Override
    public void setPresenter(WelfareContract.WelfarePresenter presenter) {
    }

    @Override
    public void onSucessSpecial(List<GetHuodongList.HuodongBean> netSpecial) {
        // Kept for the special panels' click handler, which indexes into it.
        specials = netSpecial;
        binding.setHuodongList(netSpecial);
    }

    @Override
    public void onSuccessProduct(List<ApiWelfareProduct.WelfareProduct> list) {
        productAdapter.setProducts(list);
    }

    @Override
    public void onSuccessSign(ApiGiftList.Gift netSign) {
        // The handler gets the gift for its dialog, the panel binds it, the gift cards are
        // refilled and the notice marquee restarts.
        handler.setGift(netSign);
        binding.welfareGift.setGift(netSign);
        giftAdapter.setGoods(netSign.getGoods());
        onStartScroll();
    }

    @Override
    public void onSuccessSign(ApiGiftReqList.Gift netSign) {
        // The sign-in answer goes to the handler first, so the dialog it then shows has the reward
        // to display.
        handler.setReqGift(netSign);
        handler.show();
    }

    @Override
    public void onShowSign() {
        binding.welfareGift.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail() {
        // A failure hides the whole sign-in panel; onShowSign makes it visible again.
        binding.welfareGift.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void onStartScroll() {
        binding.welfareGift.marqueeInform.startScroll();
    }

    @Override
    public void onToastSign(String errorJsonStr) {
        // A null message falls back to the generic sign-in failure text.
        TipUtils.showToast(mContext, errorJsonStr != null ? errorJsonStr : getString(R.string.welfare_sign_failed));
    }

    @Override
    public void stopMarquee() {
        // Can be called before the view exists, so it checks binding first.
        if (binding != null) {
            binding.welfareGift.marqueeInform.stopScroll();
        }
    }

    /**
     * The reward dialog was closed: the sign-in panel and the coin total are read again.
     */
    @Override
    public void onRefresh() {
        // Only the sign-in panel and the coin total reload; products, specials and banner stay as
        // they are.
        presenter.loadSign();
        loadCoins();
    }

    /**
     * The gifts of the sign-in panel, one card each; a complete gift offers the exchange, which
     * opens the delivery address form.
     */
    private class GiftAdapter extends RecyclerView.Adapter<GiftHolder> {
        private final List<ApiGiftList.GoodsListEntity> goods = new ArrayList<>();

        void setGoods(List<ApiGiftList.GoodsListEntity> list) {
            // The gifts are copied into the adapter's own list; null leaves it empty.
            goods.clear();
            if (list != null) {
                goods.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftHolder(ItemWelfareGiftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(GiftHolder holder, int position) {
            final ApiGiftList.GoodsListEntity item = goods.get(position);
            holder.binding.setGoods(item);
            holder.binding.executePendingBindings();
            // The listener is set on every bind because holders are reused; it captures this
            // position's item.
            holder.binding.exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exchanging needs a login; a logged-out tap opens the login screen instead.
                    if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                        AccountManager.getInstance(mContext).openLoginActivity();
                        return;
                    }
                    StatisticsLogger.logEventByKey("Tab_ClickExchange");
                    Intent intent = new Intent(mContext, WelfareAddrActivity.class);
                    // The address form receives the gift's goodsid and its acquired flag.
                    intent.putExtra("goodsid", item.getGoodsid());
                    intent.putExtra("acquired", item.isAcquired());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        final ItemWelfareGiftBinding binding;

        GiftHolder(ItemWelfareGiftBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
