/*
 * Tests SetCityActivity and SetSchoolActivity under Robolectric, starting from a user with every
 * location field blank. The city test checks the stored coordinates and the extras sent for a hot
 * city. The school tests open the list for a fixed province and city and wait for its adapter.
 * From there they search by pinyin, pick the id "0" entry, or add a school through the dialog.
 * They then check what reaches StubServer and UserPrefs. The last test calls SchoolComparator
 * directly on two schools filed under "#".
 */
package com.quameto.school;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.bean.School;
import com.quameto.common.SchoolComparator;
import com.quameto.db.helper.UserPrefs;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.SetCityActivity;
import com.quameto.ui.activitys.SetSchoolActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker with the device's position, and choosing my school. */
@RunWith(RobolectricTestRunner.class)
public class CityAndSchoolTest {

    private Application app;

    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        // UserPrefs is read against this returned Application in every test.
        app = SchoolTestSupport.userIn("", "", "", "", "", "");
    }

    @Test
    public void theCityPickerTakesThePositionAndAHotCityOpensItsSchools() {
        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so work posted during setup finishes before
        // the stored coordinates are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("39.9042", UserPrefs.getLatitude(app));
        assertEquals("116.4074", UserPrefs.getLongitude(app));

        GridView hot = (GridView) city.findViewById(R.id.gv_hot_city);
        // Looks up the city by name and clicks it at its position, so the test does not depend on
        // the grid's order.
        for (int i = 0; i < hot.getCount(); i++) {
            if ("杭州".equals(((com.quameto.bean.City) hot.getItemAtPosition(i)).getName())) {
                hot.performItemClick(null, i, i);
            }
        }
        // The school screen is started for a result, so it is read from the for-result queue, not
        // from plain starts.
        Intent school = shadowOf(city).getNextStartedActivityForResult().intent;
        assertEquals(SetSchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("30", school.getStringExtra("cityId"));
        assertEquals("12", school.getStringExtra("proid"));
        assertEquals("浙江", school.getStringExtra("proname"));
    }

    private SetSchoolActivity schoolsOfHangzhou() throws Exception {
        // Uses the province and city ids that the hot-city click sends, plus the city name.
        Intent intent = new Intent(app, SetSchoolActivity.class).putExtra("proid", "12").putExtra("proname", "浙江")
                .putExtra("cityId", "30").putExtra("cityName", "杭州");
        SetSchoolActivity activity = Robolectric.buildActivity(SetSchoolActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewschool);
        // Waiting for a non-null adapter gives the school load time to finish before callers read
        // the list.
        Await.until(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Collects the display names in list order, for comparing filtered results.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((School) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void searchByPinyinAndNotEnrolledYet() throws Exception {
        SetSchoolActivity activity = schoolsOfHangzhou();
        ListView list = (ListView) activity.findViewById(R.id.listViewschool);
        // Four entries for this city when no filter is set, with the id "0" entry first once the
        // filter is cleared.
        assertEquals(4, list.getCount());
        ((EditText) activity.findViewById(R.id.filter_edit)).setText("ZHE");
        // Typing capitals "ZHE" narrows the list to a single school.
        assertEquals(java.util.Arrays.asList("浙江万里驾校"), names(list));
        ((EditText) activity.findViewById(R.id.filter_edit)).setText("");
        assertEquals("0", ((School) list.getItemAtPosition(0)).getId());

        list.performItemClick(null, 0, 0);
        // Picking the id "0" entry returns is_select_school 0, stores the unapplied school name
        // and keeps the city id.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("is_select_school", -1));
        assertEquals(app.getString(R.string.unapply_school), UserPrefs.getSchoolName(app));
        assertEquals("30", UserPrefs.getCityId(app));
    }

    @Test
    public void anotherSchoolMustBeAShortChineseNameAndIsSentToTheServer() throws Exception {
        SetSchoolActivity activity = schoolsOfHangzhou();
        activity.findViewById(R.id.ll_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_schoolname);
        // A Latin name is rejected with a toast, the dialog stays open, and no drivingschool/add
        // request is made.
        name.setText("Hangzhou");
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals(app.getString(R.string.input_school_name_not_chinese), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(null, SchoolTestSupport.lastRequest("drivingschool/add"));

        name.setText("钱塘驾校");
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        // A valid name closes the screen; the school is then stored on the server with this city's
        // id.
        Await.until(activity::isFinishing);
        Map<String, Object> added = StubServer.data().find("schools", "name", "钱塘驾校");
        assertNotNull(added);
        assertEquals("30", added.get("cityid"));
        assertEquals("其他驾校", UserPrefs.getSchoolName(app));
        Await.until(() -> SchoolTestSupport.lastRequest("saveuser") != null);
        // saveuser carries jxid "0", not an id of the added school, and the reopened list does not
        // contain the added name.
        assertEquals("0", SchoolTestSupport.lastRequest("saveuser").get("jxid"));
        assertTrue(names((ListView) schoolsOfHangzhou().findViewById(R.id.listViewschool)).indexOf("钱塘驾校") < 0);
    }

    @Test
    public void twoSchoolsFiledUnderHashTieWhicheverComesFirst() {
        // Two schools both filed under "#" compare as equal in either order, so a stable sort such
        // as Collections.sort keeps their incoming order.
        School notYet = new School();
        notYet.setPinyin("#");
        School other = new School();
        other.setPinyin("#");
        assertEquals(0, new SchoolComparator().compare(notYet, other));
        assertEquals(0, new SchoolComparator().compare(other, notYet));
    }
}
