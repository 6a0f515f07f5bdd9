/*
 * Shows a QR code image and lets the user save a snapshot of the card to the device gallery.
 * launch passes an int type. Type 1, which is also the default when no type is given, fetches the
 * server configuration and passes its download link to Glide as the image source. Type 2 shows the
 * user's own qrCode, and any other type shows receiptQRCode; both first fill the avatar, nickname
 * and id views from the loaded profile. initView asks for storage permissions when write access is
 * missing. The save button draws rlView into a bitmap, halves its size, writes it as JPEG under
 * the external DCIM folder and asks the media store and the scanner to pick it up.
 */
package com.torteren.timchat.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QrCodeActivity extends BaseActivity {

    /**
     * Intent key for the screen type. launch writes it and initData reads it.
     */
    private static final String EXTRA_TYPE_INT = "extra_type_int";
    /**
     * Both storage permissions are requested together, with request code 1.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.qr_code_icon)
    public ImageView shareQrCodeIcon;
    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;

    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;
    @BindView(R.id.qr_code_img)
    public ImageView shareQrCodeImg;
    @BindView(R.id.save_to_album_btn)
    public Button saveToAlbumBtn;
    @BindView(R.id.rl_view)
    public RelativeLayout rlView;
    @BindView(R.id.ll_erweima)
    public LinearLayout ll_erweima;
    /**
     * 1 selects the server download link, 2 the user's qrCode, and any other value receiptQRCode.
     */
    public int qrType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_scan_share);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        //检查权限
        if (ContextCompat.checkSelfPermission(QrCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only WRITE_EXTERNAL_STORAGE is checked, but both entries of storagePermissions are
            // requested. The screen goes on loading without waiting for the answer.
            ActivityCompat.requestPermissions(QrCodeActivity.this, storagePermissions, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The type argument chooses what initData loads, as described on qrType.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(EXTRA_TYPE_INT, type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

        // A missing extra yields 1, the download-link mode.
        qrType = getIntent().getIntExtra(EXTRA_TYPE_INT, 1);
        if (qrType == 1) {
            loadServerConfig();
        } else {
            loadUserQrCode();
        }
    }


    /***
     * 获取应用配置,主要是下载链接
     */
    private void loadServerConfig() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                hideLoading();
                // A delivered response can still report failure. In that case its msg is shown and
                // no image is requested.
                if (configInfoResultWrapper.isSuccess()) {
                    loadQrImage(configInfoResultWrapper.data.downloadLink);
                } else {
                    ToastUtil.toastLongMessage(configInfoResultWrapper.msg);
                }

            }

            @Override
            public void onError(ApiException e) {
                // A request error only hides the loading indicator: no message is shown and no
                // image is requested.
                hideLoading();
            }
        });
    }

    /***
     * 获取自己的二维码
     */
    private void loadUserQrCode() {
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                renderUserInfo(userInfo);
                // qrType is never 1 here, because type 1 goes to loadServerConfig. For example,
                // launch(ctx, 3) shows receiptQRCode.
                String qrCode = (qrType == 2) ? userInfo.qrCode : userInfo.receiptQRCode;
                loadQrImage(qrCode);
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }


    /**
     * 保存view快照到本地
     */
    public void SaveBitmapFromView(View view) {
        // The view must already be laid out, because its current width and height size the bitmap
        // and createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Matrix matrix = new Matrix();
        // Halves each side, so a 1080 by 1400 view becomes a 540 by 700 image. Passing true to
        // createBitmap filters the downscale.
        matrix.postScale(0.5f, 0.5f);
        Bitmap sizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The name is the current time to the second, fourteen digits plus ".JPEG". Two saves in
        // the same second therefore share a name, and the second replaces the first through the
        // delete in saveBitmap.
        SimpleDateFormat nameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        saveBitmap(sizeBitmap, nameFormat.format(new Date()) + ".JPEG");
    }

    @OnClick({R.id.save_to_album_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_to_album_btn:
                // Snapshots rlView, not the whole screen.
                SaveBitmapFromView(rlView);
                break;
            default:
                break;
        }
    }

    /**
     * 添加系统相册
     */
    public void saveBitmap(Bitmap bitmap, String imgName) {
        String filePath = "";
        // One device brand gets the Camera subfolder of DCIM, and every other brand saves straight
        // into DCIM.
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imgName;
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imgName;
        }

        File file = new File(filePath);
        // Creates DCIM, or DCIM/Camera, if it does not exist yet.
        file.getParentFile().mkdirs();
        boolean saved = false;
        // An existing file with the same name is removed first, so the new save replaces it.
        if (file.exists()) {
            file.delete();
        }
        // If compress returns false, try closes the stream and saved stays false, which leads to
        // the failure toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 格式为 JPEG，照相机拍出的图片为JPEG格式的，
            // PNG 格式不带压缩功能，如要使用 PNG 格式， quality 参数将被忽略
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                // After a successful compress the stream is flushed and closed before the file is
                // registered with the media store below; on every other path try closes it.
                out.flush();
                out.close();
                //插入到系统相册
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), imgName, null);
                // saved becomes true only after the file is written and insertImage returns
                // without throwing.
                saved = true;
            }
        } catch (FileNotFoundException e) {
            // Errors are only printed. saved stays false and the failure toast follows.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 最后通知图库刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
        // The scan broadcast is sent whether or not the write succeeded.
        sendBroadcast(intent);
        // The toast reports the outcome recorded in saved.
        ToastUtil.toastLongMessage(saved ? R.string.msg_save_to_album_success : R.string.msg_save_to_album_failed);
    }


    private void loadQrImage(String content) {
        // Glide is tied to the application rather than this activity, so the request is not bound
        // to this activity's lifecycle. image_head shows until the load completes.
        Glide.with(getApplication()).load(content).placeholder(R.mipmap.image_head).into(shareQrCodeImg);
    }

    private void renderUserInfo(UserInfo userInfo) {
        // The avatar is cropped to a circle before display.
        Glide.with(getApplication()).load(userInfo.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(shareQrCodeIcon);
        String nick = userInfo.nickname;
        // An empty or null nickname falls back to userCode, which is also the value formatted into
        // the profile_id string below.
        if (TextUtils.isEmpty(nick)) {
            nick = userInfo.userCode;
        }
        shareQrCodeNickname.setText(nick);
        String id = getString(R.string.profile_id, userInfo.userCode);
        tvShareQrCodeId.setText(id);
    }
}
