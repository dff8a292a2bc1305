package com.quameto.ui.fragment.detail;

/**
 * Detail page of a peilian, a practice partner for licence holders (type "pl").
 */
public class PeilianDetailFragment extends AbsDetailFragment {

    @Override
    protected String getDetailType() {
        return "pl";
    }

    @Override
    protected String getPageTitle() {
        return "陪练详情";
    }

    @Override
    protected String getStatisticsPrefix() {
        return "PeilianDetial";
    }
}
