/*
 * Shows one comment of a post with its owner, replies, like state and an optional audio clip, and
 * lets the user reply, like, report or play the clip. loadComments fetches the comment and hands
 * it to bindComment, which fills every view and wires the click handlers; like, cancel-like and
 * reply results all end by calling bindComment or loadComments again. Playback is driven by the
 * state code kept on currentAudio (states 1 and 2 are treated as playing, 3 as paused, 4 as
 * stopped). playAudio, pauseAudio and stopAudio change that state and call refreshAudioView, which
 * redraws the clip and steers the player back to the stored state. The reply screen (request 1)
 * and the wallet pay screen (request 2) report back through onActivityResult, and doFinish returns
 * the comment text and the passed entity to the caller.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds all screen state in fields shared by the callbacks, so any asynchronous result that
 * arrives after the activity is finishing is dropped by the isFinishing checks.
 */
public class PostCommentActivity extends BaseActivity {
    @BindView(R.id.action_view)
    LinearLayout actionView;
    @BindView(R.id.audio_layout)
    LinearLayout audioLayout;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    /**
     * A value of 1 hides the popup action icon and shows the text link to the post instead; any
     * other value does the reverse. It comes from an intent extra and can be overridden by a deep
     * link.
     */
    private int operCode;
    /**
     * likeComment and cancelLike send no request while this is empty.
     */
    private String postId;

    /**
     * Identifies the comment both for loading and for the report request.
     */
    private String commentId;

