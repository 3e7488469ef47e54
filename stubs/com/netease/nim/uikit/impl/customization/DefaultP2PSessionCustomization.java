// Stand-in for the NetEase NIM UIKit's DefaultP2PSessionCustomization: the default (empty)
// customisation of a one-to-one chat, passed along in intents and arguments.
package com.netease.nim.uikit.impl.customization;

import java.io.Serializable;

public class DefaultP2PSessionCustomization implements Serializable {
}
