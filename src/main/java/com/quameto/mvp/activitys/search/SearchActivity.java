/*
 * Searches driving schools by keyword and keeps a short list of past keywords with no repeats.
 * Every way to search (the keyboard's search key, the search button, a tap on a past keyword) goes
 * through search(). It trims the text, moves the keyword to the top of the history, saves it and
 * asks SchoolListModel for the first page of matches in the user's city. showResults() puts the
 * answer on screen and hides the history, and showHistory() does the reverse, so only the history,
 * the results or the empty note is visible at a time. The history list is changed in place
 * together with HistoryAdapter and written back to the prefs as JSON after each change.
 */
package com.quameto.mvp.activitys.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quameto.BaseActivity;
import com.quameto.bean.Action;
import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.bean.school.SchoolItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.request.DetailRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.adapter.HistoryAdapter;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.mvp.model.SchoolListModel;
import com.quameto.ui.adatpers.SchoolListAdapter2;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Driving-school search, opened from the search box of the apply tab. The user types a school
 * name; the schools of the user's city that match (api list/search) are listed, and a row opens
 * the school's detail page like the school list does. Past searches (newest first, at most ten)
 * are kept in the prefs key home_search_history and shown while no result is on screen; a tap
 * searches again, the cross deletes one.
 */
public class SearchActivity extends BaseActivity implements SearchContract.HistoryListener {

    /**
     * Cap on stored keywords; addHistory trims from the end, so the oldest keyword is dropped
     * first.
     */
    private static final int MAX_HISTORY = 10;
    /**
     * Only the first page is requested (pageindex 1), so at most this many schools are listed and
     * there is no paging.
     */
    private static final String PAGE_SIZE = "20";

    private EditText mEtSearch;
    private View mHistoryLayout;
    private ListView mLvResult;
    private TextView mTvEmpty;

    /**
     * Final and only changed in place because HistoryAdapter is handed this same list and removes
     * entries from it itself.
     */
    private final List<String> mHistory = new ArrayList<>();
    private HistoryAdapter mHistoryAdapter;
    /**
     * Replaced on each answer by showResults; the row click reads positions from this field, so it
     * must hold the list the adapter was last given.
     */
    private List<SchoolItem> mResults = new ArrayList<>();
    private SchoolListAdapter2 mResultAdapter;
    private SchoolListModel mModel;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.search_school_title);
    }

    @Override
    protected void afterOnCreate() {
        mModel = new SchoolListModel(this);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mHistoryLayout = findViewById(R.id.ll_search_history);
        mLvResult = (ListView) findViewById(R.id.lv_search_result);
        mTvEmpty = (TextView) findViewById(R.id.tv_search_empty);
        ListView lvHistory = (ListView) findViewById(R.id.lv_search_history);

        // Read before the adapter is built, so the first layout already shows the stored keywords.
        readHistory();
        mHistoryAdapter = new HistoryAdapter(this, mHistory, this);
        lvHistory.setAdapter(mHistoryAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A past keyword fills the box with the cursor at its end and is searched again;
                // search() then moves it to the top of the history.
                String keyword = mHistory.get(position);
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(keyword.length());
                search(keyword);
            }
        });

        mResultAdapter = new SchoolListAdapter2(this, mResults);
        mLvResult.setAdapter(mResultAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The school's own action is routed with a detail request attached as its extra
                // parameter, carrying "jx" and the school's infoid.
                SchoolItem item = mResults.get(position);
                Action<DetailRequest> action = item.getAction();
                DetailRequest detailRequest = new DetailRequest();
                detailRequest.detailType = "jx";
                detailRequest.id = item.getInfoid();
                action.setExtparam(detailRequest);
                ActionRouter.route(mContext, action);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed; other editor actions return false so
                // their default handling stays.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mEtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_search_clear_history).setOnClickListener(this);
        // The screen starts with the history, or with nothing when it is empty, until the first
        // search.
        showHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search(mEtSearch.getText().toString());
                break;
            case R.id.tv_search_clear_history:
                // Clearing stores an empty JSON list; showHistory then hides the history section
                // and also any results on screen.
                mHistory.clear();
                mHistoryAdapter.notifyDataSetChanged();
                saveHistory();
                showHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHistoryRemoved(String history, boolean save) {
        // HistoryAdapter has already taken the entry out of mHistory.
        if (save) {
            saveHistory();
        }
        showHistory();
    }

    private void search(String text) {
        // Null or blank text stops here with a hint toast, so an empty keyword never reaches the
        // history or the server.
        final String keyword = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(keyword)) {
            TipUtils.showToastRes(mContext, R.string.search_school_hint);
            return;
        }
        // The keyword is stored before the request, so it stays in the history even when the
        // request fails.
        addHistory(keyword);
        hideKeyboard();
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("cityid", UserPrefs.getCityId(mContext));
        params.put("type", "jx");
        params.put("pageindex", "1");
        params.put("pagesize", PAGE_SIZE);
        mModel.load(params, new ModelLoader.LoadCallback<ApiSchoolListDownload>() {
            @Override
            public void onSuccess(ApiSchoolListDownload result) {
                // The answer can arrive after the screen has started closing; then nothing is
                // shown.
                if (isFinishing()) {
                    return;
                }
                List<SchoolItem> list = null;
                // Only code 0 with a jx block counts as results; otherwise the server's message is
                // toasted if it has one, and the empty note is shown.
                if (result != null && result.getCode() == 0 && result.getResult() != null
                        && result.getResult().getJx() != null) {
                    list = result.getResult().getJx().getInfolist();
                } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    TipUtils.showToast(mContext, result.getMsg());
                }
                // A missing list becomes an empty one, so showResults never gets null.
                showResults(list == null ? new ArrayList<SchoolItem>() : list);
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) {
                    return;
                }
                TipUtils.showToastRes(mContext, R.string.network_disable);
                showResults(new ArrayList<SchoolItem>());
            }
        });
    }

    private void showResults(List<SchoolItem> list) {
        mResults = list;
        mResultAdapter.setData(mResults);
        mHistoryLayout.setVisibility(View.GONE);
        // An empty answer shows tv_search_empty in place of the list.
        mLvResult.setVisibility(mResults.isEmpty() ? View.GONE : View.VISIBLE);
        mTvEmpty.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showHistory() {
        mLvResult.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(mHistory.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addHistory(String keyword) {
        // Removing first keeps keywords unique. With ten stored and "a" at index 5, "a" moves to
        // index 0 and the size stays 10. A new keyword makes 11, and the loop drops the last one.
        mHistory.remove(keyword);
        mHistory.add(0, keyword);
        while (mHistory.size() > MAX_HISTORY) {
            mHistory.remove(mHistory.size() - 1);
        }
        mHistoryAdapter.notifyDataSetChanged();
        saveHistory();
    }

    private void readHistory() {
        String stored = UserPrefs.getHomeSearchHistory(mContext);
        if (!TextUtils.isEmpty(stored)) {
            try {
                List<String> list = new Gson().fromJson(stored, new TypeToken<List<String>>() {
                }.getType());
                if (list != null) {
                    mHistory.addAll(list);
                }
            } catch (RuntimeException e) {
                // An unreadable value is dropped and overwritten by the next search.
            }
        }
    }

    /**
     * The whole list is rewritten as one JSON array each time; readHistory parses the same format.
     */
    private void saveHistory() {
        UserPrefs.setHomeSearchHistory(mContext, new Gson().toJson(mHistory));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service, the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }
}
