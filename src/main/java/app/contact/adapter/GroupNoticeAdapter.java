package app.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.torteren.timchat.R;

import java.util.List;

/**
 * The rows of the applications to join my groups: who asks to join which group, and an "agree"
 * button while the application waits. The rows are marked as group applications.
 */
public class GroupNoticeAdapter extends BaseAdapter {

    public interface GroupNoticeListener {
        void onAgreeClick(TextView textView, ApplyData data);

        void onItemClick(ApplyData data);
    }

    public final Context mContext;
    public final List<ApplyData> mData;
    public GroupNoticeListener mListener;

    public GroupNoticeAdapter(Context context, List<ApplyData> data) {
        mContext = context;
        mData = data;
    }

    public void setListener(GroupNoticeListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ApplyData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_contact_new_friend, parent, false);
        ApplyData data = getItem(position);
        data.setGroup(true);
        ImageView avatar = view.findViewById(R.id.new_friend_avatar);
        Glide.with(avatar).load(data.getUserAvatar()).placeholder(R.mipmap.image_head).into(avatar);
        ((TextView) view.findViewById(R.id.new_friend_name)).setText(
                mContext.getString(R.string.group_apply_to_join, data.getUserName(), data.getGroupName()));
        ((TextView) view.findViewById(R.id.new_friend_message)).setText(data.getMessage());
        TextView agree = view.findViewById(R.id.new_friend_agree);
        FriendApplyAdapter.bindState(agree, data.getState());
        if (data.getState() == 2) {
            agree.setText(R.string.request_accepted);
        }
        agree.setOnClickListener(v -> {
            if (mListener != null && data.getState() == 1) {
                mListener.onAgreeClick(agree, data);
            }
        });
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(data);
            }
        });
        return view;
    }
}
