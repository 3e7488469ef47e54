// Stand-in for the ZEGO Express SDK's ZegoLogConfig: where the engine logs and how much.
package im.zego.zegoexpress.entity;

public class ZegoLogConfig {
    public String logPath = "";
    public long logSize;
}
