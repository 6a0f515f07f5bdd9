/*
 * Wraps the payment endpoints as static calls that hold no state. Each method builds form fields,
 * posts them through EasyHttp to a fixed path and answers through the caller's CallBack. The
 * methods return nothing, so results reach the caller only through that callback. Library errors
 * are logged and passed on unchanged. A successful body is logged and then wrapped in one of three
 * types before it is forwarded: BaseResult for plain actions, ResultWrapper for one record, or
 * ResultsWrapper for a list. Every request sets timeStamp(true). Only the address, bank-name and
 * recharge-setting lookups turn the access token off.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.BankData;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.tencent.qcloud.tim.uikit.bean.Province;
import com.tencent.qcloud.tim.uikit.bean.RechargeParam;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.BankCardInfo;

public class PaymentAPI {
    /**
     * Shared log tag, so the success and error lines of every payment call can be filtered
     * together.
     */
    public static final String TAG = "PaymentAPI";

    /**
     * 个人转账
     * 
     * @param friendID 接收用户id
     * @param money    转账金额
     * @param safePwd  支付密码
     */
    public static void transferCash(String friendID, float money, String safePwd, CallBack<BaseResult> callBack) {
        // Sends a transfer to one user: receiver id, amount as the float given, and pay password.
        // This method does no checks of its own, so a null id or a zero or negative amount goes
        // out as is.
        HttpParams params = new HttpParams();
        // Adds the current time in milliseconds under the key "1", separately from the
        // timeStamp(true) option below. makeWithdrawal and getBillList put the same key the same
        // way.
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendID);
        params.put("money", money);
        params.put("zhifumima", safePwd);
        // The callback is typed SimpleCallBack<String>, so the body arrives as a raw String and
        // all interpretation happens in onSuccess below.
        EasyHttp.post("/appzhuanzhang/zhuanzhang")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The ApiException is logged with its code and handed to the caller as the
                        // same object, so the caller can read the same code.
                        Log.e(TAG, "个人转账===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "个人转账===onSuccess==" + response + "==");
                        // The raw body is handed to BaseResult unparsed; reading any status or
                        // message out of it is left to that class.
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 余额充值
     *
     * @param cardId     银行卡id
     * @param settingsId 充值参数id
     */
    public static void orderRecharge(int cardId, int settingsId, CallBack<BaseResult> callBack) {
        // Starts a recharge from one card using one recharge setting, both given as int ids.
        // Unlike transfers and withdrawals, it sends no pay password and no "1" time key.
        HttpParams params = new HttpParams();
        params.put("yinhangkaid", cardId);
        params.put("chongzhiid", settingsId);
        EasyHttp.post("/appchongzhi/chongzhione")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 完成充值
     * 
     * @param orderId 订单id
     * @param code    验证码
     */
    public static void orderRechargeVerify(String orderId, String code, CallBack<BaseResult> callBack) {
        // Completes a recharge by sending an order id and a verification code to its own path. The
        // two fields are chained with params(...) instead of an HttpParams object. The callback
        // methods appear in the reverse order from the rest of the class, which does not change
        // behavior.
        EasyHttp.post("/appchongzhi/chongzhitwo")
                .accessToken(true).timeStamp(true)
                .params("orderid", orderId)
                .params("yzmcode", code)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 银行卡提现
     *
     * @param cardId 银行卡id
     * @param money  提现金额
     * @param safePwd  支付密码
     */
    public static void makeWithdrawal(int cardId, float money, String safePwd, CallBack<BaseResult> callBack) {
        // Requests a withdrawal to one card. It sends the same password and time-key fields as
        // transferCash, but uses a card id in place of a user id.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("yinhangkaid", cardId);
        params.put("money", money);
        params.put("zhifumima", safePwd);
        EasyHttp.post("/apptixian/shenQing")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 获取银行卡信息
     */
    public static void getCardInfo(CallBack<ResultWrapper<BankCardInfo>> callBack) {
        // This overload posts to the same path as getCardInfo(int) but sends no card id. It reads
        // the reply as BankCardInfo instead of CardInfo, and both overloads pass the key
        // "yinhangka" to ResultWrapper.
        EasyHttp.post("/appyinhangka/get")
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // The empty braces create an anonymous subclass, so BankCardInfo is kept
                        // in its generic superclass and stays readable at runtime. Without them
                        // the type argument would be erased.
                        ResultWrapper<BankCardInfo> wrapper = new ResultWrapper<BankCardInfo>("yinhangka") {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 获取收入明细列表
     */
    public static void getBillList(int pageNo,CallBack<ResultsWrapper<BillData>> callBack) {
        // Each page is its own request. pageNo is sent exactly as passed, and each call yields one
        // ResultsWrapper for that page only.
        HttpParams params = new HttpParams();
        params.put("1",System.currentTimeMillis());
        params.put("pageNo",pageNo);
        EasyHttp.post("/appshourumingxi/list")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // ResultsWrapper is built without a key, unlike the single-record
                        // ResultWrapper calls, which name "yinhangka".
                        ResultsWrapper<BillData> wrapper = new ResultsWrapper<BillData>() {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 获取省市县地址
     */
    public static void getAddresses(CallBack<ResultsWrapper<Province>> callBack) {
        // One of three lookups sent with accessToken(false), together with getBankList and
        // getRechargeConfig.
        EasyHttp.post("/apphuifucity/address")
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<Province> wrapper = new ResultsWrapper<Province>() {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 绑定银行卡
     */
    public static void bindBankCard(String realName, String code, String cardCode, String mobile,
                                    CallBack<BaseResult> callBack) {
        // Maps the arguments to form fields: cardCode to yinhangkahao, code to shenfenzhenghao,
        // mobile to phone, realName to xingming. All four are Strings, so swapping two at a call
        // site still compiles but fills the wrong fields.
        HttpParams params = new HttpParams();
        params.put("yinhangkahao", cardCode);
        params.put("shenfenzhenghao", code);
        params.put("phone", mobile);
        params.put("xingming", realName);
        EasyHttp.post("/appyinhangka/bangDingYinHang")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 绑定银行卡
     */
    public static void bindCard(HttpParams params, CallBack<BaseResult> callBack) {
        // Same path as bindBankCard, but the caller supplies the whole HttpParams. The caller
        // therefore owns the field names; bindBankCard shows the four it uses.
        EasyHttp.post("/appyinhangka/bangDingYinHang")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 绑定银行卡-完成检验
     */
    public static void bindCardVerify(String cardId, String code,
            CallBack<BaseResult> callBack) {
        // Confirms a card binding on a separate path with the card id and a code. Here the card id
        // is a String, while deleteCard and getCardInfo(int) take an int.
        EasyHttp.post("/appyinhangka/queRenBangDing")
                .accessToken(true)
                .timeStamp(true)
                .params("yinhangkaid", cardId)
                .params("yzmcode", code)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 获取银行名称列表
     */
    public static void getBankList(CallBack<ResultsWrapper<BankData>> callBack) {
        // Fetches the bank-name list without an access token; the reply is read as a list of
        // BankData.
        EasyHttp.post("/appyinhang/list")
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<BankData> wrapper = new ResultsWrapper<BankData>() {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 获取充值参数列表
     */
    public static void getRechargeConfig(CallBack<ResultsWrapper<RechargeParam>> callBack) {
        // Fetches recharge settings without an access token; the reply is read as a list of
        // RechargeParam.
        EasyHttp.post("/appchongzhi/canshu")
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<RechargeParam> wrapper = new ResultsWrapper<RechargeParam>() {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 获取银行卡列表
     */
    public static void getCardList(CallBack<ResultsWrapper<CardInfo>> callBack) {
        // Lists cards with the token on and no other fields; each entry is read as CardInfo.
        EasyHttp.post("/appyinhangka/list")
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<CardInfo> wrapper = new ResultsWrapper<CardInfo>() {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 获取一张银行卡信息
     */
    public static void getCardInfo(int cardId, CallBack<ResultWrapper<CardInfo>> callBack) {
        // Same path and key as the no-argument getCardInfo, but it sends yinhangkaid and reads the
        // record as CardInfo.
        EasyHttp.post("/appyinhangka/get")
                .accessToken(true)
                .timeStamp(true)
                .params("yinhangkaid", cardId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultWrapper<CardInfo> wrapper = new ResultWrapper<CardInfo>("yinhangka") {}.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 删除银行卡
     */
    public static void deleteCard(int cardId, CallBack<BaseResult> callBack) {
        // Deletes one card by its int id; the reply is wrapped as a plain BaseResult.
        EasyHttp.post("/appyinhangka/del")
                .accessToken(true)
                .timeStamp(true)
                .params("yinhangkaid", cardId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 绑定支付宝
     */
    public static void bindAlipay(String realName, String alipayAccount, String imageURL, CallBack<BaseResult> callBack) {
        // Posts under /appuser, not the card paths, and sends the image as a URL string.
        // UploadFileAPI.uploadAlipayQRCode uploads such an image and returns a BaseResult built
        // with the key "url".
        HttpParams params = new HttpParams();
        params.put("xingming", realName);
        params.put("zhifubao", alipayAccount);
        params.put("zhifubaoerweima", imageURL);
        EasyHttp.post("/appuser/updateZhiFuBao")
                .accessToken(true)
                .timeStamp(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult baseResult = new BaseResult("", response);
                        callBack.onSuccess(baseResult);
                    }
                });
    }
}
