/*
 * Collects a user's question about a three-card tarot reading and sends it to a paid-ask screen.
 * onCreate reads the reading, question, style, level and tracking values from intent extras. It
 * falls back to a parameter JSON and then to the data URI, and finishes at once when no reading
 * was passed. setupContent shows the three cards and wires the action button, which checks login
 * and text length before calling submitQuestion. submitQuestion keeps a ForumEntity in a field and
 * opens the pay dialog with request code 4, and onActivityResult finishes with RESULT_OK after a
 * reported payment and shows a toast otherwise.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TarotDisabuseResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.EventTracker;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import org.json.JSONObject;

public class TarotAskActivity extends BaseActivity {
    private TarotDisabuseResp disabuse;
    private String question;
    /**
     * Starts as the class tag and may gain a referrer prefix in onCreate; it is sent to the pay
     * dialog as "r". For example, referrer "home" gives "home...TarotAskActivity".
     */
    private String source = "TarotAskActivity";
    /**
     * Set from the "trace" extra, or rebuilt from a referrer found in the parameter JSON or the
     * URI; copied into the entity's r field when the entity is first built.
     */
    private String trace;
    /**
     * Held per instance. Each onCreate sets it, and it is -1 when no "senior" extra is given.
     */
    private int seniorLevel = -1;
    /**
     * Built on the first submit and kept between submits; startPayDialog does nothing while it is
     * null.
     */
    private ForumEntity forumEntity;

    @BindView(R.id.anim_actionLayout)
    LottieAnimationView animAction;
    @BindView(R.id.actionLayout)
    RelativeLayout actionLayout;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.textview_first)
    TextView textViewFirst;
    @BindView(R.id.textview_second)
    TextView textViewSecond;
    @BindView(R.id.textview_third)
    TextView textViewThird;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.imageview_first)
    ImageView imageViewFirst;
    @BindView(R.id.imageview_second)
    ImageView imageViewSecond;
    @BindView(R.id.imageview_third)
    ImageView imageViewThird;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Forwarded unchanged to the pay dialog; 0 when neither an extra nor the parameter JSON
     * supplies it.
     */
    private int style = 0;

    /**
     * Tracking event names forwarded to the pay dialog; they stay empty unless onCreate finds them
     * in an extra, the parameter JSON or the URI.
     */
    private String payShowEvent = "";
    private String paySuccessEvent = "";

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void startPayDialog() {
        if (forumEntity == null) {
            return;
        }
        Intent intent = new Intent(this, InterlocutionAskPayDialogActivity.class);
        intent.putExtra("type", "tarot");
        intent.putExtra("fromTarot", true);
        intent.putExtra("ForumEntity", forumEntity);
        intent.putExtra("payShowEvent", payShowEvent);
        intent.putExtra("paySuccessEvent", paySuccessEvent);
        intent.putExtra("style", style);
        intent.putExtra("senior", seniorLevel);
        intent.putExtra("r", source);
        // Request code 4 is the value onActivityResult matches to read the payment outcome.
        startActivityForResult(intent, 4);
    }

    /**
     * On the first call this builds the entity and fetches the "taluo" circle id before opening
     * the pay dialog. Later calls after a successful fetch only refresh the text and reuse the
     * same entity, including its circle id. A failed fetch clears the entity so the next call
     * starts over.
     */
    private void submitQuestion() {
        if (forumEntity == null) {
            forumEntity = new ForumEntity();
            forumEntity.setR(trace);
            forumEntity.setIsAnonymous(1);
            forumEntity.setType(2);
            forumEntity.setContent(editContent.getText().toString());
            forumEntity.setImages(disabuse.toUploadResps());

            BirthdayApi.getCircleId("taluo", new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int status, BaseResp resp) {
                    hideProgress();
                    // The request can complete after the screen starts closing; returning here
                    // avoids a toast and a dialog launch on a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    // A missing response, JSON body or "data" object ends the flow with a toast,
                    // and no pay dialog opens.
                    if (resp == null) {
                        onCircleIdFailed();
                        return;
                    }
                    org.json.JSONObject jsonObject = resp.getJson();
                    if (jsonObject == null) {
                        onCircleIdFailed();
                        return;
                    }
                    org.json.JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        onCircleIdFailed();
                        return;
                    }
                    String id = dataObj.optString("id");
                    forumEntity.setCircleId(id);
                    startPayDialog();
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    hideProgress();
                    if (isFinishing()) {
                        return;
                    }
                    onCircleIdFailed();
                }
            });
        } else {
            forumEntity.setContent(editContent.getText().toString());
            startPayDialog();
        }
    }

    private void onCircleIdFailed() {
        forumEntity = null;
        showToast("网络异常请重试");
    }

    /**
     * Needs a reading with at least three tarot details, because indices 0 to 2 are read without a
     * size check. The question field is prefilled only when a non-empty question was passed.
     */
    private void setupContent() {
        startAnimation();
        if (!TextUtils.isEmpty(question)) {
            editContent.setText(question);
        }
        textViewFirst.setText(disabuse.getTarotDetails().get(0).getName());
        textViewSecond.setText(disabuse.getTarotDetails().get(1).getName());
        textViewThird.setText(disabuse.getTarotDetails().get(2).getName());
        Glide.with(this)
                .load(disabuse.getTarotDetails().get(0).getUrl())
                .fitCenter()
                .into(imageViewFirst);

        Glide.with(this)
                .load(disabuse.getTarotDetails().get(1).getUrl())
                .fitCenter()
                .into(imageViewSecond);

        Glide.with(this)
                .load(disabuse.getTarotDetails().get(2).getUrl())
                .fitCenter()
                .into(imageViewThird);
        // The back icon bitmap is tinted white before it is set.
        ivBack.setImageBitmap(ThemeUtils.tintBitmap(this, R.drawable.icon_big_back_little_white, getResources().getColor


                (com.netease.nim.uikit.R.color.white)));
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.onEvent(TarotAskActivity.this, "tarozixun");
                // Login is checked before length, so a logged-out user goes to the login screen
                // even when the question is too short.
                if (!isLogin()) {
                    goToLogin();
                    return;
                }
                // Length counts the UTF-16 chars of the raw text, spaces included; four characters
                // show the minimum-length toast and five pass on to submitQuestion.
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
    }

    /**
     * Loops the button animation from the assets JSON, taking its images from the "images" assets
     * folder.
     */
    private void startAnimation() {
        animAction.setAnimation("anim_btn_tarot.json");
        animAction.setImageAssetsFolder("images");
        animAction.loop(true);
        animAction.playAnimation();
    }

    public void showPayFailed() {
        showToast("支付失败请重试");
    }

    /**
     * -1 is the value of RESULT_OK, so the caller sees success.
     */
    public void finishWithPayResult() {
        EventTracker.track("finish", "finish");
        setResult(-1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 4 is inspected: payResult true finishes with success, and
        // a missing intent or a false payResult shows the failure toast. A canceled pay dialog
        // leaves this screen as it is.
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (data != null && data.getBooleanExtra("payResult", false)) {
                finishWithPayResult();
            } else {
                showPayFailed();
            }
        }
        // A result for request 5 reopens the pay dialog whatever its result code.
        if (requestCode == 5) {
            startPayDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_ask);
        ButterKnife.bind(this);

        AppConfig.onEvent(this, "taroinput");
        setContentToStatusBar(true);
        StatusBarUtils.setStatusBar(this);

        // These extras are read first; the block below may replace them when no "r" extra exists.
        trace = getIntent().getStringExtra("trace");
        question = getIntent().getStringExtra("q");
        disabuse = (TarotDisabuseResp) getIntent().getSerializableExtra("tarotDisabuse");
        style = getIntent().getIntExtra("style", 0);

        seniorLevel = getIntent().getIntExtra("senior", -1);

        // The referrer is taken from the "r" extra, then from "r" in the parameter JSON, then from
        // the "r" URI query parameter. Only the JSON and URI branches also rewrite trace; when the
        // extra is present, trace keeps the "trace" extra.
        if (getIntent().getStringExtra("r") == null) {
            JSONObject json = getParamJson();
            if (json != null) {
                if (json.has("r")) {
                    trace = json.optString("r") + "..." + source;
                    source = json.optString("r") + "..." + source;
                } else {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        if (uri.getQueryParameter("r") != null) {
                            trace = uri.getQueryParameter("r") + "..." + source;
                            source = uri.getQueryParameter("r") + "..." + source;
                        }
                    }
                }
                // When a parameter JSON exists these three are replaced even if the keys are
                // absent. optString then gives an empty question, and optInt gives 0 for senior
                // and style, so seniorLevel no longer stays -1.
                question = json.optString("q");
                seniorLevel = json.optInt("senior");
                style = json.optInt("style");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (uri.getQueryParameter("r") != null) {
                        trace = uri.getQueryParameter("r") + "..." + source;
                        source = uri.getQueryParameter("r") + "..." + source;
                    }
                }
            }
        } else {
            source = getIntent().getStringExtra("r") + "..." + source;
        }

        // Lookup order is the extra, then the JSON key, then the URI query parameter; if none is
        // found the field keeps its empty default.
        if (getIntent().getStringExtra("payShowEvent") == null) {
            JSONObject json = getParamJson();
            if (json != null) {
                if (json.has("payShowEvent")) {
                    payShowEvent = json.optString("payShowEvent");
                } else {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        if (uri.getQueryParameter("payShowEvent") != null) {
                            payShowEvent = uri.getQueryParameter("payShowEvent");

                        }
                    }
                }
            } else {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (uri.getQueryParameter("payShowEvent") != null) {
                        payShowEvent = uri.getQueryParameter("payShowEvent");

                    }
                }
            }


        } else {
            payShowEvent = getIntent().getStringExtra("payShowEvent");
        }

        // paySuccessEvent follows the same lookup order as payShowEvent.
        if (getIntent().getStringExtra("paySuccessEvent") == null) {
            JSONObject json = getParamJson();
            if (json != null) {
                if (json.has("paySuccessEvent")) {
                    paySuccessEvent = json.optString("paySuccessEvent");
                } else {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        if (uri.getQueryParameter("paySuccessEvent") != null) {
                            paySuccessEvent = uri.getQueryParameter("paySuccessEvent");

                        }
                    }
                }
            } else {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (uri.getQueryParameter("paySuccessEvent") != null) {
                        paySuccessEvent = uri.getQueryParameter("paySuccessEvent");

                    }
                }
            }


        } else {
            paySuccessEvent = getIntent().getStringExtra("paySuccessEvent");
        }

        // Without a reading there are no cards to show, so the screen closes before setupContent
        // can dereference it.
        if (disabuse == null) {
            finish();
        } else {
            setupContent();
        }
    }
}
