/*
 * Binds friend-application rows and reuses recycled views. Each bind loads the avatar, sets the
 * name and message, and shows the state through bindState. It also sets fresh click listeners that
 * forward to the one listener given to setListener. Taps do nothing until a listener is set.
 * GroupNoticeAdapter changes the text on top of this binding.
 */
package app.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.torteren.timchat.R;

import java.util.List;

/**
 * The rows of the friend applications: who asks and with what words, and an "agree" button while
 * the application waits (state 1), else what became of it.
 */
public class FriendApplyAdapter extends ArrayAdapter<ApplyData> {

    public interface FriendApplyListener {
        void onItemClick(ApplyData data);

        void onAgreeClick(TextView textView, ApplyData data);
    }

    public final int mResource;
    public FriendApplyListener mListener;

    public FriendApplyAdapter(Context context, int resource, List<ApplyData> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    public void setListener(FriendApplyListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view keeps its old text and listeners until the lines below overwrite all of
        // them.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        ApplyData data = getItem(position);
        ImageView avatar = view.findViewById(R.id.new_friend_avatar);
        // The placeholder covers a recycled row's old avatar until the new one arrives.
        Glide.with(avatar).load(data.getUserAvatar()).placeholder(R.mipmap.image_head).into(avatar);
        ((TextView) view.findViewById(R.id.new_friend_name)).setText(data.getUserName());
        ((TextView) view.findViewById(R.id.new_friend_message)).setText(data.getMessage());
        TextView agree = view.findViewById(R.id.new_friend_agree);
        bindState(agree, data.getState());
        agree.setOnClickListener(v -> {
            // The state is read at tap time, so an application handled since the bind no longer
            // reports a tap.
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

    /** The button of a waiting application, or the outcome of a handled one. */
    private static void bindState(TextView agree, int state) {
        // State 1 shows agree, state 2 shows accepted, and any other value, such as 0 or 3, shows
        // refused.
        agree.setText(state == 1 ? R.string.request_agree : state == 2 ? R.string.accepted : R.string.refused);
        // Only a waiting application's button can be pressed.
        agree.setEnabled(state == 1);
    }
}
