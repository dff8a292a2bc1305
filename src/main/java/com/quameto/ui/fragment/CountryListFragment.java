/*
 * Lists the countries of the car logo section in a three-column grid from a single request without
 * paging, and opens a country's brands when its cell is tapped. load shows the loading tip and
 * asks the country loader. Its callback stores the list and sets the adapter; the item click
 * listener later reads that stored list by position. On failure the tip becomes a retry button
 * that calls load again.
 */
package com.quameto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.Country;
import com.quameto.bean.CountryList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.common.request.StringTriple;
import com.quameto.ui.activitys.BiaozhiGridActivity;
import com.quameto.ui.adatpers.BiaozhiGridAdapter;
import com.quameto.zgz.R;

/**
 * Car logos, first page: the countries (carbrand/countrylist) in a grid. A country opens its
 * brands (BiaozhiGridActivity page type 2 with countryid and countryname).
 */
public class CountryListFragment extends BaseFragment {

    private GridView mGridView;
    private TextView mTipView;
    private CountryList mCountries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biaozhi_grid, container, false);
        mGridView = (GridView) view.findViewById(R.id.gv_biaozhi_grid);
        mGridView.setNumColumns(3);
        mTipView = (TextView) view.findViewById(R.id.tv_biaozhi_grid_tip);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Cells exist only after finishUpdate has set mCountries and the adapter together,
                // so position indexes the same list the adapter draws.
                Country country = mCountries.get(position);
                Intent intent = new Intent(getActivity(), BiaozhiGridActivity.class);
                intent.putExtra("pageType", 2);
                intent.putExtra("countryid", country.getId());
                intent.putExtra("countryname", country.getName());
                startActivity(intent);
            }
        });
        load();
        return view;
    }

    private void load() {
        mTipView.setText("加载中…");
        mTipView.setVisibility(View.VISIBLE);
        // An empty StringTriple is sent because the country list takes no parameters.
        ServiceLocator.getInstance(App.getInstance()).getCountryLoader().load(new StringTriple(),
                new DataLoader.ResultCallback<CountryList>() {
                    @Override
                    public void finishUpdate(CountryList countries) {
                        // Replies that arrive after the view is gone are dropped, because getView
                        // is null then.
                        if (getView() == null) {
                            return;
                        }
                        mCountries = countries;
                        mTipView.setVisibility(View.GONE);
                        mGridView.setAdapter(new BiaozhiGridAdapter(getActivity(), countries, 1));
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
        // An error that comes after the view is gone changes nothing.
        if (getView() == null) {
            return;
        }
        mTipView.setText("加载失败，点击重试");
        mTipView.setVisibility(View.VISIBLE);
        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed before the retry, so the tip is not a button while load
                // runs; load sets the loading text again.
                mTipView.setOnClickListener(null);
                load();
            }
        });
    }
}
