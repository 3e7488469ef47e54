package app.room.model

/**
 * One picture slot of the report screen: code is the picture resource shown when no file is picked
 * (the "add photo" slot), uri the picked picture file.
 */
data class CodeMessage(val code: Int = 0, val uri: String? = null) {
    /** The picked picture; empty for the add slot. */
    val message: String?
        get() = uri
}
