/*
 * Builds a new MixPushConfig on each call, with app ids, keys and certificate names for the xm,
 * hw, vivo and oppo push channels; the vivo channel gets only a certificate name.
 */
package com.telvito.birthdayplus.utils;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class MixPushConfigFactory {

    public static MixPushConfig createMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        // 小米
        config.xmAppId = "YOUR_XIAOMI_APP_ID"; //id
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY"; //key
        //这个名字需要和开发者账号中填写的推送证书匹配
        config.xmCertificateName = "xmoibirthday";

        // 华为
        config.hwAppId = "YOUR_HUAWEI_APP_ID";
        //这个名字需要和开发者账号中填写的推送证书匹配
        config.hwCertificateName = "birthdayplus";

        //vivo
        config.vivoCertificateName = "vivobirthdayplus";

        // OPPO
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "oppobirthdayplus";

        // Each call returns a separate object, so changes made by one caller do not reach others.
        return config;
    }

}
