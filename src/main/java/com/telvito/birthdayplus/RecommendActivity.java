/*
 * Lists recommended people in a paged, load-more list and lets the user tick entries and add them
 * in one batch upload, after which they are marked VIP. Paging state lives in page and lastCursor,
 * both advanced only by a non-empty response; when the first load returns nobody, the list is
 * swapped for a three-image guide pager. A broadcast carrying a code starts a chain: fetchSnsToken
 * trades it for an access token and open id, and bindSns sends them with a
 * RecommendSnsBindCallback, whose retry path calls bindSns again with force set. Selection state
 * is stored on each Person and drives both the row icons and the select-all icon.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.adapter.ViewPagerAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommendResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.PageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

import app.buddies.BuddiesHelper;
import app.buddies.RecommendFetcher;

import app.forum.SnsAccountInfo;

import callback.ApiCallback;

public class RecommendActivity extends BaseActivity {
    /**
     * Created in onCreate; the click handlers check it for null before use.
     */
    private RecommendAdapter adapter;

    @BindView(R.id.batchAdd)
    Button batchAdd;
    /**
     * Load-more footer taken from the recycler view in onCreate; it is set to the end status after
     * every response.
     */
    private FavouriteLoadFooterView footerView;

    @BindView(R.id.gameLayout)
    LinearLayout gameLayout;
    /**
     * Memo of the last person in the latest non-empty page, sent with the next request; empty
     * before the first page.
     */
    String lastCursor = "";

    @BindView(R.id.recommLayout)
    LinearLayout recommLayout;

    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;

    @BindView(R.id.selectAll)
    ImageView selectAll;

    @BindView(R.id.selectAllLayout)
    LinearLayout selectAllLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.indicator)
    LinearLayout indicator;
    /**
     * Number of non-empty pages received, sent as the page index of the next request; an empty or
     * failed response leaves it unchanged, so the same page is requested again.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Registered in onCreate and removed in onDestroy; a null intent is ignored, while a missing
     * code extra reaches fetchSnsToken as null.
     */
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                RecommendActivity.this.fetchSnsToken(intent.getStringExtra("code"));
            }
        }
    };

    /**
     * Linear scan returning the first entity whose type equals type, so with duplicates the
     * earliest wins; null for a null or empty list or when nothing matches.
     */
    public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return null;
        }
        Iterator<SnsEntity> it = entities.iterator();
        while (it.hasNext()) {
            SnsEntity next = it.next();
            if (next.getType() == type) {
                return next;
            }
        }
        return null;
    }

    /**
     * Runs on the first load and on each load-more request, using the current page and cursor;
     * results are appended, never replacing earlier rows.
     */
    private void loadRecommendations() {
        RecommendFetcher.fetchRecommend(this.page, this.pageSize, this.lastCursor, new RecommendFetcher.RecommendCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onLoaded(RecommendResp recommendResp) {
                dismissProgress();
                RecommendActivity.this.footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                if (recommendResp != null && recommendResp.getPersons() != null && recommendResp.getPersons().size() != 0) {
                    RecommendActivity.this.page++;
                    RecommendActivity.this.gameLayout.setVisibility(View.GONE);
                    RecommendActivity.this.recommLayout.setVisibility(View.VISIBLE);
                    // For a page of 20 persons the cursor becomes the memo of the one at index 19.
                    RecommendActivity.this.lastCursor = recommendResp.getPersons().get(recommendResp.getPersons().size() - 1).getMemo();
                    RecommendActivity.this.adapter.appendItems(recommendResp.getPersons());
                } else if (RecommendActivity.this.adapter != null && RecommendActivity.this.adapter.getItemCount() == 0) {
                    RecommendActivity.this.showGuide();
                }
            }

            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                dismissProgress();
                showToast(birthdayPlusException.getMessage());
            }
        });
    }

    /**
     * Fills the application's current person's name and avatar from the account info only where
     * they are blank, so values already present are kept. The nickname is also copied onto the
     * saved SNS entry of type TYPE_ALT when one exists, and the person is saved on every
     * successful call.
     */
    final void bindWeixin(final String accessToken, final String openId) {
        BirthdayApi.getWeixinUserInfo(accessToken, openId, new ApiCallback<WeixinInfo>() {
            @Override
            public void onComplete(int i, WeixinInfo weixinInfo) {
                Person person = MyApplication.getInstance().getPerson();
                if (StringUtils.isBlank(person.getName())) {
                    person.setName(weixinInfo.getNickname());
                }
                if (StringUtils.isBlank(person.getAvatar())) {
                    person.setAvatar(weixinInfo.getAvatar());
                }
                SnsAccountInfo userInfo = AppUtils2.getUserInfo(RecommendActivity.this.getApplicationContext());
                SnsEntity findSnsEntity = RecommendActivity.this.findSnsEntity(SnsEntity.TYPE_ALT, userInfo.getSnsEntities());
                if (findSnsEntity != null) {
                    findSnsEntity.setNickname(weixinInfo.getNickname());
                    AppUtils2.saveUserInfo(RecommendActivity.this, userInfo);
                }
                AppUtils2.saveUserPerson(MyApplication.getInstance().getApplicationContext(), person, true);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                showToast("获取微信呢称失败");
            }
        });
    }

    /**
     * force is false on the first attempt; the callback receives type, id and token so
     * RetryBindListener can repeat the same request with force true.
     */
    public void bindSns(int type, String id, String token, boolean force) {
        BirthdayApi.bindSnsAccount(type, id, token, force, new RecommendSnsBindCallback(this, type, id, token));
    }

    /**
     * A null response or an exception ends the chain silently; a response lacking either
     * access_token or openid shows a toast, and only when both are present does binding start, as
     * type TYPE_ALT without force.
     */
    public void fetchSnsToken(String code) {
        BirthdayApi.getWeixinToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                if (baseResp == null) {
                    return;
                }
                String accessToken = baseResp.getValue("access_token");
                String openId = baseResp.getValue("openid");
                if (!StringUtils.isBlank(accessToken) && !StringUtils.isBlank(openId)) {
                    RecommendActivity.this.bindSns(SnsEntity.TYPE_ALT, openId, accessToken, false);
                } else {
                    RecommendActivity.this.showToast("未知错误");
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
            }
        });
    }

    /**
     * Hides the list and shows a three-page image pager. The loop bound 3 must match the length of
     * imageResIds.
     */
    public void showGuide() {
        this.gameLayout.setVisibility(View.VISIBLE);
        this.recommLayout.setVisibility(View.GONE);
        // Each page is a LinearLayout centring one image, added in the array's order.
        ArrayList pages = new ArrayList();
        int[] imageResIds = {2131232686, 2131232684, 2131232685};
        for (int i = 0; i < 3; i++) {
            int imageResId = imageResIds[i];
            LinearLayout linearLayout = new LinearLayout(this);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(imageResId);
            linearLayout.setGravity(Gravity.CENTER);
            // Each image is a centred 208 dp square.
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(AppConfig.dipToPx(getApplicationContext(), 208.0f), AppConfig.dipToPx(getApplicationContext(), 208.0f)));
            pages.add(linearLayout);
        }
        this.viewpager.setAdapter(new ViewPagerAdapter(pages));
        // The indicator is sized from pages.size(), 3 here, so it stays matched to the pages built
        // above.
        PageIndicator.create().setup(this, this.viewpager, this.indicator, pages.size());
    }

    /**
     * Uploads the ticked rows that are not yet VIP; with no adapter or an empty selection it does
     * nothing. Before upload each chosen person's remind flags are set to the bitwise OR of
     * IN_ADVANCE_7, IN_ADVANCE_0 and IN_ADVANCE_1.
     */
    @OnClick
    public void batchAdd() {
        RecommendAdapter recommendAdapter = this.adapter;
        if (recommendAdapter == null) {
            return;
        }
        final ArrayList<Person> selectedItems = recommendAdapter.getSelectedItems();
        if (selectedItems != null && selectedItems.size() != 0) {
            Iterator<Person> it = selectedItems.iterator();
            while (it.hasNext()) {
                it.next().setRemindFlags(AlarmSetting.IN_ADVANCE_7.getFlags() | AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags());
            }
            BuddiesHelper.getInstance().uploadPersons(selectedItems, new BuddiesHelper.StringListCallback() {
                public void onPre() {
                    showProgressDialog("");
                }

                // Marking the uploaded persons VIP removes them from later getSelectedItems
                // results, so pressing the button again does not resend them, and their rows
                // switch to the VIP icon on refresh.
                public void onSuccess(ArrayList<String> arrayList) {
                    dismissProgress();
                    showToast("添加成功");
                    PersonManager.getInstance().notifyChanged();
                    Iterator<Person> it2 = selectedItems.iterator();
                    while (it2.hasNext()) {
                        it2.next().setVip(true);
                    }
                    if (RecommendActivity.this.adapter != null) {
                        RecommendActivity.this.adapter.notifyDataSetChanged();
                    }
                }

                public void onError(BirthdayPlusException birthdayPlusException) {
                    dismissProgress();
                    showToast(birthdayPlusException.getMessage());
                }
            });
        }
    }

    @OnClick
    public void invite() {
        startActivity(new Intent(this, ImportActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131494103);
        ButterKnife.bind(this);
        setTitleText("推荐");
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED restricts codeReceiver to broadcasts from this
        // app. The receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.codeReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.codeReceiver, new IntentFilter("com.telvito.weixin"));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new RecommendAdapter();
        this.recyclerView.setIAdapter(this.adapter);
        // Pull-to-refresh is off and load-more is on, so reaching the end of the list calls
        // loadRecommendations.
        this.recyclerView.setRefreshing(false);
        this.recyclerView.setLoadMoreEnabled(true);
        // The cast requires the recycler view's load-more footer to be a FavouriteLoadFooterView,
        // otherwise it throws ClassCastException.
        this.footerView = (FavouriteLoadFooterView) this.recyclerView.getLoadMoreFooterView();
        this.recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                RecommendActivity.this.loadRecommendations();
            }
        });
        // First request: page 0 with an empty cursor.
        loadRecommendations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.codeReceiver);
    }

    /**
     * Toggles between all ticked and none ticked, judging by isAllSelected, where VIP rows already
     * count as ticked. The icon follows the new state: a fully ticked list is cleared and shows
     * 2131232288, otherwise every row is ticked and it shows 2131232287; rows use the same pair of
     * ids.
     */
    @OnClick
    public void setSelectAll() {
        RecommendAdapter recommendAdapter = this.adapter;
        if (recommendAdapter == null) {
            return;
        }
        boolean isAllSelected = recommendAdapter.isAllSelected();
        if (isAllSelected) {
            this.adapter.deselectAllItems();
        } else {
            this.adapter.selectAllItems();
        }
        this.selectAll.setBackgroundResource(!isAllSelected ? 2131232287 : 2131232288);
    }

    /**
     * Rows are Person objects that only grow through appendItems; the selected flag lives on each
     * Person, so selection survives rebinding and is shared with getSelectedItems and the
     * select-all checks.
     */
    class RecommendAdapter extends RecyclerView.Adapter {
        ArrayList<Person> items = new ArrayList<>();
        Drawable markIcon;
        Drawable plainIcon;

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView detailView;
            TextView jobView;
            TextView nameView;
            ImageView statusView;
            ImageView avatarView;

            public ItemViewHolder(View view) {
                super(view);
                this.statusView = (ImageView) view.findViewById(2131296895);
                this.avatarView = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                this.nameView = (TextView) view.findViewById(2131298785);
                this.detailView = (TextView) view.findViewById(2131296587);
                this.jobView = (TextView) view.findViewById(2131299171);
            }
        }

        public RecommendAdapter() {
            // Bounds are set here because setCompoundDrawables uses a drawable's own bounds;
            // without them the icon in onBindViewHolder would draw with zero size.
            Drawable drawable = RecommendActivity.this.getResources().getDrawable(2131232269);
            this.plainIcon = drawable;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), this.plainIcon.getMinimumHeight());
            Drawable drawable2 = RecommendActivity.this.getResources().getDrawable(2131231420);
            this.markIcon = drawable2;
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), this.markIcon.getMinimumHeight());
        }

        public void appendItems(ArrayList<Person> persons) {
            this.items.addAll(persons);
            notifyDataSetChanged();
        }

        /**
         * Returns a new list of ticked rows minus VIP ones: items A ticked, B ticked and VIP, C
         * unticked give [A].
         */
        public ArrayList<Person> getSelectedItems() {
            ArrayList<Person> selected = new ArrayList<>();
            Iterator<Person> it = this.items.iterator();
            while (it.hasNext()) {
                Person next = it.next();
                if (next.isSelected() && !next.isVip()) {
                    selected.add(next);
                }
            }
            return selected;
        }

        // Entries that are already added count as selected.
        public boolean isAllSelected() {
            if (this.items == null) {
                return false;
            }
            Iterator<Person> it = this.items.iterator();
            // An empty list yields true, since no row breaks the condition.
            boolean allSelected = true;
            while (it.hasNext()) {
                Person next = it.next();
                if (next.isVip() || next.isSelected()) {
                    continue;
                }
                allSelected = false;
            }
            return allSelected;
        }

        public void selectAllItems() {
            if (this.items == null) {
                return;
            }
            // Sets the flag on VIP rows too; getSelectedItems filters them out, so they are not
            // uploaded again.
            Iterator<Person> it = this.items.iterator();
            while (it.hasNext()) {
                it.next().setSelected(true);
            }
            notifyDataSetChanged();
        }

        public void deselectAllItems() {
            if (this.items == null) {
                return;
            }
            Iterator<Person> it = this.items.iterator();
            while (it.hasNext()) {
                it.next().setSelected(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            Person person = this.items.get(i);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // VIP rows show a fixed icon whatever their selected flag; others show the ticked or
            // unticked icon.
            if (person.isVip()) {
                itemViewHolder.statusView.setImageResource(2131231381);
            } else {
                itemViewHolder.statusView.setImageResource(person.isSelected() ? 2131232287 : 2131232288);
            }
            ((RequestBuilder) Glide.with(RecommendActivity.this.getApplicationContext()).load(person.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)).into(itemViewHolder.avatarView);
            itemViewHolder.nameView.setText(person.getName());
            // The detail line joins the two info strings with a space, with the marked or plain
            // icon at its end.
            String format = String.format("%s %s", person.getPrimaryInfo(), person.getSecondaryInfo());
            itemViewHolder.detailView.setText(format);
            itemViewHolder.detailView.setCompoundDrawables(null, null, person.isMarked() ? this.markIcon : this.plainIcon, null);
            itemViewHolder.detailView.setCompoundDrawablePadding(AppConfig.dipToPx(RecommendActivity.this, 6.0f));
            itemViewHolder.jobView.setText(person.getJob());
            // The job line is hidden when blank so the row keeps no empty text line.
            itemViewHolder.jobView.setVisibility(StringUtils.isBlank(person.getJob()) ? View.GONE : View.VISIBLE);
            // A new listener per bind captures the person now at this position, since holders are
            // reused for other rows.
            itemViewHolder.statusView.setOnClickListener(new ItemClickListener(person, itemViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it itself.
            return new ItemViewHolder(LayoutInflater.from(RecommendActivity.this).inflate(2131494102, viewGroup, false));
        }

        /**
         * Tapping a row's status icon flips that person's selected flag and refreshes the
         * select-all icon; for VIP rows the flag still flips but the row icon stays fixed.
         */
        class ItemClickListener implements View.OnClickListener {
            ItemViewHolder holder;
            Person person;

            public ItemClickListener(Person person, ItemViewHolder itemViewHolder) {
                this.person = person;
                this.holder = itemViewHolder;
            }

            @Override
            public void onClick(View view) {
                this.person.setSelected(!this.person.isSelected());
                RecommendActivity.this.selectAll.setBackgroundResource(RecommendAdapter.this.isAllSelected() ? 2131232287 : 2131232288);
                if (!this.person.isVip()) {
                    this.holder.statusView.setImageResource(this.person.isSelected() ? 2131232287 : 2131232288);
                }
            }
        }
    }
}
