/*
 * Shows a list of sign categories read from a bundled raw JSON resource and routes each tapped
 * item to its action. The resource name comes from the BiaozhiActionParams passed under the
 * "extparam" extra, falling back to biaozhi_list_top. The list is built on the first onResume and
 * reused while the adapter exists.
 */
package com.quameto.ui.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.BiaozhiCategoryItem;
import com.quameto.bean.BiaozhiCategoryList;
import com.quameto.common.ActionRouter;
import com.quameto.common.FileUtils;
import com.quameto.common.request.BiaozhiActionParams;
import com.quameto.ui.adatpers.BiaozhiCategoryAdapter;
import com.quameto.zgz.R;

public class BiaozhiCategoryActivity extends BaseActivity {
    private ListView mListView;
    private Context mContext;
    /**
     * Default raw resource name, used when no params are passed or their json name is empty.
     */
    private final String BIAOZHI_LIST_TOP_JSON = "biaozhi_list_top";

    private BiaozhiCategoryAdapter mAdapter;
    private BiaozhiCategoryList mListDataEntry;
    private BiaozhiActionParams mBiaozhiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected String getSubTitle() {
        return getString(R.string.action_title_triffic_sign);
    }

    @Override
    protected void afterOnCreate() {
        mContext = this;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Object params = getIntent().getExtras().getSerializable("extparam");
            if (params instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) params;
            }
        }
        mListView = (ListView) findViewById(R.id.lv_biaozhi_category);
    }
    @Override
    protected int getContentResId() {
        return R.layout.activity_biaozhi_category;
    }

    @Override
    protected void onResume() {
        super.onResume();
        writeToStatistical("OneAdapter_biaozhi_xiangqingPV",false);
        // The adapter is only set once parsing succeeded, so a failed parse is retried on every
        // resume, while a loaded list is not reloaded.
        if(mAdapter==null)
        loadLocalData();
    }

    private void loadLocalData() {
        String jsonFileName = null;
        if (mBiaozhiParams != null) {
            jsonFileName = mBiaozhiParams.getJsonName();
        }
        if (TextUtils.isEmpty(jsonFileName)) {
            jsonFileName = BIAOZHI_LIST_TOP_JSON;
        }
        // getIdentifier returns 0 for a name that is not a raw resource in this package, so the
        // json name must match a bundled file.
        int identifier = mContext.getResources().getIdentifier(jsonFileName, "raw", mContext.getPackageName());
        mListDataEntry = FileUtils.readJsonStream(mContext, getResources().openRawResource(identifier), BiaozhiCategoryList.class);
        if (mListDataEntry != null) {
            // The last argument passes the adapter 0 when the screen was opened without params and
            // 1 otherwise.
            mAdapter = new BiaozhiCategoryAdapter(mContext, mListDataEntry.getCategorylist(), mBiaozhiParams == null ? 0 : 1);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                	StatisticsLogger.logClickEvent("Community", "totalPV", new String[0]);
                    // Positions map straight onto the parsed list, since the adapter was built
                    // from that same list.
                    BiaozhiCategoryItem item = mListDataEntry.getCategorylist().get(position);
                    ActionRouter.route(mContext, item.getAction());
                }
            });
        }
    }
}
