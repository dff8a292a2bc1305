/*
 * Pages through the sign items passed in the "detail_data" extra, starting at the index in
 * "selected_biaozhi_id" (0 if absent), and keeps the title set to the title of the page on screen.
 */
package com.quameto.ui.activitys;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.quameto.BaseActivity;
import com.quameto.bean.BiaozhiGridItem;
import com.quameto.bean.BiaozhiGridList;
import com.quameto.ui.adatpers.BiaozhiDetailPageAdapter;
import com.quameto.zgz.R;

public class BiaozhiDetailActivity extends BaseActivity {
    private int mSelectedId;
    private ViewPager mViewPager;
    private Context mContext;

    private BiaozhiGridList mListEntry;
    private String mJsonStr;
    @Override
    protected String getSubTitle() {
        return getString(R.string.action_title_triffic_sign);
    }

    @Override
    protected void afterOnCreate() {
        mContext = this;
        mViewPager = (ViewPager) findViewById(R.id.vp_biaozhi_detail);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // mSelectedId follows the page the user swipes to.
                mSelectedId = i;
                setTitle(((BiaozhiGridItem) mListEntry.getBiaozhilist().get(i)).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mSelectedId = getIntent().getIntExtra("selected_biaozhi_id",0);
        mListEntry = (BiaozhiGridList) getIntent().getSerializableExtra("detail_data");
        // Without data the pager stays empty and the title is left unset.
        if(mListEntry!=null)
        {
            mViewPager.setAdapter(new BiaozhiDetailPageAdapter(mContext, mListEntry.getBiaozhilist()));
            mViewPager.setCurrentItem(mSelectedId);
            // The index must be inside the list or get throws. The title is set here too because
            // setCurrentItem(0) on a fresh pager is not a page change, so it does not call
            // onPageSelected.
            setTitle(((BiaozhiGridItem) mListEntry.getBiaozhilist().get(mSelectedId)).getTitle());
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_biaozhi_detail;
    }
}
