/*
 * Shows the details of one tarot card fetched for the current user and lets the user share it as
 * an image or go to the main screen. onCreate inflates the layout into contentView, wires the
 * share and back buttons, and starts loadDetail. loadDetail asks TokenManager for a token and then
 * requests the detail, which bindDetail writes into contentView. shareImage returns early until
 * the detail field has been set, and it caches the rendered image path in imagePath for later
 * shares.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ShareImageBuilder;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.TalorTextView;
import com.telvito.birthdayplus.view.TarotAnyuLayout;

import callback.ApiCallback;

import java.io.File;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

public class TarotDetailActivity extends BaseActivity {

    /**
     * Set when the detail request completes; null until then.
     */
    TarotDetailResp detail;
    /**
     * Path of the rendered share card; empty until the first share, then reused so the card is
     * rendered once per screen instance.
     */
    private String imagePath;
    /**
     * Inflated once in onCreate and passed to bindDetail; every view lookup in this class goes
     * through it.
     */
    private View contentView;

    private void loadDetail() {
        // Progress is shown from the token listener's onPre and hidden in whichever of onComplete,
        // onException or onError runs, which is why the request callback's onPreExecute is empty.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.getTarotDetail(tokenInfo.getToken(),
                        tokenInfo.getRefreshToken(),
                        null, new ApiCallback<TarotDetailResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onComplete(int status, TarotDetailResp data) {
                                if (isFinishing()) {
                                    return;
                                }
                                detail = data;
                                hideProgress();
                                bindDetail(data, contentView);
                            }

                            @Override
                            public void onException(BirthdayPlusException exception) {
                                if (isFinishing()) {
                                    return;
                                }
                                hideProgress();
                                showToast(exception.getMessage());
                            }
                        });
            }

            @Override
            public void onPre() {
                showProgress();
            }

            @Override
            public void onError(BirthdayPlusException ex) {
                hideProgress();
                showToast(ex.getMessage());
            }
        });
    }

    private void promptLogin() {
        showToast("请先登录");
        Intent it = new Intent();
        it.setClass(TarotDetailActivity.this, LoginActivity.class);
        TarotDetailActivity.this.startActivity(it);
    }

    /**
     * Opens the main screen at position 2, reusing that activity if it is already on top, then
     * reports RESULT_OK and closes this screen. NO_USER_ACTION keeps the switch from counting as a
     * user-initiated leave for onUserLeaveHint.
     */
    private void openMainFrame() {
        Intent it = new Intent();
        it.setClass(TarotDetailActivity.this,
                MainFrameActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("position", 2);
        startActivity(it);
        setResult(RESULT_OK);
        finish();
    }


    private void shareImage() {
        if (detail == null) {
            return;
        }
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        // The card image is copied from the view's drawing cache, which bindDetail enables, and an
        // empty title or subtitle is passed on as "".
        if (StringUtils.isEmpty(imagePath)) {
            Bitmap bitmap = Bitmap.createBitmap(((ImageView) contentView
                    .findViewById(R.id.image)).getDrawingCache());
            TextView tvTitle = (TextView) contentView.findViewById(R.id
                    .answer_title);
            TextView tvSubTitle = (TextView) contentView
                    .findViewById(R.id.answer_subtitle);
            imagePath = ShareImageBuilder.renderTarotCard(TarotDetailActivity.this,
                    bitmap, TextUtils.isEmpty(tvTitle.getText()) ? ""
                            : tvTitle.getText().toString(), TextUtils
                            .isEmpty(tvSubTitle.getText()) ? "" :
                            tvSubTitle.getText().toString(), detail);
        }
        // The file is shared as a content URI whose authority must match the FileProvider declared
        // for the app.
        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", new File(imagePath)));
        share_intent.setType("image/*");
        startActivity(share_intent);
    }

    private void bindDetail(TarotDetailResp data, final View contentView) {
        TalorTextView yes = (TalorTextView) contentView.findViewById(R.id.yesquality);
        TalorTextView no = (TalorTextView) contentView.findViewById(R.id.noquality);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView subtitle = (TextView) contentView.findViewById(R.id
                .subtitle);
        ImageView view = (ImageView) contentView.findViewById(R.id.image);
        // The drawing cache is switched on here so shareImage can later copy the loaded card
        // image.
        view.setDrawingCacheEnabled(true);
        Glide.with(getApplicationContext()).load(data.getImage()).into(view);
        TextView tvReverse = (TextView) contentView.findViewById(R.id
                .tv_reverse);
        tvReverse.setText(data.getOrientation());
        subtitle.setText(data.getName());
        // Combined heading: name "A" with orientation "B" gives "A/B", while the subtitle holds
        // the name alone.
        title.setText(data.getName() + "/" + data.getOrientation());
        ((TextView) contentView.findViewById(R.id.health)).setText(data.getHealth());
        ((TextView) contentView.findViewById(R.id.love)).setText(data.getLove());
        ((TextView) contentView.findViewById(R.id.career)).setText(data.getCareer());
        ((TextView) contentView.findViewById(R.id.recommand)).setText(data.getAdvice());
        ((TextView) contentView.findViewById(R.id.desc)).setText(data.getDescription());
        TarotAnyuLayout anyuLayout = ((TarotAnyuLayout) contentView.findViewById(R.id.anyu));
        anyuLayout.setContent(data.getArgot());
        yes.setContent(data.getGood());
        no.setContent(data.getBad());
        // On this screen the share view is hidden and the action layout is shown.
        contentView.findViewById(R.id.share).setVisibility(View.GONE);

        contentView.findViewById(com.netease.nim.uikit.R.id.actionLayout).setVisibility(View
                .VISIBLE);

        contentView.findViewById(R.id.action).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.onEvent(TarotDetailActivity.this, "jieqian_count");
                // Logged-out users get a toast and the login screen; logged-in users go to the
                // main screen through openMainFrame.
                if (!isLogin()) {
                    promptLogin();
                } else {
                    openMainFrame();
                }
            }
        });

        contentView.findViewById(R.id.share_action).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, since Android rejects window features requested
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.activity_tarot_detail, null, false);
        // Both share_button and share_action call shareImage, so either one shares once the detail
        // has loaded.
        contentView.findViewById(R.id.share_button).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        shareImage();
                    }
                });
        contentView.findViewById(R.id.tv_back).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        setContentView(contentView);
        loadDetail();
    }
}
