/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname and signature.
 * initData loads the profile through AccountManager and showUserInfo fills the views. The avatar
 * is picked with Matisse and uploaded, while nickname and signature are edited in
 * PersonalNickSignActivity. Each successful change sets the modified flag, reloads the profile and
 * puts the new value into this screen's result. When the user leaves by the back key or the title
 * bar, modified decides whether a user-info update event is posted to EventBus.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.chat.common.image.MatisseImageEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {

    @BindView(R.id.icon_personal_avatar)
    public ImageView iconPersonalAvatar;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_id_code)
    public TextView tvIdCode;
    @BindView(R.id.tv_sign)
    public TextView tvSign;
    @BindView(R.id.ll_account)
    public LinearLayout llAccount;
    @BindView(R.id.ll_mail)
    public LinearLayout llMail;
    @BindView(R.id.ll_telephone)
    public LinearLayout llTelephone;
    @BindView(R.id.personal_data_ll_auth)
    public LinearLayout llPassword;
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_change_password)
    public TextView tvChangePassword;
    @BindView(R.id.ll_bind_payment)
    public LinearLayout llBankCard;

    @BindView(R.id.tv_bind_payment_state)
    public TextView mTvBindPaymentState;

    @BindView(R.id.ll_bind_card)
    public LinearLayout mLlBindCard;
    @BindView(R.id.tv_bind_card_state)
    public TextView mTvBindCardState;

    /**
     * Set once any edit result or avatar upload succeeds and never cleared; it is read only by
     * onBackward.
     */
    public boolean modified = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    /**
     * Shows the loading indicator and hides it in both callbacks; on failure the views keep
     * whatever they showed before.
     */
    private void fetchUserInfo() {
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                showUserInfo(userInfo);
            }
        });
    }

    private void showUserInfo(UserInfo userInfo) {
        // Glide is tied to the application rather than this activity, so the image load follows
        // the app's lifecycle instead of the screen's.
        Glide.with(getApplication()).load(userInfo.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconPersonalAvatar);
        // The nickname falls back to the user code, so an empty nickname with code "abc" shows
        // "abc" in both the nick and ID views.
        String nick = !TextUtils.isEmpty(userInfo.nickname) ? userInfo.nickname : userInfo.userCode;
        tvNick.setText(nick);
        tvIdCode.setText(userInfo.userCode);
        if (TextUtils.isEmpty(userInfo.signature)) {
            tvSign.setText(R.string.none);
        } else {
            tvSign.setText(userInfo.signature);
        }
    }

    /**
     * Both the back key and the title bar come here. The event is posted on either exit only after
     * a change, and any result already set is still delivered to the caller by finish.
     */
    private void onBackward() {
        if (modified) {
            MessageEvent event = MessageEvent.obtain(EventConstants.CODE_UPDATE_USERINFO);
            EventBus.getDefault().post(event);
        }

        finish();
    }

    @OnClick({R.id.icon_personal_avatar, R.id.ll_account, R.id.ll_telephone, R.id.ll_mail, R.id.personal_data_ll_auth, R.id.ll_bind_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_personal_avatar:
                // Opens the picker for a single image, with camera capture allowed, and returns
                // through onActivityResult with request code 593.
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
                        .maxOriginalSize(1)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(593);
                break;
            // The account and mail rows open the same editor with "1" and "2" in the nickSign
            // extra, and both use request code 513.
            case R.id.ll_account: {
                Intent intent = new Intent(this, PersonalNickSignActivity.class);
                intent.putExtra("nickSign", "1");
                startActivityForResult(intent, 513);
                break;
            }
            case R.id.ll_mail: {
                Intent intent = new Intent(this, PersonalNickSignActivity.class);
                intent.putExtra("nickSign", "2");
                startActivityForResult(intent, 513);
                break;
            }
            case R.id.ll_bind_payment: {
                BindAlipayActivity.start(PersonalDataActivity.this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initData() {
        fetchUserInfo();
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.edit_profile);
        mTitleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackward();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "====onActivityResult==data:" + data + "==");
        // Every branch also requires RESULT_OK, so a cancelled picker or editor changes nothing.
        if (Activity.RESULT_OK == resultCode && requestCode == 593) {
            if (data == null) return;
            List<String> images = Matisse.obtainPathResult(data);
            Log.i("====IMage==", images + "==");
            // Only the first path is uploaded, matching the picker's one-image limit.
            if (images != null && images.size() > 0) {
                uploadAvatar(images.get(0));
            }

        } else if (Activity.RESULT_OK == resultCode && requestCode == 513) {
            if (data != null) {
                Intent intent = new Intent();
                String type = data.getStringExtra("type");
                // The editor returns type "1" for a nickname, and any other type is treated as a
                // signature; both values arrive in the "nick" extra. The label updates at once and
                // the value is forwarded in this screen's result before the reload.
                if ("1".equals(type)) {
                    String nick = data.getStringExtra("nick");
                    tvNick.setText(nick);
                    intent.putExtra("type", type);
                    intent.putExtra("nick", nick);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    String signature = data.getStringExtra("nick");
                    tvSign.setText(signature);
                    intent.putExtra("type", type);
                    intent.putExtra("nick", signature);
                    setResult(Activity.RESULT_OK, intent);
                }
            }

            // modified is set and the profile reloaded even when the editor returned no data.
            if (!modified) {
                modified = true;
            }

            fetchUserInfo();
        } else if (Activity.RESULT_OK == resultCode && requestCode == 514) {
            // A RESULT_OK with code 514 only reloads the profile and leaves modified unchanged.
            fetchUserInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts this screen for result with request code 513. The caller gets the last result set
     * here, with type "1", another type for a signature, or "3" with the avatar URL.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PersonalDataActivity.class);
        activity.startActivityForResult(intent, 513);
    }

    private void uploadAvatar(String filePath) {
        // An empty path returns before the loading indicator is shown.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        showLoading();
        UploadFileAPI.uploadUserAvatar(filePath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // On success the loading indicator is not hidden here; fetchUserInfo shows it
                // again and hides it when the reload ends, so it stays up through both requests. A
                // success without data is handled like a failure apart from the toast.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess() && result.data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.putExtra("url", result.data);
                    PersonalDataActivity.this.setResult(Activity.RESULT_OK, intent);
                    if (!modified) {
                        modified = true;
                    }

                    fetchUserInfo();
                } else {
                    hideLoading();
                }
            }
        });
    }
}
