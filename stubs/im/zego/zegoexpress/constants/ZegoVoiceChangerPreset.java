// Stand-in for the ZEGO Express SDK's ZegoVoiceChangerPreset (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoVoiceChangerPreset {
    NONE,
    MEN_TO_CHILD,
    MALE_MAGNETIC,
    WOMEN_TO_CHILD,
    FOREIGNER,
    ETHEREAL,
    MINOR_A
}
