/*
 * Shows the traffic signs of one category in a two-column grid, built from a JSON file bundled as
 * a raw resource. onCreateView turns the file name into a resource id and parses the file into
 * mList. It then either shows a no-data tip, or sets the adapter and a click listener that gives
 * the whole list and the tapped position to the detail screen.
 */
package com.quameto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quameto.bean.BiaozhiGridList;
import com.quameto.common.FileUtils;
import com.quameto.ui.activitys.BiaozhiDetailActivity;
import com.quameto.ui.adatpers.BiaozhiGridAdapter;
import com.quameto.zgz.R;

/**
 * The signs of one category in a grid, read from the raw JSON file named by argument "jsonname".
 * A sign opens the swipeable detail at its position.
 */
public class TrafficSignGridFragment extends BaseFragment {

    private BiaozhiGridList mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biaozhi_grid, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gv_biaozhi_grid);
        gridView.setNumColumns(2);
        TextView tipView = (TextView) view.findViewById(R.id.tv_biaozhi_grid_tip);
        String jsonName = getArguments() == null ? null : getArguments().getString("jsonname");
        // getIdentifier returns 0 for an unknown name, and an empty or absent name skips the
        // lookup, so both cases end at the no-data tip.
        int id = TextUtils.isEmpty(jsonName) ? 0
                : getResources().getIdentifier(jsonName, "raw", getActivity().getPackageName());
        if (id != 0) {
            mList = FileUtils.readJsonStream(getActivity(), getResources().openRawResource(id), BiaozhiGridList.class);
        }
        // A file that parses to nothing, or has no sign list, shows the tip and leaves the grid
        // without an adapter.
        if (mList == null || mList.getBiaozhilist() == null) {
            tipView.setText("暂无数据");
            tipView.setVisibility(View.VISIBLE);
            return view;
        }
        gridView.setAdapter(new BiaozhiGridAdapter(getActivity(), mList.getBiaozhilist(), 3));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), BiaozhiDetailActivity.class);
                // The whole list and the position are sent together; the position indexes the same
                // list the grid shows.
                intent.putExtra("detail_data", mList);
                intent.putExtra("selected_biaozhi_id", position);
                startActivity(intent);
            }
        });
        return view;
    }
}
