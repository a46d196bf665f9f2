/*
 * A home category entry. HomeAdapter shows its title four to a row and passes the bean to onCate.
 */
package com.ellaza.zzsq.app.bean;

import java.io.Serializable;

public class CateBean implements Serializable {

    private int type;
    private int tid;
    private int template;
    private String title;

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }
}
