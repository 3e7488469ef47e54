package app.room.model

/**
 * What the RTC/RTM managers post about a call or live room: who joined which room, and why a room
 * was left (errorReason is the report code, errorCode the provider's text for it).
 */
class RoomInfo() {
    var userId: String = ""
    var roomId: String = ""
    var channel: String = ""
    var errorReason: Int = 0
    var errorCode: String = ""

    constructor(uid: String, channel: String) : this() {
        this.userId = uid
        this.roomId = channel
        this.channel = channel
    }
}
