/*
 * Builds the home feed of cards. A server-supplied module configuration decides which card types
 * appear and with what score. Each card type has its own loader, which fetches data and pushes it
 * into NewMovementAdapter under an integer type key, and a card is dropped when its data is empty
 * or fails, or when the user hid that type for today. A header above the list holds a search box
 * with a friend count, a horizontal row of top entrances, and one tip bar that updateTipBar fills
 * with a single prompt chosen by a fixed priority. Loading starts from a one-second timer after
 * creation, from pull-to-refresh, from resume after a day change or six-hour gap, and from app
 * broadcasts that reload only the affected cards, all sharing the modules list and the
 * loadInProgress and dataLoaded flags.
 */
package com.telvito.birthdayplus.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.OPPOMasterChattingSetActivity;
import com.telvito.birthdayplus.SearchBirthActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.adapter.NewMovementAdapter;
import com.telvito.birthdayplus.adapter.TopEntranceAadapter;
import com.telvito.birthdayplus.api.AnniResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthCountDownResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.DailyForecastInfo;
import com.telvito.birthdayplus.api.FestivalResp;
import com.telvito.birthdayplus.api.HistoryResp;
import com.telvito.birthdayplus.api.LuckyTabResp;
import com.telvito.birthdayplus.api.MoodResp;
import com.telvito.birthdayplus.api.MovementConfigResp;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.api.VideoResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.AstrologyEntity;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.ForumTopicEntity;
import com.telvito.birthdayplus.entity.LiveMoudleEntity;
import com.telvito.birthdayplus.entity.MasterRecommendBean;
import com.telvito.birthdayplus.entity.MasterServicesBean;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.entity.MovementConfigEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.StrategyNewEntity;
import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.entity.WishesResp;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ContentTypeHelper;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DescendingScoreComparator;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.WishesRequester;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;
import bean.MasterServiceModuleBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.flags.PermissionUtils;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;

import app.device.CompressUtil;
import app.device.Logger;

import statistics.StatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.R;

import app.forum.IntPair;
import app.forum.MomentShareData;
import app.forum.TokenInfo;
import com.aspsine.irecyclerview.OnRefreshListener;

/**
 * Implements OnRefreshListener so the IRecyclerView's pull-to-refresh gesture calls onRefresh,
 * which forces a full reload.
 */
public class NewMovementFragment extends BaseHomeFragment implements OnRefreshListener {

    /**
     * Assigned in onCreateView; loadData returns early while it is still null, so broadcasts or
     * timers that fire before the view exists do nothing.
     */
    private IRecyclerView recyclerView;
    /**
     * Created lazily by the first applyModuleConfig. setModuleData, removeModule and
     * updateModuleScore all do nothing while it is null, so card data delivered before the first
     * configuration is applied is dropped.
     */
    private NewMovementAdapter adapter;
    /**
     * Inflated only once by setupHeader; the null guard there keeps a second call from adding a
     * second header to the list.
     */
    private View headerView;
    /**
     * The tip-bar views come from the header. Several tip methods use them without null checks, so
     * setupHeader must have run before updateTipBar or any show...Tip method is called.
     */
    private TextView tipTitle;
    private TextView tipAction;
    private RelativeLayout tipContainer;
    /**
     * Shown when loading the configuration or the moments fails, and hidden when either arrives;
     * initRecyclerView makes a tap on it retry loadData.
     */
    private LinearLayout emptyView;
    /**
     * loadData sets loadInProgress and skips only when both flags are true. dataLoaded turns false
     * on any load failure, so a failed load never blocks a retry. loadInProgress is not cleared
     * when loading ends. Callers that must reload (onRefresh, onResume, the receiver) clear it
     * first.
     */
    private boolean loadInProgress, dataLoaded;
    /**
     * Key passed to Logger.logKeyed for the live-module add and remove messages.
     */
    private String tag = "Movement";
    /**
     * Reacts to app-wide broadcasts by reloading only the cards an action affects instead of the
     * whole feed. Every action added to the filter in onActivityCreated has its own branch, so the
     * final else branch with loadData is reached only for actions not matched above.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared before dispatch so that any loadData reached from here, directly or later,
            // is not skipped by the in-progress guard.
            loadInProgress = false;
            // Person data changed: moments, facts, the tip bar and the friend count in the search
            // hint can all depend on it.
            if (intent.getAction().equals("com.telvito.person.update")) {
                loadBirthMoments();
                loadFacts();
                updateTipBar();
                updateSearchHint();
            } else if (intent.getAction().equals("com.telvito.update_subscribe") || intent.getAction().equals("com.telvito.update_subscr_sort")) {
                // Subscription or sort changes reuse the configuration saved by loadModuleConfig
                // instead of asking the server again. applyModuleConfig rebuilds the whole module
                // list and restarts every card loader.
                MovementConfigResp resp = BirthdayUtils.readModuleConfig(context);
                applyModuleConfig(resp);
            } else if (intent.getAction().equals("com.telvito.updatemood")) {
                loadEmotion();
            } else if (intent.getAction().equals("com.telvito.updatetarotgame")) {
                MovementConfigResp resp = BirthdayUtils.readModuleConfig(context);
                // The tarot card is refetched only when the saved tags contain "tarot", so a type
                // the user turned off is not loaded back into the adapter.
                if (resp != null && resp.getTags() != null && resp.getTags().size() > 0 && resp.getTags().contains("tarot")) {
                    loadTarot();
                }
            } else if (intent.getAction().equals("com.telvito.login")) {
                // After login the friend count may change, and the tarot, fortune and
                // happy-birthday cards depend on the signed-in user, so each is reloaded if its
                // tag is in the saved configuration.
                updateSearchHint();
                MovementConfigResp resp = BirthdayUtils.readModuleConfig(context);
                if (resp != null && resp.getTags() != null && resp.getTags().size() > 0) {
                    if (resp.getTags().contains("tarot")) {
                        loadTarot();
                    }
                    if (resp.getTags().contains("fortune")) {
                        loadFortune();
                    }
                    if (resp.getTags().contains("happyBirthday")) {
                        loadHappyBirthday();
                    }
                }
            } else if (intent.getAction().equals("com.telvito.updateanni")) {
                MovementConfigResp resp = BirthdayUtils.readModuleConfig(context);
                if (resp != null && resp.getTags() != null && resp.getTags().size() > 0 && resp.getTags().contains("fact")) {
                    loadFacts();
                }
            } else if (intent.getAction().equals("com.telvito.unshow_module")) {
                // Drops every card type whose saved hide value equals today's date.
                removeHiddenModules();
            } else if (intent.getAction().equals("com.talnedor.birthsyncover")) {
                // A finished sync changes only the number of friends shown in the search hint.
                updateSearchHint();
            } else if (intent.getAction().equals("com.telvito.updaterecommmodule") || intent.getAction().equals("com.telvito.removerecommmodule")) {
                // 推荐模块的变更在这里不做处理
            } else {
                // Full reload for any other action; the guard in loadData still applies, though
                // loadInProgress was just cleared above.
                loadData();
            }
        }
    };


    /**
     * All three flags live only in memory for this fragment's life. contactSkipped suppresses the
     * contacts tip. wechatHandled makes updateTipBar skip the status request and go straight to
     * checkCombine. combineDone makes checkCombine only hide the bar.
     */
    private boolean contactSkipped, wechatHandled, combineDone;
    /**
     * Zero means no check has been stamped yet; onResume stamps it on the first resume, and
     * shouldRefresh moves it forward only when it reports a refresh.
     */
    private long lastCheckTime = 0;
    /**
     * nextStep skips loadData on its first call because the one-shot timer in onActivityCreated
     * already performs the first load.
     */
    private boolean firstResume = true;

