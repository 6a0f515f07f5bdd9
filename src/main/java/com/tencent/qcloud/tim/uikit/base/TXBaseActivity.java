/*
 * Registers each activity with EventBus between onStart and onStop. It hides the loading dialog on
 * the stop-loading event or on destroy, and signs the user out once when the environment-switch
 * flag is found set on resume. logout clears the local account and the IM sign-in, then opens the
 * login route in a fresh task. Each activity creates one LoadingUtils on first use, and both
 * showLoading variants share it.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the app's activities: a loading dialog that the stop-loading event also hides, and the
 * forced sign-out after an environment switch.
 */
public class TXBaseActivity extends AppCompatActivity {

    /** Raised when the environment switches; the next activity to resume signs the user out. */
    public static final AtomicBoolean sNeedLogin = new AtomicBoolean(false);

    public final String TAG = getClass().getSimpleName();

    /**
     * Null until the first showLoading, which is why hideLoading checks for it.
     */
    public LoadingUtils loadingUtils;

    /**
     * Clears the account and the IM sign-in, then shows the login screen in a new task.
     */
    public static void logout(Context context) {
        // The local account is cleared before the IM logout, and the IM call passes no callback,
        // so its outcome is not observed here.
        AccountManager.instance().logout(context);
        V2TIMManager.getInstance().logout(null);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK drops the existing
        // back stack, so Back cannot return to signed-in screens.
        ARouter.getInstance().build("/app/login")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }

    /** Each screen shows the language the user chose (MultiLanguageManager). */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageManager.updateConfiguration(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering a subscriber that is already registered, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndSet clears the flag in the same step, so only the first activity to resume after a
        // switch logs out.
        if (sNeedLogin.getAndSet(false)) {
            logout(this);
        }
    }

    @Override
    protected void onStop() {
        // After unregistering, a stopped activity receives no events, so a stop-loading event
        // posted while it is stopped does not hide its dialog.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Receives every MessageEvent subtype posted, EmptyEvent included, and acts only on
     * CODE_STOP_LOADING.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(MessageEvent<?> event) {
        if (event.getWhat() == EventConstants.CODE_STOP_LOADING) {
            hideLoading();
        }
    }

    public void showLoading() {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(this);
        }
        loadingUtils.showLoadingDialog();
    }

    public void showLoading(String message) {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(this);
        }
        // The title is set on the shared LoadingUtils before the dialog is shown.
        loadingUtils.setTitle(message);
        loadingUtils.showLoadingDialog();
    }

    public void hideLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoadingDialog();
        }
    }
}
