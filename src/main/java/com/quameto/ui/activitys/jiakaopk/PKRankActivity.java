/*
 * Shows the province ranking for the user's licence type and subject. afterOnCreate reads the best
 * saved mock exam synchronously and packs subject, car type, province id, score and time into a
 * FiveStringBean. It then loads a RankList through RankModelProvider. The result replaces the
 * contents of items, which the RankAdapter shares, and the empty label shows whenever items is
 * empty afterwards.
 */
package com.quameto.ui.activitys.jiakaopk;

import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.RankItem;
import com.quameto.bean.RankList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.RankModelProvider;
import com.quameto.common.request.FiveStringBean;
import com.quameto.db.helper.UserPrefs;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.adatpers.RankAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Score ranking of the exam PK (routes "scorerank", "pkrank"): the user's best mock exam of the
 * licence and subject is sent along, and the province's ranking comes back.
 */
public class PKRankActivity extends RouteScreenActivity {

    /**
     * The same list instance the adapter holds. It is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged is enough to show new rows.
     */
    private final List<RankItem> items = new ArrayList<>();
    private RankAdapter adapter;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_rank;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_pk_rank;
    }

    @Override
    protected void afterOnCreate() {
        adapter = new RankAdapter(this, items);
        ((ListView) findViewById(R.id.lv_rank)).setAdapter(adapter);
        // Waits on this thread for the first emitted result before the request is built; a null
        // result is handled below.
        ExamResoult best = ServiceProvider.getService().getExamResult(carType, kemuType).toBlocking().first();
        FiveStringBean request = new FiveStringBean();
        request.first = String.valueOf(kemuType);
        request.second = String.valueOf(carType);
        request.third = UserPrefs.getProId(this);
        // With no saved exam, score and time are sent as empty strings, not 0.
        request.fourth = best == null ? "" : String.valueOf(best.score);
        request.fifth = best == null ? "" : String.valueOf(best.use_time);
        RankModelProvider.get(this).load(request, new DataLoader.ResultCallback<RankList>() {
            @Override
            public void finishUpdate(RankList result) {
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_rank_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                // On either kind of error the list keeps what it had, and the label only reflects
                // whether it is still empty.
                findViewById(R.id.tv_rank_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                findViewById(R.id.tv_rank_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
