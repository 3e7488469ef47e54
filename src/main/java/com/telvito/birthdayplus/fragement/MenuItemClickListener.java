package com.telvito.birthdayplus.fragement;

import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.utils.BirthdayUtils;

/**
 * A tap on an entry of the page's menu popup: the popup closes, then the entry's javascript runs
 * in the page, or, without javascript, its uri is opened.
 */
class MenuItemClickListener implements View.OnClickListener {
    final JsWebFragment fragment;
    final JsMenuItem item;

    MenuItemClickListener(JsWebFragment fragment, JsMenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
            fragment.menuPopup.dismiss();
        }
        if (!TextUtils.isEmpty(item.javascript)) {
            fragment.webView.loadUrl("javascript:" + item.javascript);
        } else if (!TextUtils.isEmpty(item.uri) && fragment.getActivity() != null) {
            BirthdayUtils.openUri(fragment.getActivity(), item.uri);
        }
    }
}
