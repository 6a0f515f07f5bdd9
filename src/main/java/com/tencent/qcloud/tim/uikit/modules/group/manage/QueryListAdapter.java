/*
 * Binds group members into rows and wires each row by the query type fixed at construction. Type 1
 * passes a tapped row to the select listener, and type 2 routes the action button to set or cancel
 * on the click listener. Types 3 and 4 call the server themselves: the switch updates the receive
 * state and the button mutes or unmutes. Server results are written back into the shared
 * LocalMemberInfo objects and the rows are re-bound, so what is shown follows the stored state.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * The member rows of QueryGroupMemberListActivity, by query type: 1 a tap picks the new owner, 2
 * set or revoke admin, 3 a switch for receiving red packets, 4 mute or unmute.
 */
public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.ViewHolder> {

    /** Mute lengths offered in type 4, in minutes. */
    private static final int[] MUTE_MINUTES = {10, 60, 720, 1440};

    /**
     * Used only by type 1; it gets the whole list and the row's position at the time of the tap.
     */
    public interface OnSelectQueryChangedListener {
        void onSelectChanged(List<LocalMemberInfo> list, int position);
    }

    /**
     * Used only by type 2: clickSet for a member who is not admin, clickCancle for an admin.
     */
    public interface QueryClickListener {
        void clickSet(List<LocalMemberInfo> list, int position);

        void clickCancle(List<LocalMemberInfo> list, int position);
    }

    private final Context mContext;
    private final List<LocalMemberInfo> mList;
    private final int mQueryType;
    private OnSelectQueryChangedListener mSelectListener;
    private QueryClickListener mQueryClickListener;

    /**
     * The list is kept by reference, not copied, so the caller and this adapter share the same
     * objects and the caller must notify after changing it.
     */
    public QueryListAdapter(Context context, List<LocalMemberInfo> list, int queryType) {
        mContext = context;
        mList = list;
        mQueryType = queryType;
    }

    public void setOnSelectQueryChangedListener(OnSelectQueryChangedListener listener) {
        mSelectListener = listener;
    }

    public void setQueryClickListener(QueryClickListener listener) {
        mQueryClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_query_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalMemberInfo info = mList.get(position);
        holder.name.setText(TextUtils.isEmpty(info.nameCard) ? info.nickname : info.nameCard);
        // Any role other than admin is shown as member.
        holder.role.setText(info.role == LocalMemberInfo.GROUP_ROLE_TYPE_ADMIN ? R.string.group_role_admin : R.string.group_role_member);
        Glide.with(holder.avatar).load(info.avatar).placeholder(R.mipmap.image_head).into(holder.avatar);
        // The action button shows for types 2 and 4 and the switch for type 3; type 1 has neither.
        holder.action.setVisibility(mQueryType == 2 || mQueryType == 4 ? View.VISIBLE : View.GONE);
        holder.allow.setVisibility(mQueryType == 3 ? View.VISIBLE : View.GONE);
        // Holders are reused, so listeners from an earlier row are cleared first; the switch's
        // listener must go before setChecked below, or setting the state would fire the old row's
        // listener and send a server call.
        holder.itemView.setOnClickListener(null);
        holder.action.setOnClickListener(null);
        holder.allow.setOnCheckedChangeListener(null);
        switch (mQueryType) {
            case 1:
                holder.itemView.setOnClickListener(v -> {
                    if (mSelectListener != null) {
                        // The position is read at tap time rather than at bind, since rows may
                        // have moved since binding.
                        mSelectListener.onSelectChanged(mList, holder.getAdapterPosition());
                    }
                });
                break;
            case 2:
                // The admin flag is captured at bind time, so after a role change the row must be
                // re-bound for the button to act the other way.
                boolean admin = info.role == LocalMemberInfo.GROUP_ROLE_TYPE_ADMIN;
                holder.action.setText(admin ? R.string.group_revoke_admin : R.string.group_set_admin);
                holder.action.setOnClickListener(v -> {
                    if (mQueryClickListener == null) {
                        return;
                    }
                    if (admin) {
                        mQueryClickListener.clickCancle(mList, holder.getAdapterPosition());
                    } else {
                        mQueryClickListener.clickSet(mList, holder.getAdapterPosition());
                    }
                });
                break;
            case 3:
                // Only state 1 shows as on; every other value shows as off.
                holder.allow.setChecked(info.receiveState == 1);
                holder.allow.setOnCheckedChangeListener((button, checked) -> allowReceive(info, checked, holder));
                break;
            case 4:
                // Only "1" counts as muted; mute() writes "1" for a mute and "2" for an unmute.
                boolean muted = "1".equals(info.muteState);
                holder.action.setText(muted ? R.string.group_unmute : R.string.group_mute);
                holder.action.setOnClickListener(v -> {
                    if (muted) {
                        mute(info, 0);
                        return;
                    }
                    // The dialog's item index picks from MUTE_MINUTES, so the string array must
                    // list the same four lengths in the same order; choosing the second item mutes
                    // for 60 minutes.
                    String[] lengths = mContext.getResources().getStringArray(R.array.group_mute_lengths);
                    new AlertDialog.Builder(mContext).setTitle(R.string.group_mute)
                            .setItems(lengths, (dialog, which) -> mute(info, MUTE_MINUTES[which])).show();
                });
                break;
        }
    }

    private void allowReceive(LocalMemberInfo info, boolean allowed, ViewHolder holder) {
        // 1 asks to allow receiving and 2 to refuse; the holder is passed so the callbacks can
        // re-bind whatever row it shows at that moment.
        CustomAPI.allowReceiveState(info.groupId, info.userId, allowed ? 1 : 2, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.action_failed);
                // receiveState is unchanged here, so re-binding moves the switch back to what it
                // showed before the tap.
                notifyItemChanged(holder.getAdapterPosition());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    info.receiveState = allowed ? 1 : 2;
                }
                // When the server refuses, the state stays as it was and this re-bind undoes the
                // switch; when it accepts, the row keeps the new state.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    private void mute(LocalMemberInfo info, int minutes) {
        // A length of 0 minutes unmutes; any positive length mutes.
        GroupAPI.muteMember(info.groupId, info.userId, minutes, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    info.muteState = minutes > 0 ? "1" : "2";
                    // All rows are re-bound so the button text and its captured muted flag follow
                    // the new state.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row views, found once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView name;
        public final TextView role;
        public final TextView action;
        public final SwitchCompat allow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.query_member_avatar);
            name = itemView.findViewById(R.id.query_member_name);
            role = itemView.findViewById(R.id.query_member_role);
            action = itemView.findViewById(R.id.query_member_action);
            allow = itemView.findViewById(R.id.query_member_allow);
        }
    }
}
