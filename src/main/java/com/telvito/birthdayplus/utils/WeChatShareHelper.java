package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import common.CommandResponse;

/**
 * Sends text, images, web pages and mini programs to WeChat through the open SDK, and tells
 * whether WeChat is installed. initInstance(context, true) sends to a chat, false to Moments.
 */
public class WeChatShareHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private static WeChatShareHelper instance;

    private final Context context;
    private final IWXAPI api;
    private int scene = SendMessageToWX.Req.WXSceneSession;

    private WeChatShareHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        this.api.registerApp(APP_ID);
    }

    public static synchronized WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        return instance;
    }

    /**
     * The shared helper, set to send to a chat (toFriend true) or to Moments.
     */
    public static synchronized WeChatShareHelper initInstance(Context context, boolean toFriend) {
        WeChatShareHelper helper = getInstance(context);
        helper.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return helper;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isWeixinInstalled() {
        return isWeChatInstalled();
    }

    public void shareText(String text) {
        sendText(text, text, null);
    }

    public void sendText(String content, String summary, String title) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.title = title;
        msg.description = summary != null ? summary : content;
        send("text", msg);
    }

    /**
     * An invitation to the app, sent as a text with the download link.
     */
    public void shareInvite(int type) {
        shareText("邀请你一起记录和提醒生日 http://app.example");
    }

    public void shareWebpage(String url, int thumbRes, String summary, String title) {
        Bitmap thumb = thumbRes > 0 ? BitmapFactory.decodeResource(context.getResources(), thumbRes) : null;
        sendWebpage(url, thumb, summary, title);
    }

    /**
     * Downloads the icon in the background, then sends the page with it as thumbnail (without one
     * when the download fails).
     */
    public void shareWebpageWithImage(final String url, final String iconUrl, final String summary, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendWebpage(url, download(iconUrl), summary, title);
            }
        }).start();
    }

    /**
     * A mini program card; the page url is what older WeChat versions open instead.
     */
    public void shareEntity(ShareEntity entity) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = entity.getUrl();
        program.userName = entity.getMiniProgramId();
        program.path = entity.getMiniProgramPath();
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = entity.getTitle();
        msg.description = entity.getDesc();
        send("miniProgram", msg);
    }

    public void shareLocalImage(String path, String content, String title) {
        sendImage(BitmapFactory.decodeFile(path), content, title);
    }

    public void shareNetImage(final String imageUrl, final String content, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendImage(download(imageUrl), content, title);
            }
        }).start();
    }

    /**
     * Reads the JSON command a friend sent from WeChat: {"type": n, "person": {"name", "year",
     * "month", "day", "lunar"}}. Throws when the message is not such JSON.
     */
    public CommandResponse parseCommandResponse(String message) throws Exception {
        JSONObject json = new JSONObject(message);
        CommandResponse resp = new CommandResponse();
        resp.setType(json.optInt("type"));
        JSONObject p = json.optJSONObject("person");
        if (p != null) {
            Person person = new Person();
            person.setName(p.optString("name"));
            person.setYear(p.optInt("year"));
            person.setMonth(p.optInt("month"));
            person.setDay(p.optInt("day"));
            person.setLunar(p.optBoolean("lunar"));
            resp.setPerson(person);
        }
        return resp;
    }

    private void sendWebpage(String url, Bitmap thumb, String summary, String title) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = summary;
        if (thumb != null) {
            msg.thumbData = toThumb(thumb);
        }
        send("webpage", msg);
    }

    private void sendImage(Bitmap bitmap, String content, String title) {
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        msg.description = content;
        msg.thumbData = toThumb(bitmap);
        send("img", msg);
    }

    private void send(String type, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static byte[] toThumb(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static Bitmap download(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
