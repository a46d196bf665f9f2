/*
 * A home act entry: its type and the title shown in the act section.
 */
package com.ellaza.zzsq.app.bean;

public class ActBean {

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
