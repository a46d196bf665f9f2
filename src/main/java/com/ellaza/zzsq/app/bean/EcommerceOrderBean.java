/*
 * An e-commerce order detail. obj holds the recipient, seller and money text, and plist has one
 * line per product. Unlike EcomCartBean it is not Serializable, and totalPrice here is a string.
 */
package com.ellaza.zzsq.app.bean;

import java.util.List;

public class EcommerceOrderBean {

    private ObjBean obj;
    private List<EcOrderProInfo> plist;

    public ObjBean getObj() {
        return obj;
    }

    public List<EcOrderProInfo> getPlist() {
        return plist;
    }

    public static class ObjBean {

        private int aid;
        private String cellPhone;
        /**
         * The recipient name is uname here, where both cart beans use userName.
         */
        private String uname;
        private String address;
        /**
         * All money values in this type are strings, so sums need parsing.
         */
        private String money;
        private String sname;
        private String totalPrice;
        private String freight;
        private String minusPrice;

        public int getAid() {
            return aid;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getUname() {
            return uname;
        }

        public String getAddress() {
            return address;
        }

        public String getMoney() {
            return money;
        }

        public String getSname() {
            return sname;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getFreight() {
            return freight;
        }

        public String getMinusPrice() {
            return minusPrice;
        }
    }

    /**
     * One product line: ti, an int quantity and the price as text.
     */
    public static class EcOrderProInfo {

        private String ti;
        private int num;
        private String price;

        public String getTi() {
            return ti;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
