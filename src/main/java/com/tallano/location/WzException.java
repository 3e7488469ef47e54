/*
 * Maps an integer location error code to a fixed Chinese message and holds both as a plain value
 * object. The constructor looks up the message once through getMessageFromCode, so the two getters
 * return what was fixed at construction. Codes fall into server HTTP-style statuses (400 to 502),
 * SDK codes from 1001, network and cell codes from 2001, and initialization codes from 3001. The
 * class does not extend Throwable, so it cannot be thrown; it only carries the code and the text.
 */
package com.tallano.location;

/**
 * 功能：定位所有的定位错误码
 * 定位错误码共分四种：
 * 一、服务器返回错误码
 * 二、1000~1999:其他定位错误码，如参数异常，缺少必要权限
 * 三、2000~2999：网络无法连接，cellinfo为null
 * 四、3000~3999：定位初始化时的异常
 */
public final class WzException {
    /**
     * Both fields are set only in the constructor; the defaults 0 and empty string are always
     * overwritten there, since the lookup never returns null.
     */
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * 以下是服务器返回值,400~5xx
     */

//    param error 参数错误
    public final static int PARAMS_ERROR = 400;
//    appKey鉴权错误
    public final static int APPKEY_ILLEGAL = 401;
//    无appKey鉴权错误权限
    public final static int APPKEY_PERMISSION_ERROR = 403;
//    PATH路径错误
    public final static int PATH_ERROR = 404;
//    算路失败
    public final static int CANT_CAL_BACK = 404;
//    数据重复发送
    public final static int DATA_ERROR = 429;
//    服务器异常
    public final static int SERVER_ERROR = 500;
//    代理异常
    public final static int SERVER_GATWAY_ERROR = 502;

    /**
     * 以下是定位SDK错误码
     * 1000-1999:其他定位错误码，如参数异常，缺少必要权限
     */

//    需要进行定位的必要权限没有授予
    public final static int NO_PERMISSON = 1001;
//    无法获取任何定位信息，可能无网，wifi关闭，未插卡
    public final static int CANT_GET_ANY_INFO = 1002;
//    飞行模式
    public final static int AIR_MODE = 1003;
//    该环境下只能扫描到单个wifi,至少需要两个wifi或者一个wifi一个基站才能进行定位
    public final static int GOT_ONLY_ONE_WIFI = 1004;
//    获取到的请求参数为空
    public final static int GOT_NULL_PARAM = 1005;
//    定位被模拟
    public final static int MOCK_LOCATION = 1006;
//    没插卡并且关闭了wifi功能
    public final static int NO_SIM = 1007;
//    调定位api没有先配置appkey
    public final static int NO_APPKEY = 1008;
//    http访问超时
    public final static int HTTP_OVERTIME = 1009;
//    定位服务返回定位失败
    public final static int CANT_CAL_POSITON = 1010;
//    option参数非法
    public final static int ILLEGAL_DEVICE_ID = 1011;
//    wifi扫描超时
    public final static int WIFI_SCAN_TIMEOUT = 1012;
//    wifi未打开
    public final static int WIFI_ZERO = 1013;
    /**
     * Shares the value 1013 with WIFI_ZERO, so either name reaches the same switch case and yields
     * the Wi-Fi-not-on message.
     */
    public final static int WIFI_NOT_TURN_ON = 1013;
//    wifi扫描无权限
    public final static int WIFI_NO_PERMISSION = 1014;

    /**
     * 以下是基站错误码
     */
//    无效基站
    public final static int ERROR_CELLINFO = 2002;
//    网络无法访问
    public final static int NETWORK_UNREACHABLE = 2001;

    /**
     * 以下是定位SDK内部错误码
     * 主要为sdk初始化，client启动
     * 3000-4000
     */
//    定位sdk初始化
    public final static int ERROR_INIT = 3001;
//    定位sdkclient启动
    public final static int ERROR_START_CLIENT = 3002;

    /**
     * Derives the message immediately; an unlisted code such as 0 or 1999 gets "UnknownError"
     * while keeping the given code.
     */
    public WzException(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = getMessageFromCode(errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Looks the code up in a switch over the constants and falls back to "UnknownError" when no
     * case matches. Because PATH_ERROR and CANT_CAL_BACK are both 404, the single 404 case serves
     * both names and returns the URL-path text.
     */
    private String getMessageFromCode(int code) {
        // This default stays when no case matches, so a new constant needs its own case below or
        // it reads as unknown.
        String message = "UnknownError";
        switch (code) {
            case NO_PERMISSON:
                message = "没有定位权限。";
                break;
            case CANT_GET_ANY_INFO:
                message = "我们无法获取任何定位信息，请尝试打开WI-FI开关和GPS位置服务。";
                break;
            case AIR_MODE:
                message = "因为您开了飞行模式，我们无法获取位置信息。";
                break;
            case GOT_ONLY_ONE_WIFI:
                message = "由于仅扫描到单个wifi，且没有基站信息。";
                break;
            case GOT_NULL_PARAM:
                message = "获取到的请求参数为空，可能获取过程中出现异常。";
                break;
            case MOCK_LOCATION:
                message = "定位结果被模拟导致定位失败。";
                break;
            case NO_SIM:
                message = "由于手机没插sim卡且WIFI功能被关闭";
                break;
            case NO_APPKEY:
                message = "您尚未配置AppKey。";
                break;
            case HTTP_OVERTIME:
                message = "网络请求超时";
                break;
            case CANT_CAL_POSITON:
                message = "定位服务返回定位失败。";
                break;
            case ILLEGAL_DEVICE_ID:
                message = "option参数非法";
                break;
            case WIFI_SCAN_TIMEOUT:
                message = "Wi-Fi扫描超时";
                break;
            case WIFI_NOT_TURN_ON:
                message = "Wi-Fi未开启";
                break;
            case WIFI_NO_PERMISSION:
                message = "Wi-Fi扫描无权限";
                break;
            case NETWORK_UNREACHABLE:
                message = "无网络,请求服务器过程中的异常，多为网络情况差，链路不通导致。";
                break;
            case ERROR_CELLINFO:
                message = "定位时的基站信息错误。";
                break;
            case ERROR_INIT:
                message = "定位初始化时出现异常。";
                break;
            case ERROR_START_CLIENT:
                message = "定位客户端启动失败。";
                break;
            case PARAMS_ERROR:
                message = "参数异常。";
                break;
            case PATH_ERROR:
                message = "URL路径异常";
                break;
            case APPKEY_ILLEGAL:
                message = "Appkey非法或不存在";
                break;
            case APPKEY_PERMISSION_ERROR:
                message = "Appkey权限异常";
                break;
            case DATA_ERROR:
                message = "数据重复发送";
                break;
            // No break after 500, so it falls through and 500 and 502 share one message.
            case SERVER_ERROR:
            case SERVER_GATWAY_ERROR:
                message = "服务器异常";
                break;
        }
        return message;
    }
}
