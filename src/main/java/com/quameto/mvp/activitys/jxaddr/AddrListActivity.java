/*
 * Screen listing a driving school's training grounds. It reads the school id from the "jxid"
 * intent extra and asks AddrListPresenter to load the list. On success it binds the result to the
 * layout and hands its places to AddrListAdapter.
 */
package com.quameto.mvp.activitys.jxaddr;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.model.bean.ApiAddrList;
import com.quameto.ui.activitys.examgroup.photo.SpacesItemDecoration;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ActivityAddrListBinding;

public class AddrListActivity extends BaseNetActivity implements AddrListContract.AddrListView {

    ActivityAddrListBinding binding;
    AddrListAdapter adapter;
    AddrListPresenter presenter;

    @Override
    protected View getChildView(int childResId) {
        View addrListView = super.getChildView(childResId);
        binding = ActivityAddrListBinding.bind(addrListView);
        return addrListView;
    }

    @Override
    protected void afterOnCreate() {
        adapter = new AddrListAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setAutoMeasureEnabled(true);
        binding.rvAddr.setLayoutManager(manager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        binding.rvAddr.setHasFixedSize(true);
        binding.rvAddr.setAdapter(adapter);
        binding.rvAddr.addItemDecoration(new SpacesItemDecoration(1));

        // The presenter reports results back to this activity through onSuccess.
        presenter = new AddrListPresenter(mContext, getStateView(), this);

        String jxid = getIntent().getStringExtra("jxid");
        presenter.loadAddrList(jxid);
    }

    @Override
    protected String getSubTitle() {
        return "驾校训练场";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_addr_list;
    }

    @Override
    public void setPresenter(AddrListContract.AddrListPresenterType addrListPresenterType) {

    }

    @Override
    public void onSuccess(ApiAddrList.Addr addr) {
        binding.setAddr(addr);
        adapter.setDatas(addr.cdaddress);
    }
}
