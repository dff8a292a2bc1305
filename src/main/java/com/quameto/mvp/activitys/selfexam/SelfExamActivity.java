/*
 * Drives the self-study direct exam screen: a header with a reservation entry, an exam-notes
 * entry, four notice links and a city link, placed above a paged article list. On creation it
 * reads the user's city from UserPrefs and asks SelfExamPresenter whether that city can be
 * reserved. The answer sets the header texts, the reservation entry's visibility and which
 * page-view event is logged, and then page 1 is requested. The presenter returns each page through
 * onSucess, and load-more requests the next one. The city link opens SelfExamCityActivity for a
 * result, whose name and cityid replace the shown city and the id used in the reservation URL.
 */
package com.quameto.mvp.activitys.selfexam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.DriverNewsContent;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.adatpers.NewsArticleAdapter;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.ui.views.pullableview.PullableListView;
import com.quameto.zgz.R;

import java.util.List;

/*
 * 自学直考的页面
 */

public class SelfExamActivity extends BaseNetActivity implements SelfExamContract.View2, PullToRefreshLayout.OnRefreshListener {
    /*
     * 自学直考-直考预约按钮
     */
    private RelativeLayout rl_exam_reservation;

    /*
     * 自学直考-直考须知按钮
     */
    private RelativeLayout rl_need_know;

    /*
    * 自学直考-直考须知内部选项1
    */
    private TextView tv_need1;

    /*
    * 自学直考-直考须知内部选项2
    */
    private TextView tv_need2;

    /*
     * 自学直考-直考须知内部选项3
     */
    private TextView tv_need3;

    /*
     * 自学直考-直考须知内部选项4
     */
    private TextView tv_need4;

    /**
     * 显示自学直考相关资讯的ListView
     */
    private PullToRefreshLayout<PullableListView> mListView;

    /**
     * 文章的适配器
     */
    private NewsArticleAdapter adapter;

    /**
     * 显示当前根据用户选择的城市进行url的拼接
     */
    private String cityid;

    /**
     * 用来显示切换城市或者自学直考的头文字信息
     */
    private TextView tv_tip;

    /**
     * 点击切换城市，显示为默认城市
     */
    private TextView tv_city;

    /**
     * Created once in afterOnCreate. The activity keeps this reference itself because its
     * setPresenter callback stores nothing.
     */
    private SelfExamPresenter presenter;
    /**
     * Page number shared by loadArticles and onSucess. It starts at 1 and is raised by load-more,
     * and onSucess reads it to choose between replacing and appending the articles.
     */
    private int pageIndex = 1;

    @Override
    protected void afterOnCreate() {
        // Starts as the saved city id and is overwritten when a city is picked in
        // SelfExamCityActivity. It is read only to build the reservation URL.
        cityid = UserPrefs.getCityId(mContext);

        mListView = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mListView.setSetPullDownMode(false);//上拉加载
        // The empty view is built by hand so the list can show its own message when no articles
        // arrive.
        View view = View.inflate(mContext, R.layout.activity_group_emptyview, null);
        ((TextView) view.findViewById(R.id.txvEmpty)).setText("还没有相关资讯呢！");
        mListView.getPullableView().setEmptyView(view);
        mListView.setOnRefreshListener(this);

        // Starts with no articles. The first successful page fills it through setArticles.
        adapter = new NewsArticleAdapter(this, null);

        mListView.getPullableView().setAdapter(adapter);

        //添加Header
        View headerView = View.inflate(mContext, R.layout.activity_self_exam_header, null);
        // The buttons and texts below are looked up in the header view, not the activity layout,
        // so they scroll with the list.
        mListView.getPullableView().addHeaderView(headerView);

        rl_exam_reservation = (RelativeLayout) headerView.findViewById(R.id.rl_exam_reservation);
        rl_exam_reservation.setOnClickListener(this);

        rl_need_know = (RelativeLayout) headerView.findViewById(R.id.rl_need_know);
        rl_need_know.setOnClickListener(this);

        tv_need1 = (TextView) headerView.findViewById(R.id.tv_need1);
        tv_need1.setOnClickListener(this);

        tv_need2 = (TextView) headerView.findViewById(R.id.tv_need2);
        tv_need2.setOnClickListener(this);

        tv_need3 = (TextView) headerView.findViewById(R.id.tv_need3);
        tv_need3.setOnClickListener(this);

        tv_need4 = (TextView) headerView.findViewById(R.id.tv_need4);
        tv_need4.setOnClickListener(this);

        tv_tip = (TextView) headerView.findViewById(R.id.tv_tip);

        tv_city = (TextView) headerView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);

        tv_city.setText(UserPrefs.getCityName(mContext));
        // Underlines the city name so it reads as a link.
        tv_city.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Must be created before isCityReservable and loadArticles are called below. It gets the
        // base state view so network loading states are handled by BaseNetPresenter.
        presenter = new SelfExamPresenter(mContext, getStateView(), this);
        // Reservable means the saved city id appears in the bundled city list. If it does not, the
        // reservation entry is hidden, the city link reads as a prompt to switch cities, and a
        // different page-view event is logged.
        if (presenter.isCityReservable()) {
            tv_tip.setText("自学直考预约");
            rl_exam_reservation.setVisibility(View.VISIBLE);
            writeToStatistical("Zixuezhikao_yikaitongPV", false);
        } else {
            rl_exam_reservation.setVisibility(View.GONE);
            tv_city.setText("切换城市");
            tv_tip.setText("*您所在的城市暂不支持网上预约");
            writeToStatistical("Zixuezhikao_weikaitongPV", false);
        }

