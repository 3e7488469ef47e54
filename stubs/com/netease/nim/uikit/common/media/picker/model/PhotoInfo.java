// Stand-in for the NetEase NIM UIKit's PhotoInfo: a picked photo (only held in lists by the app).
package com.netease.nim.uikit.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
}
