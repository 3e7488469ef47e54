package app.room.model

/**
 * A member who joined or left a room, as the RTM provider gave it ("agora": an
 * io.agora.rtm.RtmChannelMember, "zego": an im.zego.zim.entity.ZIMUserInfo).
 */
class RoomMemberInfo(val provider: String, val member: Any?)
