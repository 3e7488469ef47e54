/*
 * Shows a new-year fortune fetched from the server and lets the user share it as an image.
 * onCreate inflates the layout, binds the annotated views with ButterKnife and wires the back
 * button, share button and vertical list. loadMovement then requests a token and uses it to call
 * BirthdayApi.getNewyearFortune. A successful response is stored in luckyResult and rendered by
 * showResult, which fills the text views, loads an image into avatar and lists the response items
 * through LuckyTimeAdapter. Sharing does nothing until luckyResult is set.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NewyearMovementResp;
import com.telvito.birthdayplus.utils.ShareImageBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.io.File;
import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.Reminder;
import app.forum.TokenInfo;

public class NewYearLuckyDetailActivity extends BaseActivity {
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.blessing)
    TextView jiyu;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.keyword)
    TextView keyword;
    @BindView(R.id.keywords)
    TextView keywords;
    @BindView(R.id.listTime)
    RecyclerView listTime;
    /**
     * Null until a fortune response arrives; doShare checks it before rendering anything.
     */
    private NewyearMovementResp luckyResult;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.words)
    TextView words;

    /**
     * Holds the three text views of one list row. onCreateViewHolder looks them up once, so
     * binding a row does no view lookups.
     */
    class LuckyTimeViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        TextView indexText;
        TextView titleText;

        LuckyTimeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Shows the response items in order, one row each; the list passed to the constructor replaces
     * the initial empty one.
     */
    class LuckyTimeAdapter extends RecyclerView.Adapter<LuckyTimeViewHolder> {
        private ArrayList<Reminder> items = new ArrayList<>();

        LuckyTimeAdapter(ArrayList<Reminder> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(LuckyTimeViewHolder luckyTimeViewHolder, int i) {
            Reminder reminder = this.items.get(i);
            // Positions start at 0, so the first row shows 1 and the second shows 2.
            luckyTimeViewHolder.indexText.setText(String.valueOf(i + 1));
            // The title text comes from the reminder's getAvatar value, and the description comes
            // from getSubtitle.
            luckyTimeViewHolder.titleText.setText(reminder.getAvatar());
            luckyTimeViewHolder.descText.setText(reminder.getSubtitle());
        }

        @Override
        public LuckyTimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = View.inflate(NewYearLuckyDetailActivity.this, R.layout.item_lucky_time, null);
            LuckyTimeViewHolder luckyTimeViewHolder = new LuckyTimeViewHolder(itemView);
            luckyTimeViewHolder.indexText = (TextView) itemView.findViewById(R.id.tv_index);
            luckyTimeViewHolder.titleText = (TextView) itemView.findViewById(2131300751);
            luckyTimeViewHolder.descText = (TextView) itemView.findViewById(com.netease.nim.uikit.R.id.tv_desc);
            return luckyTimeViewHolder;
        }
    }

    /**
     * Renders the stored result to an image, wraps the value renderNewyearCard returns in a File,
     * turns it into a content URI and offers it through ACTION_SEND with the EXTRA_STREAM key.
     */
    private void doShare() {
        if (this.luckyResult != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            // The authority string must match a FileProvider declared for the app. getUriForFile
            // throws if the file lies outside that provider's configured paths.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", new File(ShareImageBuilder.renderNewyearCard(this, this.luckyResult))));
            intent.setType("image/*");
            startActivity(intent);
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound fields. The layout manager is set
     * here, before showResult supplies an adapter.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listTime.setLayoutManager(linearLayoutManager);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewYearLuckyDetailActivity.this.finish();
            }
        });
        this.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewYearLuckyDetailActivity.this.doShare();
            }
        });
    }

    private void loadMovement() {
        // A token is fetched first, then used to request the fortune data
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            // A token error ends the load with the progress hidden; nothing else is shown to the
            // user.
            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                NewYearLuckyDetailActivity.this.hideProgress();
            }

            @Override
            public void onPre() {
                // The loading indicator started here stays up through the fortune request, whose
                // onPreExecute does nothing.
                NewYearLuckyDetailActivity.this.showLoading();
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // The token may arrive after the user has left, or be null. Either case stops
                // without making the fortune request.
                if (NewYearLuckyDetailActivity.this.isFinishing() || tokenInfo == null) {
                    NewYearLuckyDetailActivity.this.hideProgress();
                    return;
                }
                // Both the access token and the refresh token are passed to the fortune request.
                BirthdayApi.getNewyearFortune(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<NewyearMovementResp>() {
                    @Override
                    public void onComplete(int i, NewyearMovementResp newyearMovementResp) {
                        // Progress is hidden on every completion, but the result is stored and
                        // shown only if the activity is still open and the response is non-null.
                        NewYearLuckyDetailActivity.this.hideProgress();
                        if (!NewYearLuckyDetailActivity.this.isFinishing() && newyearMovementResp != null) {
                            NewYearLuckyDetailActivity.this.luckyResult = newyearMovementResp;
                            NewYearLuckyDetailActivity.this.showResult(newyearMovementResp);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        NewYearLuckyDetailActivity.this.hideProgress();
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
            }
        });
    }

    /**
     * Does nothing for a null response. Each call sets a new adapter, replacing any earlier list.
     */
    private void showResult(NewyearMovementResp newyearMovementResp) {
        if (newyearMovementResp != null) {
            ((RequestBuilder) Glide.with(this).load(newyearMovementResp.getHeadline()).centerCrop()).into(this.avatar);
            // The avatar image loads from headline. Name shows the subtitle, keyword the footer,
            // keywords the caption, jiyu (bound to the blessing ID) the note, and words the
            // summary.
            this.name.setText(newyearMovementResp.getSubtitle());
            this.keyword.setText(newyearMovementResp.getFooter());
            this.keywords.setText(newyearMovementResp.getCaption());
            this.jiyu.setText(newyearMovementResp.getNote());
            this.words.setText(newyearMovementResp.getSummary());
            this.listTime.setAdapter(new LuckyTimeAdapter(newyearMovementResp.getItems()));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_year_lucky_detail);
        ButterKnife.bind(this);
        initView();
        loadMovement();
    }
}
