/*
 * Covers the buying guide list and the used-car overlay on the home screen. The guide test waits
 * for the first page of articles, then forces a layout with row 9 selected so the list reaches 12
 * items. It then clicks the first row and reads the recorded NewsDetailActivity intent. The
 * used-car test sets car type 1 and waits for a WebView that webViewIn finds in the window's decor
 * view, then idles 31 seconds for it to go. It then opens the home screen again and uses the stub
 * server's request log to check that no new used-car request was made and that no overlay shows.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.AllDriveGuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.mvp.activitys.newsdetail.NewsDetailActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAndUsedCarTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void theBuyingGuideListsItsArticlesPageByPageAndOpensOne() throws Exception {
        Activity guide = Robolectric.buildActivity(AllDriveGuideActivity.class).setup().get();
        final ListView list = (ListView) guide.findViewById(R.id.lv_news);
        // The wait accepts ten or more rows for the first page; only the later total of 12 is
        // asserted exactly.
        Await.until(() -> list.getAdapter().getCount() >= 10);
        assertEquals("购车预算怎么定", CarsTestSupport.texts(list.getChildAt(0)).get(0));
        // Selecting row 9 and running measure and layout by hand lays the list out with its last
        // loaded row in view, and the count must then reach exactly 12.
        list.setSelection(9);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Await.until(() -> list.getAdapter().getCount() == 12);

        // Going back to row 0 and laying out again makes getChildAt(0) the first article's view
        // before it is clicked.
        list.setSelection(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.getChildAt(0).performClick();

        Intent article = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").endsWith("news/h5/detail/306/3060"));
    }

    @Test
    public void theUsedCarPageShowsOverTheHomeScreenOnceADay() throws Exception {
        // Car type 1 is stored before the home screen is built, so it is already in place during
        // setup.
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 1);
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        final ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        Await.until(() -> webViewIn(decor) != null);
        assertTrue(shadowOf(webViewIn(decor)).getLastLoadedUrl().endsWith("/static/page.html"));
        // idleFor runs every main-looper task due within 31 seconds, after which the overlay must
        // no longer be in the decor view.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(webViewIn(decor));

        // The request count is taken before the second launch, so any new usedcar request would
        // raise it.
        int asked = usedCarRequests();
        Activity again = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // One second of idling gives the second home screen time to send a request if it is going
        // to send one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(asked, usedCarRequests());
        assertNull(webViewIn((ViewGroup) again.getWindow().getDecorView()));
    }

    /**
     * Counts the entries in the stub server's request log whose "family" is "usedcar".
     */
    private static int usedCarRequests() {
        int count = 0;
        for (Map<String, Object> request : StubServer.data().requests()) {
            count += "usedcar".equals(request.get("family")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Only direct children of the decor view and the first child of each are checked, so a WebView
     * nested deeper is not found.
     */
    private static WebView webViewIn(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof WebView) {
                return (WebView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }
}
