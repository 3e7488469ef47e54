/*
 * Shows one fact record, chosen by factUuid, and lets the user edit, delete or share it. On create
 * the uuid comes from the "factUuid" extra, or from "factId" when JSON extras exist. loadAnni then
 * gets a token, fetchAnni fetches the fact, and loadAnniMedia fetches its media; only after both
 * succeed does showAnniDetail fill the text, avatars and image grid. A "com.telvito.updateanni"
 * broadcast reruns that same chain, and deleteAnni sends the broadcast itself. Sharing draws the
 * ScrollView into a JPEG and passes its path to ShareWithQrActivity; image paths reported by the
 * AdImageManager callback can be shared the same way until onDestroy stops the watcher.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import screenshot.AdImageManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.AnniMediaResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.AnniMediaEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.statistics.entity.ElogData;

import app.buddies.TokenManager;
import app.device.CompressUtil;
import app.forum.TokenInfo;
import statistics.StatManager;

import callback.ApiCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FactDetailActivity extends BaseActivity {

    @BindView(2131297717)
    ImageView imgBg;
    @BindView(2131300074)
    TextView tvTime;
    @BindView(2131300018)
    TextView tvName;
    @BindView(2131300026)
    TextView tvPastDay;
    @BindView(2131300019)
    TextView tvNextAni;
    @BindView(2131297718)
    LinearLayout imgContainer;
    @BindView(2131296558)
    ImageView back;
    @BindView(2131297277)
    LinearLayout edit;
    @BindView(2131296545)
    ImageView avatarSelf;
    @BindView(2131296540)
    ImageView avatarContact;
    @BindView(2131300027)
    TextView tvPersons;
    @BindView(2131300066)
    TextView tvStory;
    @BindView(2131296410)
    TextView address;
    @BindView(2131296541)
    FrameLayout avatarContactLayout;
    @BindView(2131297393)
    LinearLayout factInfoLayout;
    @BindView(2131296401)
    LinearLayout addInfoLayout;
    @BindView(2131300067)
    LinearLayout tvStoryLayout;
    @BindView(2131299532)
    ImageView shareImg;
    @BindView(2131299533)
    LinearLayout shareImgLayout;
    @BindView(2131300068)
    ImageView tvStoryTitle;
    @BindView(2131299494)
    FrameLayout selfAvatarLayout;
    @BindView(2131298129)
    ImageView ivShare;
    @BindView(2131299530)
    ScrollView share;

    /**
     * When true, both back paths (dofinish and onBackPressed) report RESULT_OK to the caller
     * before finishing.
     */
    boolean resultChanged;
    /**
     * Identifies the fact for getFact, getBuddyMediaList, deleteFacts and the editor; onCreate
     * sets it before the first loadAnni.
     */
    String factUuid;
    Typeface typeface = null;
    /**
     * Last fact returned by getFact. It stays null until the first fetch completes, which is why
     * doShare checks it before logging.
     */
    AnniEntity anni;
    /**
     * Starts from the "anniContactNum" extra (default 1), is replaced by the fetched fact's
     * getColor(), and is passed on to the editor.
     */
    private int anniContactNum;

    /**
     * Started in onCreate and stopped in onDestroy; its callback drives the share preview.
     */
    AdImageManager screenshotObserver;

    /**
     * Registered in onCreate and unregistered in onDestroy. Any "com.telvito.updateanni"
     * broadcast, including the one deleteAnni sends, reloads both the fact and its media.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAnni();
        }
    };

    /**
     * Deletes only this fact by wrapping factUuid in a one-element list for deleteFacts. On a
     * non-null response it shows 删除成功, broadcasts the update so listeners reload, sets RESULT_OK
     * and closes the screen.
     */
    private void deleteAnni() {
        final ArrayList<String> uuids = new ArrayList<>();
        uuids.add(factUuid);
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException e) {
            }

            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // The token can arrive after the user has left, so nothing is sent for a finishing
                // activity.
                if (isFinishing() || tokenInfo == null) return;
                BirthdayApi.deleteFacts(tokenInfo.getToken(), tokenInfo.getRefreshToken(), uuids, new ApiCallback<BaseResp>() {
                    @Override
                    public void onComplete(int statuCode, BaseResp response) {
                        if (isFinishing() || response == null) return;
                        showToast("删除成功");
                        sendBroadcast(new Intent("com.telvito.updateanni"));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {

                    }

                    @Override
                    public void onPreExecute() {

                    }
                });
            }
        });
    }

    /**
     * Request code 1 marks the editor result; the uuid and contact number let the editor open this
     * same fact.
     */
    private void openEditor() {
        Intent intent = new Intent();
        intent.setClass(this, AddAnniversaryActivity.class);
        intent.putExtra("factUuid", factUuid);
        intent.putExtra("anniContactNum", anniContactNum);
        startActivityForResult(intent, 1);
    }

    /**
     * Second step of loading. It reuses the token pair to fetch page 1 of the fact's media, and
     * renders the whole detail only when the response and its media list are non-null, so
     * showMedia can rely on that list.
     */
    private void loadAnniMedia(final AnniEntity anni, String token, String refreshToken) {
        BirthdayApi.getBuddyMediaList(token, refreshToken, 1, factUuid, new ApiCallback<AnniMediaResp>() {
            @Override
            public void onComplete(int statuCode, AnniMediaResp response) {
                // The spinner is dismissed before the isFinishing check, so it also goes away when
                // the result is thrown away.
                dismissProgress();
                if (isFinishing() || response == null || response.getMedias() == null)
                    return;
                showAnniDetail(anni, response);

            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    /**
     * First step of loading, called from onCreate and updateReceiver. A token error dismisses the
     * spinner and shows the error message as a toast.
     */
    private void loadAnni() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onPre() {
                showProgress();
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (isFinishing())
                    return;

                fetchAnni(tokenInfo.getToken(), tokenInfo.getRefreshToken());
            }
        });
    }

    /**
     * Stores the fact in anni, copies getColor() into anniContactNum, and logs an "open_detail"
     * event with getDate() as its "type". It then chains to loadAnniMedia with the same tokens, so
     * nothing is drawn until the media call finishes.
     */
    private void fetchAnni(final String token, final String refreshToken) {
        BirthdayApi.getFact(token, refreshToken, factUuid, new ApiCallback<AnniEntity>() {
            @Override
            public void onComplete(int statuCode, AnniEntity response) {
                // The spinner hidden here is shown again by loadAnniMedia's onPreExecute.
                dismissProgress();
                if (isFinishing() || response == null) return;
                anni = response;
                ElogData data = new ElogData();
                data.category = "fact";
                data.name = "open_detail";
                data.time = CompressUtil.currentTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", response.getDate());
                data.params = params;
                anniContactNum = response.getColor();
                StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), data);
                loadAnniMedia(response, token, refreshToken);

            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Lays out the media as a grid of square cells, at most three per row. Each side is (screen
     * width − 76 dp) / 3; on a 1080 px screen at density 3, 76 dp is 228 px, giving (1080 − 228) /
     * 3 = 284 px. The visibility check allows a null response, but the loop reads getMedias()
     * directly.
     */
    private void showMedia(AnniMediaResp response) {
        imgContainer.setVisibility(
                (response == null || response.getMedias() == null || response.getMedias().size() == 0) ? View.GONE : View.VISIBLE);
        imgContainer.removeAllViews();
        int width = (this.getScreenWidth() - BirthdayUtils.dipToPx(getApplicationContext(), 76.0f)) / 3;
        LinearLayout row_ll = new LinearLayout(getApplicationContext());
        row_ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row_params.topMargin = BirthdayUtils.dipToPx(getApplicationContext(), 5.0f);
        for (int i = 0; i < response.getMedias().size(); i++) {
            AnniMediaEntity entity = response.getMedias().get(i);
            View v = getLayoutInflater().inflate(2131493265, null);
            // The listener keeps the cell's index in getMedias() together with the full
            // getMediaUrls() list.
            v.setOnClickListener(new ImageClickListener(i, response.getMediaUrls()));
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            // The first cell of each row has no left gap; every later cell in the row gets 5 dp.
            params.leftMargin = i % 3 == 0 ? 0 : BirthdayUtils.dipToPx(getApplicationContext(), 5.0f);
            imageView.requestLayout();
            Glide.with(this).load(entity.getUrl()).centerCrop().into(imageView);
            row_ll.addView(v, params);
            // The last item always flushes the current row, even if it is short. Five images
            // therefore give rows of 3 and 2, while three images are flushed here as one full row.
            if (i == (response.getMedias().size() - 1)) {
                imgContainer.addView(row_ll, row_params);
            } else {
                // rows hold at most three images
                if (row_ll.getChildCount() == 3) {
                    imgContainer.addView(row_ll, row_params);
                    row_ll = new LinearLayout(getApplicationContext());
                    row_ll.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Copies the fact's getters into the views exactly as named, for example getSlogan() into
     * tvName and getSort() as text into tvPastDay.
     */
    private void showAnniInfo(AnniEntity anniEntity) {
        tvTime.setText(anniEntity.getBirthData().getDisplayText());
        tvName.setText(anniEntity.getSlogan());
        tvPastDay.setText(anniEntity.getSort() + "");
        tvNextAni.setText(anniEntity.getFlag());

        Glide.with(this).load(anniEntity.getPlace()).into(imgBg);

        // Two-person mode needs both getLocation() and getImage() to be non-empty. It then shows
        // "location & image", loads getIcon() into avatarContact and getName() into avatarSelf.
        boolean showAvatarLayout = !TextUtils.isEmpty(anniEntity.getLocation())
                && !TextUtils.isEmpty(anniEntity.getImage());

        if (showAvatarLayout) {
            findViewById(R.id.avatarContactLayout).setVisibility(View.VISIBLE);
            avatarContactLayout.setVisibility(StringUtils.isBlank(anniEntity.getImage()) ? View.GONE : View.VISIBLE);
            Glide.with(this).load(anniEntity.getIcon()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(avatarContact);
            tvPersons.setText(StringUtils.isNotBlank(anniEntity.getImage())
                    ? (anniEntity.getLocation() + " & " + anniEntity.getImage())
                    : anniEntity.getLocation());
            Glide.with(this).load(anniEntity.getName()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(avatarSelf);
        } else {
            // Single-person mode hides the self avatar. A non-blank getLocation() shows one avatar
            // (from getName()) with that text; otherwise the avatar block and the person text are
            // hidden.
            selfAvatarLayout.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(anniEntity.getLocation())) {
                findViewById(2131296544).setVisibility(View.VISIBLE);
                findViewById(R.id.tvPersons).setVisibility(View.VISIBLE);
                avatarContactLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(anniEntity.getName()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(avatarContact);
                tvPersons.setText(anniEntity.getLocation());
            } else {
                findViewById(R.id.avatarContactLayout).setVisibility(View.GONE);
                findViewById(2131296544).setVisibility(View.GONE);
                findViewById(R.id.tvPersons).setVisibility(View.GONE);
            }
        }
        Glide.with(this).load(anniEntity.getCalendar()).into(tvStoryTitle);
        tvStory.setText(anniEntity.getContent());
        // The story and address rows collapse when their text is blank.
        tvStory.setVisibility(StringUtils.isBlank(anniEntity.getContent()) ? View.GONE : View.VISIBLE);
        address.setText(anniEntity.getTitle());
        address.setVisibility(StringUtils.isBlank(anniEntity.getTitle()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps factInfoLayout for addInfoLayout when location, content and title are all blank and
     * there are no media; any one of them keeps the info layout.
     */
    private void showAnniDetail(AnniEntity anniEntity, AnniMediaResp response) {
        showAnniInfo(anniEntity);

        showMedia(response);
        if (StringUtils.isBlank(anniEntity.getLocation()) && StringUtils.isBlank(anniEntity.getContent()) &&
                StringUtils.isBlank(anniEntity.getTitle()) && response.getMedias().size() == 0) {
            factInfoLayout.setVisibility(View.GONE);
            addInfoLayout.setVisibility(View.VISIBLE);
        } else {
            factInfoLayout.setVisibility(View.VISIBLE);
            addInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 (修改) opens the editor and position 1 (删除) calls deleteAnni; any other position
     * does nothing.
     */
    private void showActionMenu() {
        String[] array = new String[]{"修改", "删除"};
        DialogUtils2.showListDialog(this, "", array, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    openEditor();
                } else if (position == 1) {
                    //delete
                    deleteAnni();
                }
            }
        });
    }

    /**
     * Hands the image path, the qrcode drawable id and type 1 to ShareWithQrActivity, and hides
     * the preview strip. The "share" event is logged only once a fact has loaded, since its type
     * comes from anni.getDate().
     */
    private void doShare(String path) {
        Intent intent = new Intent();
        intent.setClass(this, ShareWithQrActivity.class);
        intent.putExtra("img", path);
        intent.putExtra("qrCode", R.drawable.qrcode);
        intent.putExtra("type", 1);
        startActivity(intent);
        findViewById(R.id.shareImgLayout).setVisibility(View.GONE);
        if (anni == null) return;
        ElogData data = new ElogData();
        data.category = "fact";
        data.name = "share";
        data.time = CompressUtil.currentTimestamp();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", anni.getDate());
        data.params = params;
        StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), data);
    }

    private void dofinish() {
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick
    public void back() {
        dofinish();
    }

    @OnClick
    public void goToAction() {
        showActionMenu();
    }

    @OnClick
    public void goToEdit() {
        openEditor();
    }

    /**
     * Gives the system back key the same result handling as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fact_detail);
        ButterKnife.bind(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Regular.ttf");
        tvPastDay.setTypeface(typeface);
        factUuid = getIntent().getStringExtra("factUuid");
        anniContactNum = getIntent().getIntExtra("anniContactNum", 1);
        JSONObject jsonObject = getJsonExtras();
        // A JSON extra's "factId" takes precedence over the plain "factUuid" extra.
        if (jsonObject != null) {
            factUuid = jsonObject.optString("factId");
        }
        loadAnni();
        IntentFilter filter = new IntentFilter("com.telvito.updateanni");
        registerReceiver(updateReceiver, filter);
        screenshotObserver = AdImageManager.getInstance(this);
        screenshotObserver.startWatch();
        final ImageView shareImageView = findViewById(R.id.shareImg);
        // For each reported path whose file exists, this shows a thumbnail in shareImgLayout,
        // hides it again after 3000 ms unless the activity is finishing, and makes a tap share
        // that exact file through doShare.
        screenshotObserver.setCallback(new AdImageManager.AdImageCallback() {
            @Override
            public void onImage(final String path) {
                final File f = new File(path);
                if (f.exists()) {
                    findViewById(R.id.shareImgLayout).setVisibility(View.VISIBLE);
                    Glide.with(FactDetailActivity.this).load(path).centerCrop().into(shareImageView);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            findViewById(R.id.shareImgLayout).setVisibility(View.GONE);
                        }
                    }, 3000);
                    findViewById(R.id.shareImgLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doShare(path);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Any exception from stopWatch is printed and swallowed, so teardown does not abort after
        // the receiver is unregistered.
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        try {
            screenshotObserver.stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measuring with UNSPECIFIED specs makes getMeasuredHeight the full content height rather than
     * the visible part, while the width stays the laid-out width. Offsetting the canvas by the
     * scroll position keeps the drawn content aligned with the bitmap.
     */
    @OnClick
    public void shareAnni() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        share.measure(w, h);
        Bitmap b = Bitmap.createBitmap(share.getWidth(), share.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        c.translate(-share.getScrollX(), -share.getScrollY());
        share.draw(c);
        // Files go to <files dir>/365shengri/share/<current millis>.jpg, and the directory is
        // created on first use.
        String dirPath = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/share";
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dirPath, fileName);
        // Errors from createNewFile are ignored; FileOutputStream creates the file itself if
        // needed.
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90. A compression failure or any write exception returns before
            // sharing, and the finally block still closes the stream.
            if (!b.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                return;
            }
            bos.flush();
        } catch (Exception e) {
            return;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
        String fullPath = dirPath + File.separator + fileName;
        doShare(fullPath);
    }

    /**
     * Opens FactImgViewActivity at the tapped cell's index, along with the whole URL list for
     * paging.
     */
    class ImageClickListener implements View.OnClickListener {

        int position;
        ArrayList<String> imageUrls;

        ImageClickListener(int position, ArrayList<String> imageUrls) {
            this.position = position;
            this.imageUrls = imageUrls;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(FactDetailActivity.this, FactImgViewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("imgs", imageUrls);
            startActivity(intent);
        }
    }
}