    /**
     * Cleared on the first full prepare in playAudio; after that, a clip with nonzero progress is
     * resumed by seeking instead of being prepared again.
     */
    private boolean isFirstPlay = true;
    /**
     * When true, the paid-listening label is never appended to the duration text.
     */
    private boolean isSelf;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_private)
    ImageView ivPrivate;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_v)
    ImageView ivV;
    /**
     * When true, every bindComment opens the reply screen at once. It is cleared after a reply
     * result so the reload that follows does not open it again.
     */
    private boolean isShowPop;
    /**
     * Text passed to the reply screen, replaced by what that screen returns, and returned to the
     * caller by doFinish.
     */
    private String comment;
    /**
     * Entity passed in by the caller. When present, its audio replaces the audio of every comment
     * that bindComment receives.
     */
    private PostCommentEntity commentEntity;
    @BindView(R.id.like_layout)
    LinearLayout likeLayout;

    /**
     * The comment last bound. bindAudioViews reads its read infos, so bindComment must set it
     * first.
     */
    private PostCommentEntity currentComment;
    /**
     * The one clip the shared player and progress views refer to. The playback methods reassign it
     * to the clip they act on.
     */
    private CommentAudioEntity currentAudio;
    /**
     * Milliseconds the player seeks to after preparing. Copied from the clip in bindAudioViews and
     * reset to 0 when playback reaches the end.
     */
    private int playPosition;

    @BindView(R.id.play_progress)
    View playProgress;
    /**
     * Created lazily by playAudio and reused for every play; stopped and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    /**
     * Runs the 100 ms progress polling; stopProgressUpdate removes everything posted on it.
     */
    private Handler handler = new Handler();
    /**
     * Frame animation of the play icon, replaced each time the icon resource is set again.
     */
    private AnimationDrawable playAnimation;

    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.tv_like_cnt)
    TextView tvLikeCnt;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_owner)
    TextView tvOwner;

    @BindView(R.id.tv_reply)
    TextView tvReply;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Built on first use in showActionPopup and reused afterwards, so its report handler is wired
     * only once.
     */
    private PopupWindow actionPopup;
    private RequestManager glideRequests;
    @BindView(R.id.list_reply)
    MyListView listReply;
    @BindView(R.id.user_layout)
    RelativeLayout userLayout;
    private View popupView;

    private TextView reportView;

    /**
     * Chooses between liking and cancelling from the comment's hot level at click time, so one
     * listener keeps working as bindComment flips that level.
     */
    class LikeClickListener implements View.OnClickListener {
        private PostCommentEntity comment;

        LikeClickListener(PostCommentEntity comment) {
            this.comment = comment;
        }

        public void onClick(View view) {
            if (this.comment.getHotLevel() == 1) {
                PostCommentActivity.this.cancelLike(this.comment);
                return;
            }
            PostCommentActivity.this.likeComment(this.comment);
        }
    }

    /**
     * Renders each reply as a single styled text line for the reply list.
     */
    class ReplyAdapter extends BaseAdapter {
        private ArrayList<CommentReplyEntity> replies = new ArrayList();
        private String ownerId;

        ReplyAdapter(String ownerId, ArrayList<CommentReplyEntity> replies) {
            this.ownerId = ownerId;
            this.replies = replies;
        }

        public int getCount() {
            return this.replies.size();
        }

        public Object getItem(int position) {
            return this.replies.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled TextView through the holder stored in its tag; a new view gets a 12sp
         * text size and its holder at creation.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyViewHolder holder;
            if (convertView == null) {
                holder = new ReplyViewHolder();
                TextView textView = new TextView(PostCommentActivity.this);
                textView.setTextSize(12.0F);
                holder.textView = textView;
                textView.setTag(holder);
                convertView = textView;
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }
            CommentReplyEntity reply = this.replies.get(position);
            StringBuilder html = new StringBuilder();
            String temp = reply.getUser().getNickname();
            // Nickname and content are HTML-escaped before Html.fromHtml, so markup in user text
            // is shown literally. String.valueOf turns a null value into the text "null" instead
            // of throwing.
            html.append("<font color='#666666'>" + TextUtils.htmlEncode(String.valueOf(temp)) + "</font>");
            if (reply.getReplyTo() != null) {
                if (!this.ownerId.equals(reply.getReplyTo().getId())) {
                    temp = reply.getReplyTo().getNickname();
                    // Built only when the reply names a target that is not the comment owner, e.g.
                    // user B answering user C gives "A reply @C: text".
                    html.append(" <font color='#2A2A2A'>回复</font> " + "<font color='#666666'>@" + TextUtils.htmlEncode(String.valueOf(temp)) + "</font>");
                }
            }
            temp = reply.getContent();
            html.append("<font color='#2A2A2A'>" + ": " + TextUtils.htmlEncode(String.valueOf(temp)) + "</font>");
            holder.textView.setText(Html.fromHtml(html.toString()));
            // A new listener is set on every bind because a recycled view may have held another
            // reply.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!PostCommentActivity.this.isLoggedIn()) {
                        PostCommentActivity.this.gotoLogin();
                        return;
                    }
                    // Passes the reply's own id, so the reply screen answers that reply rather
                    // than the top comment.
                    PostCommentActivity.this.gotoReply(reply.getUser().getNickname(),
                            reply.getId());
                }
            });
            return convertView;
        }

    }


    /**
     * Requires login and a post id. A "0" status header sets the hot level to 0 and lowers the
     * shown count by one.
     */
    private void cancelLike(final PostCommentEntity comment) {
        if (!isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (TextUtils.isEmpty(this.postId)) {
            return;
        }
        BirthdayApi.likeComment(this.postId, comment.getCommentId(), new ApiCallback<BaseResp>() {
            public void onComplete(int statusCode, BaseResp resp) {
                PostCommentActivity.this.dismissLoading();
                if ((PostCommentActivity.this.isFinishing()) || (resp == null)) {
                    return;
                }
                if ("0".equals(resp.getHeader("status"))) {
                    comment.setHotLevel(0);
                    // The count shown next to the like icon is getCommentCount, so the like
                    // actions adjust that field.
                    comment.setCommentCount(comment.getCommentCount() - 1);
                }
                // Runs for any non-null response, so the views are redrawn even when the status is
                // not "0" and nothing changed.
                PostCommentActivity.this.bindComment(comment);
            }

            public void onException(BirthdayPlusException e) {
                PostCommentActivity.this.dismissLoading();
            }

            public void onPreExecute() {
                PostCommentActivity.this.showLoading();
            }
        });
    }


    /**
     * Redraws the clip from currentAudio and then pushes the player toward its state: states 1 and
     * 2 start or continue playback, 3 pauses and 4 stops. Calls coming back here from pauseAudio
     * and stopAudio end because those methods do nothing once the state is already reached.
     */
    private void refreshAudioView() {
        if (this.currentAudio == null) {
            return;
        }
        this.tvComment.setVisibility(View.GONE);
        this.audioLayout.setVisibility(View.VISIBLE);
        // The private marker is shown only for clips that are not public.
        this.ivPrivate.setVisibility(!this.currentAudio.isPublic() ? View.VISIBLE : View.GONE);
        StringBuilder durTxt = new StringBuilder();
        durTxt.append(this.currentAudio.getDurationText());

        // The paid label appears only for a public clip that still needs payment and was not
        // opened by its own author.
        if (this.currentAudio.isPublic() && !this.isSelf && this.currentAudio.isNeedPay()) {
            durTxt.append("  付费偷听");
        }
        this.tvDuration.setText(durTxt.toString());

        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) this.playProgress.getLayoutParams();
        // Progress is stored in dp, where 146 is full; e.g. a stored 73 gives a bar half the full
        // width.
        layout.width = BirthdayUtils.dipToPx(this, this.currentAudio.getProgress());
        this.playProgress.setLayoutParams(layout);

        int state = this.currentAudio.getState();
        if ((state != 1) && (state != 2)) {
            if (state == 3) {
                pauseAudio(this.currentAudio, this.ivAudio);
                return;
            }
            if (state == 4) {
                stopAudio(this.currentAudio, this.ivAudio);
            }
        } else {
            playAudio(this.currentAudio);
            startPlayAnimation(this.currentAudio, this.ivAudio, this.playProgress);
        }
    }

    /**
     * Each run posts itself again 100 ms later, so the chain keeps going until the end of the
     * clip, a pause or a stop removes it.
     */
    private void startProgressUpdate(final CommentAudioEntity audio, final ImageView icon, final View progressView) {
        this.currentAudio = audio;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                int preparedDuration = PostCommentActivity.this.mediaPlayer.getDuration();
                // getDuration() is 0 until the player has a prepared source. The next poll is
                // scheduled and the rest of this run is skipped.
                if (preparedDuration == 0) {
                    PostCommentActivity.this.startProgressUpdate(audio, icon, progressView);
                    return;
                }
                int currentPosition = PostCommentActivity.this.mediaPlayer.getCurrentPosition();
                int duration = PostCommentActivity.this.mediaPlayer.getDuration();

                // 146dp is the width of a fully played progress bar
                float progress = currentPosition * 146.0F / duration;

                // The new width is written to the view and to the clip, so refreshAudioView can
                // redraw the same bar after a rebind. For example 5000 ms of 20000 ms gives 36.5
                // dp.
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                layout.width = BirthdayUtils.dipToPx(PostCommentActivity.this, progress);


                progressView.setLayoutParams(layout);
                audio.setProgress(progress);
                audio.setPosition(PostCommentActivity.this.mediaPlayer.getCurrentPosition());
                // The end is detected on whole seconds: a 12400 ms clip at 12050 ms gives 12 and
                // 12, so playback counts as finished, progress and position are zeroed, and the
                // clip is stopped.
                int durationSec = PostCommentActivity.this.mediaPlayer.getDuration() / 1000;
                int positionSec = PostCommentActivity.this.mediaPlayer.getCurrentPosition() / 1000;
                if ((durationSec > 0) && (positionSec > 0) && (durationSec == positionSec)) {
                    PostCommentActivity.this.playPosition = 0;
                    audio.setProgress(0.0F);
                    audio.setPosition(0);
                    PostCommentActivity.this.stopAudio(audio, icon);
                    return;
                }
                PostCommentActivity.this.startProgressUpdate(audio, icon, progressView);
            }
        }, 100L);
    }

    /**
     * Needs login; reports the comment by commentId and shows a toast once any response arrives.
     */
    private void reportComment() {
        if (!isLoggedIn()) {
            gotoLogin();
            return;
        }
        BirthdayApi.reportPostAbuse(this.commentId, new ApiCallback<BaseResp>() {
            public void onComplete(int statusCode, BaseResp resp) {
                PostCommentActivity.this.dismissLoading();
                if ((PostCommentActivity.this.isFinishing()) || (resp == null)) {
                    return;
                }
                PostCommentActivity.this.showToast("举报成功");
            }

            public void onException(BirthdayPlusException e) {
                PostCommentActivity.this.dismissLoading();
            }

            public void onPreExecute() {
                PostCommentActivity.this.showLoading();
            }
        });
    }

    /**
     * Sends the current comment text and the passed entity back with RESULT_OK before closing; the
     * back icon, the back key and a 400 load error all end here.
     */
    private void doFinish() {
        Intent intent = new Intent();
        intent.putExtra("comment", this.comment);
        intent.putExtra("commentEntity", this.commentEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The id passed here is the clip's comment id. Success makes the clip free and marks it
     * playing (state 2), so the refresh at the end starts playback.
     */
    private void unlockAudio(String audioId) {
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        BirthdayApi.getPostAudio(audioId, new ApiCallback<BaseResp>() {
            public void onComplete(int paramAnonymousInt, BaseResp response) {
                PostCommentActivity.this.dismissLoading();
                if ((PostCommentActivity.this.isFinishing()) || (response == null)) {
                    return;
                }
                // Needs currentAudio to be set, which holds whenever this is reached from the
                // audio click or the pay result.
                PostCommentActivity.this.currentAudio.setNeedPay(false);
                PostCommentActivity.this.currentAudio.setState(2);
                JSONObject jsonObject = response.getBodyJson();
                // The resource URL is taken from the object under the "date" key, and only a
                // resource type of 2 replaces the clip URL.
                if (jsonObject.has("date")) {
                    JSONObject dataJson = jsonObject.optJSONObject("date");
                    String url = dataJson.optString("resource_url");
                    if (dataJson.optInt("resource_type") == 2) {
                        PostCommentActivity.this.currentAudio.setUrl(url);
                    }
                }
                // With the state now 2, this refresh calls playAudio and starts the play
                // animation.
                PostCommentActivity.this.refreshAudioView();
            }

            public void onException(BirthdayPlusException paramAnonymousBirthdayPlusException) {
                PostCommentActivity.this.dismissLoading();
                // Status 429 carries a JSON detail with an order id and a price, which go to the
                // pay screen; the price is divided by 100, so 250 becomes 2.5. A detail that does
                // not parse opens nothing.
                if (paramAnonymousBirthdayPlusException.getCode() == 429) {
                    try {
                        JSONObject localJSONObject = new JSONObject(paramAnonymousBirthdayPlusException.getDetail());
                        PostCommentActivity.this.gotoPay(localJSONObject.optString("order_id"), localJSONObject.optInt("price") / 100.0D);
                    } catch (Exception localException) {
                    }
                }
            }

            public void onPreExecute() {
                PostCommentActivity.this.showLoading();
            }
        });
    }

    /**
     * Requests the first page (offset 0, 20 items) of the comment's data and binds it. A null
     * result is ignored here, so bindComment's null branch is never reached from this path.
     */
    private void loadComments() {
        BirthdayApi.getPostComment(this.postId, this.commentId, 0, 20, new ApiCallback<PostCommentEntity>() {
            public void onComplete(int statusCode, PostCommentEntity result) {
                PostCommentActivity.this.dismissLoading();
                if ((PostCommentActivity.this.isFinishing()) || (result == null)) {
                    return;
                }
                PostCommentActivity.this.bindComment(result);
            }

            public void onException(BirthdayPlusException e) {
                PostCommentActivity.this.dismissLoading();
                PostCommentActivity.this.showToast(e.getMessage());
                // A 400 error closes the screen after the toast, returning the current values
                // through doFinish.
                if (e.getCode() == 400) {
                    PostCommentActivity.this.doFinish();
                }
            }

            public void onPreExecute() {
                PostCommentActivity.this.showLoading();
            }
        });
    }

    /**
     * Shows a login prompt and opens the login screen without waiting for a result; the action
     * that needed login is not retried.
     */
    private void gotoLogin() {
        showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 2 makes onActivityResult retry unlocking the current clip when the payment
     * reports success.
     */
    private void gotoPay(String orderId, double payValue) {
        Intent intent = new Intent(this, WalletPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payValue", payValue);
        startActivityForResult(intent, 2);
    }

    private void gotoPostDetail() {
        Intent intent = new Intent();
        intent.setClass(this, PostsDetailActivity.class);
        intent.putExtra("postId", this.postId);
        startActivity(intent);
    }

    /**
     * Request code 1 makes onActivityResult store the returned comment text and reload the
     * comment. The name extra is added only when non-empty.
     */
    private void gotoReply(String name, String replyCommentId) {
        Intent intent = new Intent(this, CommentReplyActivity.class);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        intent.putExtra("type", 1);
        intent.putExtra("postId", this.postId);
        intent.putExtra("commentId", replyCommentId);
        intent.putExtra("comment", this.comment);
        startActivityForResult(intent, 1);
    }

    /**
     * Requires login and a post id. A "0" status header sets the hot level to 1 and raises the
     * shown count by one.
     */
    private void likeComment(final PostCommentEntity comment) {
        if (!isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (TextUtils.isEmpty(this.postId)) {
            return;
        }
        BirthdayApi.likeForumComment(this.postId, comment.getCommentId(), new ApiCallback<BaseResp>() {
            public void onComplete(int statusCode, BaseResp baseResp) {
                PostCommentActivity.this.dismissLoading();
                if ((PostCommentActivity.this.isFinishing()) || (baseResp == null)) {
                    return;
                }
                if ("0".equals(baseResp.getHeader("status"))) {
                    comment.setHotLevel(1);
                    comment.setCommentCount(1 + comment.getCommentCount());
                }
                PostCommentActivity.this.bindComment(comment);
            }

            public void onException(BirthdayPlusException e) {
                PostCommentActivity.this.dismissLoading();
            }

            public void onPreExecute() {
                PostCommentActivity.this.showLoading();
            }
        });
    }

    /**
     * Acts only while the player is actually playing; otherwise nothing changes, including the
     * state. onPause passes a null icon, so only the stored animation is stopped.
     */
    private void pauseAudio(CommentAudioEntity audio, ImageView icon) {
        if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
            this.currentAudio = audio;
            this.mediaPlayer.pause();
            resetAnimation(icon);
            stopProgressUpdate();
            audio.setState(3);
            refreshAudioView();
        }
    }

    /**
     * Clears every callback and message on the handler, which ends the progress chain started by
     * startProgressUpdate.
     */
    private void stopProgressUpdate() {
        try {
            this.handler.removeCallbacksAndMessages(null);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Needs currentComment to be set. Rebuilds the read-info thumbnails from scratch on each bind,
     * then redraws the clip and wires the audio click.
     */
    private void bindAudioViews() {
        if (this.currentAudio == null) {
            return;
        }
        this.playPosition = this.currentAudio.getPosition();
        // An empty or null list hides the strip instead of leaving old thumbnails.
        if ((this.currentComment.getReadInfos() != null) && (this.currentComment.getReadInfos().size() > 0)) {
            this.actionView.setVisibility(View.VISIBLE);
            this.actionView.removeAllViews();
            for (final PostReadInfo readInfo : this.currentComment.getReadInfos()) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Each thumbnail is sized in dp from getLevel and getReadCount, with a fixed 10 dp
                // gap on the right.
                layout.width = BirthdayUtils.dipToPx(this, readInfo.getLevel());
                layout.height = BirthdayUtils.dipToPx(this, readInfo.getReadCount());
                layout.rightMargin = BirthdayUtils.dipToPx(this, 10.0F);
                imageView.setLayoutParams(layout);
                ((RequestBuilder) glideRequests.load(readInfo.getName())
                        .centerCrop())
                        .into(imageView);
                // A tap opens the URI from getAvatar, while the image loaded above comes from
                // getName.
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BirthdayUtils.openUri(PostCommentActivity.this, readInfo.getAvatar());
                    }
                });

                this.actionView.addView(imageView);
            }
        } else {
            this.actionView.setVisibility(View.GONE);
        }
        // Runs before the click handler is attached, so a clip bound in a playing state resumes at
        // once.
        refreshAudioView();
        this.audioLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A public clip with a URL toggles play and pause by state. State 2 pauses, 3 or 4
                // resume, and any other state does nothing. A public clip without a URL requests
                // unlocking. Private audio only shows a toast.
                if (PostCommentActivity.this.currentAudio.isPublic()) {
                    if (PostCommentActivity.this.currentAudio.isNeedPay()) {
                        BirthdayUtils.logUmengEvent(PostCommentActivity.this, "taluolisten");
                    }
                    if (!TextUtils.isEmpty(PostCommentActivity.this.currentAudio.getUrl())) {
                        int status = PostCommentActivity.this.currentAudio.getState();
                        if (status != 2) {
                            if ((status == 3) || (status == 4)) {
                                PostCommentActivity.this.playAudio(PostCommentActivity.this.currentAudio);
                                PostCommentActivity.this.startPlayAnimation(PostCommentActivity.this.currentAudio,
                                        PostCommentActivity.this.ivAudio,
                                        PostCommentActivity.this.playProgress);
                            }
                            return;
                        }
                        PostCommentActivity.this.pauseAudio(PostCommentActivity.this.currentAudio,
                                PostCommentActivity.this.ivAudio);
                        return;
                    }
                    PostCommentActivity.this.unlockAudio(PostCommentActivity.this.currentAudio.getCommentId());
                    return;
                }
                PostCommentActivity.this.showToast("此回答不公开");
            }
        });
    }

    /**
     * A null comment closes the screen. Otherwise the comment becomes currentComment, every view
     * is filled from it and all click handlers are attached again, so each like or reload rebinds
     * everything.
     */
    private void bindComment(final PostCommentEntity data) {
        if (data == null) {
            doFinish();
            return;
        }
        if (isFinishing()) {
            return;
        }
        this.currentComment = data;
        // The caller's entity wins, so a clip whose playback state lives on that entity keeps its
        // state across reloads.
        if (this.commentEntity != null) {
            data.setAudio(this.commentEntity.getAudio());
        }
        if (data.getAudio() != null) {
            this.currentAudio = data.getAudio();
        }
        // The title shows the value from getLikeCount with a fixed suffix, and the date line
        // repeats that value before the time text.
        this.tvTitle.setText(data.getLikeCount() + "楼");
        final OwnerEntity owner = data.getOwner();
        if (owner != null) {
            ((RequestBuilder) ((RequestBuilder) glideRequests.load(owner.getAvatar())
                    .centerCrop())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator))
                    .into(this.avatar);
            this.tvName.setText(owner.getNickname());
            this.tvReply.setText("回复用户" + owner.getNickname() + ":");
            // The variable first holds the age value and then the icon: 1 picks the male icon,
            // anything else the female one, and -1 hides the icon.
            int ageResId = owner.getAge();
            if (ageResId == 1) {
                ageResId = R.drawable.icon_male;
            } else {
                ageResId = R.drawable.icon_female;
            }
            this.ivSex.setImageResource(ageResId);
            this.ivSex.setVisibility(owner.getAge() != -1 ? View.VISIBLE : View.GONE);
            // A floor value of 1 shows the owner tag; any other value hides it.
            int ownerTagVisibility = data.getFloor();
            if (ownerTagVisibility == 1) {
                ownerTagVisibility = View.VISIBLE;
            } else {
                ownerTagVisibility = View.GONE;
            }
            this.tvOwner.setVisibility(ownerTagVisibility);
            // The badge is shown when the owner's id is in the list from AppPrefs.
            if (AppPrefs.getSupervisedList().contains(owner.getId())) {
                this.ivV.setVisibility(View.VISIBLE);
            } else {
                this.ivV.setVisibility(View.GONE);
            }
        }
        // Shows getCommentCount, the field the like actions raise and lower.
        this.tvLikeCnt.setText(String.valueOf(data.getCommentCount()));
        this.tvDate.setText(data.getLikeCount() + "楼  " + data.getTimeText());
        this.ivLike.setImageResource(data.getHotLevel() == 1 ? R.drawable.icon_comment_liked : R.drawable.icon_comment_unlike);
        // A comment with audio shows the clip in place of its text; without audio the text is
        // shown and the clip layout hidden.
        if (data.getAudio() != null) {
            bindAudioViews();
        } else {
            this.tvComment.setVisibility(View.VISIBLE);
            this.audioLayout.setVisibility(View.GONE);
            this.tvComment.setText(data.getContent());
        }
        ArrayList<CommentReplyEntity> replies = data.getReplies();
        if ((replies != null) && (replies.size() > 0)) {
            this.replyLayout.setVisibility(View.VISIBLE);
            // The adapter is replaced only when an owner is known, because the adapter compares
            // reply targets against the owner id.
            if (owner != null) {
                this.listReply.setAdapter(new ReplyAdapter(owner.getId(), replies));
            }
        } else {
            this.replyLayout.setVisibility(View.GONE);
        }
        this.userLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (owner == null) {
                    return;
                }
                owner.getAnonymous();
            }
        });
        // The popup icon and the text link are both wired, but operCode decides in onCreate which
        // of them is visible.
        this.ivAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PostCommentActivity.this.showActionPopup();
            }
        });
        this.tvAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PostCommentActivity.this.gotoPostDetail();
            }
        });
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PostCommentActivity.this.doFinish();
            }
        });
        this.tvComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PostCommentActivity.this.isLoggedIn()) {
                    PostCommentActivity.this.gotoLogin();
                    return;
                }
                // Replies to the comment itself, named after its owner when known.
                PostCommentActivity.this.gotoReply(owner != null ? owner.getNickname() : null, data.getCommentId());
            }
        });
        this.tvReply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PostCommentActivity.this.isLoggedIn()) {
                    PostCommentActivity.this.gotoLogin();
                    return;
                }
                PostCommentActivity.this.gotoReply(owner != null ? owner.getNickname() : null, data.getCommentId());
            }
        });
        // A new listener is bound to this exact comment object, so the like callbacks update the
        // same object that is redrawn.
        this.likeLayout.setOnClickListener(new LikeClickListener(data));
        // Runs on every bind while the flag is set, so it opens the reply screen right after
        // loading.
        if (this.isShowPop) {
            gotoReply(owner != null ? owner.getNickname() : null, data.getCommentId());
        }
    }

    /**
     * Toggles the popup below ivAction: a second tap while it is showing closes it.
     */
    private void showActionPopup() {
        if (this.actionPopup == null) {
            View view = View.inflate(this, R.layout.popup_post_action, null);
            this.popupView = view;

            this.actionPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background is set so that the outside-touch setting can close the popup.
            this.actionPopup.setBackgroundDrawable(new BitmapDrawable());
            this.actionPopup.setOutsideTouchable(true);

            this.reportView = view.findViewById(R.id.popup_report);
            this.reportView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PostCommentActivity.this.actionPopup.dismiss();
                    PostCommentActivity.this.reportComment();
                }
            });
        }
        if (this.actionPopup.isShowing()) {
            this.actionPopup.dismiss();
        } else if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            this.ivAction.getLocationOnScreen(location);
            this.actionPopup.showAtLocation(this.ivAction, Gravity.NO_GRAVITY, location[0], location[1] + this.ivAction.getHeight());
        } else {
            this.actionPopup.showAsDropDown(this.ivAction, 0, 0);
        }
    }

    /**
     * Does nothing if the player is already playing. A clip with progress after the first prepare
     * is resumed by seeking to its stored position; otherwise the player is reset, given the clip
     * URL and prepared asynchronously.
     */
    private void playAudio(CommentAudioEntity audio) {
        this.currentAudio = audio;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        try {
            if (this.mediaPlayer.isPlaying()) {
                return;
            }
            // Resuming uses the clip's own position, while a fresh prepare seeks to playPosition,
            // which is 0 after a clip has finished.
            if ((audio.getProgress() > 0.0F) && (!this.isFirstPlay)) {
                this.mediaPlayer.seekTo(this.currentAudio.getPosition());
                this.mediaPlayer.start();
                audio.setState(2);
                refreshAudioView();
                return;
            }
            this.isFirstPlay = false;
            // reset puts the player back to its idle state so setDataSource can be called on a
            // reused player.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(audio.getUrl());
            this.mediaPlayer.prepareAsync();
            // The state is set to playing before preparing ends, so a tap during loading goes to
            // the pause branch, which does nothing until the player really plays.
            audio.setState(2);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer player) {
                    // Playback starts only once the seek completes, and the refresh that follows
                    // draws the clip as playing.
                    PostCommentActivity.this.mediaPlayer.seekTo(PostCommentActivity.this.playPosition);
                    player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        public void onSeekComplete(MediaPlayer mp) {
                            mp.start();
                            audio.setState(2);
                            PostCommentActivity.this.refreshAudioView();
                        }
                    });
                }
            });
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Shows the play animation and starts progress polling only when the animation was not already
     * running, which keeps a second polling chain from starting when refreshAudioView calls this
     * again.
     */
    private void startPlayAnimation(final CommentAudioEntity audio, final ImageView icon, final View progressView) {
        icon.setImageResource(R.drawable.audio_play_yes);
        this.playAnimation = ((AnimationDrawable) icon.getDrawable());
        if (!this.playAnimation.isRunning()) {
            this.playAnimation.start();
            startProgressUpdate(audio, icon, progressView);
        }
    }

    /**
     * Returns at once for an already stopped clip, which ends the loop formed with
     * refreshAudioView, whose state-4 branch calls this method again. The state is set to 4 before
     * that refresh for the same reason.
     */
    private void stopAudio(CommentAudioEntity audio, ImageView icon) {
        if (audio.getState() == 4) {
            return;
        }
        this.currentAudio = audio;
        resetAnimation(icon);
        stopProgressUpdate();
        audio.setState(4);
        refreshAudioView();
    }

    /**
     * With an icon, its drawable is set again so playAnimation refers to that icon's animation;
     * with null, only the stored animation is stopped. Either way it is rewound to frame 0.
     */
    private void resetAnimation(ImageView icon) {
        if (icon != null) {
            icon.setImageResource(R.drawable.audio_play_yes);
            this.playAnimation = ((AnimationDrawable) icon.getDrawable());
        }
        if (this.playAnimation != null) {
            this.playAnimation.stop();
            this.playAnimation.selectDrawable(0);
        }
    }


    /**
     * Only RESULT_OK is handled. Request 1 stores the returned comment text, clears isShowPop and
     * reloads; request 2 unlocks the current clip again when the pay screen reports success.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    this.comment = data.getStringExtra("comment");
                }
                isShowPop = false;
                loadComments();
            } else if ((requestCode == 2) && (data.getBooleanExtra("payResult", false))) {
                if (this.currentAudio != null) {
                    unlockAudio(this.currentAudio.getCommentId());
                }
            }
        }
    }

    /**
     * Reads the extras, lets a deep link override the ids and operCode, picks which action control
     * is shown, then starts the first load.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_post_comment);
        ButterKnife.bind(this);

        this.glideRequests = Glide.with(this);
        // The caller's entity also supplies the starting comment id.
        this.commentEntity = ((PostCommentEntity) getIntent().getSerializableExtra("CommentEntity"));
        if (this.commentEntity != null) {
            // The comment id is the passed entity's comment id. A deep link below
            // overrides it.
            this.commentId = this.commentEntity.getCommentId();
        }
        this.isSelf = getIntent().getBooleanExtra("isSelf", false);
        this.isShowPop = getIntent().getBooleanExtra("isShowPop", false);
        this.postId = getIntent().getStringExtra("postId");
        this.operCode = getIntent().getIntExtra("operCode", 0);
        this.comment = getIntent().getStringExtra("comment");

        // The deep link carries a URL-encoded JSON object in its intent query parameter. Any
        // decode or parse failure keeps the values read from the extras.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String json = uri.getQueryParameter("intent");
            try {
                json = URLDecoder.decode(json, "utf-8");
                JSONObject intentJson = new JSONObject(json);
                this.commentId = intentJson.optString("commentId");
                this.postId = intentJson.optString("postId");
                this.operCode = intentJson.optInt("operCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exactly one of the two action controls is visible: the link to the post when operCode is
        // 1, the popup icon otherwise.
        this.ivAction.setVisibility(this.operCode == 1 ? View.GONE : View.VISIBLE);
        this.tvAction.setVisibility(this.operCode == 1 ? View.VISIBLE : View.GONE);
        loadComments();
    }

    /**
     * Stops and releases the player, then marks the clip stopped with no icon. A failure at any
     * step is ignored so that super.onDestroy still runs.
     */
    protected void onDestroy() {
        try {
            if (this.mediaPlayer != null) {
                try {
                    this.mediaPlayer.stop();
                } catch (Exception stopException) {
                }
                this.mediaPlayer.release();
                stopAudio(this.currentAudio, null);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The back key goes through doFinish so the caller still receives the result extras.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses playback when the screen leaves the foreground; with no player or no clip the call
     * either does nothing or fails and is ignored.
     */
    protected void onPause() {
        try {
            pauseAudio(this.currentAudio, null);
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Holds the single TextView of a reply row, stored in the view's tag for reuse.
     */
    class ReplyViewHolder {
        TextView textView;

        ReplyViewHolder() {
        }
    }
}
