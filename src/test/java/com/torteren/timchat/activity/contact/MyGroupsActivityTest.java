/*
 * Checks that the my-groups screen lists only the groups the signed-in user belongs to, and that
 * tapping a row fires a ChatActivity intent for that group. The owner creates two groups, one with
 * me and one without, so seeing a single row shows the filter works. The intent's ChatInfo is
 * matched against the txquncode and qunming from the group's backend reply, with chat type 2.
 */
package com.torteren.timchat.activity.contact;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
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
 * My groups: the groups I am in, each opening its group chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest {

    @Test
    public void listsMyGroupsAndOpensTheGroupChat() throws Exception {
        Peer me = Peer.signInHere();
        Peer owner = Peer.create();
        JsonObject group = owner.createGroup(me);
        owner.createGroup(Peer.create());

        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        // Exactly one row is expected, because the second group was created without me.
        Screens.waitFor(() -> groups.mListView.mRecyclerView.getChildCount() == 1);
        groups.mListView.mRecyclerView.getChildAt(0).performClick();

        Intent chat = Started.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(2, info.getType());
        assertEquals(group.get("txquncode").getAsString(), info.getId());
        assertEquals(group.get("qunming").getAsString(), info.getChatName());
    }
}
