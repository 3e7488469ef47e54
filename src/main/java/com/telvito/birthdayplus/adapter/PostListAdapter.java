/*
 * Renders a mixed list of forum posts in a RecyclerView. It picks a holder and layout from each
 * post's item type, and for every row except TYPE_TOP it fills a shared header and footer: owner
 * or circle, location, counts and zan state. Click listeners built during binding open the post
 * detail, owner homepage, circle page, image preview or video player, passing the referrer set
 * through setR as the "r" extra. Zan taps call BirthdayApi and, on success, float a "+1" or "-1"
 * label and post a POST_COUNT_UPDATE event; increaseCnt and decreaseCnt change the in-memory post
 * and redraw the list. One popup and one report dialog are built lazily, kept in fields and reused
 * across rows, and their actions cast the host activity to HomepageActivity. The displayType
 * chosen at construction changes what the header shows and which views are hidden.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.ForumPreviewActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PLMediaPlayerActivity;
import com.telvito.birthdayplus.PostCircleActivity;
import com.telvito.birthdayplus.PostsDetailActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.CenteredImageSpan;
import com.telvito.birthdayplus.view.FilledBadgeSpan;
import com.telvito.birthdayplus.view.OutlinedBadgeSpan;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.forum.ForumPost;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

import transition.FloatUpTransition;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it by view type. Each cast holds only because onCreateViewHolder builds the matching holder
 * class for the same getItemViewType value.
 */
