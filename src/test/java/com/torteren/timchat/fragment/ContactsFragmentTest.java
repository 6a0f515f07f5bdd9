package com.torteren.timchat.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.activity.contact.NewFriendActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contacts tab of the main window: its fixed rows, the friends, and a friend application
 * arriving while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /** Opens the contacts tab and returns its list. */
    static ViewGroup openContacts(Peer me) {
        RadioGroup tabs = me.main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (tab.getText().toString().equals(me.main.getString(R.string.contacts))) {
                tab.performClick();
            }
        }
        Screens.idle();
        return me.main.findViewById(R.id.contact_layout);
    }

    /** The row of the list that shows this text. */
    static View row(ViewGroup list, String text) {
        Screens.waitFor(() -> Screens.find(list, text) != null);
        return (View) Screens.find(list, text).getParent();
    }

    @Test
    public void listsTheFixedRowsThenTheFriendsAndOpensAFriendsProfile() throws Exception {
        Peer me = Peer.signInHere();
        Peer friend = Peer.create();
        friend.befriend(me);

        ViewGroup contacts = openContacts(me);
        row(contacts, me.main.getString(R.string.new_friend));
        row(contacts, me.main.getString(R.string.group_notification));
        row(contacts, me.main.getString(R.string.add_group_list)).performClick();
        assertTrue(Screens.next() instanceof com.torteren.timchat.activity.contact.MyGroupsActivity);

        row(contacts, friend.phone).performClick();
        FriendProfileActivity profile = Screens.next();
        assertEquals(friend.imId(), profile.mProfileLayout.mContact.getId());
        Screens.waitFor(() -> profile.mProfileLayout.mBtnChat.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anApplicationThatArrivesShowsOnTheNewFriendsRow() throws Exception {
        // The earlier test's session ends first, as the app's sign-out does, so its poller tells of nothing more.
        V2TIMManager.getInstance().logout(null);
        EventBus.getDefault().removeAllStickyEvents();
        Peer me = Peer.signInHere();
        ViewGroup contacts = openContacts(me);
        String newFriends = me.main.getString(R.string.new_friend);
        assertEquals(View.GONE, row(contacts, newFriends).findViewById(R.id.contact_unread).getVisibility());

        Peer.create().post("/apphaoyoushengqing/tianjia", "haoyouid", me.id(), "message", "hello");
        Screens.waitFor(() -> row(contacts, newFriends).findViewById(R.id.contact_unread).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) row(contacts, newFriends).findViewById(R.id.contact_unread)).getText().toString());

        row(contacts, newFriends).performClick();
        assertTrue(Screens.next() instanceof NewFriendActivity);
    }
}
