package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telvito.birthdayplus.entity.NewsEntity;
import com.telvito.birthdayplus.entity.ShareContent;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShareInfo;
import com.telvito.birthdayplus.entity.ShareParams;

/**
 * Share panel for the screens that describe what to share with ShareInfo, ShareParams or
 * ShareContent (or a news article's NewsEntity). The panel and the channels are ShareUtil's: ids 1 WeChat chat, 0 WeChat
 * Moments, 2 QQ, 10 Qzone, 4 Weibo, 3 Renren, 9 SMS, -1 other apps, 5 copy; further ids are the
 * screen's own actions. With a result listener the screen gets the chosen channel and shares
 * itself (share, shareToWechat ...); without one the helper shares right away.
 */
public class ShareHelper {

    public interface ShareResultListener {
        void onResult(ShareResult result);
    }

    /**
     * The channel the user picked in the panel.
     */
    public static class ShareResult {
        private final int channel;

        public ShareResult(int channel) {
            this.channel = channel;
        }

        public int getChannel() {
            return channel;
        }

        public int getPlatform() {
            return channel;
        }
    }

    private static final int[] DEFAULT_ORDER = new int[]{1, 0, 2, 10, 4};

    /** The helper whose share went out last; the Weibo answer is handed to it. */
    private static ShareHelper current;

    private final ShareUtil shareUtil = new ShareUtil();
    private ShareUtil.ShareListener resultListener;

    public void setShareListener(ShareUtil.ShareListener listener) {
        resultListener = listener;
        shareUtil.setShareListener(listener);
    }

    public void showShareDialog(Activity activity, ShareInfo info, int[] extras, ShareResultListener listener) {
        showShareDialog(activity, "分享到", info, DEFAULT_ORDER, extras, listener);
    }

    public void showShareDialog(Activity activity, String title, ShareInfo info, int[] order, int[] extras,
                                ShareResultListener listener) {
        openPanel(activity, title, toEntity(info), order, extras, listener);
    }

    public void share(Activity activity, ShareInfo info, int[] extras, ShareResultListener listener) {
        openPanel(activity, "分享到", toEntity(info), DEFAULT_ORDER, extras, listener);
    }

    public void share(Activity activity, ShareContent content, int[] extras, ShareResultListener listener) {
        openPanel(activity, "分享到", toEntity(content), DEFAULT_ORDER, extras, listener);
    }

    public void share(Activity activity, String title, ShareContent content, int[] order, int[] extras,
                      ShareResultListener listener) {
        openPanel(activity, title, toEntity(content), order, extras, listener);
    }

    public void share(Activity activity, String title, ShareParams params, int[] order, int[] extras,
                      ShareResultListener listener) {
        openPanel(activity, title, toEntity(params), order, extras, listener);
    }

    public void share(Activity activity, ShareContent content, int[] order, int[] extras,
                      ShareResultListener listener) {
        openPanel(activity, "分享到", toEntity(content), order, extras, listener);
    }

    public void share(Activity activity, NewsEntity news, int[] order, int[] extras, ShareResultListener listener) {
        openPanel(activity, "分享到", toEntity(news), order, extras, listener);
    }

    /**
     * Shares through the channel the panel answered with.
     */
    public void share(ShareResult result, ShareInfo info, Activity activity) {
        if (result == null) {
            return;
        }
        shareTo(result.getChannel(), toEntity(info), activity);
    }

    /**
     * Shares the content through the channel the panel answered with.
     */
    public void share(ShareResult result, ShareContent content, Activity activity) {
        if (result == null) {
            return;
        }
        shareTo(result.getChannel(), toEntity(content), activity);
    }

    /**
     * A web page with its bundled thumbnail to WeChat: toFriend true to a chat, false to Moments.
     */
    public void shareWithThumbnail(ShareInfo info, Activity activity, boolean toFriend) {
        shareToWechat(info, activity, toFriend);
    }

    public void shareToWechat(ShareInfo info, Activity activity, boolean toFriend) {
        current = this;
        shareUtil.shareToWeChat(toEntity(info), activity, toFriend);
    }

    public void shareBySms(ShareInfo info, Activity activity) {
        current = this;
        shareUtil.shareBySms(info.getContent(), activity);
    }

    public void shareToWeibo(ShareInfo info, Activity activity) {
        current = this;
        shareUtil.shareToWeibo(toEntity(info), activity);
    }

