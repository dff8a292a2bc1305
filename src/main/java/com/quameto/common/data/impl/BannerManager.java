/*
 * Keeps banner data refreshed on a timer and passes each result to weakly held listeners. A
 * Handler message with what 1 drives each cycle: startUpdateData posts it at once, handleMessage
 * calls updateData, and the request callback posts the next one after the server's interval on
 * success or after 10 seconds otherwise. The flags canUpdate, requestFinished and adClosed, plus
 * bannerType, gate the cycle, so stopUpdate ends it by clearing canUpdate and pending messages.
 * Successful results reach listeners through the dataListener callback built in the constructor.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quameto.App;
import com.quameto.bean.banner.AllBannerData;
import com.quameto.bean.banner.Html5BannerData;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告横幅数据的定时更新
 * 
 */
public class BannerManager {
    /**
     * Used by updateData to reach DatabaseManager; the shared instance is built with
     * App.getInstance().
     */
    private Context context;
    /**
     * Checked first by updateData; the constructor and startUpdateData set it, stopUpdate clears
     * it, so after stopUpdate a cycle dies at its next message.
     */
    private boolean canUpdate = false;
    /**
     * Read only by startUpdateData; setting it does not cancel a cycle that is already running.
     */
    private boolean adClosed = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating this object,
     * so queued updates run on that thread; what 1 is the only code handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Drops any other queued refresh so two delayed messages cannot both trigger a
                    // request.
                    handler.removeMessages(1);
                    BannerManager.this.updateData();
                    break;
            }
        }
    };
    /**
     * Internal sink for request results that forwards each event to every listener still
     * reachable.
     */
    private DataLoader.ResultCallback<Html5BannerData> dataListener;
    /**
     * False while a request is in flight; updateData returns early then, so at most one request
     * runs at a time, and both success and failure paths reset it before scheduling.
     */
    private boolean requestFinished = true;
    /**
     * Only 0 lets updateData and startUpdateData proceed; assigned from computeBannerType.
     */
    private int bannerType;
    /**
     * Weak references let listeners be collected without removeListener; collected entries stay in
     * the list and are skipped on dispatch, so an owner must hold its listener strongly to keep
     * receiving results.
     */
    private ArrayList<WeakReference<DataLoader.ResultCallback<Html5BannerData>>> listeners;
    /**
     * Created eagerly at class initialization; getInstance returns this object, though the public
     * constructor allows separate instances.
     */
    private static volatile BannerManager instance = new BannerManager(App.getInstance());

    public BannerManager(Context context) {
        this.listeners = new ArrayList<>();
        this.context = context;
        // Starts enabled, so updateData can run even before startUpdateData is called.
        canUpdate = true;
        bannerType = computeBannerType();
        dataListener = new DataLoader.ResultCallback<Html5BannerData>() {

            @Override
            public void finishUpdate(Html5BannerData result) {
                dispatchFinish(result);
            }

            // Relays a text error to each listener whose reference is still live.
            @Override
            public void onError(String message) {
                for (WeakReference<DataLoader.ResultCallback<Html5BannerData>> listener : listeners) {
                    DataLoader.ResultCallback<Html5BannerData> backListener = listener.get();
                    if (backListener != null) {
                        backListener.onError(message);
                    }
                }
            }

            // Same relay as the String overload, passing the VolleyError unchanged.
            @Override
            public void onError(VolleyError volleyError) {
                for (WeakReference<DataLoader.ResultCallback<Html5BannerData>> listener : listeners) {
                    DataLoader.ResultCallback<Html5BannerData> backListener = listener.get();
                    if (backListener != null) {
                        backListener.onError(volleyError);
                    }
                }
            }

            // Called from finishUpdate to hand the parsed banner data to every live listener in
            // registration order.
            public void dispatchFinish(Html5BannerData result) {
                for (WeakReference<DataLoader.ResultCallback<Html5BannerData>> listener : listeners) {
                    DataLoader.ResultCallback<Html5BannerData> backListener = listener.get();
                    if (backListener != null) {
                        backListener.finishUpdate(result);
                    }
                }
            }
        };
    }

    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * Null is ignored, and a listener equal by equals to a live entry is not added twice.
     */
    public void addListener(DataLoader.ResultCallback<Html5BannerData> listener) {
        if (listener == null) {
            return;
        }
        // 判重
        for (WeakReference<DataLoader.ResultCallback<Html5BannerData>> l : listeners) {
            DataLoader.ResultCallback<Html5BannerData> backListener = l.get();
            if (backListener != null && backListener.equals(listener)) {
                return;
            }
        }
        WeakReference<DataLoader.ResultCallback<Html5BannerData>> listenerWeakReference = new WeakReference<>(listener);
        listeners.add(listenerWeakReference);
    }

    public void removeListener(DataLoader.ResultCallback<Html5BannerData> listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<DataLoader.ResultCallback<Html5BannerData>> l : listeners) {
            DataLoader.ResultCallback<Html5BannerData> backListener = l.get();
            if (backListener != null && backListener.equals(listener)) {
                // Returning right after remove matters: continuing the for-each over the modified
                // ArrayList would throw ConcurrentModificationException.
                listeners.remove(l);
                return;
            }
        }
    }
    /**
     * Starts one banner request only when updates are enabled, no request is in flight, and the
     * banner type is 0.
     */
    public void updateData() {
        if (!canUpdate) {
            Logger.debug("vincent", "updateData mCanUPdate false return");
            return;
        }
        if (!requestFinished) {
            Logger.debug("vincent", "updateData mRequestFinish false return");
            return;
        }
        if (bannerType != 0) {
            Logger.debug("vincent", "updateData not api banner return");
            return;
        }
        // Set before the request so a second call during it stops at the requestFinished guard.
        requestFinished = false;
        Logger.debug("vincent", "api updateData");
        // Clears a queued refresh because this request schedules its own follow-up on either
        // outcome.
        handler.removeMessages(1);
        DatabaseManager.getInstance(context).requestBanner(
                "practopbanad",
                new VolleyUtil.ResultCallback<AllBannerData>() {

                    @Override
                    public void onSuccess(AllBannerData result) {
                        handleBannerResult(result);
                    }

                    // The do-while(false) lets each failed check break to the shared retry path;
                    // success needs code 0, a non-null practopbanad and a non-empty data list.
                    public void handleBannerResult(AllBannerData downData) {
                        // Reset first so the message scheduled below can start the next request.
                        requestFinished = true;
                        boolean isSuccess = false;
                        do {
                            if (downData == null || downData.code != 0L) {
                                break;
                            }
                            if (downData.result == null || downData.result.practopbanad == null) {
                                break;
                            }
                            Html5BannerData data = downData.result.practopbanad;
                            data.savedTime = System.currentTimeMillis();
                            long interval = data.interval;
                            List<?> banners = data.data;
                            if (banners != null && banners.size() != 0) {
                                isSuccess = true;
                                // Multiplying by 1000 treats interval as seconds: interval 300
                                // gives 300000 ms before the next request, and interval 0
                                // re-requests at once.
                                handler.sendEmptyMessageDelayed(1, 1000 * interval);
                            }
                        } while (false);
                        if (!isSuccess) {
                            scheduleRetry();
                        } else {
                            // Reached only when isSuccess is true, so practopbanad is non-null
                            // here.
                            dataListener.finishUpdate(downData.result.practopbanad);
                        }
                    }

                    @Override
                    public void onFail(VolleyError volleyError) {
                        // Reset so the retry is not blocked by the in-flight guard.
                        requestFinished = true;
                        scheduleRetry();
                    }
                });
    }

    /**
     * Replaces any pending refresh with one 10000 ms away.
     */
    public void scheduleRetry() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10 * 1000);
    }

    public int getBannerType() {
        return bannerType;
    }

    /**
     * Does not start or stop a cycle; a nonzero type makes the next updateData return.
     */
    public void refreshBannerType() {
        bannerType = computeBannerType();
    }

    /**
     * Returns 0, the value the guards in updateData and startUpdateData require.
     */
    public int computeBannerType() {
        return 0;
    }

    /**
     * A request already in flight still completes and may queue a message, but updateData then
     * returns at the canUpdate guard, so the cycle ends.
     */
    public void stopUpdate() {
        canUpdate = false;
        handler.removeMessages(1);
    }

    /**
     * Re-enables updating and posts message 1 for an immediate updateData; if a request is in
     * flight that call returns, and the pending request's callback keeps the cycle going.
     */
    public void startUpdateData() {
        if (adClosed) {
            Logger.debug("vincent", "startUpdateData ad closed return");
            return;
        }
        if (bannerType != 0) {
            Logger.debug("vincent", "startUpdateData not api banner");
            return;
        }
        canUpdate = true;
        handler.sendEmptyMessage(1);
    }

    public void setAdClosed(boolean closed) {
        adClosed = closed;
    }

}
