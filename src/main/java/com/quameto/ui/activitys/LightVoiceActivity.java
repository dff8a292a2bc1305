/*
 * Shows a two-page pager with a light page and a voice page, each a LightFragment told its kind
 * through a "type" argument (1 light, 2 voice). onCreate builds both fragments and picks the
 * starting page from the "light_voice" extra before initView wires the radio buttons and the pager
 * to drive each other. Every page change releases any playing MediaPlayer held by either fragment,
 * reloads that fragment, and logs a switch event. The adapter hands out the two fragment fields
 * and rebinds them in instantiateItem, so the page-change code always reaches the fragments
 * actually on screen.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameto.App;
import com.quameto.SuperBaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.ui.fragment.LightFragment;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceActivity extends SuperBaseActivity implements View.OnClickListener
{
    public static final int FRAGMENT_COUNT = 2;
    public static final int POSITION_LIGHT = 0;
    public static final int POSITION_VOICE = 1;
    private LightFragment mLightVoiceFragment;
    private SlidePagerAdapter mPagerAdapter;
    /**
     * Holds the "light_voice" extra; a missing extra reads as 0, which matches no case and leaves
     * the light page as the start.
     */
    private int mVoiceType = 1; // 1是灯光，2是语音
    /**
     * Filled in initView in light, voice order, so a pager position indexes its own radio button.
     */
    private List<RadioButton> mIndicators = new ArrayList();
    private int positionType = POSITION_LIGHT;
    private LightFragment mVoiceVoiceFragment;
    private ViewPager mViewPager;

    /**
     * The fragments must exist before initView, because the adapter's getItem returns these
     * fields.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_light_voice_fragment_parent);
        this.mVoiceVoiceFragment = new LightFragment();
        Bundle voiceBundle = new Bundle();
        voiceBundle.putInt("type", 2);
        this.mVoiceVoiceFragment.setArguments(voiceBundle);

        this.mLightVoiceFragment = new LightFragment();
        Bundle lightBundle = new Bundle();
        lightBundle.putInt("type", 1);
        this.mLightVoiceFragment.setArguments(lightBundle);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            mVoiceType = extras.getInt("light_voice");
            switch (mVoiceType)
            {
                case 1: // 灯光
                    positionType = POSITION_LIGHT;
                    break;

                // Falls through to default, which only breaks, so positionType stays
                // POSITION_VOICE.
                case 2: // 语音
                    positionType = POSITION_VOICE;

                default:
                    break;
            }
        }
        // Runs after the extras are read so the final setCurrentItem in initView uses the chosen
        // page.
        initView();
    }

    private void initView()
    {
        RadioButton lightButton = (RadioButton) findViewById(R.id.rbOne);
        lightButton.setText(getString(R.string.light_title_txt));
        // Light is pre-checked whatever the starting page; onPageSelected re-checks the right
        // button once the pager reports a selection.
        lightButton.setChecked(true);

        RadioButton voiceButton = (RadioButton) findViewById(R.id.rbTwo);
        voiceButton.setText(getString(R.string.voice_title_txt));

        this.mIndicators.add(lightButton);
        this.mIndicators.add(voiceButton);

        findViewById(R.id.rl_btn_back).setOnClickListener(this);

        ((RadioGroup) findViewById(R.id.rgSwitch)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                mViewPager.setCurrentItem(checkedId == R.id.rbOne ? POSITION_LIGHT : POSITION_VOICE, true);
            }
        });

        // The listener above reads mViewPager only when a button changes, which is after this
        // assignment.
        mViewPager = (ViewPager) findViewById(R.id.light_voice_viewpager);
        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // Both fragments are reset, not just the one left behind, so no audio from either page
            // keeps playing after a switch.
            @Override
            public void onPageSelected(int position)
            {
                if (mVoiceVoiceFragment.mCurrMP != null)
                {
                    mVoiceVoiceFragment.mCurrMP.release();
                    mVoiceVoiceFragment.reload();
                }

                if (mLightVoiceFragment.mCurrMP != null)
                {
                    mLightVoiceFragment.mCurrMP.release();
                    mLightVoiceFragment.reload();
                }

                if (position == POSITION_LIGHT)
                {
                    writeToStatistical("Yuyin_change_dengguang", false);
                }
                else
                {
                    writeToStatistical("Dengguang_change_yuyin", false);
                }

                // position is 0 or 1 and indexes mIndicators, which was filled in the order light,
                // voice.
                mIndicators.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Starts on the page picked in onCreate, 0 for light or 1 for voice.
        mViewPager.setCurrentItem(positionType);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_btn_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    public void writeToStatistical(String key, boolean withClientLog)
    {
        StatisticsLogger.logObjectEvent(this, key, withClientLog);
    }

    /**
     * Records this activity's class on the App singleton each time it leaves the foreground.
     */
    protected void onPause()
    {
        super.onPause();
        App.getInstance().setActivityClass(getClass());
    }

    public class SlidePagerAdapter extends FragmentPagerAdapter
    {
        public SlidePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Positions outside 0 and 1 return null; getCount keeps the pager within that range.
         */
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case POSITION_LIGHT:
                    return mLightVoiceFragment;

                case POSITION_VOICE:
                    return mVoiceVoiceFragment;

                default:
                    break;
            }

            return null;
        }

        public int getCount()
        {
            return FRAGMENT_COUNT;
        }

        /**
         * Keeps the fields pointing at the fragments the pager actually shows, which after a
         * recreation are the restored ones rather than those built in onCreate.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == POSITION_LIGHT)
            {
                mLightVoiceFragment = (LightFragment) fragment;
            }
            else if (position == POSITION_VOICE)
            {
                mVoiceVoiceFragment = (LightFragment) fragment;
            }
            return fragment;
        }
    }
}
