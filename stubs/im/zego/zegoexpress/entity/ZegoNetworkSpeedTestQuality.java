// Stand-in for the ZEGO Express SDK's ZegoNetworkSpeedTestQuality: a speed-test result (no test runs in the stand-in).
package im.zego.zegoexpress.entity;

public class ZegoNetworkSpeedTestQuality {
}
