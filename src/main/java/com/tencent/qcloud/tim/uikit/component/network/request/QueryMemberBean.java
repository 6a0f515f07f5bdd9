/*
 * Holds the parameters of a paged group-member query, with each field sent under the request key
 * named in its @SerializedName.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 群成员接口实体类
 */
public class QueryMemberBean {

    @SerializedName("qunid")
    public String groupId;
    @SerializedName("nichengorcode")
    public String keyword;
    @SerializedName("shenfen")
    public String role;
    @SerializedName("pageNo")
    public int pageNo;

    public QueryMemberBean(String groupId, String keyword, String role, int pageNo) {
        this.groupId = groupId;
        this.keyword = keyword;
        this.role = role;
        this.pageNo = pageNo;
    }

    /**
     * Leaves keyword and role null, so only the group ID and the page number are set.
     */
    public QueryMemberBean(String groupId, int pageNo) {
        this.groupId = groupId;
        this.pageNo = pageNo;
    }
}