    public void shareToMore(ShareInfo info, Activity activity) {
        current = this;
        shareUtil.shareViaSystem(toEntity(info), activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareUtil.handleActivityResult(requestCode, resultCode, data);
        shareUtil.handleQQResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareUtil.handleActivityResult(requestCode, resultCode, data);
    }

    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        shareUtil.handleQQResult(requestCode, resultCode, data);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        shareUtil.handleQQResult(requestCode, resultCode, data);
    }

    /**
     * The Weibo client comes back through a new intent.
     */
    public void handleNewIntent(Intent intent) {
        shareUtil.handleWeiboResult(intent);
    }

    /**
     * The answer of a share client (the Weibo screen) for the share that went out last; channel is
     * the share type the client reports.
     */
    public static void onShareResult(Activity activity, boolean success, int channel) {
        ShareHelper helper = current;
        if (helper == null || helper.resultListener == null) {
            return;
        }
        if (success) {
            helper.resultListener.onSuccess(channel);
        } else {
            helper.resultListener.onFailed(channel);
        }
    }

    private void openPanel(final Activity activity, String title, final ShareEntity entity, int[] order, int[] extras,
                           final ShareResultListener listener) {
        current = this;
        shareUtil.showShareDialog(activity, title, entity, order == null || order.length == 0 ? DEFAULT_ORDER : order,
                extras == null ? new int[0] : extras, listener == null ? null : new ShareUtil.ItemClickListener() {
                    @Override
                    public void onItemSelected(ShareUtil.ShareItem item) {
                        listener.onResult(new ShareResult(item.getId()));
                    }
                });
    }

    private void shareTo(int channel, ShareEntity entity, Activity activity) {
        current = this;
        ShareUtil.ShareItem item = new ShareUtil.ShareItem();
        item.setId(channel);
        shareUtil.shareTo(item, entity, activity);
    }

    private static ShareEntity toEntity(ShareInfo info) {
        ShareEntity entity = new ShareEntity();
        if (info == null) {
            return entity;
        }
        entity.setTitle(info.getTitle());
        entity.setContent(info.getContent());
        entity.setSummary(!TextUtils.isEmpty(info.getDescription()) ? info.getDescription() : info.getSummary());
        entity.setUrl(info.getUrl());
        entity.setImagePath(info.getImagePath() == null ? "" : info.getImagePath());
        entity.setImageUrl(info.getImageUrl());
        entity.setImageRes(info.getThumbRes());
        entity.setFrom(info.getFrom() != null ? info.getFrom() : info.getSource());
        entity.setTag(info.getTag() != null ? info.getTag() : info.getShareType());
        return entity;
    }

    private static ShareEntity toEntity(ShareParams params) {
        ShareEntity entity = new ShareEntity();
        if (params == null) {
            return entity;
        }
        entity.setType(params.getType());
        entity.setTitle(params.getTitle());
        entity.setSummary(params.getSubtitle());
        entity.setContent(params.getTitle());
        entity.setUrl(params.getUrl());
        entity.setImagePath("");
        // The icon is a downloaded file when the screen fetched it first, else its address.
        String icon = params.getIconUrl();
        if (icon != null && icon.startsWith("/")) {
            entity.setImagePath(icon);
        }
        entity.setThumbUrl(icon);
        entity.setImageRes(-1);
        return entity;
    }

    private static ShareEntity toEntity(NewsEntity news) {
        ShareEntity entity = new ShareEntity();
        if (news == null) {
            return entity;
        }
        entity.setTitle(news.getTitle());
        entity.setContent(news.getSummary());
        entity.setSummary(!TextUtils.isEmpty(news.getSubtitle()) ? news.getSubtitle() : news.getSummary());
        entity.setUrl(news.getShareLink());
        entity.setImageUrl(news.getImageUrl());
        entity.setImagePath(news.getImagePath() == null ? "" : news.getImagePath());
        entity.setImageRes(-1);
        entity.setTag(news.getCategory());
        return entity;
    }

    private static ShareEntity toEntity(ShareContent content) {
        ShareEntity entity = new ShareEntity();
        if (content == null) {
            return entity;
        }
        entity.setTitle(content.getTitle());
        entity.setContent(content.getText());
        entity.setSummary(!TextUtils.isEmpty(content.getSubtitle()) ? content.getSubtitle()
                : !TextUtils.isEmpty(content.getDescription()) ? content.getDescription() : content.getSummary());
        entity.setUrl(content.getUrl());
        entity.setImageUrl(content.getImageUrl());
        entity.setImagePath(content.getThumbPath() == null ? "" : content.getThumbPath());
        entity.setImageRes(content.getImageRes());
        entity.setFrom(content.getSource());
        return entity;
    }
}
