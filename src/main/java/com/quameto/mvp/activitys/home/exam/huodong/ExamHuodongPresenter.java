/*
 * Loads the exam page's activity list for a city, car type and subject, and passes it to the view.
 * It shows any cached copy first. It then sends a request and, on success, shows the fresh result
 * and writes it back to the cache. The context given at construction is used for the cache, the
 * URL and the request model.
 */
package com.quameto.mvp.activitys.home.exam.huodong;

import android.content.Context;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.App;
import com.quameto.bean.GetHuodongList;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.HuodongModel;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class ExamHuodongPresenter implements ExamHuodongContract.Presenter {

    private Context context;
    private ExamHuodongContract.View view;

    public ExamHuodongPresenter(Context context, ExamHuodongContract.View view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * The cache key holds neither city, car type nor subject, so the first content shown may come
     * from a call made with other values until the request succeeds.
     */
    public void loadHuodong(final String cityId, final int carType, final int kemuType) {
        try {
            GetHuodongList result = FileUtils.readObject(context, "huodong_json", GetHuodongList.class);
            if (result != null) {
                view.showContent(result);
            }
            BaseRequest request = new BaseRequest() {

                @Override
                public String getUrl() {
                    // The URL carries buildParams as its query, so the parameters go in the URL
                    // itself.
                    return VolleyUtil.buildUrl(CommonUtils2.getRichmanUrl(getPath(), ExamHuodongPresenter.this.context, false), buildParams());
                }

                @Override
                protected Map<String, String> buildParams() {
                    final Map<String, String> params = new HashMap<>();
                    final String channel = App.channel;
                    params.put("cityid", cityId);
                    params.put("channel", channel);
                    params.put("os", "android");
                    params.put("productid", "23");
                    params.put("packagename", ExamHuodongPresenter.this.context.getPackageName());
                    params.put("version", AppVersionHelper.getVersionName(ExamHuodongPresenter.this.context));
                    params.put("kemutype", String.valueOf(kemuType));
                    params.put("cartype", String.valueOf(carType));
                    params.put("type", "actentry");
                    // The current time makes each request URL different.
                    params.put("time", String.valueOf(System.currentTimeMillis()));
                    return params;
                }
            };
            request.setTailUrl("layout/act");

            // On success the view is updated before the cache is written; onError keeps whatever
            // the cache showed.
            ModelFactory.createModel(context, HuodongModel.class).load(request, new BaseNetPresenter.Callback<GetHuodongList>() {
                @Override
                public void onSuccess(GetHuodongList getHuodongList) {
                    view.showContent(getHuodongList);
                    FileUtils.writeObject(context, "huodong_json", getHuodongList);
                }

                @Override
                public void onError(String message) {
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown while reading the cache and setting up the request; the
            // callbacks run outside this try.
            e.printStackTrace();
        }
    }
}
