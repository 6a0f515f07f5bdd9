/*
 * Shows the contact list, sends taps on its fixed entries to the group notification, my groups and
 * new friend screens and any other contact to its profile, and lets the title bar's right button
 * toggle a popup menu. An unread apply message can arrive in the fragment arguments or in a sticky
 * EventBus event. It is parked in pendingApplyMessage and handed to the list adapter when the
 * fragment resumes, when it is shown again after being hidden, or when the event arrives while the
 * fragment is visible.
 */
package com.torteren.timchat.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.activity.contact.GroupNotificationActivity;
import com.torteren.timchat.activity.contact.MyGroupsActivity;
import com.torteren.timchat.activity.contact.NewFriendActivity;
import com.torteren.timchat.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import app.chat.popup.ChatPopupMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {
    public static final String TAG = "ContactsFragment";

    @BindView(R.id.contact_layout)
    public ContactLayout mContactLayout;

    /**
     * Apply message not yet given to the adapter. A newer event overwrites it, and it goes back to
     * null only after an adapter has accepted it.
     */
    public ApplyMessage pendingApplyMessage;
    public ChatPopupMenu popupMenu;

    /**
     * The bundle starts empty, so getArguments() is not null for fragments made here, and initView
     * finds an apply message only if a caller added one under "extra_apply_message".
     */
    public static ContactsFragment newInstance() {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            ApplyMessage applyMessage = getArguments().getParcelable("extra_apply_message");
            if (applyMessage != null) {
                pendingApplyMessage = applyMessage;
                // Clearing the arguments after taking the message means a later initView on this
                // instance finds nothing and does not queue the same message again.
                Bundle bundle = getArguments();
                bundle.clear();
            }
        }
    }

    @Override
    public void initData() {
        popupMenu = new ChatPopupMenu(getActivity(), mContactLayout.getTitleBar(), 1);

        // The same right-button press opens the menu or closes it, depending on whether it is
        // already showing.
        mContactLayout.getTitleBar().setOnRightClickListener(v -> {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            } else {
                popupMenu.show();
            }
        });
        mContactLayout.getContactListView().setOnItemClickListener((position, contact) -> {
            if (isFinishing()) {
                return;
            }
            // Rows are told apart by getIndex(). The fixed rows carry these view ids as their
            // index, and every other value is treated as a contact and opens its profile.
            switch (contact.getIndex()) {
                case R.id.contact_group_notification:
                    GroupNotificationActivity.start(getActivity());
                    break;
                case R.id.contact_my_groups:
                    MyGroupsActivity.start(getActivity());
                    break;
                case R.id.contact_new_friend:
                    NewFriendActivity.start(getActivity());
                    break;
                default:
                    FriendProfileActivity.start(getActivity(), contact, 3);
                    break;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when the instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshApplyInfo();
        }
    }

    /**
     * Does nothing without a pending message. When the list has no adapter yet, the message stays
     * pending for the next resume, un-hide or event.
     */
    private void refreshApplyInfo() {
        Log.d(TAG, "refreshApplyInfo: " + pendingApplyMessage);
        if (pendingApplyMessage == null) {
            return;
        }
        ContactAdapter adapter = mContactLayout.getContactListView().getAdapter();
        if (adapter != null) {
            adapter.setApplyMessage(pendingApplyMessage);
            pendingApplyMessage = null;
        }
    }

    /**
     * Because the subscription is sticky, the last sticky event posted before registration is
     * delivered at once. Delivery always runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getData() == null) {
            return;
        }
        Log.d(TAG, "onMessageEvent: isVisible=" + isVisible() + ", " + event);
        if (event.getWhat() == EventConstants.CODE_UNREAD_APPLY && event.getData() instanceof ApplyMessage) {
            pendingApplyMessage = (ApplyMessage) event.getData();
            // While the fragment is hidden or not visible, the message only waits;
            // onHiddenChanged(false) or onResume delivers it later.
            if (isVisible()) {
                refreshApplyInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadContacts();
    }

    /**
     * Runs on every resume and applies the pending message after initDefault has set up the list
     * again.
     */
    private void reloadContacts() {
        mContactLayout.initDefault();
        refreshApplyInfo();
    }
}
