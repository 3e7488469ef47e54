// Stand-in for AndPermission's (yanzhenjie) Action: called with the permissions a request granted or denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
