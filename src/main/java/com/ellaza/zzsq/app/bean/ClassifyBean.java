/*
 * A classify entry in the home header, shown by its title four to a row and passed whole to
 * onClassify.
 */
package com.ellaza.zzsq.app.bean;

public class ClassifyBean {

    private int type;
    private int tid;
    private String title;
    private String link;

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
