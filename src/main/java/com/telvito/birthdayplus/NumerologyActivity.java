/*
 * Shows how the people from the user's share records affect the current user's numerology.
 * onCreate requires a login. It then needs the current person with a birthday, and otherwise
 * starts AddBirthActivity for result and finishes setup in onActivityResult. setupContent loads
 * two images, wires the share actions and fetches the share records. Those records become people,
 * then the influenceMap from getNumerologyEffect, then an InfluenceAdapter. Sharing is a chain of
 * callbacks: getShareInfo, then createShortLink, then uploadShareImage, then openShareGame. Each
 * step starts only when the previous one succeeds.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NumerologyEffectResp;
import com.telvito.birthdayplus.api.ShareRecordResp;
import com.telvito.birthdayplus.api.ShortUrlResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

import app.forum.ShortUrlItem;

/**
 * 命理影响
 */
public class NumerologyActivity extends BaseActivity {
    /**
     * Fixed image URLs that setupContent loads into the top background and the explanation image.
     */
    private static String topBannerUrl = "https://cdn.example/uploads/image/baike/baike_list/mingliTop.png";
    private static String explainImageUrl = "https://cdn.example/uploads/game/find/ssss.png";
    @BindView(2131296733)
    Button btnLifeTest;
    @BindView(2131297916)
    ImageView ivBg;
    @BindView(2131297975)
    ImageView ivExplain;
    @BindView(2131298107)
    ImageView ivQRCode;
    @BindView(2131298339)
    MyListView listTest;
    @BindView(2131300275)
    TextView tvEmpty;

    /**
     * The current user from MyApplication, set in onCreate and again after the add-birthday flow.
     * The share steps read its nickname and avatar.
     */
    private Person person;
    /**
     * Replaced by the share records once they arrive, and passed by reference to the adapter.
     */
    private ArrayList<Person> people = new ArrayList<>();
    /**
     * Maps a person's uuid to a signed influence, where the sign selects the label and the
     * magnitude sets the number of icons.
     */
    private HashMap<String, Integer> influenceMap = new HashMap<>();


