// Stand-in for Qiniu PLShortVideo's PLAudioEncodeSetting: the audio encoder's settings (defaults).
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
