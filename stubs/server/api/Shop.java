/*
 * Part of the stand-in for the shopping app's HTTP API at api.service.example (see ApiServer):
 * the in-memory state loaded from seed.json and the work of each endpoint. The SMS gateway
 * stand-in is here too: each code it "sends" goes to an outbox and is printed.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {

    /** An error answer: code 300 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    /** A success answer: its message and its data object. */
    record Ok(String msg, Map<String, Object> data) {
    }

    static class Seller { int sid; String sname, kind; BigDecimal sendUpPrices, freight; }
    static class Product { int pid, sid; String title, img; BigDecimal price; }
    static class Coupon { int id, type, sid, sum, lastSum; }
    static class PointProduct { int pid, price; String title; }
    static class Address { int aid, isDef; String userName, cellPhone, address; }
    static class Held { int id, coupon; boolean used; }
    static class Item { int pid, num; }
    static class Recharge { String title, creatTime; BigDecimal money; }
    static class Sms { String phone, code, mcode; int type; }

    static class Order {
        int oid, sid, status, aid, pid, coupon, payType;
        String kind, uid, key, title, creatTime, freightTime, remarks;
        BigDecimal totalPrice;
        List<Item> items;
        List<String> payments = new ArrayList<>();
    }

    static class User {
        String uid, u, loginName, password, userName, logo, cellPhone;
        BigDecimal money = BigDecimal.ZERO;
        int points;
        List<Address> addresses = new ArrayList<>();
        List<Held> coupons = new ArrayList<>();
        List<Order> storeOrders = new ArrayList<>(), eatOrders = new ArrayList<>(),
                buyOrders = new ArrayList<>(), infoOrders = new ArrayList<>();
        List<Recharge> recharges = new ArrayList<>();
    }

    static class Seed {
        List<Seller> sellers;
        List<Product> products;
        List<Coupon> coupons;
        List<PointProduct> pointProducts;
        JsonArray ads, columnList, staList, actList, news;
        List<User> users;
    }

    static final int PAGE = 10, HOT_PAGE = 3;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    // The merchant's pay accounts; the RSA key and the WeChat API key are made once per run.
    private static final String ALI_PARTNER = "2088000000000001", ALI_SELLER = "pay@service.example";
    private static final String WX_APPID = "wx0000000000000001", WX_PARTNER = "1900000001";
    private static final String WX_KEY = hex(16), RSA_PRIVATE = rsaPrivateKey();

    private final Seed seed;
    private final Map<String, Order> keys = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<Sms> outbox = new ArrayList<>();
    private String lastCheckCode;
    private int lastOid;

    Shop(Reader seedJson) {
        seed = GSON.fromJson(seedJson, Seed.class);
        for (User u : seed.users) {
            for (Order o : u.storeOrders) {
                settle(u, o, "store");
            }
            for (Order o : u.eatOrders) {
                settle(u, o, "eat");
            }
            for (Order o : u.buyOrders) {
                lastOid = Math.max(lastOid, o.oid);
            }
            for (Order o : u.infoOrders) {
                lastOid = Math.max(lastOid, o.oid);
            }
        }
    }

    /** A seed order gets its owner, its key and, from its items, its total. */
    private void settle(User u, Order o, String kind) {
        o.kind = kind;
        o.uid = u.uid;
        o.key = newKey(kind);
        keys.put(o.key, o);
        lastOid = Math.max(lastOid, o.oid);
        if (o.totalPrice == null) {
            BigDecimal goods = BigDecimal.ZERO;
            for (Item i : o.items) {
                goods = goods.add(product(i.pid).price.multiply(BigDecimal.valueOf(i.num)));
            }
            o.totalPrice = goods.add(seller(o.sid).freight);
        }
    }

    /** The answer of one endpoint, or null when there is no such endpoint. */
    Ok call(String name, Map<String, String> p, String session) {
        return switch (name) {
            case "sms_send" -> sendSms(p, session);
            case "user_reg" -> register(p);
            case "user_login" -> login(p);
            case "baseData_binding" -> bind(p);
            case "baseData_money" -> money(p);
            case "baseData_point" -> ok("成功", m("point", String.valueOf(user(p).points)));
            case "baseData_advert" -> adverts(p);
            case "baseData_column" -> ok("成功",
                    m("columnList", seed.columnList, "staList", seed.staList, "actList", seed.actList));
            case "notice_top" -> ok("成功", m("items", seed.news));
            case "baseData_hot" -> hotSellers(p);
            case "storeSeller_view" -> sellerView(p);
            case "storeOrder_submitCart" -> storeCart(p);
            case "eatOrder_submitCart" -> eatCart(p);
            case "coupons_usable" -> ok("成功", m("items", usable(user(p), decimal(p, "price"), num(p, "sid", 0))));
            case "coupons_mylist" -> myCoupons(p);
            case "storeOrder_submit" -> submit(p, "store");
            case "eatOrder_submit" -> submit(p, "eat");
            case "storeOrder_pay" -> pay(p, "store");
            case "eatOrder_pay" -> pay(p, "eat");
            case "storeOrder_list" -> storeOrders(p);
            case "eatOrder_list" -> eatOrders(p);
            case "eatOrder_view" -> eatOrder(p);
            case "buyOrder_list" -> buyOrders(p);
            case "infoPublish_orderList" -> infoOrders(p);
            case "infoPublish_submit" -> infoSubmit(p);
            case "address_list" -> addresses(p);
            case "recharge_detail" -> recharges(p);
            default -> null;
        };
    }

    // ---- captcha and SMS ----

    /** A new 4-digit captcha for this session. */
    String newCheckCode(String session) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        captchas.put(session, code);
        lastCheckCode = code;
        return code;
    }

    String lastCheckCode() {
        return lastCheckCode;
    }

    String lastSms(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    private Ok sendSms(Map<String, String> p, String session) {
        String mobile = p.get("mobile");
        int type = num(p, "type", 0);
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String chkCode = p.get("chkCode");
        if (chkCode != null && !chkCode.trim().equals(captchas.get(session))) {
            throw new Fail("图形验证码错误");
        }
        if (type == 1 && byLoginName(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        if (chkCode != null) {
            captchas.remove(session);
        }
        Sms sms = new Sms();
        sms.phone = mobile;
        sms.type = type;
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.mcode = hex(8);
        outbox.add(sms);
        System.out.println("[SMS outbox] to " + mobile + " (type " + type + "): 验证码 " + sms.code);
        return ok("验证码已发送", m("mobile", mobile, "mcode", sms.mcode));
    }

    /** Takes the code sent to this phone with this type (under mcode when given) if it is the one typed. */
    private void useSms(String phone, int type, String mcode, String typed) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Sms s = outbox.get(i);
            if (s.phone.equals(phone) && s.type == type && (mcode == null || s.mcode.equals(mcode))
                    && s.code.equals(typed)) {
                outbox.remove(i);
                return;
            }
        }
        throw new Fail("短信验证码错误");
    }

    // ---- account ----

    private Ok register(Map<String, String> p) {
        String loginName = p.get("loginName"), password = p.get("password"), userName = p.get("userName");
        String mcode = p.get("mcode"), inpcode = p.get("inpcode");
        if (empty(loginName) || empty(password) || empty(userName) || empty(mcode) || empty(inpcode)) {
            throw new Fail("请填写完整的注册信息");
        }
        if (byLoginName(loginName) != null) {
            throw new Fail("该手机号已注册");
        }
        useSms(loginName, 1, mcode, inpcode);
        User u = new User();
        int uid = 0;
        for (User x : seed.users) {
            uid = Math.max(uid, Integer.parseInt(x.uid));
        }
        u.uid = String.valueOf(uid + 1);
        u.u = hex(16);
        u.loginName = loginName;
        u.password = password;
        u.userName = userName;
        u.cellPhone = loginName;
        seed.users.add(u);
        return ok("注册成功", m("obj", userBean(u)));
    }

    private Ok login(Map<String, String> p) {
        User u = byLoginName(p.get("loginName"));
        if (u == null || !u.password.equalsIgnoreCase(String.valueOf(p.get("password")))) {
            throw new Fail("用户名或密码错误");
        }
        u.u = hex(16);
        return ok("登录成功", m("obj", userBean(u)));
    }

    private Ok bind(Map<String, String> p) {
        User u = user(p);
        String phone = p.get("cellPhone"), code = p.get("inpcode");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if (empty(code)) {
            throw new Fail("请输入验证码");
        }
        useSms(phone, 3, null, code);
        u.cellPhone = phone;
        return ok("绑定成功", m("obj", m("cellPhone", phone)));
    }

    private Ok money(Map<String, String> p) {
        User u = user(p);
        boolean unused = false;
        for (Held h : u.coupons) {
            unused |= !h.used;
        }
        return ok("成功", m("money", fmt(u.money), "isDis", unused ? "1" : "0"));
    }

    // ---- catalogue ----

    private Ok adverts(Map<String, String> p) {
        int adType = num(p, "adType", 1), tid = num(p, "tid", 0);
        List<Object> items = new ArrayList<>();
        for (JsonElement e : seed.ads) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("adType").getAsInt() == adType
                    && (tid == 0 || ad.has("tid") && ad.get("tid").getAsInt() == tid)) {
                items.add(ad);
            }
        }
        return ok("成功", m("items", items));
    }

    private Ok hotSellers(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Seller s : seed.sellers) {
            if (s.kind.equals("store")) {
                List<Object> plist = new ArrayList<>();
                for (Product pr : seed.products) {
                    if (pr.sid == s.sid) {
                        plist.add(m("pid", pr.pid, "img", pr.img, "price", fmt(pr.price), "title", pr.title));
                    }
                }
                rows.add(m("sid", s.sid, "sname", s.sname, "sendUpPrices", s.sendUpPrices,
                        "freight", fmt(s.freight), "plist", plist));
            }
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), HOT_PAGE));
    }

    private Ok sellerView(Map<String, String> p) {
        Seller s = seller(num(p, "sid", 0));
        if (s == null || !s.kind.equals("store")) {
            throw new Fail("商家不存在");
        }
        return ok("成功", m("obj", m("sid", s.sid, "sname", s.sname, "sendUpPrices", fmt(s.sendUpPrices),
                "freight", fmt(s.freight))));
    }

    // ---- carts and orders ----

    /** The goods of one order: items of one seller of the kind asked for. */
    private final class Cart {
        Seller seller;
        List<Item> items;
        BigDecimal goods = BigDecimal.ZERO;

        BigDecimal total() {
            return goods.add(seller.freight);
        }
    }

    private Cart cart(String pitems, String kind) {
        List<Item> items;
        try {
            items = GSON.fromJson(pitems, new TypeToken<List<Item>>() { }.getType());
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) {
            throw new Fail("请选择商品");
        }
        Cart c = new Cart();
        c.items = items;
        for (Item i : items) {
            Product pr = product(i.pid);
            if (pr == null || !seller(pr.sid).kind.equals(kind)) {
                throw new Fail("商品不存在");
            }
            if (i.num < 1) {
                throw new Fail("商品数量有误");
            }
            if (c.seller == null) {
                c.seller = seller(pr.sid);
            } else if (c.seller.sid != pr.sid) {
                throw new Fail("一次只能结算同一商家的商品");
            }
            c.goods = c.goods.add(pr.price.multiply(BigDecimal.valueOf(i.num)));
        }
        return c;
    }

    private Ok storeCart(Map<String, String> p) {
        User u = byUid(p);
        Cart c = cart(p.get("pitems"), "store");
        Address a = defaultAddress(u);
        Map<String, Object> obj = m("aid", a == null ? 0 : a.aid, "uname", a == null ? null : a.userName,
                "userName", a == null ? null : a.userName, "cellPhone", a == null ? null : a.cellPhone,
                "address", a == null ? null : a.address, "money", fmt(u.money), "sid", c.seller.sid,
                "sname", c.seller.sname, "totalPrice", fmt(c.total()), "freight", fmt(c.seller.freight),
                "minusPrice", "0.00", "usableNum", usable(u, c.total(), c.seller.sid).size());
        List<Object> plist = new ArrayList<>();
        for (Item i : c.items) {
            Product pr = product(i.pid);
            plist.add(m("pid", i.pid, "ti", pr.title, "title", pr.title, "num", i.num, "price", fmt(pr.price)));
        }
        // Delivery in two-hour slots, today (those still ahead) and the next two days.
        List<Object> dates = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int d = 0; d < 3; d++) {
            List<String> times = new ArrayList<>();
            for (int h = 9; h < 21; h += 2) {
                if (d > 0 || now.getHour() < h) {
                    times.add(String.format("%02d:00-%02d:00", h, h + 2));
                }
            }
            if (!times.isEmpty()) {
                dates.add(m("week", LocalDate.now().plusDays(d).toString(), "times", times));
            }
        }
        return ok("成功", m("obj", obj, "plist", plist, "dates", dates));
    }

    private Ok eatCart(Map<String, String> p) {
        User u = byUid(p);
        Cart c = cart(p.get("pitems"), "eat");
        Address a = defaultAddress(u);
        Map<String, Object> obj = m("aid", a == null ? 0 : a.aid, "userName", a == null ? null : a.userName,
                "cellPhone", a == null ? null : a.cellPhone, "address", a == null ? null : a.address,
                "money", u.money.setScale(2, RoundingMode.HALF_UP), "sid", c.seller.sid, "sname", c.seller.sname,
                "totalPrice", c.total().setScale(2, RoundingMode.HALF_UP), "freight", fmt(c.seller.freight),
                "minusPrice", "0.00");
        List<Object> plist = new ArrayList<>();
        for (Item i : c.items) {
            Product pr = product(i.pid);
            plist.add(m("pid", i.pid, "num", i.num, "title", pr.title, "price", fmt(pr.price)));
        }
        // Half-hour slots from half an hour on until 22:00; late at night, the next day's from 10:00.
        List<String> dates = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        int start = (now.getHour() * 60 + now.getMinute() + 30 + 29) / 30 * 30;
        for (int t = start > 21 * 60 + 30 ? 600 : start; t <= 21 * 60 + 30; t += 30) {
            dates.add(String.format("%02d:%02d-%02d:%02d", t / 60, t % 60, (t + 30) / 60, (t + 30) % 60));
        }
        return ok("成功", m("obj", obj, "plist", plist, "dates", dates));
    }

    /** The user's unused coupons good for this total at this seller. */
    private List<Object> usable(User u, BigDecimal total, int sid) {
        List<Object> items = new ArrayList<>();
        for (Held h : u.coupons) {
            Coupon c = coupon(h.coupon);
            if (!h.used && total.compareTo(BigDecimal.valueOf(c.lastSum)) > 0 && (c.type == 1 || c.sid == sid)) {
                items.add(privilege(h, c));
            }
        }
        return items;
    }

    private Ok myCoupons(Map<String, String> p) {
        User u = user(p);
        List<Object> items = new ArrayList<>();
        for (Held h : u.coupons) {
            if (!h.used) {
                items.add(privilege(h, coupon(h.coupon)));
            }
        }
        int index = num(p, "pageIndex", 0);
        return ok("成功", index < 0 ? m("total", items.size(), "items", items) : page(items, index, PAGE));
    }

    private Ok submit(Map<String, String> p, String kind) {
        User u = user(p);
        Cart c = cart(p.get("pitems"), kind);
        Address a = address(u, num(p, "aid", 0));
        if (a == null) {
            throw new Fail("请选择收货地址");
        }
        if (c.goods.compareTo(c.seller.sendUpPrices) < 0) {
            throw new Fail("未达到起送价格" + c.seller.sendUpPrices.stripTrailingZeros().toPlainString() + "元");
        }
        BigDecimal total = c.total(), minus = BigDecimal.ZERO;
        int couponsId = num(p, "couponsId", 0);
        Held held = null;
        if (couponsId > 0) {
            for (Held h : u.coupons) {
                if (h.id == couponsId) {
                    held = h;
                }
            }
            if (held == null) {
                throw new Fail("优惠券不存在");
            }
            if (held.used) {
                throw new Fail("优惠券已使用");
            }
            Coupon cp = coupon(held.coupon);
            if (cp.type != 1 && cp.sid != c.seller.sid) {
                throw new Fail("该优惠券不能在此商家使用");
            }
            if (total.compareTo(BigDecimal.valueOf(cp.lastSum)) <= 0) {
                throw new Fail("订单未满" + cp.lastSum + "元，不能使用该优惠券");
            }
            minus = BigDecimal.valueOf(cp.sum).min(total);
        }
        BigDecimal due = total.subtract(minus);
        int type = num(p, "type", 0), payType = 0, status;
        if (type == 1) {
            if (u.money.compareTo(due) < 0) {
                throw new Fail("余额不足");
            }
            status = 1;
        } else if (type == 2) {
            payType = num(p, "payType", 0);
            if (payType != 1 && payType != 2 && payType != 5) {
                throw new Fail("请选择支付方式");
            }
            status = 0;
        } else if (type == 3) {
            status = 2;
        } else {
            throw new Fail("请选择支付方式");
        }
        if (type == 1) {
            u.money = u.money.subtract(due);
        }
        if (held != null) {
            held.used = true;
        }
        Order o = new Order();
        o.oid = ++lastOid;
        o.kind = kind;
        o.uid = u.uid;
        o.key = newKey(kind);
        o.sid = c.seller.sid;
        o.status = status;
        o.aid = a.aid;
        o.items = c.items;
        o.totalPrice = due;
        o.coupon = couponsId;
        o.payType = payType;
        o.remarks = p.get("remarks");
        o.freightTime = p.get("freightTime");
        o.creatTime = LocalDateTime.now().format(TIME);
        keys.put(o.key, o);
        (kind.equals("store") ? u.storeOrders : u.eatOrders).add(o);
        Map<String, Object> data = m("obj", m("key", o.key, "oid", o.oid, "status", o.status, "totalPrice", fmt(due)));
        if (type == 2) {
            StringBuilder body = new StringBuilder();
            for (Item i : c.items) {
                body.append(body.length() > 0 ? "、" : "").append(product(i.pid).title).append('x').append(i.num);
            }
            data.put("alipayObj", m("partner", ALI_PARTNER, "seller_id", ALI_SELLER, "subject", c.seller.sname,
                    "body", body.toString(), "total_fee", fmt(due),
                    "notify_url", "http://api.service.example/api/" + kind + "Order_notify",
                    "out_trade_no", o.key, "rsa_private", RSA_PRIVATE));
            // The prepay id is built here from the order key without any call to WeChat, whereas a
            // real merchant server gets its prepay id from WeChat Pay's unified-order API, so
            // WeChat itself would not recognise this id.
            String nonce = hex(16), timestamp = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + o.key;
            String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER
                    + "&prepayid=" + prepay + "&timestamp=" + timestamp + "&key=" + WX_KEY).toUpperCase();
            data.put("weChatObj", m("appid", WX_APPID, "partnerid", WX_PARTNER, "prepayid", prepay, "noncestr", nonce,
                    "timestamp", timestamp, "sign", sign, "package", "Sign=WXPay"));
            // The tn is composed here from the current time and the oid, whereas UnionPay's
            // service issues the transaction number from its own servers for each order rather
            // than letting the merchant compose it.
            data.put("unionPayObj", m("tn", LocalDateTime.now().format(STAMP) + String.format("%07d", o.oid)));
        }
        return ok("下单成功", data);
    }

    private Ok pay(Map<String, String> p, String kind) {
        User u = user(p);
        Order o = keys.get(String.valueOf(p.get("key")));
        if (o == null || !o.uid.equals(u.uid) || !o.kind.equals(kind)) {
            throw new Fail("订单不存在");
        }
        int type = num(p, "type", 0), status = num(p, "status", 0);
        o.payments.add(LocalDateTime.now().format(TIME) + " type " + type + " status " + status);
        System.out.println("[api] pay " + o.key + " type " + type + " status " + status);
        if (status == 1) {
            if (o.status == 0) {
                o.status = 1;
                o.payType = type;
            } else if (o.status != 1) {
                throw new Fail("该订单不能支付");
            }
        }
        return ok(status == 1 ? "支付成功" : "支付未完成", m("obj", m("key", o.key, "oid", o.oid, "status", o.status)));
    }

    private Ok storeOrders(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Order o : newest(user(p).storeOrders)) {
            String title = seller(o.sid).sname + " " + product(o.items.get(0).pid).title + (o.items.size() > 1 ? "等" : "");
            rows.add(m("oid", o.oid, "status", o.status, "title", title, "totalPrice", fmt(o.totalPrice),
                    "creatTime", o.creatTime));
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), PAGE));
    }

    private Ok eatOrders(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Order o : newest(user(p).eatOrders)) {
            rows.add(m("oid", o.oid, "status", o.status, "sname", seller(o.sid).sname,
                    "totalPrice", fmt(o.totalPrice), "creatTime", o.creatTime));
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), PAGE));
    }

    private Ok eatOrder(Map<String, String> p) {
        int oid = num(p, "oid", 0);
        for (Order o : user(p).eatOrders) {
            if (o.oid == oid) {
                return ok("成功", m("oid", o.oid, "status", o.status, "sname", seller(o.sid).sname,
                        "totalPrice", fmt(o.totalPrice)));
            }
        }
        throw new Fail("订单不存在");
    }

    private Ok buyOrders(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Order o : newest(user(p).buyOrders)) {
            rows.add(m("oid", o.oid, "status", o.status, "title", o.title, "totalPrice", fmt(o.totalPrice),
                    "creatTime", o.creatTime));
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), PAGE));
    }

    private Ok infoOrders(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Order o : newest(user(p).infoOrders)) {
            PointProduct pp = pointProduct(o.pid);
            rows.add(m("oid", o.oid, "status", o.status, "title", pp.title, "price", String.valueOf(pp.price),
                    "creatTime", o.creatTime));
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), PAGE));
    }

    private Ok infoSubmit(Map<String, String> p) {
        User u = user(p);
        Address a = address(u, num(p, "aid", 0));
        if (a == null) {
            throw new Fail("请选择收货地址");
        }
        PointProduct pp = pointProduct(num(p, "pid", 0));
        if (pp == null) {
            throw new Fail("商品不存在");
        }
        if (u.points < pp.price) {
            throw new Fail("积分不足");
        }
        u.points -= pp.price;
        Order o = new Order();
        o.oid = ++lastOid;
        o.kind = "info";
        o.uid = u.uid;
        o.pid = pp.pid;
        o.aid = a.aid;
        o.status = 1;
        o.payType = num(p, "payType", 0);
        o.remarks = p.get("remarks");
        o.creatTime = LocalDateTime.now().format(TIME);
        u.infoOrders.add(o);
        return ok("兑换成功", m("obj", m("oid", o.oid, "point", String.valueOf(u.points))));
    }

    private Ok addresses(Map<String, String> p) {
        User u = byUid(p);
        boolean onlyDefault = num(p, "isDef", 0) == 1;
        List<Address> list = new ArrayList<>();
        for (Address a : u.addresses) {
            if (!onlyDefault || a.isDef == 1) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Address a) -> -a.isDef));
        List<Object> items = new ArrayList<>();
        for (Address a : list) {
            items.add(m("aid", a.aid, "userName", a.userName, "cellPhone", a.cellPhone, "address", a.address,
                    "isDef", a.isDef));
        }
        return ok("成功", m("items", items));
    }

    private Ok recharges(Map<String, String> p) {
        List<Recharge> list = new ArrayList<>(user(p).recharges);
        list.sort(Comparator.comparing((Recharge r) -> r.creatTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Recharge r : list) {
            rows.add(m("title", r.title, "money", fmt(r.money), "creatTime", r.creatTime));
        }
        return ok("成功", page(rows, num(p, "pageIndex", 0), PAGE));
    }

    // ---- lookups and helpers ----

    private User user(Map<String, String> p) {
        for (User u : seed.users) {
            if (u.u != null && u.u.equals(p.get("u"))) {
                return u;
            }
        }
        throw new Fail("请先登录");
    }

    private User byUid(Map<String, String> p) {
        for (User u : seed.users) {
            if (u.uid.equals(p.get("uid"))) {
                return u;
            }
        }
        throw new Fail("请先登录");
    }

    private User byLoginName(String loginName) {
        for (User u : seed.users) {
            if (u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    private static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.isDef == 1) {
                return a;
            }
        }
        return null;
    }

    private static Address address(User u, int aid) {
        for (Address a : u.addresses) {
            if (a.aid == aid) {
                return a;
            }
        }
        return null;
    }

    private Seller seller(int sid) {
        for (Seller s : seed.sellers) {
            if (s.sid == sid) {
                return s;
            }
        }
        return null;
    }

    private Product product(int pid) {
        for (Product pr : seed.products) {
            if (pr.pid == pid) {
                return pr;
            }
        }
        return null;
    }

    private Coupon coupon(int id) {
        for (Coupon c : seed.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private PointProduct pointProduct(int pid) {
        for (PointProduct pp : seed.pointProducts) {
            if (pp.pid == pid) {
                return pp;
            }
        }
        return null;
    }

    private static Map<String, Object> privilege(Held h, Coupon c) {
        return m("id", h.id, "type", c.type, "sid", c.sid, "sum", String.valueOf(c.sum),
                "lastSum", String.valueOf(c.lastSum));
    }

    private static Map<String, Object> userBean(User u) {
        return m("uid", u.uid, "u", u.u, "loginName", u.loginName, "userName", u.userName, "logo", u.logo);
    }

    private static List<Order> newest(List<Order> orders) {
        List<Order> list = new ArrayList<>(orders);
        list.sort(Comparator.comparing((Order o) -> o.creatTime).thenComparingInt(o -> o.oid).reversed());
        return list;
    }

    /** Page index (0-based) of rows: {total, pageSize, items}. */
    private static Map<String, Object> page(List<Object> rows, int index, int size) {
        int from = Math.min(rows.size(), Math.max(0, index) * size);
        return m("total", rows.size(), "pageSize", size,
                "items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private String newKey(String kind) {
        String key;
        do {
            key = kind.substring(0, 1).toUpperCase() + LocalDateTime.now().format(STAMP)
                    + String.format("%04d", RANDOM.nextInt(10000));
        } while (keys.containsKey(key));
        return key;
    }

    private static Ok ok(String msg, Map<String, Object> data) {
        return new Ok(msg, data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (empty(v)) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误：" + key);
        }
    }

    private static BigDecimal decimal(Map<String, String> p, String key) {
        try {
            return new BigDecimal(p.get(key).trim());
        } catch (RuntimeException e) {
            throw new Fail("参数错误：" + key);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh RSA private key, PKCS#8, base64: what the Alipay order string is signed with. */
    private static String rsaPrivateKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
