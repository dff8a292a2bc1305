/*
 * Walks the logo and traffic sign screens by chaining Robolectric's recorded start intents: each
 * step clicks a list or grid item, reads the intent the activity tried to start, and builds the
 * next activity from it. The logo test routes a biaozhigrid action with pageType 1 from
 * PicIconActivity and expects six country cells from the stub server. It then opens the third
 * cell's brand grid and checks its five brands and its title. The sign test goes from the category
 * list to a grid, then to a ViewPager detail that opens at the clicked index, and checks the text
 * on two pages. The icon test checks only that the category list has three rows and that its first
 * row opens a BiaozhiGridActivity.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.common.ActionRouter;
import com.quameto.ui.activitys.BiaozhiCategoryActivity;
import com.quameto.ui.activitys.BiaozhiDetailActivity;
import com.quameto.ui.activitys.BiaozhiGridActivity;
import com.quameto.ui.activitys.PicIconActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignsAndLogosTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void carLogosListTheServersCountriesAndACountrysBrands() throws Exception {
        // The discovery tool "车标大全" of the bundled tool list.
        Activity home = Robolectric.buildActivity(PicIconActivity.class).setup().get();
        // The action's extparam carries a title and pageType 1, and the recorded intent is used
        // unchanged to build BiaozhiGridActivity.
        ActionRouter.route(home, new Gson().fromJson("{\"actiontype\":\"loadpage\",\"pagetype\":\"biaozhigrid\",\"title\":\"车标大全\","
                + "\"extparam\":{\"title\":\"车标大全\",\"pageType\":1}}", Action.class));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity countries = Robolectric.buildActivity(BiaozhiGridActivity.class, intent).setup().get();
        final GridView grid = (GridView) countries.findViewById(R.id.gv_biaozhi_grid);
        // The countries come from the stub server, so the test waits for six cells; containsAll
        // ignores order and any extra texts in the cells.
        Await.until(() -> grid.getChildCount() == 6);
        assertTrue(CarsTestSupport.texts(grid).containsAll(Arrays.asList("中国", "德国", "日本", "美国", "韩国", "法国")));

        // Position 2 picks the third cell, whose grid must be titled 日本 and hold exactly these
        // five brands in this order.
        grid.performItemClick(grid.getChildAt(2), 2, 0);

        Intent japan = shadowOf(countries).getNextStartedActivity();
        Activity brands = Robolectric.buildActivity(BiaozhiGridActivity.class, japan).setup().get();
        final GridView brandGrid = (GridView) brands.findViewById(R.id.gv_biaozhi_grid);
        Await.until(() -> brandGrid.getChildCount() == 5);
        assertEquals(Arrays.asList("本田", "丰田", "雷克萨斯", "马自达", "日产"), CarsTestSupport.texts(brandGrid));
        assertEquals("日本", ((android.widget.TextView) brands.findViewById(R.id.tv_base_title)).getText().toString());
    }

    @Test
    public void trafficSignsGoFromCategoryToGridToASwipeableDetail() throws Exception {
        Activity categories = Robolectric.buildActivity(BiaozhiCategoryActivity.class).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.lv_biaozhi_category);
        // The category rows are read with no wait, so they must be present as soon as setup
        // returns; the first text of each of the first three rows is compared.
        assertEquals(Arrays.asList("警告标志", "禁令标志", "指示标志"), Arrays.asList(
                CarsTestSupport.texts(list.getChildAt(0)).get(0), CarsTestSupport.texts(list.getChildAt(1)).get(0),
                CarsTestSupport.texts(list.getChildAt(2)).get(0)));
        list.performItemClick(list.getChildAt(2), 2, 0);

        Activity grid = Robolectric.buildActivity(BiaozhiGridActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        GridView signs = (GridView) grid.findViewById(R.id.gv_biaozhi_grid);
        assertEquals("指示标志", ((android.widget.TextView) grid.findViewById(R.id.tv_base_title)).getText().toString());
        assertEquals("直行", CarsTestSupport.texts(signs.getChildAt(0)).get(0));
        // Clicking position 2 must open the detail pager at index 2, the same position.
        signs.performItemClick(signs.getChildAt(2), 2, 0);

        Activity detail = Robolectric.buildActivity(BiaozhiDetailActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_biaozhi_detail);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(CarsTestSupport.texts(pager).contains("只准车辆靠右环行。"));
        // texts(pager) gathers the texts of every shown page the pager holds, so contains checks
        // that the text is present, not which page is current.
        pager.setCurrentItem(3);
        assertTrue(CarsTestSupport.texts(pager).contains("表示该街道只供步行。"));
    }

    @Test
    public void theIconPageListsTheCategoriesAndOpensOne() {
        Activity icons = Robolectric.buildActivity(PicIconActivity.class).setup().get();
        ListView list = (ListView) icons.findViewById(R.id.lv_biaozhi_category);
        // The category list must hold three rows with no wait, and clicking position 0 must open
        // BiaozhiGridActivity.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent grid = shadowOf(icons).getNextStartedActivity();
        assertEquals(BiaozhiGridActivity.class.getName(), grid.getComponent().getClassName());
    }
}
