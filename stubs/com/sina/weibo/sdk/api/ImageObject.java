// Stand-in for the Sina Weibo SDK's ImageObject: the local image file of a Weibo share.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
