/*
 * Screen where the user writes an optional note and sends either a friend request or a group-join
 * request, depending on the send-type extra. start() puts the target id, send type and group code
 * into the Intent, and initView() reads them back, sets the title and adds a live counter of
 * characters left out of 300. Tapping send checks the 300-character limit, then posts the note
 * through the shared ApplyDataSource. A successful response closes the screen; a failed one only
 * hides the loading indicator. joinGroup() is a separate path that sends the note straight through
 * the IM SDK using the group code.
 */
package com.torteren.timchat.activity.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.source.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/*添加好友*/
public class  FriendSendApplyActivity extends BaseActivity {

    @BindView(R.id.send_apply_back)
    public ImageView sendApplyBack;
    @BindView(R.id.tv_send_type)
    public TextView tvSendType;
    @BindView(R.id.apply_btn_button)
    public TextView applyBtnButton;
    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;

    public static final String EXTRA_ID_APPLY = "extra_id_apply";
    public static final String EXTRA_SEND_TYPE = "extra_send_type";
    /**
     * "1" selects a friend request. Any other value, including null, is treated as a group
     * request, both for the title and for the send button.
     */
    public String sendType;
    /**
     * Id sent to the server for either kind of request. It is read from EXTRA_ID_APPLY in
     * initView(), so it is null if the caller left that extra out.
     */
    public String targetId;
    /**
     * Read only by joinGroup(), which does nothing while this is null or empty.
     */
    public String groupCode;

    /**
     * One data source per screen, shared by the friend and group submissions.
     */
    public final ApplyDataSource dataSource = new ApplyDataSource();

    /**
     * applyCode becomes targetId for the server request, and groupCode is only used by
     * joinGroup(). The literal "extra_tx_group_code" must match the key read in initView().
     */
    public static void start(Context context, String applyCode, String sendType, String groupCode){
        Intent intent = new Intent(context, FriendSendApplyActivity.class);
        intent.putExtra(EXTRA_ID_APPLY, applyCode);
        intent.putExtra(EXTRA_SEND_TYPE, sendType);
        intent.putExtra("extra_tx_group_code",groupCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_apply;
    }

    @Override
    public void initData() {

    }

    /**
     * Shows loading, then submits the trimmed note for targetId. Both callbacks hide the loading
     * indicator, but only success finishes the activity. On error the user stays on the screen
     * with the text intact and can tap send again.
     */
    private void sendFriendApply() {
        showLoading();
        String message = etAdvise.getText().toString().trim();
        dataSource.submitFriendApply(targetId, message, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                finish();
            }
        }) ;
    }

    /**
     * Same flow as sendFriendApply() but through the group-apply call. The note is trimmed, so
     * input made only of whitespace is sent as an empty message.
     */
    private void sendGroupApply() {
        showLoading();
        String message = etAdvise.getText().toString().trim();
        dataSource.submitGroupApply(targetId, message, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                finish();
            }
        }) ;
    }

    private void validateAndSendFriendApply() {
        // The limit is checked on the untrimmed text. For example, 298 characters plus 3 trailing
        // spaces make 301, which is rejected even though the trimmed note would fit.
        if (etAdvise.getText().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            sendFriendApply();
        }
    }

    private void validateAndSendGroupApply() {
        // Same rule as the friend path, counted on the raw text including surrounding whitespace.
        if (etAdvise.getText().toString().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            sendGroupApply();
        }
    }

    /**
     * Joins groupCode directly through the IM SDK, using the trimmed note as the join message,
     * without going through ApplyDataSource. Errors show the SDK's code and description; success
     * shows a confirmation toast and closes the screen.
     */
    public void joinGroup() {
        if (TextUtils.isEmpty(groupCode)) {
            return ;
        }
        showLoading();
        V2TIMManager.getInstance().joinGroup(groupCode, etAdvise.getText().toString().trim(), new V2TIMCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                ToastUtil.toastShortMessage("Error code = " + errorCode + ", desc = " + errorMessage);
            }

            @Override
            public void onSuccess() {
                hideLoading();
                ToastUtil.toastShortMessage("加群请求已发送");
                finish();
            }
        });
    }

    @Override
    public void initView() {

        // The title follows the same rule as the send button: "1" gives the friend-request text,
        // and anything else gives the group-join text.
        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        if ("1".equals(sendType)) {
            tvSendType.setText(R.string.profile_apply_to_be_friends);
        } else {
            tvSendType.setText(R.string.group_apply_joint);
        }
        targetId = getIntent().getStringExtra(EXTRA_ID_APPLY);
        groupCode = getIntent().getStringExtra("extra_tx_group_code");

        // The counter shows the characters remaining. Typing 120 characters displays "180 / 300".
        // At 305 characters it shows "-5 / 300", switches to the warning color and toasts again on
        // every further change.
        int number = 300;
        etAdvise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    tvNumber.setText(number - s.length() + " / 300");
                    if (number < s.length()) {
                        tvNumber.setTextColor(getResources().getColor(R.color.main_text9));
                        ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                    } else {
                        tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                    }
                } else {
                    // Clearing the field resets the counter to "300 / 300" in the normal color.
                    tvNumber.setText(number + " / 300");
                    tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key-down by finishing directly and returning true, so the default
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The send button routes by sendType in the same way initView() picks the title. The back icon
     * just finishes.
     */
    @OnClick({R.id.send_apply_back, R.id.apply_btn_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_btn_button: //发送按钮
                if ("1".equals(sendType)) {
                    validateAndSendFriendApply();
                } else {
                    validateAndSendGroupApply();
                }
                break;
            case R.id.send_apply_back:
                finish();
                break;
        }
    }
}
