/*
 * Collects a written question about three tarot card results, creates a post for it through
 * BirthdayApi, and then opens a payment dialog. onCreate reads the card result, the question and a
 * referrer from intent extras, JSON params or the data URI, and finishes at once if there is no
 * card result. initContent fills in the cards and explanations and wires the action button: a
 * login check, then a minimum length check, then submitQuestion. The payment dialog's result
 * either finishes this screen with RESULT_OK or shows a failure toast. A decor-view layout
 * listener shows or hides the hint by sliding rootLayout.
 */
package com.telvito.birthdayplus;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.QuestionExplainAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.api.TarotDisabuseResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import app.forum.QuestionExplainItem;

public class TarotAskABTestActivity extends BaseActivity {

    @BindView(R.id.textView_first)
    TextView textViewFirst;
    @BindView(R.id.textView_second)
    TextView textViewSecond;
    @BindView(R.id.textView_third)
    TextView textViewThird;
    @BindView(R.id.imageView_first)
    ImageView imageViewFirst;
    @BindView(R.id.imageView_second)
    ImageView imageViewSecond;
    @BindView(R.id.imageView_third)
    ImageView imageViewThird;
    @BindView(R.id.editContent)
    EditText editContent;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.actionLayout)
    ConstraintLayout actionLayout;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.list_exp)
    MyListView listExp;
    private int senior;
    /**
     * Holds one explanation per tarot detail. initContent appends to it, and initContent is called
     * only from onCreate.
     */
    ArrayList<QuestionExplainItem> explainItems = new ArrayList<>();
    private TarotDisabuseResp tarotDisabuse;
    /**
     * Null means no post has been created yet or the last create failed. startPayDialog does
     * nothing while it is null.
     */
    private ForumEntity forumEntity;
    /**
     * trace goes into the entity's R value, and referrerId is passed to the payment dialog as "r".
     */
    private String trace, referrerId;
    private String question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493015);
        // ButterKnife.bind must come after setContentView, so the required ids exist in the
        // inflated layout.
        ButterKnife.bind(this);
        AppConfig.trackEvent(this, "taroinput");
        trace = getIntent().getStringExtra("trace");
        question = getIntent().getStringExtra("q");
        tarotDisabuse = (TarotDisabuseResp) getIntent().getSerializableExtra("tarotDisabuse");
        // An "r" extra takes precedence over other sources: it sets only referrerId, and trace
        // keeps the "trace" extra. Without that extra, JSON "r" is used first, then the URI query
        // "r", and either one overwrites both trace and referrerId.
        if (getIntent().getStringExtra("r") == null) {
            JSONObject json = getIntentParams();
            if (json != null) {
                if (json.has("r")) {
                    trace = json.optString("r");
                    referrerId = json.optString("r");
                } else {
                    Uri uri = getIntent().getData();
                    if (uri != null && uri.getQueryParameter("r") != null) {
                        trace = uri.getQueryParameter("r");
                        referrerId = uri.getQueryParameter("r");
                    }
                }
                // Whenever JSON params exist, this replaces the "q" extra. optString returns an
                // empty string when the key is missing, and initContent then skips filling the
                // box.
                question = json.optString("q");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    trace = uri.getQueryParameter("r");
                    referrerId = uri.getQueryParameter("r");
                }
            }
        } else {
            referrerId = getIntent().getStringExtra("r");
        }
        // The check runs after the referrer has been parsed, so that work is discarded when there
        // is no card result. initContent would dereference the missing result.
        if (tarotDisabuse == null) {
            finish();
            return;
        }
        initContent();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void startPayDialog() {
        if (forumEntity == null) return;
        Intent intent = new Intent(TarotAskABTestActivity.this, InterlocutionPayDialogActivity.class);
        intent.putExtra("type", "tarot");
        intent.putExtra("fromTarot", true);
        intent.putExtra("senior", senior);
        intent.putExtra("ForumEntity", forumEntity);
        intent.putExtra("r", referrerId);
        // Request code 4 is the code that onActivityResult checks for the payment outcome.
        startActivityForResult(intent, 4);
    }

    public void finishWithPaySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void onPayFailed() {
        showToast("支付失败请重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing data intent or a missing payResult extra counts as a failure. A non-OK result
        // for request 4 does nothing at all.
        if (resultCode == RESULT_OK && requestCode == 4) {
            boolean payResult = false;
            if (data != null) {
                payResult = data.getBooleanExtra("payResult", false);
            }
            if (payResult) {
                finishWithPaySuccess();
            } else {
                onPayFailed();
            }
        }
        // Any result for request 5, whatever its resultCode, reopens the payment dialog; this
        // still does nothing if forumEntity is null.
        if (requestCode == 5) {
            startPayDialog();
        }
    }

    private void showHint() {
        tvHint.setVisibility(View.VISIBLE);
        // The animation starts from the current translation, so an unfinished hide animation
        // reverses smoothly back to 0 over 100 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY", rootLayout.getTranslationY(), 0);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    private void hideHint() {
        tvHint.setVisibility(View.INVISIBLE);
        // This slides rootLayout up to a translation of -800 pixels.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY", rootLayout.getTranslationY(), -800);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    /**
     * Only the first submit, or the first after a failed create, builds the entity and calls the
     * API; later submits update the content and reuse the existing entity.
     */
    private void submitQuestion() {
        if (forumEntity == null) {
            forumEntity = new ForumEntity();
            // The entity is filled before the create request is sent; it is kept only if the
            // response carries a data object.
            forumEntity.setR(trace);
            forumEntity.setIsAnonymous(1);
            forumEntity.setType(2);
            forumEntity.setContent(editContent.getText().toString());
            forumEntity.setImages(tarotDisabuse.toUploadResps());
            BirthdayApi.createCircle("taluo", new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int status, BaseResp resp) {
                    dismissProgress();
                    // A missing response, json or data clears forumEntity, so the next tap calls
                    // create again.
                    if (resp == null) forumEntity = null;
                    // When the activity is finishing, no payment dialog is opened after the
                    // response arrives.
                    if (!isFinishing() && resp != null) {
                        JSONObject json = resp.getJson();
                        if (json == null) { forumEntity = null; return; }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) { forumEntity = null; return; }
                        String id = data.optString("id");
                        // optString returns an empty string when "id" is absent, and the payment
                        // dialog still opens in that case.
                        forumEntity.setCircleId(id);
                        startPayDialog();
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    // forumEntity is cleared after an exception, so a retry calls create again.
                    forumEntity = null;
                    dismissProgress();
                }
            });
        } else {
            // Reusing the entity means editing the text and tapping again sends the new content to
            // the payment dialog without creating another post.
            forumEntity.setContent(editContent.getText().toString());
            startPayDialog();
        }
    }


    private void initContent() {
        if (!TextUtils.isEmpty(question)) {
            editContent.setText(question);
        }
        // The card result must hold at least three details; with fewer, get(1) or get(2) throws.
        textViewFirst.setText(tarotDisabuse.getTarotDetails().get(0).getName());
        textViewSecond.setText(tarotDisabuse.getTarotDetails().get(1).getName());
        textViewThird.setText(tarotDisabuse.getTarotDetails().get(2).getName());
        Glide.with(this).load(tarotDisabuse.getTarotDetails().get(0).getUrl()).fitCenter().into(imageViewFirst);
        Glide.with(this).load(tarotDisabuse.getTarotDetails().get(1).getUrl()).fitCenter().into(imageViewSecond);
        Glide.with(this).load(tarotDisabuse.getTarotDetails().get(2).getUrl()).fitCenter().into(imageViewThird);
        // Every detail becomes a list row, so a fourth detail would get an explanation row but no
        // image or name slot.
        for (TarotDetailResp detailResp : tarotDisabuse.getTarotDetails()) {
            explainItems.add(new QuestionExplainItem(detailResp.getName(), detailResp.getDescription(), new ArrayList<>(), ""));
        }
        QuestionExplainAdapter adapter = new QuestionExplainAdapter(this, explainItems);
        listExp.setAdapter(adapter);
        // The back icon is recolored to white before it is shown.
        ivBack.setImageBitmap(ThemeUtils.getTintedBitmap(this, 2131231691, getResources().getColor(com.netease.nim.uikit.R.color.white)));
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.trackEvent(TarotAskABTestActivity.this, "tarozixun");
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                // The raw length is checked, so whitespace counts: "ab  c" has length 5 and
                // passes, while "abcd" shows the toast.
                if (editContent.getText().toString().length() < 5) {
                    showToast("提问不得少于5个字");
                    return;
                }
                submitQuestion();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout listener is attached 400 ms later on the main thread, so layout changes
        // before then never toggle the hint.
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The listener stays attached for the life of the window, and every layout
                        // change of the decor view is evaluated again.
                        getWindow().getDecorView().addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                            adjustHintForKeyboard(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                        });
                    } catch (Exception ignored) {
                    }
                }

                private void adjustHintForKeyboard(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Rect result = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(result);
                    // When the visible frame reaches the decor view's bottom (for example 1920 -
                    // 1920 = 0), the hint is shown. If the frame shrinks, for example to 1100,
                    // then 1920 - 1100 = 820 > 0 and it hides. A first layout, where either bottom
                    // is still 0, also hides it.
                    if (bottom != 0 && oldBottom != 0 && (bottom - result.bottom) <= 0) {
                        showHint();
                        // 软键盘已收起
                    } else {
                        hideHint();
                        // 软键盘已弹出
                    }
                }
            }, 400);
        } catch (Exception ignored) {
        }
    }

}
