/*
 * setupData turns whatever content it is given into mContact (and, for an application,
 * mApplyData). It then has show fill the name, account and avatar, and decides the buttons: at
 * once for an application, or after an asynchronous lookup for a group or a user. The click
 * handlers wired in the constructor do no work of their own. They hand the current mContact or
 * mApplyData to the two listeners, so the owner must set both listeners and the lifecycle owner
 * before the view is set up and can be clicked.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.source.UserInfoSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A profile: a user's or a group's, or the applicant of an application. What it offers follows
 * from the relation: a friend can be chatted with, given a remark, deleted and have their moments
 * opened; a stranger can be asked to be a friend; a group can be chatted in when joined, else asked
 * to join; an application can be agreed or refused. The user's relation is asked of the IM service.
 */
public class FriendProfileLayout extends LinearLayout {

    /**
     * Receives the decision from the agree and refuse buttons; the same ApplyData given to
     * setupData is passed back, with true for agree.
     */
    public interface OnApplicationDealListener {
        void onDealApply(ApplyData info, boolean agree);
    }

    /**
     * Every action on a profile goes through here; the layout itself changes nothing on the
     * server, only the remark on mContact locally.
     */
    public interface OnButtonClickListener {
        void onStartConversation(ContactItemBean contact);

        void onSendButtonClick(ContactItemBean contact);

        void onDeleteFriend(ContactItemBean contact);

        void onUpdateFriendRemark(String id, String remark);

        void onStartMoments(ContactItemBean contact);
    }

    /**
     * Final because every view is looked up once in the constructor, right after the layout is
     * inflated into this view.
     */
    public final TitleBarLayout mTitleBar;
    public final ImageView mAvatar;
    public final TextView mName;
    public final TextView mAccount;
    public final TextView mMessage;
    public final View mRemarkRow;
    public final EditText mRemark;
    public final View mBtnMoments;
    public final View mBtnChat;
    public final TextView mBtnAdd;
    public final View mBtnAgree;
    public final View mBtnRefuse;
    public final View mBtnDelete;

    /**
     * Used as the owner of the profile observer in loadUserRelation, so it must be set before
     * setupData is given a user other than the logged-in one.
     */
    public LifecycleOwner mLifecycleOwner;
    public OnApplicationDealListener mDealListener;
    public OnButtonClickListener mButtonListener;
    /**
     * The profile being shown; replaced by every setupData call and read by the click handlers
     * when they fire, not when they are wired.
     */
    public ContactItemBean mContact;
    /**
     * Set only by the application branch of setupData and left as it was by the other branches.
     */
    public ApplyData mApplyData;

    public FriendProfileLayout(Context context) {
        this(context, null);
    }

