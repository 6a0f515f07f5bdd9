/*
 * Shows the user's bill history as a paged list with pull-to-refresh and load-more. The page field
 * holds the next page number to request, and loadBillList sends it to PaymentAPI. The shared
 * billCallback passes each reply to appendBills. appendBills extends billList, advances page from
 * the reply's next value and tells the adapter what changed. A refresh resets page to 1, which
 * also empties the list before the request goes out.
 */
package com.torteren.timchat.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.adapter.BillDetailsAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;

import java.util.ArrayList;
import java.util.List;

public class BillingDetailsActivity extends BaseActivity {
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.bill_list_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.bill_list_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    public final List<BillData> billList = new ArrayList<>();
    public BillDetailsAdapter adapter;
    /**
     * The next page to request, starting at 1. It is set from the reply's next, or back to 1 when
     * next is -1.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_billing_details;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        mTitleBarLayout.setTitle(R.string.bill_details);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());

        mRecyclerView.setHasFixedSize(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadBillList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadBillList();
        });

        // The first load runs from initView. Refresh and load-more use the same path.
        loadBillList();

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadBillList() {
        // Page 1 clears the list and notifies the adapter before the request, so old rows do not
        // stay on screen under the new results.
        if (page == 1) {
            billList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        PaymentAPI.getBillList(page, billCallback);
    }

    /**
     * One callback serves every request. It reads page when the reply arrives, not the page number
     * that was sent.
     */
    public final CallBack<ResultsWrapper<BillData>> billCallback = new SimpleCallBack<ResultsWrapper<BillData>>() {

        @Override
        public void onError(ApiException e) {
            // Replies that arrive while the activity is finishing are dropped without touching the
            // views.
            if (isFinishing()) return;
            // A page-1 failure is reported through finishRefresh and later pages through finishLoadMore,
            // each with false.
            if (page == 1)
                mRefreshLayout.finishRefresh(false);
            else
                mRefreshLayout.finishLoadMore(false);
        }

        @Override
        public void onSuccess(ResultsWrapper<BillData> t) {
            if (isFinishing()) return;
            appendBills(t);
        }
    };

    private synchronized void appendBills(ResultsWrapper<BillData> resultsWrapper) {
        List<BillData> list = resultsWrapper.data;
        // The list size before appending, used as the position where new rows are inserted.
        int originItemSize = billList.size();
        int itemSizeDelta = 0;
        if (page == 1) {
            mRefreshLayout.finishRefresh(true);
        }
        // Both an empty page and next == -1 end in finishLoadMoreWithNoMoreData.
        if (list == null || list.isEmpty()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (resultsWrapper.next == -1) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore(true);
            }
            billList.addAll(list);
            itemSizeDelta = list.size();
        }

        // Example: page 1 returns 20 bills with next 2, so the list holds 20 and page becomes 2.
        // Page 2 then returns 15 bills with next -1, so the list holds 35, no more data is
        // signalled, and page returns to 1.
        page = resultsWrapper.next == -1 ? 1 : resultsWrapper.next;
        if (adapter == null) {
            // The adapter is created on the first reply and wraps billList itself. Later changes
            // to the list only need notifications.
            adapter = new BillDetailsAdapter(this, billList);
            mRecyclerView.setAdapter(adapter);
        } else {
            // When rows already exist, only the new range is announced; for example, 20 old and 15
            // new gives an insert at 20 with a count of 15. An empty page announces a count of 0.
            // Starting from an empty list, a full refresh is used instead.
            if (originItemSize > 0)
                adapter.notifyItemRangeInserted(originItemSize, itemSizeDelta);
            else
                adapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context) {
        // Starts the screen as a plain activity, with no result expected.
        Intent it = new Intent(context, BillingDetailsActivity.class);
        context.startActivity(it);
    }

}
