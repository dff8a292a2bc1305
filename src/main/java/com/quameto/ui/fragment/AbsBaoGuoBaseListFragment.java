/*
 * Wraps the step content built by the parent class in view_baoguo_list, with that content on top
 * and a list of the state's olist entries below it. The list and its title are hidden when there
 * is no state or when olist is null or empty.
 */
package com.quameto.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quameto.ui.adatpers.BaoGuoRenAdapter;
import com.quameto.zgz.R;

/**
 * A pass-guarantee step that shows, under its own content, the people who have got the
 * guarantee (the olist of the state).
 */
public abstract class AbsBaoGuoBaseListFragment extends AbsBaoGuoBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.view_baoguo_list, container, false);
        // root is passed as the container, so the step layout gets LinearLayout params. It is only
        // attached by the addView call below.
        View content = super.onCreateView(inflater, root, savedInstanceState);
        // Index 0 puts the step content above the list and title that the wrapper layout already
        // holds.
        root.addView(content, 0);
        ListView list = (ListView) root.findViewById(R.id.ll_baoguo_list);
        boolean any = mBaoGuoRenList != null && mBaoGuoRenList.getOlist() != null && !mBaoGuoRenList.getOlist().isEmpty();
        if (any) {
            // BaoGuoRenAdapter receives the whole state, not just olist. No adapter is set when
            // the list stays hidden.
            list.setAdapter(new BaoGuoRenAdapter(getActivity(), mBaoGuoRenList));
        }
        list.setVisibility(any ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.tv_baoguo_list_title).setVisibility(any ? View.VISIBLE : View.GONE);
        return root;
    }
}
