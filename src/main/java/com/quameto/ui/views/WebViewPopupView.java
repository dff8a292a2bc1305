/*
 * Full-size overlay holding a CommonWebView, with a close button in its top-right corner. A link
 * clicked inside the page opens WebViewWithBottomBarActivity with the constructor's title and the
 * url, then dismisses the popup; the close button also dismisses it. Dismissal hides the view and
 * notifies the optional DismissListener, leaving removal from the parent to the listener or
 * caller.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quameto.ui.activitys.WebViewWithBottomBarActivity;
import com.quameto.zgz.R;

public class WebViewPopupView extends RelativeLayout implements View.OnClickListener{
	private CommonWebView webView;
	private Button closeButton;
	private DismissListener dismissListener;
	
	public interface DismissListener{
		public void onDismiss(View view);
	}
	
	/**
	 * The web view is added before the button, so the button is drawn on top of it.
	 */
	public WebViewPopupView(final Context context, final String title) {
		super(context, null);
		setupWebView(context, title);
		setupCloseButton(context);
	}
	
	private void setupWebView(final Context context, final String title){
		webView = new CommonWebView(context, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		WebView webview = webView.getWebView();
		webview.setBackgroundColor(context.getResources().getColor(R.color.transparence_black_6));
		webView.setIsShowLoading(false);
		addView(webView);
		
		webView.setOnPageLoadListener(new CommonWebView.PageLoadListener() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
			}
			
			// Each link opens a new activity with show_ad set to false, and the method returns
			// true after hiding the popup.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(context, WebViewWithBottomBarActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("show_ad", false);
				intent.putExtra("url", url);
				context.startActivity(intent);
				dismiss();
				return true;
			}
		});
	}
	
	/**
	 * Only sets GONE: the view stays attached, and the listener runs on every call, including
	 * repeated ones.
	 */
	public void dismiss(){
		this.setVisibility(View.GONE);
		if(dismissListener != null){
			dismissListener.onDismiss(this);
		}
	}
	
	public void loadUrl(String url){
		webView.loadUrl(url);
	}
	
	private void setupCloseButton(final Context context){
		closeButton = new Button(context);
		closeButton.setBackgroundResource(R.drawable.tiban_close_wsq);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Margins are raw pixels, so the 50 px inset looks smaller on denser screens.
		params.setMargins(0, 50, 50, 0);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setLayoutParams(params);
		closeButton.setOnClickListener(this);
		this.addView(closeButton);
	}

	@Override
	public void onClick(View view) {
		if(view == closeButton){
			this.dismiss();
		}
	}

	public void setOnDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
