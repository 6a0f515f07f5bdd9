/*
 * List variant of ResultWrapper, where data is a List of T parsed by Gson through a runtime
 * List<T> type. parseData also reads the "next" paging marker, and keys left over go to custom
 * info. The tag constructor starts data as an empty list, while the no-arg one leaves it null
 * until parsing.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表数据返回结果处理
 */
public abstract class ResultsWrapper<T> extends ResultWrapper<List<T>> {

    public static final String NAME_LIST = "list";
    public static final String NAME_NEXT = "next";
    public static final int PAGE_NO_MORE = -1;

    /**
     * Defaults to 0, so a response without "next" is not treated as the last page.
     */
    public int next; //分页加载时是否继续加载 -1无更多

    public ResultsWrapper() {
    }

    public ResultsWrapper(@NonNull String dataTag) {
        super(dataTag);
        data = new ArrayList<>();
    }

    public boolean isLast() {
        return next == PAGE_NO_MORE;
    }

    @Override
    public void parseData(final String json) throws JSONException {
        String taglistJSAry;
        JSONObject jsonObj;
        if (StringUtil.isJSONObject(json)) {
            jsonObj = new JSONObject(json);
            // The array is looked for under "list" first, then under mDataTag, then as the whole
            // payload for the default tag. Each consumed key is removed so extractCustomInfo does
            // not copy it.
            if (jsonObj.has(NAME_LIST)) {
                taglistJSAry = jsonObj.getString(NAME_LIST);
                jsonObj.remove(NAME_LIST);
            } else if (jsonObj.has(mDataTag)) {
                taglistJSAry = jsonObj.getString(mDataTag);
                jsonObj.remove(mDataTag);
            } else if (NAME_DATA.equals(mDataTag)) {
                taglistJSAry = json;
            } else {
                return;
            }
            data = GsonUtil.jsonToList(taglistJSAry, new ParameterizedTypeImpl(List.class, new Type[]{getType()}));
            // A null result from Gson is replaced so callers always get a list after a successful
            // parse.
            if (data == null) {
                data = new ArrayList<>();
            }
            if (jsonObj.has(NAME_NEXT)) {
                // "next" is removed before extraction. For example,
                // {"list":[...],"next":-1,"total":"5"} makes isLast true and gives custom info
                // {total=5}.
                next = (Integer) jsonObj.remove(NAME_NEXT);
            }
            extractCustomInfo(jsonObj);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ResultsWrapper{" +
                "next=" + next +
                "} " + super.toString();
    }

    @Override
    public ResultsWrapper<T> obtain(String json) {
        // super.obtain returns this, so the cast always holds.
        return (ResultsWrapper<T>) super.obtain(json);
    }
}
