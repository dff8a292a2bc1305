/*
 * Keeps two lists, the tab titles and the fragment classes, which addTab fills in step and which
 * the pager reads by index. A page's fragment is built from its class only when the pager asks for
 * that position.
 */
package com.quameto.mvp.adapter.myquestionandanswer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the "my Q&A" screen: one fragment per tab, in the order the tabs are added, each
 * titled for the tab indicator.
 */
public class MyQuestionAndAnswerPageAdapter extends FragmentPagerAdapter {

    private final FragmentActivity activity;
    private final ViewPager pager;
    private final List<String> titles = new ArrayList<>();
    private final List<Class<? extends Fragment>> pages = new ArrayList<>();

    public MyQuestionAndAnswerPageAdapter(FragmentActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Both lists grow together, so one index gives a page and its title. The notify makes the
     * pager call getCount again and show the new tab.
     */
    public void addTab(String title, Class<? extends Fragment> fragmentClass) {
        titles.add(title);
        pages.add(fragmentClass);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the fragment from the class name by reflection, with the activity as context, so
        // each class needs a public no-argument constructor. A position at or past the tab count
        // throws.
        return Fragment.instantiate(activity, pages.get(position).getName());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public ViewPager getPager() {
        return pager;
    }
}
