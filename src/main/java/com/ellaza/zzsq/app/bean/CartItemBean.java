/*
 * A cart row: product id, quantity, seller and display text. MainActivity adds num over all rows
 * to get the cart badge count.
 */
package com.ellaza.zzsq.app.bean;

/**
 * A cart row; id is the product pid.
 */
public class CartItemBean {

    private int id;
    /**
     * The quantity of this product; the badge shows the sum of num over every row.
     */
    private int num;
    private int sellerId;
    private String img;
    /**
     * The price is kept as text, so any total needs parsing first.
     */
    private String price;
    private String sellerName;
    private String title;
    /**
     * The send-up price is kept as text here, while HotSellerBean holds it as a float.
     */
    private String sendUpPrices;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendUpPrices() {
        return sendUpPrices;
    }

    public void setSendUpPrices(String sendUpPrices) {
        this.sendUpPrices = sendUpPrices;
    }
}
