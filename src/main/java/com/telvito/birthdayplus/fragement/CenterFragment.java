/*
 * Runs the personal-center tab: it fills profile, message-dot, VIP, entrance and floating-icon
 * views and turns taps into screen launches, sending users who are not logged in to LoginActivity
 * for several entries. Data comes from BirthdayApi callbacks started in onActivityCreated,
 * onResume and nextStep, from broadcasts caught by actionReceiver, and from EventBus events
 * handled in onEvent. Views are bound in onCreateView, before onActivityCreated registers
 * listeners and builds floatingAdManager, which popup loading needs; onDestroy unregisters them.
 * The timestamps lastPopupCheck, lastVipCheck and lastResumeTime throttle repeat requests. SNS
 * binding runs from fetchWeixinToken through addSnsBinding into SnsBindCallback, whose success
 * path may call bindWeixinAccount.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnedor.framework.widget.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.CenterAskMeActivity;
import com.telvito.birthdayplus.CenterAskOtherActivity;
import com.telvito.birthdayplus.CouponNoLogActivity;
import com.telvito.birthdayplus.CouponsActivity;
import com.telvito.birthdayplus.ForumEditorActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.MyFavouriteActivity;
import com.telvito.birthdayplus.OrderListActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SettingActivity;
import com.telvito.birthdayplus.ShoppingCarActivity;
import com.telvito.birthdayplus.ToolsActivity;
import com.telvito.birthdayplus.UserFocusActivity;
import com.telvito.birthdayplus.UserQuestionActivity;
import com.telvito.birthdayplus.WalletActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.adapter.CenterActionAdapter;
import com.telvito.birthdayplus.adapter.TopEntranceAadapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyTabResp;
import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FindActivity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.FloatingAdManager;
import com.telvito.birthdayplus.utils.StringUtils;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import app.forum.ResponseUtils;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFragment extends BaseHomeFragment {
    /**
     * Bound by ButterKnife in onCreateView; each field stays null until then, which is why some
     * helpers null-check views before touching them.
     */
    @BindView(2131296543)
    RoundedImageView avatarImg;
    @BindView(2131298587)
    Button logBtn;

    @BindView(2131298789)
    TextView nameTv;
    @BindView(2131297760)
    TextView infoTv;
    @BindView(2131301006)
    LinearLayout walletLayout;
    @BindView(2131297082)
    LinearLayout couponLayout;
    @BindView(2131297481)
    LinearLayout forumLayout;
    @BindView(2131299526)
    LinearLayout settingLayout;
    @BindView(2131297635)
    LinearLayout helpLayout;
    /**
     * Static action block, shown whenever loadActionList gets no server tabs or fails and hidden
     * when listAction shows them; its visibility value also goes out as the isChat extra in
     * gotoHomePage.
     */
    @BindView(R.id.actionLayout)
    LinearLayout actionLayout;
    /**
     * Horizontal icon row filled by loadEntranceIcons; when that request yields nothing usable
     * only lineEntrance is hidden and this list is left as it was.
     */
    @BindView(2131298305)
    RecyclerView listEntrance;
    @BindView(2131298293)
    RecyclerView listAction;
    @BindView(2131298753)
    TextView msgHint;
    @BindView(2131296503)
    ImageView arrow;
    @BindView(2131299919)
    RelativeLayout topLayout;
    @BindView(2131299387)
    RelativeLayout rlVip;
    @BindView(2131300789)
    TextView tvVip;
    @BindView(2131297900)
    ImageView ivArrowVip;
    @BindView(2131300152)
    TextView tvBirthDate;
    @BindView(2131300154)
    TextView tvBirthDateLine;
    @BindView(2131300332)
    TextView tvFocTitle;
    @BindView(2131300331)
    TextView tvFocHint;
    @BindView(2131298248)
    TextView levelTv;
    @BindView(2131296544)
    FrameLayout avatarLayout;

    @BindView(2131297279)
    TextView editInfo;

    @BindView(2131299554)
    FrameLayout shoppingCarLayout;
    @BindView(2131298921)
    FrameLayout orderLayout;
    @BindView(2131296996)
    FrameLayout collectLayout;

    @BindView(2131297425)
    FrameLayout flAskMe;

    @BindView(2131297441)
    FrameLayout flMyAsk;

    @BindView(2131297462)
    ImageView floatingIcon;
    @BindView(2131297443)
    FrameLayout flMyQuestion;
    @BindView(2131300126)
    TextView tvAskOtherDot;
    @BindView(2131297442)
    FrameLayout flMyFollow;
    @BindView(2131299913)
    LinearLayout toolLayout;
    @BindView(2131300822)
    TextView tvXinyi;
    @BindView(R.id.message)
    RelativeLayout message;
    @BindView(2131298038)
    ImageView ivLeft;
    @BindView(2131298593)
    LinearLayout luckyCoinLayout;
    @BindView(2131300746)
    TextView tvTest;

    @BindView(2131300499)
    TextView tvMyQuestionDot;

    @BindView(2131300655)
    TextView tvReward;
    @BindView(2131298261)
    ImageView lineEntrance;
    @BindView(2131299231)
    LinearLayout remindLayout;

    @BindView(2131300124)
    TextView tvAskMeDot;

    /**
     * Follow label built from the forum profile's visit count; it stays null until a profile load
     * succeeds, and viewProfile stores it as it is.
     */
    String followText;
    /**
     * Set from the forum profile's roles; it picks 4 instead of 3 columns in refreshProfileViews,
     * and the unbound branch there reuses whatever value the last load left, false at start.
     */
    private boolean divinationEnabled = false;
    /**
     * Sent as the r extra by the follow, question and wallet entries.
     */
    private String sourceTag = "center";

    /**
     * Handles the actions registered in onActivityCreated; each branch matches one action string
     * exactly.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                // Login: redraws the profile row and message dot, then, once logged in, hides the
                // floating icon and requests popups again so a center activity can be shown
                // afresh.
                refreshProfileViews();
                refreshUserAndMessages();
                if (isLoggedIn()) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Here this is the anonymous receiver, whose hideFloatingIcon is declared
                        // below; the call is skipped if the activity is gone or finishing.
                        getActivity().runOnUiThread(this::hideFloatingIcon);
                    }
                    loadPopupActivities();
                }
            } else if (intent.getAction().equals("com.telvito.weixin")) {
                String code = intent.getStringExtra("code");
                String state = intent.getStringExtra("state");
                // Only a Weixin result whose state is bond_center belongs to this screen; any
                // other state is ignored here. The code is then exchanged for a token.
                if (StringUtils.isNotBlank(state) && state.equals("bond_center")) {
                    fetchWeixinToken(code);
                }
            } else if (intent.getAction().equals("com.telvito.person.update")) {
                // Uses the person cached in AppPrefs rather than a network fetch.
                Person p = AppPrefs.getUserPerson(MyApplication.getInstance().getApplicationContext());
                bindPersonInfo(p);
            } else if (intent.getAction().equals("com.telvito.updateforuminfo")) {
                refreshProfileViews();
            } else if (intent.getAction().equals("com.ask.tome")) {
                // Shows the ask-me dot straight away, without consulting the notice counter that
                // refreshAskMeDot reads.
                tvAskMeDot.setVisibility(View.VISIBLE);
            }
        }

        private void hideFloatingIcon() {
            floatingIcon.setVisibility(View.GONE);
        }
    };
    /**
     * Created in onActivityCreated only when an activity is attached; while it is null,
     * loadPopupActivities sends no request.
     */
    private FloatingAdManager floatingAdManager;
    /**
     * Time in ms of the last allowed popup refresh; 0 means none yet, which makes
     * shouldRefreshPopups return true. onActivityCreated and nextStep also set it, which postpones
     * the next refresh from onResume.
     */
    private long lastPopupCheck = 0L;

    /**
     * Fetches the personal_list entrance tabs and switches between the server-driven listAction
     * and the static actionLayout, so that after a non-null response or a failure exactly one of
     * the two is visible.
     */
    private void loadActionList() {
        BirthdayApi.getProductEntrance("personal_list", new ApiCallback<LuckyTabResp>() {
            @Override
            public void onComplete(int status, LuckyTabResp data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (data.getTabs() != null && data.getTabs().size() > 0) { // 有入口,展现新的入口
                    listAction.setVisibility(View.VISIBLE);
                    listAction.setHasFixedSize(true);
                    listAction.setNestedScrollingEnabled(false);
                    actionLayout.setVisibility(View.GONE);

                    // Vertical scrolling is turned off here and nested scrolling above, so the
                    // list lays out all its rows and the enclosing page does the scrolling.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    listAction.setLayoutManager(layoutManager);
                    CenterActionAdapter adapter = new CenterActionAdapter(getActivity(), data.getTabs());
                    listAction.setAdapter(adapter);
                } else { // 无入口,展现老的入口
                    listAction.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failed request falls back to the static block.
                listAction.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Fetches the personal_icon tabs for the horizontal row; onActivityCreated calls it only for
     * bound accounts.
     */
    private void loadEntranceIcons() {
        BirthdayApi.getProductEntrance("personal_icon", new ApiCallback<LuckyTabResp>() {
            @Override
            public void onComplete(int status, LuckyTabResp data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (data == null) return;
                // The row is filled only when tabs exist and liveConnected is set; for example two
                // tabs with liveConnected false take the else branch and just hide lineEntrance.
                if (data.getTabs() != null && data.getTabs().size() > 0 && MyApplication.getInstance().liveConnected) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    listEntrance.setVisibility(View.VISIBLE);
                    listEntrance.setLayoutManager(layoutManager);
                    TopEntranceAadapter adapter = new TopEntranceAadapter(getActivity(), true, data.getTabs());
                    listEntrance.setAdapter(adapter);
                } else {
                    lineEntrance.setVisibility(View.GONE);
                }

            }

            @Override
            public void onException(BirthdayPlusException e) {
                lineEntrance.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Requests floating activities for the home and center slots and shows the first center one on
     * floatingIcon; without an attached activity or a floatingAdManager it returns without a
     * request.
     */
    private void loadPopupActivities() {
        if (getActivity() != null && floatingAdManager != null) {
            CityEntity cityEntity = AppPrefs.getCityInfo(getActivity());
            // A missing saved city is replaced by an empty CityEntity so the request still goes
            // out.
            if (cityEntity == null) {
                cityEntity = new CityEntity();
            }
            floatingAdManager.requestActivityDelayed(cityEntity, 0,
               new String[]{"home", "center"}, new ApiCallback<ActivityResp>() {

                @Override
                public void onComplete(int status, ActivityResp resp) {
                    if (getActivity() == null || getActivity().isFinishing() || resp == null) return;
                    // Only the first center entry is used; an absent or empty list leaves
                    // floatingIcon as it is.
                    if (resp.getActivities("center") != null && 0 != resp.getActivities("center").size()) {
                        FindActivity activity = resp.getActivities("center").get(0);
                        floatingAdManager.showFloatingImage(activity, floatingIcon,2);
                    }

                }

                // Failures leave the icon unchanged.
                @Override
                public void onException(BirthdayPlusException ex) {
                }

                @Override
                public void onPreExecute() {
                }
            });
        }
    }

    /**
     * Fetches the Weixin profile for the token and openId, fills the current person's name and
     * avatar only where they are blank, copies the avatar into the stored TYPE_ALT SNS entry and
     * saves the user, then refreshes the header; SnsBindCallback calls it after a WEIXIN-type
     * binding succeeds.
     */
    final void bindWeixinAccount(String access_token, String openId) {
        BirthdayApi.getWeixinUserInfo(access_token, openId, new ApiCallback<WeixinInfo>() {
            @Override
            public void onComplete(int status, WeixinInfo info) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The person is edited in place; a person who already has a name keeps it, and
                // likewise for the raw avatar.
                Person person = MyApplication.getInstance().getPerson();
                if (StringUtils.isBlank(person.getName())) {
                    person.setName(info.getNickname());
                }
                if (StringUtils.isBlank(person.getRawAvatar())) {
                    person.setAvatar(info.getAvatar());
                }
                // With no TYPE_ALT entry nothing is saved here and only the refresh below runs.
                SnsEntity weixinSns = findSnsEntity(SnsEntity.TYPE_ALT);
                if (weixinSns != null) {
                    weixinSns.setContent(info.getAvatar());
                    AppPrefs.saveUserInfo(getActivity(), MyApplication.getInstance().getCurrentUser());
                }
                // Re-runs the person fetch and message-dot count; with no view attached it returns
                // at once.
                refreshUserAndMessages();

            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast("获取微信信息失败");
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Subscribed to onActivityPull in onActivityCreated; a non-empty url reloads popups, while an
     * empty or null one is ignored. The Unit return type lets the method reference be passed where
     * a Kotlin function is expected.
     */
    private Unit onPullActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadPopupActivities();
        }
        return null;
    }

    private static void onTestClick(View v) {

    }

    /**
     * Click handler for toolLayout, attached in onActivityCreated.
     */
    private void onToolsClick(View v) {
        openTools();
    }

    // Allows a refresh unless the last one was on the same day less than six hours ago
    private boolean shouldRefreshPopups() {
        if (lastPopupCheck == 0) {
            return true;
        }
        boolean res = true;
        java.util.Calendar ca = java.util.Calendar.getInstance();
        int hour = ca.get(java.util.Calendar.HOUR_OF_DAY);
        int day = ca.get(java.util.Calendar.DAY_OF_MONTH);
        java.util.Calendar cb = java.util.Calendar.getInstance();
        cb.setTimeInMillis(lastPopupCheck);
        int day1 = cb.get(java.util.Calendar.DAY_OF_MONTH);
        int hour1 = cb.get(java.util.Calendar.HOUR_OF_DAY);

        // Example: last check at 09:40 and now 15:10 on the same day number gives |9 − 15| = 6,
        // which is not below 6, so the refresh runs and the time is stored; at 14:50 the
        // difference is 5 and the refresh is refused. Minutes are not compared.
        if (day == day1 && Math.abs(hour1 - hour) < 6) {
            res = false;
        }
        // The timestamp moves only when a refresh is allowed, so refused calls do not push the
        // window forward.
        if (res) {
            lastPopupCheck = System.currentTimeMillis();
        }
        return res;
    }

    /**
     * Sizes the seven shortcut cells and, for bound accounts, loads the forum profile to set the
     * follow text and ask-me visibility; unbound accounts only get the widths, using the column
     * count left by any earlier load.
     */
    private void refreshProfileViews() {
        if (!MyApplication.getInstance().isAccountBound()) {
            levelTv.setVisibility(View.GONE);

            // Column count: 3 normally, 4 when the ask-me cell takes part in the row.
            int size = 3;
            if (divinationEnabled) {
                size = 4;
            }
            LinearLayout.LayoutParams shoppingCarLayoutParams = (LinearLayout.LayoutParams) shoppingCarLayout
               .getLayoutParams();
            // Each cell gets (screen width − 65 dp in px) / size with integer division; on a 1080
            // px screen where 65 dp is 195 px, that is 885 / 3 = 295 px, or 221 px with 4 columns.
            shoppingCarLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(
               getActivity(), 65)) / size;
            shoppingCarLayout.setLayoutParams(shoppingCarLayoutParams);

            // The same width goes to all seven cells so they line up across the rows.
            LinearLayout.LayoutParams orderLayoutParams = (LinearLayout.LayoutParams) orderLayout
               .getLayoutParams();
            orderLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
            orderLayout.setLayoutParams(orderLayoutParams);

            LinearLayout.LayoutParams collectLayoutParams = (LinearLayout.LayoutParams) collectLayout
               .getLayoutParams();
            collectLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
            collectLayout.setLayoutParams(collectLayoutParams);

            LinearLayout.LayoutParams askMeLayoutParams = (LinearLayout.LayoutParams) flAskMe
               .getLayoutParams();
            askMeLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(
               getActivity(), 65)) / size;
            flAskMe.setLayoutParams(askMeLayoutParams);

            LinearLayout.LayoutParams myAskLayoutParams = (LinearLayout.LayoutParams) flMyAsk
               .getLayoutParams();
            myAskLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(
               getActivity(), 65)) / size;
            flMyAsk.setLayoutParams(myAskLayoutParams);

            LinearLayout.LayoutParams myQuestionLayoutParams = (LinearLayout.LayoutParams) flMyQuestion
               .getLayoutParams();
            myQuestionLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(
               getActivity(), 65)) / size;
            flMyQuestion.setLayoutParams(myQuestionLayoutParams);

            LinearLayout.LayoutParams myFollowLayoutParams = (LinearLayout.LayoutParams) flMyFollow
               .getLayoutParams();
            myFollowLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(
               getActivity(), 65)) / size;
            flMyFollow.setLayoutParams(myFollowLayoutParams);
            return;
        }

        // For bound accounts the widths are set only after the profile arrives, with the column
        // count that profile implies; a failed request leaves the cells at their previous widths.
        BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onComplete(int status, ProfileEntity entity) {
                // Needs a view as well as a live activity, since everything below writes to bound
                // views.
                if (getActivity() != null && getView() != null && !getActivity().isFinishing()) {
                    levelTv.setVisibility(View.GONE);
                    levelTv.setText("Lv." + entity.getPostCount());
                    // followText is kept for viewProfile, which hands it to AppPrefs before
                    // opening BirthdayDetailActivity.
                    followText = "关注 " + entity.getVisitCount();
                    infoTv.setText(followText);

                    // The "divination" role decides whether the ask-me cell is shown, and with it
                    // whether the row has 3 or 4 columns.
                    if (entity.getRoles().contains("divination")) {
                        divinationEnabled = true;
                        flAskMe.setVisibility(View.VISIBLE);
                    } else {
                        divinationEnabled = false;
                        flAskMe.setVisibility(View.GONE);
                    }

                    int size = 3;
                    if (divinationEnabled) {
                        size = 4;
                    }
                    // Same formula and example as the unbound branch, now with the column count
                    // just decided.
                    LinearLayout.LayoutParams shoppingCarLayoutParams = (LinearLayout.LayoutParams) shoppingCarLayout
                       .getLayoutParams();
                    shoppingCarLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65))
                       / size;
                    shoppingCarLayout.setLayoutParams(shoppingCarLayoutParams);

                    LinearLayout.LayoutParams orderLayoutParams = (LinearLayout.LayoutParams) orderLayout
                       .getLayoutParams();
                    orderLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    orderLayout.setLayoutParams(orderLayoutParams);

                    LinearLayout.LayoutParams collectLayoutParams = (LinearLayout.LayoutParams) collectLayout
                       .getLayoutParams();
                    collectLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    collectLayout.setLayoutParams(collectLayoutParams);

                    LinearLayout.LayoutParams askMeLayoutParams = (LinearLayout.LayoutParams) flAskMe
                       .getLayoutParams();
                    askMeLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    flAskMe.setLayoutParams(askMeLayoutParams);

                    LinearLayout.LayoutParams myAskLayoutParams = (LinearLayout.LayoutParams) flMyAsk
                       .getLayoutParams();
                    myAskLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    flMyAsk.setLayoutParams(myAskLayoutParams);

                    LinearLayout.LayoutParams myQuestionLayoutParams = (LinearLayout.LayoutParams) flMyQuestion
                       .getLayoutParams();
                    myQuestionLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    flMyQuestion.setLayoutParams(myQuestionLayoutParams);

                    LinearLayout.LayoutParams myFollowLayoutParams = (LinearLayout.LayoutParams) flMyFollow
                       .getLayoutParams();
                    myFollowLayoutParams.width = (AppConfig.getScreenWidth(getActivity()) - AppConfig.dipToPx(getActivity(), 65)) / size;
                    flMyFollow.setLayoutParams(myFollowLayoutParams);
                }
            }

            // Errors leave the texts, ask-me visibility and widths as they were.
            @Override
            public void onException(BirthdayPlusException ex) {

            }

            @Override
            public void onPreExecute() {

            }

        });
    }

    /**
     * Shows the ask-me dot when notice counter 12 is above zero; gotoAskMe clears that counter,
     * and the null check covers calls made before views are bound.
     */
    private void refreshAskMeDot() {
        int ask2MeCount = MyApplication.getInstance().getNoticeCount(12);
        if (null != tvAskMeDot) {
            tvAskMeDot.setVisibility(ask2MeCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Login state picks the header items: the login button when logged out, and name, info, arrow
     * and edit link when logged in; each view is null-checked.
     */
    private void updateLoginViews() {
        if (logBtn != null) {
            logBtn.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        }
        if (nameTv != null) {
            nameTv.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (infoTv != null) {
            infoTv.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (arrow != null) {
            arrow.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (editInfo != null) {
            editInfo.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as refreshAskMeDot but for counter 13, which gotoMyAsk clears.
     */
    private void refreshAskOtherDot() {
        int askOtherCount = MyApplication.getInstance().getNoticeCount(13);
        if (null != tvAskOtherDot) {
            tvAskOtherDot.setVisibility(askOtherCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Writes avatar, name and birth date into the header, showing or hiding the birth-date text
     * and its separator line together; it returns early when the activity is gone, since Glide is
     * loaded against that activity.
     */
    private void bindPersonInfo(Person p) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Glide.with(getActivity()).load(p.getDisplayAvatar())
           .into(avatarImg);
        nameTv.setText(p.getName());
        if (p.hasBirthDate()) {
            tvBirthDate.setVisibility(View.VISIBLE);
            tvBirthDateLine.setVisibility(View.VISIBLE);
            tvBirthDate.setText(p.getBirthdayText());
        } else {
            tvBirthDate.setVisibility(View.GONE);
            tvBirthDateLine.setVisibility(View.GONE);
        }
    }

    /**
     * Time in ms of the last VIP request; 0 lets the first call through.
     */
    private long lastVipCheck = 0;

    private void loadVipEntrance() {
        // Calls within one second of the last request, in either direction because of Math.abs,
        // are dropped; two resumes 800 ms apart send a single request.
        if (Math.abs(System.currentTimeMillis() - lastVipCheck) <= 1L * 1000) {
            return;
        }
        lastVipCheck = System.currentTimeMillis();
        BirthdayApi.getVipEntranceControl(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                // The show flag arrives as a JSON string in the items header; a missing header
                // leaves rlVip unchanged.
                String jo = resp.getHeader("items");
                if (jo == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jo);
                    // optInt yields 0 for a missing key, so an absent is_show hides the entry like
                    // any value other than 1, and a parse error hides it too.
                    int isShow = json.optInt("is_show");
                    if (isShow == 1) {
                        rlVip.setVisibility(View.VISIBLE);
                        // The click listener is attached only when the entry is shown.
                        rlVip.setOnClickListener(v -> openVipPage(v));
                    } else {
                        rlVip.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rlVip.setVisibility(View.GONE);
                }

            }

            @Override
            public void onException(BirthdayPlusException ex) {
                rlVip.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {
            }

            // Opens the fixed VIP page in WebBrowserActivity; the tap does nothing if the activity
            // is gone by then.
            private void openVipPage(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebBrowserActivity.class);
                    intent.putExtra("url", "https://links.example/pn92V");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Time of the last full refresh in nextStep; calls within 1500 ms of it are ignored.
     */
    long lastResumeTime = 0;

    /**
     * After the base step it refreshes profile, user, both dots and the VIP entry, then marks
     * popups as just checked.
     */
    @Override
    public void nextStep() {
        super.nextStep();
        // Without a view nothing is refreshed and the throttle time is left alone, so the first
        // call after the view exists still runs.
        if (getView() == null) {
            return;
        }
        // Example: calls at t = 0 and t = 1200 ms refresh once; a third at 1600 ms refreshes
        // again, since only the first one stored its time.
        if (System.currentTimeMillis() - lastResumeTime < 1500) {
            return;
        }
        lastResumeTime = System.currentTimeMillis();
        refreshProfileViews();
        refreshUserAndMessages();
        refreshAskMeDot();
        refreshAskOtherDot();
        loadVipEntrance();
        // Marks popups as checked without loading them, so shouldRefreshPopups refuses them in
        // onResume until the hour gap reaches 6 or the day changes.
        lastPopupCheck = System.currentTimeMillis();
    }

    /**
     * Starts the bind request; the callback keeps type, openId and token so a 409 retry through
     * BindRetryListener can resend them with overwrites true, while fetchWeixinToken first calls
     * it with false.
     */
    public void addSnsBinding(final int type, final String openId, final String token, boolean overwrites) {
        BirthdayApi.bindSnsAccount(type, openId, token, overwrites, new SnsBindCallback(this, type, openId, token));
    }

    @OnClick
    public void editInfo() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ForumEditorActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the ask-me list and clears counter 12 so the dot hides at once; there is no login
     * check here.
     */
    @OnClick
    public void gotoAskMe() {
        Intent intent = new Intent(getContext(), CenterAskMeActivity.class);
        startActivity(intent);
        MyApplication.getInstance().clearNotice(12);
        refreshAskMeDot();
    }

    /**
     * Unbound users go to LoginActivity under request code 5; onActivityResult calls this method
     * again on RESULT_OK, so a successful login continues to MyFavouriteActivity.
     */
    @OnClick
    public void gotoCollect() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "favor");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (MyApplication.getInstance().isAccountBound()) {
            intent.setClass(getActivity(), MyFavouriteActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("forLog", true);
            startActivityForResult(intent, 5);
        }

    }

    /**
     * Logged-in users open CouponsActivity; others are sent through gotoLogin.
     */
    @OnClick
    public void gotoCoupon() {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), CouponsActivity.class);
            startActivity(intent);
        } else {
            gotoLogin();
        }

    }

    /**
     * Requires login, then hands a fixed app deep link with a URL-encoded intent parameter to
     * AppConfig.openUri.
     */
    @OnClick
    public void gotoForumCenter() {
        if (!isLoggedIn()) {
            showToast("请登录后使用");
            gotoLogin();
            return;
        }

        AppConfig.openUri(getActivity(), "birthdayplus://openxiaochengxu?intent=" +
           "%7b%22userName%22%3a%22YOUR_MINI_PROGRAM_ID%22%2c%22path%22%3a%22pages%2findex%2findex%22%2c%22type%22%3a0%7d");

    }

    /**
     * Opens the help URL from AppConfig in the in-app browser under request code 3, which
     * onActivityResult does not handle.
     */
    @OnClick
    public void gotoHelp() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "feedback");
        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
        intent.putExtra("url", AppConfig.getHelpUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 3);
    }

    /**
     * Opens the user's own focus page; the uid extra is the current user's platform id turned into
     * a string.
     */
    @OnClick
    public void gotoHomePage() {
        Intent intent = new Intent(getContext(), UserFocusActivity.class);
        intent.putExtra("uid", MyApplication.getInstance().getCurrentUser().getPlatformId() + "");
        intent.putExtra("gandlerStr", "我");
        intent.putExtra("isChat", actionLayout.getVisibility());
        intent.putExtra("r", "center");
        startActivity(intent);
    }

    /**
     * Starts LoginActivity with forLog true and does not wait for a result.
     */
    @OnClick
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
    }

    /**
     * Clears counter 1 and hides the dot before leaving; refreshUserAndMessages also adds counter
     * 11 and the forum dot count into this dot, so it may show again on return.
     */
    @OnClick
    public void gotoMessage() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "msgMain");
        MyApplication.getInstance().clearNotice(1);
        msgHint.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "centerFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Opens the ask-other list only for bound accounts, then clears counter 13 and recounts its
     * dot.
     */
    @OnClick
    public void gotoMyAsk() {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getContext(), CenterAskOtherActivity.class);
        startActivity(intent);

        MyApplication.getInstance().clearNotice(13);
        refreshAskOtherDot();
    }

    /**
     * The uid extra is added only when a current user exists; otherwise UserFocusActivity gets
     * just the r tag.
     */
    @OnClick
    public void gotoMyFollow() {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getContext(), UserFocusActivity.class);
        intent.putExtra("r", sourceTag);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            intent.putExtra("uid", MyApplication.getInstance().getCurrentUser().getPlatformId() + "");
        }
        startActivity(intent);
    }

    /**
     * Hides the answered-question dot that onEvent shows for BE_ANSWERED.
     */
    @OnClick
    public void gotoMyQuestion() {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getContext(), UserQuestionActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
        tvMyQuestionDot.setVisibility(View.GONE);
    }

    /**
     * Both branches use request code 4 and the position 0 extra; onActivityResult has no case for
     * 4, so a login from here does not go on to the order list.
     */
    @OnClick
    public void gotoOrder() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "orderList");
        Intent intent = new Intent();
        if (MyApplication.getInstance().isAccountBound()) {
            intent.setClass(getActivity(), OrderListActivity.class);
        } else {
            showToast("请先登录");
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("forLog", true);
        }
        intent.putExtra("position", 0);
        startActivityForResult(intent, 4);
    }

    /**
     * Opens the remind URL from AppConfig in the in-app browser, without a login check.
     */
    @OnClick
    public void gotoRemind() {
        AppConfig.logUmengEventWithLabel(getActivity(), "tab_center_action", "txjc");
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebBrowserActivity.class);
        intent.putExtra("url", AppConfig.getRemindUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    @OnClick
    public void gotoSetting() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "find_settings");
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Opens the cart under request code 9, which onActivityResult ignores; there is no login
     * check.
     */
    @OnClick
    public void gotoShoppingCar() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance()
           .getApplicationContext(), "tab_center_action", "cart");
        Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 9);
    }

    /**
     * Unbound users get CouponNoLogActivity instead of a login screen; both targets receive the r
     * tag.
     */
    @OnClick
    public void gotoWallet() {
        AppConfig.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "tab_center_action", "coupon");
        Intent walletIntent = new Intent();
        walletIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        walletIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (MyApplication.getInstance().isAccountBound()) {
            walletIntent.setClass(getActivity(), WalletActivity.class);
        } else {
            walletIntent.setClass(getActivity(), CouponNoLogActivity.class);
        }
        walletIntent.putExtra("r", sourceTag);
        startActivity(walletIntent);
    }

    /**
     * Exchanges a Weixin auth code for access_token and openid, read from response headers, and
     * binds them as TYPE_ALT without overwriting.
     */
    public void fetchWeixinToken(String code) {
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp data) {
                if (data == null) {
                    return;
                }
                String token = data.getHeader("access_token");
                String openId = data.getHeader("openid");
                // If either value is blank the flow stops silently, with no toast.
                if (!StringUtils.isBlank(token) && !StringUtils.isBlank(openId)) {
                    addSnsBinding(SnsEntity.TYPE_ALT, openId, token, false);
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast("微信授权失败");
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Opens ToolsActivity for bound accounts; others get a toast and LoginActivity.
     */
    public void openTools() {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        startActivity(new Intent(getActivity(), ToolsActivity.class));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every action actionReceiver may receive; the registration lasts until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.login");
        filter.addAction("com.telvito.person.update");
        filter.addAction("com.telvito.notice.changed");
        filter.addAction("com.telvito.weixin");
        filter.addAction("com.telvito.shoppingcarupdate");
        filter.addAction("com.telvito.updateforuminfo");
        filter.addAction("com.ask.tome");
        // From TIRAMISU on it is not exported, so only broadcasts from this app reach the receiver.
        // Of the actions registered here, notice.changed and shoppingcarupdate have no branch in
        // onReceive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(actionReceiver, filter);
        }
        // Entrance icons are requested only for bound accounts; unbound ones just hide
        // lineEntrance.
        if (MyApplication.getInstance().isAccountBound()) {
            loadEntranceIcons();
            lineEntrance.setVisibility(View.VISIBLE);
        } else {
            lineEntrance.setVisibility(View.GONE);
        }
        loadActionList();
        // EventBus throws when the same subscriber registers twice; the exception is swallowed so
        // a repeated call does not crash.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // Must come before loadPopupActivities, which returns early while the manager is null.
        if (getActivity() != null) {
            floatingAdManager = new FloatingAdManager(getActivity());
        }

        // Subscribes onPullActivity to onActivityPull, with this fragment passed as the owner.
        EventTracker.observeStringWithOwner("onActivityPull", this, this::onPullActivity);
        // Stamping the time before the first load makes the onResume that follows see a fresh
        // check and not request popups a second time.
        lastPopupCheck = System.currentTimeMillis();
        loadPopupActivities();

        tvTest.setOnClickListener(v -> onTestClick(v));
        toolLayout.setOnClickListener(v -> onToolsClick(v));
    }

    /**
     * Only request 5 with RESULT_OK is acted on; codes 3, 4 and 9 used elsewhere fall to default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 5:
                    gotoCollect();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        // ButterKnife binds the @BindView fields to this root; before this call they are null.
        View mRoot = inflater.inflate(R.layout.frag_center, null, false);
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    /**
     * Undoes the registrations made in onActivityCreated, receiver first and EventBus second;
     * exceptions, such as the one thrown for a receiver that was never registered, are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(actionReceiver);
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * EventBus delivers BaseResp events here by method name; REDDOT_CONSULTME and REDDOT_MYCONSULT
     * recount their dots from the notice counters, while BE_ANSWERED shows the question dot
     * directly.
     */
    public void onEvent(BaseResp resp) {
        if (ResponseUtils.isMatchingResp(resp, "REDDOT_CONSULTME")) {
            refreshAskMeDot();
        } else if (ResponseUtils.isMatchingResp(resp, "REDDOT_MYCONSULT")) {
            refreshAskOtherDot();
        } else if (ResponseUtils.isMatchingResp(resp, "BE_ANSWERED")) {
            tvMyQuestionDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every return to the fragment: login views and both dots first, popups only when
     * shouldRefreshPopups allows, then the person fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLoginViews();
        refreshAskMeDot();
        refreshAskOtherDot();
        if (shouldRefreshPopups()) {
            loadPopupActivities();
        }
        refreshUserAndMessages();
    }

    /**
     * Sets the message dot from counters 1 and 11 plus the forum dot count, then, for bound
     * accounts, fetches the person, caches it and redraws the header; counts 0, 2 and 1 give 3 and
     * show the dot, while all zero hides it.
     */
    public void refreshUserAndMessages() {
        if (getView() == null) {
            return;
        }
        int total = MyApplication.getInstance().getNoticeCount(1)
           + MyApplication.getInstance().getNoticeCount(11)
           + AppPrefs.getForumDotCount(getActivity());
        msgHint.setVisibility(total == 0 ? View.GONE : View.VISIBLE);

        if (MyApplication.getInstance().isAccountBound()) {
            ApiCallback<Person> cb = new ApiCallback<Person>() {
                @Override
                public void onComplete(int status, Person p) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The fresh person is saved before display, so later cache reads such as the
                    // person.update branch see it.
                    AppPrefs.saveUserPerson(getActivity(), p, true);
                    bindPersonInfo(p);
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    // On failure the cached person is shown instead.
                    Person p = AppPrefs.getUserPerson(MyApplication.getInstance().getApplicationContext());
                    bindPersonInfo(p);
                }

                @Override
                public void onPreExecute() {
                }
            };
            BirthdayApi.fetchCurrentPerson(cb);
        }

    }

    /**
     * Does nothing when logged out; otherwise stores followText, null if no profile has loaded
     * yet, and opens BirthdayDetailActivity.
     */
    @OnClick
    public void viewProfile() {
        if (!isLoggedIn()) {
            return;
        }
        AppPrefs.setCntCommunity(followText);
        startActivity(new Intent(getActivity(), BirthdayDetailActivity.class));
    }
}
