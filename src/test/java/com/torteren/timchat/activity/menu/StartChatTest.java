/*
 * Tests starting chats from contacts: picking two friends in the group starter creates a group
 * holding everyone, and picking one friend opens a one-to-one chat. chatStarted reads the next
 * started intent, checks that it is the chat screen and returns its ChatInfo. waitForRows waits
 * until the contact list shows that many rows, because the friends are made on the backend before
 * the screen opens.
 */
package com.torteren.timchat.activity.menu;

import android.content.Intent;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.Started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Starting chats: a group chat with the friends picked, and a one-to-one chat with a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChatTest {

    private static ChatInfo chatStarted() {
        Intent chat = Started.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The ChatInfo travels in the chatInfo extra as a Serializable.
        return (ChatInfo) chat.getSerializableExtra("chatInfo");
    }

    private static void waitForRows(ContactListView list, int rows) {
        Screens.waitFor(() -> list.mRecyclerView.getChildCount() == rows);
    }

    @Test
    public void aGroupChatWithThePickedFriendsOpensForEveryMember() throws Exception {
        Peer me = Peer.signInHere();
        Peer a = Peer.create();
        Peer b = Peer.create();
        a.befriend(me);
        b.befriend(me);
        StartGroupChatActivity start = Robolectric.buildActivity(StartGroupChatActivity.class).setup().get();
        // Sending with nobody picked only shows a toast, and no chat starts.
        start.findViewById(R.id.tv_send).performClick();
        assertEquals(start.getString(R.string.tips_empty_group_member), Screens.latestToast());

        waitForRows(start.mContactListView, 2);
        // Clicking each of the two rows picks both friends.
        for (int i = 0; i < 2; i++) {
            start.mContactListView.mRecyclerView.getChildAt(i).performClick();
        }
        Screens.idle();
        start.findViewById(R.id.tv_send).performClick();
        ChatInfo info = chatStarted();
        // Type 2 is a group chat; the one-to-one test below expects 1.
        assertEquals(2, info.getType());

        // Every member, searching by my phone, finds the group with the same IM group id as the
        // chat that opened.
        for (Peer member : new Peer[]{me, a, b}) {
            String txCode = member.post("/appqun/search", "keyword", me.phone).getAsJsonObject("data")
                    .getAsJsonArray("list").get(0).getAsJsonObject().get("txquncode").getAsString();
            assertEquals(info.getId(), txCode);
        }
        String groupId = me.post("/appqun/search", "keyword", me.phone).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("qunid").getAsString();
        // The group has three members: me, a and b.
        assertEquals(3, me.post("/appqunchengyuan/list", "qunid", groupId, "pageNo", "1").getAsJsonObject("data")
                .getAsJsonArray("list").size());
    }

    @Test
    public void aOneToOneChatOpensWithTheFriendPicked() throws Exception {
        Peer me = Peer.signInHere();
        Peer friend = Peer.create();
        friend.befriend(me);
        // Opened from the main window of this sign-in.
        StartC2CChatActivity.start(me.main);
        StartC2CChatActivity start = Screens.next();
        waitForRows(start.mContactListView, 1);
        start.mContactListView.mRecyclerView.getChildAt(0).performClick();

        ChatInfo info = chatStarted();
        assertEquals(1, info.getType());
        // A one-to-one chat's id is the friend's IM id.
        assertEquals(friend.imId(), info.getId());
    }
}
