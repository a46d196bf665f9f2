package com.ellaza.zzsq.app.bean;

/**
 * The logged-in user; u is the token the API takes.
 */
public class UserBean {

    /**
     * uid is a String like every field here, so compare ids with equals, never ==.
     */
    private String uid;
    private String u;
    private String loginName;
    private String userName;
    private String logo;

    public String getUid() {
        return uid;
    }

    public String getU() {
        return u;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogo() {
        return logo;
    }
}
