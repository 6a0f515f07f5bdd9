/*
 * Exercises the profile screen opened through FriendProfileActivity.start for a stranger, a friend
 * and a group contact. open starts the screen from the signed-in Peer's main activity and takes it
 * from Screens.next. tapWhenShown waits for a button the profile reveals only after its data
 * loads. From there the tests follow the screen into FriendSendApplyActivity or a started
 * ChatActivity intent, then check each action on the backend through Peer. The from argument is 4
 * for the stranger and the group and 3 for the friend; the tests rely on which buttons each case
 * shows.
 */
package com.torteren.timchat.activity.contact;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.activity.menu.FriendSendApplyActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.Started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A profile: asking a stranger to be friends, a friend's remark, chat and deletion, asking to
 * join a group.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileActivityTest {

    /**
     * Starts the profile with the given contact and from value and returns the screen that start
     * launched, taken from Screens.next.
     */
    static FriendProfileActivity open(Peer me, ContactItemBean contact, int from) throws Exception {
        FriendProfileActivity.start(me.main, contact, from);
        return Screens.next();
    }

    /**
     * Waits for VISIBLE before clicking, so the tap never lands on a control the profile has not
     * yet shown.
     */
    static void tapWhenShown(View button) {
        Screens.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
    }

    @Test
    public void aStrangerIsAskedToBeAFriend() throws Exception {
        Peer me = Peer.signInHere();
        Peer stranger = Peer.create();
        FriendProfileActivity profile = open(me, new ContactItemBean(stranger.imId()), 4);
        // A stranger's profile keeps delete hidden and offers add instead.
        assertEquals(View.GONE, profile.mProfileLayout.mBtnDelete.getVisibility());
        tapWhenShown(profile.mProfileLayout.mBtnAdd);

        FriendSendApplyActivity send = Screens.next();
        send.etAdvise.setText("It's me");
        send.findViewById(R.id.apply_btn_button).performClick();
        Screens.waitFor(send::isFinishing);
        // The application is read back as the stranger, taking the first entry of the list with
        // leixing 1. Its haoyouid matching my id shows who applied, and its message matches the
        // advice text typed above.
        JsonObject apply = stranger.post("/apphaoyoushengqing/list", "leixing", "1", "pageNo", "1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(me.id(), apply.get("haoyouid").getAsString());
        assertEquals("It's me", apply.get("message").getAsString());
    }

    @Test
    public void aFriendGetsARemarkAChatAndCanBeDeleted() throws Exception {
        Peer me = Peer.signInHere();
        Peer friend = Peer.create();
        friend.befriend(me);
        FriendProfileLayout layout = open(me, new ContactItemBean(friend.imId()), 3).mProfileLayout;

        // The remark row appears only once the profile has loaded the friend relation.
        Screens.waitFor(() -> layout.mRemarkRow.getVisibility() == View.VISIBLE);
        layout.mRemark.setText("Old pal");
        layout.findViewById(R.id.profile_save_remark).performClick();
        // The toast confirms the save; the backend then holds the remark as beizhu on my haoyou
        // record for this friend.
        Screens.waitFor(() -> "Remark saved".equals(Screens.latestToast()));
        assertEquals("Old pal", me.post("/apphaoyou/get", "haoyouid", friend.id()).getAsJsonObject("data")
                .getAsJsonObject("haoyou").get("beizhu").getAsString());

        layout.mBtnChat.performClick();
        // Started.next returns the intent fired by the chat tap. The ChatInfo has type 1, against
        // type 2 in the group-chat test, and its name is the remark just saved.
        Intent chat = Started.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(1, info.getType());
        assertEquals(friend.imId(), info.getId());
        assertEquals("Old pal", info.getChatName());

        layout.mBtnDelete.performClick();
        // The profile finishes after the delete reply, and the friendship is then gone on both
        // sides.
        Screens.waitFor(() -> ((FriendProfileActivity) layout.getContext()).isFinishing());
        assertFalse(me.isFriendOf(friend));
        assertFalse(friend.isFriendOf(me));
    }

    @Test
    public void aGroupIsAskedToBeJoined() throws Exception {
        Peer me = Peer.signInHere();
        Peer owner = Peer.create();
        JsonObject group = owner.createGroup(Peer.create());
        ContactItemBean contact = new ContactItemBean(group.get("txquncode").getAsString())
                .setLocalId(group.get("id").getAsString()).setNickname(group.get("qunming").getAsString()).setGroup(true);
        FriendProfileActivity profile = open(me, contact, 4);
        tapWhenShown(profile.mProfileLayout.mBtnAdd);
        // For a group the add button reads profile_join_group and opens the send screen in its
        // group mode, shown by tvSendType.
        assertEquals(profile.getString(R.string.profile_join_group), profile.mProfileLayout.mBtnAdd.getText().toString());

        FriendSendApplyActivity send = Screens.next();
        assertEquals(send.getString(R.string.group_apply_joint), send.tvSendType.getText().toString());
        String backend = EasyHttp.getBaseUrl();
        // Pointing EasyHttp at a closed local port makes the send fail at once. The failure toast
        // must appear and no dialog may be left showing. The base URL is restored before the retry
        // because every later request here goes through the same EasyHttp instance.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1"); // the network is down: the wait ends
        send.findViewById(R.id.apply_btn_button).performClick();
        Screens.waitFor(() -> "发送加群申请失败".equals(Screens.latestToast()));
        assertFalse(Screens.dialogShown());
        EasyHttp.getInstance().setBaseUrl(backend);
        send.findViewById(R.id.apply_btn_button).performClick();
        Screens.waitFor(send::isFinishing);
        // The owner's shengqinglist then holds my application, with my id as haoyouid and a
        // non-empty quncode.
        JsonObject apply = owner.post("/appqunshenqing/shengqinglist", "pageNo", "1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(me.id(), apply.get("haoyouid").getAsString());
        assertTrue(apply.get("quncode").getAsString().length() > 0);

        // Without a send type the screen is the group one, and so is what it sends.
        FriendSendApplyActivity.start(me.main, owner.createGroup(Peer.create()).get("id").getAsString(), null, null);
        // start gets only the group's backend id, with null for the other two arguments; sending
        // must still succeed and finish the screen.
        FriendSendApplyActivity bare = Screens.next();
        bare.findViewById(R.id.apply_btn_button).performClick();
        Screens.waitFor(bare::isFinishing);
    }
}
