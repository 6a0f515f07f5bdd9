/*
 * Lets the user edit either a nickname or a personal signature in one text field. The mode comes
 * from the string extra nickSign: "1" means nickname and "2" means signature. initView reads the
 * mode, sets the title and hint, and wires the title bar's right button to check that the trimmed
 * text is non-empty before saveChanges sends it through UserAPI. On success the activity returns
 * RESULT_OK with the mode and the text as extras, then finishes. On failure it stays open and
 * shows a toast.
 */
package com.torteren.timchat.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class PersonalNickSignActivity extends BaseActivity {


    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.et_nick_sign)
    public EditText etNickSign;
    /**
     * The mode read from the launching intent in initView. It stays null when the extra is absent.
     */
    public String nickSignType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_sign;
    }

    @Override
    public void initView() {
        // The title bar's right slot is reused as the save button.
        mTitleBarLayout.setTitle(R.string.save, ITitleBarLayout.POSITION.RIGHT);
        mTitleBarLayout.setOnRightClickListener(v -> {
            // Empty or whitespace-only input is rejected with a toast and no request is sent. For
            // example, "  " trims to "" and stops here.
            if (nickSignType.equals("1")) {
                String nick = etNickSign.getText().toString().trim();
                if (nick.isEmpty()) {
                    ToastUtil.toastShortMessage("请编辑昵称~");
                    return;
                } else {
                    saveChanges();
                }
            } else if (nickSignType.equals("2")) {
                String sign = etNickSign.getText().toString().trim();
                if (sign.isEmpty()) {
                    ToastUtil.toastShortMessage("请编辑个性签名~");
                    return;
                } else {
                    saveChanges();
                }
            }

        });

        // Assigned after the click listener is installed. The listener reads the field only when
        // tapped, so it sees this value.
        nickSignType = getIntent().getStringExtra("nickSign");
        if ("1".equals(nickSignType)) {
            mTitleBarLayout.setTitle(R.string.nickname);
            etNickSign.setHint("请编辑昵称~");
        } else if ("2".equals(nickSignType)) {
            mTitleBarLayout.setTitle(R.string.self_signature);
            etNickSign.setHint("请编辑个性签名~");
        }
        etNickSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text gets the main_text3 color. Once the field is cleared, only the
                // hint color is set and the text color stays as it was.
                if (s.length() > 0) {
                    etNickSign.setTextColor(getResources().getColor(R.color.main_text3));
                } else {
                    etNickSign.setHintTextColor(getResources().getColor(R.color.main_text9));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with finish() and sets no result, so the caller receives the
        // default canceled result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {

    }

    private void saveChanges() {
        // The text is trimmed again here and captured as final, so the callback returns exactly
        // the text that was sent.
        final String nickSign = etNickSign.getText().toString().trim();
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                Intent intent = new Intent();
                // The caller gets the mode under "type" and the text under "nick" in both modes,
                // so a signature also comes back under the "nick" key.
                intent.putExtra("type", nickSignType);
                intent.putExtra("nick", nickSign);
                PersonalNickSignActivity.this.setResult(RESULT_OK, intent);
                PersonalNickSignActivity.this.finish();
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage("修改昵称失败");
            }
        };
        // The loading indicator is shown before the request and hidden in both callbacks.
        showLoading();
        // A nickname goes in the first argument and a signature in the second, with null in the
        // other slot.
        if ("1".equals(nickSignType)) {
            UserAPI.requestModifyInfo(nickSign, null, callBack);
        } else if ("2".equals(nickSignType)) {
            UserAPI.requestModifyInfo(null, nickSign, callBack);
        }
    }


}
