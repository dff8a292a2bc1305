/*
 * Shows one exam video with its local web description and downloads the video through a bound
 * DownloadService. afterOnCreate reads the VideoActionParam extra, registers a local broadcast
 * that forces an unbind, binds the service and builds the views. onResume then reloads the stored
 * download record and refreshes the player. Service connection, button presses and resume all lead
 * into secureDownloadAndStopAfterBind or startDownload. DownloadListener writes progress into
 * mState, mTotal and mCurrent, which updateProgress and changeState draw on the progress button,
 * while a related-articles list is loaded by category below the video.
 */
package com.quameto.ui.activitys.video;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.download.DownloadManager;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.DriverNewsContent;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.VideoActionParam;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DriverNewsLoaderProvider;
import com.quameto.common.request.NewsListRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.download.DownloadDbHelper;
import com.quameto.service.DownloadController;
import com.quameto.service.DownloadService;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.VideoDownActivity;
import com.quameto.ui.adatpers.ExamDriverAdapter;
import com.quameto.ui.views.CommonWebView;
import com.quameto.ui.views.video.ProgressImageView;
import com.quameto.ui.views.video.VideoPlayerView;
import com.quameto.zgz.R;

import java.text.DecimalFormat;
import java.util.List;

public class ExamVideoActivity extends BaseActivity implements View.OnClickListener {

	private VideoPlayerView mVideoView;

	private DownloadListener mDownloadListener;
	private DownloadController mDownloadHandler;

	/**
	 * Identifies the video to the download service and database; mUrl holds the URL as resolved by
	 * getUrl(this), which is the key for attaching listeners and matching progress.
	 */
	HomeVideoItem mItem;

	/**
	 * Set before the bind call, so a second bindService() while a connection is pending does
	 * nothing, and unBindService only unbinds once.
	 */
	private boolean mIsBindToService = false;
	/**
	 * True only when onResume rebinds to resume an active download; it keeps
	 * secureDownloadAndStopAfterBind from cancelling a task in state 1 or 2, and any button press
	 * clears it.
	 */
	private boolean mIsNeedResumeDownload = false;

	private String mTitle;
	/**
	 * Defaults to 2 until the extra overrides it; it picks statistics events, the article category
	 * and the title of the more-articles screen.
	 */
	private int kemuType = 2;

	private String mUrl;
	private String mVideoName;
	private String mVideoPath;
	private String mWebPath;
	private String mCoverPath;
	private long mCurrent;
	private long mTotal;
	/**
	 * Download state of this item, loaded from the database in onResume (0 when there is no
	 * record) and set to 2 while progress callbacks arrive.
	 */
	private int mState;

	private CommonWebView mWebView;

	private ProgressImageView mProgressBtn;
	private TextView mTvCenter;
	private FrameLayout expandLayout = null;
	private TextView expandTextView = null;
	// 当前所属轮播条的id
	private String strNewsId = "";

	private LinearLayout driverContainer = null;
	private View driverView = null;
	private FrameLayout driverLayout = null;

	@Override
	protected String getSubTitle() {
		return null;
	}

