/*
 * The discovery page contract: the view shows or hides two tool grids, shows news pages by
 * replacing or appending them, forwards flag changes and ends refreshes. The presenter starts
 * loading, loads more and reports tool clicks.
 */
package com.quameto.mvp.activitys.home.found;

import com.quameto.bean.AdDownloadItem;
import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.CarNewsBean;

import java.util.List;

public interface HomeFoundContract {

    interface View extends BaseView<Presenter> {
        void showCarInfoList(CarNewsBean carInfoList, boolean isRefresh);

        void showFirstTool(List<AdDownloadItem> firstToolList);

        void showSecTool(List<AdDownloadItem> secToolList);

        void hideFirstTool();

        void hideSecTool();

        void onFlagChanged(boolean isShow);

        void onRefreshComplete();
    }

    interface Presenter {

        void loadMore();

        void start();

        void reportToolClick(String source, AdDownloadItem item, int position);
    }
}
