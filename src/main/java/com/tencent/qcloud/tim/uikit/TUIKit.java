/*
 * Starts the IM SDK with the application context and the given config. It keeps the contacts UI
 * informed about friend applications by posting a sticky EventBus event each time their list
 * changes. login passes the SDK's sign-in result on to an IUIKitCallBack and tags errors with
 * "TUIKit". init is where the SDK is set up, so it comes before login.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Entry point of the chat UI kit: starts the IM SDK and signs in to it.
 */
public class TUIKit {

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // Only the application context reaches the SDK, whatever context the caller passes, so the
        // SDK holds no reference to an activity. The SDK listener overrides nothing.
        V2TIMManager.getInstance().initSDK(context.getApplicationContext(), sdkAppID, configs.getSdkConfig(), new V2TIMSDKListener() {
        });
        // As friend applications come and go, the contacts tab hears (sticky event 3) how many wait.
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> list) {
                // Each change triggers a fetch of the whole list rather than using the delta
                // passed in, so the posted count is always the size of the full list.
                postWaitingApplications();
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                postWaitingApplications();
            }
        });
    }

    /** The latest waiting application and the count of them; none waiting gives a count of 0. */
    private static void postWaitingApplications() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                List<V2TIMFriendApplication> list = result.getFriendApplicationList();
                // The last element is the one shown; an empty list sends nulls for its user id and
                // wording.
                V2TIMFriendApplication last = list.isEmpty() ? null : list.get(list.size() - 1);
                // postSticky keeps this event for subscribers that register later, so a contacts
                // screen opened afterwards still gets the current count. Each post replaces the
                // previous sticky event of the same class.
                EventBus.getDefault().postSticky(MessageEvent.obtain(EventConstants.CODE_UNREAD_APPLY,
                        new ApplyMessage(last == null ? null : last.getUserID(), last == null ? null : last.getAddWording(),
                                list.size())));
            }
        });
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Success carries no data, so null is passed.
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                // The module name "TUIKit" is passed first, followed by the SDK's code and
                // description unchanged.
                callback.onError("TUIKit", code, desc);
            }
        });
    }
}
