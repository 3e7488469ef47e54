/*
 * Shows one community post with its comment threads, or a local preview of a post being composed.
 * onCreate picks the mode: a postId from the intent or URI parameters leads to initListeners,
 * loadPostDetail and reloadCommentList, while an empty postId leads to initLocalPost, which
 * renders the serialized ForumEntity together with the current user's profile. The list is an
 * IRecyclerView whose header view holds the post body. Its items come from PostListAdapter and are
 * pages of comments, a hot page first and then the main page, each drawn by a nested
 * CommentAdapter. Shared fields carry state between these pieces: postDetail, commentPages,
 * onlyAuthor, sortAscending and scrollY, plus one MediaPlayer with currentAudio and playerSource
 * for audio comments, whose status values 1 to 4 are replayed when a row is rebound. Child screens
 * report back through onActivityResult by request codes 1 to 4.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.adapter.PostVoteAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostCommentResp;
import com.telvito.birthdayplus.api.PostsDetailResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.StoreProductResp;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PostCircleEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.MusicHelper;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.HorizontalListView;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.FilledBadgeSpan;
import com.telvito.birthdayplus.view.OutlinedBadgeSpan;
import com.telvito.birthdayplus.view.CenteredImageSpan;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.analytics.BaseEvent;
import app.buddies.TokenManager;
import app.download.FileDownloadTask;
import app.forum.ShareConfig;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;

/**
 * IRecyclerView drives onLoadMore through this interface; the method itself decides whether
 * another page is fetched.
 */
