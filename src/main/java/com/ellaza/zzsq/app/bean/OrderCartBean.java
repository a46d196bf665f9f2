/*
 * An order checkout answer shaped like EcomCartBean: obj with the seller, address and totals, and
 * plist with the products. It is Serializable down to its nested types.
 */
package com.ellaza.zzsq.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCartBean implements Serializable {

    private ObjItemBean obj;
    /**
     * Here each date is a single string, whereas EcomCartBean groups time slots under each day.
     */
    private List<String> dates;
    private List<PlistItemBean> plist;

    public ObjItemBean getObj() {
        return obj;
    }

    public List<String> getDates() {
        return dates;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    public static class ObjItemBean implements Serializable {

        private float totalPrice;
        /**
         * totalPrice and money are both floats here, while freight and minusPrice stay strings;
         * EcomCartBean holds money as a string.
         */
        private float money;
        private int aid;
        private int sid;
        private String userName;
        private String cellPhone;
        private String address;
        private String sname;
        private String freight;
        private String minusPrice;

        public float getTotalPrice() {
            return totalPrice;
        }

        public float getMoney() {
            return money;
        }

        public int getAid() {
            return aid;
        }

        public int getSid() {
            return sid;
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

    public static class PlistItemBean implements Serializable {

        /**
         * pid and num are ints here, unlike the string fields of EcomCartBean.PlistItemBean, so no
         * parsing is needed for counts.
         */
        private int pid;
        private int num;
        private String title;
        private String price;

        public int getPid() {
            return pid;
        }

        public int getNum() {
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
