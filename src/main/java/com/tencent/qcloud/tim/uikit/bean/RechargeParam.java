/*
 * Gson-mapped recharge option with id, name and amount, plus a local isSelected flag for picking
 * options.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class RechargeParam {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("money")
    public double mMoney;

    /**
     * No key annotation, so it starts false.
     */
    public boolean isSelected;

    public int getId() {
        return mId;
    }

    public double getMoney() {
        return mMoney;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Flips the flag, turning false to true and true to false; setSelected forces a value instead.
     */
    public void reverse(){
        isSelected = !isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
