/*
 * Shows up to three driving-test news articles, plus a "more" link, for the current subject or, in
 * advanced level, for the current car type. setCurrentKemu stores the subject and calls loadNews.
 * loadNews picks newsUrl and newsTitle, then requests the list through DriverNewsLoaderProvider.
 * The callback either builds rows with ExamDriverAdapter or hides the whole layout. The "more"
 * link opens DriverExamNewsActivity with the same newsUrl and newsTitle and logs a click tagged by
 * getKemuTag.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.DriverNewsContent;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DriverNewsLoaderProvider;
import com.quameto.common.request.NewsListRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.adatpers.ExamDriverAdapter;
import com.quameto.zgz.R;

import java.util.List;

public class ExamDriverLayout extends InflatedFrameLayout{
    private  LinearLayout container;
    private TextView titleView,moreView;
    /**
     * Read only by the statistics call in the "more" click handler.
     */
    private int currentKemu;//为了加统计
    /**
     * newsUrl and newsTitle start empty and are set by loadNews. When no switch case matches, they
     * keep their previous values and the next request reuses them.
     */
    private String newsUrl = "";
    private String newsTitle = "";

    public ExamDriverLayout(Context context) {
        super(context);
    }

    public ExamDriverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamDriverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.exam_driver_layout;
    }

    @Override
    protected void initViews() {
        container = (LinearLayout) findViewById(R.id.drivrerContainer);
        titleView = (TextView) findViewById(R.id.txvTitle);
        moreView = (TextView) findViewById(R.id.txvMore);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag comes from getKemuTag and is "" for subjects it has no case for.
                StatisticsLogger.logClickEvent(getKemuTag(currentKemu), "MoreContent", new String[0]);
                Intent intent = new Intent(getContext(), DriverExamNewsActivity.class);
                intent.putExtra("is_from_push",false);
                intent.putExtra("is_launch_main",false);
                intent.putExtra("is_local",false);
                intent.putExtra("url",newsUrl);
                intent.putExtra("title",newsTitle);
                // FLAG_ACTIVITY_NEW_TASK is needed when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    private String getKemuTag(int kemu) {
        // In advanced level the tag is "ZiGeZheng" whatever the subject. Otherwise subject 1 gives
        // "OneAdapter", 4 gives "FourAdapter", and any other subject gives "".
        String tag = "";
        if (CommonUtils2.isAdvancedLevel(getContext())) {
            tag = "ZiGeZheng";
        } else {
            switch (kemu) {
                case 1:
                    tag = "OneAdapter";
                    break;
                case 4:
                    tag = "FourAdapter";
                    break;
            }
        }
        return tag;
    }

    public void setCurrentKemu(int kemu) {
        // loadNews sets newsTitle synchronously before its request goes out, so the title set on
        // the next line is already current. The response does not change it.
        currentKemu = kemu;
        loadNews(kemu);
        titleView.setText(newsTitle);
    }
    private void loadNews(final int kemu) {

        // Advanced level uses the App instance, not the view's context, and chooses newsUrl by car
        // type 4 to 8 under a fixed title. Other car types keep the previous newsUrl.
        if (CommonUtils2.isAdvancedLevel(App.getInstance())) {
            int carType = UserPrefs.getCarType(App.getInstance());
            newsTitle = "驾考秘籍";
            switch (carType) {
                case 4:
                    newsUrl = "212";
                    break;
                case 5:
                    newsUrl = "214";
                    break;
                case 6:
                    newsUrl = "213";
                    break;
                case 7:
                    newsUrl = "215";
                    break;
                case 8:
                    newsUrl = "216";
                    break;
            }
        } else {
            // Subjects 0 to 5 each set both fields; any other value leaves both unchanged.
            switch (kemu) {
                case 0:
                    newsUrl = "201";//报名须知
                    newsTitle = "报名须知";
                    break;
                case 1:
                    newsUrl = "204";//科一秘籍
                    newsTitle = "科一秘籍";
                    break;
                case 2:
                    newsUrl = "205";//科二秘籍
                    newsTitle = "科二秘籍";
                    break;
                case 3:
                    newsUrl = "206";//科三秘籍
                    newsTitle = "科三秘籍";
                    break;
                case 4:
                    newsUrl = "207";//科四秘籍
                    newsTitle = "科四秘籍";
                    break;
                case 5:
                    newsUrl = "209";//新手上路
                    newsTitle = "新手上路";
                    break;
            }
        }
        // The request is built even when newsUrl is still the initial empty string.
        NewsListRequest request = new NewsListRequest(newsUrl, 10, 1);

        DriverNewsLoaderProvider.get(App.getInstance()).load(request, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object result) {
                // The cast throws ClassCastException if the loader returns anything other than
                // DriverNewsContent.
                DriverNewsContent content = (DriverNewsContent) result;
                handleNews(content);
            }

            public void handleNews(DriverNewsContent content) {
                // Every level of the response is null-checked; an empty article list is handled
                // like a missing one.
                if (content != null && content.getList() != null && content.getList().getArticles() != null && content.getList().getArticles().size() > 0) {
                    setVisibility(View.VISIBLE);
                    // The "more" link is shown only when more than three articles came back.
                    if (content.getList().getArticles().size() <= 3) {
                        moreView.setVisibility(View.GONE);
                    } else {
                        moreView.setVisibility(View.VISIBLE);
                    }

                    List<DriverNewsContent.ListEntity.ArticlesEntity> threeList = null;
                    // For example, five articles show items 0, 1 and 2 with "more" visible, and
                    // two articles show both with "more" hidden.
                    if (content.getList().getArticles().size() > 3) {
                        //只取前3个元素
                        threeList = content.getList().getArticles().subList(0, 3);
                    } else {
                        threeList = content.getList().getArticles();
                    }

                    // Rows from the previous load are removed before the new ones are added, so
                    // repeated loads do not pile up rows.
                    container.removeAllViewsInLayout();
                    ExamDriverAdapter adapter = new ExamDriverAdapter(getContext(), threeList, kemu);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Passing null as convertView makes the adapter build a new row view for
                        // each article.
                        container.addView(adapter.getView(i, null, container));
                    }
                }else{
                    // A later request that returns articles makes the layout visible again after it
                    // is hidden here or in onError.
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {
                //如果接口失败，直接隐藏
                setVisibility(GONE);
            }

            @Override
            public void onError(VolleyError error) {
                //如果接口失败，直接隐藏
                setVisibility(GONE);
            }
        });
    }

}
