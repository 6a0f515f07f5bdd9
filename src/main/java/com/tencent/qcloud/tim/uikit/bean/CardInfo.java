/*
 * Bank-card record that Gson fills from JSON and Android passes between components as a
 * Parcelable. The Parcel constructor, writeToParcel and the nine-argument constructor all use one
 * fixed order (bankCode, bankName, tailNumber, id, IDNumber, userId, phone, holderName,
 * cardNumber), which differs from the field declaration order. Reads and writes must stay in that
 * order. copy() reuses the nine-argument constructor to give a separate instance that can be
 * edited without touching the original.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardInfo implements Parcelable {
    @SerializedName("id")
    public int mId;
    @SerializedName("userid")
    public int mUserId;
    @SerializedName("bankcode")
    public String mBankCode;
    @SerializedName("bankname")
    public String mBankName;
    @SerializedName("housiwei")
    public String mTailNumber;
    @SerializedName("shenfenzhenghao")
    public String mIDNumber;
    @SerializedName("yhphone")
    public String mPhone;
    @SerializedName("yhxingming")
    public String mHolderName;
    @SerializedName("yinhangkahao")
    public String mCardNumber;

    /**
     * Lets Gson and other callers build an empty card and set fields afterwards.
     */
    public CardInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Swapping two reads of the same
     * type would put values in the wrong fields, and swapping a string read with an int read
     * breaks decoding of everything after it.
     */
    public CardInfo(Parcel in) {
        mBankCode = in.readString();
        mBankName = in.readString();
        mTailNumber = in.readString();
        mId = in.readInt();
        mIDNumber = in.readString();
        mUserId = in.readInt();
        mPhone = in.readString();
        mHolderName = in.readString();
        mCardNumber = in.readString();
    }

    public CardInfo(String bankCode, String bankName, String tailNumber, int id, String IDNumber, int userId, String phone, String HolderName, String CardNumber) {
        mBankCode = bankCode;
        mBankName = bankName;
        mTailNumber = tailNumber;
        mId = id;
        mIDNumber = IDNumber;
        mUserId = userId;
        mPhone = phone;
        mHolderName = HolderName;
        mCardNumber = CardNumber;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getTailNumber() {
        return mTailNumber;
    }

    public String getIDNumber() {
        return mIDNumber;
    }

    public int getId() {
        return mId;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getHolderName() {
        return mHolderName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBankCode);
        dest.writeString(mBankName);
        dest.writeString(mTailNumber);
        dest.writeInt(mId);
        dest.writeString(mIDNumber);
        dest.writeInt(mUserId);
        dest.writeString(mPhone);
        dest.writeString(mHolderName);
        dest.writeString(mCardNumber);
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls it to rebuild cards and
     * typed arrays on the receiving side.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    /**
     * Values are passed in parcel order to match the constructor's parameter list.
     */
    public CardInfo copy() {
        return new CardInfo(mBankCode, mBankName, mTailNumber, mId, mIDNumber, mUserId, mPhone, mHolderName, mCardNumber);
    }
}
