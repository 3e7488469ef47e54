// Stand-in for the GeeTest OneLogin SDK's OneLoginHelper: one-click carrier login is never available here, so no
// pre-fetched token is ever valid.
package com.geetest.onelogin;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private OneLoginHelper() {
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public boolean isPreGetTokenResultValidate() {
        return false;
    }
}
