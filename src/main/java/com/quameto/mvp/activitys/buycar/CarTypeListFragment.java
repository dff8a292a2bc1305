/*
 * Shows one sale sort's car types as a pinned-group list inside a pager page, built from the
 * SaleSort that newInstance puts in the arguments. Each group's car types become one list section
 * titled with the group's name. Tapping a car type opens its ask-price page. isViewBeingDragged
 * hands the touch check to ListTouchFilter for this list.
 */
package com.quameto.mvp.activitys.buycar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.buycar.CarTypeBean;
import com.quameto.bean.buycar.CarTypeDetail.SaleSort;
import com.quameto.bean.buycar.GroupCarType;
import com.quameto.mvp.activitys.buycar.touch.ListTouchFilter;
import com.quameto.ui.views.grouppinnedview.GroupPinnedListView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车类型表fragment
 */
public class CarTypeListFragment extends BaseViewPagerFragment{

    private GroupPinnedListView mListView;

    private CarTypeAdapter mAdapter;

    public static CarTypeListFragment newInstance(int index, SaleSort groups) {
        CarTypeListFragment carTypeListFragment = new CarTypeListFragment();
        Bundle bundle = new Bundle();
        // The key is this literal string. Any reader of the index must use exactly the same text.
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        bundle.putSerializable("car_type_group", groups);
        carTypeListFragment.setArguments(bundle);
        return carTypeListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_type_list, container, false);
        mListView = (GroupPinnedListView) view.findViewById(R.id.gplv_car_type_list);
        mAdapter = new CarTypeAdapter(getContext());
        // A null group leaves the list without an adapter, so the page stays empty.
        SaleSort groups = (SaleSort) getArguments().get("car_type_group");

        if (groups != null) {
            List<GroupCarType> groupsSaleSortList = groups.getGroupCarTypeList();
            List<List<CarTypeBean>> lists = new ArrayList<List<CarTypeBean>>();
            List<String> sections = new ArrayList<String>();
            // lists and sections grow together, so section i is the title for group i's car types.
            for (GroupCarType groupSaleSort : groupsSaleSortList) {
                lists.add(groupSaleSort.getCarTypeList());
                sections.add(groupSaleSort.getName());
            }

            mAdapter.setData(lists, sections);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarTypeBean carTypeBean = null;
                    // If the item at a position is not a CarTypeBean, the cast throws. The empty
                    // catch leaves carTypeBean null, so the tap does nothing.
                    try {
                        carTypeBean = (CarTypeBean) parent.getAdapter().getItem(position);
                    } catch (Exception e) {}
                    if (carTypeBean != null) {
                        StatisticsLogger.logClickEvent("Type", "ListPrice");
                        WebNavigator.openWebPageWithClose(getContext(), "询底价", carTypeBean.getAskPirceUrl(), false);
                    }
                }
            });
        }
        return view;
    }

    /**
     * isViewBeingDragged passes mListView, which is set only in onCreateView.
     */
    private ListTouchFilter mListViewDelegate = new ListTouchFilter();

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return mListViewDelegate.isTouchPassThrough(event, mListView);
    }
}
