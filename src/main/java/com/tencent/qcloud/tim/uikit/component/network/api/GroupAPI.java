/*
 * Wraps the server's group endpoints. Each static method puts its arguments into HttpParams and
 * posts them with EasyHttp, with access token and timestamp switched on, then passes the outcome
 * to the caller's CallBack. Most methods parse the response string into BaseResult, ResultWrapper
 * or ResultsWrapper first. Some call onSuccess only when isSuccess() holds and otherwise pass
 * failureCause() to onError. Others give every parsed result to onSuccess, and the three
 * modify*State methods hand the caller's String callback straight to EasyHttp. The only shared
 * member is the TAG constant, so the methods can be called in any order.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * <p> 功能描述：群组相关接口 Group API</p >
 */
public class GroupAPI {

    /**
     * Log tag used by every Log.w and Log.i call in this class.
     */
    public static final String TAG = "GroupAPI";

    //添加群成员
    public static void addMembersToGroup(String groupId, String userId, CallBack<BaseResult> callBack) {
        // Sends one group id and one user id. Key "1" holds the current time in milliseconds, as
        // in most requests here; checkGroupState and requestInviterInfo are the exceptions.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", userId);
        // accessToken(true) and timeStamp(true) are set on every request in this class. The body
        // comes back as a raw String and is parsed inside the callback.
        EasyHttp.post("/appqunchengyuan/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Transport failures arrive here. A fixed failure toast is shown before the
                // exception goes to the caller, so callers get that toast without showing their
                // own.
                Log.w(TAG, "添加群成员===onError====", e);
                ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult wrapper = new BaseResult(response);
                Log.i(TAG, "添加群成员===onSuccess: " + wrapper);
                // The server's msg is toasted before the success check, so the user sees it for
                // accepted and rejected requests alike. A rejected request then reaches the caller
                // only through onError, carrying failureCause().
                ToastUtil.toastShortMessage(wrapper.msg);
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }
        });
    }


    /**
     * 删除群成员
     *
     * @param memberId       用户id
     * @param callBack     回调
     */
    public static void deleteMembers(String qunId, String memberId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", qunId);
        // memberId is sent under the userid key.
        params.put("userid", memberId);
        EasyHttp.post("/appqun/quntiren")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====删除群成员=onError====", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "=====删除群成员===onSuccess: " + response);
                        // Unlike addMembersToGroup, this onSuccess passes the parsed result on
                        // even when the server rejects the request. The caller must call
                        // isSuccess() on it; only transport failures come through onError.
                        BaseResult wrapper = new BaseResult(response);
                        callBack.onSuccess(wrapper);
                    }
                });

    }

    /**
     * 查询群组状态
     *
     * @param groupId
     */
    public static void checkGroupState(String groupId, CallBack<BaseResult> callBack) {
        // The group id is the only parameter; no key "1" timestamp is added to this request.
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        EasyHttp.post("/appqun/jianCe")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The error code is logged next to the exception, and the same exception
                        // goes to the caller unchanged.
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // This is the only BaseResult in the class built with an extra first
                        // argument, "state". isSuccess() on that result then decides whether
                        // onSuccess or onError fires.
                        BaseResult wrapper = new BaseResult("state", response);
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取群二维码
     *
     * @param qunmId      群唯一码
     * @param callBack 回调
     */
    public static void getGroupQRCode(String qunmId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", qunmId);
        EasyHttp.post("/appqun/qunerweima")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Only accepted responses reach onSuccess. No field is pulled out here, so
                        // the caller reads what it needs from the BaseResult itself.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * Uses the same parameters, toasts, log text and success gating as addMembersToGroup; only the
     * endpoint it posts to differs.
     */
    public static void inviteMembersToGroup(String groupId, String userId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", userId);
        EasyHttp.post("/appqunchengyuan/yaoQingQunChengYuan")
                .params(params)
                .accessToken(true)
                .timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "添加群成员===onError====", e);
                ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult wrapper = new BaseResult(response);
                Log.i(TAG, "添加群成员===onSuccess: " + wrapper);
                ToastUtil.toastShortMessage(wrapper.msg);
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }
        });
    }


    /**
     * Fetches one page from the haoyounotqun endpoint for a group. pageIndex is sent unchanged
     * under pageNo, with no range check.
     */
    public static void getInviteMemberList(String groupId, int pageIndex, CallBack<ResultsWrapper<GroupInviteMemberData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", pageIndex);
        params.put("qunid", groupId);
        EasyHttp.post("/appqunchengyuan/haoyounotqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // The empty braces create an anonymous subclass. That keeps
                        // GroupInviteMemberData in the subclass's generic superclass signature,
                        // which a plain instance would lose to erasure. The wrapper is passed on
                        // without an isSuccess() check, so a rejected page still arrives through
                        // onSuccess.
                        ResultsWrapper<GroupInviteMemberData> wrapper = new ResultsWrapper<GroupInviteMemberData>() {
                        }.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * Looks up inviter details from two codes. Like checkGroupState, it sends no key "1"
     * timestamp, and the caller receives the InviterInfo itself rather than a wrapper.
     */
    public static void requestInviterInfo(String qunmCode, String tengxunCode, CallBack<InviterInfo> callBack) {
        HttpParams params = new HttpParams();
        params.put("quntxcode", qunmCode);
        params.put("tengxuncode", tengxunCode);
        EasyHttp.post("/appqunchengyuan/qunYaoQingInFo")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "requestInviterInfo===onError====", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "requestInviterInfo===onSuccess: " + response);
                        // The constructor is given "user", and the anonymous subclass keeps
                        // InviterInfo as its type argument after erasure.
                        ResultWrapper<InviterInfo> wrapper = new ResultWrapper<InviterInfo>("user") {
                        }.obtain(response);
                        // Both an accepted response and non-null data are required. An accepted
                        // response with no data still takes the onError branch, so onSuccess never
                        // hands the caller null.
                        if (wrapper.isSuccess() && wrapper.data != null) {
                            callBack.onSuccess(wrapper.data);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }


    /**
     * 获取退群人数列表
     *
     * @param qnumId         群唯一码
     * @param callBack
     */
    public static void getQuitGroupList(String qnumId, int page, CallBack<ResultsWrapper<QuitListData>> callBack) {
        // Sends the group id and the page number, and returns a paged ResultsWrapper of
        // QuitListData to the caller.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", qnumId);
        params.put("pageNo", page);

        EasyHttp.post("/appqunchengyuan/dellist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // As with the invite list, the wrapper reaches callBack without an
                        // isSuccess check.
                        ResultsWrapper<QuitListData> wrapper = new ResultsWrapper<QuitListData>() {
                        }.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });   }

    /**
     * 创建群聊
     *
     * @param callBack 回调
     */
    public static void createGroup(String freeId, CallBack<CreateGroupResult> callBack) {
        // Sends one friend id under haoyouid. The caller receives only wrapper.data, never the
        // wrapper itself.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", freeId);
        EasyHttp.post("/appqun/chuangjian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultWrapper<CreateGroupResult> wrapper = new ResultWrapper<CreateGroupResult>() {
                        }.obtain(response);
                        // Unlike requestInviterInfo there is no null check on data here, so an
                        // accepted response with no data reaches onSuccess as null.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper.data);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * 群成员列表
     */

    public static void getGroupMemberList(QueryMemberBean queryBean, CallBack<ResultsWrapper<LocalMemberInfo>> callBack) {
        // queryBean is dereferenced without a check, so it must not be null. keyword and role are
        // optional filters that are left out of the request when null, while pageNo and groupId
        // are always put.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        if (queryBean.keyword != null) {
            params.put("nichengorcode", queryBean.keyword);
        }
        params.put("pageNo", queryBean.pageNo);
        params.put("qunid", queryBean.groupId);
        if (queryBean.role != null) {
            params.put("shenfen", queryBean.role);
        }
        // This is the same endpoint as the (String, int) overload below, which cannot send keyword
        // or role. Any filtering therefore has to go through this overload.
        EasyHttp.post("/appqunchengyuan/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<LocalMemberInfo> wrapper = new ResultsWrapper<LocalMemberInfo>() {
                        }.obtain(response);
                        // The parsed page is passed on without an isSuccess() check; callers
                        // inspect the wrapper themselves.
                        callBack.onSuccess(wrapper);
                    }
                });
    }
    /**
     * 查询群成员信息
     *
     * @param qnuId
     * @param position
     * @param listener
     */

    public static void getGroupMemberList(String qnuId, int position, CallBack<ResultsWrapper<LocalMemberInfo>> listener) {
        // Sends the same request as the QueryMemberBean overload with keyword and role both null.
        // For example, position 2 goes out as pageNo=2 together with qunid and key "1".
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", position);
        params.put("qunid", qnuId);
        EasyHttp.post("/appqunchengyuan/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        listener.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<LocalMemberInfo> wrapper = new ResultsWrapper<LocalMemberInfo>() {
                        }.obtain(response);
                        listener.onSuccess(wrapper);
                    }
                });
    }


    /**
     * 全员禁言
     *
     * @param qunId
     * @param state
     * @param listener
     */
    public static void modifyTalkingState(String qunId, boolean state, CallBack<String> listener) {
        // jinyan: "1" 开启禁言, "2" 解除禁言
        HttpParams httpParams = new HttpParams();
        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("jinyan", state ? "1" : "2");
        httpParams.put("qunid", qunId);
        // The caller's String callback goes straight to EasyHttp. It receives the raw response
        // body with none of the parsing, logging or isSuccess() gating used by the methods above.
        EasyHttp.post("/appqun/jinyan")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .execute(listener);
    }


    /**
     * 修改群邀请好友入群状态
     *
     * @param qunId
     * @param state
     * @param listener
     */
    public static void modifyInvitingState(String qunId, boolean state, CallBack<String> listener) {
        // Maps state the same way as modifyTalkingState, true to "1" and false to "2", but under
        // the key yaoqingstate. The listener again gets the raw response string.
        HttpParams httpParams = new HttpParams();
        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("qunid", qunId);
        httpParams.put("yaoqingstate", state ? "1" : "2");
        EasyHttp.post("/appqun/updateYaoQingState")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .execute(listener);   }

    /**
     * 修改群添加好友状态
     *
     * @param qunmid   群唯一码
     * @param state
     * @param listener
     */
    public static void modifyAddFriendsState(String qunmid, boolean state, CallBack<String> listener) {
        // Uses the same true to "1", false to "2" mapping under the key state, and passes the raw
        // response to listener in the same way.
        HttpParams httpParams = new HttpParams();
        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("qunid", qunmid);
        httpParams.put("state", state ? "1" : "2");
        EasyHttp.post("/appqun/updateTianJiaState")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .execute(listener);   }

    /**
     * 禁言单人
     *
     * @param cid
     * @param minutes
     * @param callBack
     */
    public static void muteMember(String cid, String userId, int minutes, CallBack<BaseResult> callBack) {
        // jinyan carries the minutes argument as a number here, with no range check.
        // modifyTalkingState fills that same key with "1" or "2" on a different endpoint, and this
        // request also names the single user in userId.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("jinyan", minutes);
        params.put("qunid", cid);
        params.put("userid", userId);
        EasyHttp.post("/appqun/onlyjinyan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Passed on without isSuccess(), so a rejected mute still reaches
                        // onSuccess and the caller must check the result.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 修改群成员昵称
     *
     * @param cid      群唯一码
     * @param nameCard 成员新昵称
     * @param callBack
     */
    public static void modifyGroupNameCard(String cid, String nameCard, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", cid);
        // nameCard is put unchanged, even when null or empty. Unlike muteMember and
        // addOrRevokeAdmin, no user id is sent with this request.
        params.put("qunmingpian", nameCard);
        EasyHttp.post("/appqunchengyuan/updateQunMingPian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Relayed without an isSuccess() check, like the other member and group
                        // update calls in this class.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 修改群名称或群公告，为 null 的项不提交
     *
     * @param qunmid
     * @param groupName    群名字
     * @param introduction 群公告
     * @param callBack
     */
    public static void modifyGroupInfo(String qunmid, String groupName, String introduction, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Example: modifyGroupInfo(id, "New name", null, cb) sends key "1", qunid and qunming
        // only. Passing null for both texts sends just key "1" and qunid.
        if (introduction != null) {
            params.put("gonggao", introduction);
        }
        params.put("qunid", qunmid);
        if (groupName != null) {
            params.put("qunming", groupName);
        }
        EasyHttp.post("/appqun/updateMessage")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // The result is passed on whether or not the server accepted the change;
                        // callers check isSuccess() themselves.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 移交群主
     *
     * @param cid
     * @param userId
     * @param callBack
     */
    public static void transferOwnership(String cid, String userId, CallBack<BaseResult> callBack) {

        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The new owner's id goes under haoyouid, the same key createGroup uses for its friend id,
        // rather than under userid as in addOrRevokeAdmin.
        params.put("haoyouid", userId);
        params.put("qunid", cid);
        EasyHttp.post("/appqun/zhuanrang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Not gated on isSuccess(), so a refused transfer still arrives through
                        // onSuccess and must be checked by the caller.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    // 设置或撤销管理员
    public static void addOrRevokeAdmin(String cid, String userId, String shenfen, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", cid);
        // shenfen is sent as the caller's string, unchecked. The same key serves as the optional
        // role filter in the QueryMemberBean member query.
        params.put("shenfen", shenfen);
        // userId is sent under the userid key.
        params.put("userid", userId);
        EasyHttp.post("/appqun/updateshenfen")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Relayed without isSuccess() gating; the caller decides from the
                        // BaseResult whether the role change was accepted.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 退群
     *
     * @param groupId  群唯一码
     * @param callBack 回调
     */
    public static void quitGroup(String groupId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Only the group id is sent; this request names no user.
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/tuiqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Here onSuccess is gated on isSuccess(), so a rejected quit reaches the
                        // caller through onError carrying failureCause().
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    // 群解散
    public static void dissolveGroup(String qunmID, CallBack<BaseResult> callBack) {
        // Builds the same parameters and uses the same success gating as quitGroup; only the
        // endpoint path differs.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", qunmID);
        EasyHttp.post("/appqun/jieSanQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // A rejected dissolve goes to onError with failureCause(), so onSuccess
                        // means the server accepted the request.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

}
