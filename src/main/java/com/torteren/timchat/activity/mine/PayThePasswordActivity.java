/*
 * Collects a new payment password in a PwdEditText and submits it with the phone and token passed
 * in the launching Intent. The text-change listener keeps password set only while the field is
 * full, so the button's empty check also serves as a length check. On a tap, modifyPayPassword
 * shows a loading indicator and calls UserAPI.modifyPayPass. Any server reply's message is shown,
 * and the screen closes only when that reply reports success. A failed request shows a generic
 * failure toast and leaves the input in place.
 */
package com.torteren.timchat.activity.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class PayThePasswordActivity extends BaseActivity {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;
    public String tokenPass; //修改密码标识，用于校验
    /**
     * phone and tokenPass are read from the "phone" and "tokenpass" extras in initData and sent as
     * they are; each is null if its extra is missing.
     */
    public String phone;
    public String password; //设置支付密码

    @Override
    public void initData() {
        // Extras are read here, before any click can reach modifyPayPassword, which sends them.
        tokenPass = getIntent().getStringExtra("tokenpass");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        // The middle title is hidden, leaving the bar with its left back action only.
        mTitleBarLayout.getMiddleTitle().setVisibility(View.GONE);
        mTitleBarLayout.setOnLeftClickListener(v -> PayThePasswordActivity.this.finish());
        // The checked, default and background colors all take light_gray.
        pwdEt.setcheckedColorColor(this.getResources().getColor(R.color.light_gray));
        pwdEt.setdefaultColorColor(this.getResources().getColor(R.color.light_gray));//设置底线颜色
        pwdEt.setBackColor(this.getResources().getColor(R.color.light_gray)); //设置背景颜色
        pwdEt.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {//监听输入成功事件
            @Override
            public void onTextChange(String input) {
                Editable editable = pwdEt.getText();
                // A null Editable counts as short input and clears password. For example, if
                // getTextLength() returns 6, typing the sixth digit sets password, and deleting
                // one leaves five characters and clears it again.
                String text = editable == null ? null : editable.toString().trim();
                // password is assigned only when the text fills all getTextLength() positions.
                // Shorter input clears it.
                if (text != null && text.length() == pwdEt.getTextLength()) {
                    password = input;
                } else {
                    password = null;
                }
            }

            @Override
            public void invoke() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed; everything else goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_the_password;
    }

    @OnClick({R.id.pay_the_password_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_the_password_btn:
                // TextUtils.isEmpty covers both null and empty, so any input shorter than the full
                // length is stopped here with a hint toast.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastLongMessage(R.string.input_hint_payment_pwd);
                    return;
                }
                modifyPayPassword();
                break;
        }
    }

    private void modifyPayPassword() {
        showLoading();
        // UserParams.modifyPwd receives phone, the new password and tokenPass in that order.
        UserAPI.modifyPayPass(UserParams.modifyPwd(phone, password, tokenPass), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult model) {
                hideLoading();
                ToastUtil.toastLongMessage(model.msg);
                // The toast runs before this check, so the server's msg appears on success and on
                // rejection alike; only success closes the screen.
                if (model.isSuccess()) {
                    finish();
                }
            }
        });
    }
}
