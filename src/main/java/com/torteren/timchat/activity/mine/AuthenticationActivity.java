/*
 * Shows the identity verification form with name, ID number and phone fields. If the account's
 * stored user info is marked authenticated, the name and ID number are filled from it. All three
 * fields are then locked against editing.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

/**
 * 实名认证
 */
public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.authentic_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.authentic_et_name)
    public EditText mEtName;
    @BindView(R.id.authentic_et_id_number)
    public EditText mEtIdNumber;
    @BindView(R.id.authentic_et_phone)
    public EditText mEtPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initView() {
        mTitlebar.setTitle(R.string.identity_auth);
        mTitlebar.setOnLeftClickListener(v -> finish());

        // AccountManager must already hold user info here, because the result is used without a
        // null check.
        UserInfo user = AccountManager.instance().getUserInfo();
        if (user.isAuthenticated()) {
            mEtName.setText(user.realName);
            mEtName.setEnabled(false);
            mEtIdNumber.setText(user.idNumber);
            mEtIdNumber.setEnabled(false);
            // The phone field is locked but not filled.
            mEtPhone.setEnabled(false);
        }
    }

    @Override
    public void initData() {

    }

    public static void start(Activity activity) {
        Intent it = new Intent(activity, AuthenticationActivity.class);
        // Started for a result under request code 0x201, the same code BindAlipayActivity.start
        // uses.
        activity.startActivityForResult(it, 0x201);
    }
}
