/*
 * Feeds the home "found" screen with two tool sections and a paged car news list. start first
 * draws what is already stored: tool ads by tag and the cached "car_news" page. It then asks for
 * the first news page and reloads the tool ads, redrawing both sections when that load finishes.
 * lastInfoId is the news paging cursor shared by loadMore and its callback; 0 means the first
 * page, and only that page is written to the cache. Clicking a tool clears its tip flag in memory
 * and in the stored "tools_json" list, then redraws its section and reports to the view.
 */
package com.quameto.mvp.activitys.home.found;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.AdDownToolList;
import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.ToolBean;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.ToolAdLoader;
import com.quameto.common.provider.ToolAdLoaderProvider;
import com.quameto.common.request.IntPair;
import com.quameto.mvp.model.CarNewsModel;
import com.quameto.mvp.model.bean.CarNewsBean;

import java.util.List;

public class FoundPresenter implements HomeFoundContract.Presenter {

    private HomeFoundContract.View view;
    private ToolAdLoader dataStore;
    /**
     * Paging cursor for loadMore. 0 requests the first page; after that it holds the last id
     * returned by the previous page.
     */
    private long lastInfoId = 0;

    public FoundPresenter(HomeFoundContract.View view) {
        this.view = view;
        dataStore = ToolAdLoaderProvider.get(App.getInstance());
    }

    @Override
    public void start() {
        // Cached data is drawn before either network request starts, so the screen is filled while
        // they run.
        refreshFirstTools();
        refreshSecondTools();
        showCachedCarNews();
        loadMore();
        fetchTools();
    }

    /**
     * Shows the first tool section when the loader has ads tagged "tools_first" and hides it
     * otherwise. It is reused after loading and after a click to redraw.
     */
    private void refreshFirstTools() {
        List<AdDownloadItem> longList = dataStore.getAdsByTag("tools_first");
        if (CommonUtils.isEmptyObject(longList)) {
            view.hideFirstTool();
        } else {
            view.showFirstTool(longList);
        }
    }

    private void refreshSecondTools() {
        List<AdDownloadItem> longList = dataStore.getAdsByTag("tools_second");
        if (CommonUtils.isEmptyObject(longList)) {
            view.hideSecTool();
        } else {
            view.showSecTool(longList);
        }
    }

    private void showCachedCarNews() {
        // The cached page is passed to the view with true; fresh pages are passed with false.
        CarNewsBean bean = (CarNewsBean) FileUtils.readObject(App.getInstance(), "car_news", CarNewsBean.class);
        if (bean != null)
            view.showCarInfoList(bean, true);
    }

    private void fetchTools() {
        // On success both sections are redrawn from the loader. Both error callbacks are empty, so
        // a failed load keeps whatever the cache showed.
        dataStore.load(new IntPair(0,3), new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object obj) {
                onToolsLoaded((ToolBean) obj);
            }

            public void onToolsLoaded(ToolBean data) {
                refreshFirstTools();
                refreshSecondTools();
            }

            @Override
            public void onError(VolleyError err) {

            }

            @Override
            public void onError(String err) {

            }
        });
    }

    @Override
    public void loadMore() {
        new CarNewsModel().load(lastInfoId, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object obj) {
                onCarNewsLoaded((CarNewsBean) obj);
            }

            public void onCarNewsLoaded(CarNewsBean bean) {
                if (bean == null) {
                    view.onRefreshComplete();
                } else {
                    // Only a non-empty first page is cached, so later pages never overwrite the
                    // "car_news" copy.
                    if (lastInfoId == 0 && !CommonUtils.isEmptyObject(bean.getCarInfoList()))
                        FileUtils.writeObject(App.getInstance(), "car_news", bean);
                    // The cursor moves before the view is updated. For example, if the first page
                    // returns last id 57, the next loadMore asks from 57.
                    lastInfoId = bean.getLastInfoId();
                    view.showCarInfoList(bean, false);
                }
            }

            @Override
            public void onError(String err) {
                view.onRefreshComplete();
            }

            @Override
            public void onError(VolleyError err) {
                view.onRefreshComplete();
            }
        });
    }

    @Override
    public void reportToolClick(String tag, AdDownloadItem ad, int position) {
        //tag:tools_first 首页中工具模块的第一块数据、tools_second首页中工具模块第二块数据
        //position:第几个广告，从0开始 ad：点出来的广告项

        if (ad == null || ad.getTips() == null) {
            return;
        }
        String newflag1 = ad.getTips().getNewflag1();
        String redpoint1 = ad.getTips().getRedpoint1();
        // With neither flag set there is nothing to clear, so nothing is stored, redrawn or
        // reported.
        if (newflag1 == null && redpoint1 == null) {
            return;
        }

        //保存状态，去掉小红点
        if (newflag1 != null && newflag1.equals("true")) {
            ad.getTips().setNewflag1(null);
        } else if (redpoint1 != null && redpoint1.equals("true")) {
            ad.getTips().setRedpoint1(null);
        }
        clearTipFlag(tag, position);
        //通知赋值

        switch (tag) {
            case "tools_first":
                refreshFirstTools();
                break;
            case "tools_second":
                refreshSecondTools();
                break;
        }


        //通知外层更新更多工具上矩形
        view.onFlagChanged(hasNewFlag());
    }

    /**
     * Rereads "tools_json" after clearTipFlag has written it, so the value given to onFlagChanged
     * includes this click. It returns the result of CommonUtils2.hasNoNewFlag unchanged.
     */
    private boolean hasNewFlag() {
        AdDownToolList follow = (AdDownToolList) FileUtils.readObject(App.getInstance(), "tools_json", AdDownToolList.class);
        return CommonUtils2.hasNoNewFlag(follow);
    }

    /**
     * Returns without writing if the stored list or its busybox part is missing. An unknown key or
     * an out-of-range position, such as 5 in a 3-item list, leaves every entry untouched, but the
     * file is still written back.
     */
    private void clearTipFlag(String key, int position) {
        AdDownToolList adDownToolList = (AdDownToolList) FileUtils.readObject(App.getInstance(), "tools_json", AdDownToolList.class);
        if (adDownToolList == null || adDownToolList.getBusybox() == null)
            return;
        List<AdDownloadItem> tools = null;
        switch (key) {
            case "tools_first":
                tools = adDownToolList.getBusybox().getData().getFirst();
                break;
            case "tools_second":
                tools = adDownToolList.getBusybox().getData().getSecond();
                break;
        }
        if (tools != null && tools.size() > position && tools.get(position).getTips() != null) {
            tools.get(position).getTips().setNewflag1(null);
            tools.get(position).getTips().setRedpoint1(null);
        }

        FileUtils.writeObject(App.getInstance(), "tools_json", adDownToolList);
    }

}
