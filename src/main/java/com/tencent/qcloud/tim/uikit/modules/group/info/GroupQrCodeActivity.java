/*
 * Shows a group's share card and can save it as a picture. initView binds the views and reads the
 * "groupId" extra, then requestGroupInfo fetches the avatar, name, id and QR image from the server
 * and loads the images with Glide. Storage permission is asked for on open if write access is not
 * yet granted. The save button draws the card layout into a bitmap at half size and writes it as a
 * JPEG under the external storage DCIM folder. That file is then added to the media store, and a
 * media-scan broadcast is sent.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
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

/**
 * 群二维码页面
 */
public class GroupQrCodeActivity extends TXBaseActivity implements View.OnClickListener {
    public TitleBarLayout mTitleBarLayout;

    public ImageView share_qr_code_icon;
    public TextView share_qr_code_nickname;
    public TextView tv_share_qr_code_id;
    public ImageView share_qr_code_img;
    public Button save_to_album_btn;
    public RelativeLayout rl_view;
    /**
     * Group id from the "groupId" extra. It is the only parameter of the card request.
     */
    public String qunid;
    public String qrCode;

    public static void start(Context context, String groupId, String qrCode) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("QRCode", qrCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_code);
        initView();
    }

    private void initData() {
        requestGroupInfo();
    }

    private void initView() {
        mTitleBarLayout = findViewById(R.id.friend_titlebar);
        share_qr_code_icon = findViewById(R.id.share_qr_code_icon);
        share_qr_code_nickname = findViewById(R.id.share_qr_code_nickname);
        tv_share_qr_code_id = findViewById(R.id.tv_share_qr_code_id);
        share_qr_code_img = findViewById(R.id.share_qr_code_img);
        save_to_album_btn = findViewById(R.id.save_to_album_btn);
        save_to_album_btn.setOnClickListener(this);
        rl_view = findViewById(R.id.rl_view);
        // The extras must be read before initData, because the request sends qunid.
        qunid = getIntent().getStringExtra("groupId");
        qrCode = getIntent().getStringExtra("QRCode");

        initData();

        mTitleBarLayout.setTitle(R.string.group_qr_code);
        mTitleBarLayout.setOnLeftClickListener((v) -> finish());

        // Asks for read and write storage access only when write access is missing, using request
        // code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS,1);
        }
    }

    /**
     * Instance field initializers run at construction, so this array is set before initView uses
     * it, even though it is declared below that method.
     */
    public String[] PERMISSIONS={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void requestGroupInfo() {
        showLoading();
        // The reply carries the card fields as custom info under the keys qunpic, qunming, quncode
        // and qunerweima.
        GroupAPI.getGroupQRCode(qunid, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.loading_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                String qunpic = result.getCustomInfo("qunpic");
                // The avatar is cropped to a circle before display.
                Glide.with(share_qr_code_icon).load(qunpic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(share_qr_code_icon);
                String qunming = result.getCustomInfo("qunming");
                share_qr_code_nickname.setText(qunming);
                String quncode = result.getCustomInfo("quncode");
                // The group code is shown through the profile_id format string.
                tv_share_qr_code_id.setText(getString(R.string.profile_id, quncode));
                String qunerweima = result.getCustomInfo("qunerweima");
                // The placeholder head image stays in place until the QR image has loaded.
                Glide.with(share_qr_code_img).load(qunerweima)
                        .placeholder(R.mipmap.image_head).into(share_qr_code_img);

            }
        });
    }

    /**
     * Renders the view at its current size, halves it and saves it under a timestamp name. For
     * example, a 1080x1600 card gives a 540x800 image. A view with zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    public boolean SaveBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lays the view out at the origin with its own size, so its drawing fills the bitmap from
        // the top-left corner.
        view.layout(0, 0, w, h);
        view.draw(c);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        // Scales by 0.5 on both axes. The true flag turns on filtering to smooth the downscale.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        // The name has one-second resolution, so two saves within the same second share a name,
        // and the later one replaces the earlier file.
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".JPEG";
        return saveBitmap(bmp,date);
    }
    /**
     * 保存bitmap到本地
     */
    public boolean saveBitmap(Bitmap bitmap, String date) {
        // Devices whose brand is exactly "Xiaomi" save into DCIM/Camera. All others save directly
        // into DCIM, both under the external storage root.
        String path;
        if (Build.BRAND.equals("Xiaomi")){ // 小米手机
            path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+date;
        }else {
            path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+date;
        }
        File file = new File(path);
        // Any file with the same name is removed first, so the new image takes its place.
        if (file.exists()){
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 of 100. The stream is closed and the image is added to the
            // gallery only when compression reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                //插入图库
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), date, null);
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened or written makes the method return false before the
            // scan broadcast.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        //发送广播，通知刷新图库的显示
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return true;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_to_album_btn) {
            boolean saved = SaveBitmapFromView(rl_view);
            // The toast text depends only on the boolean that saveBitmap returns.
            ToastUtil.toastShortMessage(saved ? "保存成功" : "保存失败");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key-down and closes the screen. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
