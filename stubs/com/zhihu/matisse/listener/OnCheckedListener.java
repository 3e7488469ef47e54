// Stand-in for Matisse's (zhihu) OnCheckedListener: told when the "original image" box is ticked or cleared.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
