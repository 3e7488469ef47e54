package com.telvito.birthdayplus.utils.rtm

import java.io.Serializable

/**
 * 频道的成员。
 *
 */
class MRtmChannelMember : Serializable {
}
