/*
 * Shows the VIP expert course as a paged gallery of five stages, each with a lock state and
 * chapter progress. On creation it shows a loading view and starts LoadStageTask, which fetches
 * question counts and percentage labels for each stage off the main thread. When loading finishes,
 * the task merges the server progress from the intent with the progress stored locally under the
 * user token, kemuType and carType, keeping the further one. It saves the merged result back and
 * builds the stage lock list. Only then does it wire up the pager through updateView. Later
 * resumes repeat the merge so progress made on screens opened from here shows up.
 */
package com.quameto.ui.activitys.vip;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.bean.vip.VIPPhaseLockInfoBean;
import com.quameto.common.account.AccountManager;
import com.quameto.common.CommonUtils2;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.vip.VIPExpertStageAdapter;
import com.quameto.ui.views.galleryEffectsViewPager.ScalePageTransformer;
import com.quameto.zgz.R;

import java.util.LinkedList;
import java.util.List;

public class VIPExpertCourseActivity extends BaseActivity {
    //每个阶段的锁定信息
    private List<VIPPhaseLockInfoBean> mPhaseLockInfo = new LinkedList<>();
    //存放阶段数据,内容为题目数组
    private LinkedList<int[]> mCountArrayList = new LinkedList<>();
    //存放阶段数据,内容为字符串百分比
    private LinkedList<String[]> mStrPercentArrayList = new LinkedList<>();
    //intent传过来的服务器数据
    private int mSyncCurrentPhaseId = 0, mSyncCurrentChapterId = 0;
    private ViewGroup mLLContainer;
    //黄冠图片id
    private int[] mStageResIdArray = {R.drawable.vip_huangguan1, R.drawable.vip_huangguan2,
            R.drawable.vip_huangguan3, R.drawable.vip_huangguan4, R.drawable.vip_huangguan5};
    /**
     * Crown image that onPageSelected swaps as the user swipes between stages.
     */
    private ImageView mIVHuanggan;
    /**
     * Cleared at the end of every onResume, so only resumes after the first one re-merge progress.
     */
    private boolean mBIsFirstUpdateFromServer = true;
    //阶段数据是否已加载完毕
    private boolean mBStageLoaded = false;
    private SimpleDraweeView mLoading;
    private ViewPager mViewPager;
    private VIPExpertStageAdapter mViewPagerAdapter;

