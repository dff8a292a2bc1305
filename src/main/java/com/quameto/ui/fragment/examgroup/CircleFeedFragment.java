package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.bean.examgroup.CircleItemInfoWrapper;
import com.quameto.bean.examgroup.NewCircleInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.ListRequest;
import com.quameto.common.request.PagedListRequest;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.mvp.model.NewCircleModel;
import com.quameto.ui.adatpers.base.ArgueListAdapter;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * The posts of a circle (argument "infoid"), of a user ("touserid") or of a debate ("topicid",
 * shown in argue mode), page by page from jkq/articles; "essence" keeps the essence posts only.
 * The hosting activity hears of each page through {@link FeedListener}.
 */
public class CircleFeedFragment extends PullToRefreshBaseFragment<NewCircleInfo> {

    public interface FeedListener {
        void onFeed(NewCircleInfo info);
    }

    private final List<CircleItemInfo> items = new ArrayList<CircleItemInfo>();
    private final ArgueListAdapter adapter = new ArgueListAdapter();
    private boolean loadingMore;
    private boolean lastPage;
    private int pageIndex;

    public static CircleFeedFragment create(String key, String value, boolean essence) {
        CircleFeedFragment fragment = new CircleFeedFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", value);
        args.putBoolean("essence", essence);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initArguments() {
        setAdapter(adapter);
        updateData();
    }

    @Override
    protected String getTailUrl() {
        return "jkq/articles";
    }

    @Override
    protected PagedListRequest buildNewParams() {
        ListRequest request = new ListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = super.buildParams();
                params.put(getArguments().getString("key"), getArguments().getString("value"));
                if (getArguments().getBoolean("essence")) {
                    params.put("type", "1");
                }
                params.put("userid", AccountManager.getInstance(getActivity()).getToken());
                return params;
            }

            @Override
            protected String getNextPageIndex() {
                return String.valueOf(pageIndex + 1);
            }
        };
        request.mRefresh = !loadingMore;
        loadingMore = false;
        return request;
    }

    @Override
    protected DataLoader<NewCircleInfo, PagedListRequest> getNetWorkModel(final Context context) {
        return new DataLoader<NewCircleInfo, PagedListRequest>() {
            @Override
            public void load(PagedListRequest request, final ResultCallback<NewCircleInfo> callback) {
                new NewCircleModel(context).load(request, new ModelLoader.LoadCallback<NewCircleInfo>() {
                    @Override
                    public void onSuccess(NewCircleInfo result) {
                        callback.finishUpdate(result);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onError(msg);
                    }
                });
            }
        };
    }

    @Override
    public void onLoadMore(com.quameto.ui.views.pullableview.PullToRefreshLayout layout) {
        loadingMore = true;
        super.onLoadMore(layout);
    }

    @Override
    public void onReceiveData(NewCircleInfo info) {
        if (info == null || getActivity() == null) {
            return;
        }
        if (isRefresh()) {
            items.clear();
        }
        if (info.getArticles() != null) {
            items.addAll(info.getArticles());
        }
        pageIndex = info.getPageindex();
        lastPage = info.isLastpage();
        List<BaseArgueAdapter> rows = new ArrayList<BaseArgueAdapter>();
        boolean debate = "topicid".equals(getArguments().getString("key"));
        for (CircleItemInfo item : items) {
            rows.add(debate ? new ArgueRowAdapter(getActivity(), item)
                    : "5".equals(item.getGroup()) ? new WenDaCircleItemAdapter(getActivity(), true, false, item, null)
                    : new CircleItemAdapter(getActivity(), !"infoid".equals(getArguments().getString("key")), true, null, item));
        }
        adapter.setRows(rows);
        super.onReceiveData(info);
        if (getActivity() instanceof FeedListener) {
            ((FeedListener) getActivity()).onFeed(info);
        }
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    /** A post was written: the feed starts again from its first page. */
    @Override
    public void onEventMainThread(CircleItemInfoWrapper event) {
        onRefresh(lvCircleContainer);
    }

    /** A debate opinion in argue mode (同意 / 反对). */
    static class ArgueRowAdapter extends BaseArgueAdapter<BaseItemHolder> {

        ArgueRowAdapter(Context context, CircleItemInfo item) {
            super(context, item);
        }

        @Override
        public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseItemHolder(new CircleItemView2(context));
        }

        @Override
        public void bindItem(BaseItemHolder holder, int position) {
            CircleItemView2 view = (CircleItemView2) holder.itemView;
            view.setArgeeArgue(true);
            view.bindData((CircleItemInfo) item);
        }
    }
}
