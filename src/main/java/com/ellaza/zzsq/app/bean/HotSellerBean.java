/*
 * A seller in the home list with its products. HomeAdapter shows sname and lays out plist three to
 * a row, passing the seller and the product to onItem and onAdd. A null plist shows no products.
 */
package com.ellaza.zzsq.app.bean;

import java.util.List;

public class HotSellerBean {

    private int sid;
    private String sname;
    /**
     * This is a float here, but a string in CartItemBean and MarcketSellerdetailBean.
     */
    private float sendUpPrices;
    private List<SellerItemBean> plist;

    public int getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public float getSendUpPrices() {
        return sendUpPrices;
    }

    public List<SellerItemBean> getPlist() {
        return plist;
    }

    public static class SellerItemBean {

        private int pid;
        private String img;
        private String price;
        private String title;

        public int getPid() {
            return pid;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}
