/*
 * Keeps an in-memory cache of group info for up to 20 groups and loads missing or stale entries
 * from the IM SDK, optionally adding the first page of members from GroupAPI. Each cached group
 * also has a dirty flag in a separate map: cacheGroupInfo clears it, needRefreshCache sets it, and
 * both load methods answer from the cache only while it is clear. Both load methods fall through
 * to loadGroupInfoFromTIM. That method caches a non-empty SDK result before the member request, so
 * the member list later set on that same object is also visible in the cache. loadGroupMemberList
 * pages members without storing anything in the cache.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 数据仓库, 管理 TUIKit 内部维护的群信息缓存
 */
public class GroupRepository {

    public static final String TAG = "GroupRepository";

    /**
     * Returns the one shared instance, built when InstanceHolder is first loaded; the JVM
     * initializes that class once, even when several threads call this at the same time.
     */
    public static GroupRepository instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Entries beyond DEFAULT_CACHE_SIZE (20) are evicted least-recently-used first. The stored
     * value is the same GroupInfo object handed to callers, so later changes to it show in the
     * cache.
     */
    public final LruCache<String, GroupInfo> mInfoCache = new LruCache<>(DEFAULT_CACHE_SIZE);

    /**
     * Holds a dirty flag per group id, and an id with no entry reads as clean. Entries are added
     * only by cacheGroupInfo and are not removed when the LRU cache evicts that group.
     */
    public final LinkedHashMap<String, Boolean> mCacheIsDirty = new LinkedHashMap<>();

    /**
     * 缓存群信息
     */
    public void cacheGroupInfo(String groupId, @NonNull GroupInfo info) {
        mInfoCache.put(groupId, info);
        // A freshly stored entry counts as up to date until needRefreshCache marks it.
        mCacheIsDirty.put(groupId, false);
    }

    public GroupInfo getGroupInfo(String groupId) {
        return mInfoCache.get(groupId);
    }

    private boolean isDirty(String groupId) {
        // Compares with the Boolean.TRUE instance, which autoboxed true always is. A missing id
        // gives null, which compares false here instead of failing on unboxing.
        return Boolean.TRUE == mCacheIsDirty.get(groupId);
    }

    /**
     * 从cache读取群信息，当cache不存在或cache过期情况下从sdk加载群信息
     */
    public void loadGroupBaseInfo(String groupId, @Nullable V2TIMValueCallback<GroupInfo> callBack) {

        GroupInfo cache = getGroupInfo(groupId);
        String cacheId = cache != null ? cache.getGroupId() : null;
        // A hit needs a cached object with a non-empty group id and a clear flag; otherwise the
        // SDK is queried, even when stale data is present.
        if (!TextUtils.isEmpty(cacheId) && !isDirty(groupId)) {
            if (callBack != null) {
                callBack.onSuccess(cache);
            }
            return;
        }

        loadGroupInfoFromTIM(groupId, false, callBack);

    }

    public void loadGroupFullInfo(String groupId, @NonNull V2TIMValueCallback<GroupInfo> callBack) {

        GroupInfo cache = getGroupInfo(groupId);
        String cacheId = cache != null ? cache.getGroupId() : null;
        // Same test as the base lookup, plus a member list must be present, so an entry cached
        // with only base info triggers a full reload.
        if (!TextUtils.isEmpty(cacheId) && null != cache.getMemberInfos() && !isDirty(groupId)) {
            callBack.onSuccess(cache);
            return;
        }

        loadGroupInfoFromTIM(groupId, true, callBack);

    }

