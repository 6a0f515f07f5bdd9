/*
 * Runs chats between accounts. Peers on other phones act only through backend and IM calls
 * (imLogin, imSend), while the peer under test signs in here and drives ChatActivity, the
 * conversation tab and their menus. Helpers turn screens into checkable data: shown lists the
 * messages in adapter order, row and assertBesideAvatar wait for RecyclerView holders, and
 * messages opens the conversation tab and returns its fragment. Screens that are not run are only
 * captured as intents with Started.next; screens that do run are returned by Screens.next.
 */
package com.torteren.timchat.activity.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.activity.list.SystemMessagesActivity;
import com.torteren.timchat.activity.menu.LookupActivity;
import com.torteren.timchat.activity.menu.MyCaptureActivity;
import com.torteren.timchat.activity.menu.MyCaptureActivityTest;
import com.torteren.timchat.activity.menu.StartGroupChatActivity;
import com.torteren.timchat.base.BaseFragment;
import com.torteren.timchat.fragment.MessageFragment;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.Started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util2.DeviceUtil;

import static com.torteren.timchat.support.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Conversations and chat between accounts through the app's screens: the conversation tab, the
 * chat, and messages that arrive while a chat is open.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Peers created with this id are registered to the device the app runs on, so they can sign in
     * through the screens; peers without it act only through backend calls.
     */
    private final String here = DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication());

    /** Signs the peer in to IM on its own phone; returns its UserSig. */
    static String imLogin(Peer from) throws IOException {
        // Logs in with the peer's own device id as phonecode, so the backend sees that peer's
        // phone. The returned usersig then logs the IM side in.
        JsonObject login = Backend.post(from.deviceId, null, "/applogin/login", "loginname", from.phone,
                "password", from.password, "phonecode", from.deviceId).getAsJsonObject("data");
        String sig = login.get("usersig").getAsString();
        // The IM body is built by concatenation, which requires ids and signatures free of quotes.
        Backend.im("/im/login", null, "{\"userID\":\"" + from.imId() + "\",\"userSig\":\"" + sig + "\"}");
        return sig;
    }

    /** The peer, on its own phone, sends text to user over IM. */
    static void sendFromOtherPhone(Peer from, String to, String text) throws IOException {
        imSend(imLogin(from), to, 1, "text", text);
    }

    /**
     * Sends one IM element: type 1 with key text for plain messages, or type 2 with key data for
     * the custom JSON used below. The IM service must answer code 0.
     */
    static void imSend(String sig, String to, int elemType, String key, String value) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("receiver", to);
        body.addProperty("elemType", elemType);
        body.addProperty(key, value);
        assertEquals(0, Backend.im("/im/message/send", sig, body.toString()).get("code").getAsInt());
    }

    /**
     * Reads the adapter data rather than the views, so messages scrolled out of sight count too.
     * Text messages carry their text as the extra, and a null extra becomes the string null.
     */
    static List<String> shown(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (MessageInfo m : chat.chatFragment.chatLayout.getMessageLayout().getAdapter().getData()) {
            texts.add(String.valueOf(m.getExtra()));
        }
        return texts;
    }

    /**
     * Sends through the input field and button as a user would, and returns only once the text is
     * in the adapter.
     */
    static void send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText(text);
        chat.findViewById(R.id.send_btn).performClick();
        Screens.waitFor(() -> shown(chat).contains(text));
    }

    /** Opens the conversation tab. */
    static MessageFragment messages(MainActivity main) {
        // The tab is found by its label. After idling, its fragment is picked out of main's
        // fragments by type.
        find(main.getWindow().getDecorView(), main.getString(R.string.tab_message)).performClick();
        Screens.idle();
        for (BaseFragment f : main.mFragments) {
            if (f instanceof MessageFragment) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no conversation tab");
    }

    /** Opens the chat with this user as the app does from a profile. */
    static ChatActivity openChat(MainActivity main, String userId) throws Exception {
        // Only the id is set on the ChatInfo. The chat fragment is created asynchronously, so its
        // layout is awaited before the chat is returned.
        ChatInfo info = new ChatInfo();
        info.setId(userId);
        main.startActivity(new Intent(main, ChatActivity.class).putExtra("chatInfo", info));
        ChatActivity chat = Screens.next();
        Screens.waitFor(() -> chat.chatFragment != null && chat.chatFragment.chatLayout != null);
        return chat;
    }

    static View row(ConversationListLayout list, int position) {
        // The list binds rows after its data arrives, so the holder is awaited before its view is
        // returned.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void twoAccountsTalk() throws Exception {
        Peer a = Peer.create(here);
        Peer b = Peer.create(here);

        // A opens the chat with B and sends a text.
        ChatActivity chatA = openChat(a.signIn(), b.imId());
        send(chatA, "hello B");

        // B's conversation list shows it with the text and an unread count; a tap opens the chat.
        ConversationListLayout list = messages(b.signIn()).mConversationLayout.getConversationList();
        Screens.waitFor(() -> list.getData().size() == 1);
        assertEquals(a.imId(), list.getData().get(0).getId());
        View row = row(list, 0);
        assertTrue(Screens.texts(row).contains("hello B"));
        // The unread count shows as the text 1 in the row.
        assertTrue(Screens.texts(row).contains("1"));
        row.performClick();
        ChatActivity chatB = Screens.next();
        Screens.waitFor(() -> shown(chatB).contains("hello B"));
        // Read in the chat, the conversation shows no unread count any more.
        Screens.waitFor(() -> !Screens.texts(row(list, 0)).contains("1"));
        send(chatB, "hi A");
        // The message B sent ends beside B's avatar at the right; A's starts beside A's at the left.
        assertBesideAvatar(chatB, 2, true);
        assertBesideAvatar(chatB, 1, false);

        // A message sent while B's chat is open shows there without reopening it.
        sendFromOtherPhone(a, b.imId(), "are you there?");
        Screens.waitFor(() -> shown(chatB).contains("are you there?"));

        // A sees the reply.
        ChatActivity chatA2 = openChat(a.signIn(), b.imId());
        Screens.waitFor(() -> shown(chatA2).contains("hi A"));
        // A's reopened chat must hold exactly the three messages, in the order they were sent.
        assertEquals(List.of("hello B", "hi A", "are you there?"), shown(chatA2));
    }

    /** The bubble at this adapter position (after the header) stands next to the avatar on the sender's side. */
    static void assertBesideAvatar(ChatActivity chat, int position, boolean self) {
        MessageLayout messages = chat.chatFragment.chatLayout.getMessageLayout();
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(position) != null);
        MessageContentHolder row = (MessageContentHolder) messages.findViewHolderForAdapterPosition(position);
        View avatar = self ? row.right_user_icon_view : row.left_user_icon_view;
        int[] bubble = new int[2];
        int[] icon = new int[2];
        row.msgContentFrame.getLocationInWindow(bubble);
        avatar.getLocationInWindow(icon);
        // For a sent bubble the gap is the avatar's left edge minus the bubble's right edge; for a
        // received one it is the bubble's left edge minus the avatar's right edge. For example, a
        // bubble at x 100 with width 200 and an icon at x 310 give 10. The gap must be at least 0
        // and less than one avatar width.
        int gap = self ? icon[0] - bubble[0] - row.msgContentFrame.getWidth() : bubble[0] - icon[0] - avatar.getWidth();
        assertTrue("gap " + gap, avatar.getVisibility() == View.VISIBLE && gap >= 0 && gap < avatar.getWidth());
    }

    /**
     * Returns -1 when no conversation has the id, which the deletion check relies on.
     */
    private static int indexOf(ConversationListLayout list, String id) {
        for (int i = 0; i < list.getData().size(); i++) {
            if (list.getData().get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void conversationTabPinsDeletesAndOpens() throws Exception {
        Peer a = Peer.create(here);
        Peer b = Peer.create();
        Peer c = Peer.create();
        sendFromOtherPhone(b, a.imId(), "from B");
        sendFromOtherPhone(c, a.imId(), "from C");
        // The system notice adds the assistant's conversation, making three rows. The assistant
        // comes first, and C, which wrote last, comes before B.
        Backend.get().publishSystemMessage("notice " + a.imId(), "intro", "body");
        MessageFragment tab = messages(a.signIn());
        ConversationListLayout list = tab.mConversationLayout.getConversationList();
        Screens.waitFor(() -> list.getData().size() == 3);
        assertEquals("xxzs10001", list.getData().get(0).getId());
        assertEquals(c.imId(), list.getData().get(1).getId());

        // Pin B: it comes first; its menu then offers to unpin.
        row(list, indexOf(list, b.imId())).performLongClick();
        // Item 0 of the long-press menu pins; once B is pinned the same position unpins, as its
        // action name shows.
        tab.popMenuList.performItemClick(null, 0, 0);
        Screens.waitFor(() -> indexOf(list, b.imId()) == 0 && list.getData().get(0).isTop());
        row(list, 0).performLongClick();
        assertEquals(tab.getString(R.string.quit_chat_top), tab.popMenuActions.get(0).getActionName());
        tab.popMenuList.performItemClick(null, 0, 0);
        Screens.waitFor(() -> !list.getData().get(indexOf(list, b.imId())).isTop());

        // Delete C: it goes.
        row(list, indexOf(list, c.imId())).performLongClick();
        // Item 1 of the same menu deletes the conversation.
        tab.popMenuList.performItemClick(null, 1, 0);
        Screens.waitFor(() -> list.getData().size() == 2 && indexOf(list, c.imId()) < 0);

        // The assistant's conversation opens the system messages, another one its chat.
        row(list, indexOf(list, "xxzs10001")).performClick();
        // These screens are only captured as intents, not run.
        assertEquals(SystemMessagesActivity.class.getName(), Started.next().getComponent().getClassName());
        row(list, indexOf(list, b.imId())).performClick();
        Intent chat = Started.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.imId(), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    /** "+" → 扫一扫 on the conversation tab with this code before the camera; returns the screen that opens then. */
    private static <T extends Activity> T scanFromPlusMenu(MessageFragment tab, String code) throws Exception {
        // Item 3 of the plus popup starts the scanner for a result. The capture activity is then
        // built from that very intent after the code has been placed before the fake camera. Its
        // result code and intent are fed back to the tab's activity, which opens the screen this
        // method returns.
        tab.mConversationLayout.getTitleBar().getRightIcon().performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_list)).performItemClick(null, 3, 3);
        Intent scan = Started.next();
        MyCaptureActivityTest.showQrCode(code);
        ActivityController<MyCaptureActivity> capture = Robolectric.buildActivity(MyCaptureActivity.class, scan).setup();
        Screens.waitFor(capture.get()::isFinishing);
        capture.pause();
        // The result is delivered with the scan intent so that it reaches the request the tab
        // started.
        shadowOf(tab.getActivity()).receiveResult(scan, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
        return Screens.next();
    }

    @Test
    public void plusMenuOpensTheScreensItOffers() throws Exception {
        MessageFragment tab = messages(Peer.create(here).signIn());
        // Menu positions 0 to 3 map in order to these screens; two different entries both open
        // LookupActivity.
        String[] targets = {StartGroupChatActivity.class.getName(), LookupActivity.class.getName(),
                LookupActivity.class.getName(), MyCaptureActivity.class.getName()};
        for (int i = 0; i < targets.length; i++) {
            tab.mConversationLayout.getTitleBar().getRightIcon().performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Each pick must close the popup, so it is reopened on every round.
            assertTrue(tab.menuHelper.isShowing());
            ListView entries = menu.getContentView().findViewById(R.id.pop_menu_list);
            assertEquals(4, entries.getAdapter().getCount());
            entries.performItemClick(null, i, i);
            assertEquals(targets[i], Started.next().getComponent().getClassName());
            assertTrue(!tab.menuHelper.isShowing());
        }

        // 扫一扫: a user's code opens the user's profile, a group's code the group's.
        Peer other = Peer.create();
        // In the scanned JSON, leixing 1 with a usercode opens that user's profile, and leixing 2
        // with a quncode opens the group's.
        FriendProfileActivity user = scanFromPlusMenu(tab, "{\"leixing\":1,\"usercode\":\"" + other.userCode() + "\"}");
        assertEquals(other.imId(), user.mProfileLayout.mContact.getId());
        String groupId = other.createGroup(Peer.create()).get("id").getAsString();
        // The group's code is found by searching with the creator's phone, and the first hit is
        // taken to be the group just made.
        String code = other.post("/appqun/search", "keyword", other.phone).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("quncode").getAsString();
        FriendProfileActivity group = scanFromPlusMenu(tab, "{\"leixing\":2,\"quncode\":\"" + code + "\"}");
        assertEquals(groupId, group.mProfileLayout.mContact.getLocalId());
    }

    @Test
    public void chatScreenLoadsEarlierDrawsCustomMessagesAndOpensItsScreens() throws Exception {
        Peer a = Peer.create(here);
        Peer b = Peer.create();
        String sig = imLogin(b);
        // The 24 texts plus one transfer make 25 messages. The chat first loads the newest 20, so
        // m6 is the oldest shown and m1 to m5 come only when scrolling up.
        for (int i = 1; i <= 24; i++) {
            imSend(sig, a.imId(), 1, "text", "m" + i);
        }
        // Custom data with xiaoxileixing 6 is drawn by the transfer holder, where money 12.5 shows
        // as ¥12.50.
        imSend(sig, a.imId(), 2, "data", "{\"xiaoxileixing\":\"6\",\"money\":\"12.5\",\"content\":\"rent\"}");
        ChatActivity chat = openChat(a.signIn(), b.imId());
        MessageLayout messages = chat.chatFragment.chatLayout.getMessageLayout();
        Screens.waitFor(() -> shown(chat).size() == 20);
        assertEquals("m6", shown(chat).get(0));

        // The transfer is drawn by its holder; a tap opens its details.
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(20) != null);
        MessageTransferHolder transfer = (MessageTransferHolder) messages.findViewHolderForAdapterPosition(20);
        assertEquals("¥12.50", transfer.tv_transferAmount.getText().toString());
        transfer.ll_ItemLayout.performClick();
        assertEquals(TransferInfoActivity.class.getName(), Started.next().getComponent().getClassName());

        // A long press on a text offers copy; a tap on the other's avatar opens the profile.
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(19) != null);
        MessageContentHolder text = (MessageContentHolder) messages.findViewHolderForAdapterPosition(19);
        text.msgContentFrame.performLongClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_menu_list);
        // Menu item 0 copies, so the clipboard must then hold m24.
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("m24", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        text.left_user_icon_view.performClick();
        assertEquals(FriendProfileActivity.class.getName(), Started.next().getComponent().getClassName());
        chat.chatFragment.titleBar.getRightIcon().performClick();
        assertEquals(FriendProfileActivity.class.getName(), Started.next().getComponent().getClassName());

        // The "more" panel: red packet and transfer.
        ViewGroup panel = chat.findViewById(R.id.more_groups);
        // The first two children of the more panel open red packet and transfer; the panel is
        // opened again before each.
        chat.findViewById(R.id.more_btn).performClick();
        panel.getChildAt(0).performClick();
        assertEquals(SendRedPackActivity.class.getName(), Started.next().getComponent().getClassName());
        chat.findViewById(R.id.more_btn).performClick();
        panel.getChildAt(1).performClick();
        assertEquals(TransferCashActivity.class.getName(), Started.next().getComponent().getClassName());

        // Scrolled to the top, the earlier messages load.
        messages.scrollToPosition(0);
        // Scrolling to the top and then a little further up loads the earlier page, after which
        // all 25 show with m1 first.
        messages.smoothScrollBy(0, -10);
        Screens.waitFor(() -> shown(chat).size() == 25);
        assertEquals("m1", shown(chat).get(0));
    }

    /**
     * A push extra naming the sender must open that chat and mark it read in the list. Later, with
     * IM logged out, a new chat must neither build its fragment nor close within 5 seconds, but
     * must have closed by 11.
     */
    @Test
    public void chatOpensFromAPushAndClosesWithoutSignIn() throws Exception {
        Peer a = Peer.create(here);
        Peer b = Peer.create();
        sendFromOtherPhone(b, a.imId(), "hi");
        MainActivity main = a.signIn();
        ConversationListLayout list = messages(main).mConversationLayout.getConversationList();
        Intent push = new Intent(main, ChatActivity.class)
                .putExtra("ext", "{\"entity\":{\"chatType\":1,\"sender\":\"" + b.imId() + "\"}}");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, push).setup().get();
        Screens.waitFor(() -> chat.chatFragment != null && chat.chatFragment.chatLayout != null);
        assertEquals(b.imId(), chat.chatFragment.chatLayout.getChatInfo().getId());
        // Read there, and the list has followed: no IM call is under way to fail and sign in again.
        Screens.waitFor(() -> list.getData().size() == 1 && !Screens.texts(row(list, 0)).contains("1"));

        V2TIMManager.getInstance().logout(null);
        ChatInfo info = new ChatInfo();
        info.setId(b.imId());
        ChatActivity waiting = Robolectric.buildActivity(ChatActivity.class,
                new Intent(main, ChatActivity.class).putExtra("chatInfo", info)).setup().get();
        // Looper time is advanced by hand: 5 seconds first, then 6 more, which brackets when the
        // waiting chat gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(!waiting.isFinishing() && waiting.chatFragment == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void clearChatRecordsEmptiesTheConversationList() throws Exception {
        // Two other peers write to a, giving two conversations. The clear-records entry on the
        // mine tab must empty the list and show the success toast.
        Peer a = Peer.create(here);
        sendFromOtherPhone(Peer.create(), a.imId(), "one");
        sendFromOtherPhone(Peer.create(), a.imId(), "two");
        MainActivity main = a.signIn();
        ConversationListLayout list = messages(main).mConversationLayout.getConversationList();
        Screens.waitFor(() -> list.getData().size() == 2);

        find(main.getWindow().getDecorView(), main.getString(R.string.mine)).performClick();
        // The mine tab shows its entries after switching, so the clear-records entry is awaited
        // before it is clicked.
        Screens.waitFor(() -> find(main.getWindow().getDecorView(), main.getString(R.string.mine_element_clear_records)) != null);
        find(main.getWindow().getDecorView(), main.getString(R.string.mine_element_clear_records)).performClick();
        Screens.waitFor(() -> list.getData().isEmpty());
        assertEquals(main.getString(R.string.msg_clear_records_success), Screens.latestToast());
    }
}
