/*
 * Combines the tool download lists and the tools-page banners (slot 3) into one ToolBean. load
 * delivers a ToolBean built from the caches at once, then starts the tool-list load, the banner
 * load, or both, as chosen by the IntPair. Each finishUpdate from a sub-loader sets its flag. Once
 * both flags are true, the ToolBean is rebuilt from the caches and delivered again. Errors from
 * either sub-loader go straight to the caller.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.AdDownToolList;
import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.ToolBean;
import com.quameto.bean.banner.BannerData;
import com.quameto.common.data.AdDownToolLoader;
import com.quameto.common.data.BannerLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.ToolAdLoader;
import com.quameto.common.provider.AdDownToolLoaderProvider;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.common.request.IntPair;

import java.util.List;

public class ToolsRepository implements ToolAdLoader {
    private final Context context;
    private final BannerLoader bannerRepo;
    private final AdDownToolLoader adToolRepo;

    private boolean toolsLoaded;
    private boolean bannersLoaded;

    public ToolsRepository(Context context) {
        this.context = context;
        // The sub-loaders come from providers, and the results are always read back through their
        // cache getters rather than from the values passed to the callbacks.
        this.adToolRepo = AdDownToolLoaderProvider.get(this.context);
        this.bannerRepo = BannerLoaderProvider.get(this.context);
    }

    @Override
    public List<AdDownloadItem> getAdsByTag(String tag) {
        return adToolRepo.getAdsByTag(tag);
    }


    public ToolBean getToolBean() {
        ToolBean toolBean = new ToolBean();
        toolBean.setTools(adToolRepo.getAdDownToolList());
        // Slot 3 is the tools page banner in the banner loader.
        toolBean.setBanners(bannerRepo.getBanners(3));
        return toolBean;
    }

    @Override
    public void load(IntPair ids, final DataLoader.ResultCallback<ToolBean> callback) {
        deliverToolBean(callback);

        // The flags are instance fields reset by each load. A sub-loader calling finishUpdate more
        // than once, after both flags are true, causes another delivery each time.
        toolsLoaded = ids.first == -1;
        bannersLoaded = ids.second == -1;

        // A value of -1 skips that fetch. Its flag then starts true, so the second delivery waits
        // only for the fetch that runs.
        if (ids.first != -1) {
            adToolRepo.load(ids.first, new DataLoader.ResultCallback<AdDownToolList>() {
                @Override
                public void finishUpdate(AdDownToolList item) {
                    handleToolList(item);
                }

                public void handleToolList(AdDownToolList item) {
                    toolsLoaded = true;
                    deliverIfReady(callback);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onError(VolleyError error) {
                    callback.onError(error);
                }
            });
        }
        if (ids.second != -1) {
            bannerRepo.load(ids.second, new DataLoader.ResultCallback<List<BannerData>>() {
                @Override
                public void finishUpdate(List<BannerData> item) {
                    handleBanners(item);
                }

                public void handleBanners(List<BannerData> result) {
                    bannersLoaded = true;
                    deliverIfReady(callback);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
                @Override
                public void onError(VolleyError error) {
                    callback.onError(error);
                }
            });
        }
    }

    private void deliverToolBean(DataLoader.ResultCallback<ToolBean> callback) {
        // Each call to getToolBean builds a new ToolBean from the caches. A null banner list does
        // not count as empty here, so with tools null and banners null the condition is still true
        // and a ToolBean holding both nulls is delivered.
        if (getToolBean().getTools() != null || !isEmptyList(getToolBean().getBanners())) {
            callback.finishUpdate(getToolBean());
        }
    }

    /**
     * True only for a non-null list with no elements.
     */
    private boolean isEmptyList(List list) {
        return list != null && list.isEmpty();
    }

    private void deliverIfReady(DataLoader.ResultCallback<ToolBean> callback) {
        if (toolsLoaded && bannersLoaded) {
            deliverToolBean(callback);
        }
    }
}
