/*
 * Exercises three shared pieces through real objects: the base activity's title bar and back view,
 * a layout binding inflated by DataBindingUtil, and the event bus delivering to a subscriber on
 * the main thread.
 */
package com.quameto;

import android.os.Looper;
import android.view.LayoutInflater;

import android.databinding.DataBindingUtil;

import com.quameto.mvp.model.ModelFlags;
import com.quameto.mvp.model.bean.ApiAddrList;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.ui.activitys.SetVersionActivity;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ItemJxAddrBinding;

import io.rong.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    @Test
    public void baseActivityShowsTitleAndContentAndBackFinishes() {
        SetVersionActivity activity = Robolectric.buildActivity(SetVersionActivity.class).setup().get();
        // The title is read back through the base class's title view, after SetVersionActivity has
        // been set up.
        assertEquals("版本介绍", activity.getTitleTextView().getText().toString());
        assertNotNull(activity.findViewById(R.id.webview));
        activity.findViewById(R.id.rl_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindingInflatesThroughDataBindingUtilAndBindsItsVariable() {
        ItemJxAddrBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.item_jx_addr, null, false);
        ApiAddrList.Place place = new ApiAddrList.Place();
        place.cdname = "东区考场";
        place.cdaddress = "建设路 8 号";
        // Passes the raw variable id 14, so the two text checks below pass only if the binding
        // accepts that id for its Place.
        binding.setVariable(14, place);
        // Bindings apply on a later pass, so this forces the pass before the views are read.
        binding.executePendingBindings();
        assertEquals("东区考场", binding.tvCdName.getText().toString());
        assertEquals("建设路 8 号", binding.tvAddress.getText().toString());
    }

    @Test
    public void eventPostedOnTheBusReachesTheMainThreadSubscriber() {
        UcenterActivity activity = Robolectric.buildActivity(UcenterActivity.class).setup().get();
        EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
        // Posting alone does not run the subscriber; idling the main looper delivers the false
        // event before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The same event carrying true is the one that must make the activity finish.
        EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
