package com.ellaza.zzsq.app.bean;

/**
 * SMS code answer of sms_send: the phone and the id of the code sent to it.
 */
public class AcodeBean {

    private String mobile;
    /**
     * This is the id of the sent code that is kept, not the phone.
     */
    private String mcode;

    public String getMobile() {
        return mobile;
    }

    public String getMcode() {
        return mcode;
    }
}
