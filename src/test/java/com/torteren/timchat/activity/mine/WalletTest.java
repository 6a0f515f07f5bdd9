/*
 * Fills a WalletSession with a bound card and money, then checks the wallet and payment hubs show
 * the balance and open the right screens. Then it checks the bills list: first page, load more,
 * and pull to refresh. The open helper taps an entry and returns whatever screen that tap started.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and payment hubs (balance and entries) and the bills, against the replacement
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The result is cast to whatever T the caller assigns. A wrong screen fails with
     * ClassCastException at the assignment, or with false from an instanceof check.
     */
    private static <T extends Activity> T open(Activity from, int entry) throws Exception {
        from.findViewById(entry).performClick();
        return Screens.next();
    }

    @Test
    public void walletShowsTheBalanceAndOpensItsEntries() throws Exception {
        WalletSession s = new WalletSession();
        // Tier 2 credits 100.00, which both hubs then show.
        s.recharge(s.bindCard(), 2);

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Screens.waitFor(() -> "100.00".equals(wallet.tvWalletMoney.getText().toString()));
        assertTrue(open(wallet, R.id.my_wallet_check_details) instanceof BillingDetailsActivity);
        assertTrue(open(wallet, R.id.ll_wallet_recharge) instanceof WalletRechargeActivity);
        assertTrue(open(wallet, R.id.ll_withdrawal) instanceof WithdrawalActivity);
        RedPacketRecordsActivity packets = open(wallet, R.id.ll_red_packet);
        // A new account has no red packets, so the count is 0 and the total is 0.00.
        Screens.waitFor(() -> "0".equals(packets.tv_number.getText().toString()));
        assertEquals("0.00" + packets.getString(R.string.currency_unit), packets.tv_money.getText().toString());
        MyBankCardActivity cards = open(wallet, R.id.ll_bind_card);
        Screens.waitFor(() -> cards.adapter.getItemCount() == 1);

        // The payment hub is built on its own. It already shows the balance after setup, with no
        // wait.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("¥100.00", payment.mTvWalletBalance.getText().toString());
        assertTrue(open(payment, R.id.payment_tv_wallet) instanceof MyWalletActivity);
        assertTrue(open(payment, R.id.payment_tv_bink_card) instanceof BindCardActivity);
        assertTrue(open(payment, R.id.payment_tv_packet_records) instanceof RedPacketRecordsActivity);
    }

    @Test
    public void billsPageToTheLastAndRefreshShowsNewOnes() throws Exception {
        WalletSession s = new WalletSession();
        String card = s.bindCard();
        s.setPayPassword("246810");
        s.recharge(card, 2);
        // Ten withdrawals of 1.50 plus the recharge make 11 bills. That is one more than a page
        // holds, so the recharge falls to the second page.
        for (int i = 0; i < 10; i++) {
            s.api("/apptixian/shenQing", "yinhangkaid", card, "money", "1.5", "zhifumima", "246810");
        }

        BillingDetailsActivity bills = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        Screens.waitFor(() -> bills.billList.size() == 10);
        TextView firstMoney = bills.mRecyclerView.getChildAt(0).findViewById(R.id.item_bill_tv_money);
        // Bills list newest first, and a withdrawal shows with a minus sign.
        assertEquals("-1.50", firstMoney.getText().toString());
        bills.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> bills.billList.size() == 11);
        // Loading more brings the oldest bill, the 100.00 recharge, and moves page to 1.
        assertEquals("100.00", bills.billList.get(10).money);
        assertEquals(1, bills.page);

        // Tier 1 adds 50.00. It becomes the newest bill once the list refreshes.
        s.recharge(card, 1);
        // autoRefresh returns false while the layout is still finishing the load more, so the test
        // waits for it to settle first.
        Screens.waitFor(() -> bills.mRefreshLayout.getState() == RefreshState.None);
        assertTrue(bills.mRefreshLayout.autoRefresh());
        // A refresh empties the list before refilling it. Tasks run one at a time until the list
        // is seen empty, so the refill that follows is the refreshed first page.
        while (!bills.billList.isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        bills.mRecyclerView.scrollBy(0, 300);
        // The refreshed first page holds 10 bills, led by the new 50.00 recharge.
        Screens.waitFor(() -> bills.billList.size() == 10 && "50.00".equals(bills.billList.get(0).money));
    }
}