    /**
     * includeMember is true only when called from loadGroupFullInfo, whose callback is non-null,
     * which is why the member branch below calls the callback without a null check.
     */
    private void loadGroupInfoFromTIM(String groupId, boolean includeMember, @Nullable V2TIMValueCallback<GroupInfo> callBack) {

        ArrayList<String> list = new ArrayList<>(1);
        list.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.w(TAG, (includeMember ? "loadGroupFullInfo failed, code: " : "loadGroupBaseInfo failed, code: ") + code + "|desc: " + desc);
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An object carrying only the group id is still returned when the SDK list is
                // empty; in that case nothing is cached.
                GroupInfo info = new GroupInfo();
                info.setId(groupId);
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                    V2TIMGroupInfoResult infoResult = v2TIMGroupInfoResults.get(0);
                    LocalizeHelper.convertTIMGroupInfo(info, infoResult);
                    info.setTopChat(ConversationManagerKit.getInstance().isTopConversation(groupId));
                    cacheGroupInfo(groupId, info);
                }

                if (!includeMember) {
                    TUIKitLog.i(TAG, "loadGroupBaseInfo succeeded, " + info);
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                    return;
                }

                // Only page 1 of the members is requested, so a full load holds at most one page
                // of members.
                GroupAPI.getGroupMemberList(new QueryMemberBean(info.getGroupId(), 1), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w("=====查看群成员列表=onError==", e.getMessage() + "==");
                        // A failed member request still reports success, with the base info and no
                        // members set on it.
                        callBack.onSuccess(info);
                    }

                    @Override
                    public void onSuccess(ResultsWrapper<LocalMemberInfo> resultsWrapperBaseResult) {
                        List<LocalMemberInfo> source = resultsWrapperBaseResult.data;
                        ArrayList<ContactItemBean> tmp = new ArrayList<>();
                        if (source != null && !source.isEmpty()) {
                            String myTXCode = TIMManager.getInstance().getLoginUser();
                            ContactItemBean item;
                            for (LocalMemberInfo m : source) {
                                item = LocalizeHelper.convertLocalMemberInfo(m);
                                // The member whose id equals the logged-in user becomes the
                                // group's self info.
                                if (TextUtils.equals(item.getId(), myTXCode))
                                    info.setSelfInfo(item);
                                tmp.add(item);
                            }
                        }
                        // A missing or empty page still stores an empty, non-null list, which
                        // passes loadGroupFullInfo's member check on the next call.
                        info.setMemberInfos(tmp);
                        TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + info);
                        callBack.onSuccess(info);
                    }
                });
            }
        });
    }

    /**
     * Loads one page of members and reports the converted page together with the server's next
     * value. It sets self info on the passed GroupInfo but stores nothing in the cache.
     */
    public void loadGroupMemberList(GroupInfo info, int pageNo, V2TIMValueCallback<ResultsWrapper<ContactItemBean>> callBack) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(info.getGroupId(), pageNo), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                Log.w("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> resultsWrapperBaseResult) {
                List<LocalMemberInfo> source = resultsWrapperBaseResult.data;
                ArrayList<ContactItemBean> tmp = new ArrayList<>();
                if (source != null && !source.isEmpty()) {
                    String myTXCode = TIMManager.getInstance().getLoginUser();
                    ContactItemBean item;
                    for (LocalMemberInfo m : source) {
                        item = LocalizeHelper.convertLocalMemberInfo(m);
                        if (TextUtils.equals(item.getId(), myTXCode))
                            info.setSelfInfo(item);
                        tmp.add(item);
                    }
                }
                ResultsWrapper<ContactItemBean> wrapper = new ResultsWrapper<ContactItemBean>() {};
                wrapper.data = tmp;
                // next is copied unchanged so the caller can ask for the following page.
                wrapper.next = resultsWrapperBaseResult.next;
                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + info);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 需要刷新群信息缓存
     */
    public void needRefreshCache(String groupId) {
        // Only groups that were cached have a flag; unknown ids are ignored, since an uncached
        // group is loaded from the SDK anyway.
        if(mCacheIsDirty.containsKey(groupId)){
            mCacheIsDirty.put(groupId, true);
        }
    }

    public static final int DEFAULT_CACHE_SIZE = 20;

    private GroupRepository() {
    }

    public static final class InstanceHolder {
        public static final GroupRepository INSTANCE = new GroupRepository();
    }
}
