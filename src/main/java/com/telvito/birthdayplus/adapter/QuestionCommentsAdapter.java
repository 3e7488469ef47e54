/*
 * Shows the answers under a question as a list, where each row carries the author's avatar, name
 * and time, optional action images, an optional voice clip and an optional rating. One shared
 * MediaPlayer plays one clip at a time. Each clip's CommentAudioEntity status drives playback: the
 * status is set to 1 while preparing, 2 while playing, 3 when paused and 4 when stopped. Every
 * notifyDataSetChanged rebinds the rows, and onBindAudio then calls startPlay, pausePlay or
 * stopPlay for that status, so a refresh both redraws the list and moves the player on. A Handler
 * polls the play position every 100 ms, and a missing clip URL is fetched through getCommentAudio
 * before playing.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.framework.utils.CodecUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.R;
import com.telvito.birthdayplus.AnswerEvaluateActivity;
import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostCommentResp;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;
import com.telvito.birthdayplus.utils.AnalyticsTracker;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.MusicHelper;
import com.ruffian.library.widget.RTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import app.html.HtmlParser;
import app.forum.SnsAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.simple.eventbus.EventBus;

public class QuestionCommentsAdapter extends
		RecyclerView.Adapter {
	/**
	 * The host screen, used for toasts, the progress dialog, the tag map and starting other
	 * screens, including one for a result.
	 */
	private QuestionDetailActivity context;
	private String postId;
	/**
	 * Compared in gotoEvaluate with the logged-in account's platform id; the evaluation screen
	 * opens only when they match.
	 */
	private String uid;
	private boolean is_senior;
	private List<PostCommentEntity> comments = new ArrayList<>();
	private String source = "askDetail";
	private PostCommentResp postCommentResp;

	/**
	 * The animation last taken from an audio icon, kept so stopPlayAnim can still stop it when it
	 * is given no view.
	 */
	private AnimationDrawable playAnim;
	/**
	 * The clip last started, paused or stopped; onPause, onDestory and the public stopAll act on
	 * it.
	 */
	private CommentAudioEntity currentAudio;
	/**
	 * Set while prepareAsync is pending, so a rebind of the same row during preparation does not
	 * reset the player.
	 */
	private CommentAudioEntity preparingAudio;

	/**
	 * HTML shown only under the last row; an empty value hides it.
	 */
	private String orderContent = "";
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Carries the progress polls; removeHandlerTask clears every callback and message on it at
	 * once.
	 */
	private Handler palyHandler = new Handler();
	/**
	 * Holder of the row last tapped, used by stopAll to zero that row's progress bar.
	 */
	private MyHolder currentHolder;
	/**
	 * When true, avatar and action taps also call setSplashLocked or setSplashDismissed on the
	 * activity and send a tracking event.
	 */
	private Boolean questionIsMySelf = false;
	private String askAlias;

	public QuestionCommentsAdapter(QuestionDetailActivity context, boolean is_senior) {
		super();
		this.context = context;
		this.is_senior = is_senior;
		// Must be set here because onCreateViewHolder inflates every row with it.
		inflater = LayoutInflater.from(context);
		if (currentAudio != null) {
			for (PostCommentEntity postCommentEntity : comments) {
				if (postCommentEntity.getId().equals(currentAudio.getCommentId())) {
					CommentAudioEntity audio = postCommentEntity.getAudio();
					if (audio != null) {
						audio.setStatus(currentAudio.getStatus());
						audio.setUrl(currentAudio.getUrl());
						audio.setProgress(currentAudio.getProgress());
						audio.setPosition(currentAudio.getPosition());
						break;
					}
				}
			}
		}
	}

	/**
	 * Appends to the current rows and redraws; unlike appendData it has no check, so a null list
	 * makes addAll throw NullPointerException.
	 */
	public void addList(List<PostCommentEntity> list) {
		if (comments == null) {
			comments = new ArrayList<PostCommentEntity>();
		}
		comments.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * A null or empty list is ignored, with no redraw.
	 */
	public void appendData(ArrayList<PostCommentEntity> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (comments == null) {
			comments = new ArrayList<PostCommentEntity>();
		}
		comments.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows without a redraw, so the caller must notify the adapter itself.
	 */
	public void clearAllComment() {
		if (comments == null) {
			comments = new ArrayList<PostCommentEntity>();
		}
		comments.clear();
	}

	public List<PostCommentEntity> getData() {
		return comments;
	}

	@Override
	public int getItemCount() {
		return comments.size();
	}

	/**
	 * Id of the last loaded comment, or an empty string when there are no rows.
	 */
	public String getLastId() {
		if (this.comments.size() == 0) {
			return "";
		}
		return this.comments.get(this.comments.size() - 1).getId();
	}

	public List<PostCommentEntity> getList() {
		return this.comments;
	}

	public String getOrderContent() {
		return orderContent;
	}

	public String getPostId() {
		return postId;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Called by updatePlayProgress once a clip ends. member_ids is built by string concatenation,
	 * so it is never null. The screen opens only for a comment not yet evaluated (getEvaluated()
	 * == 0) when uid is the logged-in user, and its result returns to the activity under
	 * QuestionDetailActivity.requestCode.
	 */
	private void gotoEvaluate(PostCommentEntity postCommentEntity) {
		if(postCommentEntity==null) {
		    return;
        }
        String member_ids = ""+MyApplication.getInstance().getAccountInfo().getPlatformId();
		if (postCommentEntity != null
				&& member_ids != null
				&& postCommentEntity.getEvaluated() == 0
				&& uid != null
				&& uid.equals(member_ids)
				) {
			Intent intent = new Intent(context, AnswerEvaluateActivity.class);
			intent.putExtra("postCommentEntity", postCommentEntity);
			intent.putExtra("commentId", postCommentEntity.getId());
			intent.putExtra("postId", postId);
			intent.putExtra("askAlias", askAlias);
			context.startActivityForResult(intent, QuestionDetailActivity.requestCode);
			context.overridePendingTransition(R.anim.enter_from_bottom,
					R.anim.exit_from_bottom);
		}
	}

	private void gotoLogin(CommonListActivity context) {
		context.showToast("请先登录");
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Makes the whole text view open the href taken from the anchors in the HTML; text with no
	 * link gets no click listener.
	 */
	private void handUri(TextView msgContent, String content) {
		if (content.isEmpty()) {
			return;
		}
		Document doc = HtmlParser.parse(content);
		if (doc != null) {
			// Elements.attr returns the value from the first matched anchor that has an href, so
			// only one link is opened.
			final String uri = doc.select("a").attr("href");
			if (!TextUtils.isEmpty(uri)) {
				msgContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						BirthdayUtils.openUri(context, uri);
					}
				});
			}
		}
	}

	LayoutInflater inflater;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder is recycled, so each visible part below is set for every row.
		final PostCommentEntity entity = comments.get(position);
		final MyHolder myHolder = (MyHolder) holder;
		onBindAction(myHolder, entity);

		// selfComment is true when the comment's uid equals the logged-in platform id as a string.
		SnsAccountInfo snsAccountInfo = MyApplication.getInstance().getAccountInfo();
		boolean selfComment = entity.getUid()
				.equals(String.valueOf(snsAccountInfo.getPlatformId()));

		// The order content goes only under the final row; every other row hides it.
		if (position == getItemCount() - 1 && !TextUtils.isEmpty(getOrderContent())) {
			myHolder.orderContent.setVisibility(View.VISIBLE);
			CodecUtils.INSTANCE.setHtmlText(myHolder.orderContent, getOrderContent());
			handUri(myHolder.orderContent, getOrderContent());
		} else {
			myHolder.orderContent.setVisibility(View.GONE);
		}
		if (selfComment) {
			if (entity.getMark() != null) {
				entity.getMark().getContent();
			}
		}

		if (entity.getOwner() != null) {
			if (entity.getOwner().getAvatar() != null) {
				Glide.with(context)
						.load(entity.getOwner().getAvatar())
						.into(myHolder.avatarLayout);
			}
			if (entity.getOwner().getNickname() != null) {
				myHolder.name.setText(entity.getOwner().getNickname());
			}

			if(entity.getOwner().getGoods() != null)
			{
				myHolder.goods_tv.setVisibility(View.VISIBLE);
				myHolder.goods_tv.setText(entity.getOwner().getGoods());
			}else
			{
				myHolder.goods_tv.setVisibility(View.GONE);
			}
		}
		// Opens the author's homepage with the owner id and the current source as the "r" extra;
		// nothing happens without an owner id.
		myHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entity.getOwner() != null && entity.getOwner().getId() != null) {
					if (questionIsMySelf) {
						context.setSplashLocked(true);
						AnalyticsTracker.INSTANCE.trackEvent(context, AnalyticsTracker.EventKeys.INSTANCE.getAvatarKey(), null);
					}

					Intent intent = new Intent(context, HomepageActivity.class);
					intent.putExtra("uid", entity.getOwner().getId());
					intent.putExtra("r", source);
					context.startActivity(intent);

				}
			}
		});
		if (entity.getTime() != null) {
			myHolder.time.setText(entity.getTime());
		}

		// Only rows with a clip go through onBindAudio, and its status switch runs again on every
		// redraw.
		if (entity.getAudio() != null) {
			onBindAudio(myHolder, entity);
		}
		if (entity.getMark() != null) {
			onBindMarks(myHolder, entity);
		} else {
			myHolder.ll_mark.setVisibility(View.GONE);
			myHolder.iv_mark_icon_for_answer.setVisibility(View.GONE);
		}


		// A negative level hides the level icon; any other row shows it, so a recycled holder
		// does not keep an old state.
		if (entity.getOwner() != null && entity.getOwner().getLevel() < 0) {
			unBindMaster(myHolder);
		} else {
			myHolder.iv_level.setVisibility(View.VISIBLE);
		}
		// The divider is hidden under the last row only.
		if (position == comments.size() - 1) {
			((MyHolder) holder).line.setVisibility(View.GONE);
		} else {
			((MyHolder) holder).line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the row's strip of action images from the comment's PostReadInfo list; with no
	 * actions the strip is hidden.
	 */
	private void onBindAction(MyHolder holder, final PostCommentEntity entity) {
		if (entity.getActions() == null || entity.getActions().size() <= 0) {
			holder.actionView.setVisibility(View.GONE);
			return;
		}

		holder.actionView.setVisibility(View.VISIBLE);
		// The holder may still hold images from an earlier row, so they are removed before new
		// ones are added.
		holder.actionView.removeAllViews();
		for (final PostReadInfo info: entity.getActions()) {
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Width and height come from the action in dp, with a fixed 10 dp gap to the right of
			// each image.
			lp.width = BirthdayUtils.dipToPx(context, info.getWidth());
			lp.height = BirthdayUtils.dipToPx(context, info.getHeight());
			lp.rightMargin = BirthdayUtils.dipToPx(context, 10.0F);
			img.setLayoutParams(lp);
			Glide.with(context).load(info.getImage()).into(img);
			img.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (questionIsMySelf) {
								context.setSplashDismissed(true);
								AnalyticsTracker.INSTANCE.trackEvent(context, AnalyticsTracker.EventKeys.INSTANCE.getChatMoreKey(), null);
							}
							// The action URI is opened with the adapter's source bound into it.
							BirthdayUtils.openUri(context, BirthdayUtils.bindSrcToUri(info.getUri(), source));
						}
					});
			holder.actionView.addView(img);
		}
	}

	private void onBindAudio(final MyHolder holder, final PostCommentEntity entity) {
		// 语音
		final CommentAudioEntity audio = entity.getAudio();
		holder.audioTime.setText(audio.getDuration() + "");
		String audioString = audio.getDurationText();
		// The duration text replaces the raw duration set just above.
		holder.audioTime.setText(audioString + "");
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.playProgress.getLayoutParams();
		// Progress is stored in dp on a 0 to 146 scale by updatePlayProgress, so a rebound row
		// shows the bar where playback left off.
		linearParams.width = BirthdayUtils.dipToPx(context, audio.getProgress());
		holder.playProgress.setLayoutParams(linearParams);
		holder.iv_private.setVisibility(audio.isPublic() ? View.GONE : View.VISIBLE);
		// 判断状态
		switch (audio.getStatus()) {
			case 0:
				break;
			case 1:
				startPlay(audio);
				break;
			case 2:

				startPlay(audio);
				startPlayAnim(audio, holder.ivAudio, holder.playProgress, entity);
				break;
			case 3:
				pausePlay(audio, holder.ivAudio);
				break;
			case 4:
				context.showTipsImage();
				stopPlay(audio, holder.ivAudio);
				break;
			default:
				break;
		}

		// A listened clip has its comment id put into the activity's tag map on every bind.
		if (audio.isListened()) {
			context.getTagMap().put(entity.getId(), "");
		}


		holder.audioLayout
				.setBackgroundResource(is_senior ? R.drawable.computed_played : R.drawable.play_radius_bottom);
		// A tap counts a play and marks the comment in the tag map; private clips only get a
		// toast. Before a different clip plays, the previous one is fully reset through stopAll.
		// With a known URL, status 2 pauses, while 3 or 4 plays with the animation, and 0 or 1 do
		// nothing. With no URL, the clip becomes current and its URL is fetched. An event tagged
		// "refresh_accept_xin_yu_question" is posted after a public tap either way.
		holder.audioLayout
				.setOnClickListener(view -> {
					audio.playCount = audio.getPlayCount() + 1;
					context.getTagMap().put(entity.getId(), "");
					if (audio.isPublic()) {
						if (currentAudio != null && !TextUtils.equals(currentAudio.getCommentId(), audio.getCommentId())) {
							if (currentAudio != null) {
								stopAll(currentAudio, currentHolder);
							}
						}
						currentHolder = holder;
						if (!TextUtils.isEmpty(audio.getUrl())) {
							switch (audio.getStatus()) {
								case 2:
									pausePlay(audio, holder.ivAudio);
									break;
								case 3:
								case 4:
									startPlay(audio);
									startPlayAnim(audio, holder.ivAudio, holder.playProgress, entity);
									break;
							}
						} else {
							currentAudio = audio;
							getCommentAudio(audio.getCommentId());
						}
						//完成后刷新
						EventBus.getDefault().post(0,"refresh_accept_xin_yu_question");
					} else {
						ToastUtils.showShort("该音频不允许旁听");
					}
				});
	}



	/**
	 * Scores 4 or 5, 3, and 1 or 2 map to three labels and icons; any other score leaves tv_mark
	 * and the icon as they were set before.
	 */
	private void onBindMarks(final MyHolder holder, final PostCommentEntity entity) {
		//添加评分
		holder.ll_mark.setVisibility(View.VISIBLE);
		holder.iv_mark_icon_for_answer.setVisibility(View.VISIBLE);
		if (entity.getMark().getScore() == 5 || entity.getMark().getScore() == 4) {
			holder.tv_mark.setText("好评");
			holder.iv_mark_icon_for_answer.setImageDrawable(context.getResources().getDrawable(R.drawable.great_for_answer));
		} else if ( entity.getMark().getScore() == 3) {
			holder.tv_mark.setText("一般");
			holder.iv_mark_icon_for_answer.setImageDrawable(context.getResources().getDrawable(R.drawable.commonly_for_answer));
		} else if (entity.getMark().getScore() == 2 || entity.getMark().getScore() == 1) {
			holder.tv_mark.setText("差评");
			holder.iv_mark_icon_for_answer.setImageDrawable(context.getResources().getDrawable(R.drawable.bad_for_answer));
		}
	}

	/**
	 * Acts only while the player is playing, so a repeated call, or a call made during
	 * preparation, changes nothing. The redraw rebinds the row as status 3.
	 */
	private void pausePlay(CommentAudioEntity audioEntity, ImageView audioView) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			currentAudio = audioEntity;
			mediaPlayer.pause();
			stopPlayAnim(audioView);
			removeHandlerTask();
			audioEntity.setStatus(3);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removing with a null token drops every pending poll and posted task on the handler.
	 */
	private void removeHandlerTask() {
		try {
			palyHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {

		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(
				inflater.inflate(R.layout.comment_question_item, parent, false));
	}

	/**
	 * The player is stopped before release; release runs even if stopping throws. stopPlay then
	 * marks the current clip as status 4. When no clip was ever played, currentAudio is null and
	 * the outer catch absorbs the failure.
	 */
	public void onDestory() {
		try {
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
				} catch (Exception stopException) {
				}
				mediaPlayer.release();
				stopPlay(currentAudio, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null view makes stopPlayAnim fall back to the last animation that was started.
	 */
	public void onPause() {
		try {
			pausePlay(currentAudio, null);
		} catch (Exception e) {

		}
	}

	public void setAskAlias(String askAlias) {
		this.askAlias = askAlias;
	}

	/**
	 * Ignores a null or empty list, so it cannot empty the rows; clear does that.
	 */
	public void setData(ArrayList<PostCommentEntity> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		comments.clear();
		notifyDataSetChanged();
		comments.addAll(list);
		notifyDataSetChanged();
	}

	public void setIs_senior(Boolean is_senior) {
		this.is_senior = is_senior;
	}

	/**
	 * Keeps the caller's list object itself, so the caller's later changes to that list also
	 * change the rows.
	 */
	public void setList(List<PostCommentEntity> list) {
		this.comments = list;
		notifyDataSetChanged();
	}

	public void setOrderContent(String content) {
		this.orderContent = content;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setQuestionIsMySelf(Boolean questionIsMySelf) {
		this.questionIsMySelf = questionIsMySelf;
	}

	/**
	 * The source goes out as the "r" extra on homepage intents and is bound into action URIs; it
	 * defaults to "askDetail".
	 */
	public void setR(String source) {
		this.source = source;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Resumes or prepares the clip. A stored progress above 0 resumes at the stored position as
	 * status 2. Progress 0 resets the player and prepares the URL asynchronously as status 1. When
	 * preparation ends, the player starts, the status becomes 2 and the redraw runs startPlayAnim.
	 * After a URL fetch, for example: the status is set to 1, the redraw calls startPlay, and
	 * prepareAsync runs. onPrepared then starts the player at status 2, and the next redraw starts
	 * the animation and polling.
	 */
	private void startPlay(CommentAudioEntity audioEntity) {
		MusicHelper.getInstance().showLowVolumeToast(context);
		currentAudio = audioEntity;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		boolean playerCalled = false;
		try {
			// A call while already playing, or while this audio is still preparing, leaves the
			// player untouched, so repeated rebinds of a status 1 or 2 row do not restart it.
			if (mediaPlayer.isPlaying() || preparingAudio == audioEntity) {
				return;
			}
			// The position is applied before the branch; on the prepare path, reset discards it
			// and playback starts from 0.
			mediaPlayer.seekTo(currentAudio.getPosition());
			if (audioEntity.getProgress() > 0) {
				mediaPlayer.start();
				audioEntity.setStatus(2);
				playerCalled = true;
				notifyDataSetChanged();
			} else {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(audioEntity.getUrl());
				preparingAudio = audioEntity;
				mediaPlayer.prepareAsync();
				audioEntity.setProgress(0);
				audioEntity.setPosition(0);
				audioEntity.setStatus(1);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						preparingAudio = null;
						mediaPlayer.start();
						audioEntity.setStatus(2);
						notifyDataSetChanged();
					}
				});
				playerCalled = true;
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A notify from inside a bind throws after the player calls went through; only a
			// failed player call stops the row (posted, as a bind may be running) and tells the user.
			if (!playerCalled) {
				preparingAudio = null;
				palyHandler.post(() -> stopPlay(audioEntity, null));
				ToastUtils.showShort("音频播放失败");
			}
		}
	}

	/**
	 * Shows the progress dialog while the request runs and hides it on completion or error. The
	 * matching row's clip is set to status 1 and made current. A "status" value of "1" shows the
	 * server message with no redraw. Otherwise the URL is taken from the "date" object only when
	 * resource_type is 2. The redraw then binds that row as status 1, which starts the preparation
	 * in startPlay.
	 */
	private void getCommentAudio(final String commentId) {
		if (TextUtils.isEmpty(commentId)) {
			return;
		}
		BirthdayApi.getPostAudio(commentId,
				new ApiCallback<BaseResp>() {
					@Override
					public void onException(BirthdayPlusException e) {
						context.dismissProgress();
						context.showToast(e.getMessage());
						e.getCode();
					}

					@Override
					public void onPreExecute() {
						context.showProgress();
					}

					@Override
					public void onComplete(int statusCode,
										   BaseResp resp) {
						context.dismissProgress();
						if (context.isFinishing()) {
							return;
						}
						if (resp == null) {
							return;
						}
						for (PostCommentEntity postCommentEntity : comments) {
							if (postCommentEntity.getAudio() != null
									&& postCommentEntity.getId().equals(commentId)) {
								postCommentEntity.getAudio().setStatus(1);
								currentAudio = postCommentEntity.getAudio();
								break;
							}
						}
						JSONObject object = resp.getData();
						if (resp.getValue("status").equals("1")) {
							ToastUtils.showShort(resp.getValue("message"));
						} else {
							if (object != null && object.has("date")) {
								JSONObject dataObject = object
										.optJSONObject("date");
								if (dataObject != null) {
									String audioUrl = dataObject.optString("resource_url");
									int resourceType = dataObject.optInt("resource_type");
									if (resourceType == 2) {
										currentAudio.setUrl(audioUrl);
									}
								}
							}
							notifyDataSetChanged();
						}

					}
				});
	}

	/**
	 * updatePlayProgress is started only when the drawable's animation is not already running.
	 */
	private void startPlayAnim(CommentAudioEntity audioEntity, ImageView audioView, View playProgress, PostCommentEntity entity) {
		audioView.setImageResource(R.drawable.inquiry_play_anim);
		playAnim = (AnimationDrawable) audioView.getDrawable();
		if (!playAnim.isRunning()) {
			playAnim.start();
			updatePlayProgress(audioEntity, audioView, playProgress, entity);
		}
	}

	/**
	 * Stops and resets the shared player and rebinds the clip as stopped. The clip's progress, its
	 * position and the row's bar are then zeroed, so the next play prepares the clip again from
	 * the start.
	 */
	private void stopAll(CommentAudioEntity audioEntity, MyHolder holder) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();
		preparingAudio = null;
		stopPlay(audioEntity, holder.ivAudio);
		RelativeLayout.LayoutParams playProgressParams = (RelativeLayout.LayoutParams) holder.playProgress.getLayoutParams();
		playProgressParams.width = 0;
		holder.playProgress.setLayoutParams(playProgressParams);
		audioEntity.setProgress(0);
		audioEntity.setPosition(0);
		removeHandlerTask();
	}

	/**
	 * A clip already at status 4 is left alone. Only the status, the icon and the polls change
	 * here; the player itself keeps going until stopAll or a pause.
	 */
	private void stopPlay(CommentAudioEntity audioEntity, ImageView audioView) {
		if (audioEntity.getStatus() == 4) {
			return;
		}
		currentAudio = audioEntity;
		stopPlayAnim(audioView);
		removeHandlerTask();
		audioEntity.setStatus(4);
		notifyDataSetChanged();
	}

	/**
	 * Frame 0 returns the icon to its idle look.
	 */
	private void stopPlayAnim(ImageView audioView) {
		if (audioView != null) {
			audioView.setImageResource(R.drawable.inquiry_play_anim);
			playAnim = (AnimationDrawable) audioView.getDrawable();
		}
		if (playAnim != null) {
			playAnim.stop();
			playAnim.selectDrawable(0);
		}
	}

	/**
	 * Does nothing until a row has been tapped, because currentHolder is set only by a tap.
	 */
	public void stopAll() {
		if (currentAudio != null && currentHolder != null) {
			stopAll(currentAudio, currentHolder);
		}
	}

	private void unBindMaster(MyHolder holder) {
		holder.iv_level.setVisibility(View.GONE);
	}

	/**
	 * Posts itself every 100 ms until the clip ends or removeHandlerTask clears it. The bar width
	 * is position × 146 / duration in dp; at 15000 of 30000 ms that gives 73 dp. That value is
	 * stored as progress, which makes startPlay resume rather than prepare again.
	 */
	private void updatePlayProgress(final CommentAudioEntity audioEntity, final ImageView audioView, final View playProgress, final PostCommentEntity postCommentEntity) {
		currentAudio = audioEntity;
		palyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A zero duration would divide by zero in the ratio below; the next poll is
				// posted instead.
				if (mediaPlayer.getDuration() == 0) {
					updatePlayProgress(audioEntity, audioView, playProgress, postCommentEntity);
					return;
				}

				float radio = mediaPlayer.getCurrentPosition() * 146f / mediaPlayer.getDuration();
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) playProgress.getLayoutParams();
				linearParams.width = BirthdayUtils.dipToPx(context, radio);
				playProgress.setLayoutParams(linearParams);
				audioEntity.setProgress(radio);
				audioEntity.setPosition(mediaPlayer.getCurrentPosition());

				// The end is matched in whole seconds once playback has stopped on its own. A
				// pause removes the polls, so it is never mistaken for an end. With a duration of
				// 30500 and a position of 29800, the values are 30 and 29, the difference of 1
				// passes, and the clip is stopped and rewound before the evaluation check.
				int totalTime = mediaPlayer.getDuration() / 1000;
				int currentTime = mediaPlayer.getCurrentPosition() / 1000;
				if (totalTime > 0 && currentTime > 0 && !mediaPlayer.isPlaying() && Math.abs(totalTime - currentTime) <= 1) {
					stopPlay(audioEntity, audioView);
					audioEntity.setProgress(0);
					audioEntity.setPosition(0);
					gotoEvaluate(postCommentEntity);
					return;
				}

				updatePlayProgress(audioEntity, audioView, playProgress, postCommentEntity);
			}
		}, 100);
	}

	/**
	 * Caches the views of one comment_question_item row so binding does not look them up again.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		private CircleImageView avatarLayout;
		private TextView name, time;
		private LinearLayout ll_mark, actionView;
		private View audioLayout;
		private TextView audioTime;
		private TextView tv_mark;
		private View playProgress, line;
		private ImageView ivAudio, iv_mark_icon_for_answer, iv_private, iv_level;
		private RTextView goods_tv;
		private RelativeLayout itemLayout;
		private TextView orderContent;

		public MyHolder(View itemView) {
			super(itemView);

			iv_mark_icon_for_answer = itemView.findViewById(R.id.iv_mark_icon_for_answer);
			avatarLayout = itemView.findViewById(R.id.iv_avatar);
			name = itemView.findViewById(R.id.tv_name);
			time = itemView.findViewById(R.id.tv_time);
			audioTime = itemView.findViewById(R.id.tv_duration);
			actionView = itemView.findViewById(R.id.ll_action);
			ll_mark = itemView.findViewById(R.id.ll_mark);
			playProgress = itemView.findViewById(R.id.play_progress);
			audioLayout = itemView.findViewById(R.id.ll_audio);
			ivAudio = itemView.findViewById(R.id.iv_audio);
			line = itemView.findViewById(com.netease.nim.uikit.R.id.line);
			tv_mark = itemView.findViewById(R.id.tv_mark);
			iv_private = itemView.findViewById(R.id.iv_private);
			iv_level = itemView.findViewById(R.id.iv_level);
			itemLayout = itemView.findViewById(R.id.ll_item);
			orderContent = itemView.findViewById(R.id.tv_content);
			goods_tv = itemView.findViewById(R.id.tv_goods);
		}
	}
}
