/*
 * Group management screen. It holds three switches (invite confirmation, mute all, block adding
 * friends), a quit-group entry and four rows that open member-list screens. start passes the
 * GroupInfo along with its id, role and member count as extras. onCreate shows or hides
 * owner-level rows by role, sets the switches from the passed GroupInfo once a joined-group fetch
 * returns, and wires listeners that react only to presses by the user. Each switch change shows
 * loading and sends the new value through GroupAPI. A failed or rejected change sets the switch
 * back to its previous position.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;


import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组管理
 *
 */
public class GroupManagementActivity extends TXBaseActivity implements View.OnClickListener {

    /**
     * The GroupInfo passed by start. It provides the initial switch states and is handed to the
     * member-list screens.
     */
    public GroupInfo mGroupInfo;
    public SwitchCompat btnSwitchInvite;
    public SwitchCompat btnSwitchTalking;
    public SwitchCompat btnSwitchAdd;
    public String mGroupId;
    public int mNum;

    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManagementActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("groupId", groupInfo.getGroupId());
        intent.putExtra("groupRole", groupInfo.getRole());
        // The id, role and member count are sent as separate extras alongside the serialized
        // GroupInfo.
        intent.putExtra("memberNum", groupInfo.getMemberCount());
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 2 for request 32 also closes this screen.
        if (32 == requestCode) {
            if (2 == resultCode) {
                finish();
            }
        }
    }

    @SuppressLint("PrivateApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_management_activity);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mGroupId = getIntent().getStringExtra("groupId");
        mNum = getIntent().getIntExtra("memberNum", 0);
        // A missing role reads as 0. That matches neither branch below, so the rows keep the
        // visibility set in the layout.
        int groupRole = getIntent().getIntExtra("groupRole", 0);
        TitleBarLayout editTitle = findViewById(R.id.edit_title_bar);
        RelativeLayout rlConfirm = findViewById(R.id.rl_need_confirm);
        RelativeLayout rlLeaveGroup = findViewById(R.id.rl_leave_a_group);
        RelativeLayout rlAmdin = findViewById(R.id.rl_rightArrow);
        RelativeLayout rlForbidde = findViewById(R.id.rl_ban);
        RelativeLayout rlGive = findViewById(R.id.rl_give);

        btnSwitchInvite = findViewById(R.id.btnSwitchInvite);
        btnSwitchTalking = findViewById(R.id.btnSwitchTalking);
        btnSwitchAdd = findViewById(R.id.btnSwitchAdd);
        RelativeLayout rlRightGroup = findViewById(R.id.rl_right_group);
        View viewListDivider = findViewById(R.id.view_list_divider);
        // Role 300 hides the confirm, transfer and admin rows and the divider, and role 400 shows
        // them. Any other value leaves the layout defaults.
        if (groupRole == 300) {
            rlConfirm.setVisibility(View.GONE);
            rlGive.setVisibility(View.GONE);
            rlAmdin.setVisibility(View.GONE);
            viewListDivider.setVisibility(View.GONE);
        } else if (groupRole == 400) {
            rlConfirm.setVisibility(View.VISIBLE);
            rlGive.setVisibility(View.VISIBLE);
            rlAmdin.setVisibility(View.VISIBLE);
            viewListDivider.setVisibility(View.VISIBLE);
        }
        // Starts the asynchronous fetch that later sets the switch states through updateState.
        refreshState();
        //邀请确认开关切换事件
        btnSwitchInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only during a touch by the user. The setChecked calls made by
            // updateState and by the rollbacks therefore send no request.
            if (buttonView.isPressed()) {
                modifyInvitingState(isChecked);
            }
        });
        //禁言开关切换事件
        btnSwitchTalking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoTalking(mGroupId, isChecked);
            }
        });
        //加好友开关切换事件
        btnSwitchAdd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoAddFriends(mGroupId, isChecked);
            }
        });

        rlGive.setOnClickListener(this);
        rlForbidde.setOnClickListener(this);
        rlLeaveGroup.setOnClickListener(this);
        rlAmdin.setOnClickListener(this);
        rlRightGroup.setOnClickListener(this);
        editTitle.setTitle(R.string.group_management);
        editTitle.setOnLeftClickListener((v) -> finish());
    }

    /**
     * A network error or an unsuccessful reply puts the switch back. A successful reply leaves it
     * as the user set it.
     */
    private void modifyInvitingState(boolean needConfirm) {
        showLoading();
        // On success the raw reply string is wrapped in a BaseResult, and that decides whether the
        // new state is kept.
        GroupAPI.modifyInvitingState(mGroupId, needConfirm, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Setting the switch back from code does not pass the isPressed check, so it sends
                // no new request.
                btnSwitchInvite.setChecked(!needConfirm);
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                Log.i(TAG, "===onSuccess==" + response + "==");
                ResultWrapper wrapper = new BaseResult(response);
                // The server message is shown whether or not the change was accepted.
                ToastUtil.toastShortMessage(wrapper.msg);
                if (wrapper.isSuccess()){
                    return;
                }
                btnSwitchInvite.setChecked(!needConfirm);
            }
        });
    }

    /**
     * Sends the new blocked state for adding friends. A network error shows the exception message
     * and sets the switch back.
     */
    private void modifyNoAddFriends(String groupId, boolean isNoAddFriends) {
        showLoading();
        // The callback receives the raw reply string, which onSuccess parses itself.
        GroupAPI.modifyAddFriendsState(groupId, isNoAddFriends, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====修改状态=onError==", e.getMessage() + "==");
                TUIKitLog.e("modifyGroupName", e.getMessage() + ":" + e.getMessage());
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchAdd.setChecked(!isNoAddFriends);
            }

            // The reply is parsed as JSON with an int "code" and a string "msg". Code 0 keeps the
            // switch. Any other code, or a reply that fails to parse, puts it back.
            @Override
            public void onSuccess(String response) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Log.i("=====修改状态=onSuccess==", code + "==");
                    if (code == 0) {
                        ToastUtil.toastShortMessage(msg);
                        return;
                    } else {
                        ToastUtil.toastShortMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnSwitchAdd.setChecked(!isNoAddFriends);
            }
        });
    }

    /**
     * Sends the new mute-all state for the group. A network error shows the exception message and
     * sets the switch back to its previous position.
     */
    private void modifyNoTalking(String groupId, boolean isNoTalking) {
        showLoading();
        GroupAPI.modifyTalkingState(groupId, isNoTalking, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.i("=====修改禁言=onError==", e.getMessage() + "==");
                TUIKitLog.e("modifyGroupName", e.getMessage() + ":" + e.getMessage());
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchTalking.setChecked(!isNoTalking);
            }
            @Override
            public void onSuccess(String response) {
                // Same rule as the friend-adding switch: only code 0 keeps the new state. Any
                // other code or a parse failure puts the switch back.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Log.i("=====修改禁言=onSuccess==", code + "==");

                    if (code == 0) {
                        ToastUtil.toastShortMessage(msg);
                        return;
                    } else {
                        ToastUtil.toastShortMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnSwitchTalking.setChecked(!isNoTalking);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The four member-list rows open QueryGroupMemberListActivity in mode 1 (transfer row), 2
        // (admin), 3 (red packets) or 4 (mute), each with the same group info.
        if (view.getId() == R.id.rl_leave_a_group) {
            // The leave row passes only the group id, not the full GroupInfo.
            Intent intent = new Intent(this, QuitGroupListActivity.class);
            intent.putExtra("groupId", mGroupId);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_rightArrow) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 1);
        } else if (view.getId() == R.id.rl_give) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 2);
        } else if (view.getId() == R.id.rl_ban) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 3);
        } else if (view.getId() == R.id.rl_right_group) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 4);
        }

    }

    /**
     * The fetched list is only logged. Success and error both call updateState, which takes the
     * switch states from mGroupInfo.
     */
    private void refreshState() {
        showLoading();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.w(TAG, "onError, code: " + code + "|desc: " + desc);
                updateState();
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(TAG, "onSuccess: " + v2TIMGroupInfos);
                updateState();
            }
        });
    }

    private void updateState() {
        // The loading indicator is hidden before the null check, so it is cleared even when there
        // is no group.
        hideLoading();
        if (mGroupInfo == null) {
            return;
        }
        // The switches map to needConfirm, isAllMute and isBlockingAccount in that order. Because
        // these calls come from code, the listeners send nothing.
        btnSwitchInvite.setChecked(mGroupInfo.needConfirm());
        btnSwitchTalking.setChecked(mGroupInfo.isAllMute());
        btnSwitchAdd.setChecked(mGroupInfo.isBlockingAccount());
    }

}
