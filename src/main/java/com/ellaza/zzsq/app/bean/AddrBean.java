/*
 * A delivery address with its id, recipient name, phone and address text. It is Serializable, so
 * it can be put in a Bundle or Intent extra.
 */
package com.ellaza.zzsq.app.bean;

import java.io.Serializable;

public class AddrBean implements Serializable {

    private int aid;
    private String userName;
    private String cellPhone;
    private String address;

    public int getAid() {
        return aid;
    }

    public String getUserName() {
        return userName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getAddress() {
        return address;
    }
}
