/*
 * Scene list screen. It builds the list adapter in onViewCreated, which Android calls before
 * onActivityCreated, so the adapter exists by the time onActivityCreated has the presenter load
 * scenes into showView. Tapping a scene opens FeedBackActivity again in form mode with that scene.
 * A RESULT_OK coming back shows a success dialog with the server's message.
 */
package com.quameto.mvp.activitys.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.mvp.model.bean.FeedBackScene;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 意见反馈场景选择列表
 *
 */
public class FeedBackScenceFragment extends BaseFragment implements FeedBackSceneContract.View2 {

    /**
     * Used only to match the form's result in onActivityResult.
     */
    private int REQUESTCODE = 1;
    private FeedBackScenceAdapter mFeedBackAdapter;
    private FeedBackSceneContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_scence, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here unless setPresenter supplied one; scenes load on every onActivityCreated.
        if (mPresenter == null) {
            mPresenter = new FeedBackScencePresenter(this);
        }

        mPresenter.loadScenes();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rv_feedback_scence = (RecyclerView) view.findViewById(R.id.rv_feedback_scence);
        rv_feedback_scence.setLayoutManager(new LinearLayoutManager(getContext()));

        mFeedBackAdapter = new FeedBackScenceAdapter();
        mFeedBackAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FeedBackActivity.class);
                // The adapter set this tag in onBindViewHolder.
                FeedBackScene feedBackScene = (FeedBackScene) v.getTag();
                intent.putExtra("feed_back_scene_key", feedBackScene);
                // This source value switches FeedBackActivity to the submit form.
                intent.putExtra("feed_back_source", FeedBackActivity.FROM_FEEDBACK_SCENCE);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        rv_feedback_scence.setAdapter(mFeedBackAdapter);

        StatisticsLogger.logEventByKey("FeedBack_PVOne");

    }


    @Override
    public void showView(List<FeedBackScene> scenes) {
        // Replaces the whole list and refreshes it.
        mFeedBackAdapter.setData(scenes);
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {

            String feedBackTip = "";
            if (data != null) {
                // Holds the server message from the form's onSuccess; getStringExtra gives null if
                // the extra is missing.
                feedBackTip = data.getStringExtra("feed_back_tip_key_key");
            }

            final ConfirmDialog dialog = new ConfirmDialog(getContext());
            // The dialog closes only through its confirm button.
            dialog.setClickListener(new ConfirmDialog.ClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setTitle("提交成功");
            dialog.setConfirmText("确定");
            dialog.setMessage(feedBackTip);
            dialog.show();
        }
    }

    @Override
    public void setPresenter(FeedBackSceneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
