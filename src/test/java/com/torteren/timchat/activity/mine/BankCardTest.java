/*
 * Exercises the bank card screens under Robolectric against a WalletSession backend.
 * MyBankCardActivity lists cards; with extra_flag set it works as a picker that returns the chosen
 * CardInfo under extra_data, and extra_id preselects a card by id, with -1 for none. Binding goes
 * from a form to ModifyPayPassActivity, where the SMS code sent to the card's phone is entered.
 * WalletSession.returnResult then hands each screen's result back to its caller.
 * BindingBankCardActivity is a second form with list dialogs for bank and branch address; it
 * reopens showing a bound card that can be deleted.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards: the list, binding with the SMS code sent to the card's phone, viewing and deleting
 * one, picking one in select mode, and the binding form with the bank and address pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Opens the card list with nothing preselected (extra_id -1). It then waits until no dialog is
     * on screen, which is taken as the sign that the first load is done.
     */
    private static MyBankCardActivity cards(boolean selectMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class)
                .putExtra("extra_flag", selectMode).putExtra("extra_id", -1);
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        Screens.waitFor(() -> !Screens.dialogShown());
        return cards;
    }

    /** Picks the item at position in the list dialog on screen. */
    private static void pick(int position) {
        // Picking before the dialog shows would reach the previously shown dialog, so this waits
        // first. Idle then lets the click's handler run before the caller reads the outcome.
        Screens.waitFor(Screens::dialogShown);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, position, position);
        Screens.idle();
    }

    @Test
    public void bindingACardNeedsEachFieldAndTheCodeSentToItsPhone() throws Exception {
        WalletSession s = new WalletSession();
        MyBankCardActivity cards = cards(false);
        // A fresh session has no cards, so the list starts empty.
        assertEquals(0, cards.adapter.getItemCount());
        cards.mAddMore.performClick();
        BindCardActivity bind = Screens.next();

        // These arrays line up by index: field i, the message shown while it is empty, and the
        // value then typed into it.
        EditText[] fields = {bind.mEtName, bind.mEtIdNumber, bind.mEtCardnum, bind.mEtPhone};
        int[] messages = {R.string.input_hint_real_name, R.string.input_hint_id_number, R.string.input_hint_bank_card,
                R.string.input_msg_mobile_number};
        String[] values = {"Han Meimei", WalletSession.ID_NUMBER, "6217 0000 1111 2222", s.cardPhone};
        // Each pass submits with fields 0 to i-1 filled and expects the message for field i, which
        // shows the form checks the fields in this order. After the last pass all four are set.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(bind.getString(messages[i]), WalletSession.tap(bind, R.id.bind_card_submit));
            fields[i].setText(values[i]);
        }
        // The number was typed with spaces, yet its first twelve characters read back as
        // 621700001111, so the field does not keep the spaces as typed.
        assertEquals("621700001111", bind.mEtCardnum.getText().toString().substring(0, 12));
        bind.mSubmit.performClick();

        ModifyPayPassActivity code = Screens.next();
        // The code is sent asynchronously after the bind request, so the test waits until the
        // session holds an SMS for that phone.
        Screens.waitFor(() -> s.sms(s.cardPhone) != null);
        code.mEtNumber.setText(s.sms(s.cardPhone));
        code.findViewById(R.id.pay_the_password_btn).performClick();
        Screens.waitFor(code::isFinishing);
        // Hands the code screen's result to the bind form, which then closes. Its own result is
        // passed on next so that the list reloads.
        WalletSession.returnResult(code, bind);
        assertTrue(bind.isFinishing());
        WalletSession.returnResult(bind, cards);
        Screens.waitFor(() -> cards.adapter.getItemCount() == 1);
        // Measure and layout give the RecyclerView laid-out children; without them there are no
        // row views to read texts from.
        cards.mRecyclerView.measure(0, 0);
        cards.mRecyclerView.layout(0, 0, 1000, 2000);
        // The row shows the tail 2222 of the typed number and the bank name for that number.
        assertTrue(Screens.texts(cards.mRecyclerView).contains("2222"));
        assertTrue(Screens.texts(cards.mRecyclerView).contains("China Construction Bank"));
    }

    @Test
    public void aCardIsShownLockedAndCanBeDeleted() throws Exception {
        WalletSession s = new WalletSession();
        // bindCard puts one card on the account through the backend before the list opens.
        s.bindCard();
        MyBankCardActivity cards = cards(false);
        Screens.waitFor(() -> cards.mRecyclerView.getChildCount() == 1);
        cards.mRecyclerView.getChildAt(0).performClick();
        BindCardActivity card = Screens.next();
        // An existing card loads asynchronously; the number field turning disabled marks the load
        // as done.
        Screens.waitFor(() -> !card.mEtCardnum.isEnabled());
        assertEquals(WalletSession.CARD, card.mEtCardnum.getText().toString());
        assertEquals("LiLei", card.mEtName.getText().toString());
        // For a bound card the submit button becomes the delete action, so the next click deletes
        // the card.
        assertEquals(card.getString(R.string.delete_bank_card), card.mSubmit.getText().toString());

        card.mSubmit.performClick();
        Screens.waitFor(card::isFinishing);
        WalletSession.returnResult(card, cards);
        Screens.waitFor(() -> cards.adapter.getItemCount() == 0);
    }

    @Test
    public void selectModeReturnsTheCardPicked() throws Exception {
        WalletSession s = new WalletSession();
        String id = s.bindCard();
        MyBankCardActivity cards = cards(true);
        Screens.waitFor(() -> cards.mRecyclerView.getChildCount() == 1);
        // In select mode the add button becomes a confirm button, and pressing it with no card
        // chosen is refused.
        assertEquals(cards.getString(R.string.sure), cards.mAddMore.getText().toString());
        assertEquals(cards.getString(R.string.msg_hint_select_card), WalletSession.tap(cards, R.id.my_card_add_more));

        cards.mRecyclerView.getChildAt(0).performClick();
        WalletSession.tap(cards, R.id.my_card_add_more);
        assertTrue(cards.isFinishing());
        CardInfo picked = shadowOf(cards).getResultIntent().getParcelableExtra("extra_data");
        // The returned CardInfo carries the id that bindCard returned as a string (parsed here)
        // and the card's last four digits.
        assertEquals(Integer.parseInt(id), picked.getId());
        assertEquals("2233", picked.getTailNumber());

        // Reopening with the picked id preselects that card, so confirm succeeds without a tap on
        // a row.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class)
                .putExtra("extra_flag", true).putExtra("extra_id", picked.getId());
        MyBankCardActivity preselected = Robolectric.buildActivity(MyBankCardActivity.class, again).setup().get();
        Screens.waitFor(() -> preselected.mRecyclerView.getChildCount() == 1);
        WalletSession.tap(preselected, R.id.my_card_add_more);
        assertTrue(preselected.isFinishing());

        String last = null;
        // Binds five more cards straight through the API, each number being CARD with the loop
        // index appended. Each is confirmed with the latest SMS code, and last ends as the newest
        // card's id.
        for (int i = 0; i < 5; i++) {
            last = s.api("/appyinhangka/bangDingYinHang", "yinhangkahao", WalletSession.CARD + i, "shenfenzhenghao",
                    WalletSession.ID_NUMBER, "phone", s.cardPhone, "xingming", "LiLei").get("yinhangkaid").getAsString();
            s.api("/appyinhangka/queRenBangDing", "yinhangkaid", last, "yzmcode", s.sms(s.cardPhone));
        }
        // Preselects the newest card, which is one of six rows and so may lie outside the laid-out
        // part of the list.
        again.putExtra("extra_id", Integer.parseInt(last));
        MyBankCardActivity offScreen = Robolectric.buildActivity(MyBankCardActivity.class, again).setup().get();
        Screens.waitFor(() -> offScreen.mRecyclerView.getChildCount() > 0);
        // The first row belongs to the first card bound, and tapping it replaces the preselection.
        // Scrolling to position 5 then brings the preselected row into view, and the result must
        // still be the tapped card.
        offScreen.mRecyclerView.getChildAt(0).performClick();
        offScreen.mRecyclerView.scrollToPosition(5);
        WalletSession.tap(offScreen, R.id.my_card_add_more);
        picked = shadowOf(offScreen).getResultIntent().getParcelableExtra("extra_data");
        assertEquals(Integer.parseInt(id), picked.getId());
    }

    @Test
    public void bindingFormPicksBankAndBranchAddressThenShowsAndDeletesTheCard() throws Exception {
        WalletSession s = new WalletSession();
        // Opened with no card bound, so the form is empty and editable once its loading dialog has
        // gone.
        BindingBankCardActivity form = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        Screens.waitFor(() -> !Screens.dialogShown());
        form.mEtHolder.setText("LiLei");
        form.mEtIdNumber.setText(WalletSession.ID_NUMBER);
        form.mEtCardNumber.setText("6013000011112222");
        form.mEtPhone.setText(s.cardPhone);
        // With every typed field filled, the first refusal is for the bank, which has not been
        // chosen yet.
        assertEquals(form.getString(R.string.input_hint_own_branch), WalletSession.tap(form, R.id.binding_bank_card_submit));

        form.findViewById(R.id.ll_card_binding_bank_card).performClick();
        // Chooses position 3 in the bank list dialog.
        pick(3);
        assertEquals("Bank of China", form.mTvOwnBranch.getText().toString());
        assertEquals(form.getString(R.string.input_hint_branch_address), WalletSession.tap(form, R.id.binding_bank_card_submit));

        form.findViewById(R.id.binding_own_branch_address).performClick();
        // The branch address is picked through two list dialogs in turn; the two chosen names are
        // joined with a space in the address field.
        pick(2);
        pick(1);
        assertEquals("Guangdong Shenzhen", form.mTvBranchAddress.getText().toString());
        form.mBtnSubmit.performClick();
        ModifyPayPassActivity code = Screens.next();
        code.mEtNumber.setText(s.sms(s.cardPhone));
        code.findViewById(R.id.pay_the_password_btn).performClick();
        Screens.waitFor(code::isFinishing);
        WalletSession.returnResult(code, form);
        assertTrue(form.isFinishing());
        // The form finishes with RESULT_OK, and a freshly opened list then shows the new card.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        MyBankCardActivity cards = cards(false);
        Screens.waitFor(() -> cards.adapter.getItemCount() == 1);

        // Reopening the form with a card bound loads that card: the number is locked, the address
        // is shown and the delete button is visible.
        BindingBankCardActivity bound = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        Screens.waitFor(() -> bound.cardInfo != null);
        assertFalse(bound.mEtCardNumber.isEnabled());
        assertEquals("Guangdong Shenzhen", bound.mTvBranchAddress.getText().toString());
        assertEquals(View.VISIBLE, bound.mBtnDelete.getVisibility());
        bound.mBtnDelete.performClick();
        // Delete asks for confirmation in a dialog, and its positive button carries out the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.receive_pack_positive).performClick();
        Screens.waitFor(() -> bound.cardInfo == null);
        assertTrue(bound.mEtCardNumber.isEnabled());
        // After deletion the backend still returns a yinhangka object, with an empty yinhangkahao,
        // rather than no object.
        JsonObject card = s.api("/appyinhangka/get").getAsJsonObject("yinhangka");
        assertEquals("", card.get("yinhangkahao").getAsString());
    }
}
