/*
 * Holds one points balance as a string, with no parsing.
 */
package com.ellaza.zzsq.app.bean;

public class PointBean {

    private String point;

    public String getPoint() {
        return point;
    }
}
