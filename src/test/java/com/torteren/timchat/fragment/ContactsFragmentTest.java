/*
 * Signs in with Peer, switches the main window to the contacts tab, and checks its rows. New
 * friends, group notifications and my groups come first, then friends by phone, each opening its
 * screen. Applications are posted from other peers through the backend while the tab is shown. The
 * unread badge on the new friends row counts them and clears when all are handled. openContacts,
 * row and unread are the shared steps.
 */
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
 * The contacts tab of the main window: its fixed rows, the friends, and the count of friend
 * applications waiting, as they arrive while it is shown and as they are handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /** Opens the contacts tab and returns its list. */
    static ViewGroup openContacts(Peer me) {
        // The tab is found by its label rather than its position. If no label matches, nothing is
        // clicked and the list comes from whatever is shown, possibly null.
        RadioGroup tabs = me.main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (tab.getText().toString().equals(me.main.getString(R.string.contacts))) {
                tab.performClick();
            }
        }
        // Idling lets the fragment attach and inflate contact_layout before it is looked up.
        Screens.idle();
        return me.main.findViewById(R.id.contact_layout);
    }

    /** The row of the list that shows this text. */
    static View row(ViewGroup list, String text) {
        Screens.waitFor(() -> Screens.find(list, text) != null);
        // The row is the direct parent of the view showing the text, so the text must sit straight
        // inside the row view.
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
        // The profile opened is the friend's IM account, not just a row with the same phone.
        assertEquals(friend.imId(), profile.mProfileLayout.mContact.getId());
        Screens.waitFor(() -> profile.mProfileLayout.mBtnChat.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNewFriendsRowCountsTheApplicationsWaitingTillAllAreHandled() throws Exception {
        // The earlier test's session ends first, as the app's sign-out does, so its poller tells of nothing more.
        V2TIMManager.getInstance().logout(null);
        // Sticky events left by the earlier test are removed so an old count is not replayed into
        // the new tab.
        EventBus.getDefault().removeAllStickyEvents();
        Peer me = Peer.signInHere();
        ViewGroup contacts = openContacts(me);
        String newFriends = me.main.getString(R.string.new_friend);
        // With no applications, the badge is hidden, so unread gives "".
        assertEquals("", unread(contacts, newFriends));

        // Three users apply one after another: the row counts them all.
        for (int n = 1; n <= 3; n++) {
            Peer.create().post("/apphaoyoushengqing/tianjia", "haoyouid", me.id(), "message", "hello");
            String count = String.valueOf(n);
            // The count is copied into an effectively final variable because the lambda cannot
            // capture n.
            Screens.waitFor(() -> count.equals(unread(contacts, newFriends)));
        }

        // Two agreed in New friends, one declined on its profile: the count goes.
        row(contacts, newFriends).performClick();
        NewFriendActivity applications = Screens.next();
        // One list row per application; the first two get agreed and the third refused.
        Screens.waitFor(() -> applications.mNewFriendLv.getChildCount() == 3);
        for (int i = 0; i < 2; i++) {
            TextView agree = applications.mNewFriendLv.getChildAt(i).findViewById(R.id.new_friend_agree);
            agree.performClick();
            Screens.waitFor(() -> applications.getString(R.string.accepted).equals(agree.getText().toString()));
        }
        applications.mNewFriendLv.getChildAt(2).performClick();
        FriendProfileActivity profile = Screens.next();
        profile.mProfileLayout.mBtnRefuse.performClick();
        // Once all three are handled, the badge hides and unread returns "".
        Screens.waitFor(() -> unread(contacts, newFriends).isEmpty());
    }

    /** The count the row shows, or "" when it shows none. */
    private static String unread(ViewGroup contacts, String text) {
        TextView unread = row(contacts, text).findViewById(R.id.contact_unread);
        // A hidden badge counts as no count, whatever text it still holds.
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }
}
