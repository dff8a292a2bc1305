/*
 * Hosts two paged message lists in a ViewPager, replies and likes first and system notices second,
 * with a LineTabIndicator over them. Each MessageList owns its adapter, its inflated page view and
 * its paging state. afterOnCreate creates both lists, picks the opening tab from the launching
 * intent, binds the indicator and asks each list for page 1. Replies replace page 1 or append
 * later pages. Pulling up from a list's end asks for the next page until the server reports the
 * last one.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonConstants;
import com.quameto.common.account.AccountManager;
import com.quameto.db.DatabaseManager;
import com.quameto.ui.activitys.examgroup.message.MessageListResponse.MessagePage;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

/**
 * The message box ("msgbox/list"): replies and likes to the user's posts on one tab, system
 * notices on the other, ten at a time with more loaded by pulling up at the end. A push for a
 * message of some type ("message_type" extra) opens its tab. Tapping a message opens what it is
 * about.
 */
public class MessageActivity extends BaseActivity {

    /** "type" of the replies-and-likes list. */
    public static final String TYPE_USER = "1";
    /** "type" of the system notices list. */
    public static final String TYPE_SYSTEM = "2";

    /**
     * Sent as the page-size parameter of each request; pages are numbered from 1.
     */
    private static final String PAGE_SIZE = "10";

    private ViewPager mPager;
    /**
     * Index 0 is the user tab and index 1 the system tab; the pager adapter and the tab titles
     * follow this order.
     */
    private final MessageList[] mLists = new MessageList[2];

    @Override
    protected int getContentResId() {
        return R.layout.activity_message;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.message_title);
    }

    @Override
    protected void afterOnCreate() {
        // Both lists start empty (null data) and are filled by load.
        mLists[0] = new MessageList(TYPE_USER, new MessageUserAdapter(this, R.layout.list_message_user_reply, null));
        mLists[1] = new MessageList(TYPE_SYSTEM, new MessageAdapter(this, R.layout.list_message_system, null));
        mPager = (ViewPager) findViewById(R.id.vp_message);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mLists.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.message_tab_user : R.string.message_tab_system);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // getView returns the same page view on every call, so a tab's rows and scroll
                // position survive the pager destroying and recreating its page.
                View page = mLists[position].getView(container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Only an extra equal to TYPE_SYSTEM opens the notices tab; a missing or different value
        // keeps tab 0.
        if (TYPE_SYSTEM.equals(getIntent().getStringExtra(CommonConstants.MessageKeys.messageTypeKey))) {
            mPager.setCurrentItem(1);
        }
        ((LineTabIndicator) findViewById(R.id.tab_message)).setViewPager(mPager);
        for (MessageList list : mLists) {
            // Both tabs load at once, possibly before their views exist; MessageList copes with a
            // reply that arrives before its view.
            list.load(1);
        }
    }

    /** One tab: its list view, adapter and paging. */
    private class MessageList implements PullToRefreshBase.OnRefreshListener<ListView> {

        private final String type;
        private final MessageItemAdapter adapter;
        private View view;
        private PullToRefreshListView listView;
        private TextView emptyView;
        /**
         * Number of the last page loaded successfully; 0 until the first reply.
         */
        private int pageIndex;
        /**
         * Set from each reply; when true, pulling up asks for nothing more.
         */
        private boolean lastPage;

        MessageList(String type, MessageItemAdapter adapter) {
            this.type = type;
            this.adapter = adapter;
        }

        /**
         * Inflates the page once. Later calls detach it from any parent it still has, since a view
         * can be added to only one parent.
         */
        View getView(ViewGroup container) {
            if (view == null) {
                view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.layout_message_page, container, false);
                listView = (PullToRefreshListView) view.findViewById(R.id.lv_message);
                emptyView = (TextView) view.findViewById(R.id.tv_message_empty);
                // Pulling works only from the end, so the gesture means loading more rather than
                // refreshing.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                listView.setOnRefreshListener(this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                        MessagePage.MessageInfo info = (MessagePage.MessageInfo) parent.getAdapter().getItem(position);
                        // Clears the message's unread type locally and redraws before routing, so
                        // the row looks read on return.
                        info.setType(0);
                        adapter.notifyDataSetChanged();
                        // Messages without a detail action are only marked read.
                        if (info.getDetailAction() != null) {
                            ActionRouter.route(MessageActivity.this, info.getDetailAction());
                        }
                    }
                });
                // Data may have arrived before the view existed, while emptyView was still null;
                // this call shows the right state now.
                showEmpty();
            } else if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        private void showEmpty() {
            // Null until getView has inflated the page.
            if (emptyView != null) {
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        void load(final int page) {
            MessageListRequest request = new MessageListRequest(AccountManager.getInstance(mContext).getToken(),
                    type, String.valueOf(page), PAGE_SIZE);
            DatabaseManager.getInstance(mContext).requestModel(request, MessageListResponse.class,
                    new VolleyUtil.ResultCallback<MessageListResponse>() {
                        @Override
                        public void onSuccess(MessageListResponse response) {
                            // Ends the pull spinner on success and on failure alike.
                            finishRefresh();
                            MessagePage result = response == null ? null : response.getList();
                            // A reply without a list leaves the page number, the last-page flag
                            // and the rows as they were.
                            if (result == null) {
                                return;
                            }
                            pageIndex = page;
                            lastPage = result.isLastPage();
                            // Page 1 replaces the rows and later pages append: after page 2, at
                            // ten messages each, twenty rows show.
                            adapter.setItems(result.getInfoList(), page > 1);
                            showEmpty();
                        }

                        @Override
                        public void onFail(VolleyError error) {
                            finishRefresh();
                            // The page number is unchanged here, so the next pull retries the same
                            // page.
                            TipUtils.showToast(mContext, "获取消息失败，请稍后再试");
                        }
                    });
        }

        private void finishRefresh() {
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (lastPage) {
                // The spinner must be stopped by hand, because no request is made.
                refreshView.onRefreshComplete();
                TipUtils.showToast(mContext, "已经是最后一页了");
            } else {
                load(pageIndex + 1);
            }
        }
    }
}
