/*
 * Shows a study-guide screen with two auto-scrolling headline tickers and a set of tappable
 * entries. On creation it logs two page-view events, parses a bundled JSON guide list, registers
 * this activity as click listener on the entry views, fills the tickers with built-in headlines
 * and then requests news articles that may replace them. Clicks go to an action read from the JSON
 * by fixed index, to a link action built by ActionFactory, or straight to PicIconActivity. The
 * cache and network paths share text1 and text2, and onDestroy stops both tickers.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.ActionFactory;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.DriverNewsContent;
import com.quameto.bean.StudyGuideList;
import com.quameto.common.ActionRouter;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DriverNewsLoaderProvider;
import com.quameto.common.request.NewsListRequest;
import com.quameto.ui.views.AutoTextView;
import com.quameto.zgz.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 学车指南页面
 */
public class StudyGuideActivity extends BaseActivity {

    /**
     * Assigned in afterOnCreate, while its click listener is registered through a separate
     * findViewById lookup of the same id.
     */
    RelativeLayout rl_driver_exam;
    /**
     * Each set holds the headlines for one scroller. Because they are HashSets, display order is
     * not kept and duplicate titles collapse.
     */
    Set<String> text1 = new HashSet<>();
    Set<String> text2 = new HashSet<>();
    AutoTextView tv_news1;
    AutoTextView tv_news2;

    /**
     * Parsed once in afterOnCreate and only read afterwards; onClick dereferences it and its
     * nested lists with no null or size checks.
     */
    StudyGuideList datas;

    @Override
    protected String getSubTitle() {
        return getString(R.string.study_guide);
    }

    @Override
    protected void afterOnCreate() {
        // Both events are logged on every creation of this screen, before any view lookup or data
        // load.
        StatisticsLogger.logEventByKey("Community_totalPV");
        StatisticsLogger.logEventByKey("Guide_totalPV");
        // Click targets come from this bundled JSON by fixed index, so its group and item order
        // must match the views in onClick.
        datas = FileUtils.readJsonStream(mContext, mContext.getResources().openRawResource(R.raw.study_guide), StudyGuideList.class);
        // Each view looked up here must exist in activity_study_guide, since the calls below use
        // the results without null checks.
        rl_driver_exam = (RelativeLayout) findViewById(R.id.rl_driver_exam);
        tv_news1 = (AutoTextView) findViewById(R.id.tv_news1);
        tv_news2 = (AutoTextView) findViewById(R.id.tv_news2);

        findViewById(R.id.tv_sub1).setOnClickListener(this);
        findViewById(R.id.tv_sub2).setOnClickListener(this);
        findViewById(R.id.tv_sub3).setOnClickListener(this);
        findViewById(R.id.tv_sub4).setOnClickListener(this);
        findViewById(R.id.iv_law).setOnClickListener(this);
        findViewById(R.id.iv_need_know).setOnClickListener(this);
        findViewById(R.id.iv_icon).setOnClickListener(this);
        findViewById(R.id.rl_driver_exam).setOnClickListener(this);
        findViewById(R.id.tv_car1).setOnClickListener(this);
        findViewById(R.id.tv_car2).setOnClickListener(this);
        findViewById(R.id.tv_car3).setOnClickListener(this);
        findViewById(R.id.tv_car4).setOnClickListener(this);
        findViewById(R.id.tv_car5).setOnClickListener(this);
        findViewById(R.id.iv_land_guide).setOnClickListener(this);
        findViewById(R.id.iv_accident_handle).setOnClickListener(this);

        // showCache runs before getData so the tickers already hold text when the asynchronous
        // news result arrives.
        showCache();
        getData();
    }


    /**
     * Built-in headlines show while the network request is pending, so the scrollers are never
     * empty.
     */
    private void showCache() {
        // Clearing first makes a repeated call replace the headlines instead of adding to them.
        text1.clear();
        text2.clear();

        text1.add("2016新“机动车驾驶驾培大纲”解读！");
        text1.add("驾考期间不要做这些，否则被取消驾考资格！");
        text1.add("【真相】驾校新增科目五！");

        text2.add("他以为驾驶证副页没有什么用，结果损失惨重！");
        text2.add("学车潜规则，你知道吗？");
        text2.add("拿证学员总结：一次性通过所有科目的秘诀！");

        // Scrolling is stopped before the text set is swapped and restarted afterwards. Cache and
        // network updates both follow this order.
        tv_news1.stopScroll();
        tv_news2.stopScroll();

        tv_news1.setTextSet(text1);
        tv_news2.setTextSet(text2);

        tv_news1.startScroll();
        tv_news2.startScroll();
    }

