/*
 * Read-only record for one food order's summary, holding its id, numeric status code, seller name
 * and total price as text.
 */
package com.ellaza.zzsq.app.bean;

import java.io.Serializable;

public class OrderFoodDetailBean implements Serializable {

    private int oid;
    private int status;
    private String sname;
    private String totalPrice;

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
}
