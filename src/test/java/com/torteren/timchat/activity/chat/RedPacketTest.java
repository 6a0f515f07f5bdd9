/*
 * Robolectric tests that drive the chat app's red-packet, transfer and wallet screens against a
 * live backend, one Peer per user. Each test creates peers, funds the payer through fund(), and
 * then either acts through an Activity or posts straight to the backend. It then checks balances
 * with balance() and lastBill(), and checks the IM messages with customMessages().
 * Peer.signInHere() marks the peer whose session the screens on this device use. The static
 * controller field is shared between sendScreen() and the test that calls it, so it only holds the
 * most recent send screen.
 */
package com.torteren.timchat.activity.chat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNotificationHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessagePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.mine.BillingDetailsActivity;
import com.torteren.timchat.activity.mine.MyWalletActivity;
import com.torteren.timchat.activity.mine.PersonForgetPasswordActivity;
import com.torteren.timchat.activity.mine.RedPacketRecordsActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets and transfers against the replacement backend: sending from the screens, claims,
 * expiry, the detail screen, transfers, and the money they move.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * The pay password that fund() sets and that pay() and the direct backend posts send back;
     * they must match or every payment is refused.
     */
    private static final String PIN = "135790";

    /** Binds a card, recharges 100 on it through the paid gateway, and sets the pay password. */
    private static void fund(Peer p) throws IOException {
        // The order matters: the recharge needs the bound card's result, and the password is set
        // last so a fresh peer has no pay password until fund() finishes, which the first test
        // relies on.
        WalletSession wallet = new WalletSession(p);
        wallet.recharge(wallet.bindCard(), 2);
        wallet.setPayPassword(PIN);
    }

    private static BigDecimal balance(Peer p) throws IOException {
        // setScale(2) makes the value compare equal to literals such as new BigDecimal("87.50"),
        // since BigDecimal.equals also compares scale.
        return p.post("/appuser/info").getAsJsonObject("data").get("money").getAsBigDecimal().setScale(2);
    }

    private static JsonObject lastBill(Peer p) throws IOException {
        // Takes element 0 of the first page, so it assumes the backend lists the newest bill
        // first; the tests read it right after the payment they check.
        return p.post("/appshourumingxi/list", "pageNo", "1").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject();
    }

    /** The chat with id (type 1 a user, 2 a group), opened from the peer's main window. */
    private static ActivityController<ChatActivity> openChat(Peer p, String id, int type) {
        // The type and id set here are all ChatActivity receives through the "chatInfo" extra;
        // setup() runs the activity through create, start and resume before returning.
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(p.main, ChatActivity.class).putExtra("chatInfo", info)).setup();
    }

    /** The custom messages of the chat with userID (or the group groupID) that this device sees, oldest first. */
    private static List<CustomMessageBean> customMessages(String userID, String groupID) {
        // The SDK answers through a callback, so the result is parked in an AtomicReference and
        // the caller polls it below.
        AtomicReference<List<V2TIMMessage>> got = new AtomicReference<>();
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.set(messages);
            }

            @Override
            public void onError(int code, String desc) {
                // Any SDK error fails the calling test, not an empty result.
                throw new AssertionError(desc);
            }
        };
        // A null groupID selects the one-to-one history with userID; both branches fetch at most
        // 50 messages, so older ones are never seen.
        if (groupID == null) {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 50, null, cb);
        } else {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, 50, null, cb);
        }
        Screens.waitFor(() -> got.get() != null);
        List<CustomMessageBean> out = new ArrayList<>();
        for (V2TIMMessage m : got.get()) {
            if (m.getCustomElem() != null) {
                // Only messages with a custom element are kept, and each is parsed from its bytes
                // as JSON. Inserting at index 0 reverses the list the SDK returns, and the tests
                // rely on get(0) being the first message sent.
                out.add(0, new Gson().fromJson(new String(m.getCustomElem().getData()), CustomMessageBean.class));
            }
        }
        return out;
    }

    /**
     * Kept so a test can pause and resume the send screen after funding; each sendScreen() call
     * replaces it.
     */
    private static ActivityController<SendRedPackActivity> controller;

    private static SendRedPackActivity sendScreen(String txCode, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedPackActivity.class)
                .putExtra("extra_tx_code", txCode).putExtra("extra_type_int", type);
        controller = Robolectric.buildActivity(SendRedPackActivity.class, intent).setup();
        SendRedPackActivity send = controller.get();
        // Type 1 waits for the friend contact, and any other type waits for the group info. The
        // test also waits until no dialog is showing, so later clicks are not swallowed by a
        // loading dialog.
        Screens.waitFor(() -> (type == 1 ? send.contact : send.groupInfo) != null && !Screens.dialogShown());
        return send;
    }

    /** Types the pay password into the open dialog and waits for the screen to close. */
    private static void pay(android.app.Activity screen, app.ui.widget.dialog.ReceivePackDialog dialog) {
        // The dialog reference is passed in by value, so callers must open it (by clicking submit)
        // before calling; typing the six digits triggers the payment, and success finishes the
        // screen.
        Screens.waitFor(() -> dialog != null && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_PwdEditText)).setText(PIN);
        Screens.waitFor(screen::isFinishing);
    }

    @Test
    public void personalPacketGoesToTheFriendWhoClaimsItOnce() throws Exception {
        // Personal packet: refused while the sender has no pay password, then sent for 12.5 with
        // the default title and delivered as a type "1" message.
        Peer friend = Peer.create();
        Peer me = Peer.signInHere();
        me.befriend(friend);

        SendRedPackActivity send = sendScreen(friend.imId(), 1);
        // Type 1 hides the packet-count row, and submit stays disabled until an amount is typed.
        assertEquals(View.GONE, send.ll_redPackNum.getVisibility());
        assertFalse(send.mTvSubmit.isEnabled());
        send.et_moneySR.setText("12.5");
        assertEquals("¥12.50", send.tv_moneyNum.getText().toString());
        assertTrue(send.mTvSubmit.isEnabled());
        send.mTvSubmit.performClick();
        // Without a pay password the submit shows a toast and starts the password screen instead
        // of a dialog.
        assertEquals(send.getString(R.string.red_pack_msg_paypass), Screens.latestToast());
        assertEquals(PersonForgetPasswordActivity.class.getName(),
                shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        fund(me);
        // Pausing and resuming re-queries the pay-password state, which fund() has just set.
        controller.pause().resume();
        Screens.waitFor(() -> send.hasPayPass);
        Screens.idle();
        send.mTvSubmit.performClick();
        // With the title left empty, submit fills in the default title before the pay dialog
        // opens.
        assertEquals(send.getString(R.string.red_pack_default_title), send.et_titleText.getText().toString());
        pay(send, send.dialog);
        assertEquals("Red packet sent", Screens.latestToast());
        // 100 recharged minus 12.50 sent leaves 87.50.
        assertEquals(new BigDecimal("87.50"), balance(me));
        assertEquals(2, lastBill(me).get("zhengfustate").getAsInt());

        CustomMessageBean packet = customMessages(friend.imId(), null).get(0);
        assertEquals("1", packet.getMsgType());
        assertEquals(send.getString(R.string.red_pack_default_title), packet.getName());
        assertEquals(Integer.parseInt(friend.id()), packet.getReceiverId());
        // The message's date time lies in the future, so it is read as a point after sending, not
        // the sending time.
        assertTrue(packet.getDateTime() > System.currentTimeMillis());
    }

    @Test
    public void aPacketTappedInTheChatIsClaimedInTheDialogAndThenOpensTheDetail() throws Exception {
        // The packet is sent by a through the backend directly, so only b's side runs on screen.
        Peer a = Peer.create();
        Peer b = Peer.signInHere();
        a.befriend(b);
        fund(a);
        a.post("/apphongbao/faGeRenHongBao", "jieshouid", b.id(), "money", "3", "name", "tea", "zhifumima", PIN);
        ActivityController<ChatActivity> open = openChat(b, a.imId(), 1);
        ChatActivity chat = open.get();
        RecyclerView messages = chat.chatFragment.chatLayout.getMessageLayout();
        // The test reads adapter position 1 and waits until that row is a packet holder before
        // touching it.
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(1) instanceof MessagePacketHolder);
        MessagePacketHolder bubble = (MessagePacketHolder) messages.findViewHolderForAdapterPosition(1);
        assertEquals("tea", bubble.tv_RedPackTitle.getText().toString());
        bubble.ll_ItemLayout.performClick();
        Screens.waitFor(() -> chat.chatFragment.packDialog != null && chat.chatFragment.packDialog.isShowing());
        // Opening in the dialog claims the packet and moves on to the detail screen; b's balance
        // then holds the 3.00.
        chat.chatFragment.packDialog.findViewById(R.id.pack_iv_open).performClick();
        RedPackDetailActivity detail = Screens.next();
        Screens.waitFor(() -> detail.packList.size() == 1);
        assertEquals(new BigDecimal("3.00"), balance(b));
        open.pause().resume(); // back from the detail, the chat reloads and the bubble turns grey
        // After the reload, tv_lingquType is visible, which marks the bubble as claimed. A second
        // tap then goes straight to the detail screen without showing the claim dialog.
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(1) instanceof MessagePacketHolder
                && ((MessagePacketHolder) messages.findViewHolderForAdapterPosition(1)).tv_lingquType.getVisibility() == View.VISIBLE);
        ((MessagePacketHolder) messages.findViewHolderForAdapterPosition(1)).ll_ItemLayout.performClick();
        assertTrue(Screens.next() instanceof RedPackDetailActivity);
        assertFalse(chat.chatFragment.packDialog.isShowing());
        open.pause().stop().destroy();
    }

    @Test
    public void aReusedRowShowsTheMessageItIsBoundToNow() throws Exception {
        // Checks that asynchronous state arriving for a row's previous message does not overwrite
        // the message the row now shows.
        Peer a = Peer.create();
        Peer me = Peer.signInHere();
        a.befriend(me);
        fund(a);
        for (String name : new String[]{"tea", "cake"}) {
            a.post("/apphongbao/faGeRenHongBao", "jieshouid", me.id(), "money", "1", "name", name, "zhifumima", PIN);
        }
        // get(0) is the oldest message, "tea", so only tea is claimed and cake stays open.
        me.post("/apphongbao/lingQuGeRen", "hongbaoid", String.valueOf(customMessages(a.imId(), null).get(0).getId()), "qunid", me.id());
        String sig = ChatTest.imLogin(a);
        for (String to : new String[]{me.imId(), a.imId()}) { // claim notices for me, then for someone else
            // Two notices with type "7": the first names me in both fields, the second names a;
            // the test then shows the bound holder keeps the later one's text.
            ChatTest.imSend(sig, me.imId(), 2, "data", "{\"xiaoxileixing\":\"7\",\"tengxuncode\":\"" + to + "\",\"content\":\"" + to + "\"}");
        }
        ActivityController<ChatActivity> open = openChat(me, a.imId(), 1);
        RecyclerView list = open.get().chatFragment.chatLayout.getMessageLayout();
        MessageListAdapter rows = (MessageListAdapter) list.getAdapter();
        // The test waits for six rows before binding positions 1, 2, 4 and 5 by hand.
        Screens.waitFor(() -> rows.getItemCount() == 6);

        // A row bound to the open "cake" and at once to the claimed "tea" stays "tea" when cake's state comes.
        MessagePacketHolder packet = (MessagePacketHolder) rows.createViewHolder(list, rows.getItemViewType(1));
        rows.bindViewHolder(packet, 1);
        // Waits for tea's claim state to load on the row before rebinding, so the later binding is
        // the one a stale reply could overwrite.
        Screens.waitFor(() -> rows.getItem(1).getCustomInt() == 1);
        // Rebinding to cake and straight back to tea leaves cake's state request in flight; once
        // OkHttp has no running or queued calls the row must still show tea as claimed.
        rows.bindViewHolder(packet, 2);
        rows.bindViewHolder(packet, 1);
        Dispatcher calls = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        Screens.idle();
        assertEquals("tea", packet.tv_RedPackTitle.getText().toString());
        assertEquals(View.VISIBLE, packet.tv_lingquType.getVisibility());

        // A notification holder bound to 4 and then 5 must show position 5's text, which is a's
        // id.
        MessageNotificationHolder notice = (MessageNotificationHolder) rows.createViewHolder(list, rows.getItemViewType(4));
        rows.bindViewHolder(notice, 4);
        rows.bindViewHolder(notice, 5);
        assertEquals(a.imId(), notice.tv_redPackLingQ.getText().toString());
        open.pause().stop().destroy();
    }

    @Test
    public void aPacketClaimedElsewhereOpensNoDetailForAChatClosedMeanwhile() throws Exception {
        Peer a = Peer.create();
        Peer b = Peer.signInHere();
        a.befriend(b);
        fund(a);
        a.post("/apphongbao/faGeRenHongBao", "jieshouid", b.id(), "money", "3", "name", "tea", "zhifumima", PIN);
        ActivityController<ChatActivity> open = openChat(b, a.imId(), 1);
        RecyclerView messages = open.get().chatFragment.chatLayout.getMessageLayout();
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(1) instanceof MessagePacketHolder);
        Dispatcher calls = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0); // the bubble's state is in
        String id = String.valueOf(customMessages(a.imId(), null).get(0).getId());
        b.post("/apphongbao/lingQuGeRen", "hongbaoid", id, "qunid", b.id());
        ((MessagePacketHolder) messages.findViewHolderForAdapterPosition(1)).ll_ItemLayout.performClick();
        open.pause().stop().destroy();
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        Screens.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void anExpiredPacketShowsItsTimeOutAndTheSendersWalletHasTheRestBack() throws Exception {
        Peer friend = Peer.create();
        Peer me = Peer.signInHere();
        me.befriend(friend);
        fund(friend);
        fund(me);
        // A lifetime of 0 makes both packets expire at once. The finally block restores the
        // 24-hour value so other tests on the shared backend are not left with expiring packets.
        Backend.get().setRedPacketLifetime(0);
        try {
            friend.post("/apphongbao/faGeRenHongBao", "jieshouid", me.id(), "money", "5", "name", "late", "zhifumima", PIN);
            me.post("/apphongbao/faGeRenHongBao", "jieshouid", friend.id(), "money", "7", "name", "x", "zhifumima", PIN);
        } finally {
            Backend.get().setRedPacketLifetime(24L * 60 * 60 * 1000);
        }
        // A short sleep makes sure the send time is strictly in the past.
        Thread.sleep(5);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // me was funded 100, sent 7, and the expired packet returned it, so the wallet shows
        // 100.00 again.
        Screens.waitFor(() -> "100.00".equals(wallet.tvWalletMoney.getText().toString()));

        ActivityController<ChatActivity> open = openChat(me, friend.imId(), 1);
        ChatActivity chat = open.get();
        RecyclerView messages = chat.chatFragment.chatLayout.getMessageLayout();
        Screens.waitFor(() -> messages.findViewHolderForAdapterPosition(1) instanceof MessagePacketHolder);
        Dispatcher calls = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0); // the bubble's state is in
        MessagePacketHolder bubble = (MessagePacketHolder) messages.findViewHolderForAdapterPosition(1);
        assertEquals("late", bubble.tv_RedPackTitle.getText().toString());
        // An expired, unclaimed packet does not show the claimed marker; the dialog shows the
        // time-out group in place of the open button.
        assertEquals(View.GONE, bubble.tv_lingquType.getVisibility());
        bubble.ll_ItemLayout.performClick();
        Screens.waitFor(() -> chat.chatFragment.packDialog != null && chat.chatFragment.packDialog.isShowing());
        assertEquals(View.VISIBLE, chat.chatFragment.packDialog.findViewById(R.id.pack_time_out_group).getVisibility());
        assertEquals(View.GONE, chat.chatFragment.packDialog.findViewById(R.id.pack_iv_open).getVisibility());
        open.pause().stop().destroy();
    }

    @Test
    public void groupPacketSplitsTheTotalAndTheDetailShowsTheClaims() throws Exception {
        // Group packet: 10 split among three members. The sender's screen, the claims, the group
        // chat's notices and the detail screen are checked in turn.
        Peer a = Peer.create();
        Peer b = Peer.create();
        Peer me = Peer.signInHere();
        me.befriend(a);
        me.befriend(b);
        fund(me);
        JsonObject group = me.post("/appqun/chuangjian", "haoyouid", a.imId() + "," + b.imId()).getAsJsonObject("data");
        String txCode = group.get("txquncode").getAsString();

        SendRedPackActivity send = sendScreen(txCode, 2);
        assertEquals(View.VISIBLE, send.ll_redPackNum.getVisibility());
        send.et_moneySR.setText("10");
        // For a group packet, submit stays disabled with an amount but no packet count.
        assertFalse(send.mTvSubmit.isEnabled());
        send.et_redPackNum.setText("3");
        send.et_titleText.setText("Lucky");
        Screens.waitFor(() -> send.hasPayPass);
        Screens.idle();
        send.mTvSubmit.performClick();
        pay(send, send.dialog);
        // 100 minus the 10 sent leaves 90.00.
        assertEquals(new BigDecimal("90.00"), balance(me));

        CustomMessageBean packet = customMessages(null, txCode).get(0);
        assertEquals("Lucky", packet.getName());
        String id = String.valueOf(packet.getId());
        // The group packet's receiver id is the id that lingquQun expects as qunid for the claims.
        String qun = String.valueOf(packet.getReceiverId());
        for (Peer p : new Peer[]{a, b, me}) {
            p.post("/apphongbao/lingquQun", "hongbaoid", id, "qunid", qun);
        }
        List<CustomMessageBean> notices = customMessages(null, txCode);
        // In the group chat the claimers' own notices leave nothing; the shown ones have no sender name.
        ActivityController<ChatActivity> open = openChat(me, txCode, 2);
        RecyclerView list = open.get().chatFragment.chatLayout.getMessageLayout();
        RecyclerView.Adapter chatRows = list.getAdapter();
        // Every notice stored in the group is a row, plus one more row before them, so rows are
        // checked from index 1.
        Screens.waitFor(() -> chatRows.getItemCount() == notices.size() + 1);
        int hidden = 0;
        for (int i = 1; i < chatRows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = chatRows.createViewHolder(list, chatRows.getItemViewType(i));
            chatRows.bindViewHolder(row, i);
            if (row instanceof MessageNotificationHolder) {
                boolean shown = ((MessageNotificationHolder) row).mItemLayout.getVisibility() == View.VISIBLE;
                hidden += shown ? 0 : 1;
                // A hidden notice must also take no height. Measuring at a width of 320 with an
                // unspecified height must give 0 for hidden rows and more than 0 for shown ones.
                row.itemView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
                assertEquals(shown, row.itemView.getMeasuredHeight() > 0);
                assertFalse(shown && ((MessageNotificationHolder) row).usernameText.getVisibility() == View.VISIBLE);
            }
        }
        // Exactly two of the notices are hidden.
        assertEquals(2, hidden);
        open.pause().stop().destroy();

        RedPackDetailActivity.start(me.main, packet.getId(), 2);
        RedPackDetailActivity detail = Screens.next();
        Screens.waitFor(() -> detail.packList.size() == 3);
        assertEquals(View.VISIBLE, detail.mLlAmount.getVisibility());
        // Three of three packets are claimed and the total is 10.00; exactly one row carries the
        // best-luck mark.
        assertEquals(detail.getString(R.string.redpack_records_info, 3, 3, "10.00"), detail.tv_redpackInfo.getText().toString());
        assertEquals("Lucky", detail.tv_redpackTitle.getText().toString());
        int best = 0;
        RecyclerView.Adapter rows = detail.adapter;
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(detail.recy_RedPackView, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            best += row.itemView.findViewById(R.id.tv_shouqizuijia).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, best);

        // Any type but 1 is a group packet.
        BigDecimal before = balance(me);
        // Type 3 is neither 1 nor 2, yet the screen still asks for a count and debits exactly the
        // 1 sent.
        SendRedPackActivity other = sendScreen(txCode, 3);
        other.et_moneySR.setText("1");
        other.et_redPackNum.setText("1");
        Screens.waitFor(() -> other.hasPayPass);
        Screens.idle();
        other.mTvSubmit.performClick();
        pay(other, other.dialog);
        assertEquals(before.subtract(BigDecimal.ONE), balance(me));
    }

    @Test
    public void transferMovesMoneyAndShowsInTheChat() throws Exception {
        // Transfer: empty, zero, negative and over-balance amounts are refused before 30.5 moves
        // from me to friend.
        Peer friend = Peer.create();
        Peer me = Peer.signInHere();
        me.befriend(friend);
        fund(me);
        ChatInfo chat = new ChatInfo();
        chat.setType(1);
        chat.setId(friend.imId());
        chat.setChatName("friend");
        TransferCashActivity.start(me.main, chat);
        TransferCashActivity transfer = Screens.next();
        Screens.waitFor(() -> transfer.contact != null);

        transfer.mTransferCashAmountSubmit.performClick();
        assertEquals("请输入金额", Screens.latestToast());
        // "0" and "-3" both get the same wrong-amount toast as each other, distinct from the
        // empty-input toast.
        for (String refused : new String[]{"0", "-3"}) {
            transfer.mTrassferCashAmountInput.setText(refused);
            Screens.idle();
            transfer.mTransferCashAmountSubmit.performClick();
            assertEquals("请输入正确的金额", Screens.latestToast());
        }
        // 150 exceeds the 100 balance; the backend refuses it after the password, and the screen
        // stays open so the amount can be changed.
        transfer.mTrassferCashAmountInput.setText("150");
        Screens.idle();
        transfer.mTransferCashAmountSubmit.performClick();
        ((TextView) transfer.dialog.findViewById(R.id.et_PwdEditText)).setText(PIN);
        Screens.waitFor(() -> "Insufficient balance".equals(Screens.latestToast()));
        assertFalse(transfer.isFinishing());

        transfer.mTrassferCashAmountInput.setText("30.5");
        Screens.idle();
        transfer.mTransferCashAmountSubmit.performClick();
        pay(transfer, transfer.dialog);
        // 100 minus 30.50 leaves 69.50 for me, and the friend goes from 0 to 30.50.
        assertEquals(new BigDecimal("69.50"), balance(me));
        assertEquals(new BigDecimal("30.50"), balance(friend));
        assertEquals(4, lastBill(friend).get("leixing").getAsInt());
        BillingDetailsActivity bills = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        Screens.waitFor(() -> !bills.billList.isEmpty());
        // The sender's first bill title joins a fixed label with the receiver's nickname from the
        // backend's user info.
        assertEquals("Transfer sent · " + friend.info.get("nicheng").getAsString(),
                ((TextView) bills.mRecyclerView.getChildAt(0).findViewById(R.id.item_bill_tv_title)).getText().toString());

        CustomMessageBean bean = customMessages(friend.imId(), null).get(0);
        // The transfer is delivered as a type "6" custom message, which TransferInfoActivity then
        // renders.
        assertEquals("6", bean.getMsgType());
        TransferInfoActivity.start(me.main, bean);
        TransferInfoActivity info = Screens.next();
        assertEquals("¥30.50", info.mTransferInfoTvMoney.getText().toString());
        assertEquals(bean.getContent(), info.mTransferInfoTvMsg.getText().toString());
        assertNotNull(bean.getContent());
        assertTrue(info.mTransferInfoTvTime.getText().toString().startsWith("转账时间：20"));
    }

    @Test
    public void recordsListReceivedAndSentPacketsWithTheirCountAndTotal() throws Exception {
        // Records: eleven received packets fill one page of 10 plus one more page, and the sent
        // tab shows only what me sent.
        Peer friend = Peer.create();
        Peer me = Peer.signInHere();
        me.befriend(friend);
        fund(friend);
        for (int i = 1; i <= 11; i++) {
            // The amounts are "1.1" up to "1.9", then "1.10" and "1.11". That is 9 + 4.5 for the
            // first nine, plus 1.10 and 1.11, totalling 15.71.
            friend.post("/apphongbao/faGeRenHongBao", "jieshouid", me.id(), "money", "1." + i, "name", "p" + i,
                    "zhifumima", PIN);
        }
        for (CustomMessageBean packet : customMessages(friend.imId(), null)) {
            me.post("/apphongbao/lingQuGeRen", "hongbaoid", String.valueOf(packet.getId()), "qunid", me.id());
        }

        RedPacketRecordsActivity records = Robolectric.buildActivity(RedPacketRecordsActivity.class).setup().get();
        // The pale title is drawn on the red bar the layout gives.
        assertEquals(records.getColor(R.color.red_pack_bg), ((ColorDrawable) records.mTitleBar.getBackground()).getColor());
        // The first page holds 10 records while the count shows all 11, so the count comes from
        // the backend total and not from the list.
        Screens.waitFor(() -> records.records.size() == 10);
        assertEquals("11", records.tv_number.getText().toString());
        assertEquals("15.71" + records.getString(R.string.currency_unit), records.tv_money.getText().toString());
        RecyclerView.ViewHolder row = records.adapter.createViewHolder(records.mRecyclerView, 0);
        ((RecyclerView.Adapter) records.adapter).bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.packet_record_content_layout).performClick();
        RedPackDetailActivity detail = Screens.next();
        Screens.waitFor(() -> detail.packList.size() == 1);
        // Row 0 opens "p11", the last one sent, so records are listed newest first.
        assertEquals("p11", detail.tv_redpackTitle.getText().toString());
        records.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> records.records.size() == 11);

        records.findViewById(R.id.packet_records_rb_sent).performClick();
        // me has sent nothing yet, so the sent tab shows a count of 0 and an empty list.
        Screens.waitFor(() -> "0".equals(records.tv_number.getText().toString()));
        Screens.idle();
        assertTrue(Screens.texts(records.mRecyclerView).isEmpty());
        records.findViewById(R.id.packet_records_rb_received).performClick();
        Screens.waitFor(() -> "11".equals(records.tv_number.getText().toString()));
        // me needs its own funds and pay password before it can send the 2.00 that the sent tab
        // then lists alone.
        fund(me);
        me.post("/apphongbao/faGeRenHongBao", "jieshouid", friend.id(), "money", "2", "name", "mine", "zhifumima", PIN);
        records.findViewById(R.id.packet_records_rb_sent).performClick();
        Screens.waitFor(() -> "1".equals(records.tv_number.getText().toString()));
        Screens.idle();
        List<String> rows = Screens.texts(records.mRecyclerView);
        // The sent tab must list the 2.00 packet and none of the 1.11 packets received earlier.
        assertTrue(rows.toString(), rows.contains("2.00") && !rows.contains("1.11"));
    }
}
