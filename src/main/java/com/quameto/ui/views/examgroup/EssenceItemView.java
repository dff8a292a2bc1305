/*
 * Shows a featured post as a row built on GroupItemView. Taps on the listed views, including the
 * like button, open the post detail and log the same statistics event instead of liking or
 * commenting. Data arrives through onReceiveData, which binds it as a CircleItemInfo. bindItem
 * then only sets the like icon and disables the logo, and comments are never bound.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.zgz.R;

import java.util.List;

public class EssenceItemView extends GroupItemView {

    private Context context = null;


    @Override
    public void onReceiveData(Object object) {
        // The object must be a CircleItemInfo; any other type throws ClassCastException.
        bindItem((CircleItemInfo) object);
    }

    public EssenceItemView(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
            case R.id.imvLogo:
            case R.id.txvName:
            case R.id.imvLikeicon:
            case R.id.txvComment:
            case R.id.imvCommentIcon:
            case R.id.txvContent:
            case R.id.txvGroup:
            case R.id.tv_content:
                showDetail();
                StatisticsLogger.logClickEvent("Community", "JingxuanClick");
                break;

            default:
                break;
        }
    }
    @Override
    public void bindItem(CircleItemInfo info) {
        super.bindItem(info);
        // The like icon only reflects whether praised equals 1. The listener set below replaces
        // any earlier click listener on the button, so a tap opens the detail.
        if (itemInfo.getPraised() == 1) {
            likeButton.setButtonDrawable(R.drawable.circle_main_like_checked);
        } else {
            likeButton.setButtonDrawable(R.drawable.circle_main_like);
        }

        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsLogger.logClickEvent("Community", "JingxuanClick");
                showDetail();
            }
        });

        logoView.setEnabled(false);
    }

    /**
     * Left empty, so this row shows no comments.
     */
    @Override
    public void bindComments(List<CircleCommentInfo.CommentareaEntity.CommentItem> comments, int currentComment) {
    }
}
