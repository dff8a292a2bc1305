/*
 * Serves the direct-exam screen with two tasks. isCityReservable reads the bundled city list and
 * checks it against the saved city id. loadArticles runs a news-list request through
 * BaseNetPresenter.execute and passes each page to the view with a has-more flag. The constructor
 * registers itself with the view through setPresenter.
 */
package com.quameto.mvp.activitys.selfexam;

import android.content.Context;

import com.quameto.bean.DriverNewsContent;
import com.quameto.common.request.NewsListRequest;
import com.quameto.common.FileUtils;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.mvp.model.DriverNewsModel;
import com.quameto.mvp.model.bean.SelfExamCity;
import com.quameto.zgz.R;

public class SelfExamPresenter extends BaseNetPresenter implements SelfExamContract.Presenter {

    private Context context;
    private SelfExamContract.View2 examView;

    public SelfExamPresenter(Context context, BaseNetContract.View2 stateView, SelfExamContract.View2 examView) {
        super(context, stateView);
        this.context = context;
        this.examView = examView;
        // The view's setPresenter is called from inside the constructor, before the presenter is
        // fully returned to the activity.
        examView.setPresenter(this);
    }

    /**
     * 判断当前城市是否支持直考
     */
    public boolean isCityReservable() {
        boolean reservable = false;
        //根据城市id判断是否可以预约考试
        SelfExamCity bean = FileUtils.readJsonStream(context, context.getResources().openRawResource(R.raw.self_exam_city), SelfExamCity.class);
        String cityid = UserPrefs.getCityId(context);

        // Stops at the first matching id. An empty list or no match leaves the result false.
        for (int i = 0; i < bean.citys.size(); i++) {
            if (cityid.equals(bean.citys.get(i).id)) {
                reservable = true;
                break;
            }
        }
        return reservable;
    }

    /**
     * 加载文章列表
     */
    public void loadArticles(int pageIndex) {
        // Each call requests ten articles for the given page, and execute runs the model with this
        // request and callback.
        execute(ModelFactory.createModel(context, DriverNewsModel.class),
                new NewsListRequest("308", 10, pageIndex),
                new Callback<DriverNewsContent>() {
                    @Override
                    public void onSuccess(DriverNewsContent data) {
                        super.onSuccess(data);
                        // hasMore is true unless the server's isLastPage flag equals 1. For
                        // example, 0 gives true, so load-more stays enabled.
                        examView.onSucess(data.getList().getArticles(), data.getList().getIsLastPage() != 1);
                    }
                });

    }
}
