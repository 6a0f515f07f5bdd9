/*
 * Each test sets up money through a WalletSession and then drives the wallet screens. A recharge
 * goes through tier, card, SMS code, and a gateway payment marked on the backend. A withdrawal
 * goes through amount, card, and pay password in a dialog. Both tests end by checking the balance
 * and the last bill. pickCard is the shared step for the card list screen that the recharge and
 * withdrawal screens open.
 */
package com.torteren.timchat.activity.mine;

import com.google.gson.JsonObject;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recharge (tiers, card, order, SMS code, the payment gateway stand-in) and withdrawal (amount,
 * card, pay password), each with the balance and the bills after it.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawalTest {

    /** Picks the only card in the card screen the activity opened, and hands it back. */
    private static void pickCard(android.app.Activity from) throws Exception {
        // This expects exactly one bound card. It waits for the list to show one row, taps it and
        // then my_card_add_more. It then gives the card screen's result to the caller through
        // WalletSession.returnResult.
        MyBankCardActivity cards = Screens.next();
        Screens.waitFor(() -> cards.mRecyclerView.getChildCount() == 1);
        cards.mRecyclerView.getChildAt(0).performClick();
        WalletSession.tap(cards, R.id.my_card_add_more);
        WalletSession.returnResult(cards, from);
    }

    @Test
    public void rechargeIsCreditedOnlyOnceTheGatewayHasBeenPaid() throws Exception {
        WalletSession s = new WalletSession();
        s.bindCard();
        ActivityController<WalletRechargeActivity> controller = Robolectric.buildActivity(WalletRechargeActivity.class).setup();
        WalletRechargeActivity recharge = controller.get();
        // There are six recharge tiers once the adapter is set.
        Screens.waitFor(() -> recharge.adapter != null && recharge.mRecyclerView.getChildCount() == 6);
        Screens.waitFor(() -> "Top-ups arrive in your wallet right after payment.".equals(recharge.tvInstruction.getText().toString()));
        Screens.waitFor(() -> "¥0.00".equals(recharge.mTvMoney.getText().toString()));
        // The tier is checked before the card, so with neither chosen the toast asks for a tier.
        assertEquals(recharge.getString(R.string.msg_hint_select_order), WalletSession.tap(recharge, R.id.wallet_recharge_btn));
        recharge.mRecyclerView.getChildAt(1).findViewById(R.id.item_recharge_tv).performClick();
        // The second tile holds the tier with id 2. The second test recharges that tier, and it
        // credits 100.
        assertEquals(2, recharge.selectedParam.getId());
        assertEquals(recharge.getString(R.string.msg_hint_select_card), WalletSession.tap(recharge, R.id.wallet_recharge_btn));
        WalletSession.tap(recharge, R.id.recharge_ll_select_card);
        pickCard(recharge);
        // The chosen card shows as its tail digits after the tail_number label.
        assertEquals(recharge.getString(R.string.tail_number) + " 2233", recharge.mTvCardTail.getText().toString());

        WalletSession.tap(recharge, R.id.wallet_recharge_btn);
        // Paying opens the six-digit screen, which here takes the SMS code sent to the card's
        // phone.
        ModifyPayPassActivity code = Screens.next();
        code.mEtNumber.setText(s.sms(s.cardPhone));
        code.findViewById(R.id.pay_the_password_btn).performClick();
        Screens.waitFor(code::isFinishing);
        assertEquals("Recharge submitted, waiting for the bank's payment", Screens.latestToast());
        WalletSession.returnResult(code, recharge);
        // Handing the code screen's result back clears both the chosen tier and the chosen card.
        assertNull(recharge.selectedParam);
        assertNull(recharge.selectedCard);
        // Nothing is credited until the gateway side is paid.
        assertEquals(0, s.balance(), 0);

        // The order is marked paid by the code screen's cardId. A second mark returns false, so
        // the 100 is credited once.
        assertTrue(Backend.get().markOrderPaid(code.cardId));
        assertFalse(Backend.get().markOrderPaid(code.cardId));
        assertEquals(100, s.balance(), 0);
        JsonObject bill = s.lastBill();
        assertEquals(1, bill.get("leixing").getAsInt());
        assertEquals("100.00", bill.get("money").getAsString());
        // The screen shows the new balance only after a pause and resume makes it fetch again.
        controller.pause().resume();
        Screens.waitFor(() -> "¥100.00".equals(recharge.mTvMoney.getText().toString()));
    }

    @Test
    public void withdrawalNeedsThePayPasswordAndTakesItFromTheBalance() throws Exception {
        WalletSession s = new WalletSession();
        String card = s.bindCard();
        s.setPayPassword("246810");
        // Tier 2 credits 100.00, which the wallet shows next.
        s.recharge(card, 2);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Screens.waitFor(() -> "100.00".equals(wallet.tvWalletMoney.getText().toString()));
        WalletSession.tap(wallet, R.id.ll_withdrawal);
        WithdrawalActivity withdraw = Screens.next();
        assertEquals("100.00", withdraw.mTvMoney.getText().toString());
        Screens.waitFor(() -> withdraw.tvInstruction.getText().toString().startsWith("Withdrawals reach"));

        Locale locale = Locale.getDefault();
        // Under a German locale, a plain String.format would write "100,00". The tap on "all" must
        // still fill in "100.00". The default locale is changed only around the tap and restored
        // at once, so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        WalletSession.tap(withdraw, R.id.tv_all_withdrawal);
        Locale.setDefault(locale);
        assertEquals("100.00", withdraw.etWithdrawalEnter.getText().toString());
        // One cent more than the 100.00 balance is rejected before any card check.
        withdraw.etWithdrawalEnter.setText("100.01");
        assertEquals(withdraw.getString(R.string.msg_incorrect_money_amount), WalletSession.tap(withdraw, R.id.withdrawal_btn));
        withdraw.etWithdrawalEnter.setText("30");
        // 30 is a valid amount, so the next missing thing, the card, is reported.
        assertEquals(withdraw.getString(R.string.msg_hint_select_card), WalletSession.tap(withdraw, R.id.withdrawal_btn));
        WalletSession.tap(withdraw, R.id.withdrawal_ll_select_card);
        pickCard(withdraw);

        WalletSession.tap(withdraw, R.id.withdrawal_btn);
        assertTrue(Screens.dialogShown());
        // Six digits in the dialog submit on their own. A wrong password closes the dialog,
        // toasts, and leaves the balance at 100.
        withdraw.pwdEditText.setText("111111");
        assertFalse(withdraw.payPassDialog.isShowing());
        Screens.waitFor(() -> "Wrong pay password".equals(Screens.latestToast()));
        assertEquals(100, s.balance(), 0);

        WalletSession.tap(withdraw, R.id.withdrawal_btn);
        withdraw.pwdEditText.setText("246810");
        // The right password withdraws 30, so 100.00 − 30 = 70.00 shows, and the amount field
        // clears.
        Screens.waitFor(() -> "70.00".equals(withdraw.mTvMoney.getText().toString()));
        assertEquals("", withdraw.etWithdrawalEnter.getText().toString());
        JsonObject bill = s.lastBill();
        assertEquals(2, bill.get("leixing").getAsInt());
        assertEquals(2, bill.get("zhengfustate").getAsInt());
        // The bill records the withdrawal as 30.00 with leixing 2 and zhengfustate 2.
        assertEquals("30.00", bill.get("money").getAsString());
    }
}
