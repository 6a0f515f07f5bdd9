/*
 * Parses the server's JSON envelope. obtain reads the optional code, count, msg and error fields,
 * then passes the "data" string to parseData, which subclasses override to shape data. Keys inside
 * the data object other than mDataTag are kept as strings in mCustomInfos. code starts at -1, so a
 * response without "code", or one that fails before it is read, is not a success. Parse errors are
 * stored in failure, and failureCause turns the current state into an ApiException.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.IType;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.utils.Utils;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果处理
 */
public abstract class ResultWrapper<T> implements IType<T> {

    public static final String NAME_CODE = "code";
    public static final String NAME_COUNT = "count";
    public static final String NAME_MSG = "msg";
    public static final String NAME_ERROR = "error";
    public static final String NAME_DATA = "data";

    public static final int CODE_SUCCESS = 0;

    public final String TAG = getClass().getSimpleName();

    /**
     * Key looked up inside the "data" object. Without a tag it is "data" itself.
     */
    public final String mDataTag;
    public final Map<String, String> mCustomInfos = new HashMap<>();
    public int code = -1;
    public int count;

    public String msg, error;
    public T data;
    public Throwable failure;

    public ResultWrapper() {
        this(NAME_DATA);
    }

    public ResultWrapper(@NonNull String dataTag) {
        mDataTag = dataTag;
    }

    public void extractCustomInfo(JSONObject jobtmp) {
        // Later puts overwrite earlier values for the same key. Values are stored through
        // optString, so nested objects and numbers become strings.
        if (jobtmp.length() <= 0) {
            return;
        }
        Iterator<String> kIter = jobtmp.keys();
        while (kIter.hasNext()) {
            String k = kIter.next();
            if (mDataTag.equals(k)) {//与数据对象的tag相同，就不提取到自定义数据供外部使用
                continue;
            }
            String v = jobtmp.optString(k);
            mCustomInfos.put(k, v);
        }
    }

    public ApiException failureCause() {
        // Prefers msg over error. For example, code 1001 with msg null and error "x" gives an
        // ApiException wrapping Throwable("x") with code 1001. A stored parse exception replaces
        // the message.
        String message = msg == null ? error : msg;
        Throwable t = failure == null ? new Throwable(message) : failure;
        return new ApiException(t, code);
    }

    public String getCustomInfo(String key) {
        return mCustomInfos.get(key);
    }

    public Type getRawType() {
        return Utils.findRawType(getClass());
    }

    @Override
    public Type getType() {
        return Utils.findNeedClass(getClass());
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public ResultWrapper<T> obtain(String json) {
        // Fields are read in order. On a JSONException, for example a non-integer "code", the
        // fields set before the error stay set, failure records the exception, and this is still
        // returned for chaining.
        try {
            final JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(NAME_CODE)) {
                code = jsonObj.getInt(NAME_CODE);
            }
            if (jsonObj.has(NAME_COUNT)) {
                count = jsonObj.getInt(NAME_COUNT);
            }
            if (jsonObj.has(NAME_MSG)) {
                msg = jsonObj.getString(NAME_MSG);
            }
            if (jsonObj.has(NAME_ERROR)) {
                error = jsonObj.getString(NAME_ERROR);
            }
            if (jsonObj.has(NAME_DATA)) {
                parseData(jsonObj.getString(NAME_DATA));
            }
        } catch (JSONException e) {
            Log.w(TAG, "obtain: " + json, e);
            failure = e;
        }
        return this;
    }

    public void parseData(String json) throws JSONException {
        JSONObject jsonObj;
        // Only JSON-object payloads are handled. Anything else leaves data unset.
        if (StringUtil.isJSONObject(json)) {
            jsonObj = new JSONObject(json);
            if (jsonObj.has(mDataTag)) {
                String dataJStr = jsonObj.getString(mDataTag);
                // When Utils reports type argument 0 of the raw type as String, the tagged value
                // is kept as raw text. Otherwise Gson converts it to getType().
                if (String.class.isAssignableFrom(Utils.getClass(getRawType(), 0))) {
                    //noinspection unchecked
                    data = (T) dataJStr;
                } else {
                    data = GsonUtil.jsonToBean(dataJStr, getType());
                }
                // With tag "user", the payload {"user":{...},"token":"t"} yields data from the
                // user object and custom info {token=t}.
                extractCustomInfo(jsonObj);
            } else if (NAME_DATA.equals(mDataTag)) {
                data = GsonUtil.jsonToBean(json, getType());
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ResultWrapper{" +
                "mDataTag='" + mDataTag + '\'' +
                ", mCustomInfos=" + mCustomInfos +
                ", code=" + code +
                ", count=" + count +
                ", msg='" + msg + '\'' +
                ", error='" + error + '\'' +
                ", data=" + data +
                ", failure=" + failure +
                '}';
    }

}
