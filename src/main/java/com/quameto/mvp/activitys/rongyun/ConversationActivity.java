package com.quameto.mvp.activitys.rongyun;

import android.net.Uri;
import android.text.TextUtils;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * One chat (private chat or chat room), opened by the IM service for
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=...&amp;title=...: the title bar shows
 * whom the user talks to, the IM service's conversation fills the screen.
 */
public class ConversationActivity extends BaseActivity {

    private String mTargetId;
    private String mType;
    private String mTitle;

    @Override
    protected void getIntentData() {
        Uri data = getIntent().getData();
        if (data != null) {
            mTargetId = data.getQueryParameter("targetId");
            mTitle = data.getQueryParameter("title");
            mType = data.getLastPathSegment();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected String getSubTitle() {
        return TextUtils.isEmpty(mTitle) ? getString(R.string.chat_title) : mTitle;
    }

    @Override
    protected void afterOnCreate() {
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mType)) {
            finish();
            return;
        }
        ConversationFragment fragment = new ConversationFragment();
        RongYunHelper.setConversationUri(this, fragment, mTargetId, mType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_chat_container, fragment)
                .commitAllowingStateLoss();
    }
}
