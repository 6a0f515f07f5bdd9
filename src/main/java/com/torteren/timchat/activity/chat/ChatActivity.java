/*
 * Hosts one chat by turning the launch intent into a ChatInfo and putting a ChatFragment into the
 * empty_view container once the IM SDK reports a logged-in state. Both the first launch and later
 * intents go through handleIntent, which closes the activity when there are no extras or no chat
 * info. If login is still pending, a polling loop with a fixed deadline defers the fragment.
 * Activity results are passed on to the fragment.
 */
package com.torteren.timchat.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import app.chat.util.OfflineMessageUtil;

public class ChatActivity extends BaseActivity {
    static final long LOGIN_CHECK_MILLIS = 200;
    /**
     * Overall wait in milliseconds; at one check every 200 ms this allows about 50 checks before
     * the activity gives up.
     */
    static final long LOGIN_WAIT_MILLIS = 10_000;

    public ChatInfo     chatInfo;
    public ChatFragment chatFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        handleIntent(getIntent());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chatFragment stays null until login completes, so results that arrive before then are
        // not forwarded.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // 解析收到的离线消息
        OfflineMessageBean entity = OfflineMessageUtil.parseOfflineMessage(intent);
        // A parsed offline message wins over any chatInfo extra; the ChatInfo built from it is
        // written back under chatInfo so ChatFragment.onCreate reads it from its arguments like a
        // normal launch.
        if (entity != null) {
            // 说明是离线消息
            chatInfo = new ChatInfo();
            chatInfo.setType(entity.chatType);
            chatInfo.setId(entity.sender);
            bundle.putSerializable("chatInfo", chatInfo);
        } else {
            // 保存会话所需的chatInfo等信息
            chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (chatInfo == null) {
                finish();
                return;
            }
        }

        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            // 尚未登录，等待登录结束后再展示会话界面
            waitForLogin(bundle);
        } else {
            // 直接显示会话界面
            chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            // replace swaps out a fragment from an earlier intent instead of stacking a second
            // one; commitAllowingStateLoss lets the commit proceed even after state has been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Checks the IM sign-in every LOGIN_CHECK_MILLIS; once signed in the chat shows. If it has not
     * come after LOGIN_WAIT_MILLIS the activity closes.
     */
    private void waitForLogin(Bundle bundle) {
        // The deadline is fixed once here, so every rescheduled check compares against the same
        // end time instead of restarting the wait.
        waitForLogin(bundle, SystemClock.uptimeMillis() + LOGIN_WAIT_MILLIS);
    }

    private void waitForLogin(Bundle bundle, long deadline) {
        getWindow().getDecorView().postDelayed(() -> {
            // Ends the loop if the activity is already closing, so no fragment is committed into
            // it.
            if (isFinishing()) {
                return;
            }
            int status = V2TIMManager.getInstance().getLoginStatus();
            if (status == V2TIMManager.V2TIM_STATUS_LOGINED) {
                chatFragment = new ChatFragment();
                chatFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
            } else if (SystemClock.uptimeMillis() < deadline) {
                waitForLogin(bundle, deadline);
            } else {
                finish();
            }
        }, LOGIN_CHECK_MILLIS);
    }
}
