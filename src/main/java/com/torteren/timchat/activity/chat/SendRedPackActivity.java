/*
 * Lets the user write a red packet and pay for it, sent to one contact (type 1) or to a group (any
 * other type). initData reads the target code and type and loads the target. initView ties the
 * amount and count fields to the submit button's enabled state, and onResume refreshes whether a
 * payment password exists. Submit runs preparePacket, which checks target, password and input
 * before showing a password dialog; a complete password leads to buildPacketInfo and sendPacket.
 * contact, groupInfo and hasPayPass are filled by asynchronous callbacks and read at submit time.
 */
package com.torteren.timchat.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.mine.PersonForgetPasswordActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;
import app.util.ContextUtilsKt;
import app.ui.widget.dialog.ReceivePackDialog;
import kit.concurrent.executor.TaskExecutor;

public class SendRedPackActivity extends BaseActivity {

    @BindView(R.id.send_packet_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.send_packet_tv_submit)
    public TextView mTvSubmit;

    @BindView(R.id.tv_moneyNum) public TextView tv_moneyNum;

    @BindView(R.id.et_titleText) public EditText et_titleText;
    @BindView(R.id.et_moneySR) public EditText et_moneySR;
    @BindView(R.id.ll_redPackNum) public LinearLayout ll_redPackNum;

    @BindView(R.id.et_redPackNum) public EditText et_redPackNum;


    /**
     * txCode is the user or group identifier given to start(); type 1 selects a contact and any
     * other value a group.
     */
    public String txCode;
    public int type;
    /**
     * Stays false until checkPayPass succeeds, so a submit before that sends the user to the
     * password screen.
     */
    public boolean hasPayPass;
    /**
     * Only the one matching type gets filled, and it stays null until its load finishes.
     */
    public ContactItemBean contact;
    public GroupInfo groupInfo;

    public ReceivePackDialog dialog;

    public static void start(Context from, String txCode, int type) {
        Intent intent = new Intent(from, SendRedPackActivity.class);
        intent.putExtra("extra_tx_code", txCode);
        intent.putExtra("extra_type_int", type);
        from.startActivity(intent);
    }

    @Override
    public void initData() {
        txCode = getIntent().getStringExtra("extra_tx_code");
        type = getIntent().getIntExtra("extra_type_int", 1);
        // Loading starts here so the target is usually ready by submit time; preparePacket retries
        // if it is not.
        loadTarget();
    }

