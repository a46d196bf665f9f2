package com.ellaza.zzsq.app.bean;

import java.io.Serializable;

/**
 * A coupon: sum off an order over lastSum; type 1 is good at every seller, other types only at sid.
 */
public class PrivilegeBean implements Serializable {

    private int id;
    private int type;
    private int sid;
    /**
     * sum and lastSum are money as text; compare them as numbers, not as strings.
     */
    private String sum;
    private String lastSum;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSid() {
        return sid;
    }

    public String getSum() {
        return sum;
    }

    public String getLastSum() {
        return lastSum;
    }
}
