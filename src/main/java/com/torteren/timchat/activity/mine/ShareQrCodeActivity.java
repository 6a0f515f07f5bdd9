/*
 * A screen with two rows, each of which opens QrCodeActivity with a type code: 1 for the
 * download-app row and 2 for the add-friend row. The title bar's back action finishes the screen.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ShareQrCodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_qrcode;
    }

    @Override
    public void initView() {
        // The title bar is looked up directly here rather than through a bound field.
        TitleBarLayout titleBarLayout = findViewById(R.id.share_qrcode_titlebar);
        titleBarLayout.setTitle(R.string.self_scan_share);
        titleBarLayout.setOnLeftClickListener(view -> finish());
    }

    @OnClick({R.id.ll_download_app, R.id.ll_add_friend})
    public void onClick(View v) {
        int type = 0;
        switch (v.getId()) {
            case R.id.ll_download_app:
                type = 1;
                break;
            case R.id.ll_add_friend:
                type = 2;
                break;
            // Ids other than the two rows return without launching anything.
            default:
                return;
        }
        QrCodeActivity.launch(this, type);
    }

    @Override
    public void initData() {

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ShareQrCodeActivity.class);
        context.startActivity(intent);
    }
}
