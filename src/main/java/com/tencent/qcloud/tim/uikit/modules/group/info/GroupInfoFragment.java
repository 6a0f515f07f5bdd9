/*
 * The fragment starts from the GroupInfo in its arguments and draws it at once. On every resume it
 * reloads the full group from GroupRepository, replaces mGroupInfo and redraws through show. Each
 * edit, member change or invitation goes to GroupAPI with the server group id and, when it
 * succeeds, ends in another loadGroup, so the screen follows the server after a change. After each
 * successful load checkGroupState runs, and an error from it closes the activity. show recomputes
 * what the buttons allow from the current role, so a role change appears on the next load.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat.common.image.MatisseImageEngine;

/**
 * 群资料: the group's avatar, name, number, notice, members and my name card in it, and what can be
 * done with the group: change the avatar (picked in GroupInfoActivity, request 1899), name and
 * notice (owner and admins), my name card, invite friends, remove members, the QR card,
 * management, quit or (owner) dissolve. Each load posts the current group as event 769.
 */
public class GroupInfoFragment extends Fragment {

    /**
     * Replaced as a whole by each successful load; the click handlers read it when they fire, so
     * they always act on the latest group.
     */
    public GroupInfo mGroupInfo;
    public View mRoot;
    public ImageView mAvatar;
    public TextView mName, mCode, mNotice, mMemberCount, mNameCard;
    public LinearLayout mMembers;

    public static GroupInfoFragment newInstance(Bundle bundle) {
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.group_info_fragment, container, false);
        // The group from the arguments is shown straight away, so the screen has content before
        // the first load in onResume finishes.
        mGroupInfo = (GroupInfo) requireArguments().getSerializable("groupInfo");
        TitleBarLayout titleBar = mRoot.findViewById(R.id.group_info_title_bar);
        titleBar.setTitle(R.string.group_info);
        titleBar.setOnLeftClickListener(v -> requireActivity().finish());
        mAvatar = mRoot.findViewById(R.id.group_info_avatar);
        mName = mRoot.findViewById(R.id.group_info_name);
        mCode = mRoot.findViewById(R.id.group_info_code);
        mNotice = mRoot.findViewById(R.id.group_info_notice);
        mMemberCount = mRoot.findViewById(R.id.group_info_member_count);
        mMembers = mRoot.findViewById(R.id.group_info_members);
        mNameCard = mRoot.findViewById(R.id.group_info_name_card);

