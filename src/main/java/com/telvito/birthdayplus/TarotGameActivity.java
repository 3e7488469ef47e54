/*
 * Drives one tarot reading as a chain of timed steps: an intro clip, a shuffle, a cut, a fan of 22
 * face-down cards, a pick, and then the drawn card fetched from the server. Each animated step
 * schedules the next with a Handler delay equal to the loaded Lottie clip's duration. A single
 * actionLayout click handler picks the next step from the phase field. Picking a card starts the
 * CardFlyListener and CardRotateListener animator chain while requestTarotDetail fetches a token
 * and then the reading, and showTarotResult stops the spin and shows the card.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ForumHintResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.view.Rotate3dAnimation;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import java.util.ArrayList;

import app.buddies.TokenManager;

import org.json.JSONObject;

import app.forum.TokenInfo;

public class TarotGameActivity extends BaseActivity {
    /**
     * Set only while the forum post is being built, from the reading's image URL.
     */
    private String imageUrl;

    /**
     * When non-empty, the reading is requested with entry "1", the result button offers a forum
     * post, and the post carries postStyle 3. When empty, the result button opens
     * TarotDetailActivity.
     */
    private String questionOperator;
    /**
     * The number of leading cards the next fanOutCards step moves; it starts at 1, grows by one
     * per step and is never reset.
     */
    private int revealedCount = 1;
    /**
     * Stays 0 until the title slide ends, so taps before then match no case and do nothing.
     */
    private int phase;

    /**
     * True while a detail request is in flight, which blocks card taps; only onTarotDetailFailed
     * clears it, which lets a tap retry.
     */
    private boolean detailPending;
    /**
     * The first card tapped; later taps after a failure only request again and do not animate
     * another card.
     */
    private View selectedCard;

    @BindView(R.id.anim_card)
    LottieAnimationView animCard;
    @BindView(R.id.anim_action)
    LottieAnimationView animAction;
    @BindView(R.id.iv_tarot)
    ImageView ivTarot;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.actionLayout)
    RelativeLayout actionLayout;
    @BindView(R.id.card)
    RelativeLayout cardLayout;
    @BindView(R.id.explainLayout)
    LinearLayout explainLayout;

    /**
     * These package-private fields are shared with CardFlyListener and CardRotateListener: the
     * rotate step stores its spin here, and the lift and slide steps both write
     * originalTranslationX.
     */
    Rotate3dAnimation rotateAnimation;
    /**
     * Non-null once a reading has arrived, which also stops any further card taps.
     */
    TarotDetailResp tarotDetail;

    float originalTranslationX;

    // 动画阶段枚举
    private static final int PHASE_SHOW_CARDS = 1;
    private static final int PHASE_CUT = 2;
    private static final int PHASE_RESULT = 3;

    // 动画阶段
    private void playIntroAnimation() {
        // The intro clip is only loaded here; it starts 4 s later inside the posted Runnable,
        // together with the title slide.
        animCard.setAnimation("anim_card_introduction.json");
        animCard.setImageAssetsFolder("images");
        animCard.loop(false);
        // 设置动画结束后的处理逻辑
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(Html.fromHtml("摒除杂念，用心倾听，<br/>准备好后，点击“洗牌”开始"));
                explainLayout.setVisibility(View.GONE);
                animCard.playAnimation();
                slideTitleUp();
            }
        }, 4000);
        // actionLayout点击事件
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (phase) {
                    case PHASE_SHOW_CARDS:
                        playShuffleAnimation();
                        break;
                    case PHASE_CUT:
                        playCutAnimation();
                        break;
                    case PHASE_RESULT:
                        // questionOperator decides whether the result button shares to the forum
                        // or opens TarotDetailActivity and closes this screen.
                        if (!TextUtils.isEmpty(questionOperator)) {
                            postReadingToForum();
                        } else {
                            startActivity(new Intent(TarotGameActivity.this, TarotDetailActivity.class));
                            finish();
                        }
                        break;
                }
            }
        });

    }

    private void slideTitleUp() {
        float startY = tvTitle.getTranslationY();
        // Moves the title 100 dp up from its current offset, which is 300 px at density 3.
        final float endY = tvTitle.getTranslationY() - BirthdayUtils.dipToPx(this, 100);

        final ObjectAnimator translation = ObjectAnimator.ofFloat(tvTitle, "translationY", startY, endY);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only at this point does phase get a value and actionLayout appear, so the
                // shuffle cannot start during the intro.
                phase = PHASE_SHOW_CARDS;
                actionLayout.setVisibility(View.VISIBLE);
                ivAction.setImageResource(R.drawable.action_shuffle);
                playIdleAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts 300 ms after the intro clip and runs 300 ms shorter, so both end
                // together. The clip must be longer than 300 ms, or setDuration receives a
                // negative value and throws.
                translation.setDuration(animCard.getDuration() - 300).start();
            }
        }, 300);
    }

    private void playIdleAnimations() {

        // The looping button animation runs from here on; the wash clip is only loaded, and
        // playShuffleAnimation plays it.
        animAction.setAnimation("anim_btn_tarot.json");
        animAction.setImageAssetsFolder("images");
        animAction.loop(true);
        animAction.playAnimation();

        animCard.setAnimation("anim_wash_card.json");
        animCard.setImageAssetsFolder("images");
        animCard.loop(false);
    }

    private void playShuffleAnimation() {
        tvTitle.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        tvExplain.setVisibility(View.VISIBLE);
        tvExplain.setText("正在洗牌...");
        // Plays the clip loaded by playIdleAnimations; the delay below equals its duration, so
        // prepareCutCards runs as the clip ends.
        animCard.playAnimation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareCutCards();
            }
        }, animCard.getDuration());
    }

    private void prepareCutCards() {
        phase = PHASE_CUT;
        tvTitle.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        tvExplain.setVisibility(View.GONE);
        tvTitle.setText(Html.fromHtml("现在准备切牌，<br/>集中精神，你的思想会影响切牌结果"));
        ivAction.setImageResource(R.drawable.action_cut);
        // Loaded now so that the next tap's playCutAnimation plays the cut clip.
        animCard.setAnimation("anim_cut_card.json");
        animCard.setImageAssetsFolder("images");
        animCard.loop(false);
    }

    private void playCutAnimation() {
        tvTitle.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        tvExplain.setVisibility(View.VISIBLE);
        tvExplain.setText("正在切牌...");
        animCard.playAnimation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCardSpread();
            }
        }, animCard.getDuration());
    }

    private void showCardSpread() {
        tvTitle.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        tvExplain.setVisibility(View.VISIBLE);
        // Hiding the Lottie view leaves the area to cardLayout, which is emptied first, so a
        // repeated call never stacks cards.
        animCard.setVisibility(View.GONE);

        tvTitle.setText(Html.fromHtml("准备选牌"));
        tvExplain.setText(Html.fromHtml("跟随你的内心，用第一直觉选定一张牌，<br/>中途不要更改或临时改变主意"));
        cardLayout.setVisibility(View.VISIBLE);
        cardLayout.removeAllViews();

        // 22 cards, matching the divisor 21 in fanOutCards, which is the number of gaps between 22
        // cards.
        for (int i = 0; i < 22; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.tarot_card_back);
            cardLayout.addView(iv);
            // addView has already given the image RelativeLayout params, so the cast holds. With
            // no rules set, all cards start at the same spot until fanOutCards shifts them.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            params.topMargin = BirthdayUtils.dipToPx(this, 40);
            params.bottomMargin = BirthdayUtils.dipToPx(this, 40);
            params.width = BirthdayUtils.dipToPx(this, 72);
            params.height = BirthdayUtils.dipToPx(this, 120);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a request is running or after a reading has arrived.
                    if (detailPending || tarotDetail != null) {
                        return;
                    }
                    detailPending = true;
                    // Only the first pick is logged and animated; after a failure the same card is
                    // kept and only the request is sent again.
                    if (selectedCard == null) {
                        selectedCard = v;
                        BirthdayUtils.logUmengEvent(TarotGameActivity.this, "xuanpai_count");
                        liftSelectedCard(v);
                    }
                    requestTarotDetail();
                }
            });
        }

        fanOutCards(); // 自动展开所有牌
    }

    private void liftSelectedCard(View view) {
        // The card slides to the screen width minus 25 dp minus its scaled width: 1080 - 75 - 1.4
        // × 216 = 702.6 px at density 3.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), BirthdayUtils.getScreenWidth(this) - BirthdayUtils.dipToPx(this, 25) - view.getWidth() * 1.4f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f);

        // Read before the animator runs, so this holds the pre-lift position until CardFlyListener
        // overwrites it.
        originalTranslationX = view.getTranslationX();

        // 初始化 AnimatorSet
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, scaleX, scaleY);

        // 设置动画时长并启动动画
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new CardFlyListener(TarotGameActivity.this, view));
    }


    /**
     * 逐张展开牌
     */
    private void fanOutCards() {
        // Cards are shifted by translationX from a common start, so the first card's width stands
        // in for all of them.
        View childAt = cardLayout.getChildAt(0);
        if (childAt == null) {
            return;
        }
        // Each gap is one twenty-first of the free width. For example, with a 1080 px screen, 50
        // dp = 150 px and a 216 px card, (1080 - 150 - 216) / 21 = 34 px.
        float spacing = (BirthdayUtils.getScreenWidth(this) - BirthdayUtils.dipToPx(this, 50) - childAt.getWidth()) / 21f;

        // Stops once revealedCount passes 21. Step n moves cards 0 to n-1 by one gap, so card i
        // ends 21 - i gaps right: card 0 moves 714 px in the example, and the last card stays put.
        if (revealedCount > cardLayout.getChildCount() - 1) return;

        // 逐张展开前 revealedCount 张牌
        for (int i = 0; i < revealedCount; i++) {
            View card = cardLayout.getChildAt(i);
            float currentX = card.getTranslationX();

            ObjectAnimator animator = ObjectAnimator.ofFloat(card, "translationX", currentX, currentX + spacing);
            // Each 80 ms slide ends before the next step fires 90 ms later; the 21 steps take
            // about 1.9 s.
            animator.setDuration(80);
            animator.start();
        }

        // 延迟展开下一张
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                revealedCount++;
                fanOutCards();
            }
        }, 90); // 控制每张牌出现的时间间隔
    }

    private void requestTarotDetail() {
        // Token, then detail. A failure shows a message, and tapping a card requests again.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onPre() {

            }

            @Override
            public void onError(BirthdayPlusException exception) {
                onTarotDetailFailed();
            }

            @Override
            public void onSuccess(TokenInfo result) {
                // The activity may have closed while the token was being fetched; nothing is
                // touched in that case.
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    onTarotDetailFailed();
                    return;
                }
                // entry is "1" only when questionOperator is non-empty.
                String entry = "";
                if (!TextUtils.isEmpty(questionOperator)) {
                    entry = "1";
                }
                BirthdayApi.getTarotDetail(result.getToken(), result.getRefreshToken(), entry, new ApiCallback<TarotDetailResp>() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        onTarotDetailFailed();
                    }

                    @Override
                    public void onComplete(int httpsCode, final TarotDetailResp result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            onTarotDetailFailed();
                            return;
                        }
                        // Stored at once, so card taps stop now even though the result appears 1.5
                        // s later while the card keeps spinning.
                        tarotDetail = result;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTarotResult(result);
                            }
                        }, 1500);

                    }
                });
            }
        });


    }

    private void onTarotDetailFailed() {
        if (isFinishing()) {
            return;
        }
        // Re-enabling taps is the only way to recover; the toast asks the user to tap a card
        // again.
        detailPending = false;
        Toast.makeText(this, "网络异常，请点击牌重试", Toast.LENGTH_SHORT).show();
    }

    private void showTarotResult(TarotDetailResp result) {
        if (isFinishing()) {
            return;
        }
        // The same broadcast action that onCreate sends on early launches.
        sendBroadcast(new Intent("com.telvito.updatetarotgame"));
        // rotateAnimation exists only after CardRotateListener has run, which follows the 400 ms
        // lift and the 500 ms slide; only then are the cards removed here.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            cardLayout.removeAllViews();
        }
        phase = PHASE_RESULT;
        ivTarot.setVisibility(View.VISIBLE);
        Glide.with(this).load(result.getUrl()).centerCrop().placeholder(R.drawable.tarot_card_placeholder).into(ivTarot);
        StringBuilder sb = new StringBuilder();
        // Positions 1 and 2 add a suffix to the name, for example the name plus "/逆位" for 2. Any
        // other value shows the name alone.
        if (result.getPosition() == 1) {
            sb.append("/正位");
        } else if (result.getPosition() == 2) {
            sb.append("/逆位");
        }
        tvTitle.setText(result.getName() + sb.toString());
        tvExplain.setVisibility(View.GONE);

        actionLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(questionOperator)) {
            ivAction.setImageResource(R.drawable.action_send_forum);
        } else {
            ivAction.setImageResource(R.drawable.action_go_tarot);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 belongs to the forum posting screen started in postReadingToForum. A
        // successful post passes RESULT_OK on to this screen's caller and closes this screen.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_game);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must come before any use of the bound fields.
        ButterKnife.bind(this);
        setContentToStatusBar(true);
        StatusBarUtils.setup(this);
        BirthdayUtils.logUmengEvent(this, "riqian_count");
        initBase();

        // During the first three app launches, the tarot feature is marked as used and the update
        // broadcast is sent.
        if (AppPrefs.getAppLaunchCount(this) <= 3) {
            AppPrefs.setTarotUsed(this, true);
            sendBroadcast(new Intent("com.telvito.updatetarotgame"));
        }

        // Starts the step chain; everything after this is driven by Handler delays and the
        // actionLayout click handler.
        playIntroAnimation();
    }


    private void postReadingToForum() {
        // Two calls run in sequence: first the "taluo" circle is fetched, then a topic hint for
        // it. An exception, a missing body or data, or an empty topic list ends the flow without
        // opening the post screen.
        BirthdayApi.postShareCircleId("taluo", new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onComplete(int httpsCode, BaseResp result) {
                if (isFinishing()) {
                    return;
                }

                JSONObject js = result.getBodyJson();
                if (js == null) {
                    return;
                }
                js = js.optJSONObject("data");
                if (js == null) {
                    return;
                }
                // optString gives empty strings when name or id is absent, and the flow goes on
                // with those values.
                final String circleTitle = js.optString("name");
                final String circleId = js.optString("id");
                String keyword = "";
                if (tarotDetail != null) {
                    // The card name and its numeric position, for example "name,2" for position 2;
                    // empty if no reading is stored.
                    keyword = tarotDetail.getName() + "," + tarotDetail.getPosition();
                }
                BirthdayApi.getForumHint(circleId, keyword, new ApiCallback<ForumHintResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }

                    @Override
                    public void onComplete(int httpsCode, ForumHintResp res) {
                        if (isFinishing()) {
                            return;
                        }
                        if (res == null || res.getTopics().size() <= 0) {
                            return;
                        }
                        // The first topic name becomes the post screen's hint text.
                        String hintText = res.getTopicNames().get(0);
                        ForumEntity mForumEntity = new ForumEntity();
                        mForumEntity.setCircleId(circleId);
                        mForumEntity.setQuestionOperator(questionOperator);
                        mForumEntity.setType(2);

                        QiniuUploadResp img = new QiniuUploadResp();
                        // Without a stored reading, the attached image carries only canDel set to
                        // false.
                        if (tarotDetail != null) {
                            imageUrl = tarotDetail.getUrl();
                            img.setUrl(imageUrl);
                            img.setWidth(tarotDetail.getWidth());
                            img.setHeight(tarotDetail.getHeight());
                            img.setOrientation(tarotDetail.getOverview());
                            img.setRelativeImg(tarotDetail.getAdvice());
                        }
                        img.setCanDel(false);
                        ArrayList<QiniuUploadResp> imgs = new ArrayList<>();
                        imgs.add(img);
                        mForumEntity.setImages(imgs);
                        mForumEntity.setFromSrc("taluo");
                        Intent it = new Intent();
                        it.setClass(TarotGameActivity.this, PostingForumActivity.class);
                        it.putExtra("ForumEntity", mForumEntity);
                        it.putExtra("circleTitle", circleTitle);
                        it.putExtra("hintContent", hintText);
                        it.putExtra("configText", res.getTitle());
                        it.putExtra("isShowAnonymous", true);
                        it.putExtra("isFromTarot", true);
                        // This method is only called when questionOperator is non-empty, so this
                        // check passes whenever it runs.
                        if (!TextUtils.isEmpty(questionOperator)) {
                            it.putExtra("postStyle", 3);
                        }
                        // Request code 2 is the value that onActivityResult checks.
                        startActivityForResult(it, 2);

                    }
                });

            }
        });
    }
}
