/*
 * Holds one page of BillData records plus the next page value, filled from JSON by Gson.
 */
package app.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import java.util.List;

public class BillListBean {

    @SerializedName("next")
    public int nextPage;

    @SerializedName("list")
    public List<BillData> billList;

    @NonNull
    @Override
    public String toString() {
        // A null list prints as null, e.g. BillListBean{next=2, list=null}.
        return "BillListBean{" +
                "next=" + nextPage +
                ", list=" + billList +
                '}';
    }
}
