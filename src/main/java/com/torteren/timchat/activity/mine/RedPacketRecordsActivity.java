/*
 * Shows the signed-in user's red packet history, with a tab that switches between received and
 * sent, and pages through the results from the server. initView sets up the header, the tab
 * listener, the load-more listener and the adapter, then calls refresh. refresh resets to page 1
 * and reads the tab, and loadRecords requests that page. The callback updates the totals, replaces
 * or extends records, stores the server's next page and asks updateLayout to choose between the
 * list and the empty view. The fields records, page and showReceived are shared by these steps and
 * by the row binder fillRecordItem.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.RedPackDetailActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.view.Round15ImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.util.ContextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordsActivity extends BaseActivity {

    @BindView(R.id.packet_records_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.packet_records_tab_group)
    public RadioGroup mTabGroup;
    @BindView(R.id.packet_records_avatar)
    public Round15ImageView iv_head;
    @BindView(R.id.packet_records_tv_nickname)
    public TextView tv_nicheng;
    @BindView(R.id.packet_records_tv_money)
    public TextView tv_money;
    @BindView(R.id.packet_records_tv_number)
    public TextView tv_number;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.packet_records_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.packet_records_refresh_header)
    public ClassicsHeader mRefreshHeader;
    @BindView(R.id.packet_records_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * The same list object is handed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged; replacing it with a new list would leave the adapter on the old
     * one.
     */
    public List<RedPackData> records = new ArrayList<>();
    /**
     * Page to request next, where 1 means a fresh load that shows the loading spinner and clears
     * the list. After each successful response it takes the server's next value, which is -1 once
     * there are no more pages.
     */
    public int page = 1;
    /**
     * The current tab, true for received. It picks the type code sent to the server (1 received, 2
     * sent) and which date each row displays.
     */
    public boolean showReceived = true;
    public BaseRVAdapter<?> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_records;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.red_pack_records);
        mTitleBar.getMiddleTitle().setTextColor(ContextUtilsKt.getColorValue(R.color.red_pack_text));
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(v -> finish());

        tv_nicheng.getPaint().setFakeBoldText(true);
        tv_money.getPaint().setFakeBoldText(true); //加粗显示金钱
        tv_number.getPaint().setFakeBoldText(true);
        tv_nicheng.setText(AccountManager.instance().getUsername());

        Glide.with(this)
                .load(AccountManager.instance().getAvatarUrl())
                .placeholder(R.mipmap.image_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_head);

        // Load-more requests whatever page currently holds, and the results are appended to
        // records.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadRecords());

        // Any tab change restarts from page 1 with the newly checked tab.
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> refresh());

        adapter = new BaseRVAdapter<RedPackData>(this, records) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                RedPackData data = records.get(position);
                fillRecordItem(holder, data);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_red_packet_record;
            }
        };
        mRecyclerView.setAdapter(adapter);

        // The first load runs only after the adapter is set, because the callback calls
        // adapter.notifyDataSetChanged and updateLayout reads adapter.getItemCount.
        refresh();
    }

    private void refresh() {
        page = 1;
        // Any checked id other than the received button, including none checked, counts as the
        // sent tab.
        showReceived = mTabGroup.getCheckedRadioButtonId() == R.id.packet_records_rb_received;
        mEmptyLayout.setVisibility(View.GONE);
        loadRecords();
    }

    private void loadRecords() {
        // Only a first-page load shows the full loading indicator; later pages use the refresh
        // layout's footer, which the callbacks finish.
        if (page == 1) {
            showLoading();
        }

        // 获取红包收发记录
        CustomAPI.getPacketRecords(showReceived ? 1 : 2, page, new SimpleCallBack<ResultsWrapper<RedPackData>>() {
            @Override
            public void onError(ApiException e) {
                // On error, whichever indicator this request started is closed, the current
                // records are kept and no message is shown.
                if (page == 1) {
                    hideLoading();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<RedPackData> t) {
                if (t.isSuccess()) {
                    // The totals are rewritten on every successful page, not only on the first
                    // one.
                    String number = t.getCustomInfo("shuliang");
                    String money = t.getCustomInfo("money");
                    tv_number.setText(number);
                    tv_money.setText(StringUtil.transformAmount(money) + getString(R.string.currency_unit));

                    List<RedPackData> records = t.data;
                    // The old rows are cleared only when the first page arrives, so the previous
                    // list stays visible until then.
                    if (page == 1) {
                        RedPacketRecordsActivity.this.records.clear();
                        hideLoading();
                    }
                    // A next of -1 stops further load-more; any other value ends the footer as a
                    // success.
                    if (t.next == -1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                    }
                    // Example: a page 1 response with next 2 sets page to 2, so the next load-more
                    // asks for page 2.
                    page = t.next;
                    RedPacketRecordsActivity.this.records.addAll(records);
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        hideLoading();
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    ToastUtil.toastLongMessage(t.msg);
                }
                // This runs for both success and server-side failure, so the empty view always
                // matches the list size.
                updateLayout();
            }
        });
    }

    private void updateLayout() {
        if (adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            // The empty layout is offset by the refresh header's height.
            mEmptyLayout.setVisible(true, true, mRefreshHeader.getHeight());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Binds one row. The date is chosen from showReceived at bind time: the receive date on the
     * received tab and the creation date on the sent tab.
     */
    private void fillRecordItem(BaseViewHolder holder, RedPackData data) {
        TextView tv_NameLQ = holder.getTextView(R.id.tv_NameLQ);
        tv_NameLQ.getPaint().setFakeBoldText(true);
        tv_NameLQ.setText(data.getUserName());
        TextView tv_yearmouth = holder.getTextView(R.id.tv_yearmouth);
        tv_yearmouth.setText(showReceived ? data.getReceiveDate() : data.getCreateDate());

        TextView tv_lingquMaonty = holder.getTextView(R.id.tv_lingquMaonty);
        tv_lingquMaonty.getPaint().setFakeBoldText(true);
        tv_lingquMaonty.setText(StringUtil.transformAmount(data.getMoney()));

        // Tapping the row opens the packet's detail screen using its id and type.
        holder.getView(R.id.packet_record_content_layout).setOnClickListener(v -> RedPackDetailActivity.start(this, data.getRedPackId(), data.getType()));
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketRecordsActivity.class);
        context.startActivity(intent);
    }

}
