/*
 * Read-only record for one points-order row. The status code is shown as a label by
 * OrderEatAdapter.statusText, through OrderInfoAdapter. The price and creation time stay strings
 * and are shown as they come, with no parsing.
 */
package com.ellaza.zzsq.app.bean;

/**
 * A points order row; price is in points.
 */
public class OrderInfoListBean {

    private int oid;
    /**
     * The same status codes as the other order lists. Values outside 0 to 4 show as blank text.
     */
    private int status;
    private String title;
    private String price;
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

    public String getPrice() {
        return price;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
