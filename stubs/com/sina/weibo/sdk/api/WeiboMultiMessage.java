// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: the text and image of a Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
