/*
 * Lets the user choose English or Simplified Chinese for the app. Checking a radio option first
 * sends that language to the server. Only a success result switches the app's locale and restarts
 * the main screen. On a failure, or when the unsupported option is picked, the radio group is set
 * back to the current app locale. The listener is detached during that reset, so the reset sends
 * no second request.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.language.Language;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.language_group)
    public RadioGroup mLanguageGroup;

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The server is updated first. The app locale changes only after the server reports success.
     * On a network error or a refused change, the app keeps its old locale, and its option is
     * checked again.
     */
    private void syncServerLanguage(Locale locale) {
        showLoading();
        MultiLanguageManager.changeServerLanguage(locale, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                showAppLanguage();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    changeAppLanguage(locale);
                } else {
                    showAppLanguage();
                }
            }
        });
    }

    private void changeAppLanguage(Locale locale) {
        // The returned context carries the new configuration. That configuration is handed to the
        // Application, so resources loaded through it use the new locale, before
        // MainActivity.restart is called.
        Context context = MultiLanguageManager.changeAppLanguage(this, locale, true);
        getApplication().onConfigurationChanged(context.getResources().getConfiguration());
        MainActivity.restart(this);
    }

    private void checkLanguageOption(Locale locale) {
        // Only the language part of the locale is compared, so a Chinese locale from any region
        // checks the zh option. Any other language leaves the group's current check unchanged.
        switch (locale.getLanguage()) {
            case "en":
                mLanguageGroup.check(R.id.rb_language_en);
                break;
            case "zh":
                mLanguageGroup.check(R.id.rb_language_zh);
                break;
            default:
                break;
        }
    }

    /** Checks the app's language again without sending it to the server. */
    private void showAppLanguage() {
        // RadioGroup.check fires onCheckedChanged. Without detaching the listener, this reset
        // would send the language to the server again.
        mLanguageGroup.setOnCheckedChangeListener(null);
        checkLanguageOption(MultiLanguageManager.getAppLocale(this));
        mLanguageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TitleBarLayout titleBarLayout = findViewById(R.id.language_titlebar);
        titleBarLayout.setTitle(R.string.language_setting);
        titleBarLayout.setOnLeftClickListener(v -> finish());
        // The current language is checked before the listener is attached, so showing it on open
        // sends no server request.
        checkLanguageOption(MultiLanguageManager.getAppLocale(this));
        mLanguageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Locale locale;
        // Example: checking the en option maps to Language.ENGLISH and calls syncServerLanguage.
        // An id not listed here returns without doing anything.
        switch (checkedId) {
            case R.id.rb_language_en:
                locale = Language.ENGLISH;
                break;
            case R.id.rb_language_zh:
                locale = Language.CHINESE_S;
                break;
            case R.id.rb_language_other:
                // No other language is supported: nothing is sent and the app's language stays
                // checked.
                showAppLanguage();
                return;
            default:
                return;
        }
        syncServerLanguage(locale);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
