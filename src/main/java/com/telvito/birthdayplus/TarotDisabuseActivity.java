/*
 * Drives a three-card tarot draw screen. onCreate reads the trace, style, question and pay-event
 * settings from the intent, the params JSON or the URI, then fetches the spread result while the
 * intro plays. Start is bound only after that fetch ends, and it refuses to shuffle without a
 * result. Shuffling slides one card along a Bezier curve and then fans 78 card backs along a rise,
 * arc and fall path. Each pick raises, centres, flips (CardFlipListener, FlipEndListener,
 * ShowCardRunnable) and reveals a card into a slot. cardIndex counts the revealed cards,
 * cardsEnabled blocks picks while one card is moving, and after the third reveal the ask page
 * opens with the result.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.api.TarotDisabuseResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import app.buddies.TokenManager;

import org.json.JSONObject;

import java.util.List;

import app.device.Logger;

import app.forum.TokenInfo;
import model.CardPoint;

public class TarotDisabuseActivity extends BaseActivity {
    /**
     * Tracking labels passed on to the ask page; onCreate prefixes them with an incoming r value
     * joined by "...", so r = home gives home...tarot_disabuse.
     */
    private String trace = "tarot_disabuse";
    private String sourceTrace = "tarot_disabuse";
    @BindView(R.id.card)
    RelativeLayout cardLayout;
    @BindView(R.id.card_position1)
    RelativeLayout cardPosition1;
    @BindView(R.id.card_position2)
    RelativeLayout cardPosition2;
    @BindView(R.id.card_position3)
    RelativeLayout cardPosition3;
    @BindView(R.id.card1)
    ImageView card;
    @BindView(R.id.actionLayout)
    RelativeLayout actionLayout;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.anim_action)
    LottieAnimationView animAction;
    @BindView(R.id.anim_card)
    LottieAnimationView animCard;
    @BindView(R.id.resultLayout)
    LinearLayout resultLayout;
    @BindView(R.id.tv_card_name1)
    TextView tvCardName1;
    @BindView(R.id.tv_card_name2)
    TextView tvCardName2;
    @BindView(R.id.tv_card_name3)
    TextView tvCardName3;
    /**
     * Glide manager tied to this activity, created in onCreate and released in onDestroy;
     * FlipEndListener also loads card faces through it.
     */
    RequestManager imageLoader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.float_image)
    ImageView floatImage;
    @BindView(R.id.iv_tarot)
    ImageView ivTarot;
    /**
     * Spread result from getTarotDisabuse; it stays null until that call completes with data, and
     * each later step of the draw reads its tarot details by cardIndex.
     */
    TarotDisabuseResp result;
    /**
     * Defaults are 0 for style and -1 for seniorLevel, but when params JSON is present, optInt
     * turns a missing key into 0.
     */
    private int style = 0;
    private int seniorLevel = -1;
    private String question;
    private String payShowEvent = "";
    private String paySuccessEvent = "";
    /**
     * Reference point set in shuffleCards from cardLayout's screen position plus 45 dp and 5 dp;
     * revealCard subtracts it from each slot's window position.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * Gate for card picks: false until the fan has settled, cleared on each pick and set again
     * when a reveal ends, so only one picked card moves at a time.
     */
    private boolean cardsEnabled = false;
    /**
     * Number of cards revealed so far; it selects the detail entry, the target slot and the name
     * label, and a reveal at index 2 opens the ask page.
     */
    int cardIndex = 0;
    /**
     * Arc geometry in pixels, set in onCreate. The fan path rises by arcHeight and then traces a
     * half circle of radius arcRadius, spanning 2 × arcRadius across.
     */
    private float arcRadius;
    private int arcHeight;
    private void requestTarot() {
        // Asks for the tarot module URI; the callback reads the uri header only while the activity
        // is not finishing.
        BirthdayApi.requestModuleUri("tarot", new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                if (!isFinishing() && resp != null) {
                    resp.getHeader("uri");
                }
            }
        });
    }
    /**
     * Fetches a token first, then the spread result. Back and Start get their listeners once this
     * chain ends, whether in success, a null token or response, or either error.
     */
    private void fetchDisabuseResult() {
        // Queued on floatImage, so the floating-image call runs on the UI thread after this method
        // returns.
        floatImage.post(this::loadFloatImage);
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (isFinishing() || tokenInfo == null) {
                    bindClickListeners();
                    return;
                }
                BirthdayApi.getTarotDisabuse(tokenInfo.getToken(),tokenInfo.getRefreshToken(),  new ApiCallback<TarotDisabuseResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int type, TarotDisabuseResp data) {
                        bindClickListeners();
                        if (isFinishing() || data == null) {
                            return;
                        }
                        result = data;
                        // Each URL is loaded into the same ivTarot with DATA disk caching; later
                        // loads replace earlier ones on that view, so the last URL is the one
                        // shown.
                        List<QiniuUploadResp> urls = data.toUploadResps();
                        for (QiniuUploadResp url : urls) {
                            if (!isFinishing()) {
                                ivTarot.setTag(null);
                                imageLoader.load(url.getUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(ivTarot);
                            }
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        bindClickListeners();
                        showToast("网络连接错误，请检测网络问题");
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException error) {
                bindClickListeners();
                showToast("网络连接错误，请检测网络问题");
            }
        });
    }
    /**
     * Hands the result and the settings read in onCreate to TarotAskActivity, adding q only when
     * it is non-empty. It then finishes, so this draw is not left on the back stack.
     */
    private void openAskPage() {
        Intent intent = new Intent(TarotDisabuseActivity.this, TarotAskActivity.class);
        intent.putExtra("trace", trace);
        intent.putExtra("r", sourceTrace);
        intent.putExtra("tarotDisabuse", result);
        intent.putExtra("style", style);
        intent.putExtra("senior", seniorLevel);
        intent.putExtra("payShowEvent",payShowEvent);
        intent.putExtra("paySuccessEvent",paySuccessEvent);
        if (!TextUtils.isEmpty(question)) {
            intent.putExtra("q", question);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The intro animation is loaded without looping and started after 500 ms, together with the
     * title's upward slide, which animateTitleUp times to end at the same moment.
     */
    private void showIntro() {
        tvTitle.setText(Html.fromHtml("来到这里，心中大概有些困惑吧<br/>或许，这里有你的答案<br/><br/>带着你的困惑，点击“开始”"));
        animCard.setAnimation("anim_card_introduction.json");
        animCard.setImageAssetsFolder("images");
        animCard.loop(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animCard.playAnimation();
                animateTitleUp();
            }
        }, 500);
    }

    private void loadFloatImage() {
        GlobalHttpUtils.INSTANCE.showFloatingActivity(this, "tarot", 0, floatImage);
    }

    // Moves each card along the fan path, delayed by its position in the deck.
    class CardDelayEvaluator implements TypeEvaluator<CardPoint> {

        /**
         * Offset of this card in the deck, 0 for the topmost child. It shifts the fraction, so a
         * higher delay starts later and, since the run ends at fraction 1, also stops earlier on
         * the path; this is what spreads the cards.
         */
        private int delay = 0;

        public CardDelayEvaluator(int delay) {
            this.delay = delay;
        }

        @Override
        public CardPoint evaluate(float fraction, CardPoint startValue, CardPoint endValue) {
            float x, y, r = 0;
            // Example: delay 10 shifts the fraction by about 0.13, so the final fraction 1 becomes
            // about 0.87, which lands in the last phase at y ≈ 0.43 × arcHeight.
            fraction -= (float) delay * 0.012987013f;
            if (fraction <= 0) {
                // Until its shifted fraction turns positive, a card sits at the origin with
                // rotation offset 0.
                return new CardPoint(0, 0, 0);
            }
            // Phase 1, fraction 0 to 0.3: a straight run in which y grows linearly from 0 to
            // arcHeight.
            if (fraction <= 0.3d) {
                x = 0;
                y = fraction * (arcHeight / 0.3f);
                r = 0;
            } else if (fraction > 0.3d && fraction <= 0.5) {
                // Phase 2, fraction 0.3 to 0.5: x grows quadratically from 0 to arcRadius (0.2² ×
                // arcRadius / 0.04). y follows the circle of radius arcRadius centred at
                // (arcRadius, arcHeight), reaching arcHeight + arcRadius at x = arcRadius.
                x = fraction - 0.3f;
                x = new Double(Math.pow(x, 2) * ((float) arcRadius / 0.04f)).floatValue();
                y = new Double(Math.sqrt(2 * arcRadius * x - Math.pow(x, 2))).floatValue() + arcHeight;
                // Rotation rises by 450 per unit of fraction, giving 90 at 0.5 and 180 at 0.7; the
                // same formula continues through phase 3.
                r = 450 * (fraction - 0.3f);
            } else if (fraction > 0.5 && fraction <= 0.7) {
                // Phase 3, fraction 0.5 to 0.7: the mirror of phase 2, with x easing from
                // arcRadius to 2 × arcRadius while y drops back to arcHeight.
                x = new Double(Math.pow(0.7 - fraction, 2) * ((float) arcRadius / 0.04f)).floatValue();
                x = 2 * arcRadius - x;
                y = new Double(Math.sqrt(2 * arcRadius * x - Math.pow(x, 2))).floatValue() + arcHeight;
                r = 450 * (fraction - 0.3f);
            } else {
                // Phase 4, fraction 0.7 to 1: a straight run at x = 2 × arcRadius, with y falling
                // from arcHeight to 0 and rotation held at 180.
                x = 2 * arcRadius;
                y = arcHeight / 0.3f * (1 - fraction);
                r = 180;
            }
            return new CardPoint(x, y, r);
        }
    }

    /**
     * Called from ShowCardRunnable. It moves a flipped, face-loaded card from the centre to its
     * slot. When the card arrives, it labels it, gives it an info click and advances cardIndex.
     */
    final void revealCard(final ImageView cardImageView) {
        final int slot = cardIndex;
        // The view id carries the slot (0, 1 or 2), so the click listener below can pick the past,
        // present or future text.
        cardImageView.setId(slot);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardImageView, "scaleX", new float[] {
                cardImageView.getScaleX(), 1f
        });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardImageView, "scaleY", new float[] {
                cardImageView.getScaleY(), 1f
        });
        int[] locate = new int[2];
        // The first card goes to cardPosition3 and the third to cardPosition1; any other index
        // leaves locate at (0, 0).
        switch (slot) {
            case 0:
                cardPosition3.getLocationInWindow(locate);
                break;
            case 1:
                cardPosition2.getLocationInWindow(locate);
                break;
            case 2:
                cardPosition1.getLocationInWindow(locate);
                break;
        }
        // Translation is measured from the origin set in shuffleCards, so the slot's window
        // position minus that origin gives the offset; x is then shifted 2 dp further left.
        int x = locate[0] - originX;
        int y = locate[1] - originY;
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                        cardImageView.getTranslationX(),
                        x - BirthdayUtils.dipToPx(this, 2)
                });
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(cardImageView, "translationY", new float[] {
                        cardImageView.getTranslationY(), y
                });
        AnimatorSet showCardSet = new AnimatorSet();
        showCardSet.playTogether(scaleX, scaleY, translationX, translationY);
        showCardSet.setInterpolator(new DecelerateInterpolator());
        showCardSet.setDuration(800);
        // The listener is added right after start; the end callback still fires because the set
        // finishes on a later frame.
        showCardSet.start();
        showCardSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // cardIndex has not advanced during this move, because picks stay blocked until
                // the end of this callback, so it still equals slot here.
                if (cardIndex > result.getTarotDetails().size() - 1) {
                    return;
                }
                TarotDetailResp currentCard = result.getTarotDetails().get(cardIndex);
                // The label is the card name and its position label joined by a middle dot; it is
                // shown in tvCardName1, 2 or 3 for indexes 0, 1 and 2.
                final String cardName = currentCard.getName() + "·" + currentCard.getPositionLabel();
                switch (cardIndex) {
                    case 0:
                        tvCardName1.setText(cardName);
                        tvCardName1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvCardName2.setText(cardName);
                        tvCardName2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvCardName3.setText(cardName);
                        tvCardName3.setVisibility(View.VISIBLE);
                        break;
                }
                // Replaces the pick listener set in buildCardFan, so tapping a revealed card only
                // shows a toast with its name and the past, present or future text chosen by the
                // stored id.
                cardImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = Integer.valueOf(cardImageView.getId());
                        StringBuilder cardSpecial = new StringBuilder();
                        cardSpecial.append(cardName + ",代表了你");
                        switch (id) {
                            case 0:
                                cardSpecial.append("过去");
                                break;
                            case 1:
                                cardSpecial.append("现在");
                                break;
                            case 2:
                                cardSpecial.append("未来");
                                break;
                        }
                        cardSpecial.append("的状态");
                        showToast(cardSpecial.toString());
                    }
                });
                // The third reveal (index 2) starts the ask page and finishes this activity; the
                // increment and re-enable below still run afterwards.
                if (cardIndex == 2) {
                    openAskPage();
                }
                cardIndex++;
                cardsEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Records the reveal origin, then slides the single stacked card along a quadratic Bezier
     * while turning it 90° and shrinking it to 0.66. When that 600 ms set ends, the card is hidden
     * and buildCardFan lays out the deck.
     */
    private void shuffleCards() {
        int[] location = new int[2];
        cardLayout.getLocationOnScreen(location);
        originX = location[0] + BirthdayUtils.dipToPx(this, 45);
        originY = location[1] + BirthdayUtils.dipToPx(this, 5);
        // The end point sits left of the start by arcRadius + 4 dp and up by 74 dp; the control
        // point (endX / 2, 0) makes the path start level and bend upward.
        float endX = -arcRadius - BirthdayUtils.dipToPx(this, 4);
        float endY = -BirthdayUtils.dipToPx(this, 74);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(card, "rotation", new float[] {
                0, 90
        });
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", new float[] {
                1, 0.66f
        });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", new float[] {
                1, 0.66f
        });
        ValueAnimator valueAnimator =
                ValueAnimator.ofObject(new BezierEvaluator(new CardPoint(endX / 2, 0)),
                        new CardPoint(0, 0), new CardPoint(endX, endY));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CardPoint pt = (CardPoint) animation.getAnimatedValue();
                card.setTranslationX(pt.x);
                card.setTranslationY(pt.y);
            }
        });
        AnimatorSet fanSet = new AnimatorSet();
        fanSet.playTogether(rotation, scaleX, scaleY, valueAnimator);
        fanSet.setInterpolator(new DecelerateInterpolator());
        fanSet.setDuration(600);
        fanSet.start();
        fanSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                card.setVisibility(View.GONE);
                buildCardFan();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Replaces cardLayout's children with 78 card backs and gives each a pick handler. It then
     * animates them all at once with CardDelayEvaluator so they spread into a fan, and picks are
     * enabled 300 ms after the fan settles.
     */
    private void buildCardFan() {
        cardLayout.removeAllViews();
        for (int i = 0; i < 78; i++) {
            final ImageView cardImageView = new ImageView(this);
            cardImageView.setRotation(90);
            cardImageView.setImageResource(R.mipmap.bg_card_back);
            // The view is added before its params are read, because addView without params gives
            // it RelativeLayout params from the parent, which the cast needs.
            cardLayout.addView(cardImageView);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) cardImageView.getLayoutParams();
            params.width = BirthdayUtils.dipToPx(this, 50);
            params.height = BirthdayUtils.dipToPx(this, 82);
            params.leftMargin = BirthdayUtils.dipToPx(this, 25);
            cardImageView.setLayoutParams(params);
            cardImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while the fan is still moving or another picked card is in
                    // flight; clearing the flag at once blocks a second tap during this pick.
                    if (!cardsEnabled) {
                        return;
                    }
                    cardsEnabled = false;
                    tvTitle.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    // These locals shadow the originX and originY fields; they hold where the
                    // evaluator left this card.
                    float originY = cardImageView.getTranslationY();
                    float originX = cardImageView.getTranslationX();

                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardImageView, "scaleX", new float[] {
                            1, 1.2f
                    });
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardImageView, "scaleY", new float[] {
                            1, 1.2f
                    });
                    // The branches match the evaluator's phases: the left straight run (x = 0),
                    // the left half of the arc, the right half, and otherwise the right straight
                    // run. Each branch moves the card 120 px, straight up on the left run and
                    // straight down on the right run.
                    ObjectAnimator translationX;
                    ObjectAnimator translationY;
                    // Push the picked card outward, away from the fan's centre.
                    if (originX == 0 && originY <= arcHeight) {
                        translationX = ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                                originX, originX
                        });
                        translationY = ObjectAnimator.ofFloat(cardImageView, "translationY",
                                new float[] {
                                        originY, originY - 120
                                });
                    } else if (originX <= arcRadius && originY <= arcHeight + arcRadius) {
                        // Example: a view rotation of 45 gives 90 − 45 = 45°, moving the card
                        // about 84.9 px left and 84.9 px up.
                        float targetX = new Double(originX - 120 * Math.sin(
                                Math.toRadians(90 - cardImageView.getRotation()))).floatValue();
                        float targetY = new Double(originY - 120
                                * Math.cos(Math.toRadians(90 - cardImageView.getRotation()))).floatValue();
                        translationX = ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                                originX, targetX
                        });
                        translationY =
                                ObjectAnimator.ofFloat(cardImageView, "translationY", new float[] {
                                        originY, targetY
                                });
                    } else if (originX < arcRadius * 2 && originY <= arcHeight + arcRadius) {
                        // Example: a view rotation of −30 gives 30°, moving the card about 103.9
                        // px left and 60 px down.
                        float targetX = new Double(originX - 120 * Math.cos(
                                Math.toRadians(-cardImageView.getRotation()))).floatValue();
                        float targetY = new Double(originY + 120 * Math.sin(
                                Math.toRadians(-cardImageView.getRotation()))).floatValue();
                        translationX = ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                                originX, targetX
                        });
                        translationY =
                                ObjectAnimator.ofFloat(cardImageView, "translationY", new float[] {
                                        originY, targetY
                                });
                    } else {
                        translationX = ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                                originX, originX
                        });
                        translationY = ObjectAnimator.ofFloat(cardImageView, "translationY",
                                new float[] {
                                        originY, originY + 120
                                });
                    }
                    AnimatorSet raiseSet = new AnimatorSet();
                    raiseSet.playTogether(scaleX, scaleY, translationX, translationY);
                    raiseSet.setInterpolator(new LinearInterpolator());
                    raiseSet.setDuration(400);
                    raiseSet.start();
                    raiseSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Centring starts only after the 400 ms raise ends, so the two sets
                            // never drive the same properties at once.
                            moveCardToCenter(cardImageView);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
                }
            });
        }
        // Children are walked from last to first, giving the last added child, which is drawn on
        // top, delay 0 and the first added child delay 77.
        for (int i = cardLayout.getChildCount() - 1; i >= 0; i--) {
            final ImageView cardImageView = (ImageView) cardLayout.getChildAt(i);
            ValueAnimator valueAnimator =
                    ValueAnimator.ofObject(
                            new CardDelayEvaluator(cardLayout.getChildCount() - 1 - i),
                            new CardPoint(0, 0), new CardPoint(0, 0));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CardPoint pt = (CardPoint) animation.getAnimatedValue();
                    cardImageView.setTranslationX(pt.x);
                    cardImageView.setTranslationY(pt.y);
                    // Evaluator rotation 0 to 180 becomes view rotation 90 down to −90, so each
                    // card starts at the same 90° turn given to the backs above.
                    cardImageView.setRotation(90f - pt.rotation);
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            // All 78 animators share one linear 4000 ms run, so a card's place on the path depends
            // only on its delay.
            valueAnimator.setDuration(4000);
            valueAnimator.start();
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each of the 78 animators runs this end callback; it sets the same title and
                    // posts the same flag change each time, so the repeats change nothing further.
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setTranslationY(0);
                    tvTitle.setText(Html.fromHtml("此刻，<br/>请深吸一口气，<br/>凭直觉选取3张神秘塔罗"));
                    tvContent.setVisibility(View.GONE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardsEnabled = true;
                        }
                    }, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }

    }

    /**
     * Over 600 ms it enlarges the raised card to 3.2×, turns it to 180° and moves it to
     * (arcRadius, arcHeight), the centre of the fan's circle. CardFlipListener takes over when
     * this set ends.
     */
    private void moveCardToCenter(ImageView cardImageView) {
        // bringToFront moves the card to the end of cardLayout's children, so the enlarged card
        // draws over the rest of the fan.
        cardImageView.bringToFront();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardImageView, "scaleX", new float[] {
                cardImageView.getScaleX(), 3.2f
        });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardImageView, "scaleY", new float[] {
                cardImageView.getScaleY(), 3.2f
        });
        ObjectAnimator rotation = ObjectAnimator.ofFloat(cardImageView, "rotation", new float[] {
                cardImageView.getRotation(), 180
        });

        float targetX = arcRadius;
        float targetY = arcHeight;
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(cardImageView, "translationX", new float[] {
                        cardImageView.getTranslationX(), targetX
                });
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(cardImageView, "translationY", new float[] {
                        cardImageView.getTranslationY(), targetY
                });
        AnimatorSet centerSet = new AnimatorSet();
        centerSet.playTogether(scaleX, scaleY, translationX, translationY, rotation);
        centerSet.setInterpolator(new LinearInterpolator());
        centerSet.setDuration(600);
        centerSet.start();
        centerSet.addListener(new CardFlipListener(this, cardImageView));
    }

    /**
     * Plays the wash-card animation loaded by playButtonAnimations. After its duration, it swaps
     * in the single card and cardLayout and starts shuffleCards.
     */
    private void startShuffle() {
        tvTitle.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        tvExplain.setVisibility(View.VISIBLE);
        tvExplain.setText("正在洗牌...");
        animCard.playAnimation();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                animCard.setVisibility(View.GONE);
                tvExplain.setVisibility(View.GONE);
                card.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                shuffleCards();
            }
        }, animCard.getDuration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_disabuse);
        // Views are bound after setContentView, because ButterKnife looks them up in the inflated
        // layout.
        ButterKnife.bind(this);
        BirthdayUtils.logUmengEvent(this, "tarobegin");
        setContentToStatusBar(true);
        StatusBarUtils.setStatusBarStyle(this);
        // Glide.with(this) ties image requests to this activity's lifecycle.
        this.imageLoader = Glide.with(this);
        String t = getIntent().getStringExtra("trace");
        if (!TextUtils.isEmpty(t)) {
            trace = t;
        }
        // An intent r prefixes only sourceTrace; trace takes its own intent extra above.
        if (getIntent().getStringExtra("r") != null) {
            sourceTrace = getIntent().getStringExtra("r") + "..." + sourceTrace;
        }
        if (getIntent().hasExtra("style")) {
            style = getIntent().getIntExtra("style", 0);
        }
        seniorLevel = getIntent().getIntExtra("senior", -1);
        if (getIntent().getStringExtra("q") != null) {
            question = getIntent().getStringExtra("q");
        }
        // When params JSON is present, it overrides the intent. q, senior and style are
        // overwritten with the optString and optInt defaults ("" and 0) even when their keys are
        // absent, while r and the pay events fall back to the URI query.
        JSONObject jo = getParamsJson();
        if (jo != null) {
            if (jo.has("r")) {
                // trace is built from sourceTrace before sourceTrace changes, so both end equal;
                // with intent r = a and JSON r = b, each becomes b...a...tarot_disabuse.
                trace = jo.optString("r") + "..." + sourceTrace;
                sourceTrace = jo.optString("r") + "..." + sourceTrace;
            } else {
                Uri data = getIntent().getData();
                if (data != null) {
                    if (data.getQueryParameter("r") != null) {
                        trace = data.getQueryParameter("r") + "..." + sourceTrace;
                        sourceTrace = data.getQueryParameter("r") + "..." + sourceTrace;
                    }
                }
            }
            question = jo.optString("q");
            seniorLevel = jo.optInt("senior");
            style = jo.optInt("style");
            if (jo.has("payShowEvent")) {
                payShowEvent = jo.optString("payShowEvent");
            } else {
                Uri data = getIntent().getData();
                if (data != null) {
                    if (data.getQueryParameter("payShowEvent") != null) {
                        payShowEvent = data.getQueryParameter("payShowEvent");
                    }
                }
            }
            if (jo.has("paySuccessEvent")) {
                paySuccessEvent = jo.optString("paySuccessEvent");
            } else {
                Uri data = getIntent().getData();
                if (data != null) {
                    if (data.getQueryParameter("paySuccessEvent") != null) {
                        paySuccessEvent = data.getQueryParameter("paySuccessEvent");
                    }
                }
            }
        } else {
            Uri data = getIntent().getData();
            if (data != null) {
                if (data.getQueryParameter("r") != null) {
                    trace = data.getQueryParameter("r") + "..." + sourceTrace;
                    sourceTrace = data.getQueryParameter("r") + "..." + sourceTrace;
                }
            }
        }
        // Example: a 1080 px wide screen at density 3 gives arcHeight 450 px and arcRadius 540 −
        // 219 = 321 px, so the fan spans 642 px.
        arcHeight = BirthdayUtils.dipToPx(this, 150);
        arcRadius = BirthdayUtils.getScreenWidth(this) / 2f - BirthdayUtils.dipToPx(this, 73);

        ivBack.setImageBitmap(TintUtils.createTintedBitmapFromRes(this, R.mipmap.ic_back,
                getResources().getColor(com.netease.nim.uikit.R.color.white)));

        // The fetch runs alongside the intro; Start and Back get their listeners only when it
        // finishes.
        fetchDisabuseResult();
        requestTarot();
        showIntro();
    }

    /**
     * Start shuffles only once a result is held; a tap before then shows the network-error toast
     * and does nothing else.
     */
    private void bindClickListeners() {
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null) {
                    showToast("网络连接错误，请检测网络问题");
                    return;
                }
                startShuffle();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loops the Start button animation and preloads the wash-card animation into animCard, which
     * startShuffle later plays once.
     */
    private void playButtonAnimations() {
        animAction.setAnimation("anim_btn_tarot.json");
        animAction.setImageAssetsFolder("images");
        animAction.loop(true);
        animAction.playAnimation();
        animCard.setAnimation("anim_wash_card.json");
        animCard.setImageAssetsFolder("images");
        animCard.loop(false);
    }

    /**
     * Slides the title up by 100 dp. It starts 300 ms after the intro begins and runs for the
     * intro's duration minus 300 ms, so both end together. At the end it shows Start and the
     * content text and loads the button animations.
     */
    private void animateTitleUp() {
        float fromY = tvTitle.getTranslationY();
        float toY = fromY - BirthdayUtils.dipToPx(this, 100);
        final ObjectAnimator titleAnim = ObjectAnimator.ofFloat(tvTitle, "translationY", fromY, toY);
        titleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                actionLayout.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                tvAction.setText("开始");
                ivAction.setImageResource(R.mipmap.ic_go);
                playButtonAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        Handler animHandler = new Handler();
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long duration = animCard.getDuration() - 300;
                titleAnim.setDuration(duration).start();
            }
        }, 300);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity's Glide requests and drops the manager; any exception is logged
        // rather than thrown, so destruction completes.
        try {
            imageLoader.onDestroy();
            imageLoader = null;
        } catch (Exception ex) {
            Logger.logInfo("xwq_TarotDisabuse:" + ex.toString());
        }
    }

    // Quadratic Bezier curve through the given control point.
    public class BezierEvaluator implements TypeEvaluator<CardPoint> {

        /**
         * The single control point of the quadratic curve, fixed for each evaluator.
         */
        private CardPoint controlPoint;

        public BezierEvaluator(CardPoint cardPoint) {
            controlPoint = cardPoint;
        }

        /**
         * Computes (1−t)²·start + 2t(1−t)·control + t²·end on each axis and truncates the result
         * to int. Example with start (0, 0), control (endX / 2, 0) and end (endX, endY): t = 0.5
         * gives (endX / 2, endY / 4).
         */
        @Override
        public CardPoint evaluate(float t, CardPoint startValue, CardPoint endValue) {
            new StringBuilder().append("t:").append(t);
            float t1 = 1 - t;
            float x = t1 * t1 * (float) startValue.x + 2 * t * t1 * (float) controlPoint.x + t * t
                    * (float) endValue.x;
            float y = t1 * t1 * (float) startValue.y + 2 * t * t1 * (float) controlPoint.y + t * t
                    * (float) endValue.y;
            return new CardPoint((int) x, (int) y);
        }
    }

}
