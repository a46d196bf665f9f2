/*
 * Builds and sends the app's HTTP requests to one backend service through a single loopj
 * AsyncHttpClient, which keeps its cookies in a PersistentCookieStore. Callers get the object from
 * getInstance and then call the method for the endpoint they need. Most methods fill a fresh
 * RequestParams from their arguments and from global values read at call time: MyApp fields,
 * MyApp.getAppRunVar(), BZPush.TOKEN, or the user returned by SharedPreferencesUtil.getUser. Each
 * then passes the params and the caller's callback to client.get or client.post. Optional fields
 * are added only when a guard passes, so the server sees no field at all rather than a zero or
 * empty value, and results reach the caller only through the callback.
 */
package com.ellaza.zzsq.app.net;

import android.content.Context;

import com.ellaza.zzsq.app.MyApp;
import com.ellaza.zzsq.app.push.BZPush;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.ellaza.zzsq.app.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * The only state shared across calls is in the static fields below. Every caller goes through the
 * same client, the same cookie store and the same context captured on first construction. Methods
 * never keep request data between calls.
 */
public class AsyncHttpClientUtil {

    /**
     * This is the object getInstance hands out. It is replaced only when it, or the static client,
     * is still null.
     */
    private static AsyncHttpClientUtil instance;
    /**
     * Static, so the client and its cookie store belong to the class rather than to any one
     * instance. The constructor creates it only while it is null, so later instances reuse it.
     */
    private static AsyncHttpClient client;
    /**
     * Set only in the constructor call that creates client, so it holds the context passed to the
     * first getInstance call. cancelRequests and every SharedPreferencesUtil.getUser call below
     * use this stored context, not one passed per request.
     */
    private Context mContext;

