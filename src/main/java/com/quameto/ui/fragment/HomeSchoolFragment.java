/*
 * Shows the school, coach and peilian list pages in a ViewPager under a radio-button title bar.
 * The radio group and the pager drive each other: checking a button selects its page, and
 * selecting a page logs a statistics event and checks the matching button in mIndicators. The
 * start page comes from the filterparams argument, and onDestroy clears the city filter stored in
 * UserPrefs.
 */
package com.quameto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolFragment extends BaseFragment implements View.OnClickListener {


    public static final String PAGE_PEILIAN = "page_peilian";
    public static final String PAGE_COACH = "page_coach";
    private Context mContext;
    private FragmentManager mSchoolFragmentManager;

    /**
     * Indicator order must match page order, because onPageSelected checks
     * mIndicators.get(position).
     */
    private List<RadioButton> mIndicators = new ArrayList<RadioButton>();
    private List<Fragment> mViewContainer;
    private View mSchoolView;

    private ViewPager mViewPager;
    private SchoolPagerAdapter mPagerAdapter;
    /**
     * Checking a button that is already checked does not fire the group listener again, so the
     * two-way sync between pager and radio group settles after one round.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0://驾校
                    writeToStatistical("School_Nav_jiaxiao", true);
                    break;
                case 1://教练
                    writeToStatistical("School_Nav_jiaolian", true);
                    break;
                case 2://陪练
                    writeToStatistical("School_Nav_peilian", true);
                    break;
            }
            mIndicators.get(position).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and reused; a reused view is detached from its previous parent
        // before it is returned.
        if (mSchoolView == null) {
            mContext = getActivity();
            mSchoolFragmentManager = getChildFragmentManager();
            mSchoolView = inflater.inflate(R.layout.fragment_home_school, null);
            initTitleView(mSchoolView);
            // Indicators and pages are created before the adapter is set, so both exist when the
            // pager first asks for pages.
            initFragment();
            mViewPager = (ViewPager) mSchoolView.findViewById(R.id.vp_school);
            mPagerAdapter = new SchoolPagerAdapter(mSchoolFragmentManager);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(mPageChangeListener);

            // Arguments must be set, since getArguments() is dereferenced. Example: PAGE_COACH
            // selects item 1, which changes the page and lets onPageSelected log the coach event.
            String filterParams = getArguments().getString("filterparams", "");
            switch (filterParams) {
                case PAGE_PEILIAN:
                    mViewPager.setCurrentItem(2);
                    break;
                case PAGE_COACH:
                    mViewPager.setCurrentItem(1);
                    break;
                // A fresh pager already sits at item 0, so setCurrentItem(0) does not fire
                // onPageSelected; the school event is therefore logged here directly.
                default:
                    mViewPager.setCurrentItem(0);
                    writeToStatistical("School_Nav_jiaxiao", true);
                    break;
            }
        } else if (mSchoolView.getParent() != null) {
            ((ViewGroup) mSchoolView.getParent()).removeView(mSchoolView);
        }
        return mSchoolView;
    }

    private void initTitleView(View view) {
        RadioButton radioButtonOne = (RadioButton) view.findViewById(R.id.rbOne);
        radioButtonOne.setText(getString(R.string.school_title_bar_jiaxiao));
        RadioButton radioButtonTwo = (RadioButton) view.findViewById(R.id.rbTwo);
        radioButtonTwo.setText(getString(R.string.school_title_bar_coach));
        RadioButton radioButtonThree = (RadioButton) view.findViewById(R.id.rbThree);
        radioButtonThree.setText(getString(R.string.school_title_bar_peilian));

        mIndicators.add(radioButtonOne);
        mIndicators.add(radioButtonTwo);
        mIndicators.add(radioButtonThree);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgSwitch);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbOne:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rbTwo:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.rbThree:
                        mViewPager.setCurrentItem(2);
                        break;
                    default:
                        mViewPager.setCurrentItem(0);
                        break;
                }

            }

        });

        view.findViewById(R.id.rl_btn_back).setOnClickListener(this);
    }


    private void initFragment() {
        mViewContainer = new ArrayList<Fragment>();
        mViewContainer.clear();
        ListSchoolFragment listSchoolFragment = new ListSchoolFragment();
        // Only the school list receives this fragment's arguments, including filterparams; the
        // other two pages are created without arguments.
        listSchoolFragment.setArguments(getArguments());
        mViewContainer.add(listSchoolFragment);
        mViewContainer.add(new ListCoachFragment());
        mViewContainer.add(new ListPeilianFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_back:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps each page fragment in the child manager once it is created; the
     * pages come from the three-item mViewContainer.
     */
    public class SchoolPagerAdapter extends FragmentPagerAdapter {

        public SchoolPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViewContainer.get(position);
        }

        @Override
        public int getCount() {
            return mViewContainer.size();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the stored city filter id, name and province id, so the next visit starts without
        // them.
        UserPrefs.setFilterCityId(mContext, "");
        UserPrefs.setFilterCityName(mContext, "");
        UserPrefs.setFilterCityProId(mContext, "");
        super.onDestroy();
    }
}
