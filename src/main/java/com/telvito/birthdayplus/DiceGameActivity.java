/*
 * Runs a dice-fortune screen: it reads question context from the launching intent, lets the user
 * write a question, fetches a dice result from the server and animates it, then sends a follow-up
 * question through login, a circle lookup, a free-coupon check and a payment dialog.
 * readIntentParams fills forumEntity, diceDetail and the route and pay fields first, and
 * bindListeners then wires the taps and starts the idle animations. A play tap or a
 * DiceAskActivity result calls requestDice, whose reply feeds showDiceResult and showBigBallDrop.
 * Each animation's end starts the next step: ball drop, small balls, play fade, then ask panel.
 * postStyle 1 skips the roll and shows the stored result at once, and onActivityResult joins the
 * child screens back in through request codes 1, 4 and 5.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.DiceDetailResp;
import com.telvito.birthdayplus.api.parser.DiceDetailParser;
import com.telvito.birthdayplus.entity.DiceDetailEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.fragement.ForumDiceResolveDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import java.util.Random;

import app.buddies.TokenManager;

import org.json.JSONObject;

import app.forum.TokenInfo;

/**
 * Overrides onPaySuccess and onPayFailed from the pay base class. The bound views below are null
 * until ButterKnife.bind runs in onCreate.
 */
