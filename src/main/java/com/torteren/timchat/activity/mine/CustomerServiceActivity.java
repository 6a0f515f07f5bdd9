/*
 * Shows the customer-service text taken from the server configuration. initView sets the title and
 * starts one config request. On success, TextRenderer renders the service text into tvService, and
 * a reply without data shows a loading-failed toast. Back, from the key or the title bar, simply
 * closes the screen.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.text.render.TextRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerServiceActivity extends BaseActivity {
  @BindView(R.id.new_friend_titlebar)
  public TitleBarLayout mTitleBarLayout;
  @BindView(R.id.tv_service)
  public TextView tvService;

  public static void start(Context context) {
    // Opened with plain startActivity, so no result goes back to the caller.
    Intent intent = new Intent(context, CustomerServiceActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_customer_service;
  }

  @Override
  public void initView() {
    mTitleBarLayout.setTitle(R.string.official_service);
    mTitleBarLayout.setOnLeftClickListener(v -> finish());
    loadServiceConfig();
  }

  @Override
  public void initData() {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key-down and closes the screen; other keys keep their default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void loadServiceConfig() {
    // The loading view is hidden in both callbacks, so it never stays up after a reply.
    showLoading();
    ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
      @Override
      public void onError(ApiException e) {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(ResultWrapper<ConfigInfo> resultWrapper) {
        hideLoading();
        ConfigInfo configInfo = resultWrapper.data;
        if (configInfo != null) {
          TextRenderer.from(configInfo.service).into(tvService);
        } else ToastUtil.toastShortMessage(R.string.loading_failed);
      }
    });
  }

  public String stripBreakTags(String s) {
    // Strips trailing <br> and <br/> tags one per loop pass, matching the shortened string again
    // each time: "Hi<br/><br>" becomes "Hi<br/>" and then "Hi". Tags elsewhere stay. Because .
    // does not match line breaks, text with a line break before the tags comes back unchanged.
    Pattern p = Pattern.compile("^(.*)(<br/?>)$");
    Matcher m = p.matcher(s);
    String tmp = s;
    while (m.find()) {
      tmp = m.group(1);
      m = p.matcher(tmp);
    }
    return tmp;
  }
}
