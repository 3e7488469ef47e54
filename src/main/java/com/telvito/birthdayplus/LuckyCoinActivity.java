/*
 * Shows the lucky-coin page: on creation it binds views, wires click handlers, refreshes the
 * user's sign-in state from the server, and fills titles, images and an action grid from a
 * FocHint. That FocHint comes from the Intent extra "focHint" or is fetched when the extra is
 * absent. Tapping the sign area submits a sign-in. Success marks the day as signed and fetches
 * text for a result dialog, while an exception with code 429 or 430 fetches a captcha whose ticket
 * and base64 image feed an input dialog that resubmits the sign-in. The fields ticket and
 * captchaImg carry the latest captcha across those callbacks.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.api.Api;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.FocHint;
import com.telvito.birthdayplus.entity.FocAction;
import com.telvito.birthdayplus.entity.SignInfo;
import com.telvito.birthdayplus.utils.AccountStore;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.StringUtil;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * 区块链福币首页
 */
public class LuckyCoinActivity extends BaseFOCActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.signLayout)
    LinearLayout signLayout;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.detailLayout)
    LinearLayout detailLayout;
    @BindView(R.id.iv_signImg)
    ImageView ivSignImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.grid_action)
    GridView gridAction;
    @BindView(R.id.tv_signTitle)
    TextView tvSignTitle;
    @BindView(R.id.tv_signSubTitle)
    TextView tvSignSubTitle;

    /**
     * Built on the first showSignDialog call and kept for reuse; later calls only replace its
     * texts.
     */
    private Dialog signDialog;
    private final int mode = 1;
    /**
     * Ticket from the latest captcha response, sent back with the typed code on resubmission and
     * replaced whenever the captcha image is tapped.
     */
    private String ticket;
    /**
     * Base64 image string of the current captcha, optionally with a header before a comma, in the
     * form decodeBase64Image accepts.
     */
    private String captchaImg;
    /**
     * These four views live inside signDialog and are looked up once, when the dialog is created.
     */
    private ToggleButton signToggle;
    private TextView infoText;
    private TextView ruleText;
    private Button confirmButton;
    /**
     * Page content; null until read from the Intent or loaded, and handed on to the invite page
     * when set.
     */
    private FocHint focInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_coin);
        // Must follow setContentView, because the binding finds the views in the inflated layout.
        ButterKnife.bind(this);
        setTitle("区块链福币");
        focInfo = (FocHint) getIntent().getSerializableExtra("focHint");
        bindClickListeners();
        refreshSignState();
        // A FocHint passed in skips the network fetch; otherwise the header keeps its layout
        // defaults until loadFocInfo succeeds.
        if (focInfo == null) {
            loadFocInfo();
        } else {
            bindFocInfo();
        }
    }


    private void loadFocInfo() {
        Api.fetchFocHint(new ApiCallback<FocHint>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int code, FocHint response) {
                // Results that arrive after the activity began finishing are dropped so a closing
                // page is not touched; a null response leaves the page as it is and shows no
                // error.
                if (!isFinishing()) {
                    if (response != null) {
                        focInfo = response;
                        bindFocInfo();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showNetworkError();
            }
        });
    }

    /**
     * Only an exception reaches this dialog; "重试" runs loadFocInfo again and "退出" finishes the
     * activity, so a failing network can loop through retries.
     */
    private void showNetworkError() {
        AlertDialogs.show(this, "提示", "网络连接失败，请重试", "重试", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                loadFocInfo();
            }
        }, "退出", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                finish();
            }
        });
    }

    /**
     * Glide shows a placeholder until each image loads and caches the fetched source data on disk;
     * the action grid is shown only for a non-empty action list and is otherwise removed from
     * layout.
     */
    private void bindFocInfo() {
        if (focInfo != null) {
            tvTitle.setText(focInfo.getTitle());
            tvSignTitle.setText(focInfo.getSignTitle());
            tvSignSubTitle.setText(focInfo.getSignSubTitle());
            Glide.with(this).load(focInfo.getSignImageUrl())
                    .placeholder(R.drawable.bg_lucky_sign)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(ivSignImg);
            Glide.with(this).load(focInfo.getInviteImageUrl())
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(ivInvite);
            if (focInfo.getActions() != null && focInfo.getActions().size() > 0) {
                gridAction.setVisibility(View.VISIBLE);
                gridAction.setAdapter(new ActionAdapter(focInfo.getActions()));
            } else {
                gridAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新签到信息
     */
    private void refreshSignState() {
        // Logged-out users see only the login button and nothing is fetched; logged-in users get a
        // loading indicator until fetchSignInfo answers, after which showSignInfo swaps in the
        // details.
        if (!isLoggedIn()) {
            btnLogin.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else {
            Api.fetchSignInfo(new ApiCallback<SignInfo>() {
                @Override
                public void onPreExecute() {
                    showLoading();
                }

                @Override
                public void onComplete(int code, SignInfo response) {
                    hideLoading();
                    if (!isFinishing()) {
                        if (response != null) {
                            showSignInfo(response);
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    // On failure the login button and details keep the visibility they already
                    // had.
                    hideLoading();
                }
            });
        }
    }

    /**
     * Each listener first reports the click to VdsAgent and then runs its action.
     */
    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goBack();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goLogin();
            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // checkLogin gates the attempt; the empty ticket and code mark a first try made
                // without a captcha.
                if (checkLogin()) {
                    signIn("", "");
                }
            }
        });
        ivInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openInvite();
            }
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openWallet();
            }
        });
    }

    /**
     * A sign status other than 1 or 0 leaves the sign label unchanged.
     */
    private void showSignInfo(SignInfo info) {
        btnLogin.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        tvCoin.setText("FOC  " + info.getCoin());
        tvBalance.setText("福币余额：" + info.getBalance());
        if (info.getSignStatus() == 1) {
            // 当天已签到
            tvSign.setText("已签到");
        } else if (info.getSignStatus() == 0) {
            tvSign.setText("签到");
        }
    }

    /**
     * Opens the wallet page only after checkLogin passes.
     */
    private void openWallet() {
        if (!checkLogin()) {
            return;
        }
        Intent i = new Intent();
        i.setClass(this, LKCWalletActivity.class);
        startActivity(i);
    }

    //签到弹窗
    private void showSignDialog(ApiResponse signInfo) {
        // Full-screen translucent window dimmed at 0.7 behind it; outside touches do not close it,
        // so only the confirm button dismisses it, and the toggle writes its state to
        // AccountStore.
        if (signDialog == null) {
            signDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            Window window = signDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            signDialog.getWindow().setAttributes(lp);
            signDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            signDialog.setContentView(R.layout.dialog_lkc_sign);
            signDialog.setCanceledOnTouchOutside(false);
            infoText = (TextView) signDialog.findViewById(R.id.tv_info);
            ruleText = (TextView) signDialog.findViewById(R.id.tv_rule);
            confirmButton = (Button) signDialog.findViewById(R.id.btn_confirm);
            signToggle = (ToggleButton) signDialog.findViewById(R.id.signToggle);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    signDialog.dismiss();
                }
            });
            signToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // 设置缓存
                    AccountStore.setSignedToday(isChecked);
                }
            });
        }
        // Fields str1 to str3 form one message with the middle part bold, e.g. "Got ", "5", " FOC"
        // renders as Got <b>5</b> FOC; str4 is shown as plain rule text.
        String str1 = signInfo.getString("str1");
        // Each two-character sequence "\n" in the text becomes a line break.
        str1 = str1.replaceAll("\\\\n", "<br/>");
        String str2 = signInfo.getString("str2");
        str2 = str2.replaceAll("\\\\n", "<br/>");
        String str3 = signInfo.getString("str3");
        str3 = str3.replaceAll("\\\\n", "<br/>");
        String tempStr2 = "<b>"+str2+"</b>";
        String info = str1 + tempStr2+str3;
        infoText.setText(Html.fromHtml(info));
        ruleText.setText(signInfo.getString("str4"));
        // Shows the dialog only if it is not already visible, so a repeated success updates the
        // text in place.
        if (!signDialog.isShowing()) {
            Dialog dialog = signDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    /**
     * ticket and code are empty on the first tap and carry the captcha ticket and typed text on a
     * retry; status "0" counts as success and any other status shows the server message as a
     * toast.
     */
    private void signIn(String ticket, String code) {
        Api.submitSignIn(ticket, code, new ApiCallback<ApiResponse>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int code, ApiResponse response) {
                hideLoading();
                if (!isFinishing()) {
                    if (response != null) {
                        if ("0".equals(response.getString("status"))) {
                            tvSign.setText("已签到");
                            // 设置缓存
                            AccountStore.setSignedToday(true);
                            // 签到成功 弹出签到弹层
                            Api.fetchSignDetail(new ApiCallback<ApiResponse>() {
                                @Override
                                public void onPreExecute() {
                                }

                                @Override
                                public void onComplete(int code, ApiResponse info) {
                                    // Failures of the detail fetch are ignored; the sign-in is
                                    // already recorded and only the dialog is skipped.
                                    if (!isFinishing()) {
                                        if (info != null) {
                                            showSignDialog(info);
                                        }
                                    }
                                }

                                @Override
                                public void onException(BirthdayPlusException e) {
                                }
                            });
                        } else {
                            showToast(response.getString("message"));
                        }
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
                showToast(e.getMessage());
                // 需要验证码时弹出验证码
                if (e.getCode() == 429
                        || e.getCode() == 430) {
                    // Every failure first toasts the exception message; only codes 429 and 430
                    // then start a captcha round.
                    requestCaptcha();
                }
            }
        });
    }

    /**
     * Unlike signIn, this shows no loading indicator and does not check isFinishing; failures are
     * silent, and showCaptchaDialog itself returns early when the image is empty.
     */
    private void requestCaptcha() {
        Api.fetchCaptcha(new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int code, ApiResponse info) {
                if (info != null) {
                    showCaptchaDialog(info.getString("ticket"), info.getString("img"));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    /**
     * Builds the dialog on the activity at the top of ActivityStack, which may not be this one,
     * and does nothing when that activity is absent or finishing.
     */
    public void showCaptchaDialog(String ticket, String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            this.ticket = ticket;
            this.captchaImg = img;
            Bitmap bitmap = decodeBase64Image(captchaImg);
            View v = View.inflate(topActivity, R.layout.regist_email_code_dialog, null);
            final EditText captcha = (EditText) v.findViewById(R.id.input);
            final ImageView codeImg = (ImageView) v.findViewById(R.id.codeImg);
            codeImg.setImageBitmap(bitmap);
            // Tapping the image fetches a new captcha and replaces both ticket and image, so the
            // typed code pairs with the image on screen.
            codeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Api.fetchCaptcha(new ApiCallback<ApiResponse>() {
                        @Override
                        public void onPreExecute() {
                            showLoading();
                        }

                        @Override
                        public void onComplete(int code, ApiResponse info) {
                            hideLoading();
                            if (info != null) {
                                LuckyCoinActivity.this.ticket = info.getString("ticket");
                                captchaImg = info.getString("img");
                                codeImg.setImageBitmap(decodeBase64Image(captchaImg));
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            hideLoading();
                        }
                    });
                }
            });
            AlertDialogs.show(topActivity, "请输入验证码", v, "确定", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    // An empty entry shows a toast and reopens the dialog with the current ticket
                    // and image; otherwise signIn resubmits, and another 429 or 430 starts a
                    // further captcha round.
                    final String code = captcha.getText().toString().trim();
                    if (StringUtil.isEmpty(code)) {
                        showToast("输入的验证码为空");
                        showCaptchaDialog(LuckyCoinActivity.this.ticket, captchaImg);
                    } else {
                        signIn(LuckyCoinActivity.this.ticket, code);
                    }
                }
            }, "取消", null);
        }
    }

    /**
     * Keeps only the text between the first and second comma when a comma is present, e.g.
     * "header,payload" decodes "payload"; without a comma the whole string is decoded. A decode
     * exception is caught and yields null, and bytes that are not an image also give null.
     */
    public Bitmap decodeBase64Image(String base64Image) {
        String[] arr = base64Image.split(",");
        String imageData = base64Image;
        if (arr.length > 1) {
            imageData = arr[1];
        }
        Bitmap x = null;
        try {
            byte[] result = Base64.decode(imageData, 0);
            x = BitmapFactory.decodeByteArray(result, 0, result.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * With focInfo set, opens whatever handles its URL and passes focInfo along; without it, opens
     * LuckyCoinDetailActivity. Any exception from building or starting the intent is swallowed, so
     * the tap then does nothing.
     */
    private void openInvite() {
        if (!checkLogin()) {
            return;
        }
        Intent i = new Intent();
        try {
            if (focInfo != null) {
                i.putExtra("focHint", focInfo);
                i.setData(Uri.parse(focInfo.getUrl()));
            } else {
                i.setClass(this, LuckyCoinDetailActivity.class);
            }
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Runs after the base class handles the change, so the login button and balance follow the new
     * account state.
     */
    @Override
    public void onCertifyChanged() {
        super.onCertifyChanged();
        refreshSignState();
    }


    /**
     * Grid adapter over the page's actions, with each position used as the item id. Because views
     * are recycled through convertView, the text, icon and click listener are all reset on every
     * getView call.
     */
    class ActionAdapter extends BaseAdapter {
        private ArrayList<FocAction> items = new ArrayList<>();

        ActionAdapter(ArrayList<FocAction> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(LuckyCoinActivity.this, R.layout.item_foc_action, null);
            }
            final ImageView icon = (ImageView) convertView.findViewById(R.id.iv_action);
            final TextView tvName = (TextView) convertView.findViewById(R.id.tv_action);
            final FocAction action = items.get(position);
            tvName.setText(action.getName());
            Glide.with(LuckyCoinActivity.this).load(action.getIconUrl())
                    .placeholder(R.drawable.icon_foc_wallet)
                    .dontAnimate().into(icon);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // An action without a link only toasts its hint, or a default notice when the
                    // hint is empty; a link opens through an implicit intent, and failures are
                    // ignored.
                    if (TextUtils.isEmpty(action.getLink())) {
                        showToast(TextUtils.isEmpty(action.getHint())
                                ? "即将上线，敬请期待" : action.getHint());
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(action.getLink()));
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
