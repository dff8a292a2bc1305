/*
 * Shows video downloads for one subject type, read from the "kemuType" intent extra, inside a
 * ViewPager that holds a single VideoDownFragment. The adapter passes that type to the fragment as
 * the "kemu_type" argument. Page selection logs a statistics event named after the type. onStart
 * posts a delayed drawer-close event on the shared EventBus, and onPause records this class on the
 * App singleton.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.fragment.VideoDownFragment;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoDownActivity extends BaseActivity implements View.OnClickListener {

    private SlidePagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private int positionKemu = 0;
    /**
     * Subject type: 2 and 3 pick subject two and three, and any other value falls through to the
     * secure-subject title and the "naben" event.
     */
    private int mKemuType = 3;
    private List<RadioButton> mIndicators = new ArrayList<>();

    @Override
    protected String getSubTitle() {
        // For example, 2 gives subject_two, 3 gives subject_three, and 5 gives subject_secure.
        return mKemuType == 2 ? getString(R.string.subject_two)
                : mKemuType == 3 ? getString(R.string.subject_three) : getString(R.string.subject_secure);
    }

    @Override
    protected void getIntentData() {
        // The current field is passed as the default, so a missing extra keeps the type at 3.
        mKemuType = getIntent().getIntExtra("kemuType", mKemuType);
    }

    @Override
    protected void afterOnCreate() {
        initView();
        writeToStatistical("HomeActivity_download", false);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_video_down_fragment_parent;
    }

    private void initView() {
        findViewById(R.id.rl_btn_back).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.video_down_viewpager);
        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The event id depends only on mKemuType, not on the selected page index.
                if(mKemuType == 2)
                    writeToStatistical("VideoDownload_kemu2",true);
                else if(mKemuType == 3)
                    writeToStatistical("VideoDownload_kemu3",true);
                else
                writeToStatistical("VideoDownload_naben",true);
                mIndicators.get(i).setChecked(true);
            }

            @Override
            public void onPageScrolled(int i, float v, int il) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // positionKemu stays 0, which is also the only page, since getCount returns
        // FRAGMENT_COUNT.
        mViewPager.setCurrentItem(positionKemu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void writeToStatistical(String ID, boolean flag) {
        StatisticsLogger.logObjectEvent(this, ID, flag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the App singleton holds this class after the user leaves the
        // screen.
        App.getInstance().setActivityClass(this.getClass());
    }

    public static final int FRAGMENT_COUNT = 1;

    public class SlidePagerAdapter extends FragmentStatePagerAdapter {

        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            VideoDownFragment videoDownFragment = new VideoDownFragment();
            Bundle bundle = new Bundle();
            // Every branch stores mKemuType under "kemu_type", so the fragment always receives the
            // activity's type, for example 2 when kemuType is 2.
            switch (mKemuType) {
                case 2:
                    bundle.putInt("kemu_type", 2);
                    videoDownFragment.setArguments(bundle);
                    break;
                case 3:
                    bundle.putInt("kemu_type", 3);
                    videoDownFragment.setArguments(bundle);
                    break;
                default:
                    bundle.putInt("kemu_type", mKemuType);
                    videoDownFragment.setArguments(bundle);
                    break;
            }
            return videoDownFragment;
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop existing fragments on notifyDataSetChanged and
            // rebuild them through getItem.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is created in onStart, so the Runnable runs on the main looper.
        Handler handler = new Handler();
        // Each start posts CloseDrawerEvent(false) to the default EventBus after 500 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }

        }, 500);
    }
}
