/*
 * Result whose data stays a raw String. Both constructors parse the JSON at once with obtain,
 * after the superclass has set mDataTag and mCustomInfos.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult extends ResultWrapper<String> {

    public BaseResult(String json) {
        super();
        obtain(json);
    }

    public BaseResult(String tag, String json) {
        super(tag);
        obtain(json);
    }

    @Override
    public void parseData(String json) throws JSONException {
        JSONObject jsonObj;
        // When the payload object contains mDataTag, that key's value becomes data as a string and
        // the other keys are ignored.
        if (StringUtil.isJSONObject(json)) {
            jsonObj = new JSONObject(json);
            if (jsonObj.has(mDataTag)) {
                data = jsonObj.getString(mDataTag);
                return;
            }
        } else {
            // When the payload is not an object, it becomes data unchanged, but only under the
            // default "data" tag.
            if (NAME_DATA.equals(mDataTag)) {
                data = json;
            }
            return;
        }

        // When the payload object lacks the tag, all of its entries become custom info. For
        // example, {"name":"a"} leaves data null and gives mCustomInfos {name=a}.
        Map<String, String> kvJObj = GsonUtil.jsonToMap(json, new TypeToken<Map<String, String>>() {
        }.getType());
        if (kvJObj != null) {
            mCustomInfos.putAll(kvJObj);
        }
        Log.d(TAG, "parseData: " + kvJObj);
    }
}
