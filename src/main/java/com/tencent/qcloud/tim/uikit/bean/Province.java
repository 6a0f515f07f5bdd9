/*
 * Three-level region tree parsed from JSON: a Province holds its City list under cityList, and
 * each City holds its Area list under areasList. The nested classes are static, so Gson can create
 * them without an enclosing instance. Getters hand back the parsed lists themselves rather than
 * copies. A list stays null when its key is absent from the payload.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {
    @SerializedName("provinceid")
    public String mProvinceId;
    @SerializedName("provincecode")
    public String mProvinceCode;
    @SerializedName("id")
    public String mId;
    @SerializedName("provincename")
    public String mName;
    /**
     * Null when the payload has no cityList key, so callers iterating it need to check first.
     */
    @SerializedName("cityList")
    public List<City> mCityList;

    public List<City> getCityList() {
        return mCityList;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getProvinceId() {
        return mProvinceId;
    }

    /**
     * Carries its own provinceid, so a city can be matched to a province by value without its
     * parent object.
     */
    public static class City {
        @SerializedName("citycode")
        public String mCityCode;
        @SerializedName("provinceid")
        public String mProvinceId;
        @SerializedName("cityname")
        public String mName;
        @SerializedName("id")
        public String mId;
        @SerializedName("cityid")
        public String mCityId;
        /**
         * The key is spelled areasList, unlike the field name; changing the annotation would stop
         * areas from parsing.
         */
        @SerializedName("areasList")
        public List<Area> mAreaList;

        public List<Area> getAreaList() {
            return mAreaList;
        }

        public String getCityId() {
            return mCityId;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getProvinceId() {
            return mProvinceId;
        }

        public static class Area {
            @SerializedName("cityid")
            public String mCityId;
            @SerializedName("areaid")
            public String mAreaId;
            @SerializedName("id")
            public String mId;
            @SerializedName("area")
            public String mName;

            public String getAreaId() {
                return mAreaId;
            }

            public String getCityId() {
                return mCityId;
            }

            public String getId() {
                return mId;
            }

            public String getName() {
                return mName;
            }
        }
    }
}
