package com.ellaza.zzsq.app.bean;

/**
 * An order row of the group-buy and store order lists; status as in EatOrderListBean.
 */
public class BuyOrderListBean {

    private int oid;
    private int status;
    private String title;
    /**
     * Money and time are strings; parse them before comparing or adding.
     */
    private String totalPrice;
    private String creatTime;

    public int getOid() {
        return oid;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
