/*
 * Turns a comment-reply JSON response into a CommentReplyEntity, reading the reply object and,
 * when present, its owner and reply_to objects into two separate OwnerEntity instances. Malformed
 * JSON fails with the exception thrown by the JSONObject constructor.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.CommentReplyEntity
import com.telvito.birthdayplus.entity.OwnerEntity
import org.json.JSONObject

class CommentReplyParser : ResponseParser<CommentReplyEntity>() {

    override fun parse(s: String): CommentReplyEntity {
        val obj = JSONObject(s)
        val entity = CommentReplyEntity()
        // Without a reply key an empty entity is returned, never null.
        if (obj.has("reply")) {
            val replyObj = obj.optJSONObject("reply")
            entity.id = replyObj.optString("comment_id")
            entity.content = replyObj.optString("content")
            // Checking has first keeps time at its default when created_at is absent, instead of
            // the empty string optString would set.
            if (replyObj.has("created_at")) {
                entity.time = replyObj.optString("created_at")
            }
            if (replyObj.has("owner")) {
                val ownerObj = replyObj.optJSONObject("owner")
                val owner = OwnerEntity()
                owner.id = ownerObj.optString("id")
                owner.age = ownerObj.optInt("gender")
                owner.nickname = ownerObj.optString("nickname")
                owner.anonymous = ownerObj.optInt("is_anonymous")
                owner.avatar = ownerObj.optString("avatar")
                entity.user = owner
            }
            // Unlike owner, reply_to gets no avatar, so that field keeps its default.
            if (replyObj.has("reply_to")) {
                val replyToObj = replyObj.optJSONObject("reply_to")
                val replyTo = OwnerEntity()
                replyTo.id = replyToObj.optString("id")
                replyTo.age = replyToObj.optInt("gender")
                replyTo.nickname = replyToObj.optString("nickname")
                replyTo.anonymous = replyToObj.optInt("is_anonymous")
                entity.replyTo = replyTo
            }
        }
        return entity
    }
}
