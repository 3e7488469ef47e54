// Stand-in for Matisse's (zhihu) OnSelectedListener: told of the picks each time the selection changes.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