    @Override
    protected void getIntentData() {
        if (null != getIntent()) {
            // Both extras default to 0; a server phase of 0 is raised to index 0 by
            // getAdjustServerPhaseAndChapter.
            mSyncCurrentPhaseId = getIntent().getIntExtra("vip_server_phase", 0);
            mSyncCurrentChapterId = getIntent().getIntExtra("vip_server_chapter", 0);
        }
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.title_expert_course);
    }

    @Override
    protected void afterOnCreate() {
        if (getIntent() != null) {
            // Read before the adapter is built, because the adapter takes kemuType in its
            // constructor.
            kemuType = getIntent().getIntExtra("kemuType", kemuType);
        }
        mLoading = (SimpleDraweeView) findViewById(R.id.vLoading);
        mLLContainer = (ViewGroup) findViewById(R.id.ll_container);
        mIVHuanggan = (ImageView) findViewById(R.id.iv_expert_phase);
        mViewPager = (ViewPager) findViewById(R.id.gallery_stage);

        mLoading = (SimpleDraweeView) findViewById(R.id.vLoading);
        // Auto-playing controller so the animated loading drawable runs while stages load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).
                setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading)).build();
        mLoading.setController(controller);

        mViewPagerAdapter = new VIPExpertStageAdapter(this, kemuType);
        mViewPager.setAdapter(mViewPagerAdapter);

        // The container stays hidden until onPostExecute has built the lock info and configured
        // the pager.
        mLoading.setVisibility(View.VISIBLE);
        mLLContainer.setVisibility(View.GONE);

        new LoadStageTask().execute();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_expert_course;
    }

    private void updateView(int currentStage) {
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Passes touches on the surrounding container to the pager, so swipes on the visible edges
        // of neighbouring pages also scroll it.
        findViewById(R.id.ll_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        // Keeps one page alive per stage so the scaled neighbouring pages are not torn down while
        // swiping.
        mViewPager.setOffscreenPageLimit(mPhaseLockInfo.size());
        mViewPagerAdapter.addAll(mPhaseLockInfo);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //随着页面滑动改变阶段图片
                position = position % mStageResIdArray.length;
                if (position < mStageResIdArray.length && position >= 0) {
                    mIVHuanggan.setImageResource(mStageResIdArray[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 跳转到当前阶段
        mViewPager.setCurrentItem(currentStage);
    }

    /**
     * The clamp inside getAdjustServerPhaseAndChapter uses mCountArrayList.size(), so this must
     * run only after LoadStageTask has filled that list.
     */
    private int[] getFinalPhaseAndChapterData() {
        //先把服务器阶段值调整为从0开始的索引
        int[] serverPhaseAndChapter = getAdjustServerPhaseAndChapter(mSyncCurrentPhaseId, mSyncCurrentChapterId);
        String userToken = AccountManager.getInstance(mContext).getToken();
        int locPhase = UserPrefs.getVipPhaseProgress(mContext, userToken, kemuType, carType);
        int locChapter = UserPrefs.getVipChapterProgress(mContext, userToken, kemuType, carType);
        return getPhaseAndChapterAfterCompare(serverPhaseAndChapter[0], serverPhaseAndChapter[1], locPhase, locChapter);
    }

    /**
     * 调整服务器阶段值
     *
     * @return 返回阶段数据 int[0]为 阶段索引,int[1]为 章节数据
     */
    private int[] getAdjustServerPhaseAndChapter(int phaseFromService, int chapterFromService) {

        int returnPhaseNum, returnChapterNum;
        //做下输入检验
        phaseFromService -= 1;
        if (phaseFromService < 0) {
            //小于第一阶段时, 容错调整为第一阶段
            phaseFromService = 0;
        } else if (phaseFromService >= mCountArrayList.size()) {
            //超出阶段数时, 限制为阶段数
            phaseFromService = mCountArrayList.size();
        }

        returnPhaseNum = phaseFromService;
        // The chapter is passed through without any range check.
        returnChapterNum = chapterFromService;

        return new int[]{returnPhaseNum, returnChapterNum};
    }

    /**
     * 比较服务器和本地数据,取最大值
     */
    private int[] getPhaseAndChapterAfterCompare(int serverPhase, int serverChapter, int localPhase, int localChapter) {
        int returnPhaseNum, returnChapterNum;

        // Example: server (2,1) and local (1,6) give stage 2 with chapter 1 from the server;
        // server (2,1) and local (2,4) give (2,4).
        returnPhaseNum = Math.max(serverPhase, localPhase);
        //只有当相等时,比较章节数,取大者,当服务器 大于 本地,直接返回服务器 章节数,否则返回本地的 章节
        if (serverPhase != localPhase) {
            returnChapterNum = serverPhase > localPhase ? serverChapter : localChapter;
        } else {
            returnChapterNum = Math.max(serverChapter, localChapter);
        }

        return new int[]{returnPhaseNum, returnChapterNum};
    }

    /**
     * Example with five stages, phase 2 and chapter 3: stages 0 and 1 are unlocked at their last
     * chapter index, stage 2 is unlocked at chapter 3, and stages 3 and 4 are locked at chapter 0.
     */
    private void updatePhaseLockInfoData(int phase, int chapter) {
        mPhaseLockInfo.clear();
        for (int i = 0; i < mCountArrayList.size(); i++) {
            VIPPhaseLockInfoBean vipPhaseLockInfoBean = new VIPPhaseLockInfoBean();
            vipPhaseLockInfoBean.setPhaseIndex(i);
            if (i <= phase) {
                vipPhaseLockInfoBean.setIsLocked(false);
            } else {
                vipPhaseLockInfoBean.setIsLocked(true);
            }
            vipPhaseLockInfoBean.setTotalChapter(mCountArrayList.get(i).length);
            if (i < phase) {
                vipPhaseLockInfoBean.setCurrentChapter(mCountArrayList.get(i).length - 1);
            } else if (i == phase) {
                vipPhaseLockInfoBean.setCurrentChapter(chapter);
            } else {
                vipPhaseLockInfoBean.setCurrentChapter(0);
            }
            mPhaseLockInfo.add(vipPhaseLockInfoBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when returning from another screen after the stages have loaded, because the
        // first onResume comes before the task finishes.
        if (!mBIsFirstUpdateFromServer && mBStageLoaded) {
            //非首次显示时(从下一级页面返回)才更新进度
            int[] finalPhaseAndChapterData = getFinalPhaseAndChapterData();
            String userToken = AccountManager.getInstance(mContext).getToken();
            // Saves the merged value so the stored progress never falls below what the server
            // reported.
            UserPrefs.setVipPhaseProgress(mContext, userToken, kemuType, carType, finalPhaseAndChapterData[0]);
            UserPrefs.setVipChapterProgress(mContext, userToken, kemuType, carType, finalPhaseAndChapterData[1]);
            updatePhaseLockInfoData(finalPhaseAndChapterData[0], finalPhaseAndChapterData[1]);
            // Capped at 4, the last index of the five loaded stages, even when the merged stage
            // index is 5.
            mViewPager.setCurrentItem(Math.min(finalPhaseAndChapterData[0], 4));
            ((VIPExpertStageAdapter) mViewPager.getAdapter()).addAll(mPhaseLockInfo);
        }
        mBIsFirstUpdateFromServer = false;
    }

    private class LoadStageTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Cleared first so a repeated run refills the lists instead of appending another five
            // entries.
            mCountArrayList.clear();
            mStrPercentArrayList.clear();

            String mToken = AccountManager.getInstance(mContext).getToken();
            // Queries five stages, passing 1-based stage numbers to the service.
            for (int i = 0; i < 5; i++) {
                int[] test = ServiceProvider.getService().getQuestionCounts(mContext, i + 1, carType, kemuType);
                mCountArrayList.add(test);

                String[] strings = ServiceProvider.getService().getQuestionLabels(mContext, i + 1, carType, kemuType, mToken);
                mStrPercentArrayList.add(strings);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Set even when the lists came back empty; in that case the loading view is hidden and
            // the container stays gone.
            mBStageLoaded = true;
            mLoading.setVisibility(View.GONE);
            if (null != mCountArrayList && null != mStrPercentArrayList && mCountArrayList.size() != 0 && mStrPercentArrayList.size() != 0) {
                //阶段数据加载完毕,比较服务器与本地进度,取较新者存入本地
                int[] phaseAndChapter = getFinalPhaseAndChapterData();
                String userToken = AccountManager.getInstance(mContext).getToken();
                UserPrefs.setVipPhaseProgress(mContext, userToken, kemuType, carType, phaseAndChapter[0]);
                UserPrefs.setVipChapterProgress(mContext, userToken, kemuType, carType, phaseAndChapter[1]);
                //然后将数据更新到页面逻辑数据
                updatePhaseLockInfoData(phaseAndChapter[0], phaseAndChapter[1]);
                updateView(phaseAndChapter[0]);
                mLLContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