    private void loadTarget() {
        if (type == 1) {
            showLoading();
            UserAPI.getUserProfile(txCode, new V2TIMValueCallback<V2TIMUserFullInfo>() {
                @Override
                public void onSuccess(V2TIMUserFullInfo timUserFullInfo) {
                    hideLoading();
                    // The SDK profile is converted into a ContactItemBean, whose local id later
                    // identifies the receiver.
                    contact = LocalizeHelper.convertTIMUser(timUserFullInfo);
                }
                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        } else {
            // The group cached by GroupRepository is used when present; only a cache miss goes to
            // the network.
            groupInfo = GroupRepository.instance().getGroupInfo(txCode);
            if (groupInfo == null) {
                new GroupInfo().setId(txCode);
                showLoading();
                GroupRepository.instance().loadGroupBaseInfo(txCode, new V2TIMValueCallback<GroupInfo>() {

                    @Override
                    public void onSuccess(GroupInfo data) {
                        hideLoading();
                        groupInfo = data;
                    }

                    @Override
                    public void onError(int code, String desc) {
                        hideLoading();
                        ToastUtil.toastShortMessage(R.string.msg_network_error);
                    }
                });
            }

        }
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.send_red_pack);
        mTitleBar.getMiddleTitle().setTextColor(ContextUtilsKt.getColorValue(R.color.red_pack_text));
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(v -> finish());

        // Type 1 hides the count row and type 2 shows it.
        if (type == 1) {
            ll_redPackNum.setVisibility(View.GONE);
        } else if (type == 2) {
            ll_redPackNum.setVisibility(View.VISIBLE);
        }

        // Arguments are sign=false, decimal=true: digits and a decimal point are accepted, a minus
        // sign is not.
        et_moneySR.setKeyListener(new DigitsKeyListener(false, true));

        et_moneySR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field previews as 0.00, so the total label is never blank.
                String content  = s.toString().length() == 0 ? "0.00" : s.toString();
                tv_moneyNum.setText(StringUtil.transformMoney(content));
                // Every amount edit re-evaluates the submit button, without toasts.
                updateSubmitState();
            }
        });

        et_redPackNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // Sets the initial button state; with both fields empty it starts disabled.
        updateSubmitState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the password setup screen picks up a newly
        // set password.
        checkPayPass();
    }

    private void checkPayPass() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // Only a data value equal to the string "1" counts as set; on error hasPayPass
                // keeps whatever value it had.
                hasPayPass = "1".equals(result.data);
            }
        });
    }

    @OnClick({R.id.send_packet_tv_submit})
    public void preparePacket() {
        // && binds before ||, so this reads: a group packet without group info, or a contact
        // packet without a contact. The target load is retried and the user has to tap again.
        if (type != 1 && groupInfo == null || type == 1 && contact == null) {
            loadTarget();
            return;
        }
        if(!hasPayPass){
            ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
            PersonForgetPasswordActivity.start(this,2,0);
            return;
        }

        // Same check as the button state, but this time the reason is toasted.
        boolean isPass = checkInput(true);
        if(!isPass){
            return;
        }
        // The default title is written into the field itself because buildPacketInfo reads the
        // title from the field.
        if (TextUtils.isEmpty(et_titleText.getText())) {
            et_titleText.setText(R.string.red_pack_default_title);
        }
        ActivityUtilsKt.closeSoftKeyboard(this);
        showPayDialog();
    }

    private void updateSubmitState() {
        boolean pass = checkInput(false);
        mTvSubmit.setEnabled(pass);
    }

    /**
     * Returns false when the amount is empty, or for a group packet when the count is 0 or unparsable.
     * When both fail, the count message wins because it is assigned last. The amount is only
     * checked for being non-empty.
     */
    private boolean checkInput(boolean withToast) {
        int msg = -1;
        if (TextUtils.isEmpty(et_moneySR.getText())) {
            msg = R.string.red_pack_msg_amount;
        }
        if (type != 1) {
            int packCount = StringUtil.parseInt(et_redPackNum.getText());
            if (packCount <= 0) {
                msg = R.string.red_pack_msg_count;
            }
        }
        if(msg != -1) {
            if(withToast) {
                ToastUtil.toastShortMessage(msg);
            }
            return false;
        }
        return true;
    }

    private void showPayDialog() {
        // A fresh dialog is built on each submit and kept in the field so the password listener
        // and close button can dismiss it.
        dialog = new ReceivePackDialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        dialog.setContentView(R.layout.layout_dialog_paypass);

        TextView tvMoney = dialog.findViewById(R.id.payment_pwd_money_amount);
        // The dialog repeats the typed amount, formatted, so the user sees what is being paid.
        tvMoney.setText(StringUtil.transformMoney(et_moneySR.getText().toString()));

        PwdEditText pwdEditText = dialog.findViewById(R.id.et_PwdEditText);
        pwdEditText.setRound(0);
        pwdEditText.setSpace(1);
        pwdEditText.setBackColor(getResources().getColor(R.color.white));
        pwdEditText.setcheckedColorColor(getResources().getColor(R.color.main_text9));
        pwdEditText.setdefaultColorColor( getResources().getColor(R.color.main_text9));

        // Runs on every change. Only when the text reaches the field's full length does the dialog
        // close and the packet go out with that text as pay password; shorter input does nothing.
        pwdEditText.setOnTextChangeListener(text -> {
            if (pwdEditText.getText() == null) {
                return;
            }
            if (text.length() == pwdEditText.getTextLength()) {
                dialog.dismiss();
                sendPacket(buildPacketInfo(pwdEditText.getText().toString()));
            }
        });
        // Closing discards the entry without sending; the user can submit again.
        dialog.findViewById(R.id.payment_pwd_ic_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
        // The keyboard is opened on the password field 200 ms after show() through the task
        // executor, not in the same call.
        TaskExecutor.getInstance().postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(this, pwdEditText), 200L);
    }


    /**
     * One callback serves both endpoints. An error gives a generic failure toast. A non-empty
     * server msg is toasted whatever the outcome, and only a successful result closes the screen.
     */
    private void sendPacket(SendPackInfo info) {
        showLoading();
        SimpleCallBack<BaseResult> callback = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_send_failed);
            }
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if(!TextUtils.isEmpty(result.msg)){
                    ToastUtil.toastLongMessage(result.msg);
                }
                if (result.isSuccess()) {
                    finish();
                }
            }
        };
        // Type 1 goes to the one-to-one endpoint; every other type uses the group endpoint.
        if (type == 1) {
            CustomAPI.sendPacket(info, callback);
        } else {
            CustomAPI.sendGroupPacket(info, callback);
        }
    }

    private SendPackInfo buildPacketInfo(String payPassword) {
        String title = et_titleText.getText().toString();
        String money = et_moneySR.getText().toString();

        // preparePacket has already made sure the group (any type but 1) or the contact (type 1)
        // is loaded.
        if (type != 1) {
            int totalCount = StringUtil.parseInt(et_redPackNum.getText());
            // Group packets carry the group id and the parsed count; e.g. count text "5" gives
            // totalCount 5. money is passed as the raw field text.
            return SendPackInfo.random(money, title, groupInfo.getGroupId(), totalCount, payPassword);
        } else {
            // Contact packets carry no count and address the receiver by the contact's local id.
            return SendPackInfo.exclusive(contact.getLocalId(), money, title,payPassword);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_pack;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }
}
