package app.forum

import java.io.Serializable

/**
 * A live-room user's consumption grade as messages carry it ("userInfo"): the grade badge image and
 * the fan level number shown beside the name.
 */
class GradeInfo : Serializable {
    var lvImageUrl: String = ""
    var level: Int = 0
    /** The small grade icon shown beside a co-host's name. */
    var iconUrl: String = ""
}
