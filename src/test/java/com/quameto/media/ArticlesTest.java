/*
 * Routes article-list actions through ActionRouter from a bare activity and checks the
 * ArticleListActivity built from each action's extparam JSON. A category with a type lists its
 * entries, an entry with a sub-list opens another ArticleListActivity, and a leaf opens a bundled
 * HTML page in WebViewNormalActivity. Without a type the screen keeps its title, shows the no-data
 * toast and sets no adapter. route() is the shared way in: it routes the action and builds the
 * screen the router started.
 */
package com.quameto.media;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.quameto.bean.Action;
import com.quameto.common.ActionRouter;
import com.quameto.ui.activitys.ArticleListActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Test
    public void aGuideCategoryListsItsArticlesOpensItsSubListAndShowsTheBundledPages() throws Exception {
        ArticleListActivity subjectThree = route("{\"type\":\"3\",\"title\":\"科目三要领\"}");
        ListView list = subjectThree.findViewById(R.id.listView1);
        assertEquals(6, list.getCount());
        assertEquals(Arrays.asList("2", "›", "16项秘籍", "科三考试16项不传秘技"), MediaTestSupport.texts(list.getChildAt(1)));

        // The row at position 1 has a sub-list, so the click starts another ArticleListActivity
        // instead of a page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ArticleListActivity secrets = Robolectric.buildActivity(ArticleListActivity.class,
                shadowOf(subjectThree).getNextStartedActivity()).setup().get();
        ListView items = secrets.findViewById(R.id.listView1);
        assertEquals(16, items.getCount());

        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent open = shadowOf(secrets).getNextStartedActivity();
        // is_local marks the article as bundled, which makes the page load from android_asset
        // rather than from the network.
        assertTrue(open.getBooleanExtra("is_local", false));
        WebViewNormalActivity page = Robolectric.buildActivity(WebViewNormalActivity.class, open).setup().get();
        WebView web = ((CommonWebView) page.findViewById(R.id.common_web_view)).getWebView();
        assertEquals("file:///android_asset/article/610.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the asset itself is read to check that the
        // page exists and holds the expected heading.
        try (InputStream html = page.getAssets().open("article/610.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>上车准备</h1>"));
        }
    }

    @Test
    public void aRouteWithoutACategoryOpensAnEmptyListSayingThereIsNoData() {
        // The extparam has a title but no type, so there is no category to list.
        ArticleListActivity guide = route("{\"title\":\"驾考指南\"}");
        assertEquals("驾考指南", guide.getTitleTextView().getText().toString());
        assertEquals(guide.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // No adapter is set at all, rather than an empty one.
        assertEquals(null, ((ListView) guide.findViewById(R.id.listView1)).getAdapter());
    }

    /** The article list a guide category's route opens. */
    private static ArticleListActivity route(String extparam) {
        // The route starts from a plain Activity so that the intent it starts can be read from
        // that activity's shadow and used to build the list screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Action<String> category = new Action<>();
        category.setPagetype("articlelist");
        category.setExtparam(extparam);
        ActionRouter.route(from, category);
        return Robolectric.buildActivity(ArticleListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
