package snscommon;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the parameters of a callback URL an OAuth or payment page redirects to.
 */
public class CallbackNotifier {

    /**
     * Every parameter of the query and of the fragment ("#access_token=...") as a string; a
     * fragment value wins over a query value of the same name.
     */
    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        Uri uri = Uri.parse(url);
        putAll(bundle, uri.getEncodedQuery());
        putAll(bundle, uri.getEncodedFragment());
        return bundle;
    }

    private static void putAll(Bundle bundle, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            bundle.putString(Uri.decode(key), Uri.decode(value));
        }
    }
}
