/*
 * A single Robolectric test of redeeming a gift once its fragments are complete. It puts the
 * fragments into the user's StubServer record and reloads the welfare tab. Its redeem button opens
 * WelfareAddrActivity with goodsid and acquired extras. The form's validation messages are checked
 * one rule at a time, and then a valid save locks the form and lowers the gift's stock. The
 * redeemed gift's button then reopens the same screen read-only with the saved address.
 */
package com.quameto.welfare;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quameto.Await;
import com.quameto.mvp.activitys.welfareaddress.WelfareAddrActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static com.quameto.welfare.WelfareTestSupport.text;
import static com.quameto.welfare.WelfareTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gift whose fragments are complete is redeemed with a delivery address. */
@RunWith(RobolectricTestRunner.class)
public class WelfareAddrTest {

    @Test
    public void completeGiftIsRedeemedWithACheckedAddressThatIsThenShownReadOnly() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3101");
        View page = home.findViewById(R.id.fragment_container);
        // Three days of sign-ins gave the three fragments of the first gift.
        ((Map<String, Object>) WelfareTestSupport.account("u3101").get("frags")).put("1", 3L);
        home.findViewById(R.id.btn_exam).performClick();
        home.findViewById(R.id.btn_welfare).performClick();
        Await.until(() -> withText(page, "兑换") != null);

        withText(page, "兑换").performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        // The default of true for acquired makes the check prove that the intent sets it to false.
        assertEquals(1L, form.getLongExtra("goodsid", -1));
        assertFalse(form.getBooleanExtra("acquired", true));
        WelfareAddrActivity activity = Robolectric.buildActivity(WelfareAddrActivity.class, form).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("填写收货地址", text(screen, R.id.tv_base_title));
        View save = screen.findViewById(R.id.btn_save);
        // Save stays disabled while the fields are empty.
        assertFalse(save.isEnabled());

        EditText[] fields = fields(screen);
        // Each row holds a name, a phone and an address, followed by the expected toast; each row
        // breaks one rule: name length, name characters, phone, address length, then address
        // characters.
        String[][] tries = {
                {"张", "13800001111", "浙江省杭州市西湖区文三路100号", "姓名至少2个字"},
                {"张3", "13800001111", "浙江省杭州市西湖区文三路100号", "姓名只能包含汉字和字母"},
                {"张三", "1380000", "浙江省杭州市西湖区文三路100号", "请输入正确的手机号"},
                {"张三", "13800001111", "杭州西湖", "详细地址至少10个字"},
                {"张三", "13800001111", "杭州市西湖区文三路100-2号", "详细地址只能包含汉字、字母和数字"}};
        for (String[] attempt : tries) {
            for (int i = 0; i < 3; i++) {
                fields[i].setText(attempt[i]);
            }
            // Save becomes enabled once all three fields hold text, even when the text is invalid.
            assertTrue(save.isEnabled());
            save.performClick();
            assertEquals(attempt[3], ShadowToast.getTextOfLatestToast());
        }
        // After the last attempt the name and phone are already valid, so only the address has to
        // be corrected.
        fields[2].setText("浙江省杭州市西湖区文三路100号");
        save.performClick();
        // The name field is disabled only after a successful save, so waiting on it waits for the
        // server's answer.
        Await.until(() -> !fields[0].isEnabled());
        assertFalse(save.isEnabled());
        Map<?, ?> address = (Map<?, ?>) ((Map<?, ?>) WelfareTestSupport.account("u3101").get("addresses")).get("1");
        assertEquals("张三", address.get("name"));
        assertEquals("13800001111", address.get("mobile"));
        // The gift's surplus of 119 is what the tab must show after reloading, which is what the
        // next wait looks for.
        assertEquals(119L, StubServer.data().find("welfaregifts", "goodsid", "1").get("surplus"));

        home.findViewById(R.id.btn_exam).performClick();
        home.findViewById(R.id.btn_welfare).performClick();
        Await.until(() -> withText(page, "119") != null);
        // The redeemed gift's button now says so, and still opens its address.
        withText(page, "已兑换").performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("acquired", false));
        WelfareAddrActivity shown = Robolectric.buildActivity(WelfareAddrActivity.class, again).setup().get();
        View shownScreen = shown.getWindow().getDecorView();
        assertEquals("我的收货地址", text(shownScreen, R.id.tv_base_title));
        EditText[] shownFields = fields(shownScreen);
        // The saved address is loaded asynchronously into the read-only form.
        Await.until(() -> "浙江省杭州市西湖区文三路100号".equals(shownFields[2].getText().toString()));
        assertEquals("张三", shownFields[0].getText().toString());
        assertFalse(shownFields[0].isEnabled());
        assertFalse(shownScreen.findViewById(R.id.btn_save).isEnabled());
    }

    /**
     * Takes the second child of each labelled row as its input; a different child order would
     * throw ClassCastException or return the wrong view.
     */
    private static EditText[] fields(View screen) {
        int[] rows = {R.id.rl_name, R.id.rl_phone, R.id.rl_addr};
        EditText[] fields = new EditText[3];
        for (int i = 0; i < 3; i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) screen.findViewById(rows[i]);
            fields[i] = (EditText) row.getChildAt(1);
        }
        return fields;
    }
}
