/*
 * Shows the offline videos for one subject and drives their downloads through a bound download
 * service. The list is read from a raw JSON resource picked by subject, car type and the "old"
 * flag, then given to DownloadDbHelper before a main-thread message builds or refreshes the
 * adapter. Every download action (item button, start all, stop all, delete) needs
 * mDownloadHandler. If the service is not bound yet, the action is saved in mWhichStep and the
 * temp fields, and onServiceConnected replays it. One shared progress listener matches callbacks
 * to items by URL, writes their state codes and refreshes the list and bottom bar.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.download.DownloadManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.HomeVideoList;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.VideoItemCallback;
import com.quameto.db.helper.UserPrefs;
import com.quameto.download.DownloadDbHelper;
import com.quameto.service.DownloadController;
import com.quameto.service.DownloadService;
import com.quameto.ui.activitys.MoreVideoDownloadActivity;
import com.quameto.ui.adatpers.VideoDownAdapter;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hosts the list, the start-all and stop-all buttons, and the binding to DownloadService; state
 * lives in fields shared by callbacks that all run on the main thread.
 */
@SuppressLint("ValidFragment")
public class VideoDownFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Argument key for the subject. getVideoData has resources only for 2, 3 and 5; any other
	 * value loads nothing and leaves the list empty.
	 */
	public static final String KEMU_TYPE = "kemu_type";
	/**
	 * Used when there is no arguments bundle; it also picks the footer title.
	 */
	private int mKemu = 2;
	private ListView lvDown;
	private ViewGroup mRootView;
	/**
	 * Starts empty so every loop is harmless before the first load. getVideoData replaces the
	 * whole list, while the listener callbacks change its items in place.
	 */
	private List<HomeVideoItem> videos = new ArrayList<HomeVideoItem>();
	private VideoDownAdapter mVideoDownAdapter;
	private Context mContext;

	private RelativeLayout rlDownAll;
	private RelativeLayout rlStopAll;
	private SimpleDraweeView loading_view;

	/**
	 * Pending action replayed by onServiceConnected: 0 none, 1 item click, 2 start all, 3 stop
	 * all, 4 delete. Each runner resets it to 0.
	 */
	private int mWhichStep = 0;
	/**
	 * Null until the service connects and after the unbind broadcast; every action checks it and
	 * binds instead of calling it.
	 */
	private DownloadController mDownloadHandler;
	private BroadcastReceiver mUnBindReceiver;
	private View mBottomLayout;
	/**
	 * Set in bindService before the connection arrives, so repeated calls while binding do not
	 * bind twice; unbindService clears it.
	 */
	private boolean mIsBindToService = false;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Listeners are detached before mDownloadHandler is cleared, because the loop needs
			// the handler to reach the service. The binding stays registered until unbindService
			// is called.
			// The same list lookup is done again when the service connects.
			if (null != videos && videos.size() != 0) {
				for (HomeVideoItem v : videos) {
					mDownloadHandler.detachListener(v.getUrl(mContext), mProgressListener);
				}
			}
			mWhichStep = 0;
			mDownloadHandler = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIsBindToService = true;
			mDownloadHandler = ((DownloadService.LocalBinder) service).getService();
			if (null != videos && videos.size() != 0) {
				for (HomeVideoItem v : videos) {
					// The list may have loaded before the service existed, and handleMessage
					// attaches only when a handler is present, so listeners are attached here too.
					mDownloadHandler.attachListener(v.getUrl(mContext), mProgressListener);
				}
			}
			// resume the action that was waiting for the service
			switch (mWhichStep) {
			// tempStatus, tempAction and tempVideo were saved by dlClickStateListener when it had
			// to bind first.
			case 1:
				processOnClick(tempStatus, tempAction, tempVideo);
				break;
			case 2:
				startAllDown();
				break;
			case 3:
				stopAllDown();
				break;
			case 4:
				// tempVideo was set by the delete dialog's OK handler before binding.
				onProcessDeleteClcik();
				break;
			}
		}
	};
	/**
	 * Set from the "is_form_old" argument; it chooses the _old kemu files, drops items whose page
	 * type is "oldvideo" and suppresses the footer.
	 */
	private boolean mIsFromOld;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the defaults stay: subject 2, not old.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mKemu = bundle.getInt(KEMU_TYPE);
			mIsFromOld = bundle.getBoolean("is_form_old");
		}
		// Registered in onCreate and removed in onDestroy, so the receiver outlives any view
		// recreation in between.
		registerUnBindReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.layout_video_down, null);
		mContext = getActivity();
		initView();
		getVideoData();
		// Rows do nothing on click; item actions arrive from the adapter through
		// dlClickStateListener.
		lvDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// getVideoData only posts a message, so this footer is added before handleMessage sets the
		// adapter.
		addMoreFootView();
		return mRootView;
	}

	private void addMoreFootView() {
		// The footer appears only for car type 0, outside old mode, and for subject 2 or 3. It
		// opens MoreVideoDownloadActivity with the subject and the old flag set to true.
		if (UserPrefs.getCarType(App.getInstance()) != 0) {
			return;
		}
		if (mIsFromOld) {
			return;
		}
		if (mKemu != 2 && mKemu != 3) {
			return;
		}
		View view = LayoutInflater.from(getContext()).inflate(R.layout.video_down_more_video_item, lvDown, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(mKemu == 2 ? "更多科目二离线视频下载" : "更多科目三离线视频下载");
		lvDown.addFooterView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MoreVideoDownloadActivity.class);
				intent.putExtra("kemuType", mKemu);
				intent.putExtra("is_form_old",true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void registerUnBindReceiver() {
		// Uses LocalBroadcastManager, so only senders in this process can trigger the unbind.
		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mUnBindReceiver = new UnbindServiceReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
		localBroadcastManager.registerReceiver(mUnBindReceiver, iFilter);
	}

	private void unRegisterUnBindReceiver() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUnBindReceiver);
	}

	private void initView() {
		// The loading animation plays until handleMessage hides it.
		loading_view = (SimpleDraweeView) mRootView.findViewById(R.id.loading_view);
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
				.setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading)).build();
		loading_view.setController(controller);
		mBottomLayout = mRootView.findViewById(R.id.video_down_all_layout);
		lvDown = (ListView) mRootView.findViewById(R.id.lv_down);
		rlDownAll = (RelativeLayout) mRootView.findViewById(R.id.rl_video_down_btn);
		rlStopAll = (RelativeLayout) mRootView.findViewById(R.id.rl_video_stop_btn);
		rlDownAll.setOnClickListener(this);
		rlStopAll.setOnClickListener(this);
	}

	/**
	 * Counts items in state 2 (receiving progress) and state 3 (finished). Example with three
	 * items: all in state 2 shows stop-all and hides start-all; all in state 3 hides the whole
	 * bar; two finished and one downloading leaves the buttons as they were. An empty list gives i
	 * == 0 == size, so it takes the stop-all branch.
	 */
	private void toggleBottom() {
		mBottomLayout.setVisibility(View.VISIBLE);
		int i = 0;
		int j = 0;
		for (HomeVideoItem v : videos) {
			if (v.getState() == 2) {
				i++;
			} else if (v.getState() == 3) {
				j++;
			}
		}

		if (i == videos.size()) {
			rlStopAll.setVisibility(View.VISIBLE);
			rlDownAll.setVisibility(View.GONE);
		} else if (j == videos.size()) {
			mBottomLayout.setVisibility(View.GONE);
		}
	}

	private void getVideoData() {
		loading_view.setVisibility(View.VISIBLE);
		int carType = UserPrefs.getCarType(getActivity());

		InputStream inputStream = null;
		// Subjects 2 and 3 depend on car type, and car type 3 reads motuo3videolink for both.
		// Subject 5 ignores car type. Unknown combinations leave inputStream null.
		switch (mKemu) {
		case 2:
			switch (carType) {
			case 0:
				if(mIsFromOld){
					inputStream = getResources().openRawResource(R.raw.kemu2videolink_old);
				}else{
					inputStream = getResources().openRawResource(R.raw.kemu2videolink);
				}
				break;
			case 1:
				inputStream = getResources().openRawResource(R.raw.huoche2videolink);
				break;
			case 2:
				inputStream = getResources().openRawResource(R.raw.keche2videolink);
				break;
			case 3:
				inputStream = getResources().openRawResource(R.raw.motuo3videolink);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (carType) {
			case 0:
				if(mIsFromOld){
					inputStream = getResources().openRawResource(R.raw.kemu3videolink_old);
				}else{
					inputStream = getResources().openRawResource(R.raw.kemu3videolink);
				}
				break;
			case 1:
				inputStream = getResources().openRawResource(R.raw.huoche3videolink);
				break;
			case 2:
				inputStream = getResources().openRawResource(R.raw.keche3videolink);
				break;
			case 3:
				inputStream = getResources().openRawResource(R.raw.motuo3videolink);
				break;
			default:
				break;
			}
			break;
		case 5:
			inputStream = getResources().openRawResource(R.raw.nabenvideolink);
			break;
		default:
			break;
		}

		if (inputStream == null) {
			// Even with no resource, the message is still sent so the loader hides and the adapter
			// shows the current list.
			handler.sendEmptyMessage(1);
		} else {
			List<HomeVideoItem> list = FileUtils.readJsonStream(getActivity(), inputStream, HomeVideoList.class)
					.getData();
			if(mIsFromOld){
				// The iterator is used so items can be removed during the loop without a
				// ConcurrentModificationException.
				Iterator<HomeVideoItem> iterator = list.iterator();
				while (iterator.hasNext()) {
					HomeVideoItem homeVideoItem =  iterator.next();
					if(homeVideoItem.getAction().getPagetype().equals("oldvideo")){
						iterator.remove();
					}
				}
			}
			// DownloadDbHelper gets the list before it becomes videos and before the refresh
			// message, so the adapter first sees it after that call.
			DownloadDbHelper.getInstance(mContext).loadItems(list);
			videos = list;
			// handleMessage runs later on the main thread; any message, whatever its what value,
			// does the same refresh.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterUnBindReceiver();
		// Listeners are detached only when a handler exists, since each detach goes through it.
		if (mDownloadHandler != null) {
			if (null != videos && videos.size() != 0) {
				for (HomeVideoItem v : videos) {
					mDownloadHandler.detachListener(v.getUrl(mContext), mProgressListener);
				}
			}
		}
		unbindService();
	}

	private class UnbindServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The handler is cleared before unbinding, so later actions see null and bind again.
			if ("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(action)) {
				if (mDownloadHandler != null) {
					mDownloadHandler = null;
					unbindService();
				}
			}
		}
	}

	/**
	 * Runs after every load: hides the loader, updates the bottom bar, creates the adapter once
	 * and then only feeds it the new list, and reattaches the listener for each URL if the service
	 * is bound.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loading_view.setVisibility(View.GONE);
			toggleBottom();
			if (mVideoDownAdapter != null) {
				mVideoDownAdapter.setItems(videos);
				mVideoDownAdapter.notifyDataSetChanged();
			} else {
				mVideoDownAdapter = new VideoDownAdapter(mContext, videos, mKemu, dlClickStateListener);
				lvDown.setAdapter(mVideoDownAdapter);
			}

			if (mDownloadHandler != null && videos != null && videos.size() != 0) {
				for (HomeVideoItem v : videos) {
					mDownloadHandler.attachListener(v.getUrl(mContext), mProgressListener);
				}
			}
		}
	};

	private void bindService() {
		if (!mIsBindToService) {
			mIsBindToService = true;
			Intent serviceIntent = new Intent(getActivity(), DownloadService.class);
			// The service is started as well as bound, so as a started service it keeps running
			// after this fragment unbinds.
			getActivity().startService(serviceIntent);
			getActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	private void unbindService() {
		if (mIsBindToService) {
			mIsBindToService = false;
			getActivity().unbindService(connection);
		}
	}

	/**
	 * One listener instance is shared by every URL; attach and detach use this same reference.
	 */
	private DownloadManager.DownloadListener2 mProgressListener = new DownloadProgressListener();
	VideoItemCallback dlClickStateListener = new VideoItemCallback() {
		@Override
		public void onVideoItem(int state, int btn, HomeVideoItem item) {
			mWhichStep = 1;
			if (mDownloadHandler != null) {
				processOnClick(state, btn, item);
			} else {
				tempStatus = state;
				tempAction = btn;
				tempVideo = item;
				bindService();
			}
		}
	};
	/**
	 * Hold an item click while the service binds; tempVideo is also reused for a pending delete.
	 */
	private int tempStatus, tempAction;
	private HomeVideoItem tempVideo;

	/**
	 * Attaches the listener first so callbacks for this URL reach the list. For btn 2, state 1 or
	 * 2 pauses, state 4 (failed) restarts, and state 3 (finished) asks to delete. Other btn values
	 * only attach.
	 */
	private void processOnClick(int state, int btn, HomeVideoItem item) {
		mDownloadHandler.attachListener(item.getUrl(mContext), mProgressListener);
		switch (btn) {
		case 1:
			writeToStatistical("VideoDownload_begin", true);
			startDownLoad(item);
			break;
		case 2:
			if (state == 2 || state == 1) {
				writeToStatistical("VideoDownload_pause", true);
				mDownloadHandler.cancelTask(item);

				mVideoDownAdapter.setItems(videos);
				mVideoDownAdapter.notifyDataSetChanged();
			} else if (state == 4) {
				writeToStatistical("VideoDownload_begin", true);
				startDownLoad(item);
			} else if (state == 3) {
				showDeleteDialog(item);
				writeToStatistical("HomeActivity_download_vediodelete", false);

			}
			break;
		}

		mWhichStep = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_video_down_btn:
			// start all ;
			if (mVideoDownAdapter != null) {
				writeToStatistical("VideoDownload_allbegin", false);
				// Start-all checks the network first; mWhichStep becomes 2 only inside the
				// confirmed Runnable.
				isWifiDownload();
			}
			break;
		case R.id.rl_video_stop_btn:
			// stop all
			if (mVideoDownAdapter != null) {
				mWhichStep = 3;
				writeToStatistical("VideoDownload_allpause", true);
				if (mDownloadHandler != null) {
					stopAllDown();
				} else {
					bindService();
				}
			}
			break;
		}
	}

	private void startAllDown() {
		// Reset before the work so a later connection does not replay start-all.
		mWhichStep = 0;
		startAll();
		rlStopAll.setVisibility(View.VISIBLE);
		rlDownAll.setVisibility(View.GONE);
	}

	private void stopAllDown() {
		mWhichStep = 0;
		stopAll();
		rlStopAll.setVisibility(View.GONE);
		rlDownAll.setVisibility(View.VISIBLE);
	}

	private void startDownLoad(final HomeVideoItem item) {
		// The download starts in the Runnable only after the network check allows it. The
		// statistics below are logged at once, whether or not it runs.
		CommonUtils2.checkNetworkAndDownload(mContext, "您当前处于非Wifi网络，下载视频可能会产生流量费用。", new Runnable() {
			@Override
			public void run() {
				mDownloadHandler.startDownload(mContext, item, mProgressListener);
				mVideoDownAdapter.setItems(videos);
				mVideoDownAdapter.notifyDataSetChanged();
			}
		});

		if (mKemu == 2) {
			StatisticsLogger.logClickEvent("TwoAdapter", "Video", new String[0]);
		} else if (mKemu == 3) {
			StatisticsLogger.logClickEvent("ThreeAdapter", "all", new String[0]);
		}
	}

	private void isWifiDownload() {
		CommonUtils2.checkNetworkAndDownload(mContext, "您当前处于非Wifi网络，下载视频可能会产生流量费用。", new Runnable() {
			@Override
			public void run() {
				if (mKemu == 2) {
					StatisticsLogger.logClickEvent("TwoAdapter", "Video", new String[0]);
				} else if (mKemu == 3) {
					StatisticsLogger.logClickEvent("ThreeAdapter", "all", new String[0]);
				}
				mWhichStep = 2;
				if (mDownloadHandler != null) {
					startAllDown();
				} else {
					bindService();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Binds only with a network connection. The list is reloaded only when the adapter already
		// exists, because onCreateView does the first load.
		if (App.getInstance().isNetworkConnected() && mDownloadHandler == null) {
			bindService();
		}

		if (mVideoDownAdapter != null) {
			getVideoData();
		}
	}

	public void startAll() {
		// Finished items (state 3) are left out. Example: states [3, 2, 4] send the last two to
		// startTasks.
		if (mDownloadHandler != null && null != videos && videos.size() > 0) {
			Log.e("VideoDownFragment", "dataList.size()、" + videos.size());
			List<HomeVideoItem> list = new ArrayList<HomeVideoItem>();
			int size = videos.size();
			for (int i = 0; i < size; i++) {
				HomeVideoItem item = videos.get(i);
				if (item.getState() != 3) {
					list.add(item);
				}
			}
			mDownloadHandler.startTasks(list, mProgressListener);
			mVideoDownAdapter.setItems(videos);
			mVideoDownAdapter.notifyDataSetChanged();
		}
	}

	public void stopAll() {
		// Uses the same filter as startAll, so finished items are never cancelled.
		if (mDownloadHandler != null && null != videos && videos.size() > 0) {
			List<HomeVideoItem> list = new ArrayList<HomeVideoItem>();
			int size = videos.size();
			for (int i = 0; i < size; i++) {
				HomeVideoItem item = videos.get(i);
				if (item.getState() != 3) {
					list.add(item);
				}
			}

			mDownloadHandler.cancelTasks(list);
			mVideoDownAdapter.setItems(videos);
			mVideoDownAdapter.notifyDataSetChanged();
		}
	}

	public void showDeleteDialog(final HomeVideoItem video) {
		ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
		confirmDialog.setContentText(mContext.getResources().getString(R.string.dialog_delete_content));
		confirmDialog.setOkText(mContext.getResources().getString(R.string.dialog_delete_ok));
		confirmDialog.setCancelText(mContext.getResources().getString(R.string.dialog_delete_cancel));
		// tempVideo and mWhichStep 4 are set only on OK; cancelling leaves any pending state as it
		// was.
		confirmDialog.setOnOkClickListener(new ConfirmDialog.ClickListener() {
			@Override
			public void onClick(View v) {
				tempVideo = video;
				mWhichStep = 4;
				if (mDownloadHandler != null) {
					onProcessDeleteClcik();
				} else {
					bindService();
				}
			}
		});
		confirmDialog.showDialog();
	}

	void onProcessDeleteClcik() {
		// Needs mDownloadHandler and tempVideo already set; both callers make sure of this first.
		mWhichStep = 0;
		mDownloadHandler.attachListener(tempVideo.getUrl(mContext), mProgressListener);
		mDownloadHandler.deleteFile(tempVideo, mProgressListener, mContext);
	}

	private class DownloadProgressListener implements DownloadManager.DownloadListener2 {
		/**
		 * Each callback finds its item by exact URL string equality against getUrl(mContext).
		 */
		@Override
		public void onStart(String targetUrl) {
			// Resets the item to state 0 with no progress and deletes its saved record. The loop
			// has no break, so every item with this URL is reset.
			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(targetUrl)) {
					videoItem.setState(0);
					videoItem.setCurrent(0L);
					DownloadDbHelper.getInstance(mContext).deleteByUrl(targetUrl);
					mVideoDownAdapter.setItems(videos);
					mVideoDownAdapter.notifyDataSetChanged();
				}
			}
			toggleBottom();
		}

		@Override
		public void onResume2(String targetUrl) {

			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(targetUrl)) {
					// Finished items are kept as they are; others copy saved progress from the
					// database when a record exists and move to state 1.
					if (videoItem.getState() != 3) {
						final HomeVideoItem item = DownloadDbHelper.getInstance(mContext).findByUrl(targetUrl);
						if (item != null) {
							videoItem.setCurrent(item.getCurrent());
							videoItem.setTotal(item.getTotal());
						}
						videoItem.setState(1);
						mVideoDownAdapter.setItems(videos);
						mVideoDownAdapter.notifyDataSetChanged();
					}
					toggleBottom();
					break;
				}
			}
		}

		@Override
		public void onConnected(String targetUrl, String path) {
			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(targetUrl)) {
					videoItem.setPath(path);
					break;
				}
			}
		}

		@Override
		public void onProgress(String targetUrl, long total, long current) {
			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(targetUrl)) {

					videoItem.setTotal(total);
					videoItem.setCurrent(current);
					videoItem.setState(2);

					mVideoDownAdapter.setItems(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					toggleBottom();
					break;
				}
			}
		}

		@Override
		public void onSuccess(String targetUrl, String path) {
			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(targetUrl)) {
					videoItem.setState(3);
					mVideoDownAdapter.setItems(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					toggleBottom();
					break;
				}
			}
		}

		@Override
		public void onFailure(String url) {
			for (HomeVideoItem videoItem : videos) {
				if (videoItem.getUrl(mContext).equals(url)) {
					videoItem.setState(4);
					mVideoDownAdapter.setItems(videos);
					mVideoDownAdapter.notifyDataSetChanged();
					toggleBottom();
					break;
				}
			}
		}
	}
}