    /**
     * Lazy accessor: the context argument matters only when a new instance is built. Once instance
     * and client both exist, the argument is ignored and the existing object is returned.
     */
    public static AsyncHttpClientUtil getInstance(Context context) {
        // Client is checked as well as instance, so a null client also leads to a new instance
        // whose constructor recreates it.
        if (instance == null || client == null) {
            instance = new AsyncHttpClientUtil(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AsyncHttpClientUtil(Context context) {
        // When client already exists, the whole body is skipped, including the mContext
        // assignment. The shared client and its stored cookies are therefore never replaced by a
        // second construction.
        if (client == null) {
            client = new AsyncHttpClient();
            // PersistentCookieStore saves cookies in the app's shared preferences. Cookies set by
            // any response are stored and sent again on later matching requests, also after the
            // process restarts.
            PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
            client.setCookieStore(myCookieStore);
            mContext = context;
        }
    }

    public void cancelRequests() {
        // Asks the shared client to cancel requests associated with mContext. The true flag lets
        // requests that are already running be interrupted, not just queued ones.
        client.cancelRequests(mContext, true);
    }

    /**
     * 获取渠道Id
     *
     * @param longAlt  位置信息
     * @param cityName 城市名称
     * @param responseHandler
     */
    public void loadlocation(String longAlt, String cityName, DefaultAsyncCallback responseHandler) {
        // Both values are passed through as given. Building the longAlt text is left to the
        // caller.
        RequestParams params = new RequestParams();
        params.put("longAlt", longAlt);
        params.put("cityName", cityName);
        // As with every client.get in this class, the RequestParams are encoded into the query
        // string. The callback is invoked asynchronously when the response or a failure arrives.
        client.get("http://api.service.example/api/baseData_location", params, responseHandler);
    }

    /**
     * 更新检测
     *
     * @param versionName 当前版本号
     * @param responseHandler
     */
    public void checkVersion(String versionName, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // A fixed platform code, independent of any argument, so every version check from this
        // client reports the same platform.
        params.put("type", String.valueOf(2));// 1 ios ;2 Android
        // String.valueOf with a String argument resolves to valueOf(Object). A null versionName is
        // therefore sent as the text "null" instead of being left out.
        params.put("ver", String.valueOf(versionName));
        client.get("http://api.service.example/api/baseData_checkVer", params, responseHandler);
    }

    /**
     * 发送短信
     *
     * @param type            1: 注册，2：找回密码
     * @param mobile          手机号
     * @param chkCode         验证码
     * @param responseHandler
     */
    public void sendSMS(int type, String mobile, String chkCode, DefaultAsyncCallback responseHandler) {
        // Mobile and type are always sent. The type int is converted to text, so sendSMS(2, m, c,
        // cb) sends type=2.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        // chkCode is added only for type 1, and only when TextUtil.isEmpty rejects it as empty.
        // For example, sendSMS(2, m, "x", cb) sends mobile and type only, and sendSMS(1, m, "",
        // cb) also omits chkCode.
        if (type == 1 && !TextUtil.isEmpty(chkCode)) {
            params.put("chkCode", chkCode);
        }
        client.get("http://api.service.example/api/sms_send", params, responseHandler);
    }

    public void ImgCode(ImgCodeAsyncCallback responseHandler) {
        // No parameters are sent. The response goes to an ImgCodeAsyncCallback rather than the
        // DefaultAsyncCallback the other methods take, so it is handled by that callback type.
        client.get("http://api.service.example/api/baseData_checkCode", responseHandler);
    }

    /**
     * 注册
     *
     * @param loginName       登陆名
     * @param password        密码
     * @param mcode           手机验证码
     * @param inpcode         邀请码
     * @param userName        用户名
     * @param responseHandler
     */
    public void reg(String loginName, String password, String userName, String mcode, String inpcode, DefaultAsyncCallback responseHandler) {
        // The signature order is loginName, password, userName, mcode, inpcode, which differs from
        // the Javadoc order. Callers must pass userName third.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("mcode", mcode);
        params.put("inpcode", inpcode);
        params.put("userName", userName);
        // BZPush.TOKEN is read when reg is called, so the server receives whatever the static
        // field holds at that moment.
        params.put("token", BZPush.TOKEN);
        // A POST, so these fields travel in the request body instead of the URL. The cookie store
        // records any cookies the response sets.
        client.post("http://api.service.example/api/user_reg", params, responseHandler);
    }

    /**
     * 登录
     *
     * @param loginName       登录名
     * @param password        密码
     * @param responseHandler
     */
    public void login(String loginName, String password, DefaultAsyncCallback responseHandler) {
        // The same token field as reg is sent, together with a fixed machine type.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("machineType", String.valueOf(2));//1 ios ;2 Android
        params.put("token", BZPush.TOKEN);
        // Because client is static, cookies stored from this response are sent on later requests
        // made from any screen through this class.
        client.post("http://api.service.example/api/user_login", params, responseHandler);

    }

    /**
     * 关于我们
     *
     * @param responseHandler
     */
    public void loadAboutUs(DefaultAsyncCallback responseHandler) {
        // No parameters. The server decides the whole response.
        client.get("http://api.service.example/api/baseData_aboutus", responseHandler);
    }

    /**
     * 提交意见反馈
     *
     * @param content         反馈内容
     * @param responseHandler
     */
    public void feedback(String content, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // MyApp.uid is read at call time. Because this is a GET, the feedback content goes into
        // the query string along with it.
        params.put("uid", MyApp.uid);
        params.put("content", content);
        client.get("http://api.service.example/api/baseData_feedback", params, responseHandler);
    }

    /**
     * 找回密码
     *
     * @param loginName       登录名
     * @param password        密码
     * @param mcode           验证码
     * @param inpcode         邀请码
     * @param responseHandler
     */
    public void findPwd(String loginName, String password, String mcode, String inpcode, DefaultAsyncCallback responseHandler) {
        // Carries the same credential and code fields as reg but no userName or token. It is also
        // sent as a POST.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("mcode", mcode);
        params.put("inpcode", inpcode);
        client.post("http://api.service.example/api/user_retrievePwd", params, responseHandler);

    }

    /**
     * 登出
     *
     * @param loginName       登录名
     * @param password        密码
     * @param responseHandler
     */
    public void logout(String loginName, String password, DefaultAsyncCallback responseHandler) {
        // The login name and password are sent again in a POST body, not taken from any stored
        // state.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        client.post("http://api.service.example/api/user_logout", params, responseHandler);

    }

    /**
     * 上传头像
     *
     * @param loginName       用户名
     * @param headIcon        头像
     * @param responseHandler
     */
    public void uploadUser(String loginName, InputStream headIcon, DefaultAsyncCallback responseHandler) {
        // uid and loginName are plain fields. The head image below is added as a stream.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("loginName", loginName);
        // Adding an InputStream makes loopj send a multipart body with this stream as a file part.
        // The file name is uid followed by the current milliseconds and ".jpg", so uid "42" at
        // millis 1000 gives "421000.jpg".
        params.put("head", headIcon, new StringBuilder(String.valueOf(MyApp.uid)).append(System.currentTimeMillis()).append(".jpg").toString());
        client.post("http://api.service.example/api/user_head", params, responseHandler);
    }

    /**
     * 修改个人信息
     *
     * @param userName        用户名
     * @param password        密码
     * @param email           邮箱
     * @param logo            头像
     * @param responseHandler
     */
    public void saveUser(String userName, String password, String email, String logo, DefaultAsyncCallback
            responseHandler) {
        // The u value comes from MyApp.u at call time. userName, email and logo are sent as given.
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("userName", userName);
        params.put("email", email);
        params.put("logo", logo);
        client.post("http://api.service.example/api/user_save", params, responseHandler);
    }

    /**
     * 第一次修改密码
     *
     * @param pwd1            密码1
     * @param pwd2            密码2
     * @param responseHandler
     */
    public void changeUser(String pwd1, String pwd2, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        // pwd1 goes out as newpassword and pwd2 as repassword. No comparison between them is made
        // here before sending.
        params.put("u", MyApp.u);
        params.put("newpassword", pwd1);
        params.put("repassword", pwd2);
        client.post("http://api.service.example/api/user_changePwd", params, responseHandler);
    }

    /**
     * 搜索
     *
     * @param keywords        搜索关键字
     * @param responseHandler
     */
    public void Search(String keywords, int pageIndex, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        // Keywords and the page number are posted with no scope field, in contrast to Search2
        // below.
        params.put("keywords", keywords);
        params.put("pageIndex", String.valueOf(pageIndex));
        client.post("http://api.service.example/api/baseData_search", params, responseHandler);
    }

    /**
     * 搜索
     *
     * @param keywords        搜索关键字
     * @param responseHandler
     */
    public void Search2(String keywords, int pageIndex, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        // Adds a scope under key ccid taken from MyApp.xid. Most other ccid fields in this class
        // come from MyApp.getAppRunVar() instead. It also targets a different endpoint from
        // Search.
        params.put("ccid", String.valueOf(MyApp.xid));
        params.put("keywords", keywords);
        params.put("pageIndex", String.valueOf(pageIndex));
        client.post("http://api.service.example/api/baseData_searchAll", params, responseHandler);
    }

    /**
     * 加载城市列表
     *
     * @param responseHandler
     */
    public void loadCities(DefaultAsyncCallback responseHandler) {
        // No parameters; the whole list is requested at once.
        client.get("http://api.service.example/api/baseData_city", responseHandler);
    }

    /**
     * 加载区县
     *
     * @param cityId          城市ID
     * @param responseHandler
     */
    public void loadDistrict(String cityId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The city id string is sent under key cid exactly as given.
        params.put("cid", cityId);
        client.get("http://api.service.example/api/baseData_cityBusArea", params, responseHandler);
    }

    /**
     * 加载小区
     *
     * @param aid             区域ID
     * @param responseHandler
     */
    public void loadVillage(String aid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The area id is sent under key baid.
        params.put("baid", aid);
        client.get("http://api.service.example/api/baseData_cityCommunity", params, responseHandler);
    }

    /**
     * 小区搜索
     *
     * @param searchStr       搜索关键字
     * @param responseHandler
     */
    public void searchVillage(String searchStr, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The search text is sent under key ccName. Since this is a GET, it is encoded into the
        // URL query.
        params.put("ccName", searchStr);
        client.get("http://api.service.example/api/baseData_searchCommunity", params, responseHandler);
    }

    /**
     * 加载轮播广告
     *
     * @param adType          广告类型 1 首页，2 首页幻灯广告，3 分类频道首页幻灯广告,4.品牌店幻灯广告
     * @param tId             分类频道id
     * @param cid             城市id
     * @param responseHandler
     */
    public void loadAds(int adType, int tId, int cid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // adType and ccid are always sent, even when zero. For example, loadAds(1, 0, 0, cb) still
        // sends ccid=0.
        params.put("adType", String.valueOf(adType));
        params.put("ccid", String.valueOf(cid));
        // tid is added only for a positive tId. loadAds(3, 5, 12, cb) sends adType=3, ccid=12,
        // tid=5, while loadAds(3, 0, 12, cb) omits tid.
        if (tId > 0) {
            params.put("tid", String.valueOf(tId));
        }
        client.get("http://api.service.example/api/baseData_advert", params, responseHandler);
    }

    /**
     * 加载分类频道
     *
     * @param responseHandler
     */
    public void loadCates(DefaultAsyncCallback responseHandler) {
        // No parameters.
        client.get("http://api.service.example/api/baseData_column", responseHandler);
    }

    /**
     * 加载置顶公告
     *
     * @param responseHandler
     */
    public void loadNews(DefaultAsyncCallback responseHandler) {
        // No parameters.
        client.get("http://api.service.example/api/notice_top", responseHandler);
    }

    /**
     * 加载热点商家(/旧版)
     *
     * @param hot             热门排序 1 新加，2 火爆，3 推荐
     * @param typeId          店铺 分类Id
     * @param sort            排序 1 默认综合，2 最新，3 离我最近, 4 人均消费最高，5 人均消费最低, 6 折扣最低
     * @param discount        折扣
     * @param responseHandler
     */
    public void loadSellers(int hot, int typeId, int sort, int discount, int pgindex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Each of the four filters is added only when it is greater than zero, so 0 or a negative
        // value means the field is absent. For example, loadSellers(2, 0, 3, 0, 1, cb) sends
        // hot=2, sort=3, pageIndex=1 and ccid. Note that typeId goes out under key type.
        if (hot > 0) {
            params.put("hot", String.valueOf(hot));
        }
        if (typeId > 0) {
            params.put("type", String.valueOf(typeId));
        }
        if (sort > 0) {
            params.put("sort", String.valueOf(sort));
        }
        if (discount > 0) {
            params.put("discount", String.valueOf(discount));
        }
        params.put("pageIndex", String.valueOf(pgindex));
        // The scope comes from MyApp.getAppRunVar() at call time, not from an argument, so it
        // follows whatever that method returns then.
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        client.get("http://api.service.example/api/baseData_hot", params, responseHandler);
    }

    public void LoadTypeTwo(int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The argument is sent as tid unconditionally, including 0.
        params.put("tid", String.valueOf(type));
        client.get("http://api.service.example/api/baseData_typeTwo", params, responseHandler);
    }

    /**
     * 加载商家列表
     *
     * @param type            商家分类
     * @param longAlt         位置信息
     * @param cid             城市Id
     * @param pageIndex       页码
     * @param responseHandler
     */
    public void loadMarcketSellerList(int type, String longAlt, int cid, int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only tid, longAlt and ccid are optional; pageIndex is always sent. For example, (0, "",
        // 8, 2) sends ccid=8 and pageIndex=2, and (5, null, 0, 1) sends tid=5 and pageIndex=1.
        if (type > 0) {
            params.put("tid", String.valueOf(type));
        }
        if (!TextUtil.isEmpty(longAlt)) {
            params.put("longAlt", longAlt);
        }
        if (cid > 0) {
            params.put("ccid", String.valueOf(cid));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/storeSeller_list", params, responseHandler);
    }

    /**
     * 商超商品列表
     *
     * @param sid             商家Id
     * @param responseHandler
     */
    public void loadMarcketProducts(int sid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only the seller id is sent; there is no paging field.
        params.put("sid", String.valueOf(sid));
        client.get("http://api.service.example/api/storeProduct_list", params, responseHandler);
    }

    /**
     * 加载商超商家详情
     *
     * @param sid             商家Id
     * @param responseHandler
     */
    public void loadMarcketSellerInfo(int sid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sid));
        // uid is sent only when MyApp.uid is non-null, so a request without a uid still goes out.
        // loadEatSellerDetail, by contrast, always puts uid.
        if (MyApp.uid != null) {
            params.put("uid", MyApp.uid);
        }
        client.get("http://api.service.example/api/storeSeller_view", params, responseHandler);
    }

    /**
     * 加载商超购物车
     *
     * @param items           商品Id(商品Id+”,”+购物车中数量|商品Id(,”+购物车中数量+”)
     * @param responseHandler
     */
    public void preSubmitEcoOrder(String items, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // The caller-built items string is passed unchanged under key pitems, together with the
        // current MyApp.uid.
        params.put("pitems", items);
        client.get("http://api.service.example/api/storeOrder_submitCart", params, responseHandler);
    }

    /**
     * 提交商超订单
     *
     * @param aid             收货地址
     * @param pitems          商品Id(商品Id+”,”+购物车中数量|商品Id(,”+购物车中数量+”)
     * @param remarks         留言
     * @param type            1：用户余额，2：在线支付（微信，支付宝）
     * @param payType         支付方式
     * @param responseHandler
     */
    public void submitEcoOrder(int aid, String pitems, String remarks, int couponsId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // aid and pitems are always sent; remarks, couponsId and payType depend on the guards
        // below.
        params.put("u", MyApp.u);
        params.put("aid", String.valueOf(aid));
        params.put("pitems", pitems);
        // Remarks are added only when TextUtil.isEmpty rejects them as empty, so an empty message
        // sends no field.
        if (!TextUtil.isEmpty(remarks)) {
            params.put("remarks", remarks);
        }
        // Only a positive couponsId is sent, so both 0 and -1 mean no coupon here. loadOrderSubmit
        // and loadBuyOrderSubmit instead test for != -1 and do send 0.
        if (couponsId > 0) {
            params.put("couponsId", String.valueOf(couponsId));
        }
        params.put("type", String.valueOf(type));
        // payType is added only for type 2. submitEcoOrder(..., payType 1, type 1, cb) sends
        // type=1 alone, while payType 1 with type 2 sends type=2 and payType=1.
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/storeOrder_submit", params, responseHandler);
    }

    /**
     * 加载商超再次提交订单
     *
     * @param objectId        code值
     * @param payType         支付类型
     * @param type            支付马上
     * @param responseHandler 回调
     */
    public void submitAgainEcoOrder(String objectId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value is read from the user returned by SharedPreferencesUtil.getUser(mContext),
        // not from MyApp.u. If getUser returned null, getU() would throw NullPointerException
        // before any request was sent.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        // objectId is sent as the oid text exactly as given.
        params.put("oid", objectId);
        params.put("type", String.valueOf(type));
        // The same rule as at submit time: payType accompanies only type 2.
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/storeOrder_againPay", params, responseHandler);
    }

    /**
     * 加载商超回调
     *
     * @param payTypeOf       支付类型
     * @param paymentId       id
     * @param payStatusCode   状态码
     * @param responseHandler回调
     */
    public void loadECallBack(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The four-field shape u, type, key, status is shared with loadCallBack, loadICallBack,
        // loadPropertyPayCallBack and loadInfoCallBack; only the endpoint differs. payTypeOf goes
        // out as type and paymentId as key.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("type", String.valueOf(payTypeOf));
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/storeOrder_pay", params, responseHandler);
    }

    /**
     * 加载饮食商家详情
     *
     * @param sid             商家Id
     * @param responseHandler
     */
    public void loadEatSellerDetail(int sid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // uid is put even when MyApp.uid is null, unlike the guarded put in loadMarcketSellerInfo.
        params.put("sid", String.valueOf(sid));
        params.put("uid", MyApp.uid);
        client.get("http://api.service.example/api/eatSeller_view", params, responseHandler);

    }

    /**
     * 加载商超商家评价
     *
     * @param sellerId        商家Id
     * @param page            0 1
     * @param responseHandler
     */
    public void loadMarcketSellerCommen(int sellerId, int flag, int page, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sellerId));
        // flag and pageIndex are mutually exclusive. A flag of 1 sends flag=1 and drops the page,
        // so (9, 1, 3) sends sid=9 and flag=1. Any other flag sends the page instead, so (9, 0, 3)
        // sends sid=9 and pageIndex=3.
        if (flag == 1) {
            params.put("flag", String.valueOf(flag));
        } else {
            params.put("pageIndex", String.valueOf(page));
        }

        // This endpoint is also used by loadSellerComm, which sends flag and pageIndex together.
        client.get("http://api.service.example/api/storeSeller_comm", params, responseHandler);
    }

    /**
     * 加载商超商品详情
     *
     * @param pid             商品Id
     * @param responseHandler
     */
    public void loadMarcketProductsDetail(int pid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only the product id is sent.
        params.put("pid", String.valueOf(pid));
        client.get("http://api.service.example/api/storeProduct_view", params, responseHandler);

    }

    /**
     * 加载商超订单列表
     *
     * @param pgindex         页码
     * @param responseHandler
     */
    public void orderSeller(int pgindex, DefaultAsyncCallback responseHandler) {

        RequestParams params = new RequestParams();
        // The u value comes from MyApp.u at call time. The page number is converted to text.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pgindex));
        client.get("http://api.service.example/api/storeOrder_list", params, responseHandler);

    }

    /**
     * 加载商超订单详情
     *
     * @param oid             订单id //NDB金额 //积分
     * @param responseHandler
     */
    public void loadOrderSellerDetail(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The order id int is converted to text under oid.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/storeOrder_view", params, responseHandler);

    }

    /**
     * 关闭商超订单
     *
     * @param oid             id
     * @param responseHandler
     */
    public void closeOrderSeller(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // closeOrderSeller and closeOrderGroup build identical params and differ only in endpoint.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/storeOrder_close", params, responseHandler);

    }

    /**
     * 关闭商家团购订单
     *
     * @param oid             id
     * @param responseHandler
     */
    public void closeOrderGroup(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The same two fields as closeOrderSeller, sent to the group-purchase order endpoint.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/buyOrder_close", params, responseHandler);

    }

    /**
     * 加载饮食商品详情
     *
     * @param pid             商品Id
     * @param responseHandler
     */
    public void loadEatProductsDetail(int pid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only pid is sent.
        params.put("pid", String.valueOf(pid));
        client.get("http://api.service.example/api/eatProduct_view", params, responseHandler);
    }

    /**
     * 加载饮食商品评价
     *
     * @param sellerId        商家Id
     * @param flag            0 1
     * @param pageIndex       页码 1 1
     * @param responseHandler
     */
    public void loadEatComm(int sellerId, String flag, int
            pageIndex, DefaultAsyncCallback
                                    responseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sellerId));
        // Here flag is a String, added when non-empty, and pageIndex is always sent. This differs
        // from loadMarcketSellerCommen, where the two exclude each other.
        if (!TextUtil.isEmpty(flag)) {
            params.put("flag", flag);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/eatSeller_comm", params, responseHandler);
    }

