/*
 * Runs group chat flows end to end. Peers and a group are made on the backend, this phone's
 * ChatActivity sends the messages, and the other members' IM logins are polled to see what reached
 * them. Each poll consumes what it returns. A check that a message did not arrive is made only
 * after a positive check shows delivery has had time. The second test follows an "@" through the
 * member picker and back into the input.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages in a group of three, as membership and mutes change; "@" a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Sends as a user would: text into the input, then a click on the send button.
     */
    private static void send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    private static boolean arrived(String sig, String text) {
        try {
            // Matches the text anywhere in the polled JSON; an IOException becomes a test failure,
            // so the helper throws no checked exception.
            return GroupFixture.polled(sig).contains(text);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGroupMessageReachesMembersOnlyAndNotFromTheMuted() throws Exception {
        Peer me = Peer.signInHere();
        Peer owner = Peer.create();
        Peer other = Peer.create();
        GroupFixture group = GroupFixture.create(owner, me, other);
        String ownerSig = GroupFixture.imLogin(owner);
        String otherSig = GroupFixture.imLogin(other);
        // Drains whatever the new logins already have queued, so later polls see only this test's
        // messages.
        GroupFixture.polled(ownerSig);
        GroupFixture.polled(otherSig);
        ChatActivity chat = group.openChat();

        send(chat, "hello both");
        Screens.waitFor(() -> arrived(ownerSig, "hello both"));
        // The owner got it first, so by now other's poll must have it too.
        assertTrue(arrived(otherSig, "hello both"));

        // The owner's call naming other; from then on other must not receive the group's messages.
        owner.post("/appqun/quntiren", "qunid", group.id, "userid", other.id());
        send(chat, "owner only");
        Screens.waitFor(() -> arrived(ownerSig, "owner only"));
        // Checked only after the owner has the message, so a missing copy means it was never
        // delivered.
        assertFalse(arrived(otherSig, "owner only"));

        // The owner's call naming me with the value 10; afterwards, sending shows a toast
        // mentioning muted and nothing reaches the owner.
        owner.post("/appqun/onlyjinyan", "qunid", group.id, "userid", me.id(), "jinyan", "10");
        send(chat, "muted words");
        Screens.waitFor(() -> Screens.latestToast() != null && Screens.latestToast().contains("muted"));
        assertFalse(arrived(ownerSig, "muted words"));
    }

    @Test
    public void atPutsTheChosenMemberIntoTheInput() throws Exception {
        Peer me = Peer.signInHere();
        Peer owner = Peer.create();
        Peer other = Peer.create();
        GroupFixture group = GroupFixture.create(owner, me, other);
        owner.post("/appqunchengyuan/updateQunMingPian", "qunid", group.id, "qunmingpian", "Boss");
        ChatActivity chat = group.openChat();

        EditText input = chat.findViewById(R.id.chat_message_input);
        input.append("@");
        StartGroupMemberSelectActivity select = Screens.next();
        // The picker lists the two other members but not this phone's user: the owner under the
        // name set above, other under its phone.
        Screens.waitFor(() -> select.mNames.size() == 2);
        assertTrue(select.mNames.contains("Boss") && select.mNames.contains(other.phone));
        ListView list = select.findViewById(R.id.group_member_select_list);
        // Clicks the row labelled Boss; no view is needed for the click.
        list.performItemClick(null, select.mNames.indexOf("Boss"), 0);
        assertTrue(select.isFinishing());
        // The picker finishes with the owner's IM id as its result.
        assertEquals(owner.imId(), shadowOf(select).getResultIntent().getStringExtra("user_id_select"));

        // Robolectric does not carry results between activities, so the picker's result is handed
        // to the chat by hand.
        shadowOf(chat).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        // The chosen name is inserted after the typed @, followed by a space.
        assertEquals("@Boss ", input.getText().toString());
    }
}
