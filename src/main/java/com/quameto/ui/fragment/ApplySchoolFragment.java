package com.quameto.ui.fragment;

import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.mvp.activitys.home.apply.ApplyListPage;
import com.quameto.mvp.activitys.home.apply.TopItemPage;
import com.quameto.mvp.activitys.home.exam.BasePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-up page of the home exam tab (its second pager position): the school search, the
 * school / coach / practice-partner shortcuts and the city statistics of TopItemPage, then the
 * banners, offers, links and nearby schools of ApplyListPage.
 */
public class ApplySchoolFragment extends BasePageFragment {

    @Override
    protected List<BaseHomeFragment> getPages() {
        List<BaseHomeFragment> pages = new ArrayList<>();
        pages.add(new TopItemPage());
        pages.add(new ApplyListPage());
        return pages;
    }
}