        mAvatar.setOnClickListener(v -> pickAvatar());
        // Name and notice go through the same modify call, each passing null for the field it
        // leaves alone.
        mName.setOnClickListener(v -> edit(R.string.group_edit_name, mGroupInfo.getChatName(),
                text -> GroupAPI.modifyGroupInfo(mGroupInfo.getGroupId(), text, null, changed())));
        mNotice.setOnClickListener(v -> edit(R.string.group_edit_notice, mGroupInfo.getNotice(),
                text -> GroupAPI.modifyGroupInfo(mGroupInfo.getGroupId(), null, text, changed())));
        // Every member can edit their own name card; show disables only the avatar, name and
        // notice for non-managers.
        mNameCard.setOnClickListener(v -> edit(R.string.group_edit_name_card, selfNameCard(),
                text -> GroupAPI.modifyGroupNameCard(mGroupInfo.getGroupId(), text, changed())));
        mRoot.findViewById(R.id.group_info_invite).setOnClickListener(v -> invite());
        mRoot.findViewById(R.id.group_info_remove).setOnClickListener(v -> remove());
        mRoot.findViewById(R.id.group_info_qr).setOnClickListener(v ->
                GroupQrCodeActivity.start(requireContext(), mGroupInfo.getGroupId(), null));
        mRoot.findViewById(R.id.group_info_manage).setOnClickListener(v ->
                GroupManagementActivity.start(requireContext(), mGroupInfo));
        // Quit and dissolve both ask for confirmation first and close the screen through
        // leaving().
        mRoot.findViewById(R.id.group_info_quit).setOnClickListener(v -> confirm(R.string.group_quit_confirm,
                () -> GroupAPI.quitGroup(mGroupInfo.getGroupId(), leaving())));
        mRoot.findViewById(R.id.group_info_dissolve).setOnClickListener(v -> confirm(R.string.group_dissolve_confirm,
                () -> GroupAPI.dissolveGroup(mGroupInfo.getGroupId(), leaving())));
        show();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as
        // management or the QR card.
        loadGroup();
    }

    /** Shows the picked avatar at once; the group is read again with the new one. */
    public void setImageHead(String path) {
        // The local file is drawn before the reload, so the new avatar appears at once instead of
        // after the server round trip.
        Glide.with(mAvatar).load(new File(path)).placeholder(R.mipmap.image_head).into(mAvatar);
        loadGroup();
    }

    /** Reads the group again (IM profile and first member page), shows it and posts it as event 769. */
    public void loadGroup() {
        // needRefreshCache is called for this group before the load starts, so whatever it marks
        // is in place for that load.
        GroupRepository.instance().needRefreshCache(mGroupInfo.getId());
        GroupRepository.instance().loadGroupFullInfo(mGroupInfo.getId(), new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                ToastUtil.toastShortMessage(R.string.loading_failed);
            }

            @Override
            public void onSuccess(GroupInfo info) {
                // The reply can arrive after the fragment has left its activity; show and
                // getString would then throw, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                mGroupInfo = info;
                show();
                // Posted after the redraw, carrying the same instance that mGroupInfo now holds.
                MessageEventHelper.sendEvent(EventConstants.CODE_GROUP_INFO, info);
                checkState();
            }
        });
    }

    /** A group that was dissolved, or that I am no longer in, closes the screen. */
    private void checkState() {
        // Only a failure matters here: any error shows its message and closes the activity, and a
        // success is ignored.
        GroupAPI.checkGroupState(mGroupInfo.getGroupId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                if (isAdded()) {
                    ToastUtil.toastShortMessage(e.getMessage());
                    requireActivity().finish();
                }
            }

            @Override
            public void onSuccess(BaseResult result) {
            }
        });
    }

    private void show() {
        GroupInfo g = mGroupInfo;
        Glide.with(mAvatar).load(g.getFaceUrl()).placeholder(R.mipmap.image_head).into(mAvatar);
        // text() guards every nullable field, since a null passed to a %s format would print as
        // the word null.
        mName.setText(getString(R.string.group_info_name_row, text(g.getChatName())));
        mCode.setText(getString(R.string.group_info_code_row, text(g.getGroupCode())));
        mNotice.setText(getString(R.string.group_info_notice_row, text(g.getNotice())));
        mMemberCount.setText(getString(R.string.group_info_members_row, g.getMemberCount()));
        mNameCard.setText(getString(R.string.group_info_name_card_row, text(selfNameCard())));
        // All member rows are removed first, so a reload does not add a second copy of them.
        mMembers.removeAllViews();
        for (ContactItemBean member : members()) {
            TextView row = new TextView(requireContext());
            // 12 is in pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            // A member's remark is shown in place of the nickname whenever it is not empty.
            row.setText(TextUtils.isEmpty(member.getRemark()) ? member.getNickname() : member.getRemark());
            row.setOnClickListener(v -> showInviter(member));
            mMembers.addView(row);
        }
        // Recomputed on every show, so a role change after a reload changes the controls too; quit
        // and dissolve are exclusive, one or the other depending on ownership.
        mAvatar.setEnabled(g.canManage());
        mName.setEnabled(g.canManage());
        mNotice.setEnabled(g.canManage());
        mRoot.findViewById(R.id.group_info_remove).setVisibility(g.canManage() ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.group_info_manage).setVisibility(g.canManage() ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.group_info_quit).setVisibility(g.isOwner() ? View.GONE : View.VISIBLE);
        mRoot.findViewById(R.id.group_info_dissolve).setVisibility(g.isOwner() ? View.VISIBLE : View.GONE);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private List<ContactItemBean> members() {
        // A null member list becomes a new empty list that is not stored back.
        return mGroupInfo.getMemberInfos() == null ? new ArrayList<>() : mGroupInfo.getMemberInfos();
    }

    private String selfNameCard() {
        ContactItemBean self = mGroupInfo.getSelfInfo();
        // The name card is the remark on my own member entry; without that entry the field reads
        // empty.
        return self == null ? "" : self.getRemark();
    }

    private void pickAvatar() {
        // At most one image can be chosen, and the picker is started from the activity rather than
        // the fragment, so the result goes to the activity.
        Matisse.from(requireActivity())
                .choose(MimeType.ofImage(), false)
                .maxSelectable(1)
                .imageEngine(new MatisseImageEngine())
                .forResult(1899);
    }

    private interface TextAction {
        void run(String text);
    }

    /**
     * The dialog opens with the current value; OK passes the trimmed text, which may be empty, and
     * cancel does nothing.
     */
    private void edit(int title, String current, TextAction action) {
        EditText input = new EditText(requireContext());
        input.setText(current);
        new AlertDialog.Builder(requireContext()).setTitle(title).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> action.run(input.getText().toString().trim()))
                .show();
    }

    private void confirm(int message, Runnable action) {
        // Cancel dismisses the dialog without running the action.
        new AlertDialog.Builder(requireContext()).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> action.run())
                .show();
    }

    /** A change's reply: its message is shown; a successful change reads the group again. */
    private CallBack<BaseResult> changed() {
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // A transport error shows a generic message and no reload follows.
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's message is shown for any reply, and only a successful result
                // reloads the group.
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    loadGroup();
                }
            }
        };
    }

    /** Quitting or dissolving: on success the screen closes. */
    private CallBack<BaseResult> leaving() {
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                requireActivity().finish();
            }
        };
    }

    /** Friends who are not in the group; the one picked is added (owner, admin) or invited. */
    private void invite() {
        // Only page 1 of the candidates is requested.
        GroupAPI.getInviteMemberList(mGroupInfo.getGroupId(), 1, new SimpleCallBack<ResultsWrapper<GroupInviteMemberData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.loading_failed);
            }

            @Override
            public void onSuccess(ResultsWrapper<GroupInviteMemberData> result) {
                // A reply that is not successful shows its message and opens no dialog, and an
                // empty list reports that there is no one to invite.
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                List<GroupInviteMemberData> friends = result.data == null ? new ArrayList<>() : result.data;
                if (friends.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.group_no_friends_to_invite);
                    return;
                }
                // names is built in list order, so the index the dialog returns picks the same
                // friend from friends.
                String[] names = new String[friends.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = friends.get(i).nickname;
                }
                new AlertDialog.Builder(requireContext()).setTitle(R.string.group_invite_friends)
                        .setItems(names, (dialog, which) -> {
                            String id = friends.get(which).id;
                            // The choice between adding and inviting uses the role in mGroupInfo
                            // at the moment of the click.
                            if (mGroupInfo.canManage()) {
                                GroupAPI.addMembersToGroup(mGroupInfo.getGroupId(), id, joined());
                            } else {
                                GroupAPI.inviteMembersToGroup(mGroupInfo.getGroupId(), id, joined());
                            }
                        }).show();
            }
        });
    }

    /** The add and invite calls show their own messages. */
    private CallBack<BaseResult> joined() {
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Any reply that reaches onSuccess reloads the group.
                loadGroup();
            }
        };
    }

    /** The members other than me; the one picked leaves the group. */
    private void remove() {
        List<ContactItemBean> others = new ArrayList<>();
        for (ContactItemBean m : members()) {
            // When my own entry is missing, no one is excluded and every member is listed.
            if (mGroupInfo.getSelfInfo() == null || !TextUtils.equals(m.getId(), mGroupInfo.getSelfInfo().getId())) {
                others.add(m);
            }
        }
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = others.get(i).getNickname();
        }
        // others and names share indices, so which picks the member that was shown; deleteMembers
        // takes that member's local id, and the changed() reply reloads the group.
        new AlertDialog.Builder(requireContext()).setTitle(R.string.group_remove_members)
                .setItems(names, (dialog, which) ->
                        GroupAPI.deleteMembers(mGroupInfo.getGroupId(), others.get(which).getLocalId(), changed()))
                .show();
    }

    /** Who brought this member into the group. */
    private void showInviter(ContactItemBean member) {
        // This call takes the IM group id from getId, unlike the other GroupAPI calls here, which
        // take getGroupId.
        GroupAPI.requestInviterInfo(mGroupInfo.getId(), member.getId(), new SimpleCallBack<InviterInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(InviterInfo inviter) {
                // The toast names the inviter by the nickname in the reply.
                ToastUtil.toastShortMessage(getString(R.string.group_invited_by, inviter.nickname));
            }
        });
    }
}
