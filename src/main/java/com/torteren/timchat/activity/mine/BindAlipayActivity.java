/*
 * Collects a name, a second text value and a QR code image, and submits them through
 * PaymentAPI.bindAlipay. Tapping the image opens the Matisse picker. The chosen file comes back
 * through onActivityResult and is uploaded by UploadFileAPI. The URL the server returns is kept in
 * qrcodeUrl. Submit checks both text fields and that URL before sending, and on success returns
 * RESULT_OK to the caller. If the stored user is already bound, the form starts filled from that
 * record.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.chat.common.image.MatisseImageEngine;

import java.util.ArrayList;
import java.util.List;

public class BindAlipayActivity extends BaseActivity {
    @BindView(R.id.bind_alipay_titlebar)
    public TitleBarLayout mBindAlipayTitlebar;
    @BindView(R.id.bind_alipay_et_name)
    public EditText mBindAlipayEtName;
    @BindView(R.id.bind_alipay_et_idcard)
    public EditText mBindAlipayEtIdcard;
    @BindView(R.id.bind_alipay_qrcode)
    public ImageView mBindAlipayQrcode;
    @BindView(R.id.bind_alipay_submit)
    public Button mBindAlipaySubmit;
    /**
     * Paths from the last picker result. The list is cleared on every onActivityResult.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * The local file of the chosen image. It is uploaded, and after a successful upload it is
     * shown in the QR view.
     */
    public String localPath;
    /**
     * The URL returned by the upload. Only a successful upload in this activity sets it, and
     * submit is refused while it is empty.
     */
    public String qrcodeUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    public void initView() {
        mBindAlipayTitlebar.setTitle(R.string.bind_alipay);
        mBindAlipayTitlebar.setOnLeftClickListener(v -> finish());

        UserInfo user = AccountManager.instance().getUserInfo();
        if (user != null && user.isAlipayBinded()) {
            mBindAlipayEtName.setText(user.realName);
            // The stored alipay value fills the second field, which submit sends as idNumber.
            mBindAlipayEtIdcard.setText(user.alipay);
            Glide.with(getApplication())
                    .load(user.alipayQRCode).into(mBindAlipayQrcode);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("====IMage==", data + "==");
        // The list is cleared before the request code is checked, so any result empties it.
        selectedPaths.clear();
        if (RESULT_OK == resultCode && requestCode == 1899) {
            if (data == null) return;

            selectedPaths = Matisse.obtainPathResult(data);
            // The loop leaves localPath set to the last path. With maxSelectable(1), that is the
            // single chosen image.
            for (String str : selectedPaths) {
                localPath = str;
            }
            uploadQrcode();
        }
    }

    private void uploadQrcode() {
        showLoading();
        UploadFileAPI.uploadAlipayQRCode(localPath, new SimpleCallBack<BaseResult>() {

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.toastLongMessage(t.msg);
                if (t.isSuccess()) {
                    // The URL is kept and the local file displayed only on success. A failed
                    // upload leaves the previous qrcodeUrl in place.
                    qrcodeUrl=t.data;
                    Glide.with(getApplication())
                            .load(localPath).into(mBindAlipayQrcode);
                }
            }
        });
    }

    @OnClick(R.id.bind_alipay_qrcode)
    public void onQrcodeClicked() {
        // Picks one image, with camera capture allowed, and returns it under request code 1899,
        // which onActivityResult checks for.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MatisseImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1).autoHideToolbarOnSingleTap(true)
                .forResult(1899);
    }

    @OnClick(R.id.bind_alipay_submit)
    public void onSubmitClicked() {
        String name = mBindAlipayEtName.getText().toString().trim();
        String idNumber = mBindAlipayEtIdcard.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.toastLongMessage("姓名或身份证不能为空");
            return;
        }

        if (TextUtils.isEmpty(qrcodeUrl)) {
            ToastUtil.toastLongMessage("请先上传二维码");
            return;
        }

        showLoading();
        PaymentAPI.bindAlipay(name, idNumber, qrcodeUrl, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                ToastUtil.toastLongMessage(t.msg);
                if (t.isSuccess()) {
                    // RESULT_OK reaches the caller under the request code used in start.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    public static void start(Activity activity) {
        Intent it = new Intent(activity, BindAlipayActivity.class);
        // The caller's onActivityResult sees this screen under 0x201, the same code
        // AuthenticationActivity.start uses.
        activity.startActivityForResult(it, 0x201);
    }
}
