package app.room.model

/**
 * One room message as it came from the RTM provider ("agora": an io.agora.rtm.RtmMessage, "zego":
 * an im.zego.zim.entity.ZIMCommandMessage, or null when the message was of another kind).
 */
class RoomMessageInfo(val provider: String, val message: Any?)
