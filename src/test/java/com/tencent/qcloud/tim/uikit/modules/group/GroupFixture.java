/*
 * Test support for the group tests. create has the owner make a group on the backend and keeps the
 * group's id, IM id and name from the reply. openChat and openProfile open those screens on this
 * phone under Robolectric and wait until their late-built parts exist. The static helpers log
 * peers into the IM service, poll their messages and answer dialogs; imLogin returns the UserSig
 * that polled needs later.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** A group made on the replacement backend, and the other members' IM sessions. */
final class GroupFixture {

    final String id;
    final String imId;
    final String name;

    private GroupFixture(JsonObject data) {
        // Each field is read from the create reply under the key shown.
        id = data.get("id").getAsString();
        imId = data.get("txquncode").getAsString();
        name = data.get("qunming").getAsString();
    }

    /** owner creates a group with these members. */
    static GroupFixture create(Peer owner, Peer... members) throws IOException {
        return new GroupFixture(owner.createGroup(members));
    }

    /** The group chat, open on this phone. */
    ChatActivity openChat() {
        ChatInfo info = new ChatInfo();
        // The chat is keyed by the group's imId, not its backend id.
        info.setType(2);
        info.setId(imId);
        info.setChatName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info);
        // setup takes the activity through create, start and resume.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The fragment and its layout may not exist yet when setup returns, so the caller waits
        // until both do.
        Screens.waitFor(() -> chat.chatFragment != null && chat.chatFragment.chatLayout != null);
        return chat;
    }

    /** The group's profile, opened from the group chat's title bar. */
    GroupInfoActivity openProfile() throws ClassNotFoundException {
        // Opens a fresh chat on every call; the title bar's right icon opens the profile, which
        // Screens.next returns.
        openChat().chatFragment.chatLayout.getTitleBar().getRightIcon().performClick();
        GroupInfoActivity profile = Screens.next();
        // Waits until the profile has loaded a group id.
        Screens.waitFor(() -> profile.fragment.mGroupInfo.getGroupId() != null);
        return profile;
    }

    /** Signs the peer in to the IM service; returns its UserSig. */
    static String imLogin(Peer p) throws IOException {
        // The backend hands out the UserSig, and the IM login then sends it with the peer's IM id;
        // the login request itself goes out without a sig.
        String sig = p.post("/appuser/getUserSig").getAsJsonObject("data").get("usersig").getAsString();
        Backend.im("/im/login", null, "{\"userID\":\"" + p.imId() + "\",\"userSig\":\"" + sig + "\"}");
        return sig;
    }

    /** The texts of the messages that arrived for this login since its last poll. */
    static String polled(String sig) throws IOException {
        // Returns the list as JSON text, so callers match by substring.
        return Backend.im("/im/message/poll", sig, "{}").getAsJsonObject("data").get("list").toString();
    }

    /** The group's members as the owner or a member sees them (the server's list). */
    String members(Peer viewer) throws IOException {
        // Only the first page is requested.
        return viewer.post("/appqunchengyuan/list", "qunid", id, "pageNo", "1").getAsJsonObject("data").toString();
    }

    /** Types the text into the latest dialog's input and confirms it. */
    static void answerDialog(String text) {
        // The latest dialog's custom view must be an EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the latest dialog's item with this text. */
    static void pickInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Clicks the first item whose text equals the given one exactly; if none matches, the test
        // fails.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }
}
