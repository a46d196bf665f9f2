/*
 * An ad in the home focus or sub ad section. HomeAdapter shows its title and img and hands the
 * whole bean to onFocusAd.
 */
package com.ellaza.zzsq.app.bean;

public class AdBean {

    private int type;
    private int columnType;
    private int sid;
    private String link;
    private String title;
    private String img;

    public int getType() {
        return type;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getSid() {
        return sid;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
