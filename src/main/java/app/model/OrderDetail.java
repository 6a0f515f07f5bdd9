/*
 * Stores one order's details in public fields with matching getters and setters that read and
 * write them without checks; nothing links one field to another.
 */
package app.model;

import java.util.Date;

public class OrderDetail {

    /**
     * Numeric fields use the boxed Integer type, so unlike int they default to null and can hold
     * an absent value; unboxing one that is null throws NullPointerException.
     */
    public Integer level;

    public String name;

    public String remark;

    public Integer total;

    public String address;

    public String title;

    public Integer status;

    /**
     * java.util.Date is mutable and is stored as given, so changes made through a shared reference
     * show up here.
     */
    public Date createTime;

    public Integer amount;

    public String content;

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * status is an Integer, so setStatus(null) clears it rather than failing.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getTotal() {
        return total;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setAddress(String newAddress) {
        this.address = newAddress;
    }

    public void setContent(String newContent) {
        this.content = newContent;
    }

    public void setTotal(Integer newTotal) {
        this.total = newTotal;
    }

    public void setRemark(String newRemark) {
        this.remark = newRemark;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public void setAmount(Integer newAmount) {
        this.amount = newAmount;
    }

    public String getAddress() {
        return address;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setCreateTime(Date newCreateTime) {
        this.createTime = newCreateTime;
    }
}
