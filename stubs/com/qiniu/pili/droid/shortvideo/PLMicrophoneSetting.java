// Stand-in for Qiniu PLShortVideo's PLMicrophoneSetting: the microphone's capture settings (defaults).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
