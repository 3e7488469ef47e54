// Stand-in for the Alibaba Baichuan login SDK's CallbackContext: hands activity results back to a Baichuan login
// in progress. No such login is ever started here, so no result belongs to it.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    private CallbackContext() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
