/*
 * An e-commerce checkout answer. obj holds the seller, address and money values, dates lists
 * delivery days with their time slots, and plist holds the products. Every nested type is
 * Serializable too, so the whole answer can go into one extra.
 */
package com.ellaza.zzsq.app.bean;

import java.io.Serializable;
import java.util.List;

public class EcomCartBean implements Serializable {

    private ObjItemBean obj;
    private List<DateBean> dates;
    private List<PlistItemBean> plist;

    public ObjItemBean getObj() {
        return obj;
    }

    public List<DateBean> getDates() {
        return dates;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    public static class ObjItemBean implements Serializable {

        /**
         * totalPrice is a float while money, freight and minusPrice are strings, so combining them
         * needs parsing first.
         */
        private float totalPrice;
        private String money;
        private int aid;
        private int sid;
        private int usableNum;
        private String userName;
        private String cellPhone;
        private String address;
        private String sname;
        private String freight;
        private String minusPrice;

        public float getTotalPrice() {
            return totalPrice;
        }

        public String getMoney() {
            return money;
        }

        public int getAid() {
            return aid;
        }

        public int getSid() {
            return sid;
        }

        public int getUsableNum() {
            return usableNum;
        }

        public String getUserName() {
            return userName;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getSname() {
            return sname;
        }

        public String getFreight() {
            return freight;
        }

        public String getMinusPrice() {
            return minusPrice;
        }
    }

    /**
     * One delivery day: its week label and the time strings offered on it.
     */
    public static class DateBean implements Serializable {

        private String week;
        private List<String> times;

        public String getWeek() {
            return week;
        }

        public List<String> getTimes() {
            return times;
        }
    }

    public static class PlistItemBean implements Serializable {

        /**
         * pid and num are strings here, unlike the int fields of OrderCartBean.PlistItemBean, so
         * they must be parsed before any arithmetic or comparison.
         */
        private String pid;
        private String num;
        private String title;
        private String price;

        public String getPid() {
            return pid;
        }

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
