package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;

import com.telvito.birthdayplus.entity.CakeDetail;
import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.sns.SnsService;

import app.forum.SnsAccountInfo;

/**
 * The shared helpers under another name (unit conversion, page transitions and analytics come
 * from BirthdayUtils), plus image sizes and a few text checks.
 */
public class DisplayUtils extends BirthdayUtils {

    /** Image-service widths for resizeImageUrl. */
    public static final String THUMB_SIZE = suffix2;
    public static final String SIZE_MEDIUM = suffix3;
    public static final String SIZE_LARGE = suffixW6;

    /** The image address with the image-service size suffix; an empty address stays empty. */
    public static String resizeImageUrl(String url, String size) {
        return appendSuffix(url, size);
    }

    public static int getOpenEnterAnim(Context context) {
        return getTransitionInAnim(context);
    }

    public static int getOpenExitAnim(Context context) {
        return getTransitionOutAnim(context);
    }

    public static int getCloseEnterAnim(Context context) {
        return getDefaultInt(context);
    }

    public static int getCloseExitAnim(Context context) {
        return getDefaultIntAlt(context);
    }

    /** Adds the source page as the link's "r" parameter. */
    public static String appendReferrer(String url, String source) {
        return bindSrcToUri(url, source);
    }

    /** True when the text has a character outside the Basic Multilingual Plane, such as an emoji. */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the goods' consultation page (the service link's WeChat address, else its buy address). */
    public static void startConsult(Activity activity, CakeDetail detail) {
        if (detail == null || detail.getServiceLink() == null) {
            return;
        }
        String url = detail.getServiceLink().getWeixinUrl();
        if (TextUtils.isEmpty(url)) {
            url = detail.getServiceLink().getBuyUrl();
        }
        openUri(activity, url);
    }

    /**
     * Opens the share panel with a birthday wish for a famous person (name, description, avatar).
     * The caller keeps the sign-in service and passes platform results to it
     * (handleActivityResult); the panel shares through ShareUtil's own channels.
     */
    public static void showShare(Activity activity, FamousMan famousMan, SnsService snsService) {
        if (activity == null || famousMan == null) {
            return;
        }
        ShareEntity entity = new ShareEntity();
        entity.setTitle("祝" + famousMan.getName() + "生日快乐");
        entity.setContent(famousMan.getDescription());
        entity.setImageUrl(famousMan.getAvatar());
        new ShareUtil().share(activity, entity, new int[0], null);
    }

    /** The current user's third-party binding of that type (SnsEntity.TYPE_...), or null. */
    public static SnsEntity getSnsBinding(int type) {
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        if (user == null || user.getSnsEntities() == null) {
            return null;
        }
        for (SnsEntity entity : user.getSnsEntities()) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }
}
