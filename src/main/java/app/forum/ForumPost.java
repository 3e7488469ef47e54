/*
 * Models a forum post read from server JSON through Gson field names and from list parsers, and
 * derives from its fields which layout a list row uses. getPostType picks a type from the live
 * flag, the answer type, the comment audio, and which of cover image, content text, voice URL and
 * images are filled. getItemType then maps that type onto the list view types. Several fields are
 * reused for other server values, so alias getters read back the same storage as other accessors.
 * Count setters clamp negatives to 0, and setImages keeps a URL list in step with the image array.
 */
package app.forum;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumPost {
    /**
     * TYPE_UNSET and TYPE_EMPTY share the value 0, and several post types share values with the
     * list view types below. A bare int therefore cannot tell these families apart, so compare a
     * value only against the family it came from.
     */
    public static int TYPE_UNSET = 0;
    public static int TYPE_EMPTY = 0;
    public static int TYPE_IMAGE = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_MIXED = 3;
    public static int TYPE_TEXT = 4;
    public static int TYPE_LIVE = 5;//直播
    /**
     * These are review states 1 to 3. getStatusText and getDeleted interpret status with their own
     * values (0, -1 and 1), not with these constants.
     */
    public static int REVIEW_PASSED = 1;
    public static int REVIEW_PENDING = 2;
    public static int REVIEW_REJECTED = 3;
    public static int TYPE_COMMENT_AUDIO = 6;
    // View types of the post list (PostListAdapter), as getItemType gives them; 7 and 8 are the
    // tarot answers getPostType names.
    public static int TYPE_WORDS_TITLE = 4;
    public static int TYPE_TITLE_CONTENT_IMG = 1;
    public static int TYPE_WORDS_IMG = 2;
    public static int TYPE_IMG = 3;
    public static int TYPE_TOP = 5;
    public static int TYPE_AUDIO = 6;
    // Kinds of the POST_COUNT_UPDATE event; TYPE_UNSET (0) stands for the view count.
    public static int COUNT_SHARE = 1;
    public static int COUNT_COMMENT = 2;
    public static int COUNT_ZAN = 3;
    /**
     * Gson maps annotated fields by their snake_case JSON names, and unannotated fields by the
     * Java field name.
     */
    @SerializedName("post_id")
    private String postId;
    private String title;
    @SerializedName("owner")
    private OwnerEntity owner;
    private String coverImage;
    private int sortWeight;
    private String remark;
    @SerializedName("circle")
    private PostCircleEntity circle;
    @SerializedName("is_recommend")
    private boolean recommended;
    private int status;
    @SerializedName("created_at_hm")
    private String createdAtHm;
    /**
     * When this is non-null, getPostType returns TYPE_COMMENT_AUDIO unless a live flag or an
     * answer type matches first. getCommentAudio builds its entity from this object.
     */
    private JSONObject commentAudioJson;
    private boolean live;
    private boolean pinned;
    @SerializedName("video_snap")
    private JSONObject videoSnap;
    @SerializedName("images")
    private JSONArray images;
    /**
     * Only setImages refills this list. A value stored in images by any other path leaves the list
     * as it was.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String contentText;
    private String voiceUrl;
    @SerializedName("video_mins")
    private int videoMinutes;
    @SerializedName("cnt_view")
    private int viewCount;
    @SerializedName("cnt_like")
    private int likeCount;
    @SerializedName("cnt_comment")
    private int commentCount;
    @SerializedName("cnt_collection")
    private int collectionCount;
    private int shareCount;
    @SerializedName("activity")
    private ArrayList<ForumActivityEntity> activities = new ArrayList<>();
    private boolean followed;
    private int reportCount;
    private int rank;
    private String answerType;

    public boolean isPinned() {

        return pinned;
    }
    public boolean isRecommended() {
        return recommended;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setActivities(ArrayList<ForumActivityEntity> activities) {
        this.activities = activities;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setCommentAudioJson(JSONObject commentAudioJson) {
        this.commentAudioJson = commentAudioJson;
    }

    public void setCircle(PostCircleEntity circle) {
        this.circle = circle;
    }

    public void setCollectionCount(int collectionCount) {
        // Values below zero are stored as 0; for example, -1 is stored as 0. The comment, like and
        // view count setters follow the same rule.
        this.collectionCount = collectionCount < 0 ? 0 : collectionCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount < 0 ? 0 : commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount < 0 ? 0 : likeCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount < 0 ? 0 : viewCount;
    }

    public void setShareCount(int shareCount) {
        // Unlike the other count setters, this one stores a negative value as given.
        this.shareCount = shareCount;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setCreatedAtHm(String createdAtHm) {
        this.createdAtHm = createdAtHm;
    }

    public void setOwner(OwnerEntity owner) {
        this.owner = owner;
    }

    /**
     * Replaces the array and rebuilds imageUrls from each element's "url" field, keeping the two
     * lists index-aligned; optString gives "" when the key is absent. images must be non-null and
     * every element must be a JSON object, because the loop reads length() and calls optString on
     * each element.
     */
    public void setImages(JSONArray images) {
        this.images = images;
        imageUrls.clear();
        for (int i = 0; i < images.length(); i++) {
            JSONObject jo = images.optJSONObject(i);
            imageUrls.add(jo.optString("url"));
        }
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRemark(String remark) { this.remark = remark; }

    public void setTitle(String title) { this.title = title; }

    public void setPostId(String postId) { this.postId = postId; }

    public void setRecommended(boolean recommended) { this.recommended = recommended; }

    public void setStatus(int status) { this.status = status; }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public ArrayList<ForumActivityEntity> getActivities() {
        return activities;
    }

    public void setSortWeight(int sortWeight) { this.sortWeight = sortWeight; }

    /**
     * Never returns null. Without JSON it returns an empty entity; otherwise flags are true only
     * when the field equals 1 (viewed when the view count is above 0), and missing ints read as 0.
     */
    public CommentAudioEntity getCommentAudio() {
        // Builds a fresh entity on every call, so changes made to the returned object are not
        // written back to the JSON.
        if (commentAudioJson == null) return new CommentAudioEntity();
        CommentAudioEntity audioEntity = new CommentAudioEntity();
        audioEntity.setCommentId(commentAudioJson.optString("comment_id"));
        audioEntity.setAudioMins(commentAudioJson.optInt("audio_mins"));
        audioEntity.setResourceType(commentAudioJson.optInt("resource_type"));
        audioEntity.setCharge(commentAudioJson.optInt("is_charge") == 1);
        audioEntity.setCntView(commentAudioJson.optInt("cnt_view"));
        audioEntity.setListen(commentAudioJson.optInt("is_listen") == 1);
        audioEntity.setPay(commentAudioJson.optInt("is_pay") == 1);
        // The has() check means a missing cnt_view leaves the viewed flag unset rather than
        // setting it to false.
        if (commentAudioJson.has("cnt_view")) {
            audioEntity.setViewed(commentAudioJson.optInt("cnt_view") > 0);
        }
        return audioEntity;
    }

    public PostCircleEntity getCircle() { return circle; }

    public void ignoreLength(int length) { }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setVideoMinutes(int videoMinutes) {
        this.videoMinutes = videoMinutes;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setVideoSnap(JSONObject videoSnap) {
        this.videoSnap = videoSnap;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getViewCount() { return viewCount; }

    public int getShareCount() {
        return shareCount;
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * Checks run in priority order and the first match wins: live, then answerType "NotMyAnswer"
     * (7) and "MyAnswer" (8), then comment audio, then a post with title and text but no voice and
     * no images (TYPE_EMPTY). The remaining cases depend on whether coverImage and contentText are
     * blank and whether voiceUrl or images are present.
     */
    public int getPostType() {
        if (live) {
            return TYPE_LIVE;
        } else if (!TextUtils.isEmpty(getAnswerType())&&getAnswerType().equals("NotMyAnswer")){
            return 7;
        } else if(!TextUtils.isEmpty(getAnswerType())&&getAnswerType().equals("MyAnswer")) {
            return 8;
        }  else if (commentAudioJson != null) {
            return TYPE_COMMENT_AUDIO;
        } else if (StringUtils.isBlank(voiceUrl) && (images == null || images.length() == 0)
                && StringUtils.isNotBlank(coverImage) && StringUtils.isNotBlank(contentText)) {
            return TYPE_EMPTY;
        }
        // A post with both cover and text plus voice or images gives TYPE_IMAGE. For example,
        // cover "A", text "B" and two images give 1.
        if (StringUtils.isNotBlank(coverImage) && StringUtils.isNotBlank(contentText)) {
            if (StringUtils.isNotBlank(voiceUrl)) {
                return TYPE_IMAGE;
            } else if (images != null && images.length() != 0) {
                return TYPE_IMAGE;
            }
        }
        // Text without a cover, plus media, gives TYPE_VIDEO. That is the same value as the
        // cover-without-text case further down.
        if (StringUtils.isBlank(coverImage) && StringUtils.isNotBlank(contentText)) {
            if (StringUtils.isNotBlank(voiceUrl)) {
                return TYPE_VIDEO;
            } else if (images != null && images.length() != 0) {
                return TYPE_VIDEO;
            }
        }
        // Neither cover nor text, but voice or images, gives TYPE_MIXED.
        if ((StringUtils.isBlank(coverImage) && StringUtils.isBlank(contentText))) {
            if (StringUtils.isNotBlank(voiceUrl)) {
                return TYPE_MIXED;
            } else if (images != null && images.length() != 0) {
                return TYPE_MIXED;
            }
        }
        if (StringUtils.isNotBlank(coverImage) && StringUtils.isBlank(contentText)) {
            if (StringUtils.isNotBlank(voiceUrl)) {
                return TYPE_VIDEO;
            } else if (images != null && images.length() != 0) {
                return TYPE_VIDEO;
            }
        }
        // This is reached only when there is no voiceUrl and no images and the earlier
        // title-and-text case did not match. Examples are text only, cover only, or everything
        // blank.
        return TYPE_TEXT;
    }

    public OwnerEntity getOwner() {
        return owner;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public JSONArray getImages() {
        // Never returns null: a missing array yields a new empty one. That array is not stored
        // back, so anything written into it is lost.
        return images == null ? new JSONArray() : images;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void ignoreInt(int i) { }

    public int getRank() { return rank; }

    public String getRemark() { return remark; }

    // the server title is kept in coverImage by both list parsers (PostParser, PostListParser)
    public String getTitle() { return coverImage; }

    public String getPostId() { return postId; }

    public int getStatus() { return status; }

    /**
     * Maps status 0, -1 and 1 to fixed display labels. Any other value, including the REVIEW
     * values 2 and 3, gets the fallback label that asks the user to update the client.
     */
    public String getStatusText() {
        if (status == 0) return "已发布";
        else if (status == -1) return "未上线";
        else if (status == 1) return "已删除";
        else return "未知状态，请升级客户端";
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVideoMinutes() {
        return videoMinutes;
    }

    public JSONObject getVideoSnap() {
        // Uses the same fallback as getImages: an empty object when unset, which is not stored
        // back.
        return videoSnap == null ? new JSONObject() : videoSnap;
    }

    // Readers of the post lists. The list parser (PostParser) keeps the server fields under
    // these names: title -> coverImage, location -> title, label -> remark, video -> voiceUrl,
    // is_like -> pinned, is_top -> live, is_vote -> followed; the getters below read them back.
    private int createdAt;
    private int collected;

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return postId;
    }

    public String getContent() {
        return contentText;
    }

    public String getTag() {
        return remark;
    }

    public String getAddress() {
        return title;
    }

    public boolean isFeatured() {
        return recommended;
    }

    /** The list the post came from (the category the parser was given). */
    public String getSource() {
        return answerType;
    }

    public int getTop() {
        // Exposes the live flag as 1 or 0.
        return live ? 1 : 0;
    }

    public boolean isZanned() {
        return pinned;
    }

    /**
     * Writes the same field that isPinned reads.
     */
    public void setZanned(boolean zanned) {
        this.pinned = zanned;
    }

    public int getZanCount() {
        return likeCount;
    }

    public void setZanCount(int zanCount) {
        // Goes through setLikeCount, so a negative count is stored as 0.
        setLikeCount(zanCount);
    }

    public boolean isVote() {
        return followed;
    }

    /** 1 when the viewer has voted for the post, else 0; read back through isVote. */
    public void setVoteState(int voteState) {
        // Any value other than 1, such as 0 or 2, clears the flag. isFollowed reads the same
        // field.
        this.followed = voteState == 1;
    }

    private int voteCount;

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /** 1 when the post was deleted (status 1, see getStatusText). */
    public int getDeleted() {
        // Only status 1 counts as deleted; 0, -1 and every other value give 0.
        return status == 1 ? 1 : 0;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    /** The post time, shown in place of the name on a profile page. */
    public String getProfileText() {
        return createdAtHm;
    }

    public JSONObject getVideo() {
        // Delegates so that the empty-object fallback applies.
        return getVideoSnap();
    }

    public String getVideoUrl() {
        return voiceUrl;
    }

    public int getVideoDuration() {
        return videoMinutes;
    }

    public CommentAudioEntity getAudio() {
        // Builds a new entity on every call, just as getCommentAudio does.
        return getCommentAudio();
    }

    /** Where the next page of a list continues: the id of this post. */
    public String getCursor() {
        return postId;
    }

    /** The list view type: a text post with a title shows as TYPE_WORDS_TITLE. */
    public int getItemType() {
        int type = getPostType();
        // Only TYPE_EMPTY (0) is remapped, to TYPE_WORDS_TITLE (4); every other post type passes
        // through unchanged. So TYPE_TEXT also comes out as 4, and a live post comes out as 5.
        return type == TYPE_EMPTY ? TYPE_WORDS_TITLE : type;
    }
}
