/*
 * Renders a custom chat message in one of three ways, chosen by the attachment's type. A "card"
 * with a non-zero uid fetches a profile over HTTP and moves through loading, failed and success
 * states. An "image" is sized from its declared dimensions and loaded with Glide. Any other type
 * shows the message text. The show* helpers switch which part of a single shared layout is visible
 * and size the root. The type, uid and uri fields hold state from the last bind, which click
 * handling, retries and the background choice then read.
 */
package com.netease.nim.uikit.common.adapter;

import com.telvito.birthdayplus.adapter.CustomAttachment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.bean.CustomImageInfo;
import com.netease.nim.uikit.api.bean.CustomUserInfo;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NimViewHolderCustom extends MsgViewHolderBase {

    // 指定了view
    private ConstraintLayout mRoot;
    private ImageView mIv_avatar;
    private TextView mTv_name;
    private TextView mTv_des;
    private View mView;
    private TextView mTv_card;

    private ImageView mIv_progress;
    private TextView mTv_loading;
    private ImageView mIv_failed;
    private TextView mTv_load_failed;

    private Group mGroup_loadfailed;
    private Group mGroup_loading;
    private Group mGroup_card_content;
    private ImageView mIv_image;

    private TextView tvContent;
    /**
     * These are cached by bindContentView. onItemClick and leftBackground read type and uri, and a
     * retry of loadCardData reads uid.
     */
    private String type;
    private int uid;
    private String uri;
    private void bindViews(){
        mRoot = (ConstraintLayout)findViewById(R.id.root);
        mIv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_des = (TextView) findViewById(R.id.tv_des);
        mView = findViewById(R.id.view);
        mTv_card = (TextView)findViewById(R.id.tv_card);
        mIv_progress = (ImageView) findViewById(R.id.iv_progress);
        mTv_loading = (TextView)findViewById(R.id.tv_loading);
        mIv_failed = (ImageView) findViewById(R.id.iv_failed);
        mTv_load_failed = (TextView)findViewById(R.id.tv_load_failed);
        mGroup_loadfailed = findViewById(R.id.group_loadfailed);
        mGroup_loading = findViewById(R.id.group_loading);
        mGroup_card_content = findViewById(R.id.group_card_content);
        mIv_image = (ImageView) findViewById(R.id.iv_image);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }


    /**
     * Each of the five show* helpers makes exactly one of the five content views visible and hides
     * the other four, so the states never overlap.
     */
    private void showProgress(){
        // 加载中
        setupRoot(false);
        mGroup_loading.setVisibility(View.VISIBLE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);

    }

    private void showLoadFailed(){
        // 加载失败
        setupRoot(false);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.VISIBLE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
    }

    private void showLoadSuccess(){
        // 加载成功
        setupRoot(false);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
    }

    private void showImage(){
        // 显示图片
        setupRoot(false);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        mIv_image.setVisibility(View.VISIBLE);
    }


    private void showTxt(){
        // 显示文字
        setupRoot(true);
        mGroup_loading.setVisibility(View.GONE);
        mGroup_loadfailed.setVisibility(View.GONE);
        mGroup_card_content.setVisibility(View.GONE);
        mIv_image.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * Text bubbles wrap their content, while other modes use a fixed 260x110 dp box.
     */
    private void setupRoot(boolean auto){
        // The existing params object is changed in place. setupImage later overwrites the fixed
        // size again for images.
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        if (auto){
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else {
            lp.width = ScreenUtil.dip2px(260);
            lp.height= ScreenUtil.dip2px(110);
        }
    }

    /**
     * The adapter is handed straight to the base holder.
     */
    public NimViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
	}

    @Override
    protected int getContentResId() {
        // One layout holds the views for every mode, and they are switched by visibility rather
        // than by inflating different layouts.
        return R.layout.nim_custom_layout_name_card;
    }

    @Override
    protected void inflateContentView() {
        // This must run before bindContentView, because every show* helper and setup method
        // dereferences these fields.
        bindViews();
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = null;
        try {
            // A cast failure is caught and leaves attachment null, so such a message is skipped
            // below.
            attachment = (CustomAttachment) message.getAttachment();
        }catch (Exception e){
            e.printStackTrace();
        }
        // With no usable type the method returns without touching any view, so the views keep
        // whatever state they had before.
        if (attachment==null||TextUtils.isEmpty(attachment.getType())){
            return;
        }
        type = attachment.getType();
        uri = attachment.getUri();
        // A card whose uid is 0, which is what optInt gives when the key is missing, does not
        // match here and falls through to the text branch.
        if ("card".equals(type) && attachment.getUid()!=0){
            // 请求名片
            uid = attachment.getUid();
            // The uid is kept in a field so that the retry click in onCardLoadFailed can request
            // the same card again.
            loadCardData();
        }else if ("image".equals(type)){
            CustomImageInfo imageInfo = new CustomImageInfo();
            imageInfo.setSrc(attachment.getSrc());
            imageInfo.setWidth(attachment.getWidth());
            imageInfo.setHeight(attachment.getHeight());
            imageInfo.setUri(attachment.getUri());
            setupImage(imageInfo);
        }else {
            // 渲染出自定义消息原文本
            setupTxt(attachment.getMsg());
        }
    }
    // 加载名片内容
    private void loadCardData() {
        // 加载中
        showProgress();
        // The form sends r=idcard and the uid as a string; for example, uid 42 is sent as "42".
        Map<String, Object> content = new HashMap<>();
        content.put("r", "idcard");
        content.put("uid", uid + "");
        // The message bound at request time is captured so that the callback can compare it by
        // reference and drop responses that arrive after the holder shows another message.
        final Object requestMessage = message;
        NimHttpClient.getInstance().init(context).execute("https://api.app.example/forum/profile", content
                , (response, code, exception) -> {
                    // 视图已绑定到其他消息时忽略该响应
                    if (requestMessage != message) {
                        return;
                    }
                    if (exception != null) {
                        // On a transport error, the exception text is shown as a toast before the
                        // failed state appears.
                        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        onCardLoadFailed();
                        return;
                    }

                    if (code == 200) {
                        if (response != null) {
                           CustomUserInfo userInfo = doResponse(response);
                           // doResponse always returns an object, even after a parse error. A
                           // missing or empty id, whether unset or "" from optString, counts as a
                           // failed load.
                           if (TextUtils.isEmpty(userInfo.getUid())){
                               onCardLoadFailed();
                           }else {
                               onCardLoadSuccess(userInfo);
                           }
                        } else {
                            onCardLoadFailed();
                        }
                    } else {
                        // A non-200 status is shown as its number, for example "500", and the
                        // failed state follows.
                        Toast.makeText(context, String.valueOf(code), Toast.LENGTH_SHORT).show();
                        onCardLoadFailed();
                    }
                });
    }


    /**
     * Maps the keys id, nickname, avatar and signature onto CustomUserInfo. Absent keys become
     * empty strings, and malformed JSON leaves the fields unset.
     */
    private CustomUserInfo doResponse(String response){
        CustomUserInfo userInfo = new CustomUserInfo();
        try {
            JSONObject json = new JSONObject(response);
            userInfo.setUid(json.optString("id"));
            userInfo.setName(json.optString("nickname"));
            userInfo.setAvatar(json.optString("avatar"));
            userInfo.setDes(json.optString("signature"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    private void onCardLoadSuccess(CustomUserInfo userInfo){
        showLoadSuccess();
        if (mIv_avatar!=null && mIv_avatar.getContext()!=null)
            Glide.with(mIv_avatar.getContext()).asDrawable().load(userInfo.getAvatar()).dontAnimate().into(mIv_avatar);
        mTv_name.setText(userInfo.getName());
        mTv_des.setText(userInfo.getDes());
        if (userInfo.getUri() != null){
            mRoot.setOnClickListener(v -> {
                // 点击卡片
                NimUIKitImpl.handUriWithSrc(context,userInfo.getUri(), MessageFragment.getR()+"_idcard");
            });
        }
        // Context.getDrawable(int) exists only from API 21 (Lollipop), so older devices keep the
        // root's existing background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mRoot.setBackground(context.getDrawable(R.drawable.nim_name_card_bg));
        }
        // 消息气泡样式
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            contentContainer.setBackgroundResource(rightBackground());
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // An image with an empty uri opens the built-in preview of this message. Every other case,
        // including text and card, passes uri to handUriWithSrc, tagged with the r value plus
        // "_idcard".
        if ("image".equals(type) && TextUtils.isEmpty(uri)){
            // 如果是一张图片类型，并且未指定跳转类型，进行本地预览
            WatchMessagePictureActivity.start(context,message);
            return;
        }
        NimUIKitImpl.handUriWithSrc(context, uri, MessageFragment.getR()+"_idcard");
    }

    @Override
    protected int leftBackground() {
        // Received card and image messages get resource 0, meaning no bubble; every other type
        // uses the base background.
        String[] arr = {"card", "image"};
        if (Arrays.asList(arr).contains(type)){
            return 0;
        }
        return super.leftBackground();
    }

    private void onCardLoadFailed(){
        showLoadFailed();
        // Each failure installs a new listener that replaces the previous one, and the retry
        // reuses the stored uid.
        mTv_load_failed.setOnClickListener(v -> {
            // 重新加载
            loadCardData();
        });
    }

    // 设置图片内容
    private void setupImage(CustomImageInfo info){
        showImage();
        // showImage has just set the root to 260x110 dp through setupRoot. The next lines replace
        // that with the computed size, so the root and the image share the same dimensions.
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        // The double sizes are truncated to int. A NaN from a missing key casts to 0 in Java,
        // which selects the 260x260 dp default.
        int[] wh = getImgParams((int) info.getWidth(), (int) info.getHeight());
        lp.width = wh[0];
        lp.height= wh[1];

        ViewGroup.LayoutParams ivLp = mIv_image.getLayoutParams();
        ivLp.width = wh[0];
        ivLp.height = wh[1];

        if (mIv_image!=null && mIv_image.getContext()!=null)
            Glide.with(mIv_image.getContext()).asDrawable().load(info.getSrc()).dontAnimate().into(mIv_image);

        // A null uri makes the image inert. An empty uri previews the single source image at
        // position 0. Any other uri is dispatched like a card tap.
        if (info.getUri() != null){
            mIv_image.setOnClickListener(v -> {
                // 点击图片
                if (TextUtils.isEmpty(info.getUri())){
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(info.getSrc());
                    gotoPreview(0, imgs);
                }else {
                    // 根据跳转类型进行跳转
                    NimUIKitImpl.handUriWithSrc(context,info.getUri(), MessageFragment.getR()+"_idcard");
                }
            });
        } else {
            // setOnClickListener marks the view clickable even when given null, so
            // setClickable(false) has to come after it.
            mIv_image.setOnClickListener(null);
            mIv_image.setClickable(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // This removes the card background that onCardLoadSuccess may have set on the root,
            // guarded for API 21 as before.
            mRoot.setBackground(null);
        }
        // 消息气泡样式
        contentContainer.setBackgroundResource(0);
    }

    // 设置文字内容
    private void setupTxt(String content){
        showTxt();
        // With empty content the text view is shown but keeps its previous text, and the bubble
        // background is not updated.
        if (TextUtils.isEmpty(content)) return;
        tvContent.setText(content);
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            contentContainer.setBackgroundResource(rightBackground());
        }
    }


    private void gotoPreview(int pos, ArrayList<String> imgs) {
        Intent intent = new Intent();
        try {
            // The preview activity is resolved by class name at run time. If the class is absent,
            // the exception is only logged and nothing opens. FLAG_ACTIVITY_NEW_TASK allows the
            // start from a context that is not an Activity.
            intent.setClass(context, Class.forName("com.telvito.birthdayplus.ForumPreviewActivity"));
            intent.putExtra("position", pos);
            intent.putStringArrayListExtra("imgs", imgs);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps declared image sizes to a display size, in pixels converted from dp, with a 260 dp
     * bound. Examples: 0 in either dimension gives 260x260; 200x100 is kept as is; 300x600 is
     * portrait, so w=300*260/600=130, giving 130x260; 100x1000 gives w=26, raised to 126; 1000x200
     * gives h=52, raised to 105; 400x400 takes the else branch and gives 260x260.
     */
    public int[] getImgParams(int width, int height){
        if (width==0 || height==0){
            return new int[]{ScreenUtil.dip2px(260),ScreenUtil.dip2px(260)};
        }
        if (width<=260 && height<=260){
            return new int[]{ScreenUtil.dip2px(width),ScreenUtil.dip2px(height)};
        }
        if (height>width){
            // 竖图
            float w = Integer.valueOf(width).floatValue() * 260 / Integer.valueOf(height).floatValue();
            w = w<126?126:w;
            return new int[]{ScreenUtil.dip2px( w),ScreenUtil.dip2px(260)};
        }else {
           // Integer division truncates here, for example 1000x390 gives 101, and the shortest
           // height allowed is 105.
           int h = height * 260 / width;
           h = h>=105?h:105;
            return new int[]{ScreenUtil.dip2px(260),ScreenUtil.dip2px(h)};
        }
    }

}
