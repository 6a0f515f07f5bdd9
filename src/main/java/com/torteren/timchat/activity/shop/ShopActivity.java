/*
 * start puts only the URL in the intent; initData reads it back and initView loads it into a
 * WebView. The title bar's left button closes the screen, and Back steps through the page history
 * first.
 */
package com.torteren.timchat.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * Shows a web page: the shop (type 0, signed in by the token in its URL) or any other link (-1).
 * Both show the same way, so the type goes no further than start.
 */
public class ShopActivity extends BaseActivity {

    public TitleBarLayout mTitleBar;
    public WebView mWebView;
    public String url;

    public static void start(Context context, String url, int type) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("extra_url");
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.shop_title_bar);
        mWebView = findViewById(R.id.shop_webview);
        mTitleBar.setOnLeftClickListener(v -> finish());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would open in an outside browser; with one, they load in
        // this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one and closes the screen only from the
        // first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
