/*
 * Shows a list of icon categories read from a raw JSON resource and opens each category through
 * ActionRouter when tapped. The resource name comes from mBiaozhiParams when it supplies one,
 * otherwise "biaozhi_list_top".
 */
package com.quameto.ui.activitys;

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

public class PicIconActivity extends BaseActivity {
    private final String BIAOZHI_LIST_TOP_JSON = "biaozhi_list_top";
    private ListView listView;
    private BiaozhiCategoryAdapter mAdapter;
    private BiaozhiActionParams mBiaozhiParams;
    private BiaozhiCategoryList mListDataEntry;

    @Override
    protected String getSubTitle() {
        return "图标";
    }

    @Override
    protected void afterOnCreate() {
        // Logs the same click event that every item tap logs below.
        StatisticsLogger.logClickEvent("Community", "totalPV", new String[0]);

        listView = (ListView) findViewById(R.id.lv_biaozhi_category);
        loadLocalData();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_pic_icon;
    }

    /**
     * Resolves the resource by name at run time, so jsonName must match a file in res/raw.
     */
    private void loadLocalData() {
        String jsonName = null;
        if (mBiaozhiParams != null) {
            jsonName = mBiaozhiParams.getJsonName();
        }
        if (TextUtils.isEmpty(jsonName)) {
            jsonName = BIAOZHI_LIST_TOP_JSON;
        }
        // getIdentifier returns 0 when no raw resource has this name.
        int id = mContext.getResources().getIdentifier(jsonName, "raw", mContext.getPackageName());
        mListDataEntry = FileUtils.readJsonStream(mContext, getResources().openRawResource(id), BiaozhiCategoryList.class);
        // If parsing returns null the list keeps no adapter and no click listener.
        if (mListDataEntry == null) {
            return;
        }
        // The last argument is 0 when no params object exists and 1 otherwise.
        mAdapter = new BiaozhiCategoryAdapter(mContext, mListDataEntry.getCategorylist(), mBiaozhiParams == null ? 0 : 1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsLogger.logClickEvent("Community", "totalPV", new String[0]);
                // position indexes the same list the adapter was built from.
                BiaozhiCategoryItem bean = (BiaozhiCategoryItem) mListDataEntry.getCategorylist().get(position);
                ActionRouter.handleAction(mContext, bean.getAction());
            }
        });
    }
}