    /**
     * Horizontal list of top entrances in the header plus its divider; loadTopEntrance shows or
     * hides them.
     */
    private RecyclerView topEntranceList;
    private View topEntranceDivider;

    /**
     * Pairs of card type key and score that the adapter renders. addModule appends to it,
     * removeModule and updateModuleScore edit it, and applyModuleConfig clears and re-sorts it
     * before handing it to the adapter.
     */
    private ArrayList<IntPair> modules = new ArrayList<>();
    private TextView searchView;
    /**
     * Starts true and is only ever set to false, in loadStrategy, so once a sticky topic is seen
     * as viewed the strategy score is not raised again for this fragment's life.
     */
    private boolean showStrategyPrompt = true;
    /**
     * Single entry point for card data, keyed by the same type numbers as modules; nothing happens
     * until applyModuleConfig has created the adapter.
     */
    private void setModuleData(int position,Object data) {
        if (adapter != null) adapter.setData(position,data);
    }

    private void checkNotificationTip() {
        if (!BirthdayUtils.areNotificationsEnabledSafe(getContext())) {
            // The flag is saved before the dialog opens, so the dialog appears at most once even
            // if the user cancels; later calls go straight to the tip bar.
            if (!AppUtils2.isShowNotifiSetting()) {
                AppUtils2.setShowNotifiSetting();
                DialogUtils2.showNotifyDialog(getContext(), "打开通知权限", "不要错过好友生日提醒", "去设置", code -> {
                    onNotifyDialogConfirm(code);
                }, "取消", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
            } else {
                updateTipBar();
            }
        } else {
            updateTipBar();
        }
    }

    /**
     * Runs from onCreateView, so each time the view is recreated the stored launch count goes up
     * by one.
     */
    private void countAppLaunch() {
        int count = AppUtils2.getAppLaunchCount(getActivity()) + 1;
        AppUtils2.setAppLaunchCount(getActivity(), count);
    }

    /**
     * Depends on recyclerView being assigned, since the header is added to it at the end.
     */
    private void setupHeader() {
        if(headerView == null){
            headerView = LayoutInflater.from(getActivity()).inflate(2131493866, null, false);
            tipTitle = (TextView) headerView.findViewById(R.id.title);
            tipAction = (TextView) headerView.findViewById(R.id.action);
            tipContainer = (RelativeLayout) headerView.findViewById(R.id.tip_container);
            searchView = (TextView) headerView.findViewById(R.id.tv_search);
            topEntranceList = headerView.findViewById(R.id.entrance_list);
            topEntranceDivider = headerView.findViewById(R.id.div);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topEntranceList.setLayoutManager(linearLayoutManager);

            // Opens the search screen with the "showTag" extra and a slide-in animation.
            headerView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchBirthActivity.class);
                    intent.putExtra("showTag", true);
                    startActivity(intent);
                    // overridePendingTransition has to follow startActivity directly to apply to
                    // that transition.
                    getActivity().overridePendingTransition(R.anim.old_slide_in_0049, R.anim.abc_fade_out);
                }
            });

            // The hint is filled asynchronously, so it shows the layout's default text until the
            // person query returns.
            updateSearchHint();
            recyclerView.addHeaderView(headerView);
        }
    }

    /**
     * A null configuration leaves the current cards untouched. Otherwise the list is rebuilt from
     * scratch, and each addModule call also starts that card's loader, so every application
     * refetches all shown cards.
     */
    private void applyModuleConfig(MovementConfigResp resp) {
        if (resp == null) {
            return;
        }
        modules.clear();

        // The first group and the second group feed the same list; only the first group is
        // filtered by the live connection.
        if (resp.getFirstMovements() != null && resp.getFirstMovements().size() > 0) {
            for (MovementConfigEntity entity : resp.getFirstMovements()) {
                // Without a live connection, entries named "answer" or "fortune" in the first
                // group are skipped. The same names in the second group still reach addModule. For
                // example, a disconnected app with "fortune" only in the second group still shows
                // the fortune card.
                if ((!MyApplication.getInstance().liveConnected && TextUtils.equals("answer",entity.getName()))
                        || (!MyApplication.getInstance().liveConnected && TextUtils.equals("fortune",entity.getName()))){
                    continue;
                }
                addModule(entity);
            }
        }
        if (resp.getSecondMovements() != null && resp.getSecondMovements().size() > 0) {
            for (MovementConfigEntity entity : resp.getSecondMovements()) {
                addModule(entity);
            }
        }

        // Sorting happens once after all entries are added. updateModuleScore later appends its
        // entry without sorting again.
        Collections.sort(modules, new DescendingScoreComparator());
        // The first configuration is what creates and attaches the adapter. Until then the card
        // loaders started above have nowhere to deliver data.
        if (adapter == null) {
            adapter = new NewMovementAdapter(getActivity());
            recyclerView.setIAdapter(adapter);
        }

        adapter.setModules(modules);
        logModuleState();
    }

    /**
     * 查看是否缺少权限
     */
    private void updateTipBar() {
        // Picks one prompt by fixed priority and returns as soon as one is shown: disabled
        // notifications first, then the chat-reminder tip for two device makers, then contacts
        // permission, then a sync reminder or the calendar permission depending on the maker, and
        // finally the account tips fetched from the server. The bar is hidden first, so it stays
        // hidden when nothing applies.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
            tipAction.setVisibility(View.GONE);
        }
        // Disabled notifications take precedence over every other tip and end the method.
        if (!BirthdayUtils.areNotificationsEnabledSafe(getContext())) {
            showNotificationTip();
            return;
        } else {
            // Restores the default close-button styling that showNotificationTip and
            // showChatReminderTip change, and hides the bar again.
            resetTipBar();
            String manufacturer = Build.MANUFACTURER;
            if ((manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo"))) {
                // Shown while isChatPage holds and the flag that onChatTipClose saves is still
                // false; closing the tip stops it for good.
                if (BirthdayUtils.isChatPage() && !AppUtils2.isStartSelf()) {
                    new StringBuilder().append("is:").append(AppUtils2.isStartSelf());
                    showChatReminderTip();
                    return;
                }
                resetTipBar();
            }
        }
        // The contacts tip stays until the permission is granted or the user closes it for this
        // session.
        if (!PermissionUtils.checkPermission(NewMovementFragment.this, Manifest.permission.READ_CONTACTS) && !contactSkipped) {
            showContactsTip();
        } else {
            String manufacturer = Build.MANUFACTURER;
            if ("vivo".equalsIgnoreCase(manufacturer)) {
                // Sync reminder check: a stored sync time of 0 gives no reminder, and a reminder
                // is due only when more than one day (DateUtils.DAY_IN_MILLIS, 86,400,000 ms) has
                // passed. For example, 25 hours since the last sync gives a reminder, and exactly
                // 24 hours does not, because the test is strictly greater.
                long now = System.currentTimeMillis();

                boolean needReminder = false;
                long lastCalendarSyncTime = AppUtils2.getSyncTime(getContext());

                if (lastCalendarSyncTime == 0) {
                    needReminder = false;
                } else if (now - lastCalendarSyncTime > DateUtils.DAY_IN_MILLIS) {
                    needReminder = true;
                }

                // Visibility changes only for bound accounts; for others the bar stays hidden from
                // the reset above, though the title and click handler are still set.
                if (MyApplication.getInstance().isAccountBound()) {
                    tipContainer.setVisibility(needReminder ? View.VISIBLE : View.GONE);
                }

                if (needReminder) {
                    tipTitle.setText("因系统设置您可能收不到生日提醒，点我设置");
                    // A tap asks for notification permission through the hosting activity.
                    tipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils.requestFrom(NewMovementFragment.this.getActivity())
                                    .notification()
                                    .createRequest()
                                    .start();
                        }
                    });
                    // Ends the method once the reminder is set up; without a due reminder, control
                    // falls through to the calendar check and the account tips.
                    return;
                }
            }

            // Calendar prompt: the bar is visible while the permission is missing. A tap opens a
            // confirm dialog whose confirm button runs requestCalendarPermission and whose cancel
            // button only shows a toast.
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                boolean hasCalendarPermission = AppUtils2.hasCalendarPermission(getActivity());
                if (MyApplication.getInstance().isAccountBound()) {
                    tipContainer.setVisibility(hasCalendarPermission ? View.GONE : View.VISIBLE);
                }
                if (!hasCalendarPermission) {
                    tipTitle.setText("开启日历提醒，亲友生日提醒必达，点此授权");
                    tipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils2.showConfirmDialog(getActivity(), "", "需要您授权“日历”读写权限，即可将App记录的生日同步到日历中，即使不打开App也能获得生日提醒啦！您愿意授权吗？", "确定", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int which) {
                                    requestCalendarPermission();
                                }
                            }, "取消", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int which) {
                                    showToast("您可以自己点击提示栏重新授权或自己设置日历权限。");
                                }
                            });
                        }
                    });
                    return;
                }
            }

            // Account tips need a bound account and the tip views. The server status request is
            // made only until the user has dealt with that tip once.
            if (MyApplication.getInstance().isAccountBound() && canShowTips()) {
                if (!wechatHandled) {
                    BirthdayApi.getWxStatus(new ApiCallback<BaseResp>() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onComplete(int status, BaseResp resp) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // An empty raw body ends here without showing any tip or running the
                            // combine check.
                            if (resp == null || !StringUtils.isNotBlank(resp.getRaw())) {
                                return;
                            }
                            try {
                                JSONObject jsn = new JSONObject(resp.getRaw());
                                // The bound state comes from the locally stored entity of type
                                // TYPE_ALT, and the subscribed state comes from "subscribe" being
                                // 1 in the response. Only when both hold does the flow go on to
                                // the combine check; otherwise the tip is shown with the bound
                                // state choosing its click label.
                                SnsEntity entity = findSnsEntity(SnsEntity.TYPE_ALT);
                                boolean isBinded = entity != null;
                                boolean isPublic = jsn.optInt("subscribe") == 1;
                                if (isBinded && isPublic) {
                                    checkCombine();
                                } else {
                                    showWechatTip(isBinded);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (getActivity() != null && !getActivity().isFinishing()){
                                    checkCombine();
                                }
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                        }
                    });
                } else {
                    checkCombine();
                }
            }
        }
    }

    /**
     * Needs the search view from setupHeader. The hint shows the size of the person list of type
     * 2, for example seven persons give "搜索7位好友". A null list keeps the old hint.
     */
    private void updateSearchHint() {
        if (searchView == null) return;
        BuddiesHelper.getInstance().queryPersonsByType(2, new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onComplete(ArrayList<Person> personList) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (personList == null) return;
                int size = personList.size();
                searchView.setHint("搜索" + size + "位好友");
            }
        });
    }

    /**
     * checkCombine passes the refresh token as the second argument, so uuid here holds that value.
     * Both values go into the query of the web page opened on tap.
     */
    private void showCombineTip(final String token, final String uuid) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (MyApplication.getInstance().isAccountBound()) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        tipAction.setVisibility(View.VISIBLE);
        tipTitle.setText(getString(2131821239));
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                // Opened for a result under requestCodeWeb; onActivityResult broadcasts a person
                // update when the page returns RESULT_OK.
                intent.putExtra("url", "https://m.app.example/birth/combine?token=" + token + "&uuid=" + uuid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(intent, requestCodeWeb);
                // Marking combineDone before checkCombine makes that call only hide the bar, so
                // the combine request is not sent again.
                combineDone = true;
                checkCombine();
            }
        });

        tipAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                combineDone = true;
                checkCombine();
            }
        });

    }

    /**
     * A tap on the bar requests the contacts permission; the action button closes the tip for this
     * session.
     */
    private void showContactsTip() {
        if (MyApplication.getInstance().isAccountBound()) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        tipAction.setVisibility(View.VISIBLE);
        tipTitle.setText("点此授权通讯录，一键发现亲友生日");
        tipContainer.setOnClickListener(this::onContactsTipClick);
        tipAction.setOnClickListener(this::onContactsTipClose);
    }

    /**
     * The tap target and the action button both request notification permission.
     */
    private void showNotificationTip() {
        if (MyApplication.getInstance().isAccountBound()) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        tipAction.setVisibility(View.VISIBLE);
        // Styles the action as a 12sp underlined link at normal scale; resetTipBar sets it back to
        // a 14sp "x" at 1.3 scale.
        tipAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tipAction.setText(Html.fromHtml("<u>开启</u>"));
        tipAction.setTextColor(getContext().getResources().getColor(2131100483));
        tipAction.setScaleX(1.0f);
        tipTitle.setText("打开系统通知渠道，不错过任何重要的日子");
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNotificationPermission();
            }
        });
        tipAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNotificationPermission();
            }
        });
    }

    /**
     * Fetches a token first, then the fact list. An empty list still sets card 5, with null data,
     * instead of removing it, and token or request errors leave the card with whatever it already
     * had.
     */
    private void loadFacts() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onSuccess(TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.getFactList(info.getToken(), info.getRefreshToken(), new ApiCallback<AnniResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int status, AnniResp argo) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (argo == null) {
                            return;
                        }
                        // A non-empty list becomes the card's data.
                        if (argo.getAnnis() != null && argo.getAnnis().size() > 0) {
                            setModuleData(5, argo.getAnnis());
                        } else {
                            setModuleData(5, null);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });
            }
        });
    }

    /**
     * Same layout as the notification tip: an underlined action link at 12sp. The bar tap opens
     * the device's settings and the action stops the tip.
     */
    private void showChatReminderTip() {
        if (MyApplication.getInstance().isAccountBound()) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        tipAction.setVisibility(View.VISIBLE);
        tipAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tipAction.setText(Html.fromHtml("<u>不再通知</u>"));
        tipAction.setTextColor(getContext().getResources().getColor(2131100483));
        tipAction.setScaleX(1.0f);
        tipTitle.setText(Html.fromHtml("您可能收不到连麦提醒！！<u>点此查看</u>。"));
        tipContainer.setOnClickListener(this::onChatTipClick);
        tipAction.setOnClickListener(this::onChatTipClose);
    }

    /**
     * Unlike most loaders, this one removes card 13 on a failed request as well as on a null
     * result.
     */
    private void loadAnswer() {
        BirthdayApi.getAskDetail(new ApiCallback<AstrologyEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, AstrologyEntity argo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null result removes the card instead of keeping stale data.
                if (argo == null) {
                    removeModule(13);
                    return;
                }
                setModuleData(13, argo);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                removeModule(13);
            }
        });
    }

    /**
     * isBinded only changes the label logged on click; the page opened is the same either way.
     */
    private void showWechatTip(final boolean isBinded) {
        if (MyApplication.getInstance().isAccountBound()) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        tipAction.setVisibility(View.VISIBLE);

        tipTitle.setText(getString(2131821240));
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two analytics events are logged before the page opens.
                BirthdayUtils.logUmengEventWithLabel(getActivity(), "wxg_mycenter",
                        isBinded ? "public_click" : "bind_click");
                BirthdayUtils.logUmengEvent(getActivity(), "click_birthdaylist_wxtips");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "http://m.app.example/a/wechat?src=birthlist");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                // Marking the tip handled and running updateTipBar again sends that call straight
                // to checkCombine instead of showing this tip again.
                wechatHandled = true;
                updateTipBar();
            }
        });
        tipAction.setOnClickListener(this::onWechatTipClose);
    }

    /**
     * Only for bound accounts. A loading indicator shows from the token request until the token
     * fails or the moments request answers, and success or failure also updates dataLoaded and the
     * empty view.
     */
    private void loadBirthMoments() {
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                // Shown here and dismissed in onError and in both moments callbacks.
                showLoading("");
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissLoading();
                dataLoaded = false;
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.listMoments(info.getToken(), info.getRefreshToken(), new ApiCallback<MomentResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, MomentResp mems) {
                        dismissLoading();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // A null response removes the birthday card but still counts as loaded and
                        // hides the empty view before returning.
                        if (mems == null) {
                            removeModule(1);
                        }
                        dataLoaded = true;
                        emptyView.setVisibility(View.GONE);
                        if (mems == null) {
                            return;
                        }

                        // Counts items across all groups, for example groups of 2 and 0 items give
                        // 2, so the card shows; a total of 0 removes it.
                        int size = 0;

                        for (MomentResp item : mems.getGroups()) {
                            size += item.getItems().size();
                        }
                        // Wishes are requested only when there is at least one item, using the
                        // same response.
                        if (size == 0) {
                            removeModule(1);
                        } else {
                            setModuleData(1, mems);
                            loadWishes(mems);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        dismissLoading();
                        dataLoaded = false;
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    /**
     * A card type is removed when the value saved under its name equals today's ISO date string,
     * so the hide lasts only for that day. Only the twelve names below are checked here; addModule
     * reads saved values for further names when a configuration is applied.
     */
    private void removeHiddenModules(){
        String today = SolarDate.getToday().toIsoString();
        //间隔小于一天删除对应的卡片
        if (today.equals(AppUtils2.getModuleValue("famous"))) {
            removeModule(4);
        }

        if (today.equals(AppUtils2.getModuleValue("festival"))) {
            removeModule(6);
        }

        if (today.equals(AppUtils2.getModuleValue("fortune"))) {
            removeModule(10);
        }

        if (today.equals(AppUtils2.getModuleValue("history"))) {
            removeModule(3);
        }

        if (today.equals(AppUtils2.getModuleValue("tarot"))) {
            removeModule(7);
        }

        if (today.equals(AppUtils2.getModuleValue("recommend"))) {
            removeModule(2);
        }

        if (today.equals(AppUtils2.getModuleValue("forum"))) {
            removeModule(12);
        }

        if (today.equals(AppUtils2.getModuleValue("answer"))) {
            removeModule(13);
        }

        if (today.equals(AppUtils2.getModuleValue("chat"))) {
            removeModule(15);
        }

        if (today.equals(AppUtils2.getModuleValue("divinationRecommend"))) {
            removeModule(19);
        }

        if (today.equals(AppUtils2.getModuleValue("live"))) {
            removeModule(20);
        }

        if (today.equals(AppUtils2.getModuleValue("emotion"))){
            removeModule(21);
        }
    }

    /**
     * The chat card needs no fetched data, so a placeholder object marks it as ready.
     */
    private void loadChat() {
        setModuleData(15,new Object());
    }

    /**
     * Dereferences the tip views and the context, so it must run after setupHeader while attached.
     */
    private void resetTipBar() {
        tipContainer.setVisibility(View.GONE);
        tipAction.setVisibility(View.GONE);
        tipAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tipAction.setText(Html.fromHtml("x"));
        tipAction.setTextColor(getContext().getResources().getColor(2131100483));
        tipAction.setScaleX(1.3f);
    }

    /**
     * Hides the bar first, so a finished combine or an empty server answer leaves nothing shown.
     * Otherwise it gets a token and asks the server for combine candidates.
     */
    private void checkCombine() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
            tipAction.setVisibility(View.GONE);
        }
        // After the user has acted on the combine tip, no further requests are made for this
        // fragment's life.
        if (combineDone) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onSuccess(final TokenInfo info) {
                BirthdayApi.combineBuddy(info.getToken(), info.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, BaseResp argo) {
                        if (argo == null) {
                            return;
                        }
                        JSONObject jsn = argo.getJson();
                        if (jsn != null) {
                            // The tip appears only when the response carries a non-empty "items"
                            // array; a missing or empty array shows nothing.
                            JSONArray jArr = jsn.optJSONArray("items");
                            if (jArr != null && jArr.length() != 0) {
                                showCombineTip(info.getToken(), info.getRefreshToken());
                            }
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });
            }
        });
    }

    /**
     * Sends two tracking events once, guarded by a flag that is set after sending. Both events
     * share one map; the second overwrites only type and status and reuses time, uid and udid from
     * the first.
     */
    private void logModuleState() {
        if (!AppUtils2.hasLogOrder()) {
            HashMap<String, String> txMap = new HashMap<>();
            txMap.put("type", "famous");
            txMap.put("status", ContentTypeHelper.hasShownToday(1) ? "1" : "0");
            txMap.put("time", CompressUtil.currentTimestamp());
            txMap.put("uid", "" + MyApplication.getInstance().getCurrentUser().getUuid());
            txMap.put("udid", StatManager.getInstance().getDeviceInfo(MyApplication.getInstance().getApplicationContext()).getUdid());
            StatManager.getInstance().trackEvent(MyApplication.getInstance().getApplicationContext(), "dynamicState", "birthdaylite", txMap);

            // Reuses the map filled above, so only these two keys differ from the first event.
            txMap.put("type", "todayOnHistory");
            txMap.put("status", ContentTypeHelper.hasShownToday(3) ? "1" : "0");
            StatManager.getInstance().trackEvent(MyApplication.getInstance().getApplicationContext(), "dynamicState", "birthdaylite", txMap);
            AppUtils2.setHasLogOrder(true);
        }
    }

    /**
     * Entry point for a full reload: the module configuration, plus top entrances for bound
     * accounts. Each card loader is started later from applyModuleConfig.
     */
    private void loadData() {
        if (recyclerView == null) return;
        // After a successful load both flags stay true, so nextStep and empty-view taps return
        // here until a caller clears loadInProgress; after a failure dataLoaded is false and the
        // reload goes ahead.
        if (loadInProgress && dataLoaded) {
            return;
        }
        // The flag is set before the requests start and not cleared when they finish.
        loadInProgress = true;
        loadModuleConfig();
        if (MyApplication.getInstance().isAccountBound()){
            loadTopEntrance();
        }
    }

    /**
     * Replaces the entry for a card type with a new score and appends it without sorting. For
     * example, (14, 3) with score 50 leaves (14, 50) at the end of the list.
     */
    private void updateModuleScore(int position, int score) {
        if (adapter == null) return;
        modules.remove(new IntPair(position, 0));
        modules.add(new IntPair(position, score));
        adapter.setModules(modules);
    }

    /**
     * Card 4: a non-empty list sets the data and an empty list removes the card; a null result or
     * a failed request leaves the card as it is.
     */
    private void loadFamous() {

        BirthdayApi.getIdolsToday(new ApiCallback<MomentResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, MomentResp argo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (argo == null) {
                    return;
                }
                // Both a missing list and an empty list lead to removal.
                if (argo.getItems() != null && argo.getItems().size() > 0) {
                    setModuleData(4, argo.getItems());
                } else {
                    removeModule(4);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }
        });
    }


    /**
     * Card 6, with the same rules as loadFamous: a non-empty list shows the card, an empty one
     * removes it, and a null result or failure changes nothing.
     */
    private void loadFestivals() {
        BirthdayApi.fetchFestivals(new ApiCallback<FestivalResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, FestivalResp argo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (argo == null) {
                    return;
                }
                if (argo.getFestivals() != null && argo.getFestivals().size() > 0) {
                    setModuleData(6, argo.getFestivals());
                } else {
                    removeModule(6);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        });
    }


    /**
     * Card 12: any non-null topic is shown, and both a null result and a failed request remove the
     * card.
     */
    private void loadForum() {
        BirthdayApi.getSuperTopic(new ApiCallback<ForumTopicEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, ForumTopicEntity argo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (argo != null) {
                    setModuleData(12, argo);
                } else {
                    removeModule(12);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // Runs without checking the activity, unlike the success path.
                removeModule(12);
            }
        });
    }


    /**
     * Card 8: gets a token, then asks for countdowns of type "cd_funny". Only the first countdown
     * is shown, and an empty list removes the card.
     */
    private void loadSpecialDay() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onSuccess(final TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                // The empty string is passed as given for the third argument.
                BirthdayApi.fetchBuddyCountDownOfType(info.getToken(), info.getRefreshToken(), "", "cd_funny", new ApiCallback<BirthCountDownResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int status, BirthCountDownResp argo) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (argo == null) {
                            return;
                        }
                        // Only element 0 is used, even when several countdowns come back.
                        if (argo.getCountDowns().size() > 0) {
                            setModuleData(8, argo.getCountDowns().get(0));
                        } else {
                            removeModule(8);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });
            }
        });
    }

    /**
     * Card 3: asks for today's history entries. A null result leaves the card unchanged, and
     * failures are ignored.
     */
    private void loadHistory() {
        SolarDate date = SolarDate.getToday();
        // The month is zero-padded and the day is not. For example, month 3 day 5 gives "03/5" and
        // month 11 day 9 gives "11/9". The year goes as a separate string.
        BirthdayApi.getHistoryLabel((date.getMonth() < 10 ? "0" : "") + date.getMonth() + "/" + date.getDay(), String.valueOf(date.getYear())
                , new ApiCallback<HistoryResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int status, HistoryResp argo) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (argo == null) {
                            return;
                        }
                        setModuleData(3, argo);

                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });

    }


    /**
     * Creates the fragment with no arguments; all state is set up in the lifecycle methods.
     */
    public static NewMovementFragment newInstance() {

        return new NewMovementFragment();
    }

    /**
     * Card 20 needs a live connection; without one the card is removed and the removal is logged.
     */
    private void loadLive(MovementConfigEntity entity) {
        if (!MyApplication.getInstance().liveConnected) {
            removeModule(20);
            Logger.logKeyed(tag, "remove live");
            return;
        }
        BirthdayApi.getLiveEntrance(new ApiCallback<LiveMoudleEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, LiveMoudleEntity argo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A count of zero or less removes the card just like a null result.
                if (argo == null || argo.getCount() <= 0) {
                    removeModule(20);
                    return;
                }
                // The configuration entry is attached so the adapter can read it together with the
                // live data.
                argo.setMovementConfig(entity);
                setModuleData(20, argo);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                removeModule(20);
            }
        });
    }

    /**
     * Two independent requests both write card 10, and the adapter gets each result in arrival
     * order, so the later one is the last data set.
     */
    private void loadFortune() {
        // The forecast needs a signed-in person with a birth date set; the lunar flag is sent as 1
        // or 0. Without a birth date, card 10 is given null data right away.
        if (isLoggedIn() && MyApplication.getInstance().getPerson().isDateSet()) {
            BirthData bd = MyApplication.getInstance().getPerson();
            BirthdayApi.getDailyForecast(bd.getYear(), bd.getMonth(), bd.getDay(), bd.isLunar() ? 1 : 0, 0, new ApiCallback<DailyForecastInfo>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int status, DailyForecastInfo argo) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (argo == null) {
                        return;
                    }
                    setModuleData(10, argo);
                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }
            });
        } else {
            setModuleData(10, null);
        }
        // The product entrance for "luck" is requested whether or not the forecast was, and is
        // skipped for premium-year users.
        BirthdayApi.getProductEntrance("luck", new ApiCallback<LuckyTabResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, LuckyTabResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                // Premium-year users keep whatever the forecast request delivered.
                if (APPUtils.isPremiumYear(getActivity())) {
                    return;
                }
                setModuleData(10, resp);
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        });

    }


    /**
     * Card 17: a null or empty service list removes the card. Otherwise the services and, when
     * present, the configuration entry are wrapped into one object for the adapter.
     */
    private void loadDivination(MovementConfigEntity entity) {
        BirthdayApi.getMasterServices(null, new ApiCallback<CommonArrayResp<MasterServicesBean>>() {
            @Override
            public void onComplete(int status, CommonArrayResp<MasterServicesBean> resp) {
                // Both a null response and an empty item list lead to removal.
                if (resp == null || resp.getItems().size() <= 0) {
                    removeModule(17);
                    return;
                }
                MasterServiceModuleBean masterBundle = new MasterServiceModuleBean();
                masterBundle.setServices(resp);
                if (entity != null) {
                    masterBundle.setConfig(entity);
                }
                setModuleData(17, masterBundle);
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Card 19: the recommendation object carries its own configuration entry, set before it
     * reaches the adapter. An empty service list removes the card.
     */
    private void loadDivinationRecommend(MovementConfigEntity entity) {
        BirthdayApi.getMasterRecommendList(new ApiCallback<MasterRecommendBean>() {
            @Override
            public void onComplete(int status, MasterRecommendBean resp) {
                if (resp == null || resp.getServices().size() <= 0) {
                    removeModule(19);
                } else {
                    resp.setConfig(entity);
                    setModuleData(19, resp);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Adds one configured entry and starts its loader, with entity.getCount() as the score. A name
     * becomes a card when its sortOrder is non-zero and the value saved under that name is not
     * today's date; otherwise the card is removed. For example, "famous" with sortOrder 2 and
     * count 30, not hidden today, appends (4, 30) and calls loadFamous.
     */
    private void addModule(MovementConfigEntity entity) {
        String today = SolarDate.getToday().toIsoString();
        // Names not listed below are ignored. The type keys are: birth 1, history 3, famous 4,
        // fact 5, festival 6, tarot 7, specalDay 8, serverNoti 9, fortune 10, happyBirthday 11,
        // forum 12, answer 13, strategy 14, chat 15, video 16, divination 17, divinationRecommend
        // 19, live 20 and emotion 21.
        switch (entity.getName()) {
            case "birth":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("birth"))) {
                    modules.add(new IntPair(1, entity.getCount()));
                    loadBirthMoments();
                } else {
                    removeModule(1);
                }
                break;
            case "famous":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("famous"))) {
                    modules.add(new IntPair(4, entity.getCount()));
                    loadFamous();
                } else {
                    removeModule(4);
                }
                break;
            case "history":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("history"))) {
                    modules.add(new IntPair(3, entity.getCount()));
                    loadHistory();
                } else {
                    removeModule(3);
                }
                break;
            case "fact":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("fact"))) {
                    modules.add(new IntPair(5, entity.getCount()));
                    loadFacts();
                } else {
                    removeModule(5);
                }
                break;
            case "festival":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("festival"))) {
                    modules.add(new IntPair(6, entity.getCount()));
                    loadFestivals();
                } else {
                    removeModule(6);
                }
                break;
            case "forum":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("forum"))) {
                    modules.add(new IntPair(12, entity.getCount()));
                    loadForum();
                } else {
                    removeModule(12);
                }
                break;
            // The only card whose daily hide value is not consulted; a non-zero sortOrder is
            // enough.
            case "happyBirthday":
                if (entity.getSortOrder() != 0) {
                    modules.add(new IntPair(11, entity.getCount()));
                    loadHappyBirthday();
                } else {
                    removeModule(11);
                }
                break;
            // Tarot also needs a live connection; without one the card is removed.
            case "tarot":
                if (entity.getSortOrder() != 0 && MyApplication.getInstance().liveConnected && !today.equals(AppUtils2.getModuleValue("tarot"))) {
                    modules.add(new IntPair(7, entity.getCount()));
                    loadTarot();
                } else {
                    removeModule(7);
                }
                break;
            case "fortune":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("fortune"))) {
                    modules.add(new IntPair(10, entity.getCount()));
                    loadFortune();
                } else {
                    removeModule(10);
                }
                break;
            case "divination":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("divination"))) {
                    modules.add(new IntPair(17, entity.getCount()));
                    loadDivination(entity);
                } else {
                    removeModule(17);
                }
                break;
            case "strategy":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("strategy"))) {
                    modules.add(new IntPair(14, entity.getCount()));
                    loadStrategy();
                } else {
                    removeModule(14);
                }
                break;
            case "specalDay":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("specalDay"))) {
                    modules.add(new IntPair(8, entity.getCount()));
                    loadSpecialDay();
                } else {
                    removeModule(8);
                }
                break;
            case "answer":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("answer"))) {
                    modules.add(new IntPair(13, entity.getCount()));
                    loadAnswer();
                } else {
                    removeModule(13);
                }
                break;
            case "chat":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("chat"))) {
                    modules.add(new IntPair(15, entity.getCount()));
                    loadChat();
                } else {
                    removeModule(15);
                }
                break;
            case "video":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("video"))) {
                    modules.add(new IntPair(16, entity.getCount()));
                    loadVideo();
                } else {
                    removeModule(16);
                }
                break;
            case "divinationRecommend":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("divinationRecommend"))) {
                    modules.add(new IntPair(19, entity.getCount()));
                    loadDivinationRecommend(entity);
                } else {
                    removeModule(19);
                }
                break;
            // Without a live connection this returns before either adding or removing; the live
            // card is then removed only by loadLive or removeHiddenModules.
            case "live":
                if (!MyApplication.getInstance().liveConnected) {
                    return;
                }
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("live"))) {
                    modules.add(new IntPair(20, entity.getCount()));
                    Logger.logKeyed(tag, "add live");
                    loadLive(entity);
                } else {
                    removeModule(20);
                }
                break;
            case "serverNoti":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("serverNoti"))) {
                    modules.add(new IntPair(9, entity.getCount()));
                    loadServerNotify();
                } else {
                    removeModule(9);
                }
                break;
            case "emotion":
                if (entity.getSortOrder() != 0 && !today.equals(AppUtils2.getModuleValue("emotion"))) {
                    modules.add(new IntPair(21,entity.getCount()));
                    loadEmotion();
                }else {
                    removeModule(21);
                }
        }
    }

    /**
     * Card 21: a null result keeps the current card, and a failure is only logged.
     */
    private void loadEmotion() {
        BirthdayApi.getEmotionBanner(new ApiCallback<MoodResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, MoodResp resp) {
                if (getActivity() == null || getActivity().isFinishing()){
                    return;
                }

                if (resp == null){
                    return;
                }

                setModuleData(21,resp);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                Log.i("==v==","====v==="+exception.getMessage());
            }
        });
    }

    /**
     * Unbound users use the endpoint that needs no login. Bound users fetch a token first and see
     * a loading indicator. In both paths a successful response marks data as loaded, stops the
     * refresh spinner, hides the empty view and saves the configuration for the receiver's later
     * reads, and then applies it only when it has tags.
     */
    private void loadModuleConfig() {
        // The unbound path never calls showLoading, though it dismisses the indicator on
        // completion.
        if (!MyApplication.getInstance().isAccountBound()) {
            BirthdayApi.getMomentsConfigNotLogin(new ApiCallback<MovementConfigResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int status, MovementConfigResp resp) {
                    dismissLoading();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (resp == null) {
                        return;
                    }
                    dataLoaded = true;
                    recyclerView.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                    // Saved before the tag check, so even a configuration with no tags replaces
                    // the stored one.
                    BirthdayUtils.writeModuleConfig(getActivity(), resp);
                    // An empty tag list keeps the current cards; the configuration is saved but
                    // not applied.
                    if (resp.getTags() == null || resp.getTags().size() <= 0) {
                        return;
                    }
                    applyModuleConfig(resp);
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    Log.i("====s=====","===z===="+exception.getLocalizedMessage());
                    dismissLoading();
                    dataLoaded = false;
                    recyclerView.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // The token request drives the loading indicator; onError resets the screen to the
            // empty, not-loaded state.
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {
                    showLoading("");
                }

                @Override
                public void onError(BirthdayPlusException e) {
                    dismissLoading();
                    dataLoaded = false;
                    recyclerView.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(TokenInfo info) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (info == null) {
                        return;
                    }
                    BirthdayApi.fetchMovementConfig(info.getToken(), info.getRefreshToken(), new ApiCallback<MovementConfigResp>() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onComplete(int status, MovementConfigResp resp) {
                            dismissLoading();
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (resp == null) {
                                return;
                            }
                            dataLoaded = true;
                            recyclerView.setRefreshing(false);
                            emptyView.setVisibility(View.GONE);
                            BirthdayUtils.writeModuleConfig(getActivity(), resp);
                            if (resp.getTags() == null || resp.getTags().size() <= 0) {
                                return;
                            }
                            applyModuleConfig(resp);
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            Log.i("====s=====","===z===="+exception.getLocalizedMessage());
                            dismissLoading();
                            dataLoaded = false;
                            recyclerView.setRefreshing(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Card 9: token first, then the "dynamic" notification banners. A non-empty list shows the
     * card and an empty one removes it.
     */
    private void loadServerNotify() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onSuccess(TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.getDynamicNotify(info.getToken(), info.getRefreshToken(), "dynamic", new ApiCallback<NotifyBannerResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int status, NotifyBannerResp argo) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (argo == null) {
                            return;
                        }
                        // A null banner list is not checked here, while a null response returns
                        // earlier.
                        if (argo.getBanners().size() > 0) {
                            setModuleData(9, argo);
                        } else {
                            removeModule(9);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });
            }
        });
    }

    /**
     * Card 14: removed when the response is null, has no topics, or the request fails. A sticky
     * entry can raise the card's score to the response weight.
     */
    private void loadStrategy() {
        BirthdayApi.fetchStrategyEntry(new ApiCallback<StrategyNewEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, StrategyNewEntity resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // For a sticky entry, any topic whose id is in the viewed list turns off
                // showStrategyPrompt, which then blocks the score raise below.
                if (resp != null&& resp.getTopics()!=null&&resp.getTopics().size()!=0) {
                    for (int i = 0;i<resp.getTopics().size();i++) {
                        if (resp.isStick() && resp.getTopics().get(i) != null && AppUtils2.getViewedStrategies().contains(resp.getTopics().get(i).getId())) {
                            showStrategyPrompt = false;
                        }
                    }
                }else {
                    removeModule(14);
                }
                // A non-null response with an empty topic list has already removed the card, but
                // still goes on to setModuleData below.
                if (resp == null) {
                    return;
                }

                // Example: a sticky entry with weight 80 and no viewed topics replaces the card's
                // score with 80 and appends it at the end of the list.
                if (resp.isStick()) if (showStrategyPrompt) updateModuleScore(14, resp.getWeight());
                setModuleData(14, resp);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                removeModule(14);
            }
        });
    }

    /**
     * Bound accounts only; this return also skips the product-entrance request below.
     */
    private void loadTarot() {
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onSuccess(TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.signTarot(info.getToken(), info.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (resp == null) {
                            return;
                        }
                        // Status "0" gives the card null data. Status "1" starts a second request
                        // for the tarot detail, and any other status leaves the card unchanged.
                        if ("0".equals(resp.getValue("status"))) {
                            setModuleData(7, null);
                            return;
                        }
                        // The same token pair is reused for the detail request.
                        if ("1".equals(resp.getValue("status"))) {
                            BirthdayApi.getTarotDetail(info.getToken(), info.getRefreshToken(), null, new ApiCallback<TarotDetailResp>() {
                                @Override
                                public void onPreExecute() {
                                }

                                @Override
                                public void onComplete(int status, TarotDetailResp resp) {
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    if (resp == null) {
                                        return;
                                    }
                                    setModuleData(7, resp);
                                }

                                @Override
                                public void onException(BirthdayPlusException exception) {
                                }
                            });

                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                    }
                });
            }
        });
        // Starts right after the token request without waiting for it; both results write card 7
        // in arrival order. Premium-year users skip this one.
        BirthdayApi.getProductEntrance("tarot", new ApiCallback<LuckyTabResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, LuckyTabResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                if (APPUtils.isPremiumYear(getActivity())) {
                    return;
                }
                setModuleData(7, resp);
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        });

    }

    /**
     * Fills the header's entrance row from the "dynamic_top" product entrance; loadData calls it
     * only for bound accounts.
     */
    private void loadTopEntrance(){
        BirthdayApi.getProductEntrance("dynamic_top", new ApiCallback<LuckyTabResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, LuckyTabResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }

                if (topEntranceList == null || topEntranceDivider == null) return;
                // The row is shown only when there are tabs, a live connection and no premium-year
                // status.
                if (resp.getTabs() != null && resp.getTabs().size() > 0 && MyApplication.getInstance().liveConnected
                        && !APPUtils.isPremiumYear(getActivity())) {
                    topEntranceList.setVisibility(View.VISIBLE);
                    topEntranceList.setAdapter(new TopEntranceAadapter(getActivity(),resp.getTabs()));
                }else {
                    topEntranceList.setVisibility(View.GONE);
                    topEntranceDivider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }
        });
    }

    /**
     * Card 16: a non-empty video list shows the card, and an empty list, null result or failed
     * request removes it.
     */
    private void loadVideo() {

        BirthdayApi.getVideoInfo(0, new ApiCallback<VideoResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, VideoResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp != null && resp.getVideos().size() > 0) {
                    setModuleData(16, resp);
                } else {
                    removeModule(16);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                removeModule(16);
            }
        });
    }

    /**
     * Card 11: a token, then the wishes request. The card is removed on failure or when the wish
     * has neither title nor content.
     */
    private void loadHappyBirthday() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onError(BirthdayPlusException e) {
            }

            @Override
            public void onSuccess(TokenInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                BirthdayApi.getHappyBirthdayWishes(info.getToken(), info.getRefreshToken(), new ApiCallback<WishesEntity>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int status, WishesEntity argo) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // A wish with only a title, or only content, is enough to keep the card.
                        if (argo == null || (TextUtils.isEmpty(argo.getTitle()) && TextUtils.isEmpty(argo.getContent()))) {
                            removeModule(11);
                        } else {
                            setModuleData(11, argo);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        removeModule(11);
                    }
                });
            }
        });
    }

    /**
     * Called from loadBirthMoments with the moments just shown. It picks the group labelled
     * "today" and requests wishes for its people.
     */
    private void loadWishes(MomentResp resp) {
        MomentResp transemitResp = null;
        // Only the first group labelled "today" is used; with no such group nothing is requested.
        if (resp != null && resp.getGroups().size() > 0) {
            for (MomentResp item : resp.getGroups()) {
                if ("today".equals(item.getLabel())) {
                    transemitResp = item;
                    break;
                }
            }
        }

        if (transemitResp == null) {
            return;
        }

        // Joins the item uids with commas, for example uids 12, 34 and 56 give "12,34,56".
        StringBuilder ids = new StringBuilder();
        for (MomentShareData item : transemitResp.getItems()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getUid());
        }
        String finalIds = ids.toString();
        // An empty "today" group produces an empty string and no request.
        if (TextUtils.isEmpty(finalIds)) {
            return;
        }
        WishesRequester.requestWishes(finalIds, new WishesRequester.WishesCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(WishesResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp == null || resp.getGroups() == null) return;
                // Wishes go to the adapter as a separate map instead of through setModuleData.
                if (adapter != null) adapter.setupWishesMap(resp.getGroups());
            }

            @Override
            public void onError(BirthdayPlusException e) {
            }
        });
    }

    /**
     * Denial is ignored and a grant re-runs updateTipBar; any exception from building or starting
     * the request is swallowed.
     */
    private void requestNotificationPermission() {
        try {
            PermissionUtils.requestFromFragment(NewMovementFragment.this)
                    .notification()
                    .createRequest()
                    .onDenied(NewMovementFragment::ignoreVoid)
                    .onGranted(this::onNotificationGranted)
                    .start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run after recyclerView and emptyView are assigned in onCreateView, since it configures
     * both and then adds the header.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The pull-to-refresh header is 80 dp tall and full width.
        RelativeLayout headerView = new FavouriteRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BirthdayUtils.dipToPx(getActivity(), 80f)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setOnRefreshListener(this);
        // Adds the search, entrance and tip header; the tip methods need the views it finds.
        setupHeader();
        // A tap on the empty view retries, still subject to the guard in loadData.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Static no-op used as the notification-denied handler.
     */
    private static void ignoreVoid(Void v) {
    }

    /**
     * Re-evaluates the tip bar so the notification tip disappears once permission is granted.
     */
    private void onNotificationGranted(Void v) {
        updateTipBar();
    }
    /**
     * requestCodeWeb marks the combine web page and requestCodeSettings marks the app settings
     * screen; onActivityResult tells the two apart.
     */
    private int requestCodeWeb = 2;
    private int requestCodeSettings = 3;

    /**
     * The code from the dialog is not used; any confirm leads to the same request.
     */
    private void onNotifyDialogConfirm(int res) {
        requestNotificationPermission();
    }

    /**
     * Only a permanent denial opens the settings screen; a plain denial leaves the tip in place
     * for another try.
     */
    private void onContactsDenied(List<String> perms) {
        if (PermissionUtils.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
            PermissionUtils.requestFromFragment(NewMovementFragment.this).createRequest()
                    .openSettings().startRequest(requestCodeSettings);
        }
    }

    /**
     * Saves the granted state and sets contactSkipped so updateTipBar moves past the contacts tip
     * to the next one.
     */
    private void onContactsGranted(List<String> v) {
        AppUtils2.setContactAuthorized(MyApplication.getInstance().getApplicationContext(), true);
        contactSkipped = true;
        updateTipBar();
    }


    /**
     * Records the tap, shows a long toast, then requests the contacts permission through the
     * activity.
     */
    private void onContactsTipClick(View v) {
        AppUtils2.setClickPermission(getActivity(),true);
        String manufacturer = Build.MANUFACTURER;
        Toast.makeText(getContext(), "请在权限中为生日管家授予访问通讯录权限", Toast.LENGTH_LONG).show();
        PermissionUtils.requestFrom(NewMovementFragment.this.getActivity())
                .createRequest().permissions(Manifest.permission.READ_CONTACTS)
                .onDenied(perms -> onContactsDenied(perms))
                .onGranted(perms -> onContactsGranted(perms))
                .start();
    }

    /**
     * Hides the contacts tip for the rest of this fragment's life; it is not saved.
     */
    private void onContactsTipClose(View v) {
        contactSkipped = true;
        updateTipBar();
    }

    /**
     * Opens the device's settings screen and refreshes the bar; on one device maker, onResume
     * refreshes it again after returning.
     */
    private void onChatTipClick(View v) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        openAutoStartSettings(getActivity());
        updateTipBar();
    }

    /**
     * The saved flag makes the chat tip condition in updateTipBar false from now on.
     */
    private void onChatTipClose(View v) {
        AppUtils2.setStartSelf(true);
        updateTipBar();
    }

    /**
     * Suppresses the account tip for this session and moves on to the combine check.
     */
    private void onWechatTipClose(View v) {
        wechatHandled = true;
        updateTipBar();
    }

    // 跨天或距上次检查超过6小时才需要刷新
    /**
     * The account tips go into this page's tip bar, so they need its views.
     */
    private boolean canShowTips() {
        return tipContainer != null && tipTitle != null;
    }

    /**
     * Compares day-of-month and hour-of-day with the last stamp. For example, a stamp at hour 9
     * with now at hour 15 on the same day gives a gap of 6 and refreshes, while hour 14 gives 5
     * and does not. A stamp at hour 22 with now at hour 3 the next day refreshes because the day
     * differs.
     */
    private boolean shouldRefresh() {
        // onResume stamps lastCheckTime before calling this, so on that path this branch is not
        // reached.
        if (lastCheckTime == 0) {
            return true;
        }
        boolean needUpdate = false;
        Calendar now = Calendar.getInstance();
        int curHour = now.get(Calendar.HOUR_OF_DAY);
        int curDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(lastCheckTime);
        int beforeDay = before.get(Calendar.DAY_OF_MONTH);
        int beforeHour = before.get(Calendar.HOUR_OF_DAY);

        // Only the absolute hour difference counts, so minutes are ignored: hour 9:59 to 15:00
        // already counts as 6.
        if (curDay != beforeDay || Math.abs(beforeHour - curHour) >= 6) {
            needUpdate = true;
        }

        // The stamp moves only when a refresh is reported, so the six hours count from the last
        // refresh, not from the last resume.
        if (needUpdate) {
            lastCheckTime = System.currentTimeMillis();
        }

        return needUpdate;
    }

    /**
     * Waits 600 ms on the calling thread's looper after the dialog closes, then checks the
     * activity again before requesting calendar read and write.
     */
    private void requestCalendarPermission() {
        // Exceptions while building or starting the request are swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    PermissionUtils.requestFrom(NewMovementFragment.this.getActivity())
                            .createRequest()
                            .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                            .onGranted(perms -> onCalendarGranted(perms))
                            .onDenied(perms -> onCalendarDenied(perms))
                            .start();
                } catch (Exception ignored) {
                }
            }

            private void onCalendarGranted(List<String> perms) {
                AppUtils2.setCalendarPermission(getActivity(), true);
                AppUtils2.setBirthReminder(getActivity(), 1);
                updateTipBar();
            }

            private void onCalendarDenied(List<String> perms) {
                // Only a permanent denial of the calendar permissions opens the settings dialog; a
                // plain denial leaves the tip to be tapped again.
                if (PermissionUtils.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                    DialogUtils2.showCalendarSettingDialog(getActivity());
                }
            }
        }, 600);
    }

    /**
     * Set when the settings activity for one device maker is opened, so the next onResume
     * refreshes the tip bar once.
     */
    private boolean oppoSettingsPending = false;

    /**
     * One device maker gets the app settings screen with request code 1, which onActivityResult
     * does not handle. The other opens an in-app activity and sets the pending flag, and any other
     * maker gets nothing. Failures show a toast asking the user to change the setting by hand.
     */
    private void openAutoStartSettings(Context context) {
        String manufacturer = Build.MANUFACTURER;
        try {
            if (manufacturer.equalsIgnoreCase("vivo")) {
                PermissionUtils.requestFromFragment(NewMovementFragment.this).createRequest()
                        .openSettings().startRequest(1);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                // Set before starting the activity so that onResume sees it on return.
                oppoSettingsPending = true;
                Intent intent = new Intent(getActivity(), OPPOMasterChattingSetActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            showToast("打开失败，请手动前往手机管家处理");
        }
    }

    /**
     * A RESULT_OK from the combine page broadcasts a person update, which the receiver turns into
     * a moments, facts and tip reload. Returning from settings re-runs updateTipBar whatever the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCodeWeb needs RESULT_OK; the settings branch ignores resultCode.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeWeb) {
            getActivity().sendBroadcast(new Intent("com.telvito.person.update"));
        } else if (requestCode == requestCodeSettings) {
            updateTipBar();
        }
    }

    /**
     * The layout is inflated without a parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View lookups have to come before initRecyclerView, which uses recyclerView and
        // emptyView.
        View mainView = inflater.inflate(2131493325, null);

        recyclerView = (IRecyclerView) mainView.findViewById(R.id.recycler_view);
        emptyView = (LinearLayout) mainView.findViewById(R.id.empty_view);
        countAppLaunch();
        // Sets up the list and header but loads no data; the first load comes from the timer in
        // onActivityCreated.
        initRecyclerView();

        return mainView;
    }

    /**
     * Registers the receiver for eleven actions on the activity and schedules the first load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnedor.birthsyncover");
        intentFilter.addAction("com.telvito.updateanni");
        intentFilter.addAction("com.telvito.updatetarotgame");
        intentFilter.addAction("com.telvito.updatemood");
        intentFilter.addAction("com.telvito.login");
        intentFilter.addAction("com.telvito.update_subscribe");
        intentFilter.addAction("com.telvito.update_subscr_sort");
        intentFilter.addAction("com.telvito.person.update");
        intentFilter.addAction("com.telvito.unshow_module");
        intentFilter.addAction("com.telvito.updaterecommmodule");
        intentFilter.addAction("com.telvito.removerecommmodule");
        // One-shot java.util.Timer: after 1000 ms its thread posts loadData to the UI thread, if
        // the fragment is still attached, and then cancels its own task.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // View work has to run on the UI thread, hence runOnUiThread instead of calling
                // loadData from the timer thread.
                if (getActivity() != null) getActivity().runOnUiThread(() -> reload());
                cancel();
            }

            private void reload() {
                loadData();
            }
        }, 1000);

        // Registered on the activity, so it must be unregistered in onDestroy; a failed
        // registration is only printed.
        try {
            getActivity().registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver and then asks the adapter to release each position.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If unregistering throws, the catch also skips the release loop below.
            getActivity().unregisterReceiver(updateReceiver);
            if (adapter == null){
                return;
            }

            // Walks every adapter position by index.
            for (int i = 0;i<adapter.getItemCount();i++){
                adapter.GCAtPositon(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the in-progress flag so the pull gesture always starts a new load.
     */
    @Override
    public void onRefresh() {
        loadInProgress = false;
        loadData();
    }

    /**
     * On each resume: stamps the first check time, checks notifications for bound accounts,
     * reloads when shouldRefresh says so, and handles a pending return from the device settings
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Stamping here means shouldRefresh reports a refresh only after a day change or six
        // hours, not on the first resume.
        if (lastCheckTime == 0) lastCheckTime = System.currentTimeMillis();
        // checkNotificationTip also runs updateTipBar when no dialog is shown.
        if (MyApplication.getInstance().isAccountBound()) checkNotificationTip();
        // A due refresh clears the guard, rebuilds the tip bar and reloads every card.
        if (shouldRefresh()) {
            loadInProgress = false;
            updateTipBar();
            loadData();
        }
        // The flag is cleared before the tip bar is re-evaluated, so this runs once per visit to
        // that settings activity.
        if (oppoSettingsPending) {
            oppoSettingsPending = false;
            updateTipBar();
        }
    }

    /**
     * The first call only clears firstResume; later calls reload, subject to the guard in
     * loadData.
     */
    @Override
    public void nextStep() {
        super.nextStep();
        // Skipped the first time because the timer in onActivityCreated already does the first
        // load.
        if (!firstResume) loadData();
        firstResume = false;
    }

    /**
     * Public so callers outside the loaders can drop a card. It takes the type out of modules,
     * tells the adapter to drop that type, and passes the updated list back; without an adapter
     * nothing happens.
     */
    public void removeModule(int position) {
        if (adapter == null) return;
        // Removal matches through IntPair's equality with the pair (position, 0).
        modules.remove(new IntPair(position, 0));
        adapter.removeModuleByType(position);
        adapter.setModules(modules);
    }
}
