/*
 * Shows either a plain scrolling banner (mode 0) or a mixed-ad pager (mode 1) inside a view from
 * inflateBanner or inflateMixBanner, one of which must run before any load or show. Plain banners
 * come synchronously from BannerLoaderProvider by position. Mixed ads are requested by URL through
 * ApiRequests, and each success or failure posts message 0 to a Handler that reloads the same URL
 * after the interval. onResume and onPause start and stop scrolling, cancel pending reloads and
 * record the pause time, so a reload after resuming only waits out what is left of the interval.
 * The resumed flag, interval, lastPauseTime and firstLoad are shared between these callbacks and
 * the Handler.
 */
package com.quameto.mvp.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.banner.MixedAdBean;
import com.quameto.common.CommonUtils;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.db.impl.ApiRequests;
import com.quameto.mvp.adapter.ComMixAdAdapter;
import com.quameto.ui.adatpers.ScollBannerAdapter;
import com.quameto.ui.views.ScollBanner;
import com.quameto.ui.views.autoscroll.AutoScrollIndicator;
import com.quameto.ui.views.autoscroll.AutoScrollViewPager;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 加载并显示广告, 负责广告的自动轮播和定时刷新.
 * 显示方式由构造函数传入的bannerMode决定.
 */

public class BannerView {

    /**
     * Set by whichever inflate method ran last; the show and hide methods only toggle its
     * visibility.
     */
    private View rootView;

    private ComMixAdAdapter mixAdapter;

    /** url of the mixed ad request */
    private String url;

    /**
     * Created with no data; showBanner fills it.
     */
    private ScollBannerAdapter bannerAdapter;

    /**
     * The forwarder in inflateMixBanner reads this at click time, so it may be set before or after
     * inflating; while null, clicks are dropped.
     */
    private MixAdClickListener clickListener;

    /** 轮播控件 */
    private ScollBanner banner;

    /**
     * Wall-clock milliseconds of the last onPause, used by onResume to measure time away.
     */
    private long lastPauseTime = 0;

    /**
     * Seconds between mixed-ad reloads; 0 until the first result, then the server value or the
     * 30-second fallback.
     */
    private long interval = 0;

    /** 当前banner的刷新机制，由构造函数传参传入: 1为混合广告(自动轮播并定时刷新)，0为普通轮播banner */
    private int mode = -1;

    /** 标记是否位于前台显示 */
    private boolean resumed = false;
    /** 广告刷新的默认间隔(秒) */
    private final int refreshSeconds = 30;

    /**轮播控件**/
    private AutoScrollViewPager mixViewPager;
    private LinearLayout indicatorLayout;
    private AutoScrollIndicator indicator;

    /** 第一次加载标识 */
    private boolean firstLoad = true;
    private Context context;

    /**
     * Any mode other than 0 or 1 makes onResume and onPause do nothing beyond updating resumed and
     * lastPauseTime.
     */
    public BannerView(Context context, int bannerMode) {
        this.context = context;
        this.mode = bannerMode;
    }

    /**
     * Layout params go to the banner inside the root, not to the root; null keeps the layout's
     * own.
     */
    public View inflateBanner(FrameLayout.LayoutParams params) {
        rootView = LayoutInflater.from(context).inflate(R.layout.public_ad_banner, null);
        banner = (ScollBanner) rootView.findViewById(R.id.public_banner);
        if (params != null) {
            banner.setLayoutParams(params);
        }
        bannerAdapter = new ScollBannerAdapter(context, null);
        banner.setAdapter(bannerAdapter);
        return rootView;
    }

