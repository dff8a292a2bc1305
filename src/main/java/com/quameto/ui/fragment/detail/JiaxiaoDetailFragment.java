package com.quameto.ui.fragment.detail;

/**
 * Detail page of a driving school (type "jx").
 */
public class JiaxiaoDetailFragment extends AbsDetailFragment {

    @Override
    protected String getDetailType() {
        return "jx";
    }

    @Override
    protected String getPageTitle() {
        return "驾校详情";
    }

    @Override
    protected String getStatisticsPrefix() {
        return "SchoolDetial";
    }
}