    /**
     * 加载普通商家评价
     *
     * @param sellerId        商家
     * @param flag            0 1
     * @param pageIndex       页码 1
     * @param responseHandler
     */
    public void loadSellerComm(int sellerId, String flag, int
            pageIndex, DefaultAsyncCallback
                                       responseHandler) {
        RequestParams params = new RequestParams();
        // Same guard and fields as loadEatComm, but aimed at the endpoint loadMarcketSellerCommen
        // also uses.
        params.put("sid", String.valueOf(sellerId));
        if (!TextUtil.isEmpty(flag)) {
            params.put("flag", flag);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/storeSeller_comm", params, responseHandler);
    }

    /**
     * 加载团购商家评价
     *
     * @param sellerId        商家Id
     * @param flag            0 1
     * @param pageIndex       页码 1
     * @param responseHandler
     */
    public void loadGroupComm(int sellerId, String flag, int
            pageIndex, DefaultAsyncCallback
                                      responseHandler) {
        RequestParams params = new RequestParams();
        // Same endpoint and field set as loadBuySellserComm below, so the two produce identical
        // requests for equal arguments.
        params.put("sid", String.valueOf(sellerId));
        if (!TextUtil.isEmpty(flag)) {
            params.put("flag", flag);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/buySeller_comm", params, responseHandler);
    }

    /**
     * 提交收藏
     *
     * @param type            类型
     * @param itemId          ID
     * @param responseHandler
     */
    public void addCollect(String type, int itemId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The type string is sent as given. itemId is converted to text.
        params.put("type", type);
        params.put("uid", MyApp.uid);
        params.put("itemId", String.valueOf(itemId));
        client.get("http://api.service.example/api/collect_coll", params, responseHandler);
    }

    /**
     * 删除收藏
     *
     * @param ids             id 以逗号隔开
     * @param responseHandler
     */
    public void delCollect(String ids, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // ids is one comma-separated string sent as a single value. No splitting or checking
        // happens here.
        params.put("ids", ids);
        client.get("http://api.service.example/api/collect_del", params, responseHandler);

    }

    /**
     * 加载美食订单
     *
     * @param pgindex         页码
     * @param responseHandler
     */
    public void orderFood(int pgindex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value comes from MyApp.u. The page is sent as given, including 0.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pgindex));
        client.get("http://api.service.example/api/eatOrder_list", params, responseHandler);
    }

