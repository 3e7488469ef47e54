/*
 * Builds one PostCommentEntity from a response object whose data sits under a comment key. It
 * fills the comment's own fields, then optionally its owner, its activity_winner badges and its
 * replies, each only when that key exists. Each reply may carry its author and the user it
 * answers, both read into OwnerEntity with a smaller set of fields than the comment owner.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.CommentReplyEntity
import com.telvito.birthdayplus.entity.ForumActivityEntity
import com.telvito.birthdayplus.entity.OwnerEntity
import com.telvito.birthdayplus.entity.PostCommentEntity
import org.json.JSONObject

class PostCommentParser : ResponseParser<PostCommentEntity>() {

    override fun parse(s: String?): PostCommentEntity {
        val commentObj = JSONObject(s)
        val entity = PostCommentEntity()
        // Without a comment key the entity is returned with all its defaults, and none of the
        // blocks below run.
        if (!commentObj.has("comment")) return entity
        val comment = commentObj.optJSONObject("comment")
        entity.setId(comment.optInt("id"))
        entity.setUid(comment.optString("uid"))
        entity.commentId = comment.optString("comment_id")
        entity.setAuthorType(comment.optInt("is_post_owner"))
        entity.setCreatedAt(comment.optInt("created_at"))
        entity.timeText = comment.optString("created_at_hm")
        entity.floor = comment.optInt("post_floor_idx")
        entity.content = comment.optString("content")
        entity.likeCount = comment.optInt("cnt_like")
        // likeStatus is set only when is_like is present, so the entity's default stays otherwise
        // instead of becoming 0.
        if (comment.has("is_like")) {
            entity.likeStatus = comment.optInt("is_like")
        }
        entity.setRemain(comment.optInt("remain"))

        if (comment.has("owner")) {
            val owner = comment.optJSONObject("owner")
            val o = OwnerEntity()
            o.id = owner.optString("id")
            // Several owner fields take keys of different meaning: age from gender here and,
            // below, gender from is_follow.
            o.age = owner.optInt("gender")
            o.avatar = owner.optString("avatar")
            o.nickname = owner.optString("nickname")
            o.setAnonymous(owner.optInt("is_anonymous"))
            // Followed is true only when is_senior equals 1; a missing key defaults to 0 and gives
            // false.
            o.setFollowed(owner.optInt("is_senior", 0) == 1)
            // A missing cert_level_id sets rank to -1, which keeps it apart from a level sent as
            // 0.
            if (owner.has("cert_level_id")) {
                o.setRank(owner.optInt("cert_level_id"))
            } else {
                o.setRank(-1)
            }
            o.setIntro(owner.optString("cert_name"))
            o.gender = owner.optInt("is_follow")
            entity.owner = o
        }
        if (comment.has("activity_winner")) {
            val awArray = comment.optJSONArray("activity_winner")
            val aArray = ArrayList<ForumActivityEntity>()
            for (i in 0 until awArray.length()) {
                val a = ForumActivityEntity()
                val oAWin = awArray.optJSONObject(i)
                a.type = oAWin.optInt("type")
                a.setName(oAWin.optString("label"))
                aArray.add(a)
            }
            entity.activities = aArray
        }

        // replies is assigned only for a non-empty array, so an empty or non-array value leaves
        // the entity's default in place.
        if (comment.has("replies")) {
            val replies = comment.optJSONArray("replies")
            val replyArray = ArrayList<CommentReplyEntity>()
            if (replies != null && replies.length() > 0) {
                for (i in 0 until replies.length()) {
                    val reply = replies.optJSONObject(i)
                    val replyEntity = CommentReplyEntity()
                    replyEntity.id = reply.optString("comment_id")
                    replyEntity.content = reply.optString("content")
                    replyEntity.time = reply.optString("created_at")
                    // Reply authors get an avatar; the reply_to user below gets only id, gender,
                    // nickname and anonymity.
                    if (reply.has("owner")) {
                        val rowner = reply.optJSONObject("owner")
                        val owner_ = OwnerEntity()
                        owner_.id = rowner.optString("id")
                        owner_.age = rowner.optInt("gender")
                        owner_.nickname = rowner.optString("nickname")
                        owner_.setAnonymous(rowner.optInt("is_anonymous"))
                        owner_.avatar = rowner.optString("avatar")
                        replyEntity.user = owner_
                    }

                    if (reply.has("reply_to")) {
                        val replyTo = reply.optJSONObject("reply_to")
                        val owner = OwnerEntity()
                        owner.id = replyTo.optString("id")
                        owner.age = replyTo.optInt("gender")
                        owner.nickname = replyTo.optString("nickname")
                        owner.setAnonymous(replyTo.optInt("is_anonymous"))
                        replyEntity.replyTo = owner
                    }
                    replyArray.add(replyEntity)
                }
                entity.replies = replyArray
            }
        }
        return entity
    }
}