	@Override
	protected void afterOnCreate() {
		setRightText("更多视频");
		setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计：视频专区 更多视频点击
				StatisticsLogger.logClickEvent("Video","More");
				startActivity(new Intent(ExamVideoActivity.this,
						VideoDownActivity.class).putExtra("kemuType",
						kemuType));
			}
		});
		showRight();

		// The extparam extra must be present, since every field below is read from it.
		VideoActionParam param = (VideoActionParam) getIntent()
				.getSerializableExtra("extparam");
		mTitle = getIntent().getStringExtra("title");
		setTitle(mTitle);
		mUrl = getIntent().getStringExtra("url");
		mCoverPath = param.getCover();
		mCurrent = param.getCurrent();
		kemuType = param.getKemutype();
		mVideoName = param.getVideoname();
		mVideoPath = param.getPath();
		mWebPath = param.getWebpath();
		mItem = new HomeVideoItem();
		mItem.setUrl(mUrl);
		mItem.setFilename(mVideoName);
		// Replaces the raw extra with the resolved URL, so attachListener, detachListener and the
		// onProgress comparison all use the same string.
		mUrl = mItem.getUrl(this);
		mTotal = param.getTotal();
		mCurrent = param.getCurrent();

		mDownloadListener = new DownloadListener();

		// Lets another component make this screen drop its service binding; the receiver is
		// unregistered in onDestroy.
		registerUnBindReceiver();

		bindService();

		initView();
	}

	@Override
	protected int getContentResId() {
		return R.layout.layout_exam_video;
	}

	private BroadcastReceiver mUnBindReceiver;

	private void registerUnBindReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
		mUnBindReceiver = new UnbindReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mUnBindReceiver, filter);
	}

	private void unRegisterUnBindReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mUnBindReceiver);
	}

	private void initView() {
		mVideoView = (VideoPlayerView) findViewById(R.id.vpv);
		mVideoView.setVisibilityTopBg(View.GONE);
		mWebView = (CommonWebView) findViewById(R.id.wv_content);
		mProgressBtn = mVideoView.getProgressImage();
		mTvCenter = mVideoView.getCenterTextView();
		mVideoView.setmIvCover(mCoverPath);
		mVideoView.setKemuTypeOfVideo(kemuType);

		mVideoView
				.setDownloadPressedListener(new VideoPlayerView.PlayerDownloadListener() {

					@Override
					public void onDownloadPressed(int state) {
						switch (kemuType) {
						case 2:
							// 统计:科二视频
							StatisticsLogger.logObjectEvent(this,
									"TwoAdapter_video_play", true);
							break;
						case 3:
							// 统计:科三视频
							StatisticsLogger.logObjectEvent(this,
									"ThreeAdapter_video_play", true);
							break;
						default:
							break;
						}
						mIsNeedResumeDownload = false;
						doDownloadAndStop();
					}
				});

		// 小按钮
		expandLayout = (FrameLayout) findViewById(R.id.exam_video_expand);
		expandLayout.setOnClickListener(this);
		expandTextView = (TextView) findViewById(R.id.exam_video_expand_text);
		// Starts collapsed: true sets the web view height to 0 and tags the layout with false, so
		// the first click expands it.
		changeExpandLayoutStatus(true);
		// 精彩推荐
		driverContainer = (LinearLayout) findViewById(R.id.drivrerContainer);
		driverView = findViewById(R.id.driverLayout);
		driverLayout = (FrameLayout) findViewById(R.id.exam_video_driver);
		driverLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				StatisticsLogger.logClickEvent("Video","MoreContent");
				Intent intent = new Intent(ExamVideoActivity.this,
						DriverExamNewsActivity.class);
				intent.putExtra("is_from_push", false);
				intent.putExtra("is_launch_main", false);
				intent.putExtra("is_local", false);
				intent.putExtra("url", strNewsId);
				String strKemuType = "驾考秘籍";
				switch (kemuType) {
				case 2:
					strKemuType = "科二秘籍";
					break;
				case 3:
					strKemuType = "科三秘籍";
					break;
				case 5:
					strKemuType = "新手上路";
				default:
					break;
				}
				intent.putExtra("title", strKemuType);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		getCarouselData(kemuType);
	}

	/**
	 * 获取轮播条数据
	 * 
	 * @param kemuType
	 */
	private void getCarouselData(int kemuType) {

		// Advanced-level users get an article category chosen by car type; everyone else gets one
		// by kemuType, and an unmatched value leaves strNewsId unchanged.
		if (CommonUtils2.isAdvancedLevel(App.getInstance())) {
			int model_type = UserPrefs.getCarType(App.getInstance());
			switch (model_type) {
			case 4:
				// 大客
				strNewsId = "212";
				break;
			case 5:
				// 重型
				strNewsId = "214";
				break;
			case 6:
				// 大货
				strNewsId = "213";
				break;
			case 7:
				// 摩托车
				strNewsId = "215";
				break;
			case 8:
				// 三轮摩托车
				strNewsId = "216";
				break;
			default:
				break;
			}
		} else {
			switch (kemuType) {
			case 0:
				// 科一
				strNewsId = "201";
				break;
			case 1:
				// 科四
				strNewsId = "204";
				break;
			case 2:
				// 科二
				strNewsId = "205";
				break;
			case 3:
				// 科三
				strNewsId = "206";
				break;
			case 4:
				// 摩托车
				strNewsId = "207";
				break;
			case 5:
				// 新手上路
				strNewsId = "209";
				break;
			default:
				break;
			}
		}
		NewsListRequest request = new NewsListRequest(strNewsId, 10, 1);
		DriverNewsLoaderProvider.get(App.getInstance()).load(request, new DataLoader.ResultCallback() {

			@Override
			public void finishUpdate(Object data) {
				DriverNewsContent newsContent = (DriverNewsContent) data;
				showNews(newsContent);
			}

			@Override
			public void onError(String message) {
				driverView.setVisibility(View.GONE);
			}

			@Override
			public void onError(VolleyError error) {
				driverView.setVisibility(View.GONE);
			}

			public void showNews(DriverNewsContent newsContent) {
				// The whole block is hidden when there are no articles; the more-articles link
				// appears only when there are more than four, because at most four are listed
				// inline.
				if (newsContent == null || newsContent.getList() == null
						|| newsContent.getList().getArticles() == null
						|| newsContent.getList().getArticles().size() <= 0) {
					driverView.setVisibility(View.GONE);
					return;
				} else {
					if (newsContent.getList().getArticles().size() <= 4) {
						driverLayout.setVisibility(View.GONE);
					} else {
						driverLayout.setVisibility(View.VISIBLE);
					}
				}
				List<DriverNewsContent.ListEntity.ArticlesEntity> newsEntities;
				// For example, 7 articles give subList(0, 4) and a visible link, while 3 articles
				// are all shown and the link is hidden.
				if (newsContent.getList().getArticles().size() > 4) {
					newsEntities = newsContent.getList().getArticles()
							.subList(0, 4);
				} else {
					newsEntities = newsContent.getList().getArticles();
				}

				// Clears rows from an earlier load so a new result replaces them instead of
				// appending.
				driverContainer.removeAllViewsInLayout();
				ExamDriverAdapter newsAdapter = new ExamDriverAdapter(
						ExamVideoActivity.this, newsEntities, -1);
				// The adapter only inflates rows; each row is added straight into the
				// LinearLayout, with no recycling.
				for (int i = 0; i < newsAdapter.getCount(); i++) {
					driverContainer.addView(newsAdapter.getView(i, null,
							driverContainer));
				}
				driverView.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 加载数据 */
	private void loadData() {
		// With no local path the player keeps its current source; onConnected or onSuccess set it
		// later.
		if (!TextUtils.isEmpty(mVideoPath)) {
			mVideoView.setVideoPath(mVideoPath);
		}
		mWebView.setIsShowLoading(false);
		mWebView.setIsLocal(true);
		mWebView.loadUrl(mWebPath);
		mVideoView.setTitle(mTitle);
		// updateProgress returns at once for state 0, so an item with no record shows only its
		// state.
		changeState(mState);
		updateProgress(mTotal, mCurrent);
	}

	/**
	 * Without a connected controller the press is deferred: clearing bFirstIn makes
	 * onServiceConnected run the same toggle once binding completes.
	 */
	private void doDownloadAndStop() {
		if (mDownloadHandler != null) {
			secureDownloadAndStopAfterBind();
		} else {
			bFirstIn = false;
			bindService();
		}
	}

	private void secureDownloadAndStopAfterBind() {
		// Acts on the button's state, not mState: 0 or 4 start a download, while 1 or 2 cancel it
		// and show 4 unless this is a resume, then reattach the listener; other states do nothing.
		switch (mProgressBtn.getState()) {
		case 0:
		case 4:
			startDownload();
			break;
		case 1:
		case 2:
			if (!mIsNeedResumeDownload) {
				mDownloadHandler.cancelTask(mItem);
				mProgressBtn.setState(4);
			}
			// listener
			mDownloadHandler.attachListener(mUrl, mDownloadListener);
			break;
		default:
			break;
		}
	}

	private class UnbindReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The listener is detached before the controller reference is dropped, so callbacks
			// stop reaching this screen; with no controller the broadcast is ignored.
			if ("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(intent
					.getAction()) && mDownloadHandler != null) {
				mDownloadHandler.detachListener(mUrl, mDownloadListener);
				mDownloadHandler = null;
				unBindService();
			}
		}
	}

	/**
	 * attach service
	 */
	private void bindService() {
		if (!mIsBindToService) {
			mIsBindToService = true;
			Intent intent = new Intent(ExamVideoActivity.this,
					DownloadService.class);
			// Starting the service as well as binding keeps it running after this activity
			// unbinds, so a download can continue.
			startService(intent);
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Detach controller service.
	 */
	private void unBindService() {
		if (mIsBindToService) {
			mIsBindToService = false;
			unbindService(connection);
		}
	}

	/**
	 * Stays true until the first connection is handled or a press arrives, and decides which
	 * branch onServiceConnected takes.
	 */
	boolean bFirstIn = true;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			mIsBindToService = true;
			mDownloadHandler = ((DownloadService.LocalBinder) service)
					.getService();
			mDownloadHandler.attachListener(mUrl, mDownloadListener);
			// On the first connection, unless a press came first, a download starts only when the
			// item's state is 2. Later connections come from a press or a resume, so they act on
			// the button state instead.
			if (bFirstIn) {
				if (mState == 2) {
					startDownload();
				}
				bFirstIn = false;
			} else {
				secureDownloadAndStopAfterBind();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// The binding stays registered until unbindService is called.
			mDownloadHandler.detachListener(mUrl, mDownloadListener);
			mDownloadHandler = null;
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unRegisterUnBindReceiver();

		// Detaching before unbinding leaves the service with no reference to this listener;
		// unBindService does nothing if the activity is not bound.
		if (mDownloadHandler != null) {
			mDownloadHandler.detachListener(mUrl, mDownloadListener);
		}
		unBindService();

		if (mVideoView != null) {
			mVideoView.release();
			mVideoView = null;
		}
	}

	/**
	 * Callbacks from the download service; only onProgress checks the URL, the others act on any
	 * URL they receive.
	 */
	private class DownloadListener implements DownloadManager.DownloadListener2 {

		@Override
		public void onStart(String url) {

		}

		@Override
		public void onResume2(String url) {
			// The button shows 1 after a resume, and secureDownloadAndStopAfterBind handles 1 the
			// same as 2.
			mProgressBtn.setState(1);
		}

		@Override
		public void onProgress(String url, long total, long current) {
			if (url.equals(mUrl)) {
				mState = 2;
				mTotal = total;
				mCurrent = current;
				updateProgress(mTotal, mCurrent);
				changeState(mState);
			}
		}

		@Override
		public void onConnected(String url, String path) {
			// Points the player at the download's file path as soon as the connection reports it,
			// before the download finishes.
			mVideoPath = path;
			mVideoView.setVideoPath(mVideoPath);
		}

		@Override
		public void onSuccess(String url, String path) {
			mVideoView.setVideoPath(path);
			// State 3 makes changeState show only the total size.
			changeState(3);
		}

		@Override
		public void onFailure(String finalUrl) {
			changeState(4);
		}

	}

	private void updateProgress(long total, long current) {
		// State 0 means there is no download record, so no progress is drawn.
		if (mState == 0) {
			return;
		}
		DecimalFormat format = new DecimalFormat("0.0");
		// Example: current 5242880 of total 10485760 shows "5.0MB/10.0MB" and 50 percent. When the
		// two are equal and not zero, or the state is 3, only the total size is shown.
		if ((total != current || total == 0) && mState != 3) {
			mProgressBtn.setVisibility(View.VISIBLE);
			mTvCenter.setText((format.format(current / 1024.0f / 1024.0f))
					+ "MB/" + format.format(mTotal / 1024.0f / 1024.0f) + "MB");
			// A total of 0 shows 0 percent instead of dividing by zero; 100 * current is formed as
			// a long before the division.
			mProgressBtn.setProgress(total > 0 ? (int) (100 * current / total) : 0);
		} else {
			// Reaching here means the download is complete, so the button moves to state 3.
			changeState(3);
			mTvCenter.setText((format.format(mTotal / 1024.0f / 1024.0f))
					+ "MB");
		}
	}

	private void changeState(int state) {
		mProgressBtn.setState(state);
		switch (state) {
		case 3:
			DecimalFormat format = new DecimalFormat("0.0");
			mTvCenter.setText((format.format(mTotal / 1024.0f / 1024.0f))
					+ "MB");
			break;
		default:
			break;
		}
	}

	/** start the download once the network check passes */
	private void startDownload() {
		// The runnable runs only after CommonUtils2's network check, which warns about mobile data
		// charges; callers reach this only with mDownloadHandler set.
		CommonUtils2.checkNetworkAndDownload(ExamVideoActivity.this,
				"您当前处于非Wifi网络，下载视频可能会产生流量费用。", new Runnable() {

					@Override
					public void run() {
						mDownloadHandler.startDownload(ExamVideoActivity.this,
								mItem, mDownloadListener);
						mDownloadHandler.attachListener(mUrl, mDownloadListener);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_video_expand:
			// The tag holds the next expand value set by changeExpandLayoutStatus, so each click
			// toggles.
			changeExpandLayoutStatus((Boolean) v.getTag());
			break;

		default:
			break;
		}
	}

	/**
	 * true shows the collapsed view with an "expand all" prompt and a web view height of 0; false
	 * shows the full web view with a collapse prompt.
	 */
	private void changeExpandLayoutStatus(boolean expand) {
		if (expand) {
			expandTextView.setText("展开全部");
			final Drawable bottomRight = ContextCompat.getDrawable(this,
					R.drawable.expand_arrow_down);
			bottomRight.setBounds(0, 0, bottomRight.getMinimumWidth(),
					bottomRight.getMinimumHeight());
			expandTextView.setCompoundDrawables(null, null, bottomRight, null);
			mWebView.getWebView().getLayoutParams().height = 0;
		} else {
			// 统计：视频专区 展开全部
			StatisticsLogger.logClickEvent("Video","ExpandAll");
			expandTextView.setText("收起");
			final Drawable bottomRight = ContextCompat.getDrawable(this,
					R.drawable.expand_arrow_up);
			bottomRight.setBounds(0, 0, bottomRight.getMinimumWidth(),
					bottomRight.getMinimumHeight());
			expandTextView.setCompoundDrawables(null, null, bottomRight, null);
			mWebView.getWebView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		mWebView.getWebView().requestLayout();
		expandLayout.setTag(!expand);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records this class with the App on pause; FullVideoActivity does the same.
		App.getInstance().setActivityClass(getClass());
		mVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the stored record each time the screen returns, so progress made meanwhile is
		// shown.
		HomeVideoItem item = DownloadDbHelper.getInstance(this).findByUrl(
				mItem.getUrl(this));
		if (item != null) {
			mTotal = item.getTotal();
			mCurrent = item.getCurrent();
			mState = item.getState();
			mVideoPath = item.getPath();
		} else {
			mState = 0;
		}
		loadData();

		// States 0 and 4 need no service. Any other state reattaches the listener if connected, or
		// with network and no controller rebinds with the resume flag set, so the toggle does not
		// cancel the running task.
		switch (mState) {
		case 0:
		case 4:
			break;
		default:

			if (mDownloadHandler != null && mDownloadListener != null) {
				// listener
				mDownloadHandler.attachListener(mUrl, mDownloadListener);
			}

			if (App.getInstance().isNetworkConnected()
					&& mDownloadHandler == null) {
				// resume
				mIsNeedResumeDownload = true;
				bindService();
			}
			break;
		}

	}

}
