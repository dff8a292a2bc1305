/*
 * Opens the guarantee screen for subject 1 with no one logged in and checks the login step's list
 * of card holders served by StubServer. Before that, reflection points UserPrefs' static prefs at
 * this application's user_info preferences and clears AccountManager's cached instance, so no
 * static state carries over from an earlier test in the same runtime. The list fills
 * asynchronously, so both the step and its rows are awaited.
 */
package com.quameto.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.BaoGuoBaseActivity;
import com.quameto.ui.fragment.BaoGaoLoginFragment;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaoGuoHoldersTest {

    @Test
    public void theGuaranteeStepListsTheServedHolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences current = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Field prefs = UserPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so it is set with a null target.
        prefs.set(null, current);
        Field account = AccountManager.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        StubServer.ensureStarted();
        // The server is started before the screen and reset so it serves its initial data.
        StubServer.data().reset();
        UserPrefs.setCarType(app, 4);

        BaoGuoBaseActivity screen = Robolectric.buildActivity(BaoGuoBaseActivity.class,
                new Intent(app, BaoGuoBaseActivity.class).putExtra("kemuType", 1)).setup().get();
        Await.until(() -> {
            Fragment step = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The step must be the login fragment and have its view, since the rows are looked up
            // in that view.
            return step instanceof BaoGaoLoginFragment && step.getView() != null;
        });
        View step = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView holders = (ListView) step.findViewById(R.id.ll_baoguo_list);
        assertEquals(View.VISIBLE, step.findViewById(R.id.tv_baoguo_list_title).getVisibility());
        // Rows are added after the holders load, so the child count is polled.
        Await.until(() -> holders.getChildCount() > 0);
        View row = holders.getChildAt(0);
        // The first row shows the first served holder's name and the subject 1 card text.
        assertEquals("老李教练", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("已获得科目一保过卡", ((TextView) row.findViewById(R.id.kemu_ji_get_zige)).getText().toString());
    }
}
