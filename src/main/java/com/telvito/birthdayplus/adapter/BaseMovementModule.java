/*
 * Base for home-feed modules: a subclass builds its view holder when getModule hands it the
 * activity and parent, then binds it once bindModuleHolder supplies the RecyclerView adapter. The
 * activity saved by getModule is used by the dialog, navigation, hide and unsubscribe actions, so
 * getModule must run before any of them. Hiding records today's date under the module name and
 * broadcasts it. Unsubscribing edits the locally stored movement config, uploads it with a fresh
 * token and only writes it back and broadcasts once the server reports status "0".
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.telvito.birthdayplus.SubscriptionManager;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MovementConfigResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.MovementConfigEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import app.buddies.TokenManager;
import app.forum.TokenInfo;

import callback.ApiCallback;

import java.util.List;

/**
 * 模块基类
 */
public abstract class BaseMovementModule {
    public static final int MODULE_TYPE_BIRTH = 1;//生日
    public static final int MODULE_TYPE_RECOMMEND = 2;//推荐
    public static final int MODULE_TYPE_HISTORY = 3;//历史上的今天
    public static final int MODULE_TYPE_STAR = 4;//每日星座
    public static final int MODULE_TYPE_ANNI = 5;//纪念日
    public static final int MODULE_TYPE_FESTIVAL = 6;//节日
    public static final int MODULE_TYPE_TAROT = 7;//塔罗
    public static final int MODULE_TYPE_FUNNYDAY = 8;//奇趣日
    public static final int MODULE_TYPE_NOTIFY = 9;
    public static final int MODULE_TYPE_LUCKY = 10;//吉日良辰
    public static final int MODULE_TYPE_WISH = 11;//许愿墙
    public static final int MODULE_TYPE_FORUM = 12;//论坛
    public static final int MODULE_TYPE_ASTROLOGY = 13;//占星
    public static final int MODULE_TYPE_STRATEGY = 14;//攻略
    public static final int MODULE_TYPE_VOICE = 15;//声音
    public static final int MODULE_TYPE_VIDEO = 16;//视频
    public static final int MODULE_TYPE_MASTER = 17;
    public static final int MODULE_TYPE_MASTE_RECOMMEND = 19;//帝师推荐
    public static final int MODULE_TYPE_LIVE = 20;//直播
    public static final int MODULE_TYPE_MOOD = 21;//心情日记

    /**
     * Set by bindModuleHolder and used only to schedule the delayed refresh.
     */
    protected RecyclerView.Adapter adapter;
    protected Activity activity;
    /**
     * Created by getModule through getHolder; bindModuleHolder binds the holder it is given but
     * does not store it here.
     */
    protected BaseViewHolder holder;

    public void bindModuleHolder(RecyclerView.Adapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        bindHolder(holder);
    }

    public void GC() {

    }

    public BaseViewHolder getAdapterHolder() {
        return holder;
    }

    public abstract void setData(Object data);

    protected abstract BaseViewHolder getHolder(ViewGroup viewParent);

    protected abstract void bindHolder(BaseViewHolder holder);

    /**
     * Returns this so the call can be chained straight into bindModuleHolder.
     */
    public BaseMovementModule getModule(Activity activity, ViewGroup parent) {
        this.activity = activity;
        holder = getHolder(parent);
        return this;
    }

    /**
     * 跳转订阅管理页面
     */
    public void gotoManager() {
        if (activity != null && !activity.isFinishing()) {
            Intent moduleIntent = new Intent(activity,
                    SubscriptionManager.class);
            activity.startActivity(moduleIntent);
        }
    }

    /**
     * The refresh runs 100 ms later on the Looper of the calling thread, because new Handler()
     * binds to that thread. The lock only serialises the scheduling, not the refresh itself.
     */
    public synchronized void notifyDataSetChanged() {
        if (adapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);


        }
    }

    public void showActionDialog(final String moduleName) {
        // The position of each tag fixes its action in the listener below: 0 hides for today, 1
        // unsubscribes and 2 opens the manager. Any other position does nothing.
        String[] tags = {"今天不再展示", "取消订阅", "订阅管理"};
        DialogUtils2.showListDialog(activity, "", tags, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    unShowModule(moduleName);
                } else if (position == 1) {
                    unSubscribeModule(moduleName);
                } else if (position == 2) {
                    gotoManager();
                }
            }
        });
    }


    /**
     * An empty or null name is ignored. Otherwise the name is keyed to today's date string in
     * AppPrefs, so the hide applies to the current day only, and the activity must already be set.
     */
    public void unShowModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        String today = SolarDate.getToday().getDateString();
        AppPrefs.setModuleValue(moduleName, today);
        activity.sendBroadcast(new Intent("com.telvito.unshow_module"));
    }

    /**
     * An empty or null name returns before any config is read or any token is requested.
     */
    public void unSubscribeModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        //读取本地模块配置
        final MovementConfigResp config = BirthdayUtils.readModuleConfig(activity);
        //将对应模块置为0
        if (config != null) {
            // Only the first entity in the first-movements list whose name matches gets sort order
            // 0. Entities in other lists, and later duplicates, keep their order.
            if (config.getFirstMovements() != null && config.getFirstMovements().size() > 0) {
                List<MovementConfigEntity> oneArr = config.getFirstMovements();
                for (MovementConfigEntity entity : oneArr) {
                    if (moduleName.equals(entity.getName())) {
                        entity.setSortOrder(0);
                        break;
                    }
                }
            }
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onSuccess(TokenInfo info) {
                // The token arrives asynchronously, so the activity may have finished in the
                // meantime. In that case, or with no token info, nothing is uploaded.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.uploadMovementConfig(info.getToken(), info.getRefreshToken(), config, new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    // Upload failures and token errors are swallowed, leaving the stored config
                    // and any listeners untouched.
                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int arg0, BaseResp resp) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The local file is only overwritten after the server answers with status
                        // "0". Any other response leaves the stored config as it was before the
                        // edit.
                        if (resp != null && "0".equals(resp.getValue("status"))) {
                            //写入本地
                            BirthdayUtils.writeModuleConfig(activity, config);
                            activity.sendBroadcast(new Intent("com.telvito.update_subscribe"));
                        }
                    }
                });
            }

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException ex) {

            }
        });
    }
}
