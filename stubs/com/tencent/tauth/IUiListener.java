// Stand-in for the Tencent QQ open SDK's IUiListener: the result of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
