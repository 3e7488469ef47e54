/*
 * Lists people taken from the user's share records, each with a name score fetched from the
 * server, and lets the user share the game. onCreate sends users who are not logged in to the
 * login screen. It asks for the user's own name through the add-birth screen if it is missing, and
 * otherwise runs setupPage, which loads the records and then the scores. Sharing runs as a chain
 * (shareNamePk, requestShortUrl, generateShareImage, openShareGame), with each step started from
 * the previous step's callback. Every callback shows progress first, dismisses it afterwards, and
 * stops if the activity is finishing or the response is null.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NamePKResp;
import com.telvito.birthdayplus.api.ShareRecordResp;
import com.telvito.birthdayplus.api.ShortUrlResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

import app.forum.Item;
import app.forum.ShortUrlItem;

public class NamePKActivity extends BaseActivity {
    /**
     * Caches a row's child views in the row's tag so recycled rows skip the lookups.
     */
    class PkItemViewHolder {
        CircleImageView avatarView;
        TextView contentView;
        TextView nameView;
        TextView scoreView;
    }

    /**
     * One row per person; the score details come from the results map, keyed by the person's name.
     */
    class PkRankAdapter extends BaseAdapter {
        private Typeface fontTypeface;
        private HashMap<String, Item> results = new HashMap<>();
        private ArrayList<Person> persons = new ArrayList<>();

        public long getItemId(int i) {
            return (long) i;
        }

        PkRankAdapter(ArrayList<Person> persons, HashMap<String, Item> results) {
            this.persons = persons;
            this.results = results;
            // Each new adapter loads the font from assets again, and the font is applied to the
            // score text.
            fontTypeface = Typeface.createFromAsset(NamePKActivity.this.getAssets(), "fonts/DIN_Condensed_Bold.ttf");
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int i) {
            return persons.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PkItemViewHolder viewHolder;
            // A new row is inflated with its holder stored as the tag; a recycled row gets its
            // holder back from the tag.
            if (view == null) {
                viewHolder = new PkItemViewHolder();
                view = View.inflate(NamePKActivity.this, R.layout.item_list_pk_rank, null);
                viewHolder.avatarView = (CircleImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                viewHolder.nameView = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_name);
                viewHolder.contentView = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_content);
                viewHolder.scoreView = (TextView) view.findViewById(R.id.tv_score);
                view.setTag(viewHolder);
            } else {
                viewHolder = (PkItemViewHolder) view.getTag();
            }
            // The avatar loads with a placeholder and centre crop regardless of whether a score
            // exists.
            Person person = persons.get(i);
            ((RequestBuilder) ((RequestBuilder) Glide.with(NamePKActivity.this).load(person.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)).centerCrop()).into(viewHolder.avatarView);
            // Without a result, the row shows the person's own name and empties the other texts,
            // so a recycled row doesn't keep stale values.
            Item item = results.get(person.getName());
            if (item != null) {
                viewHolder.nameView.setText(item.getName());
                // The count is followed by an apostrophe, so a count of 87 shows as 87'.
                viewHolder.scoreView.setText(item.getCount() + "'");
                viewHolder.contentView.setText(item.getIcon());
                viewHolder.scoreView.setTypeface(fontTypeface);
            } else {
                viewHolder.nameView.setText(person.getName());
                viewHolder.scoreView.setText("");
                viewHolder.contentView.setText("");
            }
            return view;
        }
    }
    @BindView(R.id.iv_QRCode)
    ImageView ivQRCode;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * The logged-in user's own record; while it is null, loadShareRecords stops before requesting
     * scores.
     */
    private Person currentPerson;
    @BindView(R.id.list_test)
    MyListView listTest;
    /**
     * persons is replaced by the share-record response, and results maps each name to its scored
     * Item.
     */
    private ArrayList<Person> persons = new ArrayList<>();
    private HashMap<String, Item> results = new HashMap<>();
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Sends the people for scoring and, on success, rebuilds the list with a new adapter. The
     * guard checks currentPerson and the field persons, not the batch argument.
     */
    private void requestNamePk(ArrayList<Person> batch) {

        if (currentPerson == null || persons.size() <= 0) {
            return;
        }
        BirthdayApi.scoreNamesBatch(batch,  new ApiCallback<NamePKResp>() {
            @Override
            public void onComplete(int i, NamePKResp namePKResp) {
                dismissProgress();
                if (NamePKActivity.this.isFinishing() || namePKResp == null) {
                    return;
                }
                // The whole map is replaced by the response, so only names in this response get
                // score details.
                results = namePKResp.getEntries();
                listTest.setAdapter(new PkRankAdapter(persons, results));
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
     * Asks for a share image built from type 3, the user's calendar kind and avatar, and the short
     * URL. The image address comes back in the response header "url".
     */
    private void generateShareImage(String shortUrl) {
        BirthdayApi.getWxAppShareImg(3, currentPerson.getCalendarKind(), currentPerson.getAvatar(), shortUrl, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int i, BaseResp baseResp) {
                dismissProgress();
                if (NamePKActivity.this.isFinishing() || baseResp == null) {
                    return;
                }
                openShareGame(baseResp.getHeader("url"));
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
     * Loading needs the stored content of the TYPE_ALT social entity; without it nothing is
     * requested and the list keeps its current state.
     */
    private void loadShareRecords() {
        SnsEntity findSnsEntity = AppConfig.findSnsEntity(SnsEntity.TYPE_ALT);
        if (findSnsEntity == null || TextUtils.isEmpty(findSnsEntity.getContent())) {
            return;
        }
        String content = findSnsEntity.getContent();
        BirthdayApi.getShareRecord(3, content, "",new ApiCallback<ShareRecordResp>() {
            @Override
            public void onComplete(int i, ShareRecordResp shareRecordResp) {
                dismissProgress();
                if (NamePKActivity.this.isFinishing() || shareRecordResp == null) {
                    return;
                }
                // For null or empty records the empty view shows and persons keeps its previous
                // value, which is empty at first, so the guard below skips scoring.
                if (shareRecordResp.getRecords() == null || shareRecordResp.getRecords().size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listTest.setVisibility(View.GONE);
                } else {
                    persons = shareRecordResp.getRecords();
                    tvEmpty.setVisibility(View.GONE);
                    listTest.setVisibility(View.VISIBLE);
                }
                if (currentPerson == null || persons.size() <= 0) {
                    return;
                }
                requestNamePk(persons);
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
     * Appends the path to a fixed base address, shortens that single URL, and passes the first
     * short URL returned to generateShareImage.
     */
    private void requestShortUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String longUrl = "http://miniapp.example/" + path;
        ArrayList urls = new ArrayList();
        urls.add(longUrl);
        BirthdayApi.createShortUrls(urls, new ApiCallback<ShortUrlResp>() {
            @Override
            public void onComplete(int i, ShortUrlResp shortUrlResp) {
                dismissProgress();
                if (NamePKActivity.this.isFinishing() || shortUrlResp == null || shortUrlResp.getUrls() == null || shortUrlResp.getUrls().size() <= 0) {
                    return;
                }
                String url = ((ShortUrlItem) shortUrlResp.getUrls().get(0)).getUrl();
                generateShareImage(url);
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
     * Finishes after starting login so this screen isn't left under the login screen.
     */
    private void redirectToLogin() {
        showToast("请先登录后再使用");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the add-birth screen with type 2 and request code 1; onActivityResult continues only
     * if it returns RESULT_OK.
     */
    private void openAddBirth() {
        showToast("请先完善自己的姓名");
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        // setFlags replaces any earlier flags, then SINGLE_TOP is added on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        overridePendingTransition(AppConfig.getTransitionInAnim(getApplicationContext()), AppConfig.getTransitionOutAnim(getApplicationContext()));
    }

    /**
     * Both icons start the same share flow; the records then load, whether this is called from
     * onCreate or after add-birth.
     */
    private void setupPage() {
        ivQRCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareNamePk();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareNamePk();
            }
        });
        loadShareRecords();
    }

    /**
     * Needs the same social entity content as loadShareRecords; the path taken from the returned
     * entity's getType feeds requestShortUrl.
     */
    private void shareNamePk() {
        SnsEntity findSnsEntity = AppConfig.findSnsEntity(SnsEntity.TYPE_ALT);
        if (findSnsEntity == null || TextUtils.isEmpty(findSnsEntity.getContent())) {
            return;
        }
        String content = findSnsEntity.getContent();
        BirthdayApi.getMiniProgramPath(content, "4", new ApiCallback<ShareEntity>() {
            @Override
            public void onComplete(int i, ShareEntity shareEntity) {
                dismissProgress();
                if (NamePKActivity.this.isFinishing() || shareEntity == null) {
                    return;
                }
                requestShortUrl(shareEntity.getType());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress("");
            }
        });
    }

    /**
     * An empty image address ends the share chain without opening anything.
     */
    private void openShareGame(String imageUrl) {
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
        // A cancelled add-birth screen leaves the page without listeners or data.
        if (resultCode == RESULT_OK && requestCode == 1) {
            currentPerson = MyApplication.getInstance().getPerson();
            setupPage();
        }
    }

    /**
     * Views are bound before any use, and the method returns right after redirectToLogin so a
     * finishing activity does no further setup.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_name_pk);
        ButterKnife.bind(this);
        setTitleText("姓名打分大PK");
        if (!isLoggedIn()) {
            redirectToLogin();
            return;
        }
        currentPerson = MyApplication.getInstance().getPerson();
        if (currentPerson == null || TextUtils.isEmpty(currentPerson.getName())) {
            openAddBirth();
        } else {
            setupPage();
        }
    }
}
