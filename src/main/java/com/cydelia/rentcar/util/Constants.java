/*
 * Holds the server endpoint URLs, built by appending API paths to BASE_URL, plus order status
 * codes, list load mode codes and a helper that gathers device and user identifiers into a
 * parameter map. Endpoints ending in "/" are prefixes that callers complete with an id or further
 * path. GET_CAR, BACK_CAR, SEND_ALIPAY and PAY are identical strings, so they can only be told
 * apart by what callers append. GET_ALL_CAR_INFO, GET_CAR_INFO_DETAIL and GET_CAR_PRICE spell out
 * the host instead of using BASE_URL, so changing BASE_URL leaves them unchanged. GET_ORDER_LIST
 * already carries its start=0 and max_size=100 query.
 */
package com.cydelia.rentcar.util;

import android.content.Context;

import com.cydelia.rentcar.entity.AccountDO;

import java.util.HashMap;

/**
 * @Descrption:constants
 */
public class Constants {

    /** 基础链接 */
    public static final String BASE_URL = "https://www.carshare.example";
    /** 图片基础链接 */
    public static final String IMAGE_BASE_URL = "https://pic.carshare.example/";

    /** 注册 */
    public static final String REGISTER = BASE_URL + "/api/v1/app/account/register";
    /** 登陆 */
    public static final String LOGIN = BASE_URL + "/api/v1/app/account/login";
    /** 上传文件 */
    public static final String UPLOAD_FILE = BASE_URL + "/api/v1/app/file/upload";
    /** 发短信 */
    public static final String SEND_SMS = BASE_URL + "/api/v1/app/sms/send/";
    /** 推荐 */
    public static final String RECOMMEND = BASE_URL + "/api/v1/app/car/recommend";
    /** 获取全部车辆信息 */
    public static final String GET_ALL_CAR_INFO="https://www.carshare.example/api/v1/app/car/publish/get";
    /** 获取车辆详情 */
    public static final String GET_CAR_INFO_DETAIL="https://www.carshare.example/api/v1/app/car/publish_get";
    /** 车辆价格 */
    public static final String GET_CAR_PRICE="https://www.carshare.example/api/v1/app/car/price";
    /** 获取车辆 */
    public static final String GET_CAR= BASE_URL + "/api/v1/app/order/";
    /** 发布车辆设置 */
    public static final String FABU_CAR= BASE_URL + "/api/v1/app/car/publish_set";
    /** 删除车辆 */
    public static final String DELETE_CAR=BASE_URL + "/api/v1/app/car/delete";
    /** 车主查看一个订单 */
    public static final String CAR_OWNER_CHECK_ORDER=BASE_URL + "/api/v1/app/order/id/";