public class PostsDetailActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Evaluated once when the class loads, so MyApplication.getInstance() must already return the
     * running application by then. shareWeibo and shareWeixin download share images into this
     * directory and name each file by the hash code of the image URL.
     */
    private static final String SHARE_DIR = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/share/";
    /**
     * Fields from here to videoDurationText point into the header or video layouts. They stay null
     * until initHeaderView, initImageGrid or initVideoView fills them, so code that touches them
     * must run after those calls.
     */
    private TextView headerTime;
    private ImageView headerTypeIcon;
    private TextView headerContent;
    private LinearLayout imageContainer;
    private MyGridView tagGrid;
    private RecyclerView ownerTagList;
    private RelativeLayout ownerCard;
    private LinearLayout emptyCommentLayout;
    private TextView followButton;
    private HorizontalListView shareIconList;
    private TabLayout sortTabs;
    private TextView sortButton;
    private TextView emptyCommentText;
    private LinearLayout voteLayout;
    private MyListView voteList;
    private ImageView mediaImage;
    private ImageView mediaVideo;
    private View anchorView;
    private LinearLayout circleArea;
    private CircleImageView circleAvatarSmall;
    private TextView circleNameSmall;
    private MyGridView imageGrid;
    /**
     * Created once and reused; later calls to initImageGrid only swap its image list.
     */
    private ImageGridAdapter imageGridAdapter;
    private View videoArea;
    private ImageView videoThumb;
    private ImageView videoPlayIcon;
    private TextView videoDurationText;
    @BindView(R.id.circle_iv)
    CircleImageView circleAvatar;
    @BindView(R.id.circle_layout)
    LinearLayout circleLayout;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    private FavouriteLoadFooterView loadMoreFooter;
    private RelativeLayout videoContainer;
    private PostListAdapter postListAdapter;
    /**
     * Null until loadPostDetail succeeds, or replaced by a partial object built from forumEntry in
     * refreshContentView. Most handlers test it for null before use.
     */
    private PostsDetailResp postDetail;
    /**
     * Sent to both comment endpoints as 1 or 0. The tvOwner button and both sets of tabs toggle
     * it, and onLoadMore refuses to page while it is true.
     */
    private boolean onlyAuthor;
    /**
     * Built on the first report tap and reused for every comment row after that.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * Read from the "postId" extra, then overridden by URI parameters when those exist. An empty
     * value switches the screen to local preview mode.
     */
    private String postId;
    /**
     * Scroll distance in pixels past which the sticky title and circle bars appear. bindPostDetail
     * sets it after layout to the owner card's top plus 70dp.
     */
    private int scrollOffsetAnchor = 0;
    /**
     * Running sum of the dy values seen by the scroll listener, not read back from the list.
     * scrollToTop and scrollToCircleTitle rely on it matching the real offset.
     */
    private int scrollY = 0;
    /**
     * circleShown records whether the circle bar has finished sliding in. circleAnimating is true
     * while no slide runs, so show and hide both require it true and set it false until their
     * animation ends.
     */
    private boolean circleShown = false;
    private boolean circleAnimating = true;
    /**
     * Pages of comments for PostListAdapter. loadHotComments adds its page with addFirst and
     * loadComments adds with addLast, so the hot page ends up first whichever response arrives
     * first. The adapter copies the page references, so appending to its last page also grows the
     * list held here.
     */
    private LinkedList<ArrayList<PostCommentEntity>> commentPages = new LinkedList<>();
    private View popupView;
    /**
     * Unsent text handed back by the comment screens under "comment" and passed to them again, so
     * a draft survives closing and reopening the editor.
     */
    private String commentDraft;
    private TextView popupItem;
    private ForumEntity forumEntry;
    /**
     * Blocks onLoadMore while a request from loadComments is outstanding; cleared when a response
     * is handled or the request fails.
     */
    private boolean loadingComments;
    @BindView(R.id.list_detail)
    IRecyclerView listDetail;
    /**
     * Audio entity last played, paused or stopped. CommentAdapter's constructor copies its status,
     * URL, progress and position into the matching entity of a freshly loaded page, which carries
     * playback state across reloads.
     */
    private CommentAudioEntity currentAudio;
    /**
     * A single player shared by all audio rows. playAudio creates it lazily and onDestroy releases
     * it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * URL last passed to setDataSource. playAudio compares a clip's URL with it to choose between
     * resuming and preparing anew, and bind case 3 pauses only when the two match.
     */
    private String playerSource;
    private RequestManager glideManager;
    /**
     * Animation of the play icon started last; resetAudioIcon stops it and shows its first frame.
     */
    private AnimationDrawable audioAnimation;
    @BindView(R.id.post_title_layout)
    LinearLayout postTitleLayout;
    /**
     * Chooses "asc" or "desc" for loadComments. The sort buttons flip it and call reloadComments.
     */
    private boolean sortAscending = true;
    /**
     * The CommentAdapter created by the most recent page bind in PostListAdapter. With a hot and a
     * main page it refers to whichever was bound last, and notifyCommentAdapter and fetchAudio act
     * on that one.
     */
    private CommentAdapter commentAdapter;
    private ShareUtil shareHelper;
    /**
     * Set when PostCommentActivity is launched so that a second tap is ignored. onActivityResult
     * clears it for request codes 1 and 2 when the result code is -1.
     */
    private boolean commentPending;
    /**
     * True when the post's uid equals the logged-in account's platform id. It hides the follow
     * button and the pay label, and makes the share dialog offer action 13 instead of 12.
     */
    private boolean isSelfPost;
    private View headerView;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_comment_cnt)
    TextView tvCommentCnt;
    @BindView(R.id.tv_favour)
    TextView tvFavour;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_post_title)
    TextView tvPostTitle;
    private CircleImageView headerAvatar;
    private TextView headerTitle;
    private TextView headerName;
    private TextView headerLevel;
    private ImageView headerLevelIcon;
    private ImageView headerVerifiedIcon;

    /**
     * Shows a toast, then opens LoginActivity without waiting for a result, so the caller's action
     * is dropped and has to be repeated after login.
     */
    private void gotoLogin() {
        showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Uses request code 4; onActivityResult refetches the audio when the wallet screen returns
     * payResult true. fetchAudio has already divided the amount by 100.
     */
    private void gotoWalletPay(String str, double d) {
        Intent intent = new Intent(this, WalletPayActivity.class);
        intent.putExtra("orderId", str);
        intent.putExtra("payValue", d);
        startActivityForResult(intent, 4);
    }

    /**
     * Also sends a view-image statistics event after starting the preview.
     */
    private void openImagePreview(int position, ArrayList<String> urls) {
        Intent intent = new Intent();
        intent.setClass(this, ForumPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", urls);
        startActivity(intent);
        reportViewImage();
    }

    /**
     * Scrolling by the negative running offset returns the list to its top, and the scroll
     * listener then brings scrollY back toward zero. The title and top bars are hidden at once
     * instead of waiting for the listener.
     */
    private void scrollToTop() {
        listDetail.scrollBy(0, -scrollY);
        topLayout.setVisibility(View.GONE);
        postTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only for a titled post whose circle bar is fully shown and not animating. It slides the
     * bar up by its own height over 150 ms; calls made during the slide are ignored because
     * circleAnimating stays false until the end.
     */
    private void hideCircleLayout() {
        PostsDetailResp postsDetailResp = this.postDetail;
        if (postsDetailResp != null && !TextUtils.isEmpty(postsDetailResp.getTitle()) && this.circleShown && this.circleAnimating) {
            this.circleAnimating = false;
            float translationY = this.circleLayout.getTranslationY();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.circleLayout, "translationY",
                    translationY, translationY - ((float) this.circleLayout.getHeight()));
            ofFloat.setDuration(150).start();
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The flags flip only when the slide ends, which keeps a show and a hide from
                    // overlapping.
                    PostsDetailActivity.this.circleAnimating = true;
                    PostsDetailActivity.this.circleShown = false;
                    PostsDetailActivity.this.circleLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    // Inflates the post header once and attaches it to the list.
    private void initHeaderView() {
        // The lookups run once; later calls reuse the same header views and only re-add the header
        // and rebuild the tabs.
        if (headerView == null) {
            headerView = View.inflate(this, 2131493372, null);
            headerAvatar = (CircleImageView) headerView.findViewById(com.netease.nim.uikit.R.id.avatar);
            headerVerifiedIcon = (ImageView) headerView.findViewById(com.netease.nim.uikit.R.id.iv_v);
            headerTitle = (TextView) headerView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            headerName = (TextView) headerView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            headerLevel = (TextView) headerView.findViewById(2131300423);
            headerLevelIcon = (ImageView) headerView.findViewById(2131298128);
            headerTime = (TextView) headerView.findViewById(2131300246);
            headerTypeIcon = (ImageView) headerView.findViewById(2131298141);
            headerContent = (TextView) headerView.findViewById(com.netease.nim.uikit.R.id.tv_content);
            tagGrid = (MyGridView) headerView.findViewById(2131297616);
            imageContainer = (LinearLayout) headerView.findViewById(2131298664);
            ownerTagList = (RecyclerView) headerView.findViewById(2131298292);
            ownerCard = (RelativeLayout) headerView.findViewById(2131300862);
            emptyCommentLayout = (LinearLayout) headerView.findViewById(2131297313);
            followButton = (TextView) headerView.findViewById(com.netease.nim.uikit.R.id.tv_follow);
            shareIconList = (HorizontalListView) headerView.findViewById(2131298614);
            sortTabs = (TabLayout) headerView.findViewById(2131299735);
            sortButton = (TextView) headerView.findViewById(2131300276);
            emptyCommentText = (TextView) headerView.findViewById(2131300219);
            voteLayout = (LinearLayout) headerView.findViewById(2131300997);
            voteList = (MyListView) headerView.findViewById(2131298345);
            mediaImage = (ImageView) headerView.findViewById(2131298109);
            mediaVideo = (ImageView) headerView.findViewById(2131298110);
            RelativeLayout layout = (RelativeLayout) headerView.findViewById(2131297044);
            anchorView = headerView.findViewById(2131296624);
            circleArea = (LinearLayout) headerView.findViewById(2131297622);
            circleAvatarSmall = (CircleImageView) headerView.findViewById(2131297621);
            circleNameSmall = (TextView) headerView.findViewById(2131300381);
            // The small circle row applies to a server post only; preview mode has an empty postId
            // and hides it.
            circleArea.setVisibility(TextUtils.isEmpty(postId) ? View.GONE : View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ownerTagList.setLayoutManager(linearLayoutManager);
        }
        // Keeps the header from being added a second time when this method runs again.
        if (listDetail.getHeaderContainer().getChildCount() == 0) {
            listDetail.addHeaderView(headerView);
        }
        // Tab order is fixed: index 0 is all comments and index 1 is owner-only. updateSortTabs
        // selects by index onlyAuthor ? 1 : 0, and the tab listeners match on these exact texts,
        // so both must change together.
        sortTabs.removeAllTabs();
        sortTabs.addTab(sortTabs.newTab().setText("全部评论"));
        sortTabs.addTab(sortTabs.newTab().setText("只看楼主"));
    }

    /**
     * Returns early without a detail. The grid and its layout are built once, from the image count
     * seen at that time; later calls only hand the adapter a new list.
     */
    private void initImageGrid() {
        if (postDetail == null) {
            return;
        }
        if (imageGrid == null) {
            imageGrid = new MyGridView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageGrid.setHorizontalSpacing(BirthdayUtils.dip2px(this, 8.0f));
            imageGrid.setVerticalSpacing(BirthdayUtils.dip2px(this, 8.0f));
            // A transparent selector removes the grid's press highlight.
            imageGrid.setSelector(new ColorDrawable(0));
            // One image gets a single column sized by computeImageSize, with no spacing. Five or
            // more get three columns at wrap width. Two to four get two columns in a 208dp box, so
            // three images show as a row of two and a row of one.
            if (postDetail.getImages().size() == 1) {
                QiniuUploadResp qiniuUploadResp = postDetail.getImages().get(0);
                int[] computeImageSize = computeImageSize(qiniuUploadResp.getWidth(), qiniuUploadResp.getHeight());
                layoutParams.width = computeImageSize[0];
                layoutParams.height = computeImageSize[1];
                imageGrid.setNumColumns(1);
                imageGrid.setVerticalSpacing(0);
                imageGrid.setHorizontalSpacing(0);
            } else if (postDetail.getImages().size() > 4) {
                imageGrid.setNumColumns(3);
            } else {
                imageGrid.setNumColumns(2);
                layoutParams.width = BirthdayUtils.dip2px(this, 208.0f);
            }
            imageGrid.setLayoutParams(layoutParams);
        }
        if (imageGridAdapter == null) {
            imageGridAdapter = new ImageGridAdapter();
            imageGrid.setAdapter(imageGridAdapter);
        }
        imageGridAdapter.setImages(postDetail.getImages());
        // The listener passes the tapped index along with the URL list, so the preview opens on
        // that image.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                openImagePreview(i, imageGridAdapter.getImages());
            }
        });
        // Each builder clears the container first, so it holds only the grid or the video view
        // that was added last.
        imageContainer.removeAllViews();
        imageContainer.addView(imageGrid);
    }

    /**
     * When forumEntry is set, this replaces postDetail with a new object holding only the type,
     * images and video fields taken from it; otherwise it uses the loaded detail. Type 2 builds
     * the image grid, type 3 the video view, and other types add nothing.
     */
    private void refreshContentView() {
        if (forumEntry != null) {
            postDetail = new PostsDetailResp();
            postDetail.setType(forumEntry.getType());
            if (forumEntry.getImages() != null && forumEntry.getImages().size() > 0) {
                postDetail.setImages(forumEntry.getImages());
            }
            // Video fields are copied only when there is a snapshot, because initVideoView reads
            // the snapshot's size and URL.
            if (forumEntry.getVideoSnap() != null) {
                postDetail.setVideoUrl(forumEntry.getVideo());
                postDetail.setVideoDuration((int) forumEntry.getVideoMins());
                postDetail.setVideoSnap(forumEntry.getVideoSnap());
            }
        }
        PostsDetailResp postsDetailResp = postDetail;
        if (postsDetailResp != null) {
            switch (postsDetailResp.getType()) {
                case 2:
                    initImageGrid();
                    return;
                case 3:
                    initVideoView();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Needs a non-empty video URL and a non-null snapshot. The view is inflated once and sized to
     * the snapshot through computeImageSize; the thumbnail, duration and click target are
     * refreshed on every call.
     */
    private void initVideoView() {
        PostsDetailResp postsDetailResp = this.postDetail;
        if (postsDetailResp != null && !TextUtils.isEmpty(postsDetailResp.getVideoUrl())) {
            if (videoArea == null) {
                videoArea = View.inflate(this, 2131493501, null);
                videoThumb = (ImageView) videoArea.findViewById(2131298017);
                videoPlayIcon = (ImageView) videoArea.findViewById(2131297940);
                videoDurationText = (TextView) videoArea.findViewById(2131300751);
                videoContainer = (RelativeLayout) videoArea.findViewById(2131300907);
                videoPlayIcon.setVisibility(View.GONE);
                QiniuUploadResp snap = this.postDetail.getVideoSnap();
                int[] computeImageSize = computeImageSize(snap.getWidth(), snap.getHeight());
                videoContainer.setLayoutParams(new LinearLayout.LayoutParams(computeImageSize[0], computeImageSize[1]));
            }
            glideManager.load(this.postDetail.getVideoSnap().getUrl()).centerCrop().into(videoThumb);
            try {
                // formatElapsedTime takes seconds, so a duration of 75 shows as 01:15. A failure
                // leaves the text as it was.
                videoDurationText.setText(DateUtils.formatElapsedTime(this.postDetail.getVideoDuration()));
            } catch (Exception e) {
            }
            // A tap opens PLMediaPlayerActivity with the video URL, a fixed "video_detail" path
            // and the post id.
            videoArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(PostsDetailActivity.this, PLMediaPlayerActivity.class);
                    intent.putExtra("videoPath", postDetail.getVideoUrl());
                    intent.putExtra("path", "video_detail");
                    intent.putExtra("postId", postId);
                    startActivity(intent);
                }
            });
            imageContainer.removeAllViews();
            imageContainer.addView(videoArea);
        }
    }

    /**
     * Owners with anonymous flag 1 do nothing. Others open the homepage with the post's uid and
     * the referrer extended by a suffix for this screen.
     */
    private void onOwnerClick(OwnerEntity ownerEntity, View view) {
        if (ownerEntity.getAnonymous() != 1) {
            openHomepage(this.referrer + "...communityDetailSender", this.postDetail.getUid());
        }
    }

    /**
     * The followed flag and the button are flipped before the request runs, and neither is
     * restored if followUser or unfollowUser fails. The branch reads the flag after the flip, so a
     * tap on an unfollowed post calls followUser.
     */
    private void onFollowClick(View view) {
        if (!isLogin()) {
            gotoLogin();
            return;
        }
        postDetail.setFollowed(!postDetail.isFollowed());
        if (postDetail.isFollowed()) {
            followUser(postDetail.getUid());
            followButton.setText("已关注");
            followButton.setTextColor(getResources().getColor(2131100244));
            followButton.setBackgroundResource(2131232877);
            return;
        }
        unfollowUser(postDetail.getUid());
        followButton.setText("关注");
        followButton.setTextColor(getResources().getColor(2131100483));
        followButton.setBackgroundResource(2131232878);
    }

    private static void openOwnerProfile(OwnerEntity ownerEntity, View view) {
        ownerEntity.getAnonymous();
    }

    /**
     * On status "0" the comment is marked liked, its count rises by one and both comment requests
     * are sent again. postListAdapter is notified for any non-null response, whatever the status.
     */
    private void likeComment(final PostCommentEntity postCommentEntity) {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.likeForumComment(postDetail.getId(), postCommentEntity.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null) {
                        if ("0".equals(baseResp.getValue("status"))) {
                            postCommentEntity.setLiked(1);
                            postCommentEntity.setLikeCount(postCommentEntity.getLikeCount() + 1);
                            reloadCommentList();
                        }
                        if (postListAdapter != null) {
                            postListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    showToast(birthdayPlusException.getMessage());
                }
            });
        }
    }

    /**
     * Counters are refreshed for any non-null response; only status "0" changes the liked flag and
     * the count.
     */
    private void likePost() {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.likePost2(postDetail.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null) {
                        if ("0".equals(baseResp.getValue("status"))) {
                            postDetail.setLiked(1);
                            postDetail.setLikeCount(postDetail.getLikeCount() + 1);
                        }
                        refreshCounters();
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onPreExecute() {
                }
            });
        }
    }

    /**
     * Sends an abuse report for one comment id. The progress dialog stays up until the response or
     * the error arrives.
     */
    private void reportPostWithId(String commentId) {
        if (!isLogin()) {
            gotoLogin();
        } else {
            BirthdayApi.reportCommentAbuse(commentId, new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    dismissProgress();
                    if (!isFinishing() && baseResp != null) {
                        showToast("举报成功");
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }
            });
        }
    }

    /**
     * Follows the same flow as reportPostWithId, but reports the whole post by postId.
     */
    private void reportCurrentPost() {
        if (!isLogin()) {
            gotoLogin();
        } else {
            BirthdayApi.reportPostAbuse(postId, new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    dismissProgress();
                    if (!isFinishing() && baseResp != null) {
                        showToast("举报成功");
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }
            });
        }
    }

    /**
     * Touches only the most recently bound CommentAdapter, and nothing once the activity is
     * finishing.
     */
    private void notifyCommentAdapter() {
        CommentAdapter commentAdapter2 = commentAdapter;
        if (commentAdapter2 != null && !isFinishing()) {
            commentAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Acts only while the player is playing and otherwise leaves all state alone, which lets
     * onPause and the owner filter pass a null entity when nothing plays. Status 3 marks the clip
     * paused, so a rebind keeps it paused.
     */
    private void pauseAudio(CommentAudioEntity commentAudioEntity, ImageView imageView) {
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            currentAudio = commentAudioEntity;
            this.mediaPlayer.pause();
            resetAudioIcon(imageView);
            cancelAudioProgress();
            commentAudioEntity.setStatus(3);
            notifyCommentAdapter();
        }
    }

    /**
     * Removing every callback on this handler ends the progress polling of updateAudioProgress.
     * The delayed hide in the scroll listener posts to its own Handler and is not removed here.
     */
    private void cancelAudioProgress() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * Builds at most one event, and only when a person is signed in. The array is sent even when
     * empty, with no callback. The time is formatted from seconds since the epoch.
     */
    private void reportViewImage() {
        Person person = MyApplication.getInstance().getCurrentPerson();
        JSONArray events = new JSONArray();
        if (person != null) {
            try {
                JSONObject event = new JSONObject();
                event.put("type", 3);
                JSONObject eventData = new JSONObject();
                BaseEvent.completeForUpload(eventData);
                eventData.put("uid", MyApplication.getInstance().getAccount().getPlatformId());
                eventData.put("time", TimeUtils.formatTime(System.currentTimeMillis() / 1000));
                eventData.put("category", "community_event");
                eventData.put("name", "viewImg");
                JSONObject params = new JSONObject();
                params.put("p", ImageConfig.buildId);
                params.put("post_id", postId);
                params.put("path", "img_detail");
                params.put("cityId", AppPrefs.getCityInfo(getApplicationContext()).getCode());
                eventData.put("params", params);
                event.put("data", eventData);
                events.put(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        BirthdayApi.reportStats(events, (ApiCallback<BaseResp>) null);
    }

    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * The tab listener is removed before the programmatic select so that selecting the current
     * filter does not fire a reload, then installed again.
     */
    private void updateSortTabs(boolean showAuthorOnly) {
        sortTabs.setOnTabSelectedListener(null);
        // The label names the order a tap switches to: while ascending it reads 倒序 (reverse
        // order), while descending 顺序 (forward order).
        if (sortAscending) {
            Drawable drawable = getResources().getDrawable(2131231792);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortButton.setCompoundDrawables(drawable, null, null, null);
            sortButton.setText("倒序");
        } else {
            Drawable drawable = getResources().getDrawable(2131231650);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortButton.setCompoundDrawables(drawable, null, null, null);
            sortButton.setText("顺序");
        }
        sortTabs.getTabAt(showAuthorOnly ? 1 : 0).select();
        emptyCommentText.setText(showAuthorOnly ? "暂无楼主评论" : "暂无评论，快来抢沙发吧");
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortAscending = !sortAscending;
                reloadComments();
            }
        });
        sortTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are identified by their text, so these strings must match the ones added in
                // initHeaderView. Either tab triggers reloadCommentList.
                if ("只看楼主".equals(tab.getText())) {
                    onlyAuthor = true;
                } else if ("全部评论".equals(tab.getText())) {
                    onlyAuthor = false;
                }
                reloadCommentList();
            }
        });
    }

    /**
     * Status 1 means preparing and status 2 means playing. Starting a different clip stops the one
     * in currentAudio first, so only one row shows as active.
     */
    private void playAudio(final CommentAudioEntity commentAudioEntity) {
        MusicHelper.getInstance().showLowVolumeToast(this);
        boolean sameSource = TextUtils.equals(commentAudioEntity.getUrl(), this.playerSource);
        if (!sameSource && this.mediaPlayer != null && this.mediaPlayer.isPlaying() && currentAudio != null) {
            stopAudio(currentAudio, null);
        }
        currentAudio = commentAudioEntity;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        try {
            // A call while the player is already playing this clip does nothing. This keeps
            // rebinding of the list row from restarting audio.
            if (!this.mediaPlayer.isPlaying() || !sameSource) {
                // Resuming requires the player to still hold this clip's data source. With a
                // progress above zero, the stored position belongs to that source, so the
                // player only seeks and starts.
                if (sameSource && commentAudioEntity.getProgress() > 0.0f) {
                    this.mediaPlayer.seekTo(this.currentAudio.getPosition());
                    this.mediaPlayer.start();
                    commentAudioEntity.setStatus(2);
                    notifyCommentAdapter();
                    return;
                }
                // reset returns a used player to the idle state that setDataSource requires.
                // prepareAsync returns at once, and playback starts in the prepared listener.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(commentAudioEntity.getUrl());
                this.playerSource = commentAudioEntity.getUrl();
                this.mediaPlayer.prepareAsync();
                // Zeroed progress makes the row's bar start empty, and until the first progress
                // poll a second tap takes this restart path again instead of resuming.
                commentAudioEntity.setProgress(0.0f);
                commentAudioEntity.setPosition(0);
                commentAudioEntity.setStatus(1);
                // Set after prepareAsync; the prepared callback is delivered later through the
                // looper, so this listener still receives it.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        commentAudioEntity.setStatus(2);
                        notifyCommentAdapter();
                    }
                });
                notifyCommentAdapter();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single exit used by the back button, a successful delete and the "isBack" result.
     */
    private void doFinish() {
        finish();
    }

    /**
     * Needs a detail with a share config. The base entity takes its title, platform, image URL and
     * web URL from four ShareConfig getters. When a named platform is found in the share targets,
     * that entry overrides platform, link and text, and its text is put before the content, joined
     * by a newline.
     */
    private void openShare(String platform, boolean withPostActions) {
        if (this.postDetail != null && this.postDetail.getShareConfig() != null) {
            if (this.shareHelper == null) {
                this.shareHelper = new ShareUtil();
            }
            ShareConfig shareConfig = this.postDetail.getShareConfig();
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(shareConfig.getWechatText());
            shareEntity.setPlatform(shareConfig.getQqText());
            shareEntity.setImageUrl(shareConfig.getCopyText());
            shareEntity.setWebUrl(shareConfig.getWeiboText());
            if (!TextUtils.isEmpty(platform)) {
                ShareEntity platformShare = (ShareEntity) shareConfig.getShareTargets().get(platform);
                if (platformShare != null) {
                    shareEntity.setContent(platformShare.getText() + "\n" + shareConfig.getWechatText());
                    shareEntity.setPlatform(platform);
                    shareEntity.setLinkUrl(platformShare.getLinkUrl());
                    shareEntity.setText(platformShare.getText());
                }
            }
            // withPostActions is true only from the action icon; it adds favourite and report or
            // delete entries to the dialog.
            showShareDialog(shareEntity, withPostActions);
        }
    }

    /**
     * The polling chain starts only when this drawable is not already running, which keeps
     * repeated binds of a playing row from stacking several updateAudioProgress loops.
     */
    private void startAudioAnimation(CommentAudioEntity commentAudioEntity, ImageView imageView, View view) {
        imageView.setImageResource(2131230841);
        this.audioAnimation = (AnimationDrawable) imageView.getDrawable();
        if (!this.audioAnimation.isRunning()) {
            this.audioAnimation.start();
            updateAudioProgress(commentAudioEntity, imageView, view);
        }
    }

    /**
     * Status 4 means stopped, and a second call for a clip already stopped does nothing. This
     * resets only the icon, the polling and the status; the player itself is reset by the next
     * playAudio or released in onDestroy.
     */
    private void stopAudio(CommentAudioEntity commentAudioEntity, ImageView imageView) {
        if (commentAudioEntity.getStatus() != 4) {
            currentAudio = commentAudioEntity;
            resetAudioIcon(imageView);
            cancelAudioProgress();
            commentAudioEntity.setStatus(4);
            notifyCommentAdapter();
        }
    }

    /**
     * With a view, its icon is first set back to the animation resource. The last animation is
     * then stopped on frame 0, so a null view still stops the icon of the previous row.
     */
    private void resetAudioIcon(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(2131230841);
            this.audioAnimation = (AnimationDrawable) imageView.getDrawable();
        }
        AnimationDrawable animationDrawable = this.audioAnimation;
        if (animationDrawable != null) {
            animationDrawable.stop();
            this.audioAnimation.selectDrawable(0);
        }
    }

    /**
     * Changes state only on status "0": favoured becomes 0, the count drops by one and the
     * counters refresh. Errors are dropped silently.
     */
    private void cancelFavourite() {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.removePostFromCollection(postDetail.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null && "0".equals(baseResp.getValue("status"))) {
                        showToast("取消收藏成功");
                        postDetail.setFavoured(0);
                        postDetail.setFavourCount(postDetail.getFavourCount() - 1);
                        refreshCounters();
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                }

                @Override
                public void onPreExecute() {
                }
            });
        }
    }

    /**
     * Clears the last page in place, which is also the list held in commentPages, then refills it
     * in the new order through appendToLast. The hot page is left untouched. The adapter must
     * already hold at least one page, since appendData calls getLast.
     */
    private void reloadComments() {
        PostListAdapter postListAdapter2 = postListAdapter;
        if (postListAdapter2 != null) {
            postListAdapter2.clearAllComment();
            postListAdapter.notifyDataSetChanged();
        }
        loadComments("", true);
    }

    /**
     * Mirror of cancelFavourite: status "0" sets favoured to 1 and adds one to the count.
     */
    private void addFavourite() {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.collectPost(postDetail.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null && "0".equals(baseResp.getValue("status"))) {
                        showToast("收藏成功");
                        postDetail.setFavoured(1);
                        postDetail.setFavourCount(postDetail.getFavourCount() + 1);
                        refreshCounters();
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                }
            });
        }
    }

    /**
     * Sends BirthdayApi.likeComment. On status "0" the comment is marked not liked, its count
     * drops by one and both comment requests are sent again.
     */
    private void unlikeComment(final PostCommentEntity postCommentEntity) {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.likeComment(postDetail.getId(), postCommentEntity.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null) {
                        if ("0".equals(baseResp.getValue("status"))) {
                            postCommentEntity.setLiked(0);
                            postCommentEntity.setLikeCount(postCommentEntity.getLikeCount() - 1);
                            reloadCommentList();
                        }
                        if (postListAdapter != null) {
                            postListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    showToast(birthdayPlusException.getMessage());
                }
            });
        }
    }

    /**
     * Requests a token first, then sends deletePost for postId with the token and the refresh
     * token. The server message is toasted either way; status "0" posts an "updatepost" event on
     * EventBus and closes the screen. An empty postId does nothing.
     */
    private void submitPostUpdate() {
        if (!isLogin()) {
            gotoLogin();
        } else if (!TextUtils.isEmpty(postId)) {
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException birthdayPlusException) {
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    if (!isFinishing() && tokenInfo != null) {
                        BirthdayApi.deletePost(postId, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                                showProgress();
                            }

                            @Override
                            public void onComplete(int i, BaseResp baseResp) {
                                dismissProgress();
                                if (!isFinishing() && baseResp != null) {
                                    showToast(baseResp.getValue("message"));
                                    if ("0".equals(baseResp.getValue("status"))) {
                                        EventBus.getDefault().post(new BaseResp("updatepost"));
                                        doFinish();
                                    }
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException birthdayPlusException) {
                                dismissProgress();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sends BirthdayApi.likePost. Status "0" clears the liked flag and lowers the count by one,
     * and the counters refresh for any non-null response.
     */
    private void unlikePost() {
        if (!isLogin()) {
            gotoLogin();
        } else if (postDetail == null) {
        } else {
            BirthdayApi.likePost(postDetail.getId(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    if (!isFinishing() && baseResp != null) {
                        if ("0".equals(baseResp.getValue("status"))) {
                            postDetail.setLiked(0);
                            postDetail.setLikeCount(postDetail.getLikeCount() - 1);
                        }
                        refreshCounters();
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    showToast(birthdayPlusException.getMessage());
                }
            });
        }
    }

    /**
     * Dispatches on the platform string, which must be non-null. Both weixin targets need an image
     * URL and weibo needs its own image URL, because those paths download the image before
     * sharing; qq and qzone go straight to ShareUtil. Unknown platforms do nothing.
     */
    private void shareTo(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if (shareEntity.getPlatform().equals("weixin")) {
                if (StringUtils.isNotBlank(shareEntity.getImageUrl())) {
                    shareWeixin(shareEntity, true);
                }
            } else if (shareEntity.getPlatform().equals("qq")) {
                shareHelper.shareToQQ(shareEntity, this);
            } else if (shareEntity.getPlatform().equals("qzone")) {
                shareHelper.shareToQzone(shareEntity, this);
            } else if (shareEntity.getPlatform().equals("weixin_timeline")) {
                if (StringUtils.isNotBlank(shareEntity.getImageUrl())) {
                    shareWeixin(shareEntity, false);
                }
            } else if (shareEntity.getPlatform().equals("weibo") && StringUtils.isNotBlank(shareEntity.getWeiboImageUrl())) {
                shareWeibo(shareEntity);
            }
        }
    }

    /**
     * Zero comments shows 没有评论 (no comments); otherwise the count is followed by 个评论 >, so 3
     * becomes "3个评论 >". The like and favourite icons follow the flags that equal 1.
     */
    private void refreshCounters() {
        if (postDetail != null) {
            if (postDetail.getCommentCount() == 0) {
                tvCommentCnt.setText("没有评论");
            } else {
                tvCommentCnt.setText(postDetail.getCommentCount() + "个评论 >");
            }
            tvLike.setText(String.valueOf(postDetail.getLikeCount()));
            tvFavour.setText(String.valueOf(postDetail.getFavourCount()));
            updateLikeIcon(postDetail.getLiked() == 1);
            updateFavourIcon(postDetail.getFavoured() == 1);
        }
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws with the drawable's current bounds
     * instead of its intrinsic size.
     */
    private void updateFavourIcon(boolean favoured) {
        if (favoured) {
            Drawable drawable = getResources().getDrawable(2131231866);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFavour.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        Drawable drawable = getResources().getDrawable(2131231872);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFavour.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The icon placed left of the like count is sized to its minimum dimensions, the same way as
     * in updateFavourIcon.
     */
    private void updateLikeIcon(boolean liked) {
        if (liked) {
            Drawable drawable = getResources().getDrawable(2131232059);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable2 = getResources().getDrawable(2131231869);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable2, null, null, null);
            return;
        }
        Drawable drawable3 = getResources().getDrawable(2131232060);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        Drawable drawable4 = getResources().getDrawable(2131231873);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        tvLike.setCompoundDrawables(drawable4, null, null, null);
    }

    /**
     * When appendToLast is true, results are always appended to the current last page; this is how a re-sort
     * refill works. When appendToLast is false, an empty cursor starts a new page after any hot page, and a
     * non-empty cursor extends the last page for load-more.
     */
    private void loadComments(final String cursor, final boolean appendToLast) {
        // The flag and the loading footer are set before the request, so onLoadMore cannot queue a
        // second page in the meantime.
        this.loadingComments = true;
        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);
        // Fetches up to 20 comments after the cursor, filtered by owner-only and ordered by
        // sortAscending. An empty cursor asks for the first page.
        BirthdayApi.listPostComments(this.postId, this.onlyAuthor ? 1 : 0, cursor, 20, this.sortAscending ? "asc" : "desc", new ApiCallback<PostCommentResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, PostCommentResp postCommentResp) {
                if (!isFinishing() && postCommentResp != null) {
                    if (postCommentResp.getComments() != null && postCommentResp.getComments().size() > 0) {
                        emptyCommentLayout.setVisibility(View.GONE);
                        // With results, appendToLast and load-more both grow the last page. Only a
                        // first load without appendToLast adds a new page, so an existing hot page
                        // plus new results gives [hot, main].
                        if (appendToLast) {
                            postListAdapter.appendData(postCommentResp.getComments());
                        } else if (TextUtils.isEmpty(cursor)) {
                            commentPages.addLast(postCommentResp.getComments());
                            postListAdapter.setComments(commentPages);
                        } else {
                            postListAdapter.appendData(postCommentResp.getComments());
                        }
                        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                    } else if (TextUtils.isEmpty(cursor)) {
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                        updateSortTabs(onlyAuthor);
                        postListAdapter.setComments(commentPages);
                        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                    } else {
                        postListAdapter.setComments(commentPages);
                        loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                    }
                    loadingComments = false;
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                // A failure shows the error footer and allows the next onLoadMore.
                loadingComments = false;
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.ERROR);
            }
        });
    }

    // Polls the player every 100ms to grow the progress bar until playback ends.
    private void updateAudioProgress(final CommentAudioEntity commentAudioEntity, final ImageView imageView, final View view) {
        // Recorded so that pauseAudio, stopAudio and a rebuilt CommentAdapter act on this clip.
        currentAudio = commentAudioEntity;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A zero duration means the player is not prepared yet. The next poll is posted
                // and the rest of this run is skipped.
                if (mediaPlayer.getDuration() == 0) {
                    updateAudioProgress(commentAudioEntity, imageView, view);
                    return;
                }
                // Progress is measured in dp of a 146dp track: 3000 ms into a 12000 ms clip gives
                // 36.5dp.
                float currentPosition = mediaPlayer.getCurrentPosition() * 146.0f / mediaPlayer.getDuration();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = BirthdayUtils.dip2px(PostsDetailActivity.this, currentPosition);
                view.setLayoutParams(layoutParams);
                // Stored in dp so that onBindViewHolder can rebuild the bar width with dip2px
                // after scrolling. The position in ms feeds the seek when playback resumes.
                commentAudioEntity.setProgress(currentPosition);
                commentAudioEntity.setPosition(mediaPlayer.getCurrentPosition());
                // Polling continues while the clip plays or while more than one whole second
                // remains. A 12 s clip that stopped at 11 s has a difference of 1, so it counts as
                // finished and is stopped.
                int duration = mediaPlayer.getDuration() / 1000;
                int currentPosition2 = mediaPlayer.getCurrentPosition() / 1000;
                if (duration <= 0 || currentPosition2 <= 0 || mediaPlayer.isPlaying() || Math.abs(duration - currentPosition2) > 1) {
                    updateAudioProgress(commentAudioEntity, imageView, view);
                    return;
                }
                // Zeroing progress after the stop sends the next play through playAudio's restart
                // path instead of seeking to the end.
                stopAudio(commentAudioEntity, imageView);
                commentAudioEntity.setProgress(0.0f);
                commentAudioEntity.setPosition(0);
            }
        }, 100);
    }

    /**
     * Takes a comment id. Shows progress, then on success unlocks the matching comment's audio and
     * stores the URL the server returned.
     */
    private void fetchAudio(final String str) {
        if (!TextUtils.isEmpty(str)) {
            BirthdayApi.getPostAudio(str, new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    dismissProgress();
                    if (!isFinishing() && baseResp != null) {
                        // Searches only the comments of the last bound CommentAdapter. The first
                        // match gets needPay false and status 1 and becomes currentAudio.
                        for (PostCommentEntity postCommentEntity : commentAdapter.getComments()) {
                            if (postCommentEntity.getAudio() != null && postCommentEntity.getId().equals(str)) {
                                postCommentEntity.getAudio().setNeedPay(false);
                                postCommentEntity.getAudio().setStatus(1);
                                currentAudio = postCommentEntity.getAudio();
                                break;
                            }
                        }
                        // The URL sits under the "date" object as resource_url and is used only
                        // when resource_type is 2. Setting status 1 and then notifying makes the
                        // rebind call playAudio, which starts playback without another tap.
                        JSONObject data = baseResp.getData();
                        if (data.has("date")) {
                            JSONObject optJSONObject = data.optJSONObject("date");
                            String optString = optJSONObject.optString("resource_url");
                            if (optJSONObject.optInt("resource_type") == 2) {
                                currentAudio.setUrl(optString);
                            }
                        }
                        notifyCommentAdapter();
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    // Code 429 carries a JSON detail with order_id and price. The price is divided
                    // by 100 before the wallet screen opens, so 990 becomes 9.9. Parse errors are
                    // swallowed.
                    if (birthdayPlusException.getCode() == 429) {
                        try {
                            JSONObject jSONObject = new JSONObject(birthdayPlusException.getDetail());
                            gotoWalletPay(jSONObject.optString("order_id"), jSONObject.optInt("price") / 100.0d);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the shared pages and sends both requests at once. The adapter keeps its old pages
     * until the first response calls setComments.
     */
    private void reloadCommentList() {
        commentPages.clear();
        loadHotComments();
        loadComments("", false);
    }

    /**
     * Fetches up to 20 hot comments under the same owner filter, with no cursor. The page goes in
     * front with addFirst; an empty result adds nothing but still refreshes the adapter. Errors
     * are ignored.
     */
    private void loadHotComments() {
        BirthdayApi.getHottestComments(this.postId, this.onlyAuthor ? 1 : 0, "", 20, new ApiCallback<PostCommentResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, PostCommentResp postCommentResp) {
                if (!isFinishing() && postCommentResp != null) {
                    if (postCommentResp.getComments() != null && postCommentResp.getComments().size() > 0) {
                        commentPages.addFirst(postCommentResp.getComments());
                    }
                    postListAdapter.setComments(commentPages);
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
            }
        });
    }

    /**
     * On success the steps run in order: store the detail, bind the header, refresh the counters,
     * then scroll to the top. Error code 400 closes the screen after the toast.
     */
    private void loadPostDetail() {
        BirthdayApi.getPostDetail(postId, new ApiCallback<PostsDetailResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int i, PostsDetailResp postsDetailResp) {
                dismissProgress();
                if (!isFinishing() && postsDetailResp != null) {
                    postDetail = postsDetailResp;
                    bindPostDetail();
                    refreshCounters();
                    scrollToTop();
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                dismissProgress();
                showToast(birthdayPlusException.getMessage());
                if (birthdayPlusException.getCode() == 400) {
                    finish();
                }
            }
        });
    }

    /**
     * ShareIconAdapter maps these item ids to platforms: 1 weixin, 0 weixin_timeline, 2 qq, 10
     * qzone, 4 weibo. The list order is the icon order in the header row.
     */
    private ArrayList<ShareUtil.ShareItem> buildShareItems() {
        ArrayList<ShareUtil.ShareItem> items = new ArrayList<>();
        items.add(new ShareUtil.ShareItem(1, 2131232968));
        items.add(new ShareUtil.ShareItem(0, 2131232969));
        items.add(new ShareUtil.ShareItem(2, 2131232972));
        items.add(new ShareUtil.ShareItem(10, 2131232973));
        items.add(new ShareUtil.ShareItem(4, 2131232975));
        return items;
    }

    /**
     * productIds is a comma-joined list. The result replaces the tag grid's adapter only when
     * products came back and the grid exists.
     */
    private void loadStoreProducts(String productIds) {
        BirthdayApi.fetchProductInfo(AppPrefs.getCityInfo(this).getCode(), productIds, new ApiCallback<StoreProductResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, StoreProductResp storeProductResp) {
                if (!isFinishing() && storeProductResp != null && storeProductResp.getProducts() != null && storeProductResp.getProducts().size() > 0 && tagGrid != null) {
                    tagGrid.setAdapter(new ShopAdapter(storeProductResp.getProducts()));
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
            }
        });
    }

    /**
     * Used in preview mode to fill the header with the current user's profile.
     */
    private void loadProfile() {
        BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int i, ProfileEntity profileEntity) {
                dismissProgress();
                if (!isFinishing() && profileEntity != null) {
                    bindProfile(profileEntity);
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                dismissProgress();
                showToast(birthdayPlusException.getMessage());
            }
        });
    }

    /**
     * Passes this screen's referrer along with the circle id.
     */
    private void openCircle(String circleId) {
        Intent intent = new Intent(this, PostCircleActivity.class);
        intent.putExtra("id", circleId);
        intent.putExtra("r", referrer);
        startActivity(intent);
    }

    /**
     * anchorView's top is measured within the header, so the list scrolls by the gap to the
     * running offset: a top of 900 with scrollY at 1500 scrolls back 600 pixels. Exceptions are
     * swallowed.
     */
    private void scrollToCircleTitle() {
        try {
            listDetail.scrollBy(0, anchorView.getTop() - scrollY);
            circleLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * The uid extra is left out when it equals the signed-in account's platform id; with no
     * account it is passed. Request code 3 makes onActivityResult reload the post on return.
     */
    private void openHomepage(String pageReferrer, String uid) {
        Intent intent = new Intent(this, HomepageActivity.class);
        SnsAccountInfo account = MyApplication.getInstance().getAccount();
        if (account != null) {
            if (!String.valueOf(account.getPlatformId()).equals(uid)) {
                intent.putExtra("uid", uid);
            }
        } else {
            intent.putExtra("uid", uid);
        }
        intent.putExtra("r", pageReferrer);
        startActivityForResult(intent, 3);
    }

    /**
     * Bound to one comment; each tap reads its liked flag to choose between unlike and like.
     */
    class CommentActionListener implements View.OnClickListener {
        private PostCommentEntity comment;

        CommentActionListener(PostCommentEntity postCommentEntity) {
            this.comment = postCommentEntity;
        }

        @Override
        public void onClick(View view) {
            if (this.comment.getLiked() == 1) {
                unlikeComment(this.comment);
            } else {
                likeComment(this.comment);
            }
        }
    }

    /**
     * Backs the image grid. The list is held by reference and not copied.
     */
    class ImageGridAdapter extends BaseAdapter {
        private ArrayList<QiniuUploadResp> images = new ArrayList<>();

        /**
         * Returns a new list of URLs in display order, for the preview screen.
         */
        public ArrayList<String> getImages() {
            ArrayList<String> urls = new ArrayList<>();
            Iterator<QiniuUploadResp> it = this.images.iterator();
            while (it.hasNext()) {
                urls.add(it.next().getUrl());
            }
            return urls;
        }

        /**
         * A null list is ignored and the previous images stay.
         */
        public void setImages(ArrayList<QiniuUploadResp> images) {
            if (images != null) {
                this.images = images;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Object getItem(int i) {
            return this.images.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Returns the convert view untouched while finishing. Rows reuse their holder through the
         * view tag, and the play and video parts are hidden, so this grid shows still images only.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (isFinishing()) {
                return view;
            }
            ImageItemHolder imageItemHolder;
            if (view == null) {
                view = View.inflate(PostsDetailActivity.this, 2131493343, null);
                imageItemHolder = new ImageItemHolder();
                imageItemHolder.videoLayout = (RelativeLayout) view.findViewById(2131296402);
                imageItemHolder.imageLayout = (RelativeLayout) view.findViewById(2131297721);
                imageItemHolder.imageView = (ImageView) view.findViewById(2131298017);
                imageItemHolder.playView = (ImageView) view.findViewById(2131297952);
                view.setTag(imageItemHolder);
            } else {
                imageItemHolder = (ImageItemHolder) view.getTag();
            }
            imageItemHolder.playView.setVisibility(View.GONE);
            imageItemHolder.videoLayout.setVisibility(View.GONE);
            imageItemHolder.imageLayout.setVisibility(View.VISIBLE);
            QiniuUploadResp qiniuUploadResp = this.images.get(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageItemHolder.imageLayout.getLayoutParams();
            // Several images use fixed 100dp squares; a single image uses computeImageSize, which
            // matches the single-column grid size.
            if (getCount() > 1) {
                layoutParams.width = BirthdayUtils.dip2px(PostsDetailActivity.this, 100.0f);
                layoutParams.height = BirthdayUtils.dip2px(PostsDetailActivity.this, 100.0f);
            } else {
                int[] computeImageSize = PostsDetailActivity.this.computeImageSize(qiniuUploadResp.getWidth(), qiniuUploadResp.getHeight());
                layoutParams.width = computeImageSize[0];
                layoutParams.height = computeImageSize[1];
            }
            imageItemHolder.imageLayout.setLayoutParams(layoutParams);
            glideManager.load(qiniuUploadResp.getUrl()).placeholder(2131231314).dontAnimate().centerCrop().into(imageItemHolder.imageView);
            return view;
        }
    }

    /**
     * Shows the owner's medal image URLs in the horizontal owner tag list.
     */
    class AvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {
        private ArrayList<String> urls = new ArrayList<>();

        AvatarAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public void onBindViewHolder(AvatarViewHolder avatarViewHolder, int i) {
            if (!isFinishing()) {
                glideManager.load(this.urls.get(i)).centerCrop().placeholder(2131231314).into(avatarViewHolder.avatarView);
            }
        }

        @Override
        public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AvatarViewHolder(new ImageView(PostsDetailActivity.this));
        }

        @Override
        public int getItemCount() {
            return this.urls.size();
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        /**
         * Each cell is a bare 16dp square ImageView.
         */
        AvatarViewHolder(View view) {
            super(view);
            this.avatarView = (ImageView) view;
            this.avatarView.setLayoutParams(new RecyclerView.LayoutParams(BirthdayUtils.dip2px(PostsDetailActivity.this, 16.0f), BirthdayUtils.dip2px(PostsDetailActivity.this, 16.0f)));
        }
    }

    class ImageItemHolder {
        RelativeLayout imageLayout;
        ImageView imageView;
        ImageView playView;
        RelativeLayout videoLayout;
    }

    /**
     * Row of share icons in the header. It inflates a fresh view on every getView call instead of
     * reusing the convert view.
     */
    class ShareIconAdapter extends BaseAdapter {
        ArrayList<ShareUtil.ShareItem> items;

        public ShareIconAdapter(ArrayList<ShareUtil.ShareItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = getLayoutInflater().inflate(2131494140, null);
            ImageView imageView = (ImageView) itemView.findViewById(2131297716);
            TextView textView = (TextView) itemView.findViewById(2131298785);
            final ShareUtil.ShareItem shareItem = this.items.get(i);
            imageView.setBackgroundResource(shareItem.getIconRes());
            textView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ids must match buildShareItems. An unmatched id leaves an empty
                    // platform, and openShare then builds a generic entity.
                    String platform = "";
                    switch (shareItem.getId()) {
                        case 0:
                            platform = "weixin_timeline";
                            break;
                        case 1:
                            platform = "weixin";
                            break;
                        case 2:
                            platform = "qq";
                            break;
                        case 4:
                            platform = "weibo";
                            break;
                        case 10:
                            platform = "qzone";
                            break;
                    }
                    openShare(platform, false);
                }
            });
            return itemView;
        }
    }

    /**
     * Products shown in the tag grid; tapping an item opens its URI.
     */
    class ShopAdapter extends BaseAdapter {
        private ArrayList<ShopEntity> items = new ArrayList<>();

        ShopAdapter(ArrayList<ShopEntity> items) {
            this.items = items;
        }

        /**
         * Fires an implicit intent for the product URI with unitId and referrer. A failure to
         * start, such as no handler for the URI, is swallowed.
         */
        private void openShopItem(ShopEntity shopEntity, View view) {
            try {
                Intent intent = new Intent();
                intent.putExtra("unitId", shopEntity.getUnitId());
                intent.putExtra("r", PostsDetailActivity.this.referrer);
                intent.setData(Uri.parse(shopEntity.getUri()));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ShopViewHolder shopViewHolder;
            if (view == null) {
                shopViewHolder = new ShopViewHolder();
                view = View.inflate(PostsDetailActivity.this, 2131493499, null);
                shopViewHolder.imageView = (ImageView) view.findViewById(2131298017);
                shopViewHolder.nameText = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_name);
                shopViewHolder.tagText = (TextView) view.findViewById(2131300413);
                shopViewHolder.priceText = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_price);
                shopViewHolder.originalPriceText = (TextView) view.findViewById(2131300549);
                TextView textView = (TextView) view.findViewById(2131300089);
                shopViewHolder.itemLayout = (RelativeLayout) view.findViewById(2131297822);
                view.setTag(shopViewHolder);
            } else {
                shopViewHolder = (ShopViewHolder) view.getTag();
            }
            final ShopEntity shopEntity = this.items.get(i);
            glideManager.load(shopEntity.getImage()).centerCrop().placeholder(2131231314).into(shopViewHolder.imageView);
            shopViewHolder.nameText.setText(shopEntity.getName());
            // A literal "null" text, in any case, counts as no tag.
            if (TextUtils.isEmpty(shopEntity.getTag()) || "null".equalsIgnoreCase(shopEntity.getTag())) {
                shopViewHolder.tagText.setVisibility(View.GONE);
            } else {
                shopViewHolder.tagText.setVisibility(View.VISIBLE);
                shopViewHolder.tagText.setText(shopEntity.getTag());
            }
            // Both prices get a ¥ prefix.
            shopViewHolder.priceText.setText("¥" + shopEntity.getPrice());
            shopViewHolder.originalPriceText.setText("¥" + shopEntity.getOriginalPrice());
            // The original price is struck through.
            shopViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces every paint flag, anti-aliasing included, so it is turned back on
            // right after the strike-through.
            shopViewHolder.originalPriceText.getPaint().setAntiAlias(true);
            shopViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openShopItem(shopEntity, view);
                }
            });
            return view;
        }

        class ShopViewHolder {
            TextView nameText;
            TextView originalPriceText;
            TextView priceText;
            TextView tagText;
            ImageView imageView;
            RelativeLayout itemLayout;

            ShopViewHolder() {
            }
        }
    }

    /**
     * Preview of up to two replies under a comment. authorId is the comment owner's id, used to
     * leave out the reply-to part when a reply targets that owner.
     */
    class ReplyPreviewAdapter extends BaseAdapter {
        private String authorId;
        private ArrayList<CommentReplyEntity> replies = new ArrayList<>();

        ReplyPreviewAdapter(String authorId, ArrayList<CommentReplyEntity> replies) {
            this.authorId = authorId;
            this.replies = replies;
        }

        @Override
        public int getCount() {
            // Caps the rows at two: five replies show two, one reply shows one.
            return this.replies.size() <= 2 ? this.replies.size() : 2;
        }

        @Override
        public Object getItem(int i) {
            return this.replies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReplyTextHolder replyTextHolder;
            if (view == null) {
                replyTextHolder = new ReplyTextHolder();
                // Rows are plain TextViews at 12sp, cut to 8 lines with an ellipsis.
                TextView textView = new TextView(PostsDetailActivity.this);
                textView.setTextSize(12.0f);
                textView.setMaxLines(8);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                replyTextHolder.textView = textView;
                replyTextHolder.textView.setTag(replyTextHolder);
                view = textView;
            } else {
                replyTextHolder = (ReplyTextHolder) view.getTag();
            }
            CommentReplyEntity commentReplyEntity = this.replies.get(i);
            StringBuilder sb = new StringBuilder();
            // Names and content are HTML-escaped before being wrapped in font tags, so markup in
            // user text shows as text and is not applied as formatting.
            sb.append("<font color='#666666'>" + TextUtils.htmlEncode(commentReplyEntity.getUser().getNickname()) + "</font>");
            // A reply to someone other than the comment owner gets 回复 @name. authorId must be
            // non-null for this check.
            if (commentReplyEntity.getReplyTo() != null && !this.authorId.equals(commentReplyEntity.getReplyTo().getId())) {
                sb.append(" <font color='#2A2A2A'>回复</font> <font color='#666666'>@" + TextUtils.htmlEncode(commentReplyEntity.getReplyTo().getNickname()) + "</font>");
            }
            sb.append("<font color='#2A2A2A'>: " + TextUtils.htmlEncode(commentReplyEntity.getContent()) + "</font>");
            replyTextHolder.textView.setText(Html.fromHtml(sb.toString()));
            return view;
        }
    }

    class ReplyTextHolder {
        TextView textView;

        ReplyTextHolder() {
        }
    }

    /**
     * hideExtra is true for the hot page and caps it at five rows.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        private ArrayList<PostCommentEntity> comments = new ArrayList<>();
        private boolean hideExtra;

        CommentAdapter(boolean hideExtra, ArrayList<PostCommentEntity> comments) {
            this.hideExtra = hideExtra;
            this.comments = comments;
            // When a clip was active last, the first comment whose id equals the clip's comment id
            // and that has audio takes over its status, URL, progress and position, and the search
            // stops there.
            if (currentAudio != null) {
                Iterator<PostCommentEntity> it = comments.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PostCommentEntity next = it.next();
                    if (next.getId().equals(currentAudio.getCommentId())) {
                        CommentAudioEntity audio = next.getAudio();
                        if (audio != null) {
                            audio.setStatus(currentAudio.getStatus());
                            audio.setUrl(currentAudio.getUrl());
                            audio.setProgress(currentAudio.getProgress());
                            audio.setPosition(currentAudio.getPosition());
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Ignored while commentPending is set. Audio comments open without the popup; others pass
         * showPop through. The draft goes along, and the result returns in onActivityResult under
         * request code 1.
         */
        private void openCommentDetail(boolean showPop, PostCommentEntity postCommentEntity) {
            if (!commentPending) {
                commentPending = true;
                Intent intent = new Intent(PostsDetailActivity.this, PostCommentActivity.class);
                intent.putExtra("CommentEntity", postCommentEntity);
                intent.putExtra("postId", postId);
                intent.putExtra("isSelf", isSelfPost);
                if (postCommentEntity.getAudio() != null) {
                    intent.putExtra("isShowPop", false);
                } else {
                    intent.putExtra("isShowPop", showPop);
                }
                intent.putExtra("comment", commentDraft);
                startActivityForResult(intent, 1);
            }
        }

        /**
         * Returns the live list, so fetchAudio changes the same entities the rows are drawn from.
         */
        public ArrayList<PostCommentEntity> getComments() {
            return this.comments;
        }

        /**
         * With hideExtra, eight hot comments show five rows; otherwise every comment shows.
         */
        @Override
        public int getItemCount() {
            if (this.hideExtra) {
                return this.comments.size() > 5 ? 5 : this.comments.size();
            }
            return this.comments.size();
        }

        @Override
        public void onBindViewHolder(final CommentViewHolder commentViewHolder, int i) {
            // Nothing is bound once finishing; the row keeps whatever its recycled views showed.
            final PostCommentEntity postCommentEntity = this.comments.get(i);
            final OwnerEntity owner = postCommentEntity.getOwner();
            if (!isFinishing()) {
                if (owner != null) {
                    if (AppPrefs.getVerifiedUids().contains(owner.getId())) {
                        commentViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.verifiedIcon.setVisibility(View.GONE);
                    }
                    glideManager.load(owner.getAvatar()).centerCrop().placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(commentViewHolder.avatarImage);
                    commentViewHolder.nameText.setText(owner.getNickname());
                    // Gender 1 picks one icon and any other value picks the other; -1 hides it.
                    commentViewHolder.levelIcon.setImageResource(owner.getGender() == 1 ? 2131231870 : 2131231867);
                    commentViewHolder.levelIcon.setVisibility(owner.getGender() == -1 ? View.GONE : View.VISIBLE);
                    // The view held as timeText is visible only for comments with authorFlag 1.
                    commentViewHolder.timeText.setVisibility(postCommentEntity.getAuthorFlag() == 1 ? View.VISIBLE : View.GONE);
                    commentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openOwnerProfile(owner, view);
                        }
                    });
                }
                // The tag shows the label of the last activity with type 1.
                if (postCommentEntity.getActivities() == null || postCommentEntity.getActivities().size() <= 0) {
                    commentViewHolder.tagText.setVisibility(View.GONE);
                } else {
                    commentViewHolder.tagText.setVisibility(View.VISIBLE);
                    for (ForumActivityEntity next : postCommentEntity.getActivities()) {
                        if (next.getType() == 1) {
                            commentViewHolder.tagText.setText(next.getLabel());
                        }
                    }
                }
                commentViewHolder.likeCountText.setText(String.valueOf(postCommentEntity.getLikeCount()));
                // The view held as commentText carries the comment's time text.
                commentViewHolder.commentText.setText(postCommentEntity.getTimeText());
                // Built across both branches: audio rows may add a play count first, and the floor
                // number is appended after.
                StringBuilder floorLabel = new StringBuilder();
                if (postCommentEntity.getAudio() != null) {
                    final CommentAudioEntity audio = postCommentEntity.getAudio();
                    commentViewHolder.contentText.setVisibility(View.GONE);
                    commentViewHolder.audioArea.setVisibility(View.VISIBLE);
                    // The status icon shows for audio that is not public.
                    commentViewHolder.audioStatusIcon.setVisibility(audio.isPublic() ? View.GONE : View.VISIBLE);
                    if (postCommentEntity.getImages() == null || postCommentEntity.getImages().size() <= 0) {
                        commentViewHolder.imageArea.setVisibility(View.GONE);
                    } else {
                        commentViewHolder.imageArea.setVisibility(View.VISIBLE);
                        // Image views are rebuilt on every bind after the area is cleared. Each is
                        // sized from the dp values in its entry with a 10dp right margin, and a
                        // tap opens the entry's URI.
                        commentViewHolder.imageArea.removeAllViews();
                        for (final PostReadInfo postReadInfo : postCommentEntity.getImages()) {
                            ImageView imageView = new ImageView(PostsDetailActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.width = BirthdayUtils.dip2px(PostsDetailActivity.this, (float) postReadInfo.getWidth());
                            layoutParams.height = BirthdayUtils.dip2px(PostsDetailActivity.this, (float) postReadInfo.getHeight());
                            layoutParams.rightMargin = BirthdayUtils.dip2px(PostsDetailActivity.this, 10.0f);
                            imageView.setLayoutParams(layoutParams);
                            glideManager.load(postReadInfo.getImage()).centerCrop().into(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BirthdayUtils.openUri(PostsDetailActivity.this, postReadInfo.getUri());
                                }
                            });
                            commentViewHolder.imageArea.addView(imageView);
                        }
                    }
                    // Shows the clip duration, followed by a pay label when the audio is public
                    // and paid and the viewer is not the poster.
                    StringBuilder audioInfo = new StringBuilder();
                    audioInfo.append(audio.getDuration());
                    if (audio.isPublic()) {
                        // The play count goes into the floor label as a prefix, since floorLabel is shared
                        // with the floor text below.
                        floorLabel.append("已播放" + audio.getPlayCount() + "次  ");
                        if (!isSelfPost && audio.isNeedPay()) {
                            audioInfo.append("  付费偷听");
                        }
                    }
                    commentViewHolder.audioInfoText.setText(audioInfo.toString());
                    // The bar width is restored from the stored dp progress, so a row scrolled
                    // back into view shows where playback stands.
                    RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) commentViewHolder.audioProgress.getLayoutParams();
                    progressParams.width = BirthdayUtils.dip2px(PostsDetailActivity.this, audio.getProgress());
                    commentViewHolder.audioProgress.setLayoutParams(progressParams);
                    // Rebinding a row replays the stored status. Status 1 and 2 call playAudio,
                    // which does nothing if the player is already playing this clip. Status 3
                    // pauses the player only when it holds this clip, and status 4 stops, so the
                    // row's icon matches the shared player after scrolling.
                    switch (audio.getStatus()) {
                        case 1:
                            playAudio(audio);
                            break;
                        case 2:
                            playAudio(audio);
                            startAudioAnimation(audio, commentViewHolder.audioPlayIcon, commentViewHolder.audioProgress);
                            break;
                        case 3:
                            if (TextUtils.equals(audio.getUrl(), playerSource)) {
                                pauseAudio(audio, commentViewHolder.audioPlayIcon);
                            }
                            break;
                        case 4:
                            stopAudio(audio, commentViewHolder.audioPlayIcon);
                            break;
                    }
                    // Audio that is not public only shows a toast. Public audio with a URL
                    // toggles: status 2 pauses, 3 or 4 plays and starts the animation, and status
                    // 1 (still preparing) ignores the tap. Without a URL the clip is fetched,
                    // which may lead to the pay flow.
                    commentViewHolder.audioArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (audio.isPublic()) {
                                if (audio.isNeedPay()) {
                                    // The event is logged on each tap of a public paid clip,
                                    // before playback or fetching.
                                    BirthdayUtils.logEvent(PostsDetailActivity.this, "taluolisten");
                                }
                                if (!TextUtils.isEmpty(audio.getUrl())) {
                                    switch (audio.getStatus()) {
                                        case 2:
                                            pauseAudio(audio, commentViewHolder.audioPlayIcon);
                                            return;
                                        case 3:
                                        case 4:
                                            playAudio(audio);
                                            startAudioAnimation(audio, commentViewHolder.audioPlayIcon, commentViewHolder.audioProgress);
                                            return;
                                        default:
                                            return;
                                    }
                                } else {
                                    currentAudio = audio;
                                    fetchAudio(audio.getCommentId());
                                }
                            } else {
                                showToast("此回答不公开");
                            }
                        }
                    });
                } else {
                    commentViewHolder.contentText.setVisibility(View.VISIBLE);
                    commentViewHolder.audioArea.setVisibility(View.GONE);
                    commentViewHolder.contentText.setText(postCommentEntity.getContent());
                }
                // For example, a public clip played 12 times on floor 3 reads 已播放12次  3楼.
                floorLabel.append(postCommentEntity.getFloor() + "楼");
                commentViewHolder.floorText.setText(floorLabel.toString());
                commentViewHolder.likeIcon.setImageResource(postCommentEntity.getLiked() == 1 ? 2131231869 : 2131231873);
                final ArrayList<CommentReplyEntity> replies = postCommentEntity.getReplies();
                // The reply preview needs the owner's id, so without an owner the list keeps its
                // previous adapter. The more link shows for a positive reply count, so 4 gives
                // 更多4条评论 >.
                if (replies != null && replies.size() > 0) {
                    commentViewHolder.replyLayout.setVisibility(View.VISIBLE);
                    if (owner != null) {
                        commentViewHolder.replyList.setAdapter(new ReplyPreviewAdapter(owner.getId(), replies));
                    }
                    commentViewHolder.moreRepliesText.setVisibility(postCommentEntity.getReplyCount() <= 0 ? View.GONE : View.VISIBLE);
                    commentViewHolder.moreRepliesText.setText("更多" + postCommentEntity.getReplyCount() + "条评论 >");
                } else {
                    commentViewHolder.replyLayout.setVisibility(View.GONE);
                }
                // The more link opens the detail screen without the popup; a tap on the row opens
                // it with the popup.
                commentViewHolder.moreRepliesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCommentDetail(false, postCommentEntity);
                    }
                });
                commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCommentDetail(true, postCommentEntity);
                    }
                });
                // The more icon opens the shared report popup, anchored to itself, for this
                // comment's id.
                commentViewHolder.moreAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PostsDetailActivity.this.showCommentPopup(commentViewHolder.moreAction, postCommentEntity.getId());
                    }
                });
                commentViewHolder.likeArea.setOnClickListener(new CommentActionListener(postCommentEntity));
            }
        }

        /**
         * Inflated without a parent, so the row's XML layout width and height are not applied and
         * RecyclerView supplies default layout params.
         */
        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = View.inflate(PostsDetailActivity.this, 2131493472, null);
            CommentViewHolder commentViewHolder = new CommentViewHolder(itemView);
            commentViewHolder.rootLayout = (LinearLayout) itemView.findViewById(2131300862);
            commentViewHolder.avatarImage = (ImageView) itemView.findViewById(com.netease.nim.uikit.R.id.avatar);
            commentViewHolder.verifiedIcon = (ImageView) itemView.findViewById(com.netease.nim.uikit.R.id.iv_v);
            commentViewHolder.nameText = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            commentViewHolder.levelIcon = (ImageView) itemView.findViewById(2131298128);
            commentViewHolder.timeText = (TextView) itemView.findViewById(2131300557);
            commentViewHolder.moreAction = (ImageView) itemView.findViewById(com.netease.nim.uikit.R.id.iv_action);
            commentViewHolder.contentText = (TextView) itemView.findViewById(2131300216);
            commentViewHolder.moreRepliesText = (TextView) itemView.findViewById(2131300492);
            commentViewHolder.replyLayout = (LinearLayout) itemView.findViewById(2131299248);
            commentViewHolder.replyList = (MyListView) itemView.findViewById(2131298333);
            commentViewHolder.likeIcon = (ImageView) itemView.findViewById(2131298040);
            commentViewHolder.likeCountText = (TextView) itemView.findViewById(2131300427);
            commentViewHolder.commentText = (TextView) itemView.findViewById(2131300246);
            commentViewHolder.tagText = (TextView) itemView.findViewById(2131300097);
            commentViewHolder.likeArea = (LinearLayout) itemView.findViewById(2131298251);
            commentViewHolder.floorText = (TextView) itemView.findViewById(2131300330);
            commentViewHolder.audioArea = (LinearLayout) itemView.findViewById(2131296524);
            commentViewHolder.audioInfoText = (TextView) itemView.findViewById(com.bytedance.sdk.openadsdk.R.id.tv_duration);
            commentViewHolder.audioStatusIcon = (ImageView) itemView.findViewById(2131298100);
            commentViewHolder.audioPlayIcon = (ImageView) itemView.findViewById(2131297904);
            commentViewHolder.audioProgress = itemView.findViewById(2131299019);
            commentViewHolder.imageArea = (LinearLayout) itemView.findViewById(2131296372);
            return commentViewHolder;
        }
    }

    /**
     * The fields are filled once in onCreateViewHolder and read in onBindViewHolder.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout audioArea;
        private TextView audioInfoText;
        private ImageView audioPlayIcon;
        private View audioProgress;
        private ImageView audioStatusIcon;
        private ImageView avatarImage;
        private TextView commentText;
        private TextView contentText;
        private TextView floorText;
        private LinearLayout imageArea;
        private ImageView levelIcon;
        private LinearLayout likeArea;
        private TextView likeCountText;
        private ImageView likeIcon;
        private ImageView moreAction;
        private TextView moreRepliesText;
        private TextView nameText;
        private LinearLayout replyLayout;
        private MyListView replyList;
        private LinearLayout rootLayout;
        private TextView tagText;
        private TextView timeText;
        private ImageView verifiedIcon;

        CommentViewHolder(View view) {
            super(view);
        }
    }

    /**
     * One holder per page: an optional title, a filter tab bar with a sort button, and a nested
     * list of comments.
     */
    class TabHeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView commentList;
        private RelativeLayout tabArea;
        private TextView titleText;
        private TabLayout tabs;
        private TextView sortText;

        TabHeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The click target is rebound on every call so that it reports the comment that opened the
     * popup. A tap while the popup shows dismisses it, whichever row was tapped.
     */
    private void showCommentPopup(View view, final String commentId) {
        if (this.popupWindow == null) {
            this.popupView = View.inflate(this, 2131494045, null);
            this.popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setOutsideTouchable(true);
            this.popupItem = (TextView) this.popupView.findViewById(2131300085);
        }
        this.popupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                reportPostWithId(commentId);
            }
        });
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else if (Build.VERSION.SDK_INT == 24) {
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            this.popupWindow.showAtLocation(view, 0, iArr[0], iArr[1] + view.getHeight());
        } else {
            PopupWindow popupWindow2 = this.popupWindow;
            popupWindow2.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Runs after loadPostDetail stores a detail, and does nothing once finishing.
     */
    private void bindPostDetail() {
        if (postDetail != null && !isFinishing()) {
            // The same circle fills both the sticky top bar and the small row in the header;
            // either one opens the circle.
            if (postDetail.getCircle() != null) {
                final PostCircleEntity circle = postDetail.getCircle();
                tvCircleName.setText(circle.getName());
                glideManager.load(circle.getAvatar()).centerCrop().into(circleAvatar);
                circleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCircle(circle.getId());
                    }
                });
                circleNameSmall.setText(circle.getName());
                glideManager.load(circle.getAvatar()).centerCrop().into(circleAvatarSmall);
                circleArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCircle(circle.getId());
                    }
                });
            }
            // isSelfPost is settled here, before the follow button below and the share actions
            // read it.
            if (isLogin()) {
                SnsAccountInfo account = MyApplication.getInstance().getAccount();
                if (account != null) {
                    PostsDetailResp detail = postDetail;
                    if (detail != null) {
                        isSelfPost = detail.getUid().equals("" + account.getPlatformId());
                    }
                }
            }
            final OwnerEntity owner = postDetail.getOwner();
            if (owner != null) {
                headerName.setText(owner.getNickname());
                headerLevel.setText("Lv" + owner.getLevel());
                headerLevelIcon.setImageResource(owner.getGender() == 0 ? 2131231867 : 2131231870);
                headerLevelIcon.setVisibility(owner.getGender() == -1 ? View.GONE : View.VISIBLE);
                glideManager.load(owner.getAvatar()).centerCrop().placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(headerAvatar);
                if (AppPrefs.getVerifiedUids().contains(owner.getId())) {
                    headerVerifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    headerVerifiedIcon.setVisibility(View.GONE);
                }
                // Medal URLs fill the small horizontal list; without medals the list is hidden.
                if (owner.getMedals() != null && owner.getMedals().size() > 0) {
                    ownerTagList.setVisibility(View.VISIBLE);
                    ownerTagList.setAdapter(new AvatarAdapter(owner.getMedals()));
                } else {
                    ownerTagList.setVisibility(View.GONE);
                }
                // The follow button shows only when the viewer is not the poster and the post is
                // not anonymous.
                if (!isSelfPost && owner.getAnonymous() != 1) {
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.GONE);
                }
            }
            // The button state mirrors onFollowClick, so both must use the same texts, colours and
            // backgrounds.
            if (postDetail.isFollowed()) {
                followButton.setText("已关注");
                followButton.setTextColor(getResources().getColor(2131100244));
                followButton.setBackgroundResource(2131232877);
            } else {
                followButton.setText("关注");
                followButton.setTextColor(getResources().getColor(2131100483));
                followButton.setBackgroundResource(2131232878);
            }
            // The ids are joined with commas, so ["a", "b"] becomes "a,b". The grid is shown
            // before the products arrive.
            if (postDetail.getProductIds() != null && postDetail.getProductIds().size() > 0) {
                tagGrid.setVisibility(View.VISIBLE);
                StringBuilder ids = new StringBuilder();
                for (String id : postDetail.getProductIds()) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
                loadStoreProducts(ids.toString());
            } else {
                tagGrid.setVisibility(View.GONE);
            }
            // The title gets at most one kind of badge, checked in order: activity names, then
            // vote, then label, then none. A pinned post goes through setTitleSpan, which adds a
            // leading icon; the others build the span here.
            if (postDetail.getActivities() != null && postDetail.getActivities().size() > 0) {
                StringBuilder builder = new StringBuilder();
                headerTypeIcon.setVisibility(View.VISIBLE);
                // The names of every type-1 activity are joined into the badge, and the rank 1 to
                // 3 of the last such activity sets the type icon.
                for (ForumActivityEntity activity : postDetail.getActivities()) {
                    if (activity.getType() == 1) {
                        builder.append(activity.getName());
                        int rank = activity.getRank();
                        if (rank == 1) {
                            headerTypeIcon.setImageResource(2131232025);
                        } else if (rank == 2) {
                            headerTypeIcon.setImageResource(2131232129);
                        } else if (rank == 3) {
                            headerTypeIcon.setImageResource(2131232128);
                        }
                    }
                }
                // The badge covers the first length characters: an activity name of 4 characters
                // spans 0 to 4, and the title starts at index 4. Half-size text keeps the badge
                // smaller than the title.
                if (builder.length() > 0) {
                    int length = builder.length();
                    builder.append(postDetail.getTitle());
                    if (postDetail.isPinned()) {
                        setTitleSpan(2131233183, length, builder.toString(), Color.parseColor("#22FF3939"),
                                Color.parseColor("#FF7F7F"), false);
                    } else {
                        SpannableString string = new SpannableString(builder.toString());
                        FilledBadgeSpan badgeSpan = new FilledBadgeSpan(Color.parseColor("#22FF3939"), Color.parseColor("#FF7F7F"));
                        badgeSpan.setHighlighted(true);
                        string.setSpan(badgeSpan, 0, length, 17);
                        string.setSpan(new RelativeSizeSpan(0.5f), 0, length, 17);
                        headerTitle.setText(string);
                        tvPostTitle.setText(string);
                    }
                } else {
                    headerTitle.setText(postDetail.getTitle());
                    tvPostTitle.setText(postDetail.getTitle());
                }
            } else if (postDetail.isVote()) {
                StringBuilder builder = new StringBuilder();
                builder.append("投票");
                int length = builder.length();
                builder.append(postDetail.getTitle());
                if (postDetail.isPinned()) {
                    setTitleSpan(2131233183, length, builder.toString(), Color.parseColor("#CC9E3D"), Color.parseColor("#F9F9F9"),
                            false);
                } else {
                    SpannableString string = new SpannableString(builder.toString());
                    string.setSpan(new FilledBadgeSpan(Color.parseColor("#CC9E3D"), Color.parseColor("#F9F9F9")), 0, length, 17);
                    string.setSpan(new RelativeSizeSpan(0.5f), 0, length, 17);
                    headerTitle.setText(string);
                    tvPostTitle.setText(string);
                }
            } else if (!TextUtils.isEmpty(postDetail.getLabel())) {
                StringBuilder builder = new StringBuilder();
                builder.append(postDetail.getLabel());
                int length = builder.length();
                builder.append(postDetail.getTitle());
                if (postDetail.isPinned()) {
                    setTitleSpan(2131233183, length, builder.toString(), Color.parseColor("#FF3939"), Color.parseColor("#FF3939"),
                            true);
                } else {
                    SpannableString string = new SpannableString(builder.toString());
                    OutlinedBadgeSpan badgeSpan = new OutlinedBadgeSpan(Color.parseColor("#FF3939"), Color.parseColor("#FF3939"));
                    badgeSpan.setHighlighted(true);
                    string.setSpan(badgeSpan, 0, length, 17);
                    string.setSpan(new RelativeSizeSpan(0.5f), 0, length, 17);
                    headerTitle.setText(string);
                    tvPostTitle.setText(string);
                }
            } else {
                // Plain titles hide the type icon; when pinned, a badge length of 0 leaves the
                // icon alone.
                headerTypeIcon.setVisibility(View.GONE);
                if (postDetail.isPinned()) {
                    setTitleSpan(2131233183, 0, postDetail.getTitle(), Color.parseColor("#FF3939"), Color.parseColor("#FF3939"), true);
                } else {
                    headerTitle.setText(postDetail.getTitle());
                    tvPostTitle.setText(postDetail.getTitle());
                }
            }
            // An empty title hides the header title view.
            headerTitle.setVisibility(TextUtils.isEmpty(postDetail.getTitle()) ? View.GONE : View.VISIBLE);
            headerTime.setText(postDetail.getTimeText() + " · " + postDetail.getSubInfo());
            // Content that equals a non-empty title is hidden so the same text does not show
            // twice.
            if (!TextUtils.isEmpty(postDetail.getContent()) && postDetail.getContent().equals(postDetail.getTitle())) {
                headerContent.setVisibility(View.GONE);
            } else {
                headerContent.setVisibility(View.VISIBLE);
                headerContent.setText(postDetail.getContent());
            }
            // Tapping the content toggles the sticky circle bar; both calls still check their own
            // guards.
            headerContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (circleShown) {
                        hideCircleLayout();
                    } else {
                        showCircleLayout();
                    }
                }
            });
            // Adds the image grid or the video view for the post type.
            refreshContentView();
            updateLikeIcon(postDetail.getLiked() == 1);
            ownerCard.setOnClickListener(view -> onOwnerClick(owner, view));
            followButton.setOnClickListener(view -> onFollowClick(view));
            // The vote list shows only when the vote has options; the adapter also receives the
            // header view.
            if (postDetail.getVote() != null && postDetail.getVote().getOptions().size() > 0) {
                voteLayout.setVisibility(View.VISIBLE);
                voteList.setAdapter(new PostVoteAdapter(this, postId, postDetail.getVote(), headerView));
            } else {
                voteLayout.setVisibility(View.GONE);
            }
            if (postDetail.getReadInfo() != null) {
                bindReadInfo(postDetail.getReadInfo());
            }
            shareIconList.setAdapter(new ShareIconAdapter(buildShareItems()));
            // Runs after layout so that getTop holds a real value: a card top of 600 pixels gives
            // an anchor of 600 plus 70dp converted to pixels.
            ownerCard.post(new Runnable() {
                @Override
                public void run() {
                    scrollOffsetAnchor = ownerCard.getTop() + BirthdayUtils.dip2px(PostsDetailActivity.this, 70.0f);
                }
            });
        }
    }

    // Scales the banner to the screen width minus margins, keeping its aspect ratio.
    private void bindReadInfo(final PostReadInfo readInfo) {
        // Taking the width as a float keeps the next division from truncating.
        float width = Integer.valueOf(readInfo.getWidth()).floatValue();
        // With 900 pixels of free width and a 600 by 400 image, the height is 900 / 600 * 400 =
        // 600 before toPixelSize.
        float height = (getScreenWidth() - BirthdayUtils.dip2px(this, 60.0f)) / width * readInfo.getHeight();
        int type = readInfo.getType();
        // The casts must match each view's parent: the image sits in a RelativeLayout and the
        // video in a LinearLayout.
        if (type == 1) {
            mediaImage.setVisibility(View.VISIBLE);
            mediaVideo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaImage.getLayoutParams();
            layoutParams.height = BirthdayUtils.toPixelSize(this, height);
            mediaImage.setLayoutParams(layoutParams);
        } else if (type == 2) {
            mediaImage.setVisibility(View.GONE);
            mediaVideo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaVideo.getLayoutParams();
            layoutParams.height = BirthdayUtils.toPixelSize(this, height);
            mediaVideo.setLayoutParams(layoutParams);
        }
        // Any type other than 1 loads into mediaVideo.
        ImageView view;
        if (readInfo.getType() == 1) {
            view = mediaImage;
        } else {
            view = mediaVideo;
        }
        glideManager.load(readInfo.getImage()).centerCrop().into(view);
        // The banner opens its URI through an implicit intent; failures are swallowed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(readInfo.getUri()));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Header for preview mode, drawn from the current user's profile. Medals are hidden, and a tap
     * opens the homepage with an empty uid.
     */
    private void bindProfile(ProfileEntity profileEntity) {
        if (profileEntity != null) {
            headerName.setText(profileEntity.getNickname());
            headerLevel.setText("Lv" + profileEntity.getLevel());
            headerLevelIcon.setImageResource(profileEntity.getGender() == 0 ? 2131231867 : 2131231870);
            headerLevelIcon.setVisibility(profileEntity.getGender() == -1 ? View.GONE : View.VISIBLE);
            glideManager.load(profileEntity.getAvatar()).centerCrop().into(headerAvatar);
            ownerTagList.setVisibility(View.GONE);
            ownerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHomepage(referrer, "");
                }
            });
        }
    }

    /**
     * Without a ForumEntity there is nothing to show, so the screen closes. No load-more footer or
     * listener is set up here, so loadComments must not run in this mode.
     */
    private void initLocalPost() {
        if (forumEntry == null) {
            finish();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listDetail.setLayoutManager(linearLayoutManager);
        postListAdapter = new PostListAdapter();
        listDetail.setIAdapter(postListAdapter);
        initHeaderView();
        // The owner filter, action icon, circle bar and comment bar are hidden, since there is no
        // postId for them to act on.
        tvOwner.setVisibility(View.GONE);
        ivAction.setVisibility(View.GONE);
        circleLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        emptyCommentLayout.setVisibility(View.GONE);
        // Builds the media view from forumEntry before the profile request returns.
        refreshContentView();
        loadProfile();
        headerTitle.setText(forumEntry.getTitle());
        tvPostTitle.setText(forumEntry.getTitle());
        headerTitle.setVisibility(TextUtils.isEmpty(forumEntry.getTitle()) ? View.GONE : View.VISIBLE);
        // The time reads 刚刚 (just now).
        headerTime.setText("刚刚");
        headerContent.setText(forumEntry.getContent());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
    }

    /**
     * Sets up the list, footer and adapter before the header. This must run before the first
     * loadComments, which sets loadMoreFooter's status.
     */
    private void initListeners() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listDetail.setLayoutManager(linearLayoutManager);
        listDetail.setHasFixedSize(true);
        loadMoreFooter = (FavouriteLoadFooterView) listDetail.getLoadMoreFooterView();
        listDetail.setOnLoadMoreListener(this);
        postListAdapter = new PostListAdapter();
        listDetail.setIAdapter(postListAdapter);
        initHeaderView();
        tvOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to owner-only pauses any playing clip, recolours the button and sends
                // both comment requests again.
                onlyAuthor = !onlyAuthor;
                showToast(onlyAuthor ? "已切换为只看楼主" : "已取消只看楼主");
                if (onlyAuthor) {
                    pauseAudio(currentAudio, (ImageView) null);
                    tvOwner.setTextColor(getResources().getColor(2131100178));
                    tvOwner.setBackgroundResource(2131232847);
                } else {
                    tvOwner.setTextColor(getResources().getColor(2131100244));
                    tvOwner.setBackgroundResource(2131231065);
                }
                reloadCommentList();
            }
        });
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action icon opens the share dialog with post actions; the share icon below
                // opens it without them.
                openShare("", true);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emoji icon and the input bar both open CommentReplyActivity with request
                // code 2 and the draft; they differ only in showEmojiKey.
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(PostsDetailActivity.this, CommentReplyActivity.class);
                intent.putExtra("showEmojiKey", true);
                intent.putExtra("postId", postId);
                intent.putExtra("type", 2);
                intent.putExtra("comment", commentDraft);
                startActivityForResult(intent, 2);
            }
        });
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(PostsDetailActivity.this, CommentReplyActivity.class);
                intent.putExtra("showEmojiKey", false);
                intent.putExtra("postId", postId);
                intent.putExtra("type", 2);
                intent.putExtra("comment", commentDraft);
                startActivityForResult(intent, 2);
            }
        });
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before loadPostDetail completes falls through to likePost, which does
                // nothing without a detail.
                if (postDetail != null && postDetail.getLiked() == 1) {
                    unlikePost();
                } else {
                    likePost();
                }
            }
        });
        tvFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-safe in the same way as the like button: without a detail, addFavourite
                // returns without a request.
                if (postDetail != null && postDetail.getFavoured() == 1) {
                    cancelFavourite();
                } else {
                    addFavourite();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShare("", false);
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
        // The bar slides in on an upward scroll faster than 10 pixels and out on a downward one
        // faster than 20, but only when the list is not at its top. Crossing scrollOffsetAnchor
        // shows or hides the sticky bars for a titled post.
        listDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (recyclerView.canScrollVertically(-1)) {
                    if (dy < -10) {
                        showCircleLayout();
                    } else if (dy > 20) {
                        hideCircleLayout();
                    }
                }
                if (postDetail != null && !TextUtils.isEmpty(postDetail.getTitle())) {
                    circleLayout.setVisibility(scrollY > scrollOffsetAnchor ? View.VISIBLE : View.GONE);
                    postTitleLayout.setVisibility(scrollY > scrollOffsetAnchor ? View.VISIBLE : View.GONE);
                } else {
                    postTitleLayout.setVisibility(View.GONE);
                }
                // Back at the top, the circle bar hides after a 150 ms delay on a separate
                // Handler, so cancelAudioProgress cannot remove the hide.
                if (scrollY == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideCircleLayout();
                        }
                    }, 150);
                }
            }
        });
        // Tapping the sticky title scrolls to the circle row in the header.
        postTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToCircleTitle();
            }
        });
    }

    /**
     * Needs a titled post scrolled past the anchor, a hidden bar and no slide running. The bar is
     * made visible before it slides down by its height over 150 ms.
     */
    private void showCircleLayout() {
        PostsDetailResp postsDetailResp = this.postDetail;
        if (postsDetailResp != null && !TextUtils.isEmpty(postsDetailResp.getTitle()) && this.scrollY > this.scrollOffsetAnchor && !this.circleShown && this.circleAnimating) {
            this.circleAnimating = false;
            this.circleLayout.setVisibility(View.VISIBLE);
            float translationY = this.circleLayout.getTranslationY();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.circleLayout, "translationY",
                    translationY, translationY + ((float) this.circleLayout.getHeight()));
            ofFloat.setDuration(150).start();
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    PostsDetailActivity.this.circleAnimating = true;
                    PostsDetailActivity.this.circleShown = true;
                }
            });
        }
    }

    /**
     * One item per comment page. With two or more pages, item 0 is the hot section.
     */
    class PostListAdapter extends RecyclerView.Adapter<TabHeaderViewHolder> {
        private LinkedList<ArrayList<PostCommentEntity>> pages = new LinkedList<>();

        /**
         * Grows the last page in place, which is also the list in commentPages. The adapter must
         * hold at least one page.
         */
        public void appendData(ArrayList<PostCommentEntity> comments) {
            pages.getLast().addAll(comments);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(TabHeaderViewHolder tabHeaderViewHolder, int i) {
            boolean hideExtra;
            ArrayList<PostCommentEntity> pageComments = this.pages.get(i);
            // Every item except a leading hot page gets the filter tabs and the sort button; with
            // a single page, that page gets the tabs even if it came from the hot request.
            if (i != 0 || getItemCount() < 2) {
                hideExtra = false;
                tabHeaderViewHolder.titleText.setVisibility(View.GONE);
                tabHeaderViewHolder.tabArea.setVisibility(View.VISIBLE);
                // The listener is cleared before selecting so that the programmatic select does
                // not trigger a reload.
                tabHeaderViewHolder.tabs.setOnTabSelectedListener((TabLayout.OnTabSelectedListener) null);
                tabHeaderViewHolder.tabs.getTabAt(onlyAuthor ? 1 : 0).select();
                if (sortAscending) {
                    Drawable drawable = getResources().getDrawable(2131231792);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tabHeaderViewHolder.sortText.setCompoundDrawables(drawable, null, null, null);
                    tabHeaderViewHolder.sortText.setText("倒序");
                } else {
                    Drawable drawable = getResources().getDrawable(2131231650);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tabHeaderViewHolder.sortText.setCompoundDrawables(drawable, null, null, null);
                    tabHeaderViewHolder.sortText.setText("顺序");
                }
            } else {
                hideExtra = true;
                tabHeaderViewHolder.titleText.setText("热门评论");
                tabHeaderViewHolder.titleText.setVisibility(View.VISIBLE);
                tabHeaderViewHolder.tabArea.setVisibility(View.GONE);
            }
            // An empty page collapses its row.
            if (pageComments == null || pageComments.size() <= 0) {
                tabHeaderViewHolder.itemView.setVisibility(View.GONE);
            } else {
                tabHeaderViewHolder.itemView.setVisibility(View.VISIBLE);
                // A new CommentAdapter is built on every bind and stored in commentAdapter, so the
                // field tracks the page bound last.
                commentAdapter = new CommentAdapter(hideExtra, pageComments);
                tabHeaderViewHolder.commentList.setAdapter(commentAdapter);
            }
            tabHeaderViewHolder.sortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortAscending = !sortAscending;
                    reloadComments();
                }
            });
            tabHeaderViewHolder.tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if ("只看楼主".equals(tab.getText())) {
                        onlyAuthor = true;
                        showToast("已切换为只看楼主");
                    } else if ("全部评论".equals(tab.getText())) {
                        onlyAuthor = false;
                        showToast("已取消只看楼主");
                    }
                    reloadCommentList();
                }
            });
        }

        /**
         * Clears only the last page, in place.
         */
        public void clearAllComment() {
            if (this.pages.size() > 0) {
                this.pages.getLast().clear();
            }
        }

        @Override
        public TabHeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = View.inflate(PostsDetailActivity.this, 2131493497, null);
            TabHeaderViewHolder tabHeaderViewHolder = new TabHeaderViewHolder(itemView);
            tabHeaderViewHolder.titleText = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            tabHeaderViewHolder.commentList = (RecyclerView) itemView.findViewById(2131298301);
            tabHeaderViewHolder.tabArea = (RelativeLayout) itemView.findViewById(2131297001);
            tabHeaderViewHolder.tabs = (TabLayout) itemView.findViewById(2131299733);
            tabHeaderViewHolder.sortText = (TextView) itemView.findViewById(2131300708);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PostsDetailActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            tabHeaderViewHolder.commentList.setLayoutManager(linearLayoutManager);
            // Tab order must match initHeaderView, since selection goes by index.
            tabHeaderViewHolder.tabs.removeAllTabs();
            tabHeaderViewHolder.tabs.addTab(tabHeaderViewHolder.tabs.newTab().setText("全部评论"));
            tabHeaderViewHolder.tabs.addTab(tabHeaderViewHolder.tabs.newTab().setText("只看楼主"));
            return tabHeaderViewHolder;
        }

        /**
         * Copies the page references, not the comment lists, so later changes to those lists show
         * here as well.
         */
        public void setComments(LinkedList<ArrayList<PostCommentEntity>> linkedList) {
            pages.clear();
            pages.addAll(linkedList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        /**
         * Cursor for the next page: the id of the last comment on the last page, or "" with no
         * pages. The last page must not be empty.
         */
        public String getLastId() {
            if (pages.size() == 0) {
                return "";
            }
            ArrayList<PostCommentEntity> last = pages.getLast();
            return last.get(last.size() - 1).getId();
        }
    }

    /**
     * shareHelper sees every result first, so ShareUtil can handle share results, QQ's included.
     * The other branches run only for result code -1.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(i, i2, intent);
            shareHelper.handleQQResult(i, i2, intent);
        }
        if (i2 == -1) {
            // For the comment screens, the draft comes back and a returned audio entity becomes
            // currentAudio, so the next CommentAdapter restores its state. "isBack" closes this
            // screen, and the comments are reloaded.
            if (i == 2 || i == 1) {
                commentPending = false;
                if (intent != null) {
                    commentDraft = intent.getStringExtra("comment");
                    boolean booleanExtra = intent.getBooleanExtra("isBack", false);
                    PostCommentEntity postCommentEntity = (PostCommentEntity) intent.getSerializableExtra("commentEntity");
                    if (!(postCommentEntity == null || postCommentEntity.getAudio() == null)) {
                        currentAudio = postCommentEntity.getAudio();
                    }
                    if (booleanExtra) {
                        doFinish();
                    }
                }
                reloadCommentList();
            } else if (i == 3) {
                loadPostDetail();
            } else if (i == 4) {
                if (intent.getBooleanExtra("payResult", false) && currentAudio != null) {
                    fetchAudio(currentAudio.getCommentId());
                    BaseResp baseResp = new BaseResp("UPDATEPOST_TAROT");
                    baseResp.putValue("postId", postId);
                    EventBus.getDefault().post(baseResp);
                }
            }
        }
    }

    /**
     * setContentView and ButterKnife.bind come first, since every later step uses the bound views.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492990);
        ButterKnife.bind(this);
        glideManager = Glide.with(this);
        forumEntry = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        postId = getIntent().getStringExtra("postId");
        // URI parameters win over the extra. optString returns "" for a missing key, so a URI
        // without postId falls into preview mode.
        JSONObject params = getUriParams();
        if (params != null) {
            postId = params.optString("postId");
        }
        if (TextUtils.isEmpty(postId)) {
            initLocalPost();
            return;
        }
        // initListeners sets loadMoreFooter, so it must run before reloadCommentList.
        initListeners();
        loadPostDetail();
        reloadCommentList();
    }

    /**
     * stop runs in its own try because it can throw in some player states, and release must still
     * run after it.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception stopException) {
                }
                mediaPlayer.release();
                stopAudio(currentAudio, null);
            }
            glideManager.onDestroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // No paging while a request is in flight, in owner-only mode, or when the footer reports
        // that it cannot load more. The cursor is the last comment's id.
        if (!this.loadingComments && !onlyAuthor && this.postListAdapter != null && this.loadMoreFooter.canLoadMore()) {
            loadComments(postListAdapter.getLastId(), false);
        }
    }

    @Override
    protected void onPause() {
        try {
            // Pauses playback when the screen leaves the foreground; errors are swallowed.
            pauseAudio(currentAudio, null);
        } catch (Exception e) {
        }
        super.onPause();
    }

    // Fits an image into a 210dp box, with a minimum short side of 126dp (portrait) or 105dp (landscape).
    public int[] computeImageSize(int imageWidth, int imageHeight) {
        // A missing dimension gives a 210dp square.
        if (imageWidth == 0 || imageHeight == 0) {
            return new int[]{BirthdayUtils.dip2px(this, 210.0f), BirthdayUtils.dip2px(this, 210.0f)};
        } else if (imageWidth <= 210 && imageHeight <= 210) {
            return new int[]{BirthdayUtils.dip2px(this, (float) imageWidth), BirthdayUtils.dip2px(this, (float) imageHeight)};
        } else {
            if (imageHeight > imageWidth) {
                // Portrait: 300 by 600 gives 300 * 210 / 600 = 105, which is raised to 126, so the
                // result is 126dp by 210dp.
                float width = new Integer(imageWidth).floatValue() * 210.0f / new Integer(imageHeight).floatValue();
                return new int[]{BirthdayUtils.dip2px(this, width < 126.0f ? 126.0f : width), BirthdayUtils.dip2px(this, 210.0f)};
            }
            // Landscape or square uses integer math: 800 by 600 gives 157dp of height, 1000 by 300
            // gives 63 raised to 105, and 400 by 400 gives 210.
            int height = imageHeight * 210 / imageWidth;
            int clampedHeight = height < 105 ? 105 : height;
            return new int[]{BirthdayUtils.dip2px(this, 210.0f), BirthdayUtils.dip2px(this, (float) clampedHeight)};
        }
    }

    /**
     * Handles taps in the ShareUtil dialog. With no detail or share config, every tap is ignored,
     * actions included.
     */
    class ShareCallback implements ShareUtil.ItemClickListener {
        private ShareEntity share;

        ShareCallback(ShareEntity shareEntity) {
            this.share = shareEntity;
        }

        @Override
        public void onItemSelected(ShareUtil.ShareItem shareItem) {
            String platform;
            if (PostsDetailActivity.this.postDetail != null && PostsDetailActivity.this.postDetail.getShareConfig() != null) {
                // Ids 0, 1, 2, 4 and 10 are share targets. 11 and 14 add or remove the favourite,
                // 12 reports the post and 13 runs submitPostUpdate, which match the action ids
                // chosen in showShareDialog. Other ids leave an empty platform, and nothing is
                // shared.
                if (shareItem.getId() == 1) {
                    platform = "weixin";
                } else if (shareItem.getId() == 0) {
                    platform = "weixin_timeline";
                } else if (shareItem.getId() == 2) {
                    platform = "qq";
                } else if (shareItem.getId() == 10) {
                    platform = "qzone";
                } else if (shareItem.getId() == 4) {
                    platform = "weibo";
                } else {
                    if (shareItem.getId() == 11) {
                        addFavourite();
                        return;
                    } else if (shareItem.getId() == 14) {
                        cancelFavourite();
                        return;
                    } else if (shareItem.getId() == 12) {
                        reportCurrentPost();
                        return;
                    } else if (shareItem.getId() == 13) {
                        submitPostUpdate();
                        return;
                    } else {
                        platform = "";
                    }
                }
                // The per-platform entry overrides link and text as in openShare, while the title
                // and image fields set by openShare stay.
                this.share.setPlatform(platform);
                if (!TextUtils.isEmpty(platform)) {
                    ShareEntity shareEntity = (ShareEntity) PostsDetailActivity.this.postDetail.getShareConfig().getShareTargets().get(platform);
                    if (shareEntity != null) {
                        this.share.setContent(shareEntity.getText() + "\n" + PostsDetailActivity.this.postDetail.getShareConfig().getWechatText());
                        this.share.setLinkUrl(shareEntity.getLinkUrl());
                        this.share.setText(shareEntity.getText());
                    }
                    PostsDetailActivity.this.shareTo(this.share);
                }
            }
        }
    }

    /**
     * The leading ※ is a placeholder covered by the image span at index 0, so the badge spans
     * shift by one: a badge length of 2 spans indices 1 to 3. A length of 0 leaves only the icon.
     */
    public void setTitleSpan(int iconResId, int badgeLength, String title, int backgroundColor, int textColor, boolean outlined) {
        String spanText = "※" + title;
        SpannableString spannableString = new SpannableString(spanText);
        Drawable drawable = getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (badgeLength > 0) {
            if (outlined) {
                spannableString.setSpan(new OutlinedBadgeSpan(backgroundColor, textColor), 1, badgeLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(new FilledBadgeSpan(backgroundColor, textColor), 1, badgeLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 1, badgeLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        headerTitle.setText(spannableString);
        tvPostTitle.setText(spannableString);
    }

    /**
     * Downloads the weibo image into SHARE_DIR under a name built from the URL's hash code, then
     * shares with the local path. A failed download only closes the progress dialog.
     */
    public void shareWeibo(final ShareEntity shareEntity) {
        new FileDownloadTask(shareEntity.getWeiboImageUrl(), SHARE_DIR, shareEntity.getWeiboImageUrl().hashCode() + ".jpg", new FileDownloadTask.DownloadListener() {
            @Override
            public void onProgressUpdate(long currentLen, long contentLen) {
            }

            @Override
            public void onLoadingFailed(BirthdayPlusException birthdayPlusException) {
                dismissProgress();
            }

            @Override
            public void onComplete(File file) {
                dismissProgress();
                if (file.exists()) {
                    shareEntity.setLocalImagePath(file.getAbsolutePath());
                    shareHelper.shareToWeibo(shareEntity, PostsDetailActivity.this);
                }
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                    showToast("已经取消");
                }
            }
        }).execute(new Void[0]);
    }

    /**
     * isFriends is true for "weixin" and false for "weixin_timeline", as chosen in shareTo. The
     * "t" prefix keeps these files apart from weibo downloads of the same URL.
     */
    public void shareWeixin(final ShareEntity shareEntity, final boolean isFriends) {
        if (StringUtils.isNotBlank(shareEntity.getImageUrl())) {
            new FileDownloadTask(shareEntity.getImageUrl(), SHARE_DIR, "t" + shareEntity.getImageUrl().hashCode() + ".jpg", new FileDownloadTask.DownloadListener() {
                @Override
                public void onProgressUpdate(long currentLen, long contentLen) {
                }

                @Override
                public void onLoadingFailed(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                }

                @Override
                public void onComplete(File file) {
                    dismissProgress();
                    if (file.exists()) {
                        // The downloaded file is the local image shareToWeChat prefers, as in
                        // shareWeibo.
                        shareEntity.setLocalImagePath(file.getAbsolutePath());
                        shareHelper.shareToWeChat(shareEntity, PostsDetailActivity.this, isFriends);
                    }
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onCancelled() {
                    dismissProgress();
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * parseChannels decides the flow: one channel shares directly when a platform is set, several
     * open the dialog, and none does nothing. With post actions, the dialog adds favourite 11 or
     * unfavourite 14, and report 12 or delete 13; postDetail must be non-null there.
     */
    public void showShareDialog(ShareEntity shareEntity, boolean withPostActions) {
        if (!isFinishing()) {
            int[] parseChannels = shareHelper.parseChannels(shareEntity.getPlatform());
            if (parseChannels.length == 1) {
                if (StringUtils.isNotBlank(shareEntity.getPlatform())) {
                    shareTo(shareEntity);
                }
            } else if (parseChannels.length > 1) {
                if (withPostActions) {
                    int[] iArr = new int[2];
                    iArr[0] = this.postDetail.getFavoured() == 1 ? 14 : 11;
                    iArr[1] = this.isSelfPost ? 13 : 12;
                    shareHelper.showShareDialog(this, "分享", shareEntity, parseChannels, iArr, new ShareCallback(shareEntity));
                    return;
                }
                shareHelper.showShareDialog(this, "分享", shareEntity, parseChannels, new int[0], new ShareCallback(shareEntity));
            }
        }
    }

    /**
     * Sends BirthdayApi.followUser for uid and toasts the outcome; onFollowClick has already
     * updated the button.
     */
    public void unfollowUser(String uid) {
        if (!isLogin()) {
            gotoLogin();
        } else {
            BirthdayApi.followUser(uid, new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    dismissProgress();
                    if ("0".equals(baseResp.getValue("status"))) {
                        showToast("已取消关注");
                    } else {
                        showToast(baseResp.getValue("message"));
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }
            });
        }
    }

    /**
     * Sends updateFollowing with this screen's referrer; a status other than "0" shows the server
     * message.
     */
    public void followUser(String uid) {
        if (!isLogin()) {
            gotoLogin();
        } else {
            BirthdayApi.updateFollowing(this.referrer, uid, new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    showToast(birthdayPlusException.getMessage());
                }

                @Override
                public void onComplete(int i, BaseResp baseResp) {
                    dismissProgress();
                    if ("0".equals(baseResp.getValue("status"))) {
                        showToast("关注成功");
                    } else {
                        showToast(baseResp.getValue("message"));
                    }
                }
            });
        }
    }

    /**
     * Fixed page name reported for this screen.
     */
    @Override
    public String getPageName() {
        return "communityDetail";
    }
}
