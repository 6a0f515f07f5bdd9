/*
 * Reuses the friend-application row binding for join requests, with a fixed row layout. It marks
 * each item as a group application, lets the parent bind, then overwrites the name and the
 * accepted text.
 */
package app.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.torteren.timchat.R;

import java.util.List;

/**
 * The rows of the applications to join my groups: who asks to join which group, and an "agree"
 * button while the application waits. The rows are marked as group applications.
 */
public class GroupNoticeAdapter extends FriendApplyAdapter {

    public interface GroupNoticeListener extends FriendApplyListener {
    }

    public GroupNoticeAdapter(Context context, List<ApplyData> data) {
        super(context, R.layout.item_contact_new_friend, data);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ApplyData data = getItem(position);
        // Set before binding, so the listener callbacks receive the item already marked.
        data.setGroup(true);
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.new_friend_name)).setText(
                getContext().getString(R.string.group_apply_to_join, data.getUserName(), data.getGroupName()));
        if (data.getState() == 2) {
            ((TextView) view.findViewById(R.id.new_friend_agree)).setText(R.string.request_accepted);
        }
        return view;
    }
}
