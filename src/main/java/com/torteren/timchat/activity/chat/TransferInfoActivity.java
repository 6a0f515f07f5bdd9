/*
 * Shows the details of one transfer message. start passes a CustomMessageBean as an extra,
 * initData reads it under the same key, and initView fills the title bar, amount, message text and
 * formatted time from it, or closes the screen if it is missing.
 */
package com.torteren.timchat.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import app.util2.CountdownUtil;

public class TransferInfoActivity extends BaseActivity {

    @BindView(R.id.transfer_info_title_bar)
    public TitleBarLayout mTransferInfoTitleBar;
    @BindView(R.id.transfer_info_tv_msg)
    public TextView mTransferInfoTvMsg;
    @BindView(R.id.transfer_info_tv_money)
    public TextView mTransferInfoTvMoney;
    @BindView(R.id.transfer_info_tv_time)
    public TextView mTransferInfoTvTime;
    public CustomMessageBean customMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_info;
    }

    @Override
    public void initData() {
        customMessage = (CustomMessageBean) getIntent().getSerializableExtra("extra_custom_message");
    }

    @Override
    public void initView() {
        if (customMessage == null){
            finish();
            return;
        }
        mTransferInfoTitleBar.setTitle(R.string.transfer_to_friend);
        mTransferInfoTitleBar.setOnLeftClickListener(view -> finish());
        // The amount goes through transformMoney, the formatter the transfer dialog also uses, so
        // both screens show it the same way.
        mTransferInfoTvMoney.setText(StringUtil.transformMoney(customMessage.getMoney()));
        mTransferInfoTvMsg.setText(customMessage.getContent());
        // A fixed label is put in front of the date string that CountdownUtil builds from the
        // message's timestamp.
        String time = "转账时间：" + CountdownUtil.formatDateTime(customMessage.getDateTime());
        mTransferInfoTvTime.setText(time);
    }

    /**
     * The key written here must match the one initData reads, or the screen closes at once.
     */
    public static void start(Context context,CustomMessageBean message){
        Intent it = new Intent(context,TransferInfoActivity.class);
        it.putExtra("extra_custom_message",message);
        context.startActivity(it);
    }
}
