/*
 * Shows moment cards with a tag line, a tip and a Glide-loaded image; tapping one opens
 * OpenWXMiniProgramActivity with a mini-program id and a page path. The adapter also carries a
 * WeChat binding flow. checkPower sends users to login or asks them to bind, and bindWeixin sends
 * an auth request. The resulting code arrives as a broadcast, caught while the adapter is
 * attached. getWeixinToken exchanges it, bondSns binds the account through BirthdayApi, and
 * getWeixinMsg fills profile gaps and the union id. The info field holds the account data shared
 * along that path and is saved after each change. gotoFamous builds a web page URL from a freshly
 * requested token.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.OpenWXMiniProgramActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.MomentShareData;
import app.forum.TokenInfo;
import app.forum.SnsAccountInfo;

public class FamousAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private IWXAPI api;
    private SnsAccountInfo info;
    private int attachedCount;

    private ArrayList<MomentShareData> moments = new ArrayList<>();

    public FamousAdapter(ArrayList<MomentShareData> entities, Activity activity) {
        this.moments = entities;
        this.activity = activity;
        // The same id is passed to createWXAPI and registerApp. The SDK needs the app registered
        // before bindWeixin calls sendReq.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // From TIRAMISU on it is registered as not exported, so only broadcasts sent from inside
        // the app reach this receiver. Registered once however many lists the adapter is attached
        // to.
        if (attachedCount++ == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the increment in onAttachedToRecyclerView. The receiver is unregistered only
        // when the last attached RecyclerView detaches, so attach, attach, detach keeps it
        // registered.
        if (--attachedCount == 0) {
            activity.unregisterReceiver(dataChangedReceiver);
        }
    }

    private void Tips(String s) {
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    private void bindWeixin() {
        // Requests WeChat authorization with the user-info scope. dataChangedReceiver expects the
        // resulting auth code as the code extra of a com.telvito.weixin broadcast.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        api.sendReq(req);
    }

    /**
     * Returns true only for a logged-in user whose saved WeChat entry has a non-empty union id.
     * Otherwise it shows a tip and opens login, or it shows a confirm dialog whose positive button
     * starts bindWeixin. It also reloads info from the application so the binding callbacks use
     * current data.
     */
    private boolean checkPower() {
        if (!isLogin()) {
            gotoLogin();
            return false;
        } else {
            info = MyApplication.getInstance().getSnsAccountInfo();
            final ArrayList<SnsEntity> list = info.getSnsEntities();
            SnsEntity entity = getSnsEntity(SnsEntity.TYPE_WEIXIN, list);
            if (entity == null || TextUtils.isEmpty(entity.getUnionId())) {
                DialogUtils2.showConfirm(activity, "提示", "请先绑定微信再使用", "确定",
                        new CustomDialog.ButtonClickListener() {

                            @Override
                            public void onClick(int which) {
                                bindWeixin();
                            }
                        }, "取消", null);
                return false;
            } else {
                return true;
            }
        }
    }

    private void getWeixinMsg(String token, final String openid) {
        BirthdayApi.getWeixinUserInfo(token, openid, new ApiCallback<WeixinInfo>() {

            @Override
            public void onException(BirthdayPlusException exception) {
                Tips("获取微信信息失败");
            }

            @Override
            public void onComplete(int code, WeixinInfo weixinInfo) {
                // Name and avatar are copied from WeChat only when blank, so values the user
                // already has are kept.
                Person p = MyApplication.getInstance().getPerson();
                if (StringUtils.isBlank(p.getName())) {
                    p.setName(weixinInfo.getNickname());
                }
                if (StringUtils.isBlank(p.getAvatarUrl())) {
                    p.setAvatarUrl(weixinInfo.getAvatar());
                }
                // The union id goes onto the WeChat entry already in info, which bondSns added,
                // and info is then saved. Without that entry nothing is stored.
                SnsEntity entity = getSnsEntity(SnsEntity.TYPE_WEIXIN, info.getSnsEntities());
                if (entity != null) {
                    entity.setUnionId(weixinInfo.getUnionId());
                    AppUtils2.saveUserInfo(activity, info);
                }
            }

            @Override
            public void onPreExecute() {

            }

        });

    }

    private void gotoFamous(final MomentShareData famousEntity) {
        // A token is requested on each call so the page URL carries current credentials. onError
        // does nothing, so a failed request leaves the user where they are.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo request) {
                // The callback can arrive after the activity has started finishing, and in that
                // case nothing is launched.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (request != null) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    // Builds the query appended to STAR_URL, which already ends with '&'. For
                    // example, refresh token r1, token t1 and status 7 give
                    // uuid=r1&token=t1&idolId=7. &unionId=... is added only when a WeChat union id
                    // is stored.
                    StringBuilder sb = new StringBuilder();
                    sb.append("uuid=" + request.getRefreshToken());
                    sb.append("&token=" + request.getToken());
                    sb.append("&idolId=" + famousEntity.getStatus());
                    SnsEntity entity = AppConfig.findSnsEntity(SnsEntity.TYPE_WEIXIN);
                    if (entity != null && !TextUtils.isEmpty(entity.getUnionId())) {
                        sb.append("&unionId=" + entity.getUnionId());
                    }
                    intent.putExtra("url", STAR_URL + sb.toString());
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }
        });

    }

    private void gotoLogin() {
        Tips("请先登录后使用");
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as the user leaving the
        // current activity. forLog=true is passed to LoginActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        activity.startActivity(intent);
    }

    private boolean isLogin() {
        return MyApplication.getInstance().isLogin();
    }

    private String appid = "YOUR_MINI_PROGRAM_ID";
    /**
     * The moment's status is appended to this page path, so status 12 gives
     * pages/star/idolDetail/index?id=12.
     */
    private String path = "pages/star/idolDetail/index?id=";
    private static final String STAR_URL = "https://m.app.example/tool/star/detail?r=birthday_dynamic_page&";


    /**
     * A 409 error means the account conflicts with an existing binding. Confirming the dialog
     * retries the bind with force set to true. All other errors are shown as a tip.
     */
    public void bondSns(final int snsType, final String id, final String token, final boolean force) {
        BirthdayApi.bindSnsAccount(snsType, id, token, force, new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException exception) {
                if (exception.getCode() == 409) {
                    DialogUtils2.showOverwriteConfirm(activity, "", exception.getMessage(), "修改",
                            new CustomDialog.ButtonClickListener() {

                                @Override
                                public void onClick(int which) {
                                    bondSns(snsType, id, token, true);
                                }
                            }, "取消", null);
                } else {
                    Tips("绑定微信失败");
                }
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                // On success, a new entry of the given type with the open id and token is added to
                // info and saved. For WeChat, the profile call then fills in the union id.
                SnsEntity entity = new SnsEntity();
                entity.setType(snsType);
                entity.setOpenId(id + "");
                entity.setAccessToken(token);
                info.addSnsEntity(entity);
                AppUtils2.saveUserInfo(activity, info);
                if (snsType == SnsEntity.TYPE_WEIXIN) {
                    getWeixinMsg(token, id);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    /**
     * Returns the first entry whose type matches, or null for a null or empty list or when nothing
     * matches. For example, with types [2, 1, 1] and type 1 it returns the second entry.
     */
    public SnsEntity getSnsEntity(int type, ArrayList<SnsEntity> list) {
        SnsEntity entity = null;
        if (list == null || list.size() == 0) {
            return null;
        }
        for (SnsEntity e : list) {
            if (e.getType() == type) {
                entity = e;
                break;
            }
        }
        return entity;
    }

    private final BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores results that arrive once the activity is finishing. Otherwise the code
            // extra, which may be null, is handed to getWeixinToken.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (intent != null) {
                String code = intent.getStringExtra("code");
                getWeixinToken(code);
            }
        }
    };

    public void getWeixinToken(String authCode) {
        // info can still be null when a code arrives without checkPower having run, and bondSns
        // writes to it on success.
        if (info == null) {
            info = MyApplication.getInstance().getSnsAccountInfo();
        }
        BirthdayApi.getWeixinAccessToken(authCode, new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException exception) {
                Tips("微信授权失败");
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                String token = resp.getString("access_token");
                String id = resp.getString("openid");
                // Binding starts only when both access_token and openid are non-blank. It starts
                // without force, so a conflict first goes through the 409 dialog.
                if (!StringUtils.isBlank(token) && !StringUtils.isBlank(id)) {
                    bondSns(SnsEntity.TYPE_WEIXIN, id, token, false);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MomentShareData moment = moments.get(position);
        ((FamousAdapter.mHolder) viewHolder).nameTv.setText(moment.getTagLine());
        ((FamousAdapter.mHolder) viewHolder).labelTv.setText(moment.getTip());
        // The image URL comes from the moment's getShareTitle() value.
        Glide.with(activity).load(moment.getShareTitle()).into(((FamousAdapter.mHolder) viewHolder).avatar);
        ((FamousAdapter.mHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The moment bound here is captured, so a tap opens the entry shown at bind time
                // and uses its status in the mini-program path.
                if (moment != null) {
                    gotoWeiXinMiniProgrem(moment);
                }
            }
        });
    }

    private void gotoWeiXinMiniProgrem(MomentShareData entity) {
        Intent intent = new Intent(activity, OpenWXMiniProgramActivity.class);
        intent.putExtra("userName", appid);
        intent.putExtra("path", path + entity.getStatus());
        activity.startActivity(intent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new mHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment, viewGroup, false));
    }

    class mHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameTv;
        TextView labelTv;
        TextView zanTv;

        public mHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            labelTv = itemView.findViewById(R.id.label_tv);
            zanTv = itemView.findViewById(R.id.zan_tv);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }
}
