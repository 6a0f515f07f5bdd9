/*
 * QR scanner that turns a code into a user or group record and returns it to the caller. Codes
 * come either from the live camera scan through onQrDecoded(), or from one image picked in the
 * gallery and decoded by CodeUtils; both end up in the same handler. The text must be a JSON
 * object that maps to QRCodeContent, whose type selects a search by user code or by group code.
 * Scanning is paused while the search runs and turned back on after any failure. A Parcelable
 * result is returned with RESULT_OK under EXTRA_CODED_RESULT, and the screen closes.
 */
package com.torteren.timchat.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.torteren.timchat.R;
import com.torteren.timchat.bean.QRCodeContent;
import com.torteren.timchat.zxing.CaptureActivity;
import com.torteren.timchat.zxing.CodeUtils;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.google.zxing.Result;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import app.chat.common.image.MatisseImageEngine;

import java.util.List;

public class MyCaptureActivity extends CaptureActivity {
    public static final String TAG = "MyCaptureActivity";

    public static final String EXTRA_CODED_TYPE = "extra_coded_type";
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    public static final int REQ_CODE_DECODE_RESULT = 257;
    /**
     * True while a search is running, so repeated decodes do not start a second search. Both
     * search callbacks reset it to false.
     */
    public volatile boolean searching = false;

    @Override
    public void setupCaptureView() {
        // Keeps the screen on while the camera is scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_capture);
        findViewById(R.id.capture_imageview_back).setOnClickListener(view -> finish());
        findViewById(R.id.capture_bg_green).setOnClickListener(v -> {
            openImagePicker();
        });

        super.setupCaptureView();
    }

    private void openImagePicker() {
        // Single-image picker limited to images. Its result comes back to onActivityResult() with
        // request code 259.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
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
                .forResult(259);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, " + data + "==");
        // Null data covers a cancelled picker. Only an OK result for request 259 is decoded, and
        // only the first path is used.
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 259) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                String path = pathList.get(0);
                Log.e(TAG, "image path: " + path + "==");
                decodeImagePath(path);
            }
        }
    }


    private void decodeImagePath(String path) {
        // Decoding a file may give null, which onQrDecoded() treats as an unsupported code.
        Result result = CodeUtils.parseQRCode(path);
        onQrDecoded(result);
    }

    @Override
    public boolean onQrDecoded(Result result) {
        // A null result or text that is not JSON leaves content null and ends up in the
        // unsupported branch.
        final String resultStr = result == null ? null : result.getText();
        QRCodeContent content = null;
        try {
            if (StringUtil.isJSONObject(resultStr)) {
                // pause scanning while the code is being handled
                getScanHelper().setScanEnabled(false);
                content = GsonUtil.jsonToBean(resultStr, QRCodeContent.class);
            }
        } catch (Exception e) {
            // A parse failure is logged and handled the same way as unsupported text.
            Log.w(TAG, "decode: failed..." + resultStr, e);
        }
        if (content != null) {
            searchByContent(content);
        } else {
            // Scanning is turned back on here because it may have been turned off above before
            // parsing failed.
            getScanHelper().setScanEnabled(true);
            ToastUtil.toastShortMessage(R.string.msg_unsupported_qr_code);
        }
        // Returns true in every case, whether or not a search started.
        return true;
    }

    private void setResultAndFinish(Parcelable data, int type) {
        // Reuses the launching Intent as the result, adding the type and the found object to it.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_CODED_TYPE, type);
        intent.putExtra(EXTRA_CODED_RESULT, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void searchByContent(QRCodeContent content) {
        // A decode that arrives during a search is dropped. Scanning stays off until that search's
        // callback turns it back on.
        if (searching) {
            return;
        }
        final String code;
        // Type 1 searches by userCode and type 2 by groupCode. Any other type resumes scanning
        // without a toast.
        switch (content.type) {
            case 1:
                searching = true;
                code = content.userCode;
                break;

            case 2:
                searching = true;
                code = content.groupCode;
                break;

            default:
                getScanHelper().setScanEnabled(true);
                return;
        }
        // The content type is also used as the search type, matching the 1 and 2 values used by
        // LookupActivity.
        SearchDataSource dataSource = new SearchDataSource(0, content.type)
                .setKeyword(code);
        dataSource.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                searching = false;
                // Only the first result is used, and only if it is Parcelable so it can be carried
                // in the result Intent. Otherwise the server message, or a generic no-result text,
                // is shown.
                if (data.isSuccess() && data.data.size() > 0) {
                    Object result = data.data.get(0);
                    if (result instanceof Parcelable) {
                        setResultAndFinish((Parcelable) result, content.type);
                        return;
                    }
                }
                if (TextUtils.isEmpty(data.msg)) {
                    ToastUtil.toastLongMessage(R.string.msg_no_result);
                } else {
                    ToastUtil.toastLongMessage(data.msg);
                }
                getScanHelper().setScanEnabled(true);
            }

            @Override
            public void onLoadFailed(int status, @Nullable String msg, @Nullable Exception e) {
                // A failed load resets the flag, reports a network error and resumes scanning so
                // the user can try again.
                searching = false;
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                getScanHelper().setScanEnabled(true);
            }
        });
    }

    public static void startCapture(Activity activity) {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        // The result reaches the caller's onActivityResult() with REQ_CODE_DECODE_RESULT, the code
        // LookupActivity checks for.
        activity.startActivityForResult(intent, REQ_CODE_DECODE_RESULT);
    }
}
