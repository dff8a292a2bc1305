/*
 * Hosts a web page in the inherited CommonWebView, defaulting to a "coin/gotodb" URL carrying the
 * account token when no url is set. Every instance pushes itself onto a static stack shared by all
 * instances. Links are routed by substring markers to open a new instance, return a result to the
 * previous one, unwind to the stack's root, or start native screens. The ifRefresh and
 * delayRefresh flags are set on one instance by another and read in onResume to reload. A script
 * bridge lets the page ask for login, and AlarmReciver posts a reminder notification.
 */
package cn.com.talrevex.credits;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NotificationReminder;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.ui.activitys.drivefund.DriveFundActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.ui.views.dialog.AlarmClockDialog;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class CreditActivity extends WebViewNormalActivity {
	public static final String VERSION = "1.0.7";
	/**
	 * Bottom entry (index 0) is the first instance opened and the top is the newest. It is created
	 * lazily in afterOnCreate and set to null by releaseStack.
	 */
	private static Stack<CreditActivity> activityStack;
	/**
	 * Built once from the first web view's default agent plus " Talrevex/1.0.7", then reused by
	 * every later instance.
	 */
	private static String userAgent;
	/**
	 * Set by the page's login() bridge call and cleared in onResume once login state has been
	 * reloaded.
	 */
	private boolean mIsRefreshLoginState;


	/**
	 * Set on the root instance by a "dbbackrootrefresh" link; onResume then reloads the current
	 * page and clears both flags.
	 */
	protected Boolean ifRefresh = false;
	protected Boolean delayRefresh = false;
	protected String shareUrl;
	protected String shareThumbnail;
	protected String shareTitle;
	protected String shareSubtitle;
	/**
	 * Used both as the request code for child instances and as the result code a child returns;
	 * onActivityResult compares it against resultCode.
	 */
	private static final int RequestCode = 100;
	private static final int GO_TASK_LIST = 60;

	@Override
	protected String getSubTitle() {
		return null;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void afterOnCreate() {
		super.afterOnCreate();
		// When url is empty, a default URL is built with the token as "userid".
		if (TextUtils.isEmpty(url)) {
			url = CommonUtils2.getOpUrlWithParams("coin/gotodb", new HashMap<String, String>(1) {
				{
					put("userid", AccountManager.getInstance(mContext).getToken());
				}
			});
		}

		if (activityStack == null) {
			activityStack = new Stack<CreditActivity>();
		}
		// Each created instance is pushed; entries leave the stack only through finishActivity,
		// finishUpActivity or releaseStack.
		activityStack.push(this);

		initWebView();

		getIvBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		// Page scripts reach AppJsInterface's @JavascriptInterface methods through a window object
		// named talrevex_app.
		mCommonWebView.getWebView().addJavascriptInterface(new AppJsInterface(), "talrevex_app");
		if (userAgent == null) {
			userAgent = mCommonWebView.getWebView().getSettings().getUserAgentString() + " Talrevex/" + VERSION;
		}
		mCommonWebView.getWebView().getSettings().setUserAgentString(userAgent);
		mCommonWebView.getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's title becomes the activity title, since getSubTitle returns null.
				CreditActivity.this.setTitle(title);
			}
		});

		mCommonWebView.setOnPageLoadListener(new CommonWebView.PageLoadListener() {
			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

			}

			@Override
			public void onPageFinished(WebView webView, String pageUrl) {
				// On the login result page, the check-in time is stored when the saved day differs
				// from today. The page then gets cancelAlert() if the coin alarm is on, or
				// setAlert() if it is off.
				if (pageUrl.contains("coin/login_result")) {
					if (!CommonUtils2.isSavedDaySame()) {
						UserPrefs.setCoinAlarmCheckIn(System.currentTimeMillis());
					}
					if (UserPrefs.isCoinAlarmState()) {
						mCommonWebView.loadUrl("javascript:cancelAlert()");
					}else {
						mCommonWebView.loadUrl("javascript:setAlert()");
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				boolean overriden = false;
				// Empty URLs, and any exception thrown while routing, return false, so the web
				// view loads the URL itself.
				if (!TextUtils.isEmpty(url)) {
					try {
						overriden = shouldOverrideUrlByTalrevex(webView, url);
					} catch (Exception e) {
						DownloadLog.logError(e);
					}
				}
				return overriden;
			}
		});

		// Loaded only after the settings, bridge, user agent and listeners above are in place.
		mCommonWebView.loadUrl(url);
	}

	@Override
	protected boolean isShowRight() {
		return false;
	}

	/**
	 * Left empty so the inherited page load does not run; afterOnCreate loads url itself after
	 * configuring the web view.
	 */
	@Override
	protected void loadUrl() {
	}

	/**
	 * Finishes every instance from top to bottom and drops the stack; the next instance created
	 * builds a new one.
	 */
	public static void releaseStack() {
		if (activityStack != null) {
			while (activityStack.size() > 0) {
				activityStack.pop().finish();
			}
			activityStack.clear();
			activityStack = null;
		}
	}

	protected void onBackClick() {
		// Result code 99 does not equal RequestCode (100), so the previous instance does not
		// reload in onActivityResult.
		setResult(99, new Intent());
		finishActivity(this);
	}

	protected void initWebView() {
		WebSettings cs = mCommonWebView.getWebView().getSettings();

		cs.setAppCacheEnabled(true);
		cs.setDatabaseEnabled(true);
		cs.setDomStorageEnabled(true);
		cs.setSupportMultipleWindows(true);
		cs.setJavaScriptEnabled(true);
		cs.setLoadsImagesAutomatically(true);
		cs.setUseWideViewPort(true);
		cs.setLoadWithOverviewMode(true);
		cs.setSaveFormData(true);
		CookieManager.getInstance().setAcceptCookie(true);
		mCommonWebView.setLongClickable(true);
		mCommonWebView.setScrollbarFadingEnabled(true);
		mCommonWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mCommonWebView.setDrawingCacheEnabled(true);
	}


	/**
	 * Checks run top to bottom and the first match wins. "dbbackrootrefresh" must come before
	 * "dbbackroot", and both before "dbback", because each longer marker contains the shorter one;
	 * "dbbackrefresh" also contains "dbback".
	 */
	protected boolean shouldOverrideUrlByTalrevex(WebView view, String url) {
		boolean deal = false;
		Uri uri = Uri.parse(url);
		if (uri != null) {
			// A link back to this instance's own start URL is reloaded in place.
			if (url.equals(CreditActivity.this.url)) {
				view.loadUrl(url);
				deal = true;
			} else if (url.startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
				deal = true;
			} else if (url.contains("dbtastlist")) {
				if (AccountManager.getInstance(this).isLoggedIn()) {
					// Started for a result: returning with GO_TASK_LIST makes onActivityResult
					// call refreshLoginState.
					this.startActivityForResult(new Intent(this, TaskListActivity.class), GO_TASK_LIST);
				} else {
					AccountManager.getInstance(this).openLoginActivity();
				}
				deal = true;
			} else if(url.contains("fund/index")) {
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
					AccountManager.getInstance(mContext).openLoginActivity();
				} else {
					Intent intent = new Intent(mContext, DriveFundActivity.class);
					mContext.startActivity(intent);
				}
				deal = true;
			} else if(url.contains("sign/index")) {
				if (!AccountManager.getInstance(mContext).isLoggedIn()) {
					AccountManager.getInstance(mContext).openLoginActivity();
				} else {
					Intent intent = new Intent(mContext, SignActivity.class);
					mContext.startActivity(intent);
				}
				deal = true;
			} else if (url.contains("coin/strategy")) {
				startActivity(new Intent(this, CoinGonglvActivity.class));
				deal = true;
			} else if (CommonUtils2.isHttpUrl(url)) {
				// This path is swallowed: true is returned and nothing loads.
				if ("/client/dblogin".equals(uri.getPath())) {
					deal = true;
				} else {
					// Opens a new instance of the same runtime class with the marker replaced,
					// e.g. ".../item?dbnewopen" becomes ".../item?none".
					if (url.contains("dbnewopen")) {
						Intent intent = new Intent();
						intent.setClass(this, this.getClass());
						intent.putExtra("title", "金币商城");
						String openUrl = url.replace("dbnewopen", "none");
						intent.putExtra("url", openUrl);
						this.startActivityForResult(intent, RequestCode);
					} else if (url.contains("dbbackrefresh")) {
						String openUrl = url.replace("dbbackrefresh", "none");
						Intent intent = new Intent();
						intent.putExtra("title", "金币商城");
						intent.putExtra("url", openUrl);
						// Returning RequestCode makes the previous instance reload its start URL
						// in onActivityResult.
						this.setResult(RequestCode, intent);
						finishActivity(this);
					} else if (url.contains("dbbackrootrefresh")) {
						String openUrl = url.replace("dbbackrootrefresh", "none");
						// The target loads here first. With one instance on the stack this one
						// finishes; otherwise the root is marked to refresh and every instance
						// above it, this one included, is finished.
						mCommonWebView.loadUrl(openUrl);
						if (activityStack != null) {
							if (activityStack.size() == 1) {
								finishActivity(this);
							} else {
								activityStack.get(0).ifRefresh = true;
								finishUpActivity();
							}
						}
					} else if (url.contains("dbbackroot")) {
						String openUrl = url.replace("dbbackroot", "none");
						// Same unwinding as above, without marking the root to refresh.
						if (activityStack != null) {
							if (activityStack.size() == 1) {
								finishActivity(this);
							} else {
								finishUpActivity();
							}
						}
					} else if (url.contains("dbback")) {
						String openUrl = url.replace("dbback", "none");
						finishActivity(this);
					} else if (url.contains("op.reminder.example")) {
						alarmSettings();
					} else if (url.endsWith(".apk") || url.contains(".apk?")) {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
						return true;
					} else {
						if (url.contains("autologin")) {
							// With more than one instance open, every other instance is marked to
							// reload on its next resume.
							if (activityStack != null && activityStack.size() > 1) {
								this.setAllActivityDelayRefresh();
							}
						}
						view.loadUrl(url);
					}
					deal = true;
				}
			}
		}
		return deal;
	}
	private void alarmSettings() {
		// When the alarm is on, a confirm dialog offers to cancel it: confirming cancels it,
		// clears its state and time, and calls setAlert(). When it is off, AlarmClockDialog's
		// callback turns the state on and calls cancelAlert(). This matches the pairing in
		// onPageFinished.
		if (UserPrefs.isCoinAlarmState() == true) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false);
				dialog.setMessage("取消后将不会再收到提醒!");
				dialog.setCancelText("取消");
				dialog.setConfirmText("确定");
				dialog.setConfirmListener(new ConfirmDialog.ClickListener() {
					@Override
					public void onClick(View view) {
						CommonUtils2.cancelAlarm(mContext, 100);
						UserPrefs.setCoinAlarmState(false);
						UserPrefs.setCoinAlarmTime(0L);
						mCommonWebView.loadUrl("javascript:setAlert()");
						dialog.dismiss();
					}
				});
				dialog.setCancelListener(new ConfirmDialog.CancelListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
		} else {
			AlarmClockDialog alarmClockDialog = new AlarmClockDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCommonWebView.loadUrl("javascript:cancelAlert()");
					UserPrefs.setCoinAlarmState(true);
				}
			});
			alarmClockDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that returned RequestCode makes this instance reload its start URL; otherwise a
		// return from the task list reloads login state.
		if (resultCode == RequestCode) {
			if (!TextUtils.isEmpty(url)) {
				mCommonWebView.loadUrl(url);
				ifRefresh = false;
			}
		} else if (requestCode == GO_TASK_LIST) {
			refreshLoginState();
		}
	}

	/**
	 * Reloads the "gotodb" URL with the token and the current page as "redirect". History is
	 * cleared before the load.
	 */
	public void refreshLoginState() {

		Map<String, String> ps = new HashMap<String, String>();
		ps.put("userid", AccountManager.getInstance(mContext).getToken());
		ps.put("redirect", mCommonWebView.getWebView().getUrl());
		String refreshLoginUrl = CommonUtils2.getOpUrlWithParams("coin/gotodb", ps);
		mCommonWebView.getWebView().clearHistory();
		mCommonWebView.loadUrl(refreshLoginUrl);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current URL is read before any reload, so the same page comes back.
		final String pageUrl = mCommonWebView.getWebView().getUrl();
		// ifRefresh wins over delayRefresh and clears both. With neither set, the page's
		// onDBNewOpenBack runs if it is defined: through evaluateJavascript on KitKat and later,
		// or through a javascript: URL on older versions.
		if (ifRefresh) {
			mCommonWebView.loadUrl(pageUrl);
			ifRefresh = false;
			delayRefresh = false;
		} else if (delayRefresh) {
			mCommonWebView.loadUrl(pageUrl);
			delayRefresh = false;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mCommonWebView.getWebView().evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					handleResult(s);
				}

				public void handleResult(String json) {
				}
			});
		} else {
			mCommonWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
		}

		// The flag stays set while no one is logged in, so a login that has not completed is
		// retried on a later resume.
		if (AccountManager.getInstance(mContext).isLoggedIn() && mIsRefreshLoginState) {
			refreshLoginState();
			mIsRefreshLoginState = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always goes to onBackClick; the page's history is never walked here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	protected void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
		this.shareUrl = shareUrl;
		this.shareThumbnail = shareThumbnail;
		this.shareSubtitle = shareSubtitle;
		this.shareTitle = shareTitle;
	}

	/**
	 * Pops and finishes until only the root is left, e.g. a stack of 3 finishes the top 2.
	 */
	public void finishUpActivity() {
		if (activityStack != null) {
			while (activityStack.size() > 1) {
				activityStack.pop().finish();
			}

		}
	}

	public void finishActivity(Activity a) {
		// With a null stack or a null activity, nothing is removed and nothing is finished.
		if (activityStack != null && a != null) {
			activityStack.remove(a);
			a.finish();
		}
	}

	public void setAllActivityDelayRefresh() {
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			// Every instance except the caller is marked.
			if (activityStack.get(i) != this) {
				activityStack.get(i).delayRefresh = true;
			}
		}
	}

	public class AppJsInterface {
		@JavascriptInterface
		public void login() {
			if(!AccountManager.getInstance(mContext).isLoggedIn()) {
				AccountManager.getInstance(mContext).openLoginActivity();
			}
			// Set even when already logged in, so the next onResume reloads login state.
			mIsRefreshLoginState = true;
		}

		@JavascriptInterface
		public void copyCode(final String code) {

		}

		@JavascriptInterface
		public void localRefresh(final String _pr_noCache){

		}
	}

	public static class AlarmReciver extends BroadcastReceiver {
		private NotificationManager notificationManager;
		@Override
		public void onReceive(Context context, Intent intent) {
			// A notification is shown only for this action, when the coin alarm is on and the
			// saved day differs from today.
			if ("com.jxedtzgz.ARARM.RECIVER".equals(intent.getAction())) {
				if(UserPrefs.isCoinAlarmState() && !CommonUtils2.isSavedDaySame()) {
					StatisticsLogger.logObjectEvent(this, "CoinMart_reminder", false);
					// The manager is looked up once and cached on this receiver instance.
					if(notificationManager == null) {
						notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					}
					Intent remindIntent = new Intent(context, CreditActivity.class);
					remindIntent.putExtra("is_from_push", true);
					remindIntent.putExtra("is_launch_main", true);
					remindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					final Map<String, String> ps = new HashMap<String, String>(1);
					ps.put("userid", AccountManager.getInstance(context).getToken());
					remindIntent.putExtra("title", "金币商城");
					remindIntent.putExtra("url", CommonUtils2.getOpUrlWithParams("coin/gotodb", ps));
					// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
					// request code 1.
					PendingIntent remindPendIntent = PendingIntent.getActivity(context, 1, remindIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					NotificationCompat.Builder builderB = new NotificationCompat.Builder(context,
							NotificationReminder.channel(context));
					builderB.setContentTitle("打卡提醒")
							.setContentText("今天还没有打卡哦，快来看看吧～")
							.setSmallIcon(R.drawable.app_logo)
							.setDefaults(Notification.DEFAULT_ALL)
							.setContentIntent(remindPendIntent)
							.setAutoCancel(true);
					// Posting with id 1 replaces any earlier reminder still showing.
					notificationManager.notify(1, builderB.build());
				}
			}
		}
	}

}
