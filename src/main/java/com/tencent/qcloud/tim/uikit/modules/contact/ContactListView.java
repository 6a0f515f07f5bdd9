/*
 * Loads contacts from the IM SDK and shows them through a ContactAdapter that this view owns. Each
 * call to loadDataSource gets a new load number, may show the fixed head rows at once, then
 * queries the group or friendship manager. The reply callback converts each result to a
 * ContactItemBean and passes the list to show. show drops replies from superseded loads, sorts by
 * display name and puts the heads first. Listeners go straight into the adapter's fields.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of contacts from the IM service: the friends (1), the joined groups (3), or the contacts
 * tab's rows for new friends, group notifications and my groups followed by the friends (4).
 */
public class ContactListView extends LinearLayout {

    public static final String TAG = "ContactListView";
    public static final int DATA_TYPE_FRIEND = 1;
    public static final int DATA_TYPE_GROUP = 3;
    /**
     * Any value other than 3 fetches friends; only 4 adds the head rows.
     */
    public static final int DATA_TYPE_CONTACT = 4;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    public final RecyclerView mRecyclerView;
    public final ContactAdapter mAdapter = new ContactAdapter();
    /** Which load is the latest, so an older reply arriving late is dropped. */
    public int mLoadCount;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.mOnClickListener = listener;
    }

    /** Turns on select mode: each contact row gets a check box. */
    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mAdapter.mOnSelectChangedListener = listener;
        mAdapter.notifyDataSetChanged();
    }

    public void loadDataSource(int dataSource) {
        // For example, calls numbered 1 and 2 are both pending. If reply 1 arrives last, show sees
        // 1 != 2 and ignores it.
        final int load = ++mLoadCount;
        final List<ContactItemBean> heads = new ArrayList<>();
        if (dataSource == DATA_TYPE_CONTACT) {
            heads.add(head(R.id.contact_new_friend, R.string.new_friend));
            heads.add(head(R.id.contact_group_notification, R.string.group_notification));
            heads.add(head(R.id.contact_my_groups, R.string.add_group_list));
            // Shown before the request, so the head rows appear even if it fails. For other types,
            // heads stays empty.
            mAdapter.setDataSource(heads);
        }
        if (dataSource == DATA_TYPE_GROUP) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    List<ContactItemBean> items = new ArrayList<>();
                    for (V2TIMGroupInfo g : groups) {
                        items.add(LocalizeHelper.convertTIMGroup(g));
                    }
                    show(load, heads, items);
                }

                @Override
                public void onError(int code, String desc) {
                    // Errors are only logged; the list keeps what it showed before.
                    Log.w(TAG, "getJoinedGroupList: " + code + " " + desc);
                }
            });
            // Without this return the friend list would be fetched as well.
            return;
        }
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                List<ContactItemBean> items = new ArrayList<>();
                for (V2TIMFriendInfo f : friends) {
                    items.add(LocalizeHelper.convertTIMFriend(f));
                }
                show(load, heads, items);
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "getFriendList: " + code + " " + desc);
            }
        });
    }

    /**
     * Heads have no id and carry the view id as index. ContactAdapter reads that index to treat
     * them as heads and to place the badge.
     */
    private ContactItemBean head(int id, int title) {
        return new ContactItemBean().setIndex(id).setNickname(getContext().getString(title));
    }

    /** The heads, then the items by name. */
    private void show(int load, List<ContactItemBean> heads, List<ContactItemBean> items) {
        // Compared with the field at reply time, so only the newest call's reply is shown.
        if (load != mLoadCount) {
            return;
        }
        // String.compareTo is case-sensitive by character code, so "B" sorts before "a". The sort
        // is stable and keeps the service's order for equal names.
        Collections.sort(items, (a, b) -> a.getDisplayName().compareTo(b.getDisplayName()));
        // Heads go first and are never sorted.
        List<ContactItemBean> all = new ArrayList<>(heads);
        all.addAll(items);
        mAdapter.setDataSource(all);
    }
}
