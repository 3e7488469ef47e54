/*
 * Shows one person's birthday page, chosen by the "shouxing" argument: a header, wish tags,
 * received blessings, a banner and a list of moments. Each load first asks TokenManager for a
 * token and then calls BirthdayApi, and every reply checks that the activity is still alive before
 * it touches views. The wish, red packet and card taps first make sure the shown person has a
 * phone birth part and the user has a name. These checks use dialogs that submit through
 * ProfileSubmitter and resume through a SuccessCallback, while clickedType records which tap
 * started the flow. wishDetail, personId and isSelf are shared with the other classes of this
 * package, and broadcasts, payments and login results all lead back to loadWishDynamic.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.HappyBirthdayActivity;
import com.telvito.birthdayplus.ImportFromContactActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.OpenWXMiniProgramActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.adapter.NewWishAdapter;
import com.telvito.birthdayplus.adapter.WishTextAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.api.WishBlessResp;
import com.telvito.birthdayplus.api.WishDynamicResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.entity.WishDynamicEntity;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.new_birthday.utils.NetworkUtils;
import com.telvito.birthdayplus.new_birthday.utils.ToastUtils2;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.ShareImageBuilder;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyListView;
import com.ruffian.library.widget.RTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Random;

import app.buddies.TokenManager;

import org.json.JSONArray;

import com.telvito.birthdayplus.api.parser.WishBlessItem;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

public class HappyBirthdayFragment extends BaseFragment {
    /**
     * The handlers touch views, so broadcasts that arrive after the activity finishes or after the
     * view is gone are dropped.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || HappyBirthdayFragment.this.getActivity() == null
                    || HappyBirthdayFragment.this.getActivity().isFinishing()
                    || HappyBirthdayFragment.this.getView() == null) {
                return;
            }
            // The action is never null here, because the filter only lets the three listed actions
            // through.
            if (intent.getAction().equals("com.telvito.weixin")) {
                String code = intent.getStringExtra("code");
                handleWeixinCode(code);
            } else if (intent.getAction().equals("com.telvito.sendcardsuccess")) {
                AppConfig.logUmengEvent(HappyBirthdayFragment.this.getActivity(), "happybirthday_success_card");
                loadWishDynamic();
                // Type 2 selects the card wording and icon of the success dialog.
                showSuccessDialog(2);
            } else if (intent.getAction().equals("com.telvito.updatewishdetail")) {
                loadWishDynamic();
            }
        }
    };
    private ImageView publicToggleIcon;
    private TextView publicToggleText;
    /**
     * These are sent as the "userName" and "path" extras by openMiniProgram.
     */
    private String miniProgramUserName = "YOUR_MINI_PROGRAM_ID";
    private String miniProgramPath = "pages/index/index";
    /**
     * Built lazily on first use and reused, like the other dialogs of this class.
     */
    private Dialog wishDialog;
    private IWXAPI wxApi;

    @BindView(R.id.ll_refresh)
    LinearLayout networkLoadingView;
    @BindView(R.id.ll_network_loading_error)
    LinearLayout networkLoadingErrorView;
    @BindView(R.id.iv_refresh)
    ImageView networkLoadingIv;
    @BindView(R.id.rt_not_network_bt)
    RTextView notNetworkBt;
    @BindView(R.id.rt_network_loading_retry)
    RTextView networkLoadingErrorBt;
    @BindView(R.id.ll_no_network_view)
    LinearLayout noNetworkView;

    @BindView(R.id.ll_birth_wish)
    LinearLayout birthWish;
    @BindView(R.id.my_auto_switch_pager)
    MyAutoSwitchPager banner;
    @BindView(R.id.ll_indicator)
    LinearLayout indicator;

    /**
     * Counts reloads after an exception with code 432; within this file it is only incremented, so
     * at most three such reloads happen while the fragment lives.
     */
    public int retryCount = 0;

    @BindView(R.id.sv_root)
    ScrollView root;
    @BindView(R.id.ll_share)
    LinearLayout shareLayout;

    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;
    @BindView(R.id.tv_change)
    TextView tvChange;

    /**
     * Ids of the wish tags fetched so far, sent comma-joined with the next getBlessingList
     * request; collectWishIds adds to it and clears it.
     */
    private ArrayList<Integer> selectedWishIds = new ArrayList<>();

    @BindView(R.id.rl_banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.rl_cake_layout)
    RelativeLayout cakeLayout;
    @BindView(R.id.rl_redpacket_layout)
    RelativeLayout redpacketLayout;
    @BindView(R.id.rl_card_layout)
    RelativeLayout cardLayout;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_user)
    LinearLayout userLayout;
    @BindView(R.id.fl_avatar)
    FrameLayout avatarLayout;
    @BindView(R.id.cv_avatar)
    CircleImageView avatar;
    @BindView(R.id.iv_headwear)
    ImageView ivHeadwear;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.cv_avatar2)
    CircleImageView avatar2;
    @BindView(R.id.iv_birth)
    ImageView ivBirth;
    @BindView(R.id.tv_day_label)
    TextView tvDayLabel;
    @BindView(R.id.tv_astro)
    TextView tvAstro;
    @BindView(R.id.tv_wish_msg)
    TextView tvWishMsg;

    @BindView(R.id.tv_wish)
    TextView tvWish;
    @BindView(R.id.tv_wish_info)
    TextView tvWishInfo;

    @BindView(R.id.fl_movement_title)
    FrameLayout movementTitle;
    @BindView(R.id.list_movement)
    MyListView listMovement;

    @BindView(R.id.list_wish)
    MyListView listWish;
    @BindView(R.id.iv_hongbao)
    ImageView ivHongbao;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Last successful detail reply, null until the first load completes; the click handlers,
     * dialogs, ProfileSubmitter and the update callbacks all read its person.
     */
    WishDynamicResp wishDetail;
    private int cityId;
    /**
     * Sent with every request of this page; it starts from the "shouxing" argument and the update
     * callbacks may replace it.
     */
    String personId;
    /**
     * Set from wishDetail.isHasMore() on every load; it switches texts, icons and the wish
     * endpoint, and it makes the red packet, card and cake taps do nothing.
     */
    boolean isSelf;
    private Dialog nameDialog;
    /**
     * Kept in a field because the name dialog's button listener is created only once, with the
     * first dialog, yet must run the callback of the latest showNameDialog call.
     */
    private SuccessCallback nameCallback;

    private Dialog phoneDialog;
    /**
     * Same reason as nameCallback: the phone dialog's submit listener reads this field so each
     * showPhoneDialog call gets its own continuation.
     */
    private SuccessCallback phoneCallback;
    private EditText phoneInput;
    private Dialog successDialog;

    /**
     * Assigned in handleWeixinCode from the app's current user and read by fetchWeixinInfo.
     */
    SnsAccountInfo snsStore;

    /**
     * The tap that started the current flow: 1 wish tag, 2 card, 3 red packet, 4 cake; the update
     * callbacks and onActivityResult read it.
     */
    int clickedType;
    private BannerController bannerSlider;
    /**
     * Set only after the falling red packet dialog was shown, so checkFallHongbao shows it at most
     * once per fragment.
     */
    private boolean fallHongbaoShown;
    /**
     * Sent as 1 or 0 with each wish; it starts true and keeps the user's last choice across wish
     * dialogs.
     */
    private boolean isPublic = true;

    /**
     * snsStore must be non-null here; within this file it is assigned only in handleWeixinCode.
     */
    final void fetchWeixinInfo(String accessToken, String openid) {
        BirthdayApi.getWeixinUserInfo(accessToken, openid, new ApiCallback<WeixinInfo>() {
            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("获取微信信息失败");
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int kind, final WeixinInfo result) {
                final Person user = MyApplication.getInstance().getPerson();
                // The WeChat nickname and avatar only fill in a name or avatar that is blank, so
                // values the user already has are kept.
                if (StringUtils.isBlank(user.getName())) {
                    user.setName(result.getNickname());
                }
                if (StringUtils.isBlank(user.getRawAvatar())) {
                    user.setAvatar(result.getAvatar());
                }
                // Only an existing alt entity is updated and saved; without one, nothing is
                // written.
                SnsEntity alt = findSnsEntity(SnsEntity.TYPE_ALT, snsStore.getSnsEntities());
                if (alt != null) {
                    alt.setContent(result.getAvatar());
                    AppUtils2.saveUserInfo(getActivity(), snsStore);
                }
            }
        });
    }

    /**
     * Shows the blessing section and avatar when the reply lists any blessings, and hides both for
     * an empty or missing list; exceptions and token errors leave the section as it was.
     */
    private void loadWishes() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // A token can arrive after the user has left the page, so this check keeps the
                // request from starting for a finished activity.
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.getWishBlessing(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId, new ApiCallback<WishBlessResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                    }

                    @Override
                    public void onComplete(int kind, WishBlessResp bean) {
                        if (getActivity() == null || getActivity().isFinishing() || bean == null) {
                            return;
                        }
                        if (bean.getBlessings() != null && bean.getBlessings().size() > 0) {
                            birthWish.setVisibility(View.VISIBLE);
                            avatarLayout.setVisibility(View.VISIBLE);
                            WishTextAdapter adapter = new WishTextAdapter(getActivity(), bean.getBlessings());
                            listWish.setAdapter(adapter);
                        } else {
                            birthWish.setVisibility(View.GONE);
                            avatarLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * onActivityCreated reads personId back from the "shouxing" argument.
     */
    public static HappyBirthdayFragment newInstance(String shouxing) {
        HappyBirthdayFragment fragment = new HappyBirthdayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shouxing", shouxing);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the notifications of the "wishwall" key and passes any non-null reply to
     * showBanner; failures leave the banner area unchanged.
     */
    private void loadBanner() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.getDynamicNotify(tokenInfo.getToken(), tokenInfo.getRefreshToken(), "wishwall", new ApiCallback<NotifyBannerResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                    }

                    @Override
                    public void onComplete(int kind, NotifyBannerResp bean) {
                        if (getActivity() == null || getActivity().isFinishing() || bean == null) {
                            return;
                        }
                        showBanner(bean);
                    }
                });
            }
        });
    }

    /**
     * Color codes 1 and 6 pick one of two styles at random on each call, 2 to 5 and 7 are fixed,
     * and any other value gets blue with white text; the third argument becomes the view's tag,
     * and callers pass the item's content.
     */
    private TextView createTagView(int color, String content, final String wishId) {
        TextView tv = new TextView(getContext());
        tv.setTag(wishId);
        tv.setText(content);
        tv.setGravity(Gravity.CENTER);
        switch (color) {
            case 1: {
                if (new Random().nextBoolean()) {
                    tv.setBackgroundResource(R.drawable.happybirthday_wishbg_blue);
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackgroundResource(R.drawable.happybirthday_wishbg);
                    tv.setTextColor(Color.parseColor("#ff3939"));
                }
            }
            break;
            case 2: {
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_gold);
                tv.setTextColor(Color.parseColor("#CE8C00"));
            }
            break;
            case 3:
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_green);
                tv.setTextColor(Color.WHITE);
                break;
            case 4:
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_blue);
                tv.setTextColor(Color.WHITE);
                break;
            case 5:
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_orange);
                tv.setTextColor(Color.WHITE);
                break;
            case 6: {
                if (new Random().nextBoolean()) {
                    tv.setBackgroundResource(R.drawable.happybirthday_wishbg_blue);
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackgroundResource(R.drawable.happybirthday_wishbg_blue_type1);
                    tv.setTextColor(Color.parseColor("#3CACDF"));
                }
            }
            break;
            case 7:
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_gold);
                tv.setTextColor(Color.WHITE);
                break;
            default:
                tv.setBackgroundResource(R.drawable.happybirthday_wishbg_blue);
                tv.setTextColor(Color.WHITE);
        }
        return tv;
    }

    /**
     * The main load: it shows the loading view while the request runs, then stores the reply,
     * derives isSelf and redraws through refreshUi; with an empty personId nothing is requested.
     */
    final void loadWishDynamic() {

        if (TextUtils.isEmpty(personId)) {
            return;
        }

        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.getWishMomentDetail(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId, new ApiCallback<WishDynamicResp>() {
                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Code 432 clears the stored token and starts over with a fresh one; with
                        // retryCount at 0, 1 and 2 it reloads, and at 3 the error view is shown.
                        // Any other code shows the error view at once.
                        if (e.getCode() == 432 && retryCount < 3) {
                            AppUtils2.clearToken();
                            loadWishDynamic();
                            retryCount++;
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onComplete(int kind, WishDynamicResp rs) {
                        // The content is shown before the liveness check, so a null reply also
                        // ends the loading state, just without a redraw.
                        showContent();
                        if (getActivity() == null || getActivity().isFinishing() || rs == null) {
                            return;
                        }
                        wishDetail = rs;
                        isSelf = (wishDetail.isHasMore());
                        refreshUi();
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                // Token errors only show their message; the loading view is not changed, because
                // showLoading runs only once the API request starts.
                showToast(exception.getMessage());
            }

            @Override
            public void onPre() {

            }
        });
    }

    /**
     * For example, ids [12, 7, 30] give "12,7,30".
     */
    private String buildSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectedWishIds.size(); i++) {
            if (i != 0) {
                ids.append(",");
            }
            ids.append(String.valueOf(selectedWishIds.get(i)));
        }
        return ids.toString();
    }

    /**
     * Fetches a batch of wish tags, passing the ids collected so far, then draws them and records
     * their ids; tvChange calls this again to swap the tags.
     */
    private void loadWishTags() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                // buildSelectedIds runs when the token arrives, so it sees the ids as they are at
                // that moment.
                BirthdayApi.getBlessingList(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId, buildSelectedIds(), 1, new ApiCallback<WishBlessResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int kind, WishBlessResp rs) {
                        if (getActivity() == null || getActivity().isFinishing() || rs == null) {
                            return;
                        }
                        showWishTags(rs.getBlessings());
                        collectWishIds(rs.getBlessings());
                    }
                });
            }

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }
        });
    }

    /**
     * cityId comes from the stored city info that setupListeners reads.
     */
    private void openCakePage() {
        AppConfig.logUmengEvent(getActivity(), "happybirthday_clickcake");
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebBrowserActivity.class);
        intent.putExtra("url", "https://m.cakeshop.example/shop/cake?r=birth_detail&cityId=" + cityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * The target is the URI in wishDetail's content, sent as an intent that carries only that
     * data.
     */
    private void openCardPage() {
        try {
            AppConfig.logUmengEvent(getActivity(), "happybirthday_clickcard");
            Intent intent = new Intent();
            intent.setData(Uri.parse(wishDetail.getContent()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * A payment logs the event, reloads the detail so the new entry appears, and shows success
     * dialog type 3.
     */
    private void openHongbao() {
        if (wishDetail == null) {
            return;
        }
        AppConfig.logUmengEvent(getActivity(), "happybirthday_clickhongbao");
        // The first valid birth part, which the phone dialog fills in, goes to HongbaoFragment
        // together with personId and the person.
        HongbaoFragment fragment = HongbaoFragment.newInstance(wishDetail.getPerson().getFirstValidBirthPart(), personId, wishDetail.getPerson());
        fragment.setListener(new HongbaoFragment.PayListener() {
            @Override
            public void onPaid() {
                AppConfig.logUmengEvent(HappyBirthdayFragment.this.getActivity(), "happybirthday_success_hongbao");
                loadWishDynamic();
                showSuccessDialog(3);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * This logs the same event key as openCakePage.
     */
    private void openMiniProgram() {
        AppConfig.logUmengEvent(getActivity(), "happybirthday_clickcake");
        Intent intent = new Intent(getActivity(), OpenWXMiniProgramActivity.class);
        intent.putExtra("userName", miniProgramUserName);
        intent.putExtra("path", miniProgramPath);
        startActivity(intent);
    }

    /**
     * Also shows the share control of the host activity, which showLoadError hides.
     */
    private void showContent() {
        root.setVisibility(View.VISIBLE);
        networkLoadingView.setVisibility(View.GONE);
        HappyBirthdayActivity activity = (HappyBirthdayActivity) getActivity();
        if (null != activity) {
            activity.setShareVisibility(View.VISIBLE);
        }

    }

    /**
     * Four independent requests, each with its own token request; their replies can arrive in any
     * order.
     */
    private void loadAllData() {
        loadWishDynamic();
        loadWishTags();
        loadWishes();
        loadBanner();
    }

    /**
     * Must run after ButterKnife has bound the views in onCreateView; the city code is read once
     * here, so cake links keep that city.
     */
    private void setupListeners() {
        cityId = AppUtils2.getCityInfo(getActivity()).getCode();
        ivShare.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(getActivity(), R.drawable.appshare_icon_share,
                getResources().getColor(R.color.price_off)));

        // 点击福袋
        redpacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the user's own page the red packet tap does nothing.
                if (isSelf) {
                    return;
                }
                clickedType = 3;

                // Checks run in a fixed order: the person's phone, then the user's name, then
                // login. A dialog's callback only runs once the profile update succeeds, and while
                // the user is not logged in the update callback opens login instead of running it.
                if (wishDetail != null && wishDetail.getPerson() != null) {
                    if (TextUtils.isEmpty(wishDetail.getPerson().getFirstValidBirthPart())) {
                        showPhoneDialog(new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                openHongbao();
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(MyApplication.getInstance().getPerson().getName())) {
                            showNameDialog(new SuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    openHongbao();
                                }
                            });
                        } else {
                            if (!isLoggedIn()) {
                                gotoLogin();
                            } else {
                                openHongbao();
                            }
                        }
                    }
                }
            }
        });
        // 点击寿卡
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    return;
                }
                clickedType = 2;

                if (wishDetail != null && wishDetail.getPerson() != null) {
                    if (TextUtils.isEmpty(wishDetail.getPerson().getFirstValidBirthPart())) {
                        showPhoneDialog(new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                openCardPage();
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(MyApplication.getInstance().getPerson().getName())) {
                            showNameDialog(new SuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    openCardPage();
                                }
                            });
                        } else {
                            // With every check passed the card tap opens the mini program, whereas
                            // the dialog callbacks and the login result open the card page.
                            if (!isLoggedIn()) {
                                gotoLogin();
                            } else {
                                openMiniProgram();
                            }
                        }
                    }
                }
            }
        });
        // 点击蛋糕
        cakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    return;
                }
                // The cake needs no phone, name or login, so it opens at once.
                clickedType = 4;
                openCakePage();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWish();
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.logUmengEvent(getActivity(), "happybirthday_clickmore");
                loadWishTags();
            }
        });
    }

    /**
     * Retries everything when a network is back, and otherwise only shows a long toast and stays
     * on the no-network view.
     */
    private void onRetryNetwork(View view) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            loadAllData();
        } else {
            ToastUtils2.INSTANCE.showLongToast("网络仍有问题，请修复后重试");
        }
    }

    /**
     * Only the detail is retried, because loadWishDynamic is the load whose exception leads to
     * showLoadError.
     */
    private void onRetryLoad(View view) {
        showLoading();
        loadWishDynamic();
    }

    /**
     * Both callers leave one of name and phone empty; ProfileSubmitter sends whichever is set once
     * a token arrives.
     */
    private void updateUserInfo(String name, String phone, SuccessCallback callback) {
        TokenManager.getInstance().requestToken(new ProfileSubmitter(this, phone, name, callback));
    }

    /**
     * A single choice with request code 1; onActivityResult copies the chosen number into the
     * phone dialog.
     */
    private void openContactPicker() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImportFromContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("multiple", false);
        startActivityForResult(intent, 1);
    }

    /**
     * Adds each returned id in order; if one is already stored, the list is cleared and the loop
     * stops, leaving it empty. For example, stored [1, 2] plus reply [3, 4] gives [1, 2, 3, 4],
     * and a later reply [5, 1] adds 5 and then empties the list.
     */
    private void collectWishIds(ArrayList<WishBlessItem> bless) {
        if (bless == null) {
            return;
        }
        for (WishBlessItem blessItem : bless) {
            if (selectedWishIds.contains(blessItem.getId())) {
                selectedWishIds.clear();
                break;
            }
            selectedWishIds.add(blessItem.getId());
        }
    }

    /**
     * Sends the tag's type, title and edited content plus the public flag for someone else's page.
     */
    private void submitWish(final WishBlessItem blessItem) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.postBlessingToBuddy(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId,
                        blessItem.getType(),
                        blessItem.getTitle(),
                        blessItem.getContent(),
                        isPublic ? 1 : 0,
                        new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException exception) {
                            }

                            @Override
                            public void onComplete(int kind, BaseResp bean) {
                                // The event is logged before any check, so it is recorded for
                                // every reply, including failures.
                                AppConfig.logUmengEvent(getActivity(), "happybirthday_success_wish");
                                if (getActivity() == null || getActivity().isFinishing()
                                        || bean == null || !"0".equals(bean.getHeader("status"))) {
                                    return;
                                }
                                showSuccessDialog(1);
                                loadWishDynamic();
                            }
                        });
            }

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }
        });

    }

    /**
     * The variant for the user's own page, sent to postBlessingToMe with the same fields and the
     * same success rule.
     */
    private void submitSelfWish(final WishBlessItem blessItem) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.postBlessingToMe(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId,
                        blessItem.getType(),
                        blessItem.getTitle(),
                        blessItem.getContent(),
                        isPublic ? 1 : 0,
                        new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException exception) {

                            }

                            @Override
                            public void onComplete(int kind, BaseResp bean) {

                                AppConfig.logUmengEvent(getActivity(), "happybirthday_success_wish_self");
                                if (getActivity() == null || getActivity().isFinishing()
                                        || bean == null || !"0".equals(bean.getHeader("status"))) {
                                    return;
                                }
                                showSuccessDialog(1);
                                loadWishDynamic();
                            }
                        });
            }

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }
        });
    }

    /**
     * An empty or missing list hides the title and leaves the previous adapter in place.
     */
    private void showMovements(ArrayList<WishDynamicEntity> movements) {
        if (movements == null || movements.size() == 0) {
            movementTitle.setVisibility(View.GONE);
        } else {
            movementTitle.setVisibility(View.VISIBLE);
            NewWishAdapter wishAdapter = new NewWishAdapter(getActivity(), isSelf, movements);
            listMovement.setAdapter(wishAdapter);
        }
    }

    /**
     * Each call builds a new BannerController bound at position 0; the slide height is the screen
     * width times getDisplayDuration().
     */
    private void showBanner(NotifyBannerResp resp) {
        if (resp == null || resp.getBanners().size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            SlideComponents.SlideData sb = new SlideComponents().new SlideData();
            sb.setHeight(getScreenWidth() * resp.getDisplayDuration());
            sb.setBanners(resp.getBanners());
            bannerSlider = new BannerController(getActivity(), false);
            bannerSlider.bind(0, bannerLayout, banner, indicator, sb);
        }
    }

    /**
     * Uses the views the wish dialog put in the two toggle fields, so it may only run after
     * showWishDialog has set them.
     */
    private void updatePublicToggle() {
        if (isSelf) {
            publicToggleText.setText(isPublic ? "公开" : "不公开");
        } else {
            publicToggleText.setText(isPublic ? "全部可见" : "仅寿星可见");
        }
        publicToggleIcon.setImageResource(isPublic ? R.drawable.a26 : R.drawable.a25);
    }

    /**
     * Order matters: personId must be read before any load, and the receiver and listeners are in
     * place before the first reply.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            personId = bundle.getString("shouxing");
        }
        // The WeChat API object is created and registered with the app id before anything can
        // share or log in through WeChat.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.weixin");
        filter.addAction("com.telvito.sendcardsuccess");
        filter.addAction("com.telvito.updatewishdetail");
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside
        // this app. The receiver is registered on the activity and removed in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        // Taps before the first reply are ignored by the null checks on wishDetail in each
        // handler.
        setupListeners();

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.loadAllData();
        } else {
            this.showNoNetwork();
        }
    }

    /**
     * isSelf must already be set by loadWishDynamic, because both steps use it.
     */
    private void refreshUi() {
        if (wishDetail == null) {
            return;
        }
        fillUserInfo(wishDetail.getPerson());
        showMovements(wishDetail.getDynamics());
    }

    /**
     * Request code 2; onActivityResult handles it after the login screen closes, whatever its
     * result.
     */
    final void gotoLogin() {
        showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * tvName shows getCityName(), the field in which ProfileSubmitter stores a submitted name.
     */
    private void fillUserInfo(final Person person) {
        if (person == null) {
            return;
        }

        Glide.with(getActivity()).load(person.getAvatar()).placeholder(R.drawable.default_avator).centerCrop().into(avatar);
        Glide.with(getActivity()).load(person.getAvatar()).placeholder(R.drawable.default_avator).centerCrop().into(avatar2);
        tvName.setText(person.getCityName());

        // A pinned detail shows the headwear and birthday marks with a fixed greeting; otherwise
        // the birthday text, introduction and display name are shown, and the name row is hidden
        // when empty.
        if (wishDetail.isPinned()) {
            ivHeadwear.setVisibility(View.VISIBLE);
            ivBirth.setVisibility(View.VISIBLE);
            tvAstro.setVisibility(View.GONE);
            tvDayLabel.setText(person.getIntroduction());
            tvWishMsg.setText("\\Happy Birthday/");
            tvDayLabel.setTextColor(getResources().getColor(R.color.white));
            tvWishMsg.setTextColor(getResources().getColor(R.color.white));
        } else {
            ivHeadwear.setVisibility(View.GONE);
            ivBirth.setVisibility(View.GONE);
            tvAstro.setText(person.getDisplayName());
            tvDayLabel.setText(person.getBirthdayText());
            tvWishMsg.setText(person.getIntroduction());
            tvDayLabel.setTextColor(getResources().getColor(R.color.flatui_white_clouds));
            tvWishMsg.setTextColor(getResources().getColor(R.color.price_off));
            tvAstro.setVisibility(TextUtils.isEmpty(person.getDisplayName())
                    ? View.GONE : View.VISIBLE);
        }
        if (isSelf) {
            tvWish.setText("许下心愿");
            tvWishInfo.setText("- 许下一个愿望，今年一定能实现 -");
            ivHongbao.setImageResource(R.drawable.imk);
            tvShare.setText("喊好友为我庆生");
        } else {
            tvWish.setText("送祝福");
            // Calendar kind 0 picks the "her" wording, 1 the "him" wording, and any other value
            // the neutral one.
            if (person.getCalendarKind() == 0) {
                tvWishInfo.setText("- 选择一个心愿祝福，她生日当天会收到哦 -");
            } else if (person.getCalendarKind() == 1) {
                tvWishInfo.setText("- 选择一个心愿祝福，他生日当天会收到哦 -");
            } else {
                tvWishInfo.setText("- 选择一个心愿祝福，TA生日当天会收到哦 -");
            }
            ivHongbao.setImageResource(R.drawable.imp);
            tvShare.setText("喊好友为寿星庆生");
        }
        // 点击用户头像
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BirthdayDetailActivity.class);
                    if (!isSelf) {
                        intent.putExtra("uuid", person.getUuid());
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty or missing reply keeps the current tags; otherwise they are all replaced, each with
     * its own WishClickListener.
     */
    private void showWishTags(ArrayList<WishBlessItem> wishes) {
        if (wishes == null || wishes.size() == 0) {
            return;
        }
        flexbox.removeAllViews();
        for (int i = 0; i < wishes.size(); i++) {
            WishBlessItem blessItem = wishes.get(i);
            TextView tv = createTagView(blessItem.getType(), blessItem.getTitle(), blessItem.getContent());
            tv.setOnClickListener(new WishClickListener(this, blessItem));
            flexbox.addView(tv);
        }
    }

    /**
     * The continuation run after a phone or name update succeeds.
     */
    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * The dialog and its listeners are built only once; later calls only swap nameCallback and
     * show it again if it is not already showing.
     */
    final void showNameDialog(final SuccessCallback callback) {
        nameCallback = callback;
        if (nameDialog == null) {
            nameDialog = new Dialog(getActivity(), R.style.confirm_dialog_style);
            Window win = nameDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.7f;
            nameDialog.getWindow().setAttributes(params);
            nameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            nameDialog.setContentView(R.layout.simple_submit_dialog);
            nameDialog.setCanceledOnTouchOutside(false);

            final EditText input = nameDialog.findViewById(R.id.input);
            input.setHint("请填写您的名称");
            TextView titleTv = nameDialog.findViewById(R.id.tv_title);
            titleTv.setText("为了保证寿星能收到祝福，\n请完善您的姓名");
            nameDialog.findViewById(R.id.rl_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameDialog.dismiss();
                }
            });
            // The right-hand action is not used for names.
            nameDialog.findViewById(R.id.rl_right).setVisibility(View.GONE);
            nameDialog.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                        showToast("请输入姓名");
                        return;
                    }
                    // The dialog closes at once; the callback runs later, from the update
                    // callback, only if the server replies.
                    updateUserInfo(input.getText().toString().trim(), "", nameCallback);
                    nameDialog.dismiss();
                }
            });
        }
        if (!nameDialog.isShowing()) {
            nameDialog.show();
        }
    }

    private void showNoNetwork() {
        root.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
        // The retry listener is set again each time this view is shown.
        notNetworkBt.setOnClickListener(view -> onRetryNetwork(view));
    }

    /**
     * Shows the retry view and hides the page and the share control; retrying reloads only the
     * detail.
     */
    private void showLoadError() {
        networkLoadingErrorView.setVisibility(View.VISIBLE);
        networkLoadingView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
        networkLoadingErrorBt.setOnClickListener(view -> onRetryLoad(view));
        HappyBirthdayActivity activity = (HappyBirthdayActivity) getActivity();
        if (null != activity) {
            activity.setShareVisibility(View.GONE);
        }
    }

    /**
     * Starts the GIF animation again each time it is called.
     */
    private void showLoading() {
        networkLoadingView.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.main_loading_anim).into(networkLoadingIv);
        networkLoadingErrorView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
    }

    /**
     * Built only once, so the title picks its wording from isSelf as it was at that moment; later
     * calls only replace phoneCallback.
     */
    final void showPhoneDialog(final SuccessCallback callback) {
        phoneCallback = callback;
        if (phoneDialog == null) {
            phoneDialog = new Dialog(getActivity(), R.style.confirm_dialog_style);
            Window win = phoneDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.7f;
            phoneDialog.getWindow().setAttributes(params);
            phoneDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            phoneDialog.setContentView(R.layout.simple_submit_dialog);
            phoneDialog.setCanceledOnTouchOutside(false);

            TextView titleTv = phoneDialog.findViewById(R.id.tv_title);
            if (isSelf) {
                titleTv.setText("为了保证您能收到祝福，\n请完善手机号");
            } else {
                titleTv.setText("为了保证寿星能收到祝福，\n请完善她的手机号");
            }
            phoneInput = phoneDialog.findViewById(R.id.input);
            phoneInput.setHint("请输入寿星手机号");
            phoneDialog.findViewById(R.id.rl_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneDialog.dismiss();
                }
            });
            // The right-hand action opens the contact picker, whose result fills phoneInput.
            phoneDialog.findViewById(R.id.rl_right).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContactPicker();
                }
            });
            phoneDialog.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        showToast("请输入手机号");
                        return;
                    }
                    // An empty entry and a number failing isValidMobile each get their own toast
                    // and keep the dialog open.
                    if (!StringUtils.isValidMobile(phoneInput.getText().toString().trim())) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                    updateUserInfo("", phoneInput.getText().toString().trim(), phoneCallback);
                    phoneDialog.dismiss();
                }
            });

        }
        if (!phoneDialog.isShowing()) {
            phoneDialog.show();
        }
    }

    /**
     * The frame, the share title and the buttons are set once; icon and texts are set on every
     * call. Types 1 to 3 pick the wording, and any other type keeps the texts of the last call.
     */
    private void showSuccessDialog(int type) {
        if (successDialog == null) {
            successDialog = new Dialog(getActivity(), R.style.confirm_dialog_style);
            Window win = successDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.7f;
            successDialog.getWindow().setAttributes(params);
            successDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            successDialog.setContentView(R.layout.success_dialog_layout);
            successDialog.setCanceledOnTouchOutside(false);
            ImageView ivIcon0 = successDialog.findViewById(R.id.iv_icon0);
            ImageView ivIcon1 = successDialog.findViewById(R.id.iv_icon1);

            TextView tvTitle1 = successDialog.findViewById(R.id.tv_title1);
            tvTitle1.setText(isSelf ? "喊好友为我庆生" : "喊好友为寿星庆生");
            ivIcon0.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(getActivity(), R.drawable.c0s,
                    getResources().getColor(R.color.price_off)));
            ivIcon1.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(getActivity(), R.drawable.appshare_icon_share,
                    getResources().getColor(R.color.white)));
            successDialog.findViewById(R.id.rl_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    successDialog.dismiss();
                }
            });
            // Share dismisses first, so a phone dialog opened by shareWish is not covered by this
            // one.
            successDialog.findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    successDialog.dismiss();
                    shareWish();
                }
            });
        }
        TextView tvTitle = successDialog.findViewById(R.id.tv_title);
        TextView tvInfo = successDialog.findViewById(R.id.tv_info);

        ImageView ivIcon = successDialog.findViewById(R.id.iv_icon);
        switch (type) {
            case 1: {
                ivIcon.setImageResource(R.drawable.a0p);
                tvTitle.setText(isSelf ? "您已许下愿望" : "祝福成功");
                tvInfo.setText(isSelf ? "- 今年一定会实现哦 -" : "- 我们会在生日当天送上您的祝福 -");
            }
            break;
            case 2: {
                ivIcon.setImageResource(R.drawable.a0o);
                tvTitle.setText("祝福成功");
                tvInfo.setText("- 我们会在生日当天送上您的祝福 -");
            }
            break;
            case 3: {
                ivIcon.setImageResource(R.drawable.a0r);
                tvTitle.setText("祝福成功");
                tvInfo.setText("- 谢谢你，寿星一定很开心 -");
            }
            break;
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
    }

    /**
     * The frame and the close button are built once, while the toggle, preview, text and submit
     * listener are set on every call, so each tap edits its own item.
     */
    final void showWishDialog(final WishBlessItem blessItem) {
        if (wishDialog == null) {
            wishDialog = new Dialog(getActivity(), R.style.confirm_dialog_style);
            Window win = wishDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.7f;
            wishDialog.getWindow().setAttributes(params);
            wishDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            wishDialog.setContentView(R.layout.wish_dialog_layout);
            wishDialog.setCanceledOnTouchOutside(false);
            wishDialog.findViewById(R.id.rl_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishDialog.dismiss();
                }
            });
        }
        // Stored in fields because updatePublicToggle reads them.
        publicToggleIcon = wishDialog.findViewById(R.id.iv_public_toggle);
        publicToggleText = wishDialog.findViewById(R.id.tv_public_toggle);
        LinearLayout wishLayout = wishDialog.findViewById(R.id.ll_content);
        final EditText input = wishDialog.findViewById(R.id.et_wish_content);
        ImageView ivIcon = wishDialog.findViewById(R.id.iv_icon);
        updatePublicToggle();
        wishLayout.removeAllViews();
        // The preview tag is made again with createTagView, so for color codes 1 and 6 its style
        // may differ from the tapped tag.
        wishLayout.addView(createTagView(blessItem.getType(), blessItem.getTitle(), blessItem.getContent()));
        input.setText(blessItem.getContent());
        if (isSelf) {
            ivIcon.setImageResource(R.drawable.ic_photo_white_24px);
        } else {
            ivIcon.setImageResource(R.drawable.a0q);
        }
        publicToggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPublic = !isPublic;
                updatePublicToggle();
            }
        });
        wishDialog.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    showToast("请填写祝福语");
                    return;
                }
                // Edits the same WishBlessItem the tag listener holds, so the edited text also appears
                // the next time that tag is tapped.
                blessItem.setContent(input.getText().toString().trim());
                if (isSelf) {
                    submitSelfWish(blessItem);
                } else {
                    submitWish(blessItem);
                }
                wishDialog.dismiss();
            }
        });
        if (!wishDialog.isShowing()) {
            wishDialog.show();
        }
    }

    /**
     * Runs only for a logged-in user, and only until the dialog has been shown once.
     */
    public void checkFallHongbao() {
        if (!isLoggedIn()) {
            return;
        }
        if (fallHongbaoShown) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.receiveLuckyRedPacket(tokenInfo.getToken(), tokenInfo.getRefreshToken(), personId, new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }

                    @Override
                    public void onComplete(int kind, BaseResp bean) {
                        // The reply needs wishDetail, because the dialog takes its person.
                        if (getActivity() == null || getActivity().isFinishing() || bean == null || wishDetail == null) {
                            return;
                        }
                        // Only a "code" header of "1" opens the dialog; the "ticket" header is
                        // passed along to it.
                        if (!"1".equals(bean.getHeader("code"))) {
                            return;
                        }
                        String ticket = bean.getHeader("ticket");
                        FallHongbaoFragment fallHongbaoFragment = FallHongbaoFragment.newInstance(personId, ticket, wishDetail.getPerson());
                        fallHongbaoFragment.setListener(new FallHongbaoFragment.OnItemsListener() {
                            @Override
                            public void onItems(JSONArray items) {
                                if (items == null) {
                                    return;
                                }
                                // A result with items opens the result dialog; a null result does
                                // nothing.
                                FallHongbaoResultFragment.newInstance(items, wishDetail.getPerson())
                                        .show(getActivity().getSupportFragmentManager(), "result");
                            }
                        });
                        try {
                            fallHongbaoFragment.show(getActivity().getSupportFragmentManager(), "");
                            AppConfig.logUmengEventWithLabel(getActivity(), "fallhongbao_enter", "force");
                            // The flag is set only after show succeeds; if show throws, the next
                            // call tries again.
                            fallHongbaoShown = true;
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * The result is handled by HappyBirthdaySnsBindCallback, which gets this fragment and the same
     * type, id and nickname.
     */
    public void bindSns(int type, String id, String nickName, boolean update) {
        BirthdayApi.bindSnsAccount(type, id, nickName, update, new HappyBirthdaySnsBindCallback(this, type, id, nickName));
    }

    /**
     * Without a phone birth part, the phone dialog opens and, after the update, calls shareWish
     * again. An empty share text is rendered once with ShareImageBuilder and stored on the share
     * entity, so later shares reuse it.
     */
    public void shareWish() {
        if (wishDetail == null || wishDetail.getShare() == null) {
            return;
        }

        if (TextUtils.isEmpty(wishDetail.getPerson().getFirstValidBirthPart())) {
            showPhoneDialog(new SuccessCallback() {
                @Override
                public void onSuccess() {
                    shareWish();
                }
            });
            return;
        }
        ShareEntity share = wishDetail.getShare();
        if (TextUtils.isEmpty(share.getShareText())) {
            share.setShareText(ShareImageBuilder.renderBlessingCard(getActivity(), isSelf, wishDetail.getPerson()));
        }
        ShareUtil share1 = new ShareUtil();
        share1.shareToWeChat(share, getActivity(), true);
    }

    /**
     * Returns the first entity of the given type, or null for a null or empty list or when none
     * matches.
     */
    public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> snsEntities) {
        if (snsEntities == null || snsEntities.size() == 0) {
            return null;
        }
        for (SnsEntity snsEntity : snsEntities) {
            if (snsEntity.getType() == type) {
                return snsEntity;
            }
        }
        return null;
    }

    /**
     * Exchanges a WeChat code for the "access_token" and "openid" headers, which are passed to
     * bindSns as the nickname and the id.
     */
    public void handleWeixinCode(String code) {
        if (snsStore == null) {
            snsStore = MyApplication.getInstance().getCurrentUser();
        }

        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int kind, BaseResp bean) {
                if (bean == null) {
                    return;
                }
                String nickName = bean.getHeader("access_token");
                String id = bean.getHeader("openid");
                // Binds only when both headers are non-blank. A failed token request shows a tip.
                if (!StringUtils.isBlank(nickName) && !StringUtils.isBlank(id)) {
                    bindSns(SnsEntity.TYPE_ALT, id, nickName, false);
                }
            }
        });
    }

    /**
     * Request 1 is the contact picker and needs RESULT_OK; request 2 is login and runs for any
     * result, since the checks re-test the login state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            if (data == null) {
                return;
            }
            Person person = (Person) data.getSerializableExtra("person");
            if (person == null || person.getBirthParts() == null
                    || person.getBirthParts().size() == 0) {
                return;
            }
            // phoneInput stays null until the phone dialog has been built once.
            if (phoneInput != null) {
                phoneInput.setText(person.getFirstValidBirthPart());
            }
        } else if (requestCode == 2) {
            checkFallHongbao();
            // Only the card flow resumes here; red packet and wish flows must be tapped again.
            if (clickedType == 2 && isLoggedIn()) {
                openCardPage();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind here, because setupListeners in onActivityCreated uses the bound
        // views.
        View view = inflater.inflate(R.layout.happybirthday_demo_new_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the receiver registered in onActivityCreated; any exception, such as
            // unregistering a receiver that was never registered, is printed and not rethrown.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
