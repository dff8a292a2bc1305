/*
 * Routes clicks on the VIP screen to other activities and to share actions. The hosting fragment
 * sets kemuType and, once the server answers, the phase and chapter. handleClick picks a target
 * activity from the clicked view's id, logs an analytics event for the four feature entries and
 * passes kemuType as an extra. Only the expert course also receives the server phase and chapter.
 * shareVip first checks the network, then builds the shared text and URL and picks a ShareHelper
 * call by view id.
 */
package com.quameto.mvp.activitys.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quameto.common.NetworkUtils;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.ShareHelper;
import com.quameto.common.CommonUtils2;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.ui.activitys.vip.ClassificationExerciseActivity;
import com.quameto.ui.activitys.vip.VIPExpertCourseActivity;
import com.quameto.ui.activitys.vip.VIPValidInfoActivity;
import com.quameto.zgz.R;

public class VIPClickHandler {

    private Context context;
    /**
     * Both stay 0 until setServerPosition is called, so an earlier expert-course click sends 0 for
     * phase and chapter.
     */
    private int serverPhase=0;
    private int serverChapter=0;
    /**
     * Stays 0 until setKemuType is called; every course and exam intent copies this value.
     */
    private int kemuType;

    public VIPClickHandler(Context context) {
        this.context = context;
    }

    public void setKemuType(int kemuType) {
        this.kemuType = kemuType;
    }

    /**
     * Clicks from any view id not listed here do nothing.
     */
    public void handleClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.vip_expert_course:
                StatisticsLogger.logClickEvent("VIP","zhuanjiakecheng");
                intent = new Intent(context, VIPExpertCourseActivity.class);
                intent.putExtra("kemuType",kemuType);
                intent.putExtra("vip_server_phase",serverPhase);
                intent.putExtra("vip_server_chapter",serverChapter);
                context.startActivity(intent);
                break;
            case R.id.vip_classify_exercise:
                StatisticsLogger.logClickEvent("VIP","fenlei");
                intent=new Intent(context,ClassificationExerciseActivity.class);
                intent.putExtra("kemuType",kemuType);
                context.startActivity(intent);
                break;
            case R.id.vip_intelligent_exam:
                StatisticsLogger.logClickEvent("VIP","zhineng");
                intent = new Intent(context, ReadyToExamActivity.class);
                intent.putExtra("kemuType",kemuType);
                // This branch and the next open the same activity; the only difference is
                // vip_test_type, 1 here and 2 below.
                intent.putExtra("vip_test_type", 1);
                context.startActivity(intent);
                break;
            case R.id.vip_expert_difficulty:
                StatisticsLogger.logClickEvent("VIP","zhuanjiakaoshi");
                intent = new Intent(context,ReadyToExamActivity.class);
                intent.putExtra("kemuType",kemuType);
                intent.putExtra("vip_test_type", 2);
                context.startActivity(intent);
                break;
            // Unlike the other entries, this one logs no event and passes no kemuType.
            case R.id.tv_check_valid_time:
                intent=new Intent(context,VIPValidInfoActivity.class);
                context.startActivity(intent);
                break;
           default:
                break;
        }
    }

    /*vip通过，分享功能*/
    public void shareVip(View v){
        // Returns after the toast, so no share is attempted offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            TipUtils.showToastRes(context, R.string.baoguo_network_error);
            return;
        }
        String content = context.getResources().getString(R.string.vip_succ_get_share_content);
        String title = context.getResources().getString(R.string.vip_succ_get_share_title);
        String url = CommonUtils2.getApiBaseUrl("vip/web/vipshare", context);
        switch (v.getId()) {
            case R.id.ll_btn_share_pengyouquan:
                // This branch joins title and content with a full-width comma into the text
                // argument and passes an empty string where the other branches pass the title.
                ShareHelper.shareWeixinCircleWithResId(context, title+"，"+content, url, "", R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_wx:
                ShareHelper.shareWeixinWithResId(context, content, url, title, R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_qzone:
                ShareHelper.shareQzoneWithResId(context, content, url, title, R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_qq:
                ShareHelper.shareQqWithResId(context, content, url, title, R.drawable.baoguo_share);
                break;
            default:
                break;
        }
    }


    /**
     * The chapter comes first and the phase second, the reverse of
     * VIPContract.VIPView.showSyncValue, so callers must swap the arguments.
     */
    public void setServerPosition(int chapterId,int phraseId){
        this.serverChapter=chapterId;
        this.serverPhase=phraseId;
    }
}
