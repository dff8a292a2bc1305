/*
 * Fills a list with a news channel's articles, ten per page, appending each page through
 * NewsArticleAdapter. onCreateView builds a fresh adapter, resets the paging flags and asks for
 * the first page; the scroll listener asks for the next page when the last row is visible.
 * loadPage keeps one request in flight. Its callback drops replies meant for an earlier adapter,
 * so a reply for a destroyed view never touches the current one. A failure sets a flag that stops
 * further loads from scrolling.
 */
package com.quameto.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.bean.DriverNewsContent;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DriverNewsLoaderProvider;
import com.quameto.common.request.NewsListRequest;
import com.quameto.ui.adatpers.NewsArticleAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one news channel (argument "url" = channel id; without one, the headlines of
 * 驾考头条, the channel the reading task names), page after page: the next page
 * loads when the list is scrolled to its end, until the server says it was the last one. A tap
 * opens the article.
 */
public class DriverExamNewsFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;
    private static final String HEADLINES = "101";

    /**
     * The reply to a channel's article list.
     */
    public static class NewsItem extends ApiBase<DriverNewsContent> {
    }

    private String channelId;
    /**
     * Number of the next page to request, starting at 1; it moves on only when a page brings
     * articles.
     */
    private int pageIndex = 1;
    private boolean loading;
    private boolean lastPage;
    /** After a failed load the list stops asking for more until it is opened again. */
    private boolean failed;
    private NewsArticleAdapter adapter;
    private TextView emptyView;
    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_driver_exam_news, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_news);
        emptyView = (TextView) root.findViewById(R.id.tv_news_empty);
        loadingView = root.findViewById(R.id.pb_news_loading);
        adapter = new NewsArticleAdapter(getActivity(), new ArrayList<DriverNewsContent.ListEntity.ArticlesEntity>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // After a failure this stays quiet, so keeping the end of the list in view does
                // not repeat the failing request again and again.
                if (!failed && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        // If the arguments or the "url" key are missing, the list falls back to the headlines
        // channel.
        channelId = getArguments() == null ? HEADLINES : getArguments().getString("url", HEADLINES);
        pageIndex = 1;
        lastPage = false;
        failed = false;
        loading = false;
        loadPage();
        return root;
    }

    private void loadPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // The page and adapter are captured here, so the callback can tell whether the view it was
        // started for still exists.
        final int page = pageIndex;
        final NewsArticleAdapter target = adapter;
        NewsListRequest request = new NewsListRequest(channelId, PAGE_SIZE, page);
        DriverNewsLoaderProvider.get(getActivity().getApplicationContext()).load(request, new DataLoader.ResultCallback<DriverNewsContent>() {
            @Override
            public void finishUpdate(DriverNewsContent content) {
                // A new view has replaced the adapter, and onCreateView already reset loading and
                // the page, so this reply is ignored entirely.
                if (target != adapter) {
                    return;
                }
                loading = false;
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                List<DriverNewsContent.ListEntity.ArticlesEntity> articles = null;
                if (content != null && content.getList() != null) {
                    articles = content.getList().getArticles();
                    // The server's flag ends the paging when it equals 1; a page with no articles
                    // ends it too, whatever the flag says.
                    lastPage = content.getList().getIsLastPage() == 1;
                }
                if (articles == null || articles.isEmpty()) {
                    lastPage = true;
                } else {
                    adapter.appendArticles(articles);
                    // Example: page 1 returns ten articles with the flag 0, so pageIndex becomes 2
                    // and the next scroll to the end asks for page 2.
                    pageIndex = page + 1;
                }
                // The empty view shows only when no article has been loaded at all.
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                if (target == adapter) {
                    onFailed();
                }
            }

            @Override
            public void onError(String error) {
                if (target == adapter) {
                    onFailed();
                }
            }
        });
    }

    private void onFailed() {
        loading = false;
        failed = true;
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The error text fills the empty view only when the list is empty; with articles shown,
        // the failure just hides the spinner.
        if (adapter.getCount() == 0) {
            emptyView.setText(R.string.baoguo_network_error);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