    /** 还车 */
    public static final String BACK_CAR= BASE_URL + "/api/v1/app/order/";
    /** 定制 */
    public static final String SET_ORDER= BASE_URL + "/api/v1/app/orders";
    /** 获取订单列表 */
    public static final String GET_ORDER_LIST= BASE_URL + "/api/v1/app/getorders?start=0&max_size=100";
    /** 获取定制详情 */
    public static final String GET_ORDER_INFO= BASE_URL + "/api/v1/app/order/id/";
    /** 收定 */
    public static final String RECEIVE_BIDE=BASE_URL + "/api/v1/app/offer/receive2";
    /** 订单支付信息 */
    public static final String GET_ORDER_INFO_STRING= BASE_URL + "/api/v1/app/orderpays/";
    /** 搜索车 */
    public static final String SEARCH_CAR= BASE_URL + "/api/v1/app/car/carSearch";
    /** 添加要约 */
    public static final String ADD_YAOYUE= BASE_URL + "/api/v1/app/offer/add2";
    /** 临时订单详情 */
    public static final String TEMP_ORDER_DETAIL= BASE_URL + "/api/v1/app/temporder/detail2";
    /** 修改个人信息 */
    public static final String MODIFY_IFNO= BASE_URL + "/api/v1/app/account/updatebaseinfo";
    /** 发定 */
    public static final String SEND_BIDE=BASE_URL + "/api/v1/app/offer/send3";
    /** 支付宝 */
    public static final String GET_ALIPAY=BASE_URL + "/api/v1/app/account/getAlipay";
    /** 支付宝 */
    public static final String SEND_ALIPAY=BASE_URL + "/api/v1/app/order/";
    /** 查看自己的全部车辆 */
    public static final String MY_ALL_CAR=BASE_URL + "/api/v1/app/car/ownerList2";
    /** 车辆品牌 */
    public static final String CAR_PINPAI=BASE_URL + "/api/v1/app/businessParam";
    /** 发送评论 */
    public static final String SEND_COMMENT=BASE_URL + "/api/v1/app/comments/add";
    /** 查询订单全部评论*/
    public static final String COMMENTS_LIST=BASE_URL + "/api/v1/app/comments/orderComments";
    /** 删除评论*/
    public static final String DELETE_COMMENT=BASE_URL + "/api/v1/app/comments/delete";
    /** 改密码 */
    public static final String NEW_PASSWORD=BASE_URL + "/api/v1/app/account/updatepwd";
    /** 获取车辆不可用日期 */
    public static final String NO_DATE=BASE_URL + "/api/v1/app/carDisables/get";
    /** 要约回复列表 */
    public static final String TEMP_ORDER_LIST=BASE_URL + "/api/v1/app/offer/reply2";
    /** 同意 */
    public static final String ACCEPT=BASE_URL + "/api/v1/app/temporder/agree";
    /** 协商 */
    public static final String DISCUSS=BASE_URL + "/api/v1/app/temporder/discuss";
    /** 意见反馈 */
    public static final String FEEDBACK=BASE_URL + "/bidzc/api/v1/app/feedback";
    /** 付款 */
    public static final String PAY=BASE_URL + "/api/v1/app/order/";
    /** 更新版本 */
    public static final String CODE_VERSION=BASE_URL + "/api/v1/app/syscode/version";
    /** 订单状态 */
    public final static int STATUS_DJD = 0;
    /**
     * The status codes are distinct consecutive integers from 0 to 6, so each value maps to
     * exactly one constant.
     */
    public final static int STATUS_YJD = 1;
    public final static int STATUS_ZKYJZ = 2;
    public final static int STATUS_TYYJ = 3;
    public final static int STATUS_JJYJ = 4;
    public final static int STATUS_JJJD = 5;
    public final static int STATUS_JS = 6;

    /** 判断是不是从主页面进来的 */
    public static boolean isJumpFromIndex = false;

    /**
     * Three distinct integer codes for list loading modes; only their distinctness is relied on
     * here, not their order.
     */
    public static final int loadMore = 2;
    public static final int refresh = 1;
    public static final int defaultLoad = 3;

    /**
     * Builds a new map on every call, reading the stored user through SPUtil each time, so the
     * userId always matches the user saved at the moment of the call.
     */
    public static HashMap<String, String> getDeviceData(Context context) {
        // There are five keys; an initial capacity of 5 becomes an internal table of 8 with a
        // resize threshold of 6, so the five puts never trigger a resize.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("model", Utils.getPhoneName());
        params.put("terminalType", "ANDROID");
        params.put("uuid", Utils.getUUID(context));
        params.put("sysVersion", Utils.getSdkVersion());
        AccountDO userInfo = SPUtil.getUserInfo(context);
        // The userId key is written in both branches, so the map always has the same five keys
        // whether or not a user is stored.
        if(userInfo == null) {
            params.put("userId", "");
        } else {
            // Concatenating with "" turns the value returned by getId into its string form, since
            // the map holds only strings.
            params.put("userId", userInfo.getId() + "");
        }
        return params;
    }
}
