/*
 * Stand-in for Alibaba Cloud's real-person verification SDK (not served by Maven). The real SDK
 * reads the user's identity card and face and reports them to Alibaba's cloud under the verify
 * token. This stand-in asks the user for the name and id number on the card and to confirm, then
 * reports them under the token to the verification service, played by the app's replacement
 * backend at the app's base URL (POST /rpsdk/verify: token, xingming, shenfenzhenghao). It answers
 * as the SDK does: "1" when the service accepted the identity, "-1" when the user quit, "2" with
 * the service's message otherwise.
 */
package com.alibaba.security.realidentity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.utils.HttpUtil;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RPVerify {

    public static final String CODE_PASS = "1";
    public static final String CODE_QUIT = "-1";
    public static final String CODE_FAIL = "2";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RPVerify() {
    }

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad / 2, pad, 0);
        EditText name = new EditText(context);
        name.setHint("Name on the identity card");
        EditText idNumber = new EditText(context);
        idNumber.setHint("Identity card number");
        idNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        form.addView(name);
        form.addView(idNumber);

        new AlertDialog.Builder(context)
                .setTitle("Real-person verification")
                .setMessage("Confirm that you are the holder of this identity card.")
                .setView(form)
                .setCancelable(false)
                .setNegativeButton("Quit", (d, w) -> listener.onFinish(RPResult.AUDIT_NOT, CODE_QUIT, "The user quit"))
                .setPositiveButton("Confirm", (d, w) -> {
                    String n = name.getText().toString();
                    String id = idNumber.getText().toString();
                    new Thread(() -> {
                        String[] outcome = report(verifyToken, n, id);
                        main.post(() -> listener.onFinish(CODE_PASS.equals(outcome[0]) ? RPResult.AUDIT_PASS
                                : RPResult.AUDIT_FAIL, outcome[0], outcome[1]));
                    }).start();
                })
                .show();
    }

    /** Reports the identity to the verification service: {code, message}. */
    private static String[] report(String token, String name, String idNumber) {
        FormBody body = new FormBody.Builder().add("token", token == null ? "" : token)
                .add("xingming", name).add("shenfenzhenghao", idNumber).build();
        Request request = new Request.Builder()
                .url(HttpUtil.joinUrl(EasyHttp.getBaseUrl(), "/rpsdk/verify")).post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            String msg = reply.optString("msg");
            return new String[]{reply.optInt("code", -1) == 0 ? CODE_PASS : CODE_FAIL, msg};
        } catch (Exception e) {
            return new String[]{CODE_FAIL, String.valueOf(e.getMessage())};
        }
    }
}
