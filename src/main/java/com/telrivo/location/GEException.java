/*
 * Pairs a numeric error code with a fixed Chinese message chosen when the object is built. The
 * code and message are set once in the constructor and only read afterwards through the two
 * getters; GELocationClient creates these to hand errors to its listener.
 */
package com.telrivo.location;

public class GEException {
    /**
     * These defaults are overwritten in the constructor, so a built object always holds the code
     * it was given.
     */
    private int code = 0;
    private String message = "";

    public GEException(int code) {
        this.code = code;
        message = lookupMessage(code);
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * Maps each known code to its message: HTTP status codes 400 to 501, SDK codes 1001 to 1009,
     * network and cell-info codes 2001 and 2002, and initialization codes 3001 and 3002.
     */
    private String lookupMessage(int errorCode) {
        String message;
        switch (errorCode) {
            //HTTP请求错误
            case 400:
                message = "参数异常";
                break;
            case 401:
                message = "Appkey非法或不存在";
                break;
            case 403:
                message = "Appkey权限异常";
                break;
            case 404:
                message = "URL路径异常";
                break;
            case 500:
                message = "服务器异常";
                break;
            case 501:
                message = "路径异常";
                break;

            //SDK Error
            case 1001:
                message = "没有定位权限";
                break;
            case 1002:
                message = "我们无法获取任何定位信息，请尝试打开WI-FI开关和GPS位置服务。";
                break;
            case 1003:
                message = "因为您开了飞行模式，我们无法获取位置信息。";
                break;
            case 1004:
                message = "由于仅扫描到单个wifi，且没有基站信息。";
                break;
            case 1005:
                message = "获取到的请求参数为空，可能获取过程中出现异常。";
                break;
            case 1006:
                message = "定位结果被模拟导致定位失败。";
                break;
            case 1007:
                message = "由于手机没插sim卡且WIFI功能被关闭";
                break;
            case 1008:
                message = "您尚未配置AppKey。";
                break;
            case 1009:
                message = "网络请求超时";
                break;

            case 2001:
                message = "无网络,请求服务器过程中的异常，多为网络情况差，链路不通导致。";
                break;
            case 2002:
                message = "定位时的基站信息错误。";
                break;

            //initialization error
            case 3001:
                message = "定位初始化时出现异常。";
                break;
            case 3002:
                message = "定位客户端启动失败。";
                break;
            // Any other code, such as 0 or 402, falls through to unknownError.
            default:
                message = "unknownError";
        }
        return message;
    }
}
