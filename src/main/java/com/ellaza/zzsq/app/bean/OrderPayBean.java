/*
 * Read-only record for the reply to an order submit. It has four nested groups: one holding a key,
 * and one for each pay channel, namely Alipay, WeChat Pay and UnionPay. A caller reads the group
 * for the channel the user picked and passes its strings on. Every value is a string behind a
 * getter. Only the WeChat group also has a setter.
 */
package com.ellaza.zzsq.app.bean;

/**
 * Answer of an order submit: the payment key, and what each pay service needs.
 */
public class OrderPayBean {

    private ObjBean obj;
    private AliPayObjBean alipayObj;
    private weChatObjBean weChatObj;
    private unionPayObj unionPayObj;

    public ObjBean getObj() {
        return obj;
    }

    public AliPayObjBean getAlipayObj() {
        return alipayObj;
    }

    public weChatObjBean getWeChatObj() {
        return weChatObj;
    }

    public unionPayObj getUnionPayObj() {
        return unionPayObj;
    }

    /**
     * Holds only the key string, read through getKey.
     */
    public static class ObjBean {

        private String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * Alipay order values, kept under their snake_case names. The fee is a string, and nothing
     * here checks or parses it.
     */
    public static class AliPayObjBean {

        private String partner;
        private String seller_id;
        private String subject;
        private String body;
        private String total_fee;
        private String notify_url;
        private String out_trade_no;
        private String rsa_private;

        public String getPartner() {
            return partner;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getRsa_private() {
            return rsa_private;
        }
    }

    /**
     * WeChat Pay app-request values. The package value is stored as packageWeChat, because package
     * is a Java keyword and cannot be a field name.
     */
    public static class weChatObjBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String packageWeChat;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageWeChat() {
            return packageWeChat;
        }

        /**
         * The only setter in the class, so the package value can be filled or replaced after the
         * rest of the object is built.
         */
        public void setPackageWeChat(String packageWeChat) {
            this.packageWeChat = packageWeChat;
        }
    }

    /**
     * The UnionPay group carries a single string, read through getTn.
     */
    public static class unionPayObj {

        private String tn;

        public String getTn() {
            return tn;
        }
    }
}
