package com.telvito.birthdayplus.onelogin;

/**
 * 一键登录配置类
 */
public class OneLoginConfig {
    private static volatile OneLoginConfig instance;
    private int mode = 2;

    private OneLoginConfig() {
    }

    public static OneLoginConfig getInstance() {
        if (instance == null) {
            synchronized (OneLoginConfig.class) {
                if (instance == null) {
                    instance = new OneLoginConfig();
                }
            }
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
