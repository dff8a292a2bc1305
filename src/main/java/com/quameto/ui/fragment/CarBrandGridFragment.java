/*
 * Shows one country's car brands in a three-column grid and fetches them a page at a time.
 * onCreateView resets the paging state and asks for the first page. The grid's scroll listener
 * asks for each later page once its last cell is in view. loadNextPage is the one entry point,
 * guarded by the loading and last-page flags, and its callback appends to the list the adapter
 * draws.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.CarBrand;
import com.quameto.bean.CarBrandList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.common.request.StringTriple;
import com.quameto.ui.adatpers.BiaozhiGridAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Car logos of one country (carbrand/brandlist), a page of PAGE_SIZE at a time; scrolling to the
 * end loads the next page until a page comes back short.
 */
public class CarBrandGridFragment extends BaseFragment {

    /**
     * A reply shorter than this ends the paging: 30 brands means another page may follow, 12 means
     * none will.
     */
    private static final int PAGE_SIZE = 30;

    private int mCountryId;
    private GridView mGridView;
    private TextView mTipView;
    private BiaozhiGridAdapter mAdapter;
    /**
     * The adapter draws straight from this list, so finishUpdate appends to it and then notifies.
     */
    private final List<CarBrand> mBrands = new ArrayList<CarBrand>();
    /**
     * Pages received so far; the next request asks for page mPageIndex + 1, so the first asks for
     * page 1.
     */
    private int mPageIndex = 0;
    private boolean mLoading;
    private boolean mLastPage;

    public CarBrandGridFragment() {
        // Country -1 is also what onCreateView falls back to when the argument is absent.
        this(-1);
    }

    @SuppressLint("ValidFragment")
    public CarBrandGridFragment(int countryId) {
        // The id is kept in the arguments, so a fragment rebuilt by the system still has its
        // country.
        Bundle args = new Bundle();
        args.putInt("countryid", countryId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCountryId = getArguments().getInt("countryid", -1);
        View view = inflater.inflate(R.layout.fragment_biaozhi_grid, container, false);
        mGridView = (GridView) view.findViewById(R.id.gv_biaozhi_grid);
        mGridView.setNumColumns(3);
        mTipView = (TextView) view.findViewById(R.id.tv_biaozhi_grid_tip);
        mAdapter = new BiaozhiGridAdapter(getActivity(), mBrands, 2);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // onScroll fires again and again while the end is in view; the flags checked in
                // loadNextPage stop this from starting more than one request.
                if (total > 0 && first + visible >= total) {
                    loadNextPage();
                }
            }
        });
        // A recreated view gets a new adapter over the same list, so the list and paging start
        // over instead of showing old brands.
        mBrands.clear();
        mPageIndex = 0;
        mLastPage = false;
        mLoading = false;
        loadNextPage();
        return view;
    }

    private void loadNextPage() {
        if (mLoading || mLastPage) {
            return;
        }
        mLoading = true;
        // The loading tip appears only while nothing is shown; later pages load under the brands
        // already in the grid.
        if (mBrands.isEmpty()) {
            mTipView.setText("加载中…");
            mTipView.setVisibility(View.VISIBLE);
        }
        StringTriple request = new StringTriple();
        request.setFirst(String.valueOf(mCountryId));
        // The request fields are country id, page number and page size; after two full pages this
        // asks for page 3 with size 30.
        request.setSecond(String.valueOf(mPageIndex + 1));
        request.setThird(String.valueOf(PAGE_SIZE));
        ServiceLocator.getInstance(App.getInstance()).getCarBrandLoader().load(request,
                new DataLoader.ResultCallback<CarBrandList>() {
                    @Override
                    public void finishUpdate(CarBrandList brands) {
                        // Cleared before the view check, so a reply that comes after the view is
                        // gone does not block the next view's loads.
                        mLoading = false;
                        if (getView() == null) {
                            return;
                        }
                        mPageIndex++;
                        // A short page ends the paging, and so does an empty one.
                        mLastPage = brands.size() < PAGE_SIZE;
                        mBrands.addAll(brands);
                        mAdapter.notifyDataSetChanged();
                        mTipView.setText("暂无品牌");
                        mTipView.setVisibility(mBrands.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showError();
                    }

                    @Override
                    public void onError(String error) {
                        showError();
                    }
                });
    }

    private void showError() {
        mLoading = false;
        // With brands already shown the failure is silent; mLoading is false again, so the next
        // scroll to the end tries again.
        if (getView() == null || !mBrands.isEmpty()) {
            return;
        }
        mTipView.setText("加载失败，点击重试");
        mTipView.setVisibility(View.VISIBLE);
        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed first, so the tip stops acting as a button once the
                // retry starts; loadNextPage puts the loading text back because the list is still
                // empty.
                mTipView.setOnClickListener(null);
                loadNextPage();
            }
        });
    }
}
