/*
 * A home news line: its title is shown, and its link is passed to onNews on a tap.
 */
package com.ellaza.zzsq.app.bean;

public class NewsBean {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
