/*
 * A seller detail answer that holds only the send-up price, as text.
 */
package com.ellaza.zzsq.app.bean;

public class MarcketSellerdetailBean {

    private String sendUpPrices;

    public String getSendUpPrices() {
        return sendUpPrices;
    }
}