public class PostListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for every position. setItems stores the caller's list itself and getItems
     * returns it, so changes the caller makes to that list show up here at the next notify.
     */
    ArrayList<ForumPost> items = new ArrayList<>();
    private String referrer;
    /**
     * Display types passed to the constructor. displayType_normal has no initializer and is 0, so
     * the values run from 0 to 4. Circle and all show the owner in the header, and all also
     * prefixes the location with the circle name. Profile hides the footer and avatar, favourite
     * hides the zan icon, and circle and all decorate featured titles with a drawable.
     */
    public static int displayType_normal;
    public static int displayType_circle = 1;
    public static int displayType_profile = 2;
    public static int displayType_favourite = 3;
    public static int displayType_all = 4;
    private boolean showTop = false;
    public int displayType = displayType_normal;
    /**
     * Sent as the "path" extra when a post's video is opened through playVideoClickListener.
     */
    String path;
    Activity activity;
    /**
     * Shared popup for the action menu of type 7 and 8 rows. It is built on the first
     * showCommAbusePop call and reused for every later row.
     */
    private PopupWindow commPop;
    private View commView;

    private TextView tvCommAbuse, tvCollect;
    private ImageView tv_close;
    private boolean isTop;

    /**
     * Animation host created in the constructor from the activity; showFloatAni hands it each
     * floating "+1" or "-1" label.
     */
    Floating floating;
    /**
     * Report dialog built once by showTipOffDialog. editText, tv_close and btn_tipoff are looked
     * up from it at that time and reused on every later call.
     */
    private Dialog tipOffDialog;
    private EditText editText;
    private Button btn_tipoff;

    /**
     * Opens the video player for one post with the adapter's path, the post's video URL and a type
     * extra of 2. The URL is fixed when the listener is made, at bind time.
     */
    class playVideoClickListener implements View.OnClickListener {

        String videoUrl;

        public playVideoClickListener(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(activity, PLMediaPlayerActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("videoPath", videoUrl);
            intent.putExtra("type", 2);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the owner's homepage with the owner's id as "uid" and the referrer as "r". It does
     * nothing for an owner whose getAnonymous() is 1, so anonymous posts never open a profile from
     * here.
     */
    class enterUserProfile implements View.OnClickListener {

        OwnerEntity ownerEntity;

        public enterUserProfile(OwnerEntity ownerEntity) {
            this.ownerEntity = ownerEntity;
        }

        @Override
        public void onClick(View v) {
            if (ownerEntity.getAnonymous() == 1) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, HomepageActivity.class);
            intent.putExtra("uid", ownerEntity.getId());
            intent.putExtra("r", referrer);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the post detail by id with the referrer. A post whose getDeleted() is 1 shows the
     * "已删除" toast instead, so taps on removed posts do not reach the detail screen.
     */
    class enterDetailClickListener implements View.OnClickListener {

        ForumPost postItem;

        public enterDetailClickListener(ForumPost postItem) {
            this.postItem = postItem;
        }

        @Override
        public void onClick(View v) {
            if (postItem.getDeleted() == 1) {
                Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, PostsDetailActivity.class);
            intent.putExtra("postId", postItem.getId());
            intent.putExtra("r", referrer);
            activity.startActivity(intent);
        }
    }

    /**
     * Handles a tap on the zan area. It keeps the holder it was bound with so the floating label
     * can be anchored to that holder's zanImg.
     */
    class zanClickListener implements View.OnClickListener {

        ForumPost item;
        BasePostHolder holder;

        public zanClickListener(BasePostHolder holder, ForumPost item) {
            this.holder = holder;
            this.item = item;
        }

        /**
         * The checks run in order: a deleted post stops with a toast, then a logged-out user is
         * sent to LoginActivity before any request is made. The branch is picked from isZanned()
         * at tap time. Neither callback changes the post or its views directly; the event carries
         * type, postId and method ("add" or "minus") for whatever handles it.
         */
        @Override
        public void onClick(View v) {
            if (item.getDeleted() == 1) {
                Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!MyApplication.getInstance().isLogin()) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                return;
            }
            if (item.isZanned()) {
                BirthdayApi.cancelZanPost(item.getId(), new ApiCallback<BaseResp>() {
                    // A failed request is dropped without a message, leaving the icon and count as
                    // they were.
                    @Override
                    public void onException(BirthdayPlusException ex) {

                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        // The float animation and the event are skipped when the server reports
                        // a status other than "0"; an answer without a status is a success.
                        if (resp == null || resp.getValue("status") != null && !"0".equals(resp.getValue("status"))) {
                            return;
                        }
                        // Reached on success only: the "-1" label floats from the zan icon before
                        // the event goes out.
                        PostListAdapter.this.showFloatAni("-1", zanClickListener.this.holder.zanImg);
                        BaseResp baseResp = new BaseResp("POST_COUNT_UPDATE");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", ForumPost.COUNT_ZAN);
                            jsonObject.put("postId", item.getId());
                            jsonObject.put("method", "minus");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        baseResp.setData(jsonObject);
                        EventBus.getDefault().post(baseResp);
                    }
                });
            } else {
                BirthdayApi.zanPost(item.getId(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onException(BirthdayPlusException ex) {

                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        if (resp == null || resp.getValue("status") != null && !"0".equals(resp.getValue("status"))) {
                            return;
                        }
                        // On success the "+1" label floats from the zan icon. The payload below
                        // differs from the cancel branch only in its method, "add".
                        PostListAdapter.this.showFloatAni("+1", zanClickListener.this.holder.zanImg);
                        BaseResp baseResp = new BaseResp("POST_COUNT_UPDATE");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", ForumPost.COUNT_ZAN);
                            jsonObject.put("postId", item.getId());
                            jsonObject.put("method", "add");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        baseResp.setData(jsonObject);
                        EventBus.getDefault().post(baseResp);
                    }
                });
            }
        }
    }


    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the referrer sent as the "r" extra to the detail, homepage and circle screens opened
     * from rows.
     */
    public void setR(String r) {
        this.referrer = r;
    }

    /**
     * Defaults to displayType_normal, so the header shows the circle icon and name rather than the
     * owner.
     */
    public PostListAdapter(Activity act) {
        this(act, PostListAdapter.displayType_normal);
    }


    /**
     * The Floating host is built once from this activity, and every floating label runs inside it.
     */
    public PostListAdapter(Activity act, int displayType) {
        this.activity = act;
        this.displayType = displayType;
        floating = new Floating(activity);
    }

    /**
     * Ignores null. Unlike appendItems and clear it does not notify, so the caller must call
     * notifyDataSetChanged after replacing the list.
     */
    public void setItems(ArrayList<ForumPost> items) {
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Adds to the current list and always notifies, even when the argument is null and nothing was
     * added.
     */
    public void appendItems(ArrayList<ForumPost> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps each item type to a holder and layout. Types 7 and 8 share TarotAnswerHolder. TYPE_IMG
     * and TYPE_WORDS_IMG inflate the same layout, and ImgHolder hides its content view.
     * TYPE_WORDS_TITLE and the fallback also share a layout, and WordsHolder hides the title and
     * restyles the content. Any type not listed gets a WordsHolder, which is why the last branch
     * of onBindViewHolder can cast to WordsWithTitleHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ForumPost.TYPE_WORDS_TITLE) {
            holder = new WordsWithTitleHolder(LayoutInflater.from(activity).inflate(2131494076, parent, false));
        } else if (viewType == 7 || viewType == 8) {
            holder = new TarotAnswerHolder(LayoutInflater.from(activity).inflate(2131494070, parent, false));
        } else if (viewType == ForumPost.TYPE_TITLE_CONTENT_IMG) {
            holder = new TitleContentImgHolder(LayoutInflater.from(activity).inflate(2131494075, parent, false));
        } else if (viewType == ForumPost.TYPE_IMG) {
            holder = new ImgHolder(LayoutInflater.from(activity).inflate(2131494072, parent, false));
        } else if (viewType == ForumPost.TYPE_WORDS_IMG) {
            holder = new PostListAdapter.WordsImgHolder(LayoutInflater.from(activity).inflate(2131494072, parent, false));
        } else if (viewType == ForumPost.TYPE_TOP) {
            holder = new TopHolder(LayoutInflater.from(activity).inflate(2131493555, parent, false));
        } else if (viewType == ForumPost.TYPE_AUDIO) {
            holder = new AudioHolder(LayoutInflater.from(activity).inflate(2131494071, parent, false));
        } else {
            holder = new WordsHolder(LayoutInflater.from(activity).inflate(2131494076, parent, false));
        }
        return holder;
    }

    /**
     * Looks up a child of the given view by id; it returns null when the inflated layout has no
     * view with that id.
     */
    public View f(int id, View view) {
        return view.findViewById(id);
    }


    /**
     * Views shared by every post layout except TYPE_TOP: the header (avatar or circle icon, name,
     * level, gender, verified mark, location) and the footer (view, zan and comment counts).
     * BindHeaderAndFooter casts every non-top holder to this class, so each such holder must
     * extend it.
     */
    class BasePostHolder extends RecyclerView.ViewHolder {

        ImageView circleImg, zanImg, commentsImg, iv_v;
        TextView circleNameTv;
        TextView cntViewTv, cntZanTv, cntCommentsTv, levelTv;
        ImageView genderImg;
        LinearLayout headerLayout, itemLayout, footerView;
        LinearLayout zanLayout, commentLayout;
        RelativeLayout avatarLayout;
        TextView tvAddress;

        public BasePostHolder(View itemView) {
            super(itemView);
            circleImg = (ImageView) f(2131296792, itemView);
            iv_v = (ImageView) f(R.id.iv_v, itemView);
            zanImg = (ImageView) f(2131301068, itemView);
            commentsImg = (ImageView) f(2131298754, itemView);
            tvAddress = (TextView) f(2131300103, itemView);
            circleNameTv = (TextView) f(2131296793, itemView);
            cntViewTv = (TextView) f(2131296988, itemView);
            cntZanTv = (TextView) f(2131296989, itemView);
            cntCommentsTv = (TextView) f(2131296987, itemView);
            genderImg = (ImageView) f(2131297513, itemView);
            levelTv = (TextView) f(2131298245, itemView);
            headerLayout = (LinearLayout) f(2131297630, itemView);
            itemLayout = (LinearLayout) f(2131297818, itemView);
            footerView = (LinearLayout) f(2131297476, itemView);
            avatarLayout = (RelativeLayout) f(2131296544, itemView);
            zanLayout = (LinearLayout) f(2131301069, itemView);
            commentLayout = (LinearLayout) f(2131296999, itemView);
        }
    }

    /**
     * Title and content views. Used directly for TYPE_WORDS_TITLE and as the base of WordsHolder.
     */
    class WordsWithTitleHolder extends BasePostHolder {

        TextView titleTv, contentTv;

        public WordsWithTitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) f(butterknife.R.id.title, itemView);
            contentTv = (TextView) f(2131301051, itemView);
        }

    }

    /**
     * Fallback holder for plain posts. The title is hidden here, but the bind path calls
     * displayTitle, which sets the title's visibility again from whether the post has a title. The
     * hiding therefore only lasts for posts without one.
     */
    class WordsHolder extends WordsWithTitleHolder {

        public WordsHolder(View itemView) {
            super(itemView);
            titleTv.setVisibility(View.GONE);
            contentTv.setTextColor(activity.getResources().getColor(2131100073));
            contentTv.setTextSize(17);
        }
    }

    /**
     * Fills the content view. When the post has no title but has a tag, the tag is prepended as an
     * outlined badge at 0.6 size; otherwise the content is shown plainly. With tag "Hot" and
     * content "abc" the text is "Hotabc", start is 3, and both spans cover 0 to 3. A post that has
     * a title shows its tag, if at all, through displayTitle, so the tag lands in only one of the
     * two views.
     */
    private void displayContent(TextView contentTv, final ForumPost item) {
        if (TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getTag())) {

            StringBuilder builder = new StringBuilder();
            builder.append(item.getTag());
            int start = builder.length();
            builder.append(item.getContent());

            SpannableString spannableString = new SpannableString(builder.toString());
            spannableString.setSpan(
                    new OutlinedBadgeSpan(Color.parseColor("#FF3939"), Color.parseColor("#FF3939")),
                    0,
                    start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentTv.setText(spannableString);
        } else {
            contentTv.setText(item.getContent());
        }
    }

    /**
     * Chooses one of three media modes and shows only that view. A non-empty getVideoUrl() shows
     * the video frame, sized by getImgParams from the video JSON's width and height. Its thumbnail
     * loads from that JSON's "url", and a tap plays getVideoUrl(). The early return keeps the grid
     * settings below from running. Exactly one image shows singleImg; any other count, including
     * none, shows the grid.
     */
    private void displayImgOrVideo(WordsImgHolder holder, ForumPost postItem) {

        if (!StringUtils.isEmpty(postItem.getVideoUrl())) {
            holder.singleImg.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.GONE);

            JSONObject jsonObject = postItem.getVideo();
            String url = jsonObject.optString("url");
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");

            int[] params = getImgParams(width, height);

            LinearLayout.LayoutParams videoPlayWrapParams = (LinearLayout.LayoutParams) holder.videoLayout.getLayoutParams();
            videoPlayWrapParams.width = params[0];
            videoPlayWrapParams.height = params[1];
            holder.videoLayout.setLayoutParams(videoPlayWrapParams);

            Glide.with(activity).asBitmap().load(url).dontAnimate().placeholder(2131231314).into(holder.videoThumb);
            holder.videoDuration.setText(getVideoDuration(postItem.getVideoDuration()));
            holder.videoDuration.setVisibility(postItem.getVideoDuration() > 0 ? View.VISIBLE : View.GONE);
            holder.videoLayout.setOnClickListener(new playVideoClickListener(postItem.getVideoUrl()));
            return;
        }
        // Grid columns follow the image count. One image gives one column; four give a 2 by 2 grid
        // at a fixed 208dp width; any other count gives three columns. Spacing is 8dp in both
        // directions.
        holder.gridView.setHorizontalSpacing(BirthdayUtils.dip2px(activity, 8.0f));
        holder.gridView.setVerticalSpacing(BirthdayUtils.dip2px(activity, 8.0f));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.gridView.getLayoutParams();
        if (postItem.getImages() != null && postItem.getImages().length() > 0) {
            if (postItem.getImages().length() == 1) {
                holder.gridView.setNumColumns(1);

            } else if (postItem.getImages().length() == 4) {
                holder.gridView.setNumColumns(2);
                layoutParams.width = BirthdayUtils.dip2px(activity, 208.0f);
            } else {
                holder.gridView.setNumColumns(3);
            }
        }
        holder.gridView.setLayoutParams(layoutParams);
        if (postItem.getImages() != null && postItem.getImages().length() == 1) {
            holder.singleImg.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);

            JSONObject jsonObject = postItem.getImages().optJSONObject(0);
            // An entry that is not a JSON object leaves the image unloaded and its size unchanged,
            // but the tap to preview is still set.
            if (jsonObject != null) {
                String url = jsonObject.optString("url");
                int width = jsonObject.optInt("width");
                int height = jsonObject.optInt("height");
                int[] params = getImgParams(width, height);

                LinearLayout.LayoutParams avatarParam = (LinearLayout.LayoutParams) holder.singleImg.getLayoutParams();
                avatarParam.width = params[0];
                avatarParam.height = params[1];
                holder.singleImg.setLayoutParams(avatarParam);

                Glide.with(activity).asBitmap().load(url).dontAnimate().placeholder(2131231314).into(holder.singleImg);
            }
            // Opens the preview at index 0 with every image URL of the post.
            holder.singleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPreview(0, postItem.getImageUrls());
                }
            });
        } else {
            holder.singleImg.setVisibility(View.GONE);
            // The grid adapter is rebuilt on every bind from the post's images, and a tap opens
            // the preview at the tapped index.
            holder.gridView.setAdapter(new PostDisplayImgAdapter(activity, postItem.getImages()));
            holder.videoLayout.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    gotoPreview(position, postItem.getImageUrls());
                }
            });
        }
    }

    /**
     * Formats seconds as minutes and seconds, adding hours when needed: 75 becomes "01:15" and
     * 3725 becomes "1:02:05".
     */
    private String getVideoDuration(int duration) {
        return DateUtils.formatElapsedTime(duration);
    }

    /**
     * Works out a display size in dp from the source width and height, and returns it in pixels as
     * {width, height}. A zero side gives a 210 by 210 square. Sources within 210 on both sides
     * keep their numbers as dp, so 200 by 150 becomes 200dp by 150dp. Larger sources are scaled so
     * the long side is 210. With integer division, 400 by 300 gives 210 by 157, and a square 300
     * by 300 gives 210 by 210.
     */
    public int[] getImgParams(int width, int height) {
        int MAX_SIZE = 210;
        int MIN_SIZE = 105;

        int w, h;
        int[] wh;
        if (width == 0 || height == 0) {
            w = BirthdayUtils.dip2px(activity, (float) MAX_SIZE);
            h = BirthdayUtils.dip2px(activity, (float) MAX_SIZE);
            wh = new int[]{
                    w,
                    h
            };
            return wh;
        }

        if (width <= MAX_SIZE && height <= MAX_SIZE) {
            w = width;
            h = height;
        } else {
            // Tall sources get height 210 and a width of at least 126. For 1000 by 3000 the width
            // is 210 * 1000 / 3000 = 70, which is raised to 126.
            if (height > width) {
                h = MAX_SIZE;
                w = h * width / height;
                w = w < 126 ? 126 : w;
            } else {
                // Wide or square sources get width 210 and a height of at least MIN_SIZE. For 3000
                // by 1000 the height is 70, which is raised to 105.
                w = MAX_SIZE;
                h = w * height / width;
                h = h < MIN_SIZE ? MIN_SIZE : h;
            }
        }

        wh = new int[]{
                BirthdayUtils.dip2px(activity, w),
                BirthdayUtils.dip2px(activity, h)
        };
        return wh;
    }

    /**
     * Image-only holder. It hides the content view, and the TYPE_IMG bind path only calls
     * displayImgOrVideo, so content and title are not filled on that path.
     */
    class ImgHolder extends WordsImgHolder {
        public ImgHolder(View itemView) {
            super(itemView);
            contentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds title, content, a grid for several images, a single image view, and a video frame with
     * thumbnail and duration. displayImgOrVideo shows one of the three media views at a time.
     */
    class WordsImgHolder extends BasePostHolder {

        TextView titleTv, contentTv, videoDuration;
        MyGridView gridView;
        ImageView clickView, singleImg, videoThumb;
        FrameLayout videoLayout;

        public WordsImgHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) f(org.litepal.R.id.content, itemView);
            titleTv = (TextView) f(butterknife.R.id.title, itemView);
            gridView = (MyGridView) f(2131297613, itemView);
            contentTv.setVisibility(View.VISIBLE);
            videoThumb = itemView.findViewById(2131300909);
            videoLayout = itemView.findViewById(2131300907);
            videoDuration = itemView.findViewById(2131297251);
            clickView = itemView.findViewById(2131296980);
            singleImg = itemView.findViewById(2131299592);
        }
    }

    /**
     * Builds the title with an optional badge prefix, chosen by priority. Activities of type 1
     * give a filled badge of their names, a vote post gets the "投票" badge, and a tag gets an
     * outlined badge; otherwise the title is plain. The guard repeated in each branch reads as
     * (not circle and not all) or not featured, since && binds tighter than ||. Only a featured
     * post in the circle or all display type takes the insertDrawable path, which adds a leading
     * drawable. The title view is hidden whenever the title is empty.
     */
    public void displayTitle(TextView titleTv, final ForumPost item) {
        titleTv.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        if (item.getActivities() != null && item.getActivities().size() > 0) {

            StringBuilder builder = new StringBuilder();
            // Only activities of type 1 go into the badge. If none match, the builder stays empty
            // and the plain title is shown.
            for (ForumActivityEntity entity : item.getActivities()) {
                if (entity.getType() == 1) {
                    builder.append(entity.getName());
                }
            }
            if (builder.length() > 0) {
                int start = builder.length();
                builder.append(item.getTitle());
                // Example: in displayType_circle a featured post fails the first test and
                // !isFeatured() is false, so it goes to insertDrawable. The same post in
                // displayType_normal passes the first test and gets only the spans.
                if (displayType != displayType_circle && displayType != displayType_all || !item.isFeatured()) {
                    SpannableString spannableString = new SpannableString(builder.toString());
                    spannableString.setSpan(
                            new FilledBadgeSpan(Color.parseColor("#22FF3939"), Color.parseColor("#FF7F7F")),
                            0,
                            start,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleTv.setText(spannableString);
                } else
                    insertDrawable(2131233183, start, builder.toString(), titleTv,
                            Color.parseColor("#22FF3939"), Color.parseColor("#FF7F7F"), false);
            } else {
                titleTv.setText(item.getTitle());
            }
        } else if (item.isVote()) {
            // Vote posts get the fixed badge "投票", so start is 2 and the badge covers the first
            // two characters.
            StringBuilder builder = new StringBuilder();
            builder.append("投票");
            int start = builder.length();
            builder.append(item.getTitle());
            if (displayType != displayType_circle && displayType != displayType_all || !item.isFeatured()) {
                SpannableString spannableString = new SpannableString(builder.toString());
                spannableString.setSpan(
                        new FilledBadgeSpan(Color.parseColor("#CC9E3D"), Color.parseColor("#F9F9F9")),
                        0,
                        start,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleTv.setText(spannableString);
            } else
                insertDrawable(2131233183, start, builder.toString(), titleTv,
                        Color.parseColor("#CC9E3D"), Color.parseColor("#F9F9F9"), false);
        } else if (!TextUtils.isEmpty(item.getTag())) {
            StringBuilder builder = new StringBuilder();
            builder.append(item.getTag());
            int start = builder.length();
            builder.append(item.getTitle());
            if (displayType != displayType_circle && displayType != displayType_all || !item.isFeatured()) {
                SpannableString spannableString = new SpannableString(builder.toString());
                spannableString.setSpan(
                        new OutlinedBadgeSpan(Color.parseColor("#FF3939"), Color.parseColor("#FF3939")),
                        0,
                        start,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleTv.setText(spannableString);
            } else {
                // The tag branch passes isStroke true, so insertDrawable draws the outlined badge,
                // matching the non-featured look of tags.
                insertDrawable(2131233183, start, builder.toString(), titleTv,
                        Color.parseColor("#FF3939"), Color.parseColor("#FF3939"), true);
            }
        } else {
            // With no badge, a featured post still gets the leading drawable; start 0 makes
            // insertDrawable skip the badge spans.
            if (displayType != displayType_circle && displayType != displayType_all || !item.isFeatured()) {
                titleTv.setText(item.getTitle());
            } else
                insertDrawable(2131233183, 0, item.getTitle(), titleTv,
                        Color.parseColor("#FF3939"), Color.parseColor("#FF3939"), true);
        }
    }

    /**
     * Thumbnail layout for a post with title, content and one image or video cover. The title is
     * hidden here, but displayTitle resets its visibility at bind time from the title.
     */
    class TitleContentImgHolder extends BasePostHolder {

        public TitleContentImgHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) f(butterknife.R.id.title, itemView);
            contentTv = (TextView) f(2131301051, itemView);
            titleTv.setVisibility(View.GONE);
            img = (ImageView) f(2131297716, itemView);
            videoPlay = itemView.findViewById(2131300908);
        }

        TextView titleTv, contentTv;
        ImageView img, videoPlay;
    }

    /**
     * Audio post holder with title, content, the audio area, a duration label and a mark shown for
     * non-public audio.
     */
    class AudioHolder extends BasePostHolder {

        public AudioHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) f(org.litepal.R.id.content, itemView);
            titleTv = (TextView) f(butterknife.R.id.title, itemView);
            tv_duration = itemView.findViewById(com.bytedance.sdk.openadsdk.R.id.tv_duration);
            iv_private = itemView.findViewById(2131298100);
            audioLayout = itemView.findViewById(2131296524);
            contentTv.setVisibility(View.VISIBLE);
        }

        TextView titleTv, contentTv;
        RelativeLayout audioLayout;
        TextView tv_duration;
        ImageView iv_private;
    }

    /**
     * Holder for TYPE_TOP rows: a single title line. It does not extend BasePostHolder, which is
     * why onBindViewHolder returns before BindHeaderAndFooter for this type.
     */
    class TopHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public TopHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for item types 7 and 8, adding an action icon for the popup menu, a top mark and its
     * own count views. Its audioLayout, zanLayout and commentLayout hide the inherited fields of
     * the same names. They are found by the same ids, so code working through a BasePostHolder
     * reference, such as BindHeaderAndFooter, reaches the same views.
     */
    class TarotAnswerHolder extends AudioHolder {
        ImageView imageView;
        TextView top;
        View audioLayout, zanLayout, commentLayout;
        TextView cntZan, cntComments;

        public TarotAnswerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_action);
            commentLayout = itemView.findViewById(2131296999);
            cntComments = itemView.findViewById(2131296987);
            zanLayout = itemView.findViewById(2131301069);
            cntZan = itemView.findViewById(2131296989);
            top = itemView.findViewById(org.litepal.R.id.top);
            audioLayout = itemView.findViewById(2131296524);
        }
    }


    /**
     * Opens the image preview at the given index, with the URL list as "imgs".
     */
    private void gotoPreview(int index, ArrayList<String> args) {
        Intent intent = new Intent();
        intent.setClass(activity, ForumPreviewActivity.class);
        intent.putExtra("position", index);
        intent.putStringArrayListExtra("imgs", args);
        activity.startActivity(intent);
    }

    /**
     * Opens the video player with a fixed "video_detail" path and no type extra.
     * playVideoClickListener, by contrast, sends the adapter's path and type 2.
     */
    private void gotoVideo(String videoPath) {
        Intent intent = new Intent();
        intent.setClass(activity, PLMediaPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("path", "video_detail");
        activity.startActivity(intent);
    }

    /**
     * Binds in two stages. TYPE_TOP rows get only their title and a tap to the detail screen, then
     * return early. Every other row runs BindHeaderAndFooter first and then its type branch.
     * Because the type branches run second, their footer visibility wins; for example, the
     * fallback branch shows the footer even in the profile display type, where BindHeaderAndFooter
     * hid it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        final ForumPost item = items.get(position);

        if (viewType == ForumPost.TYPE_TOP) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.tvTitle.setVisibility(View.VISIBLE);
            // Shows the title, falls back to the content, and hides the line when both are empty.
            if (!TextUtils.isEmpty(item.getTitle())) {
                topHolder.tvTitle.setText(item.getTitle());
            } else if (!TextUtils.isEmpty(item.getContent())) {
                topHolder.tvTitle.setText(item.getContent());
            } else {
                topHolder.tvTitle.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new enterDetailClickListener(item));
            return;
        }

        BindHeaderAndFooter(item, holder);

        if (viewType == ForumPost.TYPE_WORDS_TITLE) {
            WordsWithTitleHolder wordsWithTitleHolder = (WordsWithTitleHolder) holder;
            displayTitle(wordsWithTitleHolder.titleTv, item);
            displayContent(wordsWithTitleHolder.contentTv, item);
            // A source of "解签列表" hides the footer. Otherwise the footer is shown, except in the
            // profile display type, where BindHeaderAndFooter already hid it and it stays hidden.
            if (!TextUtils.isEmpty(item.getSource()) && item.getSource().equals("解签列表")) {
                wordsWithTitleHolder.footerView.setVisibility(View.GONE);
            } else if (displayType != displayType_profile) {
                wordsWithTitleHolder.footerView.setVisibility(View.VISIBLE);
            }
        } else if (viewType == ForumPost.TYPE_TITLE_CONTENT_IMG) {
            TitleContentImgHolder wordsWithTitleImgHolder = (TitleContentImgHolder) holder;
            displayTitle(wordsWithTitleImgHolder.titleTv, item);
            displayContent(wordsWithTitleImgHolder.contentTv, item);

            String url;
            // The thumbnail comes from the first image when there is one, even if the post also
            // has a video, and from the video JSON's "url" otherwise. The play mark shows whenever
            // that video URL is non-empty.
            if (item.getImages() != null && item.getImages().length() != 0) {
                JSONObject jsonObject = item.getImages().optJSONObject(0);
                url = jsonObject.optString("url");
            } else {
                final JSONObject jsonObject = item.getVideo();
                url = jsonObject.optString("url");
            }
            Glide.with(activity).load(BirthdayUtils.formatImageUrl(url, BirthdayUtils.THUMB_STYLE))
                    .dontAnimate()
                    .placeholder(2131231314)
                    .into(wordsWithTitleImgHolder.img);
            wordsWithTitleImgHolder.videoPlay.setVisibility(StringUtils.isNotEmpty(item.getVideo().optString("url")) ? View.VISIBLE : View.GONE);
        } else if (viewType == ForumPost.TYPE_IMG) {
            ImgHolder imgHolder = (ImgHolder) holder;
            displayImgOrVideo(imgHolder, item);
        } else if (viewType == ForumPost.TYPE_WORDS_IMG) {
            WordsImgHolder imgHolder = (WordsImgHolder) holder;
            displayContent(imgHolder.contentTv, item);
            // Content is hidden when getContent() is empty, even if displayContent has just put a
            // tag badge in it. The title here is set plainly, without the badges displayTitle
            // would add.
            imgHolder.contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(item.getTitle())) {
                imgHolder.titleTv.setVisibility(View.GONE);
            } else {
                imgHolder.titleTv.setText(item.getTitle());
                imgHolder.titleTv.setVisibility(View.VISIBLE);
            }
            displayImgOrVideo(imgHolder, item);
        }
        // 音频
        else if (viewType == ForumPost.TYPE_AUDIO) {
            AudioHolder imgHolder = (AudioHolder) holder;
            displayContent(imgHolder.contentTv, item);

            imgHolder.contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(item.getTitle())) {
                imgHolder.titleTv.setVisibility(View.GONE);
            } else {
                imgHolder.titleTv.setText(item.getTitle());
                imgHolder.titleTv.setVisibility(View.VISIBLE);
            }
            // This branch reads the audio entity without a null check, so TYPE_AUDIO items are
            // expected to carry one. The type 7 and 8 branch below does check for null.
            CommentAudioEntity cae = items.get(position).getAudio();
            if (cae.getUrl() != null) {
                StringBuilder sb = new StringBuilder();
                // Durations under 1 show as "1s". Public audio that can be eavesdropped gets "偷听"
                // after four spaces, so a duration of 12 gives "12s    偷听". The iv_private mark
                // shows only for non-public audio.
                if (cae.getDuration() < 1) {
                    sb.append("1s");
                } else {
                    sb.append(cae.getDuration() + "s");
                }
                imgHolder.iv_private.setVisibility(!cae.isPublic() ? View.VISIBLE : View.GONE);
                if (cae.isPublic() && cae.canEavesdrop()) {
                    sb.append("    " + "偷听");
                }
                imgHolder.tv_duration.setText(sb.toString());
            } else {
                // Without an audio URL the duration label is cleared, and the private mark is left
                // as it was.
                imgHolder.tv_duration.setText("");
            }
        } else if (viewType == 7 || viewType == 8) {
            // The action icon opens the shared popup for this item. The top mark follows getTop()
            // == 1. A missing audio entity or URL hides itemLayout, which is also the detail tap
            // target set in BindHeaderAndFooter.
            final TarotAnswerHolder imgHolder = (TarotAnswerHolder) holder;
            imgHolder.imageView.setVisibility(View.VISIBLE);
            imgHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommAbusePop(imgHolder.imageView, item);
                }
            });
            if (!TextUtils.isEmpty(item.getSource()) && item.getSource().equals("解签列表")) {
                imgHolder.footerView.setVisibility(View.GONE);
            } else {
                imgHolder.footerView.setVisibility(View.VISIBLE);
            }
            if (item.getTop() == 1) {
                imgHolder.top.setVisibility(View.VISIBLE);
            } else {
                imgHolder.top.setVisibility(View.GONE);
            }
            displayContent(imgHolder.contentTv, item);
            imgHolder.contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(item.getTitle())) {
                imgHolder.titleTv.setVisibility(View.GONE);
            } else {
                imgHolder.titleTv.setText(item.getTitle());
                imgHolder.titleTv.setVisibility(View.VISIBLE);
            }
            CommentAudioEntity cae = items.get(position).getAudio();
            if (cae != null && cae.getUrl() != null) {
                imgHolder.itemLayout.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (cae.getDuration() < 1) {
                    sb.append("1s");
                } else {
                    sb.append(cae.getDuration() + "s");
                }
                imgHolder.iv_private.setVisibility(!cae.isPublic() ? View.VISIBLE : View.GONE);
                if (cae.isPublic() && cae.canEavesdrop()) {
                    sb.append("    " + "偷听");
                }
                imgHolder.tv_duration.setText(sb.toString());
            } else {
                imgHolder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            // Any other type lands here, and the cast holds because onCreateViewHolder falls back
            // to WordsHolder. This branch shows the footer in every display type unless the source
            // is "解签列表".
            WordsWithTitleHolder holder1 = (WordsWithTitleHolder) holder;
            displayTitle(holder1.titleTv, item);
            displayContent(holder1.contentTv, item);
            if (!TextUtils.isEmpty(item.getSource()) && item.getSource().equals("解签列表")) {
                holder1.footerView.setVisibility(View.GONE);
            } else {
                holder1.footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    //线程不安全
    public void increaseCnt(int type, String postId) {
        ForumPost tr = null;
        for (ForumPost post : items) {
            if (postId.equals(post.getId())) {
                tr = post;
            }
        }
        if (tr == null) {
            return;
        }
        if (type == ForumPost.TYPE_UNSET) {
            tr.setViewCount(tr.getViewCount() + 1);
        } else if (type == ForumPost.COUNT_SHARE) {
            tr.setShareCount(tr.getShareCount() + 1);
        } else if (type == ForumPost.COUNT_COMMENT) {
            tr.setCommentCount(tr.getCommentCount() + 1);
        } else if (type == ForumPost.COUNT_ZAN) {
            tr.setZanCount(tr.getZanCount() + 1);
            // Zanned is set to true only when the zan count was changed.
            tr.setZanned(true);
        }
        notifyDataSetChanged();
    }

    //线程不安全
    public void decreaseCnt(int type, String postId) {
        ForumPost tr = null;
        for (ForumPost post : items) {
            if (postId.equals(post.getId())) {
                tr = post;
            }
        }
        if (tr == null) {
            return;
        }
        if (type == ForumPost.TYPE_UNSET) {
            tr.setViewCount(tr.getViewCount() - 1);
        } else if (type == ForumPost.COUNT_SHARE) {
            tr.setShareCount(tr.getShareCount() - 1);
        } else if (type == ForumPost.COUNT_COMMENT) {
            tr.setCommentCount(tr.getCommentCount() - 1);
        } else if (type == ForumPost.COUNT_ZAN) {
            tr.setZanCount(tr.getZanCount() - 1);
            // Clears zanned only when the zan count was changed.
            tr.setZanned(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Fills the header and footer shared by all non-top holders, then sets the zan, comment, item
     * and header taps. Later steps overwrite earlier ones. Level and gender are set once in the
     * display-type branch and again after it, and their final visibility comes from the display
     * type near the end. As a result they show only in the circle and all types, and the gender
     * mark also hides for gender -1.
     */
    private void BindHeaderAndFooter(final ForumPost item, final RecyclerView.ViewHolder vholder) {
        BasePostHolder holder = (BasePostHolder) vholder;
        final PostCircleEntity circlesEntity = item.getCircle();
        final OwnerEntity ownerEntity = item.getOwner();

        StringBuilder builder = new StringBuilder();

        // In the all display type the location line starts with "来自 " and the circle name, so
        // circle "A" with address "B" gives "来自 A B". An empty result hides the line.
        if (displayType == displayType_all && circlesEntity != null) {
            builder.append("来自 " + circlesEntity.getName() + " ");
        }

        if (!TextUtils.isEmpty(item.getAddress())) {
            builder.append(item.getAddress());
        }
        holder.tvAddress.setText(builder.toString());
        holder.tvAddress.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
        // Circle and all show the owner: avatar, nickname, "Lv" level and a gender drawable picked
        // by whether gender is 0. Tapping the avatar opens the owner's homepage. Other types show
        // the circle's icon and name instead. A missing owner or circle leaves these views as the
        // recycled holder had them.
        if (displayType == displayType_circle || displayType == displayType_all) {
            if (ownerEntity != null) {
                Glide.with(activity).load(ownerEntity.getAvatar()).placeholder(R.drawable.default_avator).into(holder.circleImg);
                holder.circleNameTv.setText(ownerEntity.getNickname());
                holder.levelTv.setText("Lv" + ownerEntity.getLevel());
                holder.genderImg.setBackgroundResource(ownerEntity.getGender() == 0 ? 2131233180 : 2131233185);
                holder.genderImg.setVisibility(ownerEntity.getGender() == -1 ? View.GONE : View.VISIBLE);
                holder.circleImg.setOnClickListener(new enterUserProfile(ownerEntity));
            }
        } else if (circlesEntity != null) {
            Glide.with(activity).load(circlesEntity.getIcon()).placeholder(2131231314).into(holder.circleImg);
            holder.circleNameTv.setText(circlesEntity.getName());
        }

        // The verified mark shows when the owner's id is among the ids returned by
        // AppPrefs.getVerifiedIds().
        if (ownerEntity != null && AppPrefs.getVerifiedIds().contains(ownerEntity.getId())) {
            holder.iv_v.setVisibility(View.VISIBLE);
        } else {
            holder.iv_v.setVisibility(View.GONE);
        }

        // The profile type hides the footer, avatar, level, gender and location, and replaces the
        // name with getProfileText() in a fixed color.
        if (displayType == displayType_profile) {
            holder.footerView.setVisibility(View.GONE);
            holder.avatarLayout.setVisibility(View.GONE);
            holder.levelTv.setVisibility(View.GONE);
            holder.genderImg.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
            holder.circleNameTv.setText(item.getProfileText());
            holder.circleNameTv.setTextColor(activity.getResources().getColor(2131100244));
        }

        if (displayType == displayType_favourite) {
            holder.zanImg.setVisibility(View.GONE);
        }

        if (ownerEntity != null) {
            holder.levelTv.setText("Lv" + ownerEntity.getLevel());
            holder.genderImg.setBackgroundResource(ownerEntity.getGender() == 0 ? 2131233180 : 2131233185);
            holder.genderImg.setVisibility(ownerEntity.getGender() == -1 ? View.GONE : View.VISIBLE);
        }
        // The view count is followed by "浏览", so 12 views read "12浏览". The zan icon drawable
        // follows isZanned().
        holder.cntViewTv.setText(item.getViewCount() + "浏览");
        holder.cntZanTv.setText(String.valueOf(item.getZanCount()));
        holder.cntCommentsTv.setText(String.valueOf(item.getCommentCount()));
        holder.zanImg.setBackgroundResource(item.isZanned() ? 2131232597 : 2131232598);
        // Listeners are rebuilt on every bind, so they refer to the item and holder of this bind.
        holder.zanLayout.setOnClickListener(new zanClickListener(holder, item));
        holder.commentLayout.setOnClickListener(new enterDetailClickListener(item));
        // These two lines decide the final visibility of level and gender, overriding the settings
        // made above.
        holder.levelTv.setVisibility(displayType == PostListAdapter.displayType_circle || displayType == PostListAdapter.displayType_all ? View.VISIBLE : View.GONE);
        holder.genderImg.setVisibility(displayType == PostListAdapter.displayType_circle || displayType == PostListAdapter.displayType_all ? View.VISIBLE : View.GONE);
        if (ownerEntity != null && ownerEntity.getGender() == -1) {
            holder.genderImg.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(new enterDetailClickListener(item));
        // In circle and all, a header tap opens the owner's homepage, ignoring anonymous owners.
        // It leaves out the "uid" extra when the owner is the logged-in account, compared by the
        // account uid as a string. Other types open the circle page by id, or show "该圈子已下架" when
        // the circle or its id is missing.
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("r", referrer);
                if ((displayType == PostListAdapter.displayType_circle || displayType == displayType_all)) {
                    if (ownerEntity.getAnonymous() == 1) {
                        return;
                    }

                    intent.setClass(activity, HomepageActivity.class);
                    SnsAccountInfo savedUser = MyApplication.getInstance().getAccount();
                    if (savedUser != null) {
                        if (!String.valueOf(savedUser.getUid()).equals(ownerEntity.getId())) {
                            intent.putExtra("uid", ownerEntity.getId());
                        }
                    } else {
                        intent.putExtra("uid", ownerEntity.getId());
                    }
                    activity.startActivity(intent);
                } else {
                    if (circlesEntity != null && circlesEntity.getId() != null) {
                        intent.setClass(activity, PostCircleActivity.class);
                        intent.putExtra("id", circlesEntity.getId());
                        intent.putExtra("r", referrer);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showShort("该圈子已下架");
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<ForumPost> getItems() {
        return items;
    }

    /**
     * Each post supplies its own type, which drives both onCreateViewHolder and the branch taken
     * in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }


    /**
     * Floats a small label from the anchor view. "+1" gets an offset of minus the anchor's
     * measured height and one color; any other text gets plus that height and the other color. An
     * anchor that has not been measured gives an offset of 0.
     */
    private void showFloatAni(String oper, View view) {
        TextView textView = new TextView(activity);
        textView.setText(oper);
        int direction = oper.equals("+1") ? -view.getMeasuredHeight() : view.getMeasuredHeight();
        textView.setTextColor(activity.getResources().getColor(oper.startsWith("+") ? 2131100483 : 2131100244));
        FloatingElement floatingItem = new FloatingBuilder()
                .anchorView(view)
                .targetView(textView)
                .offsetY(direction)
                .floatingTransition(new FloatUpTransition())
                .build();
        floating.startFloating(floatingItem);
    }

    /**
     * Puts a drawable before the text and, when start is above 0, styles the first start
     * characters of the text as a badge. A "※" placeholder takes the drawable's place, so every
     * span index shifts by its length, 1. With text "投票Title" and start 2, the drawable covers 0
     * to 1, and the badge and 0.6 size cover 1 to 3. isStroke picks the outlined badge over the
     * filled one.
     */
    public void insertDrawable(int res, int start, String text,
                               TextView mTextView, int color, int textColor, boolean isStroke) {
        SpannableString ss = new SpannableString("※" + text);
        Drawable drawable = activity.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ss.setSpan(new CenteredImageSpan(drawable), 0, "※".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start > 0) {
            if (isStroke) {
                ss.setSpan(
                        new OutlinedBadgeSpan(color, textColor),
                        "※".length(),
                        "※".length() + start,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                ss.setSpan(
                        new FilledBadgeSpan(color, textColor),
                        "※".length(),
                        "※".length() + start,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ss.setSpan(new RelativeSizeSpan(0.6f), "※".length(), "※".length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mTextView.setText(ss);
    }


    /**
     * Fills the shared popup for type 7 and default rows. The report action closes the popup and
     * opens the report dialog; the collect action's label and call follow getCollected() == 1. Its
     * listeners replace those set for the previous row, since the popup views are shared.
     */
    private void setTarotAnswer(final ForumPost item) {
        tvCommAbuse.setText("举报");
        tvCommAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commPop.dismiss();
                showTipOffDialog((HomepageActivity) activity, item);
            }
        });
        tvCollect.setVisibility(View.VISIBLE);
        if (item.getCollected() == 1) {
            tvCollect.setText("取消收藏");
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uncollectionPosts(item.getId());
                }
            });
        } else {
            tvCollect.setText("收藏");
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPosts(item.getId());
                }
            });
        }
    }

    /**
     * Fills the shared popup with a top or cancel-top action chosen by getTop() and hides the
     * collect action, which also makes showCommAbusePop use the shorter height. On completion it
     * shows the server message and refreshes the activity whatever the status was.
     */
    private void setTopTarotMyAnswer(final HomepageActivity activity, final ForumPost item) {
        if (item.getTop() == 1) {
            tvCommAbuse.setText("取消置顶");
        } else {
            tvCommAbuse.setText("置顶");
        }
        tvCollect.setVisibility(View.GONE);
        tvCommAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commPop.dismiss();
                if (item.getTop() == 1) {
                    BirthdayApi.cancelTopPost(item.getId(), new ApiCallback<BaseResp>() {
                        @Override
                        public void onException(BirthdayPlusException ex) {
                            activity.hideProgress();
                            activity.showToast(ex.getMessage());
                        }

                        @Override
                        public void onPreExecute() {
                            activity.showProgress();
                        }

                        @Override
                        public void onComplete(int status, BaseResp resp) {
                            activity.hideProgress();
                            activity.showToast(resp.getValue("message"));
                            activity.refresh();
                        }
                    });
                } else {
                    BirthdayApi.topPost(item.getId(), new ApiCallback<BaseResp>() {
                        @Override
                        public void onException(BirthdayPlusException ex) {
                            activity.hideProgress();
                            activity.showToast(ex.getMessage());
                        }

                        @Override
                        public void onPreExecute() {
                            activity.showProgress();
                        }

                        @Override
                        public void onComplete(int status, BaseResp resp) {
                            activity.hideProgress();
                            activity.showToast(resp.getValue("message"));
                            activity.refresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills and toggles the shared action popup for a row. Type 8 gets the top action; type 7 and
     * any other type get report and collect. A tap while the popup is showing only dismisses it.
     * Otherwise the popup opens below the anchor, or above it when the anchor's screen top plus
     * the assumed popup height passes a point 20 pixels short of the screen height.
     */
    private void showCommAbusePop(View v, ForumPost item) {
        commView = View.inflate(activity, 2131494046, null);
        // The popup and its two text views are set up only on the first call, then reused for
        // every row.
        if (commPop == null) {
            commPop = new PopupWindow(commView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            commPop.setBackgroundDrawable(new BitmapDrawable());
            commPop.setOutsideTouchable(true);
            tvCommAbuse = (TextView) commView.findViewById(2131300085);
            tvCollect = (TextView) commView.findViewById(2131300212);
        }
        int type = item.getItemType();
        switch (type) {
            case 7:
                setTarotAnswer(item);
                break;
            case 8:
                setTopTarotMyAnswer((HomepageActivity) activity, item);
                break;
            default:
                setTarotAnswer(item);
                break;
        }


        if (commPop.isShowing()) {
            commPop.dismiss();
        } else {
            // Assumed height and upward shift, in pixels: 250 and 250 for one action, 500 and 350
            // when the collect action is visible. Example: with a screen height of 2000, an anchor
            // top of 1800 and a height of 250, 2050 is above 1980, so the popup opens at y 1550.
            int height = 250;
            int dy = 250;
            if (tvCollect.getVisibility() == View.VISIBLE) {
                height = 500;
                dy = 350;
            }
            // On API level 24 exactly, the below case uses showAtLocation at the anchor's bottom
            // edge instead of showAsDropDown.
            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                //取某个MView的位置
                v.getLocationOnScreen(location);
                int y = location[1] + v.getHeight();

                int screenHeight = BirthdayUtils.getScreenHeight(activity);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                commView.measure(w, h);

                int hh = commView.getMeasuredHeight();
                if (location[1] + height > screenHeight - 20) {
                    commPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] - dy);
                } else {
                    commPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], y);
                }
            } else {
                int screenHeight = BirthdayUtils.getScreenHeight(activity);
                int[] location = new int[2];
                //取某个MView的位置
                v.getLocationOnScreen(location);
                //测量MView
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                commView.measure(w, h);

                int hh = commView.getMeasuredHeight();
                //下方空间不足时显示在上方
                if (location[1] + height > screenHeight - 20) {
                    commPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] - dy);
                } else {
                    commPop.showAsDropDown(v, 0, 0);
                }
            }
        }
    }

    /**
     * Collects a post after a login check. Any non-null response refreshes the activity and closes
     * the popup; only status "0" also shows the message and relabels the collect action. An
     * exception only closes the popup, and a finishing activity stops before doing anything.
     */
    private void collectionPosts(String postId) {
        final HomepageActivity activity = (HomepageActivity) this.activity;
        if (!activity.isLogin()) {
            gotoLogin(activity);
            return;
        }
        BirthdayApi.collectPost(postId, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                commPop.dismiss();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                if (activity.isFinishing() || resp == null) {
                    return;
                }
                if ("0".equals(resp.getValue("status"))) {
                    activity.showToast(resp.getValue("message"));
                    if (tvCollect != null) {
                        tvCollect.setText("取消收藏");
                    }
                }
                activity.refresh();
                commPop.dismiss();
            }
        });
    }

    /**
     * Deletes a post after a login check and a non-empty id. It first requests a token from
     * TokenManager, then sends the token and its refresh token with the id. The server message is
     * shown for any response, followed by "删除成功" on status "0". Token errors are dropped silently.
     */
    private void delPosts(final String postId) {
        final HomepageActivity activity = (HomepageActivity) this.activity;
        if (!activity.isLogin()) {
            gotoLogin(activity);
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo token) {
                if (activity.isFinishing() || token == null) {
                    return;
                }
                BirthdayApi.deletePost(postId, token.getToken(), token.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onException(BirthdayPlusException ex) {
                        activity.hideProgress();
                    }

                    @Override
                    public void onPreExecute() {
                        activity.showProgress();
                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        activity.hideProgress();
                        if (activity.isFinishing() || resp == null) {
                            return;
                        }
                        activity.showToast(resp.getValue("message"));
                        if ("0".equals(resp.getValue("status"))) {
                            activity.showToast("删除成功");
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException ex) {
            }

            @Override
            public void onPre() {
            }
        });
    }

    // 取消收藏
    private void uncollectionPosts(String postId) {
        // Mirror of collectionPosts that calls uncollectPost; on status "0" it relabels the action
        // back to "收藏".
        final HomepageActivity activity = (HomepageActivity) this.activity;
        if (!activity.isLogin()) {
            gotoLogin(activity);
            return;
        }
        BirthdayApi.uncollectPost(postId, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                commPop.dismiss();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                if (activity.isFinishing() || resp == null) {
                    return;
                }
                if ("0".equals(resp.getValue("status"))) {
                    activity.showToast(resp.getValue("message"));
                    if (tvCollect != null) {
                        tvCollect.setText("收藏");
                    }
                }
                activity.refresh();
                commPop.dismiss();
            }
        });
    }

    /**
     * Shows "请先登录" and opens LoginActivity. Used by the collect, uncollect, delete and report
     * paths when the user is logged out.
     */
    private void gotoLogin(HomepageActivity activity) {
        activity.showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the report dialog for a post after a login check. The dialog is built on the first
     * call with the activity passed then: full screen, dimmed at 0.7, and not closed by outside
     * taps. Each call clears the text and rebinds the close, submit and back-key handlers to the
     * current item, so a report goes to the post it was last opened for. Submit refuses empty text
     * with a toast; otherwise it reports the owner and closes the dialog.
     */
    public void showTipOffDialog(final HomepageActivity activity, final ForumPost item) {
        if (!activity.isLogin()) {
            gotoLogin(activity);
            return;
        }
        if (tipOffDialog == null) {
            tipOffDialog = new Dialog(activity, 2131886365);
            WindowManager.LayoutParams lp = tipOffDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            tipOffDialog.getWindow().setAttributes(lp);
            tipOffDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
            tipOffDialog.setContentView(2131493237);
            tipOffDialog.setCanceledOnTouchOutside(false);
            editText = (EditText) tipOffDialog.findViewById(2131297292);
            tv_close = (ImageView) tipOffDialog.findViewById(2131300208);
            btn_tipoff = (Button) tipOffDialog.findViewById(2131296760);
        }

        editText.setText("");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipOffDialog.dismiss();
            }
        });

        btn_tipoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText())) {
                    activity.showToast("举报内容不可为空");
                } else {
                    // The owner's id is read at submit time, so the post must carry an owner.
                    abuseUser(item.getId(), item.getOwner().getId(), editText.getText().toString());
                    tipOffDialog.dismiss();
                }
            }
        });

        tipOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key closes the dialog and is consumed; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tipOffDialog != null && tipOffDialog.isShowing()) {
                        tipOffDialog.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (!tipOffDialog.isShowing()) {
            tipOffDialog.show();
        }
    }

    /**
     * Reports the post's owner, with the reason prefixed by the post id: post "42" with text
     * "spam" sends "帖子id:42 spam". Progress shows during the call, and afterwards either the
     * server message or the exception message is shown.
     */
    private void abuseUser(String postId, String userId, String content) {
        final HomepageActivity activity = (HomepageActivity) this.activity;
        BirthdayApi.reportUser(userId, "帖子id:" + postId + " " + content, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                activity.hideProgress();
                activity.showToast(ex.getMessage());

            }

            @Override
            public void onPreExecute() {
                activity.showProgress();

            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                activity.hideProgress();
                if (activity.isFinishing() || resp == null) {
                    return;
                }
                activity.showToast(resp.getValue("message"));
            }
        });
    }

}
