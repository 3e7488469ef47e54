// Stand-in for the ZEGO Express SDK's ZegoStream: a stream of a room.
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID = "";
}
