/*
 * Hosts two VIPFragment pages in a swipeable pager, the first built with kemuType 1 and the second
 * with kemuType 4. A two-button radio group mirrors the pager in both directions: checking a
 * button changes the page, and a page change checks the matching button. The back button and the
 * right-hand text view open the previous screen and the VIP validity screen. Every time the
 * activity starts, a CloseDrawerEvent(false) is posted on the default EventBus after a 500 ms
 * delay.
 */
package com.quameto.mvp.activitys.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.SuperBaseActivity;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.activitys.vip.VIPValidInfoActivity;
import com.quameto.ui.views.ExamViewPager;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VIPDrawerLayoutActivity extends SuperBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These two indices address mFragmentContainer and mIndicators alike, so both lists must keep
     * the same order.
     */
    public final static int INDICATOR_POSITION_1 = 0;
    public final static int INDICATOR_POSITION_2 = 1;
    private TextView tvRight;
    private RelativeLayout rlRight;
    private FragmentStatePagerAdapter mPagerAdapter;
    private ExamViewPager mViewPager;
    private List<Fragment> mFragmentContainer;
    private List<RadioButton> mIndicators = new ArrayList<>();
    /**
     * Page 0 is also the button checked by default in initView; changing one without the other
     * leaves the tabs out of step with the page.
     */
    private int mDefaultPosition = INDICATOR_POSITION_1;
    private Fragment mFragment1;
    private Fragment mFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drawer_vip);
        initView();
    }


    /**
     * The fragments, pager and buttons are built in one fixed order: fragment and button index 0
     * are the first zone and index 1 the second.
     */
    private void initView() {
        mFragmentContainer = new ArrayList<Fragment>();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("kemuType", 1);
        mFragment1 = new VIPFragment();
        mFragment1.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("kemuType", 4);
        mFragment2 = new VIPFragment();
        mFragment2.setArguments(bundle2);


        mFragmentContainer.add(mFragment1);
        mFragmentContainer.add(mFragment2);

        mViewPager = (ExamViewPager) findViewById(R.id.content_viewpager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(mDefaultPosition);

        RadioButton rb1 = (RadioButton) findViewById(R.id.rbOne);
        // The first button is checked before the group listener is attached, so this does not
        // trigger a page change.
        rb1.setChecked(true);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rbTwo);
        mIndicators.add(rb1);
        mIndicators.add(rb2);

        rb1.setText("科一专区");
        rb2.setText("科四专区");
        findViewById(R.id.rl_btn_back).setOnClickListener(this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rgSwitch);
        // A swipe checks a button through onPageSelected, which comes back here and asks for the
        // page that is already current.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbOne maps to page 1.
                mViewPager.setCurrentItem(checkedId == R.id.rbOne ? INDICATOR_POSITION_1 : INDICATOR_POSITION_2, true);
            }
        });
        tvRight = (TextView) findViewById(R.id.txvDoInfo);
        tvRight.setText("有效期");
        tvRight.setOnClickListener(this);

    }


    /**
     * Serves the fixed fragment list. Returning POSITION_NONE makes the pager treat every page as
     * changed whenever the adapter is notified, so pages are rebuilt instead of reused.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragmentContainer.get(pos);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentContainer.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_back:
                onBackPressed();
                break;
            case R.id.txvDoInfo:
                Intent intent = new Intent(this, VIPValidInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards page callbacks that arrive before initView has filled mIndicators.
        if (mIndicators == null || mIndicators.size() == 0)
            return;
        RadioButton indicator = mIndicators.get(position);
        indicator.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps page 0 to kemuType 1 and any other page to 4, the same values given to the two
     * fragments, and saves the result in UserPrefs.
     */
    private void updateKemu(int position) {
        if (position == INDICATOR_POSITION_1) {
            UserPrefs.setKemuType(this, 1);
        } else {
            UserPrefs.setKemuType(this, 4);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is bound to the main-thread looper that runs onStart, so the event is posted
        // on the main thread half a second after each start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }
        }, 500);
    }
}
