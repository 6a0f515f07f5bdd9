/*
 * Holds one trade record as public fields with one getter and setter per field, and implements
 * Serializable so instances can go through Java object serialization.
 */
package app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * changing fields alters it for earlier serialized data.
 */
public  class TradeRecord implements Serializable {
    /**
     * Four int fields share one declaration; each defaults to 0 when unset.
     */
    public int orderid, state, leixing, zhengfustate;
    /**
     * createdate and money are kept as strings, so they hold text exactly as set and need parsing
     * before any date or numeric use.
     */
    public String createdate, leixingname, money;
    public String nicheng;

    public String touxiang;

    public int getOrderid() {
        return orderid;
    }

    public void setLeixing(int leixing) {
        this.leixing = leixing;
    }

    public void setLeixingname(String leixingname) {
        this.leixingname = leixingname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getTouxiang() {

        return touxiang;
    }
    public int getState() {
        return state;
    }

    public int getZhengfustate() {
        return zhengfustate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setZhengfustate(int zhengfustate) {
        this.zhengfustate = zhengfustate;
    }

    public String getNicheng() {
        return nicheng;
    }

    public String getCreatedate() {
        return createdate;
    }

    public int getLeixing() {
        return leixing;
    }

    public String getLeixingname() {
        return leixingname;
    }

    public String getMoney() {
        return money;
    }
}