    /**
     * Sends the current person and the list, then stores the returned effects and installs a new
     * adapter over people and the new map. Errors and the pre-execute step are ignored, so the
     * list stays as it was.
     */
    private void loadInfluenceMap(Person person, ArrayList<Person> people) {
        BirthdayApi.getNumerologyEffect(person, people, new ApiCallback<NumerologyEffectResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, NumerologyEffectResp response) {
                if (!NumerologyActivity.this.isFinishing() && response != null) {
                    NumerologyActivity.this.influenceMap = response.getEffects();
                    NumerologyActivity.this.listTest.setAdapter(new InfluenceAdapter(NumerologyActivity.this.people, NumerologyActivity.this.influenceMap));
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }
        });
    }

    // Request the share image and open it
    private void uploadShareImage(String imageUrl) {
        // Passes 2, the user's nickname, the avatar and the short URL. The "url" header of the
        // response is handed to openShareGame.
        BirthdayApi.createShareImage(2, person.getNickname(), person.getAvatar(), imageUrl, new ApiCallback<BaseResp>() {

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, BaseResp response) {
                // Progress is hidden before the isFinishing check, so the spinner is cleared even
                // when the screen is closing.
                hideProgress();
                if (!isFinishing() && response != null) {
                    String url = response.getHeader("url");
                    openShareGame(url);
                }
            }
        });
    }

    // Fetch share records
    private void loadShareRecords() {
        // Without an SnsEntity of TYPE_ALT that has content, no request is made and the list and
        // empty view keep their layout state.
        SnsEntity snsEntity = AppConfig.findSnsEntity(SnsEntity.TYPE_ALT);
        if (snsEntity != null && !TextUtils.isEmpty(snsEntity.getContent())) {
            BirthdayApi.getShareRecords(2, snsEntity.getContent(), "", new ApiCallback<ShareRecordResp>() {

                @Override
                public void onException(BirthdayPlusException exception) {
                    hideProgress();
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int statusCode, ShareRecordResp response) {
                    hideProgress();
                    if (!isFinishing() && response != null) {
                        if (response.getRecords() != null && response.getRecords().size() > 0) {
                            people = response.getRecords();
                            // Exactly one of the empty text and the list is shown.
                            tvEmpty.setVisibility(View.GONE);
                            listTest.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            listTest.setVisibility(View.GONE);
                        }
                        // When the response has no records, people keeps its earlier value, which
                        // starts as an empty list. Influence is then requested only if an earlier
                        // call had filled it.
                        if (person != null && people.size() > 0) {
                            loadInfluenceMap(person, people);
                        }
                    }
                }
            });
        }
    }

    // Generate a short link for a URL
    private void createShortLink(String shareType) {
        if (!TextUtils.isEmpty(shareType)) {
            String shareUrl = "http://miniapp.example/" + shareType;
            ArrayList<String> urls = new ArrayList<>();
            urls.add(shareUrl);

            BirthdayApi.getShortUrls(urls, new ApiCallback<ShortUrlResp>() {

                @Override
                public void onException(BirthdayPlusException exception) {
                    hideProgress();
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int statusCode, ShortUrlResp response) {
                    hideProgress();
                    if (!isFinishing() && response != null && response.getUrls() != null && response.getUrls().size() > 0) {
                        // Only the first entry is used, because exactly one URL was sent.
                        String shortUrl = ((ShortUrlItem) response.getUrls().get(0)).getUrl();
                        uploadShareImage(shortUrl);
                    }
                }
            });
        }
    }

    // View holder for an influence list item
    class InfluenceViewHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView detailView;
        TextView influenceLabel;
        LinearLayout iconContainer;
    }

    // Adapter for the influence list
    class InfluenceAdapter extends BaseAdapter {
        private ArrayList<Person> people = new ArrayList<>();
        private HashMap<String, Integer> influenceMap = new HashMap<>();

        /**
         * Keeps references to the given list and map without copying, so later changes to them
         * show up in the adapter.
         */
        InfluenceAdapter(ArrayList<Person> people, HashMap<String, Integer> influenceMap) {
            this.people = people;
            this.influenceMap = influenceMap;
        }

        @Override
        public int getCount() {
            return this.people.size();
        }

        @Override
        public Object getItem(int position) {
            return this.people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InfluenceViewHolder holder;
            View view;

            // A new row is inflated only when no recycled view is given, and its holder is stored
            // as the tag for reuse.
            if (convertView == null) {
                holder = new InfluenceViewHolder();
                view = View.inflate(NumerologyActivity.this, 2131493546, null);
                holder.avatar = view.findViewById(com.netease.nim.uikit.R.id.avatar);
                holder.nameView = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
                holder.detailView = view.findViewById(2131300246);
                holder.influenceLabel = view.findViewById(2131300272);
                holder.iconContainer = view.findViewById(2131299672);
                view.setTag(holder);
            } else {
                holder = (InfluenceViewHolder) convertView.getTag();
                view = convertView;
            }

            Person person = this.people.get(position);
            ((RequestBuilder) ((RequestBuilder) Glide.with(NumerologyActivity.this).load(person.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator)).centerCrop()).into(holder.avatar);
            holder.nameView.setText(person.getName());
            holder.detailView.setText(person.getBirthText());

            // The sign and the magnitude of this value drive the label and the icon row. For
            // example, -3 gives "负影响" and three icons tinted with the second color.
            Integer influenceValue = this.influenceMap != null ? this.influenceMap.get(person.getUuid()) : null;
            int influence = influenceValue != null ? influenceValue : 0;
            // Only a positive value gets "正影响". Zero and negative values both get "负影响".
            holder.influenceLabel.setText(influence > 0 ? "正影响" : "负影响");

            // Clearing is needed because a recycled row still holds the icons of the person it
            // showed before.
            holder.iconContainer.removeAllViews();
            for (int i = 0; i < Math.abs(influence); i++) {
                ImageView icon = new ImageView(NumerologyActivity.this);
                // The -2 wrap-content sizes are replaced at once by fixed 10dp sides with 3dp
                // horizontal margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = AppConfig.dp2px(NumerologyActivity.this, 10.0f);
                params.height = AppConfig.dp2px(NumerologyActivity.this, 10.0f);
                params.leftMargin = AppConfig.dp2px(NumerologyActivity.this, 3.0f);
                params.rightMargin = AppConfig.dp2px(NumerologyActivity.this, 3.0f);
                icon.setLayoutParams(params);
                icon.setImageBitmap(ThemeUtils.getTintedBitmap(NumerologyActivity.this, 2131232125, NumerologyActivity.this.getResources().getColor(influence > 0 ? 2131100483 : 2131100073)));
                holder.iconContainer.addView(icon);
            }

            return view;
        }
    }

    /**
     * Sends a user who is not logged in to LoginActivity with "forLog" set, and finishes this
     * screen.
     */
    private void navigateToLogin() {
        showToast("请先登录后再使用");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
        finish();
    }

    /**
     * Uses request code 1 so that onActivityResult can recognise the return from adding a
     * birthday. The bundle carries type 2.
     */
    private void navigateToAddBirth() {
        showToast("请先完善自己的生日");
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        overridePendingTransition(AppConfig.getTransitionInAnim(getApplicationContext()), AppConfig.getTransitionOutAnim(getApplicationContext()));
    }

    private void setupContent() {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(topBannerUrl).placeholder(2131231315)).centerCrop()).into(this.ivBg);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(explainImageUrl).placeholder(2131231314)).centerCrop()).into(this.ivExplain);
        this.ivQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumerologyActivity.this.shareNumerology();
            }
        });
        this.btnLifeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumerologyActivity.this.shareNumerology();
            }
        });
        // Share records are loaded last, after the images and listeners are set up.
        loadShareRecords();
    }

    /**
     * The QR code image and the test button both start the share chain here. It needs the same
     * SnsEntity content as loadShareRecords and sends it with "3".
     */
    private void shareNumerology() {
        SnsEntity findSnsEntity = AppConfig.findSnsEntity(SnsEntity.TYPE_ALT);
        if (findSnsEntity == null || TextUtils.isEmpty(findSnsEntity.getContent())) {
            return;
        }
        BirthdayApi.getShareInfo(findSnsEntity.getContent(), "3", new ApiCallback<ShareEntity>() {
            @Override
            public void onException(BirthdayPlusException exception) {
                NumerologyActivity.this.hideProgress();
            }

            @Override
            public void onPreExecute() {
                NumerologyActivity.this.showProgress("");
            }

            @Override
            public void onComplete(int code, ShareEntity shareEntity) {
                NumerologyActivity.this.hideProgress();
                if (NumerologyActivity.this.isFinishing() || shareEntity == null) {
                    return;
                }
                // The type from the share info becomes the path of the URL to shorten.
                NumerologyActivity.this.createShortLink(shareEntity.getType());
            }
        });
    }

    private void openShareGame(String imageUrl) {
        // An empty or null URL opens nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ShareGameActivity.class);
        intent.putExtra("img", imageUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK (-1) return from request 1 continues. Otherwise the screen stays
        // without content. The person is read again from MyApplication, and the birthday is not
        // checked a second time.
        if (resultCode == -1 && requestCode == 1) {
            Person person = MyApplication.getInstance().getPerson();
            this.person = person;
            setupContent();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131494001);
        ButterKnife.bind(this);
        setPageTitle("命理影响");
        // The return stops any setup after the redirect to login.
        if (!isLoggedIn()) {
            navigateToLogin();
            return;
        }
        Person person = MyApplication.getInstance().getPerson();
        this.person = person;
        // A missing person or birthday defers setupContent until the add-birthday screen returns.
        if (person == null || !person.hasBirthday()) {
            navigateToAddBirth();
        } else {
            setupContent();
        }
    }
}
