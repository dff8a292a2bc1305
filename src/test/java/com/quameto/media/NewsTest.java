/*
 * Robolectric tests follow the news path from a routed action to an article page. An `Action` with
 * pagetype "h5_convert_native" and url "201" is routed from a bare activity. The intent it starts
 * is replayed into `DriverExamNewsActivity`, whose list pages in articles from the server on
 * localhost:18080. A tapped row's intent is then replayed into `NewsDetailActivity`. The other
 * tests serialize a loaded page of articles and reach every channel from the learner's guide
 * tiles. Loading is asynchronous throughout, so each check polls with `Await.until` rather than
 * asserting at once.
 */
package com.quameto.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.bean.DriverNewsContent;
import com.quameto.common.ActionRouter;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DriverNewsLoaderProvider;
import com.quameto.common.request.NewsListRequest;
import com.quameto.home.HomeTestSupport;
import com.quameto.mvp.activitys.newsdetail.NewsDetailActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.StudyGuideActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void aNewsChannelListsItsArticlesPageByPageAndATapOpensTheArticlesPage() throws Exception {
        // The server must be up before any activity is built, because the list starts requesting
        // as soon as the screen is set up.
        StubServer.ensureStarted();
        // A plain `Activity` is enough as the starting point: its shadow records the intent
        // `ActionRouter` starts, which the next line replays.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Action<String> headlines = new Action<>();
        headlines.setPagetype("h5_convert_native");
        headlines.setTitle("驾考头条");
        headlines.setUrl("201");
        ActionRouter.route(from, headlines);
        DriverExamNewsActivity news = Robolectric.buildActivity(DriverExamNewsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        final ListView list = news.findViewById(R.id.lv_news);
        // The first page holds 10 articles, so the count reaching 10 marks the end of the first
        // load.
        Await.until(() -> list.getCount() == 10);
        assertEquals("驾考新规解读：科目一题库调整", MediaTestSupport.texts(list.getChildAt(0)).get(0));
        // Selecting row 9, the last of the first page, is what this test expects to load the next
        // page; the count going from 10 to 12 shows that the second page added two rows.
        list.setSelection(9);
        Await.until(() -> list.getCount() == 12);
        // `texts` reads only child views that exist, so the list is scrolled to row 11 first to
        // lay that row out before looking for its title.
        list.setSelection(11);
        Await.until(() -> MediaTestSupport.texts(list).contains("学车费用都花在哪里"));

        // The last laid-out child is the row for article 880012, which the next lines check
        // through the started intent.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The article travels as a `CollectItem` in the "extparam" extra, and its infoid is the
        // article id.
        assertEquals("880012", ((CollectItem) open.getSerializableExtra("extparam")).getInfoid());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView page = ((CommonWebView) detail.findViewById(R.id.common_web_view)).getWebView();
        // The detail URL joins channel "201" and infoid "880012" under the same server path.
        assertEquals("http://localhost:18080/bbs/news/h5/detail/201/880012", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageOfAChannelsArticlesComesBackWholeFromJavaSerialization() throws Exception {
        StubServer.ensureStarted();
        // A one-slot array lets the anonymous callback hand its result back, because a local
        // captured by an inner class must be effectively final.
        final DriverNewsContent[] page = new DriverNewsContent[1];
        DriverNewsLoaderProvider.get(RuntimeEnvironment.getApplication()).load(new NewsListRequest("201", 10, 1),
                new DataLoader.ResultCallback<DriverNewsContent>() {
                    @Override
                    public void finishUpdate(DriverNewsContent result) {
                        page[0] = result;
                    }

                    // Both error callbacks do nothing, so a failed load leaves `page[0]` null and
                    // shows up as the `Await.until` below timing out.
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        Await.until(() -> page[0] != null);

        // Writing and reading back through Java serialization throws if any object reachable from
        // the content is not `Serializable`. The two asserts then check that the article list
        // survived whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(page[0]);
        DriverNewsContent copy = (DriverNewsContent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(10, copy.getList().getArticles().size());
        assertEquals("驾考新规解读：科目一题库调整", copy.getList().getArticles().get(0).title);
    }

    @Test
    public void eachNewsTileOfTheLearnersGuideOpensItsChannelsArticles() throws Exception {
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The guide row is hidden until the home screen's data has loaded, so it is awaited before
        // its tags are read.
        Await.until(() -> home.findViewById(R.id.exam_huodong).getVisibility() == View.VISIBLE);
        for (int slot : new int[]{R.id.exam_huodong_one, R.id.exam_huodong_two, R.id.exam_huodong_three}) {
            // Each slot's tag is the `Action` it runs, so only the slot whose pagetype is
            // "driverguide" is clicked.
            if ("driverguide".equals(((Action<?>) home.findViewById(slot).getTag()).pagetype)) {
                home.findViewById(slot).performClick();
            }
        }
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        for (int tile : new int[]{R.id.rl_driver_exam, R.id.iv_need_know, R.id.iv_law, R.id.iv_land_guide,
                R.id.iv_accident_handle, R.id.tv_car1, R.id.tv_car2, R.id.tv_car3, R.id.tv_car4, R.id.tv_car5}) {
            guide.findViewById(tile).performClick();
            // `getNextStartedActivity` consumes the intent, so each tile's intent is taken before
            // the next tile is clicked.
            ListView list = Robolectric.buildActivity(DriverExamNewsActivity.class,
                    shadowOf(guide).getNextStartedActivity()).setup().get().findViewById(R.id.lv_news);
            Await.until(() -> list.getCount() > 0);
        }
    }
}