    /**
     * 加载美食订单详情
     *
     * @param oid             订单id //NDB余额 //积分
     * @param responseHandler
     */
    public void LoadOrderFoodDetail(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value and the order id identify the order.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/eatOrder_view", params, responseHandler);

    }

    /**
     * 关闭美食订单
     *
     * @param oid             id
     * @param responseHandler
     */
    public void closeOrder(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same field pair as LoadOrderFoodDetail, sent to the close endpoint.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/eatOrder_close", params, responseHandler);
    }

    /**
     * 加载饮食商家
     *
     * @param type            商家分类
     * @param longAlt         位置坐标
     * @param cid             城市id
     * @param pageIndex       页码
     * @param responseHandler
     */
    public void loadEatSeller(int type, String longAlt, int cid, int oder, int
            pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // tid, longAlt and ccid follow the same guards as loadMarcketSellerList. For example, (3,
        // null, 0, 1, 1) sends tid=3 and pageIndex=1.
        if (type > 0) {
            params.put("tid", String.valueOf(type));
        }
        if (!TextUtil.isEmpty(longAlt)) {
            params.put("longAlt", longAlt);
        }
        if (cid > 0) {
            params.put("ccid", String.valueOf(cid));
        }
        // eatSellerType is sent only when oder equals 2, and then its value is always "2". Any
        // other value, such as 1 or 3, omits the field.
        if (oder == 2) {
            params.put("eatSellerType", String.valueOf(oder));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/eatSeller_list", params, responseHandler);
    }

    /**
     * 加载饮食商品
     *
     * @param sid             商家id
     * @param responseHandler
     */
    public void loadEatProducts(int sid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only the seller id is sent.
        params.put("sid", String.valueOf(sid));
        client.get("http://api.service.example/api/eatProduct_list", params, responseHandler);
    }

    /**
     * 加载饮食订单
     *
     * @param pitems          商品id
     * @param responseHandler
     */
    public void loadOrderCart(JSONArray pitems, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // String.valueOf calls the JSONArray's toString, which produces compact JSON text. An
        // array holding 3 and 5 is sent as "[3,5]", and a null array as "null".
        params.put("pitems", String.valueOf(pitems));
        client.get("http://api.service.example/api/eatOrder_submitCart", params, responseHandler);
    }

    /**
     * 提交饮食订单
     *
     * @param aid             地址id
     * @param freightTime     配送时间
     * @param pitems          商品id
     * @param remarks         下单备注
     * @param payType         1，微信 2，支付宝
     * @param type            1 用户余额，2：在线支付（微信，支付宝）
     * @param responseHandler
     */
    public void loadOrderSubmit(int aid, String freightTime, JSONArray
            pitems, String remarks, int couponsId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value is taken from the stored user via mContext. A null result from getUser would
        // throw before the request.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("aid", String.valueOf(aid));
        params.put("freightTime", freightTime);
        // The JSONArray is serialized to JSON text the same way as in loadOrderCart.
        params.put("pitems", String.valueOf(pitems));
        params.put("type", String.valueOf(type));
        if (!TextUtil.isEmpty(remarks)) {
            params.put("remarks", remarks);
        }
        // Only -1 suppresses couponsId here, so 0 is sent as "0". Example: couponsId -1 sends no
        // field, while couponsId 0 sends couponsId=0.
        if (couponsId != -1) {
            params.put("couponsId", String.valueOf(couponsId));
        }
        // payType accompanies only type 2, as in the other submit methods.
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/eatOrder_submit", params, responseHandler);
    }

    /**
     * 加载饮食再次提交订单
     */
    public void loadOrderAgainSubmit(String objectId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same field set and payType rule as submitAgainEcoOrder; only the endpoint differs.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("oid", objectId);
        params.put("type", String.valueOf(type));
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/eatOrder_againPay", params, responseHandler);
    }

    /**
     * 加载饮食回调
     */
    public void loadCallBack(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same four-field callback shape as loadECallBack, aimed at the eat-order pay endpoint.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("type", String.valueOf(payTypeOf));
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/eatOrder_pay", params, responseHandler);
    }

    /**
     * 加载精品团购列表
     *
     * @param pageIndex       页码
     * @param responseHandler
     */
    public void ProductBoutique(int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Reads MyApp.cid and sends it under key cid, while most list calls send a ccid from
        // getAppRunVar().
        params.put("cid", String.valueOf(MyApp.cid));
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/buyProduct_boutique", params, responseHandler);
    }

    /**
     * 加载团购商家列表
     *
     * @param tId             分类id
     * @param order           排序 1 默认综合，2 最新，3 离我最近
     * @param pageIndex       页码
     * @param responseHandler
     */
    public void loadBuySeller(int tId, String order, int pageIndex, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        // tid, ccid, sort and pageIndex are always sent, with tid included even when 0. The order
        // string is passed through as sort unchanged.
        params.put("tid", String.valueOf(tId));
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        params.put("sort", order);
        params.put("pageIndex", String.valueOf(pageIndex));
        // order must be numeric text. Integer.parseInt throws NumberFormatException for null or
        // non-numeric input, and that happens before client.get is reached, so no request is sent.
        if (Integer.parseInt(order) == 3) {
            // Built only when sort is 3, as longitude, a comma and latitude from
            // MyApp.cityLocationBean. For example, 120.5 and 30.25 give "120.5,30.25". A null
            // cityLocationBean would throw NullPointerException here.
            String longAlt = new StringBuilder(String.valueOf(MyApp.cityLocationBean.getLongitude())).append(",").append(MyApp.cityLocationBean.getLatitude()).toString();
            params.put("longAlt", longAlt);
        }
        client.get("http://api.service.example/api/buySeller_list", params, responseHandler);
    }

    /**
     * 加载团购详情
     *
     * @param sid             商家id
     * @param responseHandler
     */
    public void loadBuySellerView(int sid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // uid is always sent, even when null.
        params.put("sid", String.valueOf(sid));
        params.put("uid", MyApp.uid);
        client.get("http://api.service.example/api/buySeller_view", params, responseHandler);
    }

    /**
     * 加载团购详情
     *
     * @param pid             产品id
     * @param responseHandler
     */
    public void loadBuyProductView(int pid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The same pattern as loadBuySellerView, keyed by product id instead of seller id.
        params.put("pid", String.valueOf(pid));
        params.put("uid", MyApp.uid);
        client.get("http://api.service.example/api/buyProduct_view", params, responseHandler);
    }

    /**
     * 加载团购商品评价
     *
     * @param pid             商品id
     * @param flag            标记
     * @param pageIndex       页码
     * @param responseHandler 回调
     */
    public void loadBuyProductsComm(int pid, String flag, int pageIndex, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        params.put("pid", String.valueOf(pid));
        // flag is added only when non-empty; pid and pageIndex are always sent.
        if (!TextUtil.isEmpty(flag)) {
            params.put("flag", flag);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/buyProduct_comm", params, responseHandler);
    }

    /**
     * 加载团购商家评价
     *
     * @param sid             商家id
     * @param flag            标记
     * @param pageIndex       页码
     * @param responseHandler 回调
     */
    public void loadBuySellserComm(int sid, String flag, int pageIndex, DefaultAsyncCallback
            responseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sid));
        // Identical in shape and endpoint to loadGroupComm.
        if (!TextUtil.isEmpty(flag)) {
            params.put("flag", flag);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/buySeller_comm", params, responseHandler);
    }

    /**
     * 余额信息
     *
     * @param responseHandler 回调
     */
    public void loadDatManey(DefaultAsyncCallback
                                     responseHandler) {
        RequestParams params = new RequestParams();
        // The u value comes from the stored user. loadBalance and getBalance call the same
        // endpoint using MyApp.u instead.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        client.get("http://api.service.example/api/baseData_money", params, responseHandler);
    }

    /**
     * 团购提交订单
     *
     * @param pId             产品id
     * @param num             数量
     * @param payType         在线支付
     * @param responseHandler 回调
     */
    public void loadBuyOrderSubmit(int pId, int num, int couponsId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value comes from the stored user. num and pid are always sent.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("num", String.valueOf(num));
        params.put("pid", String.valueOf(pId));
        // As in loadOrderSubmit, only -1 means no coupon, so 0 is sent.
        if (couponsId != -1) {
            params.put("couponsId", String.valueOf(couponsId));
        }
        params.put("type", String.valueOf(type));
        // payType is added only when type is 2.
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/buyOrder_submit", params, responseHandler);
    }

    /**
     * 团购再次提交订单
     *
     * @param objectId        code
     * @param payType         支付类型
     * @param type            类型
     * @param responseHandler 回调
     */
    public void loadBuyOrderAgainSubmit(String objectId, int payType, int type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same fields and payType rule as the other again-pay methods.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("oid", objectId);
        params.put("type", String.valueOf(type));
        if (type == 2) {
            params.put("payType", String.valueOf(payType));
        }
        client.get("http://api.service.example/api/buyOrder_againPay", params, responseHandler);
    }

    /**
     * 加载团购回调
     *
     * @param payTypeOf
     * @param paymentId
     * @param payStatusCode
     * @param responseHandler
     */
    public void loadICallBack(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same four-field callback shape as loadECallBack, sent to the buy-order pay endpoint.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("type", String.valueOf(payTypeOf));
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/buyOrder_pay", params, responseHandler);
    }

    /**
     * 加载摇一摇东西
     *
     * @param responseHandler
     */
    public void ShakeLucky(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The uid comes from getUid() on the stored user rather than from MyApp.uid, so the two
        // can differ if one was updated without the other.
        params.put("uid", SharedPreferencesUtil.getUser(mContext).getUid());
        client.get("http://api.service.example/api/shake_lucky", params, responseHandler);
    }

    /**
     * 秒杀商品列表
     *
     * @param responseHandler 回调
     */
    public void SeckillProduct(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.cid is sent, under key cid.
        params.put("cid", String.valueOf(MyApp.cid));
        client.get("http://api.service.example/api/seckillProduct_list", params, responseHandler);
    }

    /**
     * 加载团购订单列表
     *
     * @param pgindex         页码
     * @param responseHandler
     */
    public void orderGroup(int pgindex, DefaultAsyncCallback responseHandler) {

        RequestParams params = new RequestParams();
        // The u value and the page are sent to the buy-order list.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pgindex));
        client.get("http://api.service.example/api/buyOrder_list", params, responseHandler);
    }

    /**
     * 加载团购订单详情
     *
     * @param oid             订单id
     * @param responseHandler
     */
    public void LoadOrderGroupDetail(int oid, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value and the order id.
        params.put("u", MyApp.u);
        params.put("oid", String.valueOf(oid));
        client.get("http://api.service.example/api/buyOrder_view", params, responseHandler);
    }

    /**
     * 评论美食订单
     *
     * @param content         评论内容
     * @param score           评论分数
     * @param oid             订单id
     * @param responseHandler
     */
    public void EvaluateOrder(String content, String score, String oid, DefaultAsyncCallback
            responseHandler) {
        // All values are sent as the strings given; score is not checked or converted.
        // EvaluateSeller and EvaluateGroup build the same fields for other endpoints.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("score", score);
        params.put("oid", oid);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/eatOrder_comm", params, responseHandler);
    }

    /**
     * 评论商超订单
     *
     * @param content         评论内容
     * @param score           评论分数
     * @param oid             订单id
     * @param responseHandler
     */
    public void EvaluateSeller(String content, String score, String oid, DefaultAsyncCallback
            responseHandler) {
        // Same four fields as EvaluateOrder, sent to the store-order endpoint.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("score", score);
        params.put("oid", oid);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/storeOrder_comm", params, responseHandler);
    }

    /**
     * 评论团购订单
     *
     * @param content         评论内容
     * @param score           评论分数
     * @param oid             订单id
     * @param responseHandler
     */
    public void EvaluateGroup(String content, String score, String oid, DefaultAsyncCallback
            responseHandler) {
        // Same four fields, sent to the buy-order endpoint.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("score", score);
        params.put("oid", oid);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/buyOrder_comm", params, responseHandler);
    }

    /**
     * 加載收藏的商家
     *
     * @param type            分類 0 團購商家，1 團購產品，2 外賣，3 商超，4 商超產品
     * @param pgIndex         頁碼
     * @param responseHandler回调
     */
    public void loadCollectSellers(int type, int pgIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The type int is converted to text. The page is sent as given.
        params.put("type", String.valueOf(type));
        params.put("uid", MyApp.uid);
        params.put("pageIndex", String.valueOf(pgIndex));
        client.get("http://api.service.example/api/collect_list", params, responseHandler);
    }

    /**
     * 加载我的代金券
     *
     * @param timeType 1 过期，2 未使用,3 已使用
     * @param pageIndex
     * @param responseHandler
     */
    public void myCoupon(int timeType, int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // timeType goes out under key type. This is a POST, so the fields are in the body.
        params.put("u", MyApp.u);
        params.put("type", String.valueOf(timeType));
        params.put("pageIndex", String.valueOf(pageIndex));
        client.post("http://api.service.example/api/coupons_mylist", params, responseHandler);

    }

    /**
     * 加载地址列表
     *
     * @param responseHandler 回调
     */
    public void loadAddrs(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only uid is sent. loadDefaultAddr calls the same endpoint and adds isDef=1.
        params.put("uid", MyApp.uid);
        client.get("http://api.service.example/api/address_list", params, responseHandler);

    }

    /**
     * 保存地址
     *
     * @param aId             地址id 0是为添加,大于0是为修改
     * @param userName        联系人
     * @param cellPhon        联系电话
     * @param address         地址
     * @param isDef           是否是默认地址 0 不是默认 1是默认
     * @param responseHandler回调
     */
    public void saveAddr(int aId, String userName, String cellPhon, String
            address, int isDef, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // aid is added only for a positive id, so 0 or a negative id sends the request with no aid
        // field at all.
        if (aId > 0) {
            params.put("aid", String.valueOf(aId));
        }
        params.put("userName", userName);
        params.put("cellPhone", cellPhon);
        params.put("address", address);
        // isDef is converted from its int value. Other values than the documented 0 and 1 are sent
        // unchanged.
        params.put("isDef", String.valueOf(isDef));
        client.get("http://api.service.example/api/address_save", params, responseHandler);
    }

    /**
     * 加载地址详情
     *
     * @param aId             地址id
     * @param responseHandler 回调
     */
    public void loadAddrDetail(int aId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // uid and aid are both required; aid is sent even when 0.
        params.put("uid", MyApp.uid);
        params.put("aid", String.valueOf(aId));
        client.get("http://api.service.example/api/address_edit", params, responseHandler);
    }

    /**
     * 删除地址
     *
     * @param addressID       地址id
     * @param responseHandler 回调
     */
    public void delAddr(int addressID, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same two fields as loadAddrDetail, sent to the delete endpoint.
        params.put("uid", MyApp.uid);
        params.put("aid", String.valueOf(addressID));
        client.get("http://api.service.example/api/address_del", params, responseHandler);
    }

    /**
     * 绑定邀请码
     *
     * @param bAcount         邀请码
     * @param phone           手机号
     * @param responseHandler回调
     */
    public void binDing(String bAcount, String phone, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The same argument fills both inpcode and mcode. The phone is sent as cellPhone along
        // with MyApp.u.
        params.put("inpcode", bAcount);
        params.put("mcode", bAcount);
        params.put("cellPhone", phone);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/baseData_binding", params, responseHandler);
    }

    /**
     * 加载积分
     *
     * @param responseHandler回调
     */
    public void loadUserScore(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same endpoint as loadPoint; both send only MyApp.u.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/baseData_point", params, responseHandler);

    }

    /**
     * 加载帮助
     *
     * @param type            类型
     * @param responseHandler回调
     */
    public void loadHelp(String type, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The type argument is sent under key cate, together with the current uid.
        params.put("uid", MyApp.uid);
        params.put("cate", type);
        client.get("http://api.service.example/api/ndbGet_help", params, responseHandler);
    }

    public void get(String url, RequestParams params, DefaultAsyncCallback responseHandler) {
        // A raw pass-through for callers that build their own URL and params. No MyApp or
        // stored-user values are added.
        client.get(url, params, responseHandler);
    }

    /**
     * 加载物业公司
     *
     * @param responseHandler
     */
    public void loadPropertyCom(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Both the scope and u come from globals read at call time.
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateBill_company", params, responseHandler);
    }

    /**
     * 列表
     *
     * @param companyId  小区ID
     * @param name       姓名
     * @param idCard     身份证号码
     * @param responseHandler 回调
     */
    public void loadPropertyList(String companyId, String name, String idCard, String phone, String room, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // companyId, owner name and id card are always sent. Phone and room are added only when
        // non-empty.
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        params.put("u", MyApp.u);
        params.put("companyId", companyId);
        params.put("ownerName", name);
        params.put("ownerIdcard", idCard);
        if (!TextUtil.isEmpty(phone)) {
            params.put("ownerPhone", phone);
        }
        if (!TextUtil.isEmpty(room)) {
            params.put("room", room);
        }
        client.get("http://api.service.example/api/estateBill_search", params, responseHandler);
    }

    /**
     * 加载物业账单详情
     *
     * @param billID          账单id
     * @param responseHandler
     */
    public void loadPropertyDetail(String billID, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The bill id string is sent as given, with MyApp.u.
        params.put("billId", billID);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateBill_view", params, responseHandler);
    }

    /**
     * 提交账单
     *
     * @param billID
     * @param payType         支付类型
     * @param isInvoice       是否开发票
     * @param invoiceStr      发票抬头
     * @param responseHandler回调
     */
    public void submitPropertyPay(String billID, String payType, String isInvoice, String invoiceStr, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("billId", billID);
        params.put("u", MyApp.u);
        params.put("payType", payType);
        params.put("isInvoice", isInvoice);
        // "1".equals is used so a null isInvoice yields false instead of throwing. Any other
        // value, such as "0", sends isInvoice without invoiceStr.
        if ("1".equals(isInvoice)) {
            params.put("invoiceStr", invoiceStr);
        }
        client.get("http://api.service.example/api/estateBill_submit", params, responseHandler);

    }

    /**
     * 加载物业缴费回调
     *
     * @param payTypeOf
     * @param paymentId
     * @param payStatusCode
     * @param responseHandler
     */
    public void loadPropertyPayCallBack(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same four-field callback shape as loadECallBack, sent to the estate bill pay endpoint.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("type", String.valueOf(payTypeOf));
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/estateBill_pay", params, responseHandler);
    }

    /**
     * 维修提交
     *
     * @param title           维修地址
     * @param content         内容
     * @param paths           图片地址
     * @param userId          用户id
     * @param cellPhone       电话号码
     * @param room            地址
     * @param responseHandler回调
     */
    public void submitdPropertyRepair(String title, String content, String paths, String userId, String cellPhone, String room, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value is taken from the stored user. The paths string is sent whole as imgUrls,
        // and the userId argument goes out under key userName.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        params.put("title", title);
        params.put("content", content);
        params.put("imgUrls", paths);
        params.put("userName", userId);
        params.put("cellPhone", cellPhone);
        params.put("room", room);
        client.get("http://api.service.example/api/estateRepair_submit", params, responseHandler);
    }

    /**
     * 维修列表
     *
     * @param responseHandler 回调
     */
    public void PropertyRepiars(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.u is sent.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateRepair_list", params, responseHandler);
    }

    /**
     * 通知列表
     *
     * @param responseHandler 回调
     */
    public void loadPropertyNotice(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value comes from the stored user and the scope from getAppRunVar().
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        client.get("http://api.service.example/api/estateNotice_list", params, responseHandler);
    }

    /**
     * 上传图片
     *
     * @param upUrl           上传路径地址
     * @param params          参数
     * @param responseHandler回调
     */
    public void uploadFile(String upUrl, RequestParams params, DefaultAsyncCallback responseHandler) {
        // Posts to whatever URL the caller supplies. If params contain a file or stream, loopj
        // sends a multipart body.
        client.post(upUrl, params, responseHandler);
    }

    /**
     * 充值列表界面
     *
     * @param responseHandler
     */
    public void reChange(DefaultAsyncCallback responseHandler) {
        // No parameters.
        client.get("http://api.service.example/api/recharge_list", responseHandler);
    }

    /**
     * 充值提交
     *
     * @param money           充值金钱
     * @param responseHandler回调
     */
    public void loadSubmit(String money, int paytype, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The money argument is sent under key rid. paytype is converted to text as payType.
        params.put("u", MyApp.u);
        params.put("rid", money);
        params.put("payType", String.valueOf(paytype));
        client.get("http://api.service.example/api/recharge_submit", params, responseHandler);
    }

    /**
     * 充值回调
     *
     * @param payTypeOf
     * @param paymentId
     * @param payStatusCode
     * @param responseHandler 回调
     */
    public void RechargePay(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Unlike the other callback methods, u here comes from MyApp.u rather than from the stored
        // user.
        params.put("type", String.valueOf(payTypeOf));
        params.put("u", MyApp.u);
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/recharge_pay", params, responseHandler);
    }

    /**
     * 会员信息余额
     *
     * @param responseHandler 回调
     */
    public void loadBalance(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same endpoint and field as loadDatManey, but with u taken from MyApp.u.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/baseData_money", params, responseHandler);
    }

    /**
     * 会员信息积分
     *
     * @param responseHandler 回调
     */
    public void loadPoint(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Identical to loadUserScore.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/baseData_point", params, responseHandler);
    }

    /**
     * 充值信息
     *
     * @param responseHandler 回调
     */
    public void reChangeInfo(int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value and the page.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/recharge_detail", params, responseHandler);
    }

    /**
     * 缴费信息
     */
    public void payProperty(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.u is sent.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateBill_list", params, responseHandler);
    }

    /**
     * 便民信息接口
     */
    public void infoService(int tid, int subId, int flowType, int pageIndex, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        params.put("tid", String.valueOf(tid));
        // tsid is omitted only when subId is exactly 0, and ord only when flowType is 0. Negative
        // values are sent. For example, (4, 0, 2, 1) sends tid=4, uid, ccid, ord=2 and
        // pageIndex=1.
        if (subId != 0) {
            params.put("tsid", String.valueOf(subId));
        }
        params.put("uid", MyApp.uid);
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        if (flowType != 0) {
            params.put("ord", String.valueOf(flowType));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        // The callback here is named dach but is the same DefaultAsyncCallback type used
        // elsewhere.
        client.get("http://api.service.example/api/infoService_list", params, dach);
    }

    /**
     * 便民服务详情
     */
    public void loadInfoServiceDetail(String sid, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        // The sid argument is sent under key pid.
        params.put("pid", sid);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/infoService_viewMytInfo", params, dach);
    }

    /**
     * 便民服务订单状态
     */
    public void loadOrderStatus(String oid, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("oid", oid);
        // status is fixed at "1"; no argument changes it.
        params.put("status", "1");
        client.get("http://api.service.example/api/infoExchange_orderStatus", params, dach);
    }

    /**
     * 便民服务的三级选项
     */
    public void loadOption(int pId, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        // The pId argument goes out as tid, with the scope from getAppRunVar().
        params.put("tid", String.valueOf(pId));
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        client.get("http://api.service.example/api/infoBase_listLeveLType", params, dach);
    }

    /**
     * 物业缴费详情
     */
    public void loadPropertyOrderDetail(String sId, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        // The sId string is sent as oid with MyApp.u.
        params.put("oid", sId);
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateBill_orderView", params, dach);
    }

    /**
     * 物业报修详情
     */
    public void loadPropertyRepairDetail(String sId, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        // The u value is taken from the stored user, and the id goes out as repairId.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("repairId", sId);
        client.get("http://api.service.example/api/estateRepair_view", params, dach);
    }

    /**
     * 物业报修取消
     */
    public void cancelRepair(String sId, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        // Same two fields as loadPropertyRepairDetail, sent to the cancel endpoint.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("repairId", sId);
        client.get("http://api.service.example/api/estateRepair_cancel", params, dach);
    }

    /**
     * 评论
     */
    public void loadlistComment(String type, int pageIndex, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // The argument named type is sent as pid, while type itself is fixed at 1.
        params.put("pid", type);
        params.put("type", String.valueOf(1));
        params.put("pageIndex", String.valueOf(pageIndex));
        client.get("http://api.service.example/api/infoService_listComment", params, dach);
    }

    /**
     * 图片上传
     *
     * @param is
     * @param dach
     */
    public void loadUpFile(InputStream is, DefaultAsyncCallback dach) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // The file name is the current milliseconds plus ".jpg", so millis 1000 gives "1000.jpg".
        // The stream makes the POST multipart.
        params.put("file", is, new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString());
        client.post("http://api.service.example/api/baseData_upfile", params, dach);
    }

    /**
     * 二手商品提交
     */
    public void submitSecondOrder(int aid, int pid, String remarks, int type, DefaultAsyncCallback responseHandler) {
        // aid and pid are always sent.
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("aid", String.valueOf(aid));
        params.put("pid", String.valueOf(pid));
        // Remarks are added only when non-empty.
        if (!TextUtil.isEmpty(remarks)) {
            params.put("remarks", remarks);
        }
        // The type argument is sent as payType only when positive, so 0 or a negative value omits
        // it.
        if (type > 0) {
            params.put("payType", String.valueOf(type));
        }
        client.get("http://api.service.example/api/infoPublish_submit", params, responseHandler);
    }

    /**
     * 二手商品提交默认地址
     */
    public void loadDefaultAddr(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // The isDef flag is fixed at "1". Otherwise this is the same request as loadAddrs.
        params.put("isDef", "1");
        client.get("http://api.service.example/api/address_list", params, responseHandler);
    }

    /**
     * 二手商品的订单
     */
    public void orderInfo(int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The page and MyApp.u.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/infoPublish_orderList", params, responseHandler);
    }

    /**
     * 二手商品的订单详情
     */
    public void LoadOrderInfoDetail(String OId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The order id string is sent as given under oid.
        params.put("u", MyApp.u);
        params.put("oid", OId);
        client.get("http://api.service.example/api/infoPublish_orderView", params, responseHandler);
    }

    /**
     * 二手商品的上下架
     */
    public void infoPublishOrderStatus(String sId, int status, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("oid", sId);
        // The status int is sent as text under status, with the order id under oid.
        params.put("status", String.valueOf(status));
        client.get("http://api.service.example/api/infoPublish_orderStatus", params, responseHandler);
    }

    /**
     * 便民服务回调
     *
     * @param payTypeOf
     * @param paymentId
     * @param payStatusCode
     * @param responseHandler
     */
    public void loadInfoCallBack(int payTypeOf, String paymentId, int payStatusCode, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Same four-field callback shape as loadECallBack, sent to the info-publish pay endpoint.
        params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
        params.put("type", String.valueOf(payTypeOf));
        params.put("key", paymentId);
        params.put("status", String.valueOf(payStatusCode));
        client.get("http://api.service.example/api/infoPublish_pay", params, responseHandler);
    }

    /**
     * 查询积分
     */
    public void CheckScore(String sID, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // The sID string is sent under key tid.
        params.put("tid", sID);
        client.get("http://api.service.example/api/infoBase_checkPoints", params, responseHandler);
    }

    /**
     * 银行账户数据
     *
     * @param responseHandler 回调
     */
    public void loadAccounts(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.u is sent.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/cash_bindList", params, responseHandler);
    }

    /**
     * 绑定银行卡
     *
     * @param bName     户名
     * @param bNum      银行号
     * @param accounts  银行卡号
     * @param responseHandler 回调
     */
    public void BindAccount(String bName, int bNum, String accounts, int id, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("bindName", bName);
        params.put("bankId", String.valueOf(bNum));
        params.put("bindAccount", accounts);
        // bindId is added only for a positive id, so 0 sends the account fields without any
        // bindId.
        if (id > 0)
            params.put("bindId", String.valueOf(id));
        client.get("http://api.service.example/api/cash_bindSubmit", params, responseHandler);
    }

    /**
     * 删除银行账号
     *
     * @param sId id
     * @param responseHandler 回调
     */
    public void delBankAccount(int sId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // The int id is converted to text under bindId.
        params.put("bindId", String.valueOf(sId));
        client.get("http://api.service.example/api/cash_bindDel", params, responseHandler);
    }

    /**
     * 获取银行账户
     *
     * @param responseHandler 回调
     */
    public void getBankAccount(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.u is sent.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/baseData_bindBank", params, responseHandler);
    }

    /**
     * 提现列表
     *
     * @param responseHandler 回调
     */
    public void ListWithdraw(int pgIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value and the page.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pgIndex));
        client.get("http://api.service.example/api/cash_list", params, responseHandler);
    }

    /**
     * 提现提交
     *
     * @param sId    提现id
     * @param money  提现金额
     * @param responseHandler 回调
     */
    public void submitWithdraw(int sId, String money, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("bindId", String.valueOf(sId));
        // The money string is sent unchanged as cashMoney; no numeric check is made here.
        params.put("cashMoney", money);
        client.get("http://api.service.example/api/cash_submit", params, responseHandler);
    }

    /**
     * 交易历史
     *
     * @param pgIndex 记录页码
     * @param responseHandler 回调
     */
    public void ListTrade(int pgIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The u value and the page.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pgIndex));
        client.get("http://api.service.example/api/cash_tradeList", params, responseHandler);
    }

    /**
     * 商超的确定收货
     */
    public void eOrderSubmit(int sId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // The order id int is sent as text under oid.
        params.put("oid", String.valueOf(sId));
        client.get("http://api.service.example/api/storeOrder_confirm", params, responseHandler);

    }

    /**
     * 外卖的确定送达
     */
    public void oOrderSubmit(int sId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // Same two fields as eOrderSubmit, sent to the eat-order accept endpoint.
        params.put("oid", String.valueOf(sId));
        client.get("http://api.service.example/api/eatOrder_accept", params, responseHandler);
    }

    /**
     * 物业报修选择积分
     */
    public void loadreducePoint(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only MyApp.u is sent.
        params.put("u", MyApp.u);
        client.get("http://api.service.example/api/estateRepair_reducePoint", params, responseHandler);
    }

    /**
     * 商超的热销商品
     */
    public void loadStoreHot(String id, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The id string is sent as sid. No page is sent.
        params.put("sid", id);
        client.get("http://api.service.example/api/storeSeller_hot", params, responseHandler);

    }

    /**
     * 可用的优惠卷
     */
    public void usableCoupon(String price, String sellerId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // The price and seller id strings are posted unchanged.
        params.put("price", price);
        params.put("sid", sellerId);
        client.post("http://api.service.example/api/coupons_usable", params, responseHandler);
    }

    /**
     * 获取当前商家的分类产品标签
     */
    public void LoadCateHotData(String cateId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The cateId argument is sent under key sid.
        params.put("sid", cateId);
        client.get("http://api.service.example/api/storeProduct_labelList", params, responseHandler);
    }

    /**
     * 商品列表/排序
     */
    public void loadStoreHot2(String sId, int cateId, int sort, int pageVale, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", sId);
        // cateId goes out as lid and pageVale as pageIndex. All three ints are converted to text.
        params.put("lid", String.valueOf(cateId));
        params.put("sort", String.valueOf(sort));
        params.put("pageIndex", String.valueOf(pageVale));
        client.get("http://api.service.example/api/storeProduct_list2", params, responseHandler);
    }

    /**
     * 小二提交
     */
    public void submitOrderInfo(String id, String num, String dt, String name, String phone, String remark, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Every field is sent as given. dt becomes createTime, and remark is sent even when empty.
        params.put("u", MyApp.u);
        params.put("sid", id);
        params.put("num", num);
        params.put("createTime", dt);
        params.put("userName", name);
        params.put("cellPhone", phone);
        params.put("remark", remark);
        client.get("http://api.service.example/api/eatOrder_submitDesk", params, responseHandler);
    }

    /**
     * 获取转盘抽奖列表
     *
     * @param responseHandler 回调
     */
    public void getGameList(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Only the current MyApp.uid is sent.
        params.put("uid", MyApp.uid);
        client.get("http://api.service.example/api/luckyWheel_lotteryList", params, responseHandler);
    }

    /**
     * 当前商家的可预定桌号信息
     */
    public void getPreOrderInfo(String sid, int dType, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // String.valueOf on a String returns the same text, or "null" for a null sid. dType goes
        // out as dataFormat.
        params.put("sid", String.valueOf(sid));//mytSeller id
        params.put("dataFormat", String.valueOf(dType));
        client.get("http://api.service.example/api/eatSeller_deskInfo", params, responseHandler);
    }

    /**
     * 代金券领取
     */
    public void fetchCoupon(int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Posted with the u value and page.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pageIndex));
        client.post("http://api.service.example/api/coupons_list", params, responseHandler);
    }

    /**
     * 领取红包提交
     */
    //couponsId = 代金券id
    public void getCoupon(int couponsId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The coupon id int is sent as text.
        params.put("u", MyApp.u);
        params.put("couponsId", String.valueOf(couponsId));
        client.post("http://api.service.example/api/coupons_get", params, responseHandler);
    }

    /**
     * 会员信息
     */
    public void getBalance(DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The same endpoint as loadBalance, but using POST instead of GET.
        params.put("u", MyApp.u);
        client.post("http://api.service.example/api/baseData_money", params, responseHandler);
    }

    /**
     * 个人的所有预定列表
     */
    public void getListPreOrder(int pageIndex, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // Posted with the u value and page.
        params.put("u", MyApp.u);
        params.put("pageIndex", String.valueOf(pageIndex));
        client.post("http://api.service.example/api/serve_bookingList", params, responseHandler);
    }

    /**
     * 预定详情
     */
    public void LoadOSDetails(int sId, DefaultAsyncCallback responseHandler) {
        RequestParams params = new RequestParams();
        // The sId argument is sent under key saId.
        params.put("u", MyApp.u);
        params.put("saId", String.valueOf(sId));
        client.post("http://api.service.example/api/serve_view", params, responseHandler);
    }

    /**
     * 推荐返现码
     */
    public void InviteFriends(DefaultAsyncCallback responseHandler) {
        // Posted with no parameters. Only what the shared client adds itself, such as matching
        // cookies from the store, accompanies the request.
        client.post("http://api.service.example/api/baseData_invitation", responseHandler);
    }
}