public class DiceGameActivity extends BasePayActivity {
    @BindView(R.id.dice_layout)
    RelativeLayout diceLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_frame1)
    ImageView ivFrame1;
    @BindView(R.id.iv_frame2)
    ImageView ivFrame2;
    @BindView(R.id.iv_frame3)
    ImageView ivFrame3;
    @BindView(R.id.play_layout)
    LinearLayout playLayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ask_layout)
    RelativeLayout askLayout;
    @BindView(R.id.iv_ask)
    ImageView ivAsk;
    @BindView(R.id.tv_ask)
    TextView tvAsk;
    @BindView(R.id.iv_small_ball2)
    ImageView ivSmallBall2;
    @BindView(R.id.iv_small_ball1)
    ImageView ivSmallBall1;
    @BindView(R.id.iv_small_ball3)
    ImageView ivSmallBall3;
    @BindView(R.id.iv_meteor)
    ImageView ivMeteor;
    @BindView(R.id.explain_layout)
    LinearLayout explainLayout;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.iv_explain)
    ImageView ivExplain;
    @BindView(R.id.iv_big_ball)
    ImageView ivBigBall;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Result shown on screen, set either from the intent JSON or from the server reply. It stays
     * null when parsing fails, and showDiceResult then returns without drawing anything.
     */
    private DiceDetailResp diceDetail;
    /**
     * Read from the intent JSON and 0 when there is none. Value 1 means a result already exists,
     * so bindListeners jumps to the played state and the ask panel reopens DiceAskActivity.
     */
    private int postStyle;

    /**
     * Defaults hold unless the intent supplies non-empty values. The trace ends up on forumEntity,
     * and the route goes to the question screen and the pay dialog.
     */
    private String trace = "dice_game";
    private String routeParam = "DiceGame";
    /**
     * Event names are only forwarded in the pay dialog extras. They stay empty unless the extras,
     * the JSON or the intent URI provide them.
     */
    private String payShowEvent = "";
    private String paySuccessEvent = "";

    /**
     * Text put before the question when forumEntity's content is built. It stays null without a
     * JSON payload, which the isEmpty checks treat as absent.
     */
    private String prefix;

    /**
     * Question draft handed to the pay dialog, built up with circle, post, images, anonymity and
     * content as the ask path runs.
     */
    private ForumEntity forumEntity;

    /**
     * Translation offsets in pixels picked for the three small balls. The default (0,0) means not
     * yet chosen, and the values persist between placeSmallBalls calls.
     */
    private float ball1X;
    private float ball2X;
    private float ball3X;

    private float ball1Y;
    private float ball2Y;
    private float ball3Y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dice_game);
        // Binding must follow setContentView and come before bindListeners, because the listeners
        // and the animations use the bound views.
        ButterKnife.bind(this);
        BirthdayUtils.logUmengEvent(this, "shaizibegin");

        // Must run before bindListeners, which reads postStyle to choose between the fresh screen
        // and the played state.
        readIntentParams();

        bindListeners();
    }

    private void readIntentParams() {
        // A fresh entity is made on every call, so the setters below and askQuestion always have a
        // target.
        forumEntity = new ForumEntity();
        // Plain extras are read first and act as defaults. A JSON payload below can replace each
        // of them.
        String traceString = getIntent().getStringExtra("trace");
        if (!TextUtils.isEmpty(traceString)) {
            trace = traceString;
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            routeParam = getIntent().getStringExtra("r");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("paySuccessEvent"))) {
            paySuccessEvent = getIntent().getStringExtra("paySuccessEvent");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("payShowEvent"))) {
            payShowEvent = getIntent().getStringExtra("payShowEvent");
        }

        JSONObject json = getIntentJson();
        if (json != null) {
            // optString gives an empty string when "r" is missing, so whenever a JSON payload
            // exists it replaces the trace taken from the extras.
            trace = json.optString("r");
            forumEntity.setType(2);
            forumEntity.setCircleId(json.optString("circleId"));
            forumEntity.setQuestionPostId(json.optString("postId"));
            forumEntity.setQuestionOperator(json.optString("operator"));
            postStyle = json.optInt("postStyle");
            prefix = json.optString("prefix");

            // Precedence for the route: an "r" key in the JSON wins, then an r query parameter on
            // the intent URI, else the earlier value is kept.
            if (json.has("r")) {
                routeParam = json.optString("r");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    routeParam = uri.getQueryParameter("r");
                }
            }

            // Parse failures are swallowed. diceDetail stays null and no images are attached, so
            // the played state shows no result text.
            try {
                DiceDetailParser parser = new DiceDetailParser();
                diceDetail = parser.parse(json.toString());
                forumEntity.setImages(diceDetail.getUploads());
            } catch (Exception ignored) {
            }

            // The pay event names follow the same precedence as the route: JSON key, then URI
            // query parameter, then the extras' value.
            if (json.has("payShowEvent")) {
                payShowEvent = json.optString("payShowEvent");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("payShowEvent") != null) {
                    payShowEvent = uri.getQueryParameter("payShowEvent");
                }
            }
            if (json.has("paySuccessEvent")) {
                paySuccessEvent = json.optString("paySuccessEvent");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("paySuccessEvent") != null) {
                    paySuccessEvent = uri.getQueryParameter("paySuccessEvent");
                }
            }
        }
        // Runs whether or not JSON was present, so the entity always carries the final trace.
        forumEntity.setR(trace);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });

        tvAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiceGameActivity.this, UserQuestionActivity.class);
                intent.putExtra("r", routeParam);
                startActivity(intent);
            }
        });

        ivExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiceGameActivity.this, WTFStarDiceActivity.class);
                startActivity(intent);
            }
        });

        // Rolls only when the question has at least 5 characters. Shorter text gets a toast and no
        // request is made.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvContent.getText().toString().length() < 5) {
                    showToast("提问不得少于5个字");
                    return;
                }
                startRollDice();
            }
        });

        // Always passes true. When no circle id is known yet, askQuestion sets anonymity to 1
        // anyway.
        ivAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuestion(true);
            }
        });

        // Opens the question editor. After a roll starts, startRollDice makes this text
        // unclickable, so the question can't be edited after the result.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchDiceAsk();
            }
        });

        // Animations start only after the listeners are set. The played state is entered directly
        // when the intent already carried a result.
        startRotationAnimations();

        if (postStyle == 1) {
            showPlayedState();
        }
    }

    /**
     * Shows the post-roll screen without a network call. The end of the fade animation opens the
     * ask panel, and with postStyle 1 that in turn reopens the editor.
     */
    private void showPlayedState() {
        playLayout.setVisibility(View.GONE);
        ivAsk.setImageResource(R.drawable.mf_bt_shaizi_zixun);
        showDiceResult();
        placeSmallBalls();
        fadePlayLayout();
    }

    /**
     * The three frames spin around their centres forever, one full turn per 36 s, 48 s reversed
     * and 20 s, while the meteor crosses once.
     */
    private void startRotationAnimations() {
        //ivFrame1
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(36000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ivFrame1.startAnimation(rotateAnimation);

        //ivFrame2
        rotateAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(48000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ivFrame2.startAnimation(rotateAnimation);

        //ivFrame3
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(20000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ivFrame3.startAnimation(rotateAnimation);

        // The meteor moves left by half the screen plus 42 and down in a 75:84 ratio. For a 1080
        // px width: x = 540 + 42 = 582, y = 582 / 84 * 75 ≈ 519.6, fading to 0.2 alpha over 1.6 s.
        float x = BirthdayUtils.getScreenWidth(DiceGameActivity.this) / 2 + 42;
        float y = x / 84 * 75;
        ObjectAnimator translateX = ObjectAnimator.ofFloat(ivMeteor, "translationX", ivMeteor.getTranslationX(), -x);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(ivMeteor, "translationY", ivMeteor.getTranslationY(), y);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivMeteor, "alpha", 1.0f, 0.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY, alpha);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(1600);
        animatorSet.start();
    }

    private void doFinish() {
        finish();
    }

    private void startRollDice() {
        // Locks the question text so it matches the result about to be fetched.
        tvContent.setClickable(false);
        requestDice();
    }

    /**
     * Request code 1. The trimmed current text and postStyle let the editor start from the present
     * state, and its reply is handled in onActivityResult.
     */
    private void launchDiceAsk() {
        Intent intent = new Intent(this, DiceAskActivity.class);
        intent.putExtra("postStyle", postStyle);
        intent.putExtra("content", tvContent.getText().toString().trim());
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the result label by joining detail names with "-" inside corner brackets. Names A, B
     * and C give 「A-B-C」.
     */
    private void showDiceResult() {
        if (diceDetail == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("「");
        for (int i = 0; i < diceDetail.getDetails().size(); i++) {
            DiceDetailEntity detailEntity = diceDetail.getDetails().get(i);
            if (i > 0) {
                builder.append("-" + detailEntity.getName());
            } else {
                builder.append(detailEntity.getName());
            }
            // Only the first three details get icons, one per small ball. Any later entries add
            // their names only.
            String iconUrl = detailEntity.getIcon();
            switch (i) {
                case 0:
                    Glide.with(this).load(iconUrl).placeholder(R.drawable.bg_default_square).into(ivSmallBall1);
                    break;
                case 1:
                    Glide.with(this).load(iconUrl).placeholder(R.drawable.bg_default_square).into(ivSmallBall2);
                    break;
                case 2:
                    Glide.with(this).load(iconUrl).placeholder(R.drawable.bg_default_square).into(ivSmallBall3);
                    break;
            }
        }
        tvResult.setText(builder.append("」").toString());
        // The listener is set again on every call. It opens the resolve dialog with whatever
        // diceDetail holds at tap time.
        explainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumDiceResolveDialog dialog = ForumDiceResolveDialog.newInstance(diceDetail, true, postStyle);
                dialog.showDialog(getSupportFragmentManager());
            }
        });
    }

    private void requestDice() {
        // A token is fetched first, then used for the dice request. Both error paths only show the
        // exception message.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // Skips the call if the screen is closing or no token came back, so no work starts
                // for a closed activity.
                if (isFinishing() || tokenInfo == null) {
                    return;
                }
                BirthdayApi.getDiceDetail(tokenInfo.getRefreshToken(), tokenInfo.getToken(), new ApiCallback<DiceDetailResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onComplete(int code, DiceDetailResp detailResp) {
                        // A null reply or a closing screen ends the flow silently. Otherwise the
                        // result is stored before being drawn and animated.
                        if (isFinishing() || detailResp == null) {
                            return;
                        }
                        BirthdayUtils.logUmengEvent(DiceGameActivity.this, "shaiziresult");
                        diceDetail = detailResp;
                        showDiceResult();
                        showBigBallDrop();
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                showToast(exception.getMessage());
            }
        });
    }

    /**
     * Drops the big ball by 76 dp in pixels plus 435 px over 800 ms with an overshoot. The small
     * balls and the play fade start only when the drop ends.
     */
    private void showBigBallDrop() {
        ivBigBall.setVisibility(View.VISIBLE);

        float dropY = BirthdayUtils.dipToPx(this, 76) + 435;
        ObjectAnimator translateY = ObjectAnimator.ofFloat(ivBigBall, "translationY", ivBigBall.getTranslationY(), dropY);
        translateY.setInterpolator(new OvershootInterpolator());
        translateY.setDuration(800);
        translateY.start();
        translateY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivBigBall.setVisibility(View.GONE);
                placeSmallBalls();
                fadePlayLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Fades the play controls out over 800 ms, then removes them from layout and brings in the ask
     * panel. This step links the roll to the follow-up question.
     */
    private void fadePlayLayout() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(playLayout, "alpha", 1.0f, 0.0f);
        alpha.setDuration(800);
        alpha.start();
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playLayout.setVisibility(View.GONE);
                showAskLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Slides the ask panel up by 40 dp while raising its alpha from 0.4 to 1 over 400 ms. The
     * result text and explain row appear only after it settles.
     */
    private void showAskLayout() {
        askLayout.setVisibility(View.VISIBLE);

        float transY = BirthdayUtils.dipToPx(this, 40);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(askLayout, "translationY", askLayout.getTranslationY(), -transY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(askLayout, "alpha", 0.4f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateY, alpha);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvResult.setVisibility(View.VISIBLE);
                explainLayout.setVisibility(View.VISIBLE);
                if (postStyle == 1) {
                    launchDiceAsk();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 为三个小球随机选取彼此相距不小于50dp的位置，并播放移动动画
     */
    private void placeSmallBalls() {
        // Rejection sampling: ball 2 is re-rolled until it is at least 50dp (converted to pixels)
        // from ball 1. If ball 3 then fails to clear both, all three are rolled again. Each
        // continue restarts the checks with the positions kept. A pair of exactly (0,0) counts as "not yet chosen", so
        // positions persist across calls and a ball that lands on (0,0) is rolled again.
        do {
            if (ball1X == 0 && ball1Y == 0) {
                ball1X = randomOffset();
                ball1Y = randomOffset();
            }
            if (ball2X == 0 && ball2Y == 0) {
                ball2X = randomOffset();
                ball2Y = randomOffset();
            }

            // Example: with 50 dp at 100 px, ball 1 at (10,20) and ball 2 at (40,60) are 50 px
            // apart. 50 < 100, so ball 2 is rolled again.
            if (distance(ball1X - ball2X, ball1Y - ball2Y) < BirthdayUtils.dipToPx(DiceGameActivity.this, 50)) {
                ball2X = randomOffset();
                ball2Y = randomOffset();
                continue;
            }

            if (ball3X == 0 && ball3Y == 0) {
                ball3X = randomOffset();
                ball3Y = randomOffset();
            }
            // Ball 3 must clear both balls. Since all three are re-rolled here, the next pass
            // reruns the ball 1 and 2 check before ball 3 is tested again.
            if (distance(ball1X - ball3X, ball1Y - ball3Y) < BirthdayUtils.dipToPx(DiceGameActivity.this, 50) ||
                    distance(ball2X - ball3X, ball2Y - ball3Y) < BirthdayUtils.dipToPx(DiceGameActivity.this, 50)) {
                ball1X = randomOffset();
                ball1Y = randomOffset();
                ball2X = randomOffset();
                ball2Y = randomOffset();
                ball3X = randomOffset();
                ball3Y = randomOffset();
                continue;
            }
            break;
        } while (true);

        // The balls are made visible before the animation starts, so the move from their current
        // translation to the chosen offset can be seen.
        ivSmallBall1.setVisibility(View.VISIBLE);
        ivSmallBall2.setVisibility(View.VISIBLE);
        ivSmallBall3.setVisibility(View.VISIBLE);

        ObjectAnimator ball1MoveX = ObjectAnimator.ofFloat(ivSmallBall1, "translationX", ivSmallBall1.getTranslationX(), ball1X);
        ObjectAnimator ball1MoveY = ObjectAnimator.ofFloat(ivSmallBall1, "translationY", ivSmallBall1.getTranslationY(), ball1Y);
        ObjectAnimator ball2MoveX = ObjectAnimator.ofFloat(ivSmallBall2, "translationX", ivSmallBall2.getTranslationX(), ball2X);
        ObjectAnimator ball2MoveY = ObjectAnimator.ofFloat(ivSmallBall2, "translationY", ivSmallBall2.getTranslationY(), ball2Y);
        ObjectAnimator ball3MoveX = ObjectAnimator.ofFloat(ivSmallBall3, "translationX", ivSmallBall3.getTranslationX(), ball3X);
        ObjectAnimator ball3MoveY = ObjectAnimator.ofFloat(ivSmallBall3, "translationY", ivSmallBall3.getTranslationY(), ball3Y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ball1MoveX, ball1MoveY, ball2MoveX, ball2MoveY, ball3MoveX, ball3MoveY);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Entry for the paid question. Without login it opens the login screen and stops, and the user
     * has to tap again afterwards.
     */
    public void askQuestion(boolean anonymous) {
        BirthdayUtils.logUmengEvent(this, "shaizizixun");
        if (!isLogin()) {
            openLogin();
            return;
        }
        if (forumEntity == null) {
            forumEntity = new ForumEntity();
        }
        // When no circle id is known, the id is looked up with key "shaizi" and anonymity is
        // forced to 1 whatever the argument says.
        if (TextUtils.isEmpty(forumEntity.getCircleId())) {
            forumEntity.setIsAnonymous(1);
            BirthdayApi.getCircleInfo("shaizi", new ApiCallback<BaseResp>() {

                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    dismissProgress();
                }

                @Override
                public void onComplete(int code, BaseResp result) {
                    dismissProgress();
                    if (isFinishing() || result == null) {
                        return;
                    }
                    JSONObject json = result.getBodyJson();
                    if (json == null) {
                        return;
                    }
                    // Expects the id under data.id in the response body. A missing body or data
                    // object ends the flow after the progress indicator closes.
                    json = json.optJSONObject("data");
                    if (json == null) {
                        return;
                    }
                    String circleId = json.optString("id");
                    forumEntity.setCircleId(circleId);
                    forumEntity.setType(2);
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(prefix)) {
                        builder.append(prefix);
                    }
                    builder.append(tvContent.getText().toString());
                    forumEntity.setContent(builder.toString());
                    // Attaches the dice images here because this path may follow a roll that
                    // happened after readIntentParams ran.
                    forumEntity.setImages(diceDetail.getUploads());
                    checkFreeCouponAndPay();
                }
            });
        } else {
            // With a circle id already known, only anonymity and content are updated before the
            // coupon check.
            forumEntity.setIsAnonymous(anonymous ? 1 : 0);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(prefix)) {
                builder.append(prefix);
            }
            builder.append(tvContent.getText().toString());
            forumEntity.setContent(builder.toString());
            checkFreeCouponAndPay();
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String content = data.getStringExtra("content");
                boolean doPlay = data.getBooleanExtra("doPlay", false);
                // This local postStyle comes from the editor's reply and shadows the field. The
                // field itself is left unchanged.
                int postStyle = data.getIntExtra("postStyle", 0);
                tvContent.setText(content);

                // Shows the play button at full alpha only when the text meets the same
                // 5-character rule the play tap checks.
                if (!TextUtils.isEmpty(content) && content.length() >= 5) {
                    ivPlay.setAlpha(1.0f);
                } else {
                    ivPlay.setAlpha(0.5f);
                }

                // The editor can ask for an immediate action: style 0 rolls the dice, and style 1
                // goes straight to the paid question.
                if (doPlay) {
                    if (postStyle == 0) {
                        startRollDice();
                    } else if (postStyle == 1) {
                        askQuestion(true);
                    }
                }
            } else if (requestCode == 4) {
                // Reply from the pay dialog, whose boolean payResult chooses the success or
                // failure handler.
                if (data.getBooleanExtra("payResult", false)) {
                    onPaySuccess();
                } else {
                    onPayFailed();
                }
            }
        }
        // Checked outside the RESULT_OK test, so the pay dialog opens after the coupon dialog
        // closes, whatever its result.
        if (requestCode == 5) {
            openInterlocutionPay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so that destruction completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an integer offset in pixels from -140 to 139 inclusive, used for both axes of each
     * small ball.
     */
    private int randomOffset() {
        return new Random().nextInt(280) - 140;
    }

    /**
     * Euclidean length of the offset. For (30, -40) it returns 50.
     */
    private double distance(float xOffset, float yOffset) {
        double d = Math.sqrt(Math.pow(Math.abs(xOffset), 2) + Math.pow(Math.abs(yOffset), 2));
        return d;
    }

    /**
     * Checks for a free coupon before payment. A network exception goes straight to the pay
     * dialog, and a null reply stops the flow.
     */
    private void checkFreeCouponAndPay() {
        // 有无免支付券
        BirthdayApi.checkFreeCoupon(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissProgress();
                openInterlocutionPay();
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                dismissProgress();
                if (isFinishing() || resp == null) {
                    return;
                }
                // An "item" key in the body means a coupon exists. The coupon dialog opens with
                // request code 5, and its close then leads to the pay dialog.
                if (resp.getBodyJson() != null && resp.getBodyJson().has("item")) {
                    Intent intent = new Intent(DiceGameActivity.this, FreeCouponDialogActivity.class);
                    intent.putExtra("trace", "diceask");
                    intent.putExtra("from", FreeCouponDialogActivity.SOURCE_FINISH_ON_FAIL);
                    startActivityForResult(intent, 5);
                } else {
                    openInterlocutionPay();
                }
            }
        });
    }

    private void openInterlocutionPay() {
        // Request code 4 carries the built forumEntity and the route and event fields. Its
        // payResult reply is read in onActivityResult.
        Intent intent = new Intent(DiceGameActivity.this, InterlocutionAskPayDialogActivity.class);
        intent.putExtra("type", "dice");
        intent.putExtra("fromTarot", true);
        intent.putExtra("ForumEntity", forumEntity);
        intent.putExtra("payShowEvent", payShowEvent);
        intent.putExtra("paySuccessEvent", paySuccessEvent);
        intent.putExtra("r", routeParam);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onPaySuccess() {
        // Reports success to the caller with RESULT_OK and closes the game screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayFailed() {
        // Shows a toast only. The screen stays open so the user can ask again.
        showToast("支付失败请重试");
    }
}
