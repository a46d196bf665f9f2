package com.ellaza.zzsq.app.bean;

/**
 * A food order row; status 0 is unpaid (it can be paid again), 1 paid, 2 cash on delivery, 3 done.
 */
public class EatOrderListBean {

    private int oid;
    private int status;
    private String sname;
    /**
     * The total and time are strings, shown as given.
     */
    private String totalPrice;
    private String creatTime;

    public int getOid() {
        return oid;
    }

    public int getStatus() {
        return status;
    }

    public String getSname() {
        return sname;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
