// Stand-in for the NetEase NIM UIKit's UIKitOptions: the options NimUIKit.init takes.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