        // Requests page 1. The result arrives later in onSucess.
        presenter.loadArticles(pageIndex);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_city:
                intent = new Intent(this, SelfExamCityActivity.class);
                // Request code 0 is not checked in onActivityResult, which relies only on
                // RESULT_OK and a non-null intent.
                startActivityForResult(intent, 0);
                // The reservation entry's visibility stands for whether the current city is
                // reservable, so it picks which change-city event is logged.
                if (rl_exam_reservation.getVisibility() == View.VISIBLE) {
                    writeToStatistical("Zixuezhikao_yikaitong_changecity", false);
                } else {
                    writeToStatistical("Zixuezhikao_weikaitong_changercity", false);
                }
                break;

            case R.id.rl_exam_reservation:
                //直考预约按钮
                intent = new Intent(this, WebViewNormalActivity.class);
                // Appends the current cityid as a query parameter, so a city chosen earlier in
                // this screen is used instead of the saved one.
                intent.putExtra("url", CommonUtils2.getMobileUrl("/api/selfexam", this) + "?cityid=" + cityid);
                intent.putExtra("title", "考试预约");
                intent.putExtra("isLoacal", false);
                startActivity(intent);
                writeToStatistical("Zixuezhikao_kaoshiyuyue_click", false);
                break;

            case R.id.rl_need_know:
                writeToStatistical("Zixuezhikao_zhikaoxuzhifull_all", false);
                //直考须知按钮
                intent = new Intent(this, WebViewNormalActivity.class);
                intent.putExtra("url", CommonUtils2.getMobileUrl("/api/exam/notice", this));
                intent.putExtra("title", "直考须知");
                intent.putExtra("isLoacal", false);
                intent.putExtra("is_from_gift", true);
                startActivity(intent);
                break;
            case R.id.tv_need1:
                //完整流程界面
                intent = new Intent(this, WebViewNormalActivity.class);
                // The four notice links differ only in the article path passed to getBbsBaseUrl
                // and in the page title.
                intent.putExtra("url", CommonUtils2.getBbsBaseUrl("news/h5/detail/101/42402213048320", this));
                intent.putExtra("title", "完整流程");
                intent.putExtra("isLoacal", false);
                startActivity(intent);
                break;
            case R.id.tv_need2:
                //如何报名界面
                intent = new Intent(this, WebViewNormalActivity.class);
                intent.putExtra("url", CommonUtils2.getBbsBaseUrl("news/h5/detail/101/18068824174592", this));
                intent.putExtra("title", "如何报名");
                intent.putExtra("isLoacal", false);
                startActivity(intent);
                break;
            case R.id.tv_need3:
                //费用多少界面
                intent = new Intent(this, WebViewNormalActivity.class);
                intent.putExtra("url", CommonUtils2.getBbsBaseUrl("news/h5/detail/101/48997869334528", this));
                intent.putExtra("title", "费用多少");
                intent.putExtra("isLoacal", false);
                startActivity(intent);
                break;
            case R.id.tv_need4:
                //跟谁学车界面
                intent = new Intent(this, WebViewNormalActivity.class);
                intent.putExtra("url", CommonUtils2.getBbsBaseUrl("news/h5/detail/101/49671231287296", this));
                intent.putExtra("title", "跟谁学车");
                intent.putExtra("isLoacal", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press without a selection returns no RESULT_OK, so the header keeps its current
        // state.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The picker lists cities from the same bundled resource that isCityReservable checks,
            // so any picked city is treated as reservable and the entry is shown without asking
            // the presenter again.
            rl_exam_reservation.setVisibility(View.VISIBLE);
            tv_tip.setText("自学直考预约");
            tv_city.setText(data.getStringExtra("name"));
            cityid = data.getStringExtra("cityid");
        }
    }

    @Override
    protected String getSubTitle() {
        return "自学直考";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_self_exam;
    }

    /**
     * Left empty, so the list only grows through load-more.
     */
    @Override
    public void onRefresh(PullToRefreshLayout view) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // The page number is raised before the request, so onSucess sees the new page and appends
        // rather than replaces. For example, the first load-more requests page 2.
        pageIndex++;
        presenter.loadArticles(pageIndex);
    }

    /**
     * Nothing is stored. The presenter calls this from its constructor, and the activity already
     * holds it in the presenter field.
     */
    @Override
    public void setPresenter(SelfExamContract.Presenter presenter) {

    }

    @Override
    public void onSucess(List<DriverNewsContent.ListEntity.ArticlesEntity> articleList, boolean hasMore) {
        // Page 1 replaces the adapter contents, and any later page is appended. After two
        // load-mores pageIndex is 3, so the third page is appended after the first two.
        if (pageIndex == 1) {
            adapter.setArticles(articleList);
            setOnInterceptDisplay(true);
        } else {
            adapter.appendArticles(articleList);
        }
        // Tells the list whether load-more may fire again. The value is derived from the server's
        // last-page flag in SelfExamPresenter.
        mListView.getPullableView().setHasMore(hasMore);
    }
}
