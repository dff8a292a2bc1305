package com.quameto.ui.fragment.detail;

/**
 * Detail page of a coach (type "jl").
 */
public class JiaolianDetailFragment extends AbsDetailFragment {

    @Override
    protected String getDetailType() {
        return "jl";
    }

    @Override
    protected String getPageTitle() {
        return "教练详情";
    }

    @Override
    protected String getStatisticsPrefix() {
        return "JiaolianDetial";
    }
}
