/*
 * Uploads local image files as multipart posts through EasyHttp and reports back through the
 * caller's CallBack. Each upload method builds a File from the path and URL-encodes its name with
 * encodeFileName. It then attaches the file under a field specific to its path, together with the
 * shared progressCallBack, and marks the request with setUpload(true). On success the raw body
 * goes into a BaseResult built with the key "url". On failure the ApiException is logged and
 * forwarded unchanged.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UploadFileAPI {
    /**
     * The tag is "UploadFileSource", not the class name, so log filters must use this string.
     */
    public static final String TAG = "UploadFileSource";

    /**
     * One static listener is shared by every upload. It only logs and keeps no per-upload state,
     * so parallel uploads interleave their progress lines.
     */
    public static final UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
        @Override
        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            // Multiplying before dividing keeps a whole percent; for example 512 bytes of 2048
            // gives 51200 / 2048 = 25. The math stays in long until the cast, and the done flag is
            // not read.
            int progress = (int) (bytesRead * 100 / contentLength);
            Log.d(TAG, "== onUIResponseProgress: " + progress + "% ==");
        }
    };

    /**
     * 上传群组图片
     *
     * @path 图片路径
     */
    public static void upLoadGroupImage(String groupID, String path, CallBack<BaseResult> callBack) {
        // Sends the group id under qunid and the file under qunpic. new File(path) only wraps the
        // path and does not open the file here.
        HttpParams params = new HttpParams();
        File file = new File(path);
        // The encoded name is what the form part carries as its file name; URLEncoder turns "my
        // pic.png" into "my+pic.png".
        String encodeFileName = encodeFileName(file);
        params.put("qunid", groupID);
        params.put("qunpic", file, encodeFileName, progressCallBack);
        EasyHttp.post("/appqun/updatePic")
                .timeStamp(true)
                .accessToken(true)
                .params(params)
                .setUpload(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // Every upload here builds BaseResult with the key "url", unlike
                        // PaymentAPI's plain actions.
                        BaseResult baseResult = new BaseResult("url", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 上传用户头像
     *
     * @path 图片路径
     */
    public static void uploadUserAvatar(String path, CallBack<BaseResult> callBack) {
        // Sends only the file, under touxiang; no user id is put in the form, and the request
        // carries the access token.
        HttpParams params = new HttpParams();
        File file = new File(path);
        String encodeFileName = encodeFileName(file);
        params.put("touxiang", file, encodeFileName, progressCallBack);
        EasyHttp.post("/appuser/updatetouxiang")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .setUpload(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("url", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Uploads an image under the field zhifubao to its own /appuser path, with the same flags as
     * the other uploads. The method-specific log prefix sets it apart in the shared tag.
     */
    public static void uploadAlipayQRCode(String path, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        File file = new File(path);
        String encodeFileName = encodeFileName(file);
        params.put("zhifubao", file, encodeFileName, progressCallBack);
        EasyHttp.post("/appuser/uploadZhiFuBao")
                .accessToken(true).timeStamp(true)
                .params(params)
                .setUpload(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "uploadAlipayQRCode===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // This is the one upload that builds the result before logging.
                        BaseResult baseResult = new BaseResult("url", response);
                        Log.i(TAG, "uploadAlipayQRCode===onSuccess==" + response + "==");
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 上传动态背景图
     *
     * @path 图片路径
     */
    public static void uploadDynamicBg(String path, CallBack<BaseResult> callBack) {
        // Sends the file under beijingtu to the background-image path; otherwise it follows the
        // same steps as uploadUserAvatar.
        HttpParams params = new HttpParams();
        File file = new File(path);
        String encodeFileName = encodeFileName(file);
        params.put("beijingtu", file, encodeFileName, progressCallBack);
        EasyHttp.post("/appuser/updateDongTaiBeiJing")
                .accessToken(true).timeStamp(true)
                .params(params)
                .setUpload(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "uploadDynamicBg===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "uploadDynamicBg===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("url", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch branch, which falls back
     * to the raw name, is not expected to run. It exists only to satisfy the checked exception.
     * For example "a b.jpg" becomes "a+b.jpg".
     */
    public static String encodeFileName(File file) {
        String fileName;
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            fileName = file.getName();
        }
        return fileName;
    }
}
