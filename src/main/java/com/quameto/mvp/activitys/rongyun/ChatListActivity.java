package com.quameto.mvp.activitys.rongyun;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The user's chats ("我的私信"): the IM service's conversation list, private chats one by one and
 * system conversations together. Tapping one opens it.
 */
public class ChatListActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.chat_list_title);
    }

    @Override
    protected void afterOnCreate() {
        ConversationListFragment fragment = new ConversationListFragment();
        RongYunHelper.setConversationListUri(this, fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_chat_container, fragment)
                .commitAllowingStateLoss();
    }
}
