/*
 * Shows the details of one red packet. initData reads the packet id and a type from the launching
 * intent. initView resets the header, builds the receiver-list adapter once and calls loadDetail,
 * and showRecords renders a successful response. The type picks the header: type 2 can show the
 * received amount, the wallet link, received/total counts and the best-luck badge, while any other
 * type shows only the total and a not-yet-received note. onNewIntent runs the same initData then
 * initView sequence for a new packet.
 */
package com.torteren.timchat.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.mine.MyWalletActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.view.Round15ImageView;
import com.torteren.timchat.view.RoundImageView;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录详情
 */
public class RedPackDetailActivity extends BaseActivity {

    @BindView(R.id.pack_detail_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView recy_RedPackView;

    @BindView(R.id.iv_head) public Round15ImageView iv_head;
    @BindView(R.id.tv_name) public TextView tv_name;

    @BindView(R.id.tv_redpackTitle) public TextView tv_redpackTitle;
    @BindView(R.id.tv_moneyNum) public TextView tv_moneyNum;

    @BindView(R.id.redpack_records_info) public TextView tv_redpackInfo;

    @BindView(R.id.pack_detail_amount) public LinearLayout mLlAmount;
    @BindView(R.id.redpack_records_wallet) public TextView mTvWallet;


    public int type;
    public int packId;
    public List<RedPackData> packList = new ArrayList<>();
    public BaseRVAdapter<?> adapter;

    @Override
    public void initData() {
       // Missing extras fall back to id 0 and type 1, so a launch that bypasses start() requests
       // packet 0 in the non-type-2 layout.
       packId = getIntent().getIntExtra("extra_id", 0);
       type = getIntent().getIntExtra("extra_type_int", 1);
        // Cleared here so that, when onNewIntent reruns initView, the adapter refresh drops the
        // previous packet's receivers instead of showing them under the new header.
        packList.clear();
    }

    @Override
    public void initView() {
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(v -> finish());

        tv_moneyNum.getPaint().setFakeBoldText(true);

        // Both start hidden and showRecords reveals them only for type 2 with a positive amount,
        // so they stay hidden if the request fails.
        mLlAmount.setVisibility(View.GONE);
        mTvWallet.setVisibility(View.GONE);

        // Header goes back to placeholders so stale sender data from an earlier intent is not
        // visible while the new request is in flight.
        iv_head.setImageResource(R.mipmap.image_head);
        tv_name.setText("");
        tv_redpackTitle.setText("");
        tv_redpackInfo.setText("");


        // The adapter is created only on the first call; a later call from onNewIntent only
        // refreshes it after initData has emptied packList.
        if(adapter == null) {
            adapter = new BaseRVAdapter<RedPackData>(this,packList) {
                @Override
                public int getItemLayoutId(int viewType) {
                    return R.layout.item_red_packet_detail;
                }
                @Override
                public void bindItem(BaseViewHolder holder, int position) {
                    RoundImageView ivHead= holder.getView(R.id.iv_headView);
                    TextView tv_name = holder.getTextView(R.id.tv_NameLQ);
                    TextView tv_zuijia = holder.getTextView(R.id.tv_shouqizuijia);
                    TextView tv_time = holder.getTextView(R.id.tv_yearmouth);
                    RedPackData info = getItem(position);
                    Glide.with(ivHead).load(info.getReceiverAvatar()).placeholder(R.mipmap.image_head).into(ivHead);
                    tv_name.getPaint().setFakeBoldText(true);
                    tv_name.setText(info.getReceiverName());

                    // The badge needs both conditions: isMost() equal to 1 and the screen opened
                    // with type 2. For example, isMost 1 with type 1 keeps it hidden.
                    if(info.isMost() == 1 && RedPackDetailActivity.this.type == 2){
                        tv_zuijia.setVisibility(View.VISIBLE);

                    }else {
                        tv_zuijia.setVisibility(View.GONE);
                    }


                    tv_time.setText(info.getReceiveDate());

                    TextView tv_jine = holder.getTextView(R.id.tv_lingquMaonty);
                    tv_jine.getPaint().setFakeBoldText(true);
                    // Each row shows the formatted amount followed by the currency unit string, in
                    // bold.
                    tv_jine.setText(StringUtil.transformAmount(info.getMoney()) + getString(R.string.currency_unit));
                }
            };
            recy_RedPackView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every initView issues a fresh request, which is how a new intent reloads the packet.
        loadDetail();
    }

    /**
     * Shows the loading indicator, requests the details for packId and hides the indicator in both
     * callbacks. A network error gives a generic toast. A reply that is not successful or carries
     * no data toasts the server's msg instead.
     */
    private void loadDetail() {
        showLoading();
        CustomAPI.getPacketDetails(packId, new SimpleCallBack<ResultWrapper<RedPackRecords>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackRecords> result) {
                hideLoading();
                RedPackRecords records = result.data;
                if (result.isSuccess() && records!=null) {
                    showRecords(records);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    private void showRecords(RedPackRecords data) {
        Glide.with(this).load(data.getAvatar()).placeholder(R.mipmap.image_head).into(iv_head);
        // The sender's nickname is inserted into the red_pack_sender format string.
        tv_name.setText(getString(R.string.red_pack_sender,data.getNickname()));
        tv_redpackTitle.setText(data.getTitle());

        if (type == 2) {
            // Only a positive money value shows the amount row and wallet link. At 0 the amount
            // row is hidden and the wallet link keeps the GONE state set in initView.
            if(data.getMoney()>0){
                mLlAmount.setVisibility(View.VISIBLE);
                mTvWallet.setVisibility(View.VISIBLE);
                tv_moneyNum.setText(StringUtil.transformAmount(data.getMoney()));
            }else {
                mLlAmount.setVisibility(View.GONE);
            }

            // Format arguments in order: received count, total count, formatted total money; e.g.
            // 3 of 5 packets received.
            String format = getString(R.string.redpack_records_info,data.getReceivedNum(),data.getNum(),StringUtil.transformAmount(data.getTotalMoney()));
            tv_redpackInfo.setText(format);
        }else{
            String template = getString(R.string.redpack_records_amount,StringUtil.transformAmount(data.getTotalMoney()));
            // When nobody has received yet (receivedNum 0), the not-yet-received text is appended
            // to the total-amount line.
            if(data.getReceivedNum() < 1){
                template += getString(R.string.redpack_records_unreceived);
            }
            tv_redpackInfo.setText(template);
        }
       // Replaces the rows with the response list and redraws all items through the adapter.
       packList.clear();
        packList.addAll(data.getList());
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.redpack_records_wallet})
    public void onClick(View v) {
        if (v.getId() == R.id.redpack_records_wallet) {
            MyWalletActivity.start(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, or initData would read the extras of the original
        // launch.
        setIntent(intent);
        initData();
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_pack_detail;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    /**
     * Opens this screen for packet id with the given type, under the same extra keys that initData
     * reads.
     */
    public static void start(Context from, int id, int type) {
        Intent intent = new Intent(from, RedPackDetailActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_type_int", type);
        from.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the no-animation switch is applied
        // only when the caller is one.
        if (from instanceof Activity) {
            ((Activity) from).overridePendingTransition(0, 0);
        }
    }
}