    public FriendProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, which is why findViewById on this finds them below.
        LayoutInflater.from(context).inflate(R.layout.contact_friend_profile_layout, this);
        mTitleBar = findViewById(R.id.profile_title_bar);
        mAvatar = findViewById(R.id.profile_avatar);
        mName = findViewById(R.id.profile_name);
        mAccount = findViewById(R.id.profile_account);
        mMessage = findViewById(R.id.profile_message);
        mRemarkRow = findViewById(R.id.profile_remark_row);
        mRemark = findViewById(R.id.profile_remark);
        mBtnMoments = findViewById(R.id.profile_btn_moments);
        mBtnChat = findViewById(R.id.profile_btn_chat);
        mBtnAdd = findViewById(R.id.profile_btn_add);
        mBtnAgree = findViewById(R.id.profile_btn_agree);
        mBtnRefuse = findViewById(R.id.profile_btn_refuse);
        mBtnDelete = findViewById(R.id.profile_btn_delete);
        mTitleBar.setTitle(R.string.profile_title);
        mTitleBar.setOnLeftClickListener(v -> {
            // Back only finishes when the view's context is itself an Activity; with any other
            // context the button does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // These handlers call mButtonListener without a check, so the listener has to be set
        // before any of these buttons can be seen.
        mBtnChat.setOnClickListener(v -> mButtonListener.onStartConversation(mContact));
        mBtnAdd.setOnClickListener(v -> mButtonListener.onSendButtonClick(mContact));
        mBtnDelete.setOnClickListener(v -> mButtonListener.onDeleteFriend(mContact));
        mBtnMoments.setOnClickListener(v -> mButtonListener.onStartMoments(mContact));
        findViewById(R.id.profile_save_remark).setOnClickListener(v -> {
            // The trimmed text becomes the remark both on mContact, which loadUserRelation's
            // observer reads back into the field, and in the callback, which is keyed by the
            // contact's local id.
            String remark = mRemark.getText().toString().trim();
            mContact.setRemark(remark);
            mButtonListener.onUpdateFriendRemark(mContact.getLocalId(), remark);
        });
        // Both buttons pass the same mApplyData and differ only in the flag: true for agree, false
        // for refuse.
        mBtnAgree.setOnClickListener(v -> mDealListener.onDealApply(mApplyData, true));
        mBtnRefuse.setOnClickListener(v -> mDealListener.onDealApply(mApplyData, false));
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    public void setOnApplicationDealListener(OnApplicationDealListener listener) {
        mDealListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mButtonListener = listener;
    }

    /**
     * The content is an ApplyData (from 2), a ChatInfo of a one-to-one chat (from 1) or a
     * ContactItemBean (from contacts, search, scan or a group member).
     */
    public void setupData(Serializable content, int from) {
        // An application is handled entirely here and returns early, so no relation lookup runs
        // and the chat, add and delete buttons keep the state they already had.
        if (content instanceof ApplyData) {
            mApplyData = (ApplyData) content;
            // A contact is built from the applicant so that show can draw the header; the
            // applicant's user code goes to the account row, which the other branches leave blank.
            mContact = new ContactItemBean().setLocalId(mApplyData.getUserId())
                    .setNickname(mApplyData.getUserName()).setAvatarurl(mApplyData.getUserAvatar());
            show(mContact, mApplyData.getUserCode());
            mMessage.setVisibility(VISIBLE);
            // For a group application the message gets a first line naming the applicant and the
            // group, then a line break and the applicant's own text; a friend application shows
            // that text alone.
            mMessage.setText(mApplyData.isGroup()
                    ? getContext().getString(R.string.group_apply_to_join, mApplyData.getUserName(), mApplyData.getGroupName())
                            + "\n" + mApplyData.getMessage()
                    : mApplyData.getMessage());
            // Only state 1 offers a decision; for any other state both buttons are hidden, so an
            // application in another state shows just its message.
            boolean waiting = mApplyData.getState() == 1;
            mBtnAgree.setVisibility(waiting ? VISIBLE : GONE);
            mBtnRefuse.setVisibility(waiting ? VISIBLE : GONE);
            return;
        }
        if (content instanceof ChatInfo) {
            // A one-to-one ChatInfo carries only the id and the chat name, so the avatar and the
            // relation must come from the lookup below.
            ChatInfo chatInfo = (ChatInfo) content;
            mContact = new ContactItemBean(chatInfo.getId()).setNickname(chatInfo.getChatName());
        } else if (content instanceof ContactItemBean) {
            mContact = (ContactItemBean) content;
        } else {
            // Any other content, null included, leaves the view and mContact unchanged.
            return;
        }
        show(mContact, null);
        // The contact's own group flag picks which lookup decides the buttons; both finish
        // asynchronously, so the buttons settle after the header is drawn.
        if (mContact.isGroup()) {
            loadGroupRelation();
        } else {
            loadUserRelation();
        }
    }

    private void show(ContactItemBean contact, String account) {
        mName.setText(contact.getDisplayName());
        // An empty or null account clears the row instead of keeping the text from an earlier
        // setupData or showing the format with nothing in it.
        mAccount.setText(TextUtils.isEmpty(account) ? "" : getContext().getString(R.string.profile_account, account));
        // Glide ties the request to mAvatar, so a later call replaces a pending load; image_head
        // is shown while loading and when the load fails.
        Glide.with(mAvatar).load(contact.getAvatarurl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.image_head).error(R.mipmap.image_head))
                .into(mAvatar);
    }

    /** A group: chat if I am in it, else ask to join. */
    private void loadGroupRelation() {
        // The label is set before the lookup, so the add button always reads as a join request
        // whenever it becomes visible.
        mBtnAdd.setText(R.string.profile_join_group);
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                // With |= over the whole list, joined stays true once any group id matches the
                // contact's id; for example, with joined groups A and B and a profile of B the
                // result is true, so chat shows and join hides.
                boolean joined = false;
                for (V2TIMGroupInfo g : groups) {
                    joined |= g.getGroupID().equals(mContact.getId());
                }
                mBtnChat.setVisibility(joined ? VISIBLE : GONE);
                mBtnAdd.setVisibility(joined ? GONE : VISIBLE);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure only the join button is shown; chat keeps whatever visibility it had.
                mBtnAdd.setVisibility(VISIBLE);
            }
        });
    }

    /** A user: the IM profile and whether we are friends; nothing to offer on my own profile. */
    private void loadUserRelation() {
        // My own profile offers only moments; returning here skips the lookup, so chat, add and
        // delete keep the state they already had.
        if (TextUtils.equals(mContact.getId(), V2TIMManager.getInstance().getLoginUser())) {
            mBtnMoments.setVisibility(VISIBLE);
            return;
        }
        // A new LiveData for each call; its observer runs on the main thread for each value posted
        // while the lifecycle owner is at least started.
        MutableLiveData<ContactItemBean> profile = new MutableLiveData<>();
        profile.observe(mLifecycleOwner, loaded -> {
            // A null value keeps the contact as passed in, but the buttons are still chosen from
            // its existing friend flag.
            if (loaded != null) {
                // The loaded profile overwrites the id, name, avatar and friend flag but not the
                // remark, which keeps the value mContact arrived with.
                mContact.setLocalId(loaded.getLocalId()).setNickname(loaded.getNickname())
                        .setAvatarurl(loaded.getAvatarurl()).setFriend(loaded.isFriend());
                show(mContact, null);
            }
            boolean friend = mContact.isFriend();
            mRemarkRow.setVisibility(friend ? VISIBLE : GONE);
            // Reset on every value, so a remark being typed is replaced if the source posts again.
            mRemark.setText(mContact.getRemark());
            mBtnMoments.setVisibility(friend ? VISIBLE : GONE);
            mBtnChat.setVisibility(friend ? VISIBLE : GONE);
            mBtnDelete.setVisibility(friend ? VISIBLE : GONE);
            // Friend and stranger are exclusive: a friend gets remark, moments, chat and delete,
            // and anyone else gets only the add button.
            mBtnAdd.setVisibility(friend ? GONE : VISIBLE);
        });
        // The observer is attached first, and the source is then given the LiveData to post the
        // profile into.
        new UserInfoSource(mContact.getId()).subscribe(profile);
    }
}
