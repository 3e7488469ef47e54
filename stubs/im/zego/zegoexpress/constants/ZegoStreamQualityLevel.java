// Stand-in for the ZEGO Express SDK's ZegoStreamQualityLevel (only named as a type by the app).
package im.zego.zegoexpress.constants;

public enum ZegoStreamQualityLevel {
}
