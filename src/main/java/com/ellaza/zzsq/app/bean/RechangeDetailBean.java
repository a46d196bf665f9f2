/*
 * One recharge or points record. Its title, amount and creation time are strings that
 * RechangeInfoAdapter shows unchanged.
 */
package com.ellaza.zzsq.app.bean;

public class RechangeDetailBean {

    private String title;
    private String money;
    private String creatTime;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
