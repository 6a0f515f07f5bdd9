/*
 * Shows one system message as HTML. start packs a title and an HTML body into the launching
 * intent, and initView reads both back, sets a centered title and a back action, then hands the
 * body to the web view. The body is wrapped in a minimal page with a device-width viewport and an
 * image rule, and is loaded as inline data with no base URL.
 */
package com.torteren.timchat.activity.list;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;


public class SystemMessageActivity extends BaseActivity {

	@BindView(R.id.system_message_title_bar)
	public TitleBarLayout mTitleBar;
	@BindView(R.id.system_message_webview)
	public WebView mWebView;

	public static void start(Context context, String title, String data) {
		Intent intent = new Intent(context, SystemMessageActivity.class);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_data", data);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sys_message;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		String title = getIntent().getStringExtra("extra_title");
		String data = getIntent().getStringExtra("extra_data");

		mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
		mTitleBar.setOnLeftClickListener(view -> finish());

		loadContent(data);
	}

	private void loadContent(String content) {
		WebSettings settings = mWebView.getSettings();

		// Wide viewport together with overview mode lets the page lay out at the width the meta
		// viewport asks for and still fit on screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.requestFocus();

		String html = wrapInHtml(content);
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	private String wrapInHtml(String content) {
		// The style rule caps images at the screen width, so a wide picture shrinks instead of
		// forcing sideways scrolling; content is placed into the body as markup, not as text.
		return "<html>"
				+ "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
				+ "<body>"
				+ content
				+ "</body></html>";
	}
}
