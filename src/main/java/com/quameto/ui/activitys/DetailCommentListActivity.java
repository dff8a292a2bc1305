/*
 * Shows a paged list of user reviews for the item named by the launching intent, with a summary
 * header, a filter bar and actions on the user's own reviews. initViews builds the header and the
 * list. Checking the All filter drives refreshCommentData, which resets paging and hands the
 * request to the base class. Its result, and each later page fetched by pull-up through onRefresh
 * and getMoreData, passes through handleData, which appends rows and advances pageindex. New and
 * edited reviews go through SubmitCommentActivity and come back in onActivityResult, while
 * mClickPos, set on a tap, is shared by the dialog, delete, edit and result paths.
 */
package com.quameto.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.detail.DetailCommentList;
import com.quameto.bean.detail.DetailCommentinfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.DetailCommentLoader;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.CommentListRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil.ResultCallback;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.ui.adatpers.DetailCommentAdapter;
import com.quameto.ui.views.DetailCommentItem;
import com.quameto.ui.views.dialog.CustomDialog;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentListActivity extends BaseNetWorkActivity<DetailCommentList, CommentListRequest> implements
	PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = "DetailCommentListActivity";
    /**
     * Request codes for SubmitCommentActivity; onActivityResult uses them to tell a new review
     * from an edit.
     */
    private static final int REQUEST_CODE_ADD_COMMENT = 100;
    private static final int REQUEST_CODE_EDIT_COMMENT = 101;
    /**
     * Set from each response; when true, pull-up only ends the gesture and shows a last-page
     * toast.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1; handleData raises it only while the server reports more
     * pages.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private PullToRefreshListView mCommentContainer;
    private DetailRequest mDetailParams;
    private List<DetailCommentinfo> detailCommentinfos;
    private DetailCommentAdapter mAdapter;
    private CommentListRequest mDetailCommentParams;
    /**
     * Index into detailCommentinfos of the row last tapped, read later by delete, edit and the
     * edit result; it is not reset after use.
     */
    private int mClickPos = -1;// 表示不可编辑
    private View header;

    private CustomDialog mEditDialog;
    private View bottom_area;
    /**
     * Makes handleData fill the summary header only once; set back to true after a review is
     * added.
     */
    private boolean isFirst = true;

    @Override
    protected void initViews() {
	// Must run first, because mDetailParams, read from the intent here, is used by the rest of
	// this method.
	initParam();

	mCommentContainer = (PullToRefreshListView) findViewById(R.id.comment_container);
	mCommentContainer.setOnRefreshListener(this);
	mCommentContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadLog.d(TAG, "onItemClick");
		DetailCommentinfo item = null;
		try {
		    // Header rows map to no review, so a failed lookup or cast leaves item null and the
		    // tap is ignored.
		    item = (DetailCommentinfo) parent.getAdapter().getItem(position);
		} catch (Exception e) {}
		if (item != null) {
		    if (item.getIsmy() == 1) {
			// Subtracts the two rows ahead of the data, one being the summary header added below,
			// so ListView position 2 becomes index 0 in detailCommentinfos.
			mClickPos = position - 2;
			showEditDialog();
		    }
		}
	    }
	});

	detailCommentinfos = new ArrayList<DetailCommentinfo>();

	bottom_area = findViewById(R.id.bottom_area);
	// For type "jx" the bottom area stays only when the stored school id matches this item's id;
	// other types get the coach header layout and a title chosen by whether the id matches
	// UserPrefs.getJlid.
	if (mDetailParams.detailType.equals("jx")) {
	    if (!UserPrefs.getSchoolId(this).trim().equals("" + mDetailParams.id)) {
		bottom_area.setVisibility(View.GONE);
	    }
	    header = View.inflate(this, R.layout.activity_detail_comment_top, null);
	} else {
	    header = View.inflate(this, R.layout.activity_detail_comment_jiaolian_top, null);
	    if (mDetailParams.id == UserPrefs.getJlid(this)) {
		setTitle("查看点评");
	    } else {
		setTitle("学员点评");
	    }

	}

	mAllRbtn = (RadioButton) header.findViewById(R.id.allRbtn);
	mNiceRbtn = (RadioButton) header.findViewById(R.id.niceRbtn);
	mMiddleRbtn = (RadioButton) header.findViewById(R.id.middleRbtn);
	mBadRbtn = (RadioButton) header.findViewById(R.id.badRbtn);

	mDpLayout = (RadioGroup) header.findViewById(R.id.dpLayout);
	mDpLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(RadioGroup group, int id) {
		// The checked filter gets white text and the rest gray, then the list reloads from page 1
		// with that filter value.
		switch (id) {
		case R.id.allRbtn:
		    mAllRbtn.setTextColor(getResources().getColor(R.color.white));
		    mNiceRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    refreshCommentData(DP_TYPE_ALL);
		    break;
		case R.id.niceRbtn:
		    mAllRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mNiceRbtn.setTextColor(getResources().getColor(R.color.white));
		    mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    refreshCommentData(DP_TYPE_NICE);
		    break;
		case R.id.middleRbtn:
		    mAllRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mNiceRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mMiddleRbtn.setTextColor(getResources().getColor(R.color.white));
		    mBadRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    refreshCommentData(DP_TYPE_MIDDLE);
		    break;
		case R.id.badRbtn:
		    mAllRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mNiceRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mMiddleRbtn.setTextColor(getResources().getColor(R.color.gray_a9a9a9));
		    mBadRbtn.setTextColor(getResources().getColor(R.color.white));
		    refreshCommentData(DP_TYPE_BAD);
		    break;
		}
	    }
	});

	((ListView) mCommentContainer.getRefreshableView()).addHeaderView(header);

	final View mSubmitTv = findViewById(R.id.submitLayout);
	mSubmitTv.setOnClickListener(this);
	// The submit button is hidden when this item's id equals the stored Jlid.
	mSubmitTv.setVisibility(mDetailParams.id == UserPrefs.getJlid(this) ? View.GONE : View.VISIBLE);

	mAdapter = new DetailCommentAdapter(this, mDetailParams.detailType, new DetailCommentItem.SelectListener() {

	    @Override
	    public void onSelected(String expensive) {
		// Only the types "jx", "jl" and "pl" log a statistics event; any other type logs nothing.
		switch (mDetailParams.detailType) {
		case "jx":
		    writeToStatistical("SchoolDetial_dianping_dianzan", false);
		    break;
		case "jl":
		    writeToStatistical("JiaolianDetial_dianping_dianzan", false);
		    break;
		case "pl":
		    writeToStatistical("PeilianDetial_dianping_dianzan", false);
		    break;
		}
	    }
	});
	mAdapter.setData(detailCommentinfos);
	mCommentContainer.setAdapter(mAdapter);

	((ListView) mCommentContainer.getRefreshableView()).setHeaderDividersEnabled(false);
	// Pull works from the end only, so the gesture loads the next page rather than reloading the
	// list.
	mCommentContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	tvNoDianping = (TextView) findViewById(R.id.txvNoDianping);
	// No load is started elsewhere in this method; the first request comes from the group listener
	// reacting to this check with refreshCommentData(DP_TYPE_ALL).
	mAllRbtn.setChecked(true);
    }

    private TextView tvNoDianping;
    private RadioButton mAllRbtn;
    private RadioButton mNiceRbtn;
    private RadioButton mMiddleRbtn;
    private RadioButton mBadRbtn;
    private RadioGroup mDpLayout;

    /**
     * Filter values sent as dpType; setDpLayout pairs them with getDp3, getDp2 and getDp1, whose
     * counts are shown on the nice, middle and bad buttons.
     */
    private static final String DP_TYPE_ALL = "0";
    private static final String DP_TYPE_NICE = "3";
    private static final String DP_TYPE_MIDDLE = "2";
    private static final String DP_TYPE_BAD = "1";

    /**
     * Current filter; getMoreData sends it so that later pages match the chosen filter.
     */
    private String dpType = DP_TYPE_ALL;

    /**
     * 显示编辑对话框
     * */
    private void showEditDialog() {
	// The dialog and its listeners are built on first use and then reused, so each click acts on
	// whatever mClickPos holds when it fires.
	if (null == mEditDialog) {
	    View dlgView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_comment, null);
	    TextView cancelTv = (TextView) dlgView.findViewById(R.id.cmtCancelTv);
	    TextView delTv = (TextView) dlgView.findViewById(R.id.cmtDelTv);
	    TextView editTv = (TextView) dlgView.findViewById(R.id.cmtEditTv);

	    cancelTv.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    mEditDialog.dismiss();
		}
	    });
	    delTv.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    StatisticsLogger.logClickEvent("Commentlist", "Delete");

		    mEditDialog.dismiss();
		    delComment();

		}
	    });

	    editTv.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    StatisticsLogger.logClickEvent("Commentlist", "Edit");

		    mEditDialog.dismiss();
		    editComment();
		}
	    });

	    mEditDialog = new CustomDialog.Builder(this).setView(dlgView).create();
	}
	mEditDialog.show();
    }

    /**
     * 删除点评
     * */
    private void delComment() {
	// The row leaves the local list before the database call. A failure puts it back where it
	// was. mClickPos must be a valid index.
	final int position = mClickPos;
	final DetailCommentinfo itemInfo = detailCommentinfos.remove(position);
	mAdapter.setData(detailCommentinfos);

	// The reply counts as a failure unless it is a non-null ApiBase with code 0; that case and a
	// network failure both restore the row.
	DatabaseManager.getInstance(this).deleteComment(itemInfo.getCommentid(), mDetailParams.id + "",
		mDetailParams.detailType, new ResultCallback() {

		    @Override
		    public void onSuccess(Object t) {
			handleResult((ApiBase) t);
		    }

		    public void handleResult(ApiBase result) {
			if (result == null || result.getCode() != 0) {
			    onFail(null);
			}
		    }

		    @Override
		    public void onFail(VolleyError error) {
			// Math.min keeps the index in range if rows were removed meanwhile, e.g. position 5 on
			// a 3-item list inserts at index 3.
			detailCommentinfos.add(Math.min(position, detailCommentinfos.size()), itemInfo);
			mAdapter.setData(detailCommentinfos);
			TipUtils.showToast(DetailCommentListActivity.this, "删除失败");
		    }
		});
    }

    /**
     * 编辑点评
     * */
    private void editComment() {
	// Passes the row at mClickPos; the edited copy comes back in onActivityResult and replaces the
	// same index.
	DetailCommentinfo itemInfo = detailCommentinfos.get(mClickPos);
	editToSumbitComment(itemInfo);
    }

    @Override
    protected String getSubTitle() {
	return getString(R.string.title_comment);
    }

    private void initParam() {
	// Re-reads the intent on each call and builds a fresh request from the current pageindex and
	// dpType with the account token.
	mDetailParams = (DetailRequest) ActionRouter.parse(getIntent());
	mDetailCommentParams = new CommentListRequest(mDetailParams.id + "", pageindex, pagesize,
		mDetailParams.detailType, dpType, AccountManager.getInstance(this).getToken());
    }

    private void refreshCommentData(String dpType) {
	pageindex = 1;
	isLastPage = false;
	// Rows and paging are cleared before the request, so the new filter starts from page 1 with an
	// empty list.
	detailCommentinfos.clear();
	mAdapter.setData(detailCommentinfos);

	initParam();

	// Set after initParam, which built the request with the previous dpType, so the request's
	// field is overwritten as well.
	this.dpType = dpType;
	mDetailCommentParams.dpType = dpType;
	// Handed to the base class, whose result arrives in onReceiveData.
	setParamsAndUpdateData(mDetailCommentParams);
    }

    @Override
    protected DataLoader<DetailCommentList, CommentListRequest> getNetWorkModel() {
	return ServiceLocator.getInstance(App.getInstance()).getDetailCommentList();
    }

    @Override
    protected int getContentResId() {
	return R.layout.activity_detail_comment_list;
    }

    @Override
    public void onReceiveData(DetailCommentList obj) {
	// Only the list is checked for null here; obj itself must be non-null.
	if (null != obj.getList()) {
	    handleData(obj);
	}
    }

    @SuppressLint("NewApi")
    private void setHeader(DetailCommentList.ListEntity list) {
	// Scores pass through String and Float before roundHalfUp sets the rating bars.
	TextView averageGradeTv = (TextView) header.findViewById(R.id.averageGrade);
	TextView totalCountTv = (TextView) header.findViewById(R.id.totalCount);
	RatingBar comment_fw = (RatingBar) header.findViewById(R.id.comment_fw);
	RatingBar comment_sf = (RatingBar) header.findViewById(R.id.comment_sf);
	totalCountTv.setText(list.getCommentcount() + "人评价");
	averageGradeTv.setText(list.getScore() + "");
	comment_fw.setRating(CommonUtils2.roundHalfUp(Float.valueOf(String.valueOf(list.getService()))));
	comment_sf.setRating(CommonUtils2.roundHalfUp(Float.valueOf(String.valueOf(list.getPay()))));

	// The "jx" header has field and teach bars, while the other layout has a single teach bar,
	// comment_js; each branch looks up only views from the layout inflated in initViews.
	if (mDetailParams.detailType.equals("jx")) {
	    RatingBar comment_fw1 = (RatingBar) header.findViewById(R.id.comment_cd);
	    RatingBar comment_sf2 = (RatingBar) header.findViewById(R.id.comment_jx);
	    comment_fw1.setRating(CommonUtils2.roundHalfUp(Float.valueOf(String.valueOf(list.getField()))));
	    comment_sf2.setRating(CommonUtils2.roundHalfUp(Float.valueOf(String.valueOf(list.getTeach()))));
	} else {
	    RatingBar comment_sf2 = (RatingBar) header.findViewById(R.id.comment_js);
	    comment_sf2.setRating(CommonUtils2.roundHalfUp(Float.valueOf(String.valueOf(list.getTeach()))));
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.submitLayout:
	    // Logged-out users go to LoginActivity with request code 1001 instead.
	    if (AccountManager.getInstance(this).isLoggedIn()) {
		addToSumbitComment();
	    } else {
		gotoLogin();
	    }
	    break;
	}
    }

    private void editToSumbitComment(DetailCommentinfo item) {
	Intent intent = new Intent(this, SubmitCommentActivity.class);
	intent.putExtra("detail_params", mDetailParams);
	intent.putExtra("comment_item", item);
	startActivityForResult(intent, REQUEST_CODE_EDIT_COMMENT);
    }

    private void addToSumbitComment() {
	Intent intent = new Intent(this, SubmitCommentActivity.class);
	intent.putExtra("detail_params", mDetailParams);
	startActivityForResult(intent, REQUEST_CODE_ADD_COMMENT);
    }

    private void gotoLogin() {
	Intent intent = new Intent(mContext, LoginActivity.class);
	startActivityForResult(intent, 1001);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	// Once the last page is loaded, no request is made; the gesture is still finished so the
	// loading indicator does not stay.
	if (isLastPage) {
	    mCommentContainer.onRefreshComplete();
	    TipUtils.showToast(this, "已经是最后一页了");
	} else {
	    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
		    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

	    getMoreData();
	}
    }

    private void getMoreData() {
	// Built fresh for each page from the current pageindex and dpType, separately from
	// mDetailCommentParams.
	CommentListRequest params = RequestFactory.createCommentListRequest(mDetailParams.id + "", pageindex, pagesize,
		mDetailParams.detailType, dpType, AccountManager.getInstance(this).getToken());
	DetailCommentLoader.getSharedLoader(this).load(params, new DataLoader.ResultCallback() {

	    @Override
	    public void finishUpdate(Object t) {
		updateList((DetailCommentList) t);

	    }

	    public void updateList(DetailCommentList detailCommentList) {
		handleData(detailCommentList);
		// Finishes the pull gesture after the rows are appended.
		mCommentContainer.onRefreshComplete();
	    }

	    @Override
	    public void onError(String errMsg) {
		Logger.d(TAG, "errMsg:" + errMsg);
		mCommentContainer.onRefreshComplete();
		TipUtils.showToast(DetailCommentListActivity.this, errMsg);

	    }

	    @Override
	    public void onError(VolleyError error) {
		Logger.d(TAG, "VolleyError:" + error.getMessage());
		mCommentContainer.onRefreshComplete();
		// Only this one message shows a toast; other network errors are just logged.
		if ("0x01".equals(error.getMessage())) {
		    TipUtils.showToast(DetailCommentListActivity.this, "当前网络不可用，请您设置网络连接");
		}
	    }

	});
    }

    private void handleData(DetailCommentList detailCommentList) {
	DetailCommentList.ListEntity list = detailCommentList.getList();
	if (null == list) {
	    return;
	}
	// Read before the list checks, so even an empty page stops further paging when it is flagged
	// as last.
	isLastPage = list.isLastpage();

	if (null == list.getCommentlist()) {
	    return;
	}

	// The summary header is filled from the first response, and again after a review is added;
	// filter changes leave it as is.
	if (isFirst) {
	    isFirst = false;
	    setHeader(list);
	    setOnInterceptDisplay(true);
	}
	// Filter counts are refreshed on every response, unlike the header.
	setDpLayout(list);

	// An empty page shows the no-review text and disables pull, which ends paging for this filter
	// until a reload; a non-empty page turns pull back on.
	if (list.getCommentlist().isEmpty()) {
	    tvNoDianping.setVisibility(View.VISIBLE);
	    mCommentContainer.setMode(PullToRefreshBase.Mode.DISABLED);
	    return;
	} else {
	    tvNoDianping.setVisibility(View.GONE);
	    mCommentContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	detailCommentinfos.addAll(list.getCommentlist());
	mAdapter.notifyDataSetChanged();

	// E.g. page 1 returned with more to come: pageindex becomes 2 for the next pull; on the last
	// page it stays as it is.
	if (!isLastPage) {
	    pageindex++;
	}
    }

    private void setDpLayout(DetailCommentList.ListEntity list) {
	mNiceRbtn.setText("好评" + list.getDp3());
	mMiddleRbtn.setText("中评" + list.getDp2());
	mBadRbtn.setText("差评" + list.getDp1());
    }

    private void onCommentChanged(DetailCommentinfo obj) {
	// Replaces the row at the tapped index, so the list must not have changed since the tap.
	detailCommentinfos.set(mClickPos, obj);
	mAdapter.setData(detailCommentinfos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Checks resultCode, not requestCode: 1001 reloads with the All filter, then opens the submit
	// screen.
	if (resultCode == 1001) {
	    dpType = DetailCommentListActivity.DP_TYPE_ALL;
	    refreshCommentData(dpType);
	    addToSumbitComment();
	    return;
	} else if (resultCode != RESULT_OK) {
	    return;
	}

	switch (requestCode) {
	case REQUEST_CODE_ADD_COMMENT:
	    // Lets the next response refill the summary header with the new review counted.
	    isFirst = true;
	    dpType = DetailCommentListActivity.DP_TYPE_ALL;
	    refreshCommentData(dpType);
	    break;
	case REQUEST_CODE_EDIT_COMMENT:
	    // The edited review comes back under the same "comment_item" key used to send it; a null
	    // result changes nothing.
	    DetailCommentinfo obj = (DetailCommentinfo) data.getSerializableExtra("comment_item");
	    if (obj != null) {
		onCommentChanged(obj);
	    }
	    break;
	}
    }

}
