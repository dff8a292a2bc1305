/*
 * Lists the user's saved articles or browsing footprints, chosen by the "TAG_TYPE" intent extra
 * (mineCollectKey or mineFootKey). Each onResume starts the CollectDataReader built in the
 * constructor on a new thread; its callbacks swap between the loading animation, the no-data panel
 * and the list. Entries whose JSON content cannot be rebuilt into the class named by their type
 * are dropped before display, and if none remain the stored file for this tag is deleted. In
 * footprint mode a delete-all button appears once data is shown; confirming it wipes the footprint
 * file and switches to the empty view.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.bean.LocationJsonData;
import com.quameto.bean.collect.CollectDataReader;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.Logger;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.adatpers.MineCollectAdapter;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.ui.views.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class MineCollectActivity extends BaseActivity implements MineCollectAdapter.OnCollectListener
{
    private static final String TAG = "MineCollectActivity";
    /**
     * Set from the intent in getIntentData; it selects the stored file, the titles, the empty-view
     * text and whether delete-all is offered.
     */
    private String TAG_TYPE;
    private MineCollectAdapter<LocationJsonData> adapter;
    private Gson mGson;
    private SimpleDraweeView mLoading;
    private View mNoData;
    private RecyclerView mRecyclerView;
    private TextView mTvNoData;
    private CollectDataReader reader;

    /**
     * The reader is created here, before any view exists, so its callbacks must only run after
     * afterOnCreate has looked up mLoading, mNoData and mRecyclerView.
     */
    public MineCollectActivity()
    {
        this.reader = new CollectDataReader(App.getInstance())
        {
            protected void onDataParseError()
            {
                CommonUtils2.setAnimatableState(MineCollectActivity.this.mLoading, false);
                MineCollectActivity.this.mLoading.setVisibility(View.GONE);
                MineCollectActivity.this.mRecyclerView.setVisibility(View.GONE);
                MineCollectActivity.this.mNoData.setVisibility(View.VISIBLE);
            }

            protected void onDataEmpty()
            {
                CommonUtils2.setAnimatableState(MineCollectActivity.this.mLoading, false);
                MineCollectActivity.this.mLoading.setVisibility(View.GONE);
                MineCollectActivity.this.mNoData.setVisibility(View.VISIBLE);
                MineCollectActivity.this.mRecyclerView.setVisibility(View.GONE);
            }

            // Filters data in place, then either shows the empty view and deletes the stored file,
            // or builds a new adapter over what is left.
            protected void onDataParseSuccess(ArrayList<LocationJsonData> data)
            {
                int i = 0;
                // The index advances only when an entry is kept, because remove shifts later
                // entries left; for [bad, good] index 0 is removed, good moves to 0 and is checked
                // next.
                while (i < data.size())
                {
                    if (!MineCollectActivity.this.validData(data.get(i).getType(), data.get(i).getContent())) // 解析这个数据否成功
                        data.remove(i);
                    else
                        i += 1;
                }
                if (data.size() == 0) // 如果所有收藏都没，显示空白页面
                {
                    CommonUtils2.setAnimatableState(MineCollectActivity.this.mLoading, false);
                    MineCollectActivity.this.mLoading.setVisibility(View.GONE);
                    MineCollectActivity.this.mNoData.setVisibility(View.VISIBLE);
                    MineCollectActivity.this.mRecyclerView.setVisibility(View.GONE);
                    // run() is called directly, so the delete happens on the current thread before
                    // return, not on a new one.
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FileUtils.deleteFile(MineCollectActivity.this.mContext, MineCollectActivity.this.TAG_TYPE);
                        }
                    }.run();
                    return;
                }
                CommonUtils2.setAnimatableState(MineCollectActivity.this.mLoading, false);
                MineCollectActivity.this.mLoading.setVisibility(View.GONE);
                MineCollectActivity.this.mNoData.setVisibility(View.GONE);
                MineCollectActivity.this.mRecyclerView.setVisibility(View.VISIBLE);
                MineCollectActivity.this.adapter = new MineCollectAdapter<>(MineCollectActivity.this, data, MineCollectActivity.this);
                MineCollectActivity.this.adapter.setTAG_TYPE(MineCollectActivity.this.TAG_TYPE);
                MineCollectActivity.this.mRecyclerView.setAdapter(MineCollectActivity.this.adapter);
                // Delete-all is offered only for footprints, and only once there is at least one
                // valid entry.
                if (CommonConstants.mineFootKey.equals(MineCollectActivity.this.TAG_TYPE))
                {
                    MineCollectActivity.this.showRight();
                }
            }
        };
    }

    /**
     * Any tag other than mineCollectKey, null included, gets the footprint title.
     */
    protected String getSubTitle()
    {
        if (CommonConstants.mineCollectKey.equals(this.TAG_TYPE))
        {
            return getResources().getString(R.string.mine_collect);
        }
        return getResources().getString(R.string.mine_foot);
    }

    protected void onResume()
    {
        super.onResume();
        this.reader.setTAG_TYPE(this.TAG_TYPE);
        // A fresh Thread is started on every resume, so the list is re-read each time the screen
        // returns.
        new Thread(this.reader).start();
    }

    protected void afterOnCreate()
    {
        this.mLoading = ((SimpleDraweeView) findViewById(R.id.ld_loading));
        this.mLoading.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(CommonUtils2.buildResUri(this.mContext, R.drawable.loading)).build());
        this.mNoData = findViewById(R.id.rl_no_data);
        this.mNoData.findViewById(R.id.btn_randomEnter).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                MineCollectActivity.this.startActivity(new Intent(MineCollectActivity.this.mContext, StudyGuideActivity.class));
            }
        });
        this.mRecyclerView = ((RecyclerView) findViewById(R.id.rv_collect_list));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.DividerBuilder(this).colorResId(R.color.color_ffd2d2d2).size(1).build());
        this.mGson = new Gson();
        this.mTvNoData = ((TextView) findViewById(R.id.tv_no_data));
        // Relies on TAG_TYPE being set already; if it is still null the footprint text is shown.
        if (CommonConstants.mineCollectKey.equals(this.TAG_TYPE))
        {
            this.mTvNoData.setText("您还没有收藏任何文章哦~");
        }
        else
        {
            this.mTvNoData.setText("您还没有浏览任何文章哦~");
        }
        setRightImage(R.drawable.coach_comment_detele);
        setRightOnClick(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                final ConfirmDialog localConfirmDialog = new ConfirmDialog(MineCollectActivity.this.mContext, false);
                localConfirmDialog.setMessage("确定要删除全部文章足迹?");
                localConfirmDialog.setCancelText("按错啦");
                localConfirmDialog.setConfirmText("我要删除");
                localConfirmDialog.setOnConfirmListener(new ConfirmDialog.ClickListener()
                {
                    // Always deletes the footprint file, since this button is only made visible in
                    // footprint mode.
                    public void onClick(View okView)
                    {
                        FileUtils.deleteFile(MineCollectActivity.this.mContext, CommonConstants.mineFootKey);
                        if (MineCollectActivity.this.adapter != null)
                        {
                            // adapter is null until a successful parse has built one.
                            MineCollectActivity.this.adapter.setEmpdtyCollectData();
                        }
                        MineCollectActivity.this.nofityActityDataSetEmpty();
                        MineCollectActivity.this.hideRight();
                        localConfirmDialog.dismiss();
                    }
                });
                localConfirmDialog.setOnCancelListener(new ConfirmDialog.CancelListener()
                {
                    public void onClick(View cancelView)
                    {
                        localConfirmDialog.dismiss();
                    }
                });
                localConfirmDialog.show();
            }
        });
        // Starts hidden; showRight in onDataParseSuccess reveals it.
        hideRight();
    }

    protected int getContentResId()
    {
        return R.layout.mine_collect_activity;
    }

    /**
     * Stops the loader and shows the no-data panel without hiding the list view, whose adapter has
     * been emptied by the caller.
     */
    @Override
    public void nofityActityDataSetEmpty()
    {
        CommonUtils2.setAnimatableState(this.mLoading, false);
        this.mLoading.setVisibility(View.GONE);
        this.mNoData.setVisibility(View.VISIBLE);
    }

    protected void getIntentData()
    {
        super.getIntentData();
        this.TAG_TYPE = getIntent().getStringExtra("TAG_TYPE");
    }

    /**
     * Posts the close-drawer event half a second after each start, on a Handler bound to the
     * thread running onStart.
     */
    protected void onStart()
    {
        super.onStart();
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }
        }, 500L);
    }

    /**
     * Returns true only when Gson turns content into a non-null instance of the class named by
     * type; an unknown class name or malformed JSON throws, is logged, and yields false.
     */
    private boolean validData(String type, String content)
    {
        boolean bool = false;
        try
        {
            Object value = this.mGson.fromJson(content, Class.forName(type));
            if (value != null)
            {
                bool = true;
            }
            return bool;
        }
        catch (Exception e)
        {
            Logger.logError(TAG, "Collect data error");
        }
        return false;
    }
}