    public View inflateMixBanner(RelativeLayout.LayoutParams params) {
        rootView = LayoutInflater.from(context).inflate(R.layout.public_ad_mix_banner, null);
        mixViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.asvp_mix_banner);
        RelativeLayout banerRoot = (RelativeLayout) rootView.findViewById(R.id.rl_mix_banner);
        if (params != null) {
            banerRoot.setLayoutParams(params);
        }
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_mix_indicator);
        indicator = new AutoScrollIndicator(mixViewPager);
        mixAdapter = new ComMixAdAdapter(context);
        // Forwards every adapter click unchanged to whatever clickListener holds at that moment.
        mixAdapter.setOnMixAdClickListener(new MixAdClickListener() {
            @Override
            public void onAdClick(int type, String responseId, boolean interruptAnimation) {
                if (clickListener != null) {
                    clickListener.onAdClick(type, responseId, interruptAnimation);
                }
            }
        });
        mixViewPager.setAdapter(mixAdapter);
        return rootView;
    }

    public void setClickListener(MixAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void showBanner(List<BannerData> items) {
        rootView.setVisibility(View.VISIBLE);
        bannerAdapter.setDataList(items);
        banner.refresh();
    }

    private void showMixAd(List<MixedAdBean.ResultEntity.DataEntity> items) {
        rootView.setVisibility(View.VISIBLE);
        mixAdapter.setData(items);
        if (mixAdapter.getRealCount() > 1) {
            // Starts at a multiple of the ad count, e.g. 3 ads give item 3000.
            mixViewPager.setCurrentItem(mixAdapter.getRealCount() * 1000);
            indicator.setupDots(context, mixAdapter.getRealCount(), R.drawable.sel_indicator, indicatorLayout);
            indicatorLayout.setVisibility(View.VISIBLE);
            indicator.startAutoScrollDelayed(3000);
        } else {
            // With one ad or none, no dots are shown and auto scroll is not started here.
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void hideBanner() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * resumes the auto scroll and the timed refresh of the ad.
     */
    public void onResume() {
        resumed = true;
        if (mode == 1) {
            // interval is only positive after a load has finished, so resuming before that
            // schedules nothing.
            if (interval > 0) {
                mixViewPager.startAutoScroll(3000);
                // Example: interval 30, paused 12 s ago, gives 18 s, so the reload is posted for
                // 18000 ms; away 45 s gives 0 and an immediate reload.
                handler.sendEmptyMessageDelayed(0, remainingSeconds(lastPauseTime, interval) * 1000);
            }
        } else if (mode == 0) {
            banner.startScroll();
        }
    }

    /** seconds left of timeLimit since lastTime, never negative */
    private long remainingSeconds(long lastTime, long timeLimit) {
        long current = System.currentTimeMillis();
        // Integer division drops the fraction, so 12.9 s away counts as 12.
        long div = (current - lastTime) / 1000;
        return timeLimit < div ? 0 : timeLimit - div;
    }

    public void onPause() {
        resumed = false;
        lastPauseTime = System.currentTimeMillis();
        if (mode == 1) {
            mixViewPager.stopAutoScroll();
            // Cancels the pending reload; onResume posts a new one.
            handler.removeMessages(0);
        } else if (mode == 0) {
            banner.stopScroll();
        }
    }

    /**
     * loads the banners of the given position and shows them, or hides the view if there are none.
     * @param position
     */
    public void loadBanner(int position) {
        List<BannerData> adList = BannerLoaderProvider.get(App.getInstance()).getBanners(position);
        // Null or empty hides the whole root view.
        if (adList == null || adList.size() == 0) {
            hideBanner();
            return;
        }
        showBanner(adList);
    }

    public void loadMixAd(String url) {
        this.url = url;
        // Clears any queued reload so at most one is pending after this request's callback posts
        // the next.
        handler.removeMessages(0);
        final ApiRequests dbManager = DatabaseManager.getInstance(context);
        dbManager.requestMixedAd(this.url, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object t) {
                handleMixAd((MixedAdBean) t);
            }

            @Override
            public void onFail(VolleyError error) {
                scheduleRefresh();
            }

            public void handleMixAd(MixedAdBean entity) {
                // A null body, result or empty data list is treated like a failure.
                if (entity == null || entity.getResult() == null || CommonUtils.isEmptyObject(entity.getResult().getData())) {
                    scheduleRefresh();
                } else {
                    showMixAd(entity.getResult().getData());
                    // Cleared here too, so later failures never replace shown ads with the empty
                    // view.
                    firstLoad = false;
                    interval = entity.getResult().getInterval();
                    handler.sendEmptyMessageDelayed(0, interval * 1000);
                }
            }
        });
    }

    /**
     * Keeps the last positive interval, else 30 s, and posts the next reload.
     */
    private void scheduleRefresh() {
        if (firstLoad) {
            firstLoad = false;
            // Only on the first failure: shows the root with no data so the indicator is hidden.
            showMixAd(null);
        }
        interval = interval > 0 ? interval : refreshSeconds;
        handler.sendEmptyMessageDelayed(0, interval * 1000);
    }

    /**
     * Created without a Looper, so it uses the looper of the thread constructing BannerView;
     * message 0 is the only reload token.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reload firing while paused is dropped without rescheduling; onResume posts a fresh
            // one.
            if (resumed) {
                loadMixAd(url);
            }
        }
    };
}
