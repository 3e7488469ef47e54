/*
 * Copies the fields of a Qiniu upload reply into a QiniuUploadResp: the base URL, key, full URL,
 * width, height, path and orientation.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.QiniuUploadResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件到 七牛的解析器
 *
 */

public class QiniuUploadParser extends ResponseParser<QiniuUploadResp> {
    @Override
    public QiniuUploadResp parse(String response) throws JSONException {
        QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
        JSONObject res = new JSONObject(response);
        qiniuUploadResp.setBaseUrl(res.optString("base_url"));
        qiniuUploadResp.setKey(res.optString("key"));
        qiniuUploadResp.setUrl(res.optString("url"));
        // Width and height read as 0 when missing.
        qiniuUploadResp.setWidth(res.optInt("width"));
        qiniuUploadResp.setHeight(res.optInt("height"));
        qiniuUploadResp.setPath(res.optString("path"));
        // Orientation is kept as the raw string, with no mapping to angles or flags.
        String ori = res.optString("orientation");
        qiniuUploadResp.setOrientation(ori);
        return qiniuUploadResp;
    }
}