    private void getData() {
        // The request goes through DriverNewsLoaderProvider, obtained with the App instance rather
        // than with this activity's context.
        NewsListRequest request = new NewsListRequest("101", 6, 1);
        DriverNewsLoaderProvider.get(App.getInstance()).load(request, new DataLoader.ResultCallback<DriverNewsContent>() {

            @Override
            public void finishUpdate(DriverNewsContent model) {
                onNewsLoaded(model);
            }

            public void onNewsLoaded(DriverNewsContent model) {
                // A null model leaves the built-in headlines untouched.
                if (model != null) {
                    List<DriverNewsContent.ListEntity.ArticlesEntity> datas = model.getList().getArticles();
                    // The same sets are reused, so the built-in titles are cleared before the new
                    // ones are counted. Example: if titles 1 and 2 are equal, text1 takes titles
                    // 1, 3 and 4 and text2 takes titles 5, 6 and 7.
                    text1.clear();
                    text2.clear();
                    // The first three distinct titles fill text1 and the next three fill text2.
                    // Anything beyond six is ignored.
                    for (DriverNewsContent.ListEntity.ArticlesEntity articlesEntity : datas) {
                        if (text1.size() < 3) {
                            text1.add(articlesEntity.title);
                        } else if (text2.size() < 3) {
                            text2.add(articlesEntity.title);
                        }
                    }

                    // The scrollers get the new sets only when both have exactly three titles.
                    // With fewer titles, setTextSet is not called.
                    if (text1.size() == 3 && text2.size() == 3) {
                        tv_news1.stopScroll();
                        tv_news2.stopScroll();

                        tv_news1.setTextSet(text1);
                        tv_news2.setTextSet(text2);

                        tv_news1.startScroll();
                        tv_news2.startScroll();
                    }
                }
            }

            // Both error callbacks do nothing, so on failure the built-in headlines stay on screen
            // and no message is shown.
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch below routes it.
        super.onClick(v);
        switch (v.getId()) {
            // The indices require the JSON to have at least three groups. Group 0 needs four or
            // more items, and groups 1 and 2 need five or more. Otherwise get throws.
            case R.id.tv_sub1:
                // Group 0 supplies the four subject entries tv_sub1 to tv_sub4, in item order 0 to
                // 3.
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(0).datas.get(0).action);
                break;
            case R.id.tv_sub2:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(0).datas.get(1).action);
                break;
            case R.id.tv_sub3:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(0).datas.get(2).action);
                break;
            case R.id.tv_sub4:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(0).datas.get(3).action);
                break;
            case R.id.iv_need_know:
                // This target and the law entry below are built in code, so they do not depend on
                // the bundled JSON.
                ActionRouter.route(StudyGuideActivity.this, ActionFactory.createDefaultLinkAction("须知"));
                break;
            case R.id.iv_icon:
                // Opened directly with an explicit intent instead of through ActionRouter.
                startActivity(new Intent(StudyGuideActivity.this, PicIconActivity.class));
                break;
            case R.id.iv_law:
                //法规
                ActionRouter.route(StudyGuideActivity.this, ActionFactory.createAltLinkAction("法规"));
                break;
            case R.id.rl_driver_exam:
                // Group 1 is read at items 4, 0 and 1 by this row and the two image entries below;
                // items 2 and 3 are not used by any view here.
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(1).datas.get(4).action);
                break;
            case R.id.tv_car1:
                // Group 2 maps tv_car1 to tv_car5 onto items 0 to 4 in order.
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(2).datas.get(0).action);
                break;
            case R.id.tv_car2:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(2).datas.get(1).action);
                break;
            case R.id.tv_car3:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(2).datas.get(2).action);
                break;
            case R.id.tv_car4:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(2).datas.get(3).action);
                break;
            case R.id.tv_car5:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(2).datas.get(4).action);
                break;
            case R.id.iv_land_guide:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(1).datas.get(0).action);
                break;
            case R.id.iv_accident_handle:
                ActionRouter.route(StudyGuideActivity.this, datas.guideItems.get(1).datas.get(1).action);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_study_guide;
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first; the scrollers are stopped after it.
        super.onDestroy();
        // Both views are assigned in afterOnCreate, so they are checked before stopping their
        // scrolling.
        if (tv_news1 != null && tv_news2 != null) {
            tv_news1.stopScroll();
            tv_news2.stopScroll();
        }
    }
}
