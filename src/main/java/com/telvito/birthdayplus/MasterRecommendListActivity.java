/*
 * Shows a recommendation screen: a pull-to-refresh list whose rows come from a shared view model,
 * topped by a header with up to three ranked cards filled from a separate ranking request. Startup
 * resolves a source tag, registers a broadcast receiver, builds the list and header, then requests
 * the ranking. Each non-null ranking reply, and each failed request, also attaches the list
 * observer. The source tag is passed on to the screens, chats, follow calls, adapter and view
 * model this code starts. The page counter is shared by refresh, load-more, the receiver and the
 * observer, and decides whether an arriving list replaces or extends the rows.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MasterRankList;
import com.telvito.birthdayplus.mvvm.chatRec.adapter.ChatRecommAdapter;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecViweModel;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;
import com.telvito.birthdayplus.mvvm.ranklist.ui.BroadcasterRankListActivity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MasterRecommendListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.list_follow)
    IRecyclerView listFollow;
    /**
     * Inflated list header that holds the three rank cards; it stays hidden until a ranking reply
     * with at least one entry arrives.
     */
    View emptyView;
    private TextView rankMoreView;
    private LinearLayout firstCard;
    private CircleImageView firstAvatar;
    private TextView firstName;
    private TextView firstAction;
    private LinearLayout secondCard;
    private CircleImageView secondAvatar;
    private TextView secondName;
    private TextView secondAction;
    private LinearLayout thirdCard;
    private CircleImageView thirdAvatar;
    private TextView thirdName;
    private TextView thirdAction;
    ChatRecommAdapter adapter = new ChatRecommAdapter();
    /**
     * Only compared with 0 in handleChatList: 0 makes the next delivered list replace the rows,
     * and any other value makes it append. It is not sent with any request.
     */
    private int pageIndex = 0;
    private String source = "chatTopRecommend"; //来源
    /**
     * Listens for the update action registered in onCreate; resetting the counter before
     * re-attaching the observer makes the next delivered list replace the current rows.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvito.updateaccompany")) {
                pageIndex = 0;
                initViewModel();
            }
        }
    };

    /**
     * Caches the header's rank views into fields. It must run before loadRecommendList fills the
     * cards, and initRecyclerView calls it while building the header, ahead of the first request.
     */
    private void bindHeaderViews(View header) {
        RelativeLayout recommendEntryLayout = header.findViewById(R.id.f_celebrity_header_master_recommend);
        TextView titleView = header.findViewById(com.netease.nim.uikit.R.id.tv_title);

        rankMoreView = header.findViewById(R.id.get_more_rank_button);

        RelativeLayout rankListEntry = header.findViewById(R.id.f_recommend_rank_list_layout);

        firstCard = header.findViewById(R.id.f_celebrity_header_rank_first_card);
        firstAvatar = header.findViewById(R.id.f_celebrity_header_rank_first_avatar);
        firstName = header.findViewById(R.id.f_celebrity_header_rank_first_name);
        firstAction = header.findViewById(R.id.f_celebrity_header_rank_first_action);

        secondCard = header.findViewById(R.id.f_celebrity_header_rank_second_card);
        secondAvatar = header.findViewById(R.id.f_celebrity_header_rank_second_avatar);
        secondName = header.findViewById(R.id.f_celebrity_header_rank_second_name);
        secondAction = header.findViewById(R.id.f_celebrity_header_rank_second_action);

        thirdCard = header.findViewById(R.id.f_celebrity_header_rank_third_card);
        thirdAvatar = header.findViewById(R.id.f_celebrity_header_rank_third_avatar);
        thirdName = header.findViewById(R.id.f_celebrity_header_rank_third_name);
        thirdAction = header.findViewById(R.id.f_celebrity_header_rank_third_action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so that failure is swallowed
        // here.
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astrology_master_recommendlist);
        ButterKnife.bind(this);
        setTitleText("达人推荐");
        // Runs before anything reads source, since the receiver path, cards, chat and follow calls
        // all pass it on.
        resolveSource();

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.telvito.updateaccompany");
        registerReceiver(updateReceiver, updateFilter);

        int type = getIntent().getIntExtra("type", 0);
        JSONObject jsonPar = getJsonParams();
        if (jsonPar != null) {
            type = jsonPar.optInt("type");
        }
        // The list and header must exist before the ranking request, because its callback writes
        // into the header card fields.
        initRecyclerView();
        loadRecommendList();
    }

    /**
     * One shared observer instance: LiveData ignores a repeated observe call with the same
     * observer and owner, so re-running initViewModel does not stack duplicate deliveries on the
     * same LiveData.
     */
    private Observer<List<ChatRecommItemsBean>> chatObserver = list -> handleChatList(list);

    /**
     * Looks up the chat account for a user id and opens a chat with the accid header from the
     * reply. A progress indicator covers the request and is dismissed on either outcome unless the
     * activity is finishing.
     */
    private void startChat(String mUid) {
        BirthdayApi.getNeteaseInfo(mUid, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException exception) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                exception.printStackTrace();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, final BaseResp respData) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                // runOnUiThread runs the start at once if already on the UI thread, and otherwise
                // posts it there.
                runOnUiThread(() -> IMChatActivity.startChat(MasterRecommendListActivity.this, respData.getHeader("accid"), source));
            }
        });
    }

    /**
     * Fetches the ranking shown in the header. pageIndex is not sent, so refresh, load-more and
     * the reload after a follow all issue the same request.
     */
    private void loadRecommendList() {
        BirthdayApi.getMasterRankingList(new ApiCallback<MasterRankList>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(final int statusCode, final MasterRankList respData) {
                if (isFinishing()) {
                    return;
                }

                // A null reply returns before initViewModel, so in that case the list observer is
                // not attached, unlike the failure path below.
                if (respData == null) {
                    return;
                }

                //列表
                initViewModel();

                //排行榜
                if (respData.getCurrent() == null || respData.getCurrent().size() <= 0) {
                    // Returning here leaves the header as it was: hidden on first load, or still
                    // showing earlier cards after a later request.
                    return;
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The ranking screen receives the same source tag under the key r.
                rankMoreView.setOnClickListener(v -> {
                    Intent intent = new Intent(MasterRecommendListActivity.this, BroadcasterRankListActivity.class);
                    intent.putExtra("r", source);
                    MasterRecommendListActivity.this.startActivity(intent);
                });

                // Each slot uses the first item of the entry at that position. A card is hidden
                // when the entry, its items, that first item or its user is null; tapping a shown
                // card opens that user's homepage.
                MasterRankList.CurrentBean firstBeans = respData.getCurrent().get(0); //首位
                if (firstBeans == null || firstBeans.getItems() == null || firstBeans.getItems().get(0) == null || firstBeans.getItems().get(0).getUser() == null) {
                    firstCard.setVisibility(View.GONE);
                } else {
                    firstCard.setVisibility(View.VISIBLE);
                    firstCard.setOnClickListener(view -> openHomepage(firstBeans.getItems().get(0).getUser().getUid() + ""));
                    Glide.with(MasterRecommendListActivity.this).load(firstBeans.getItems().get(0).getUser().getAvatar()).centerCrop().dontAnimate().into(firstAvatar);
                    firstName.setText(firstBeans.getItems().get(0).getUser().getName());

                    // Score 1 with rank 1 shows the live label and opens the URI built from the
                    // item's nickname plus the source tag; score 1 with any other rank shows the
                    // consult label and starts a chat; any other score shows the follow label. For
                    // example, score 1 and rank 2 takes the chat branch, score 0 takes the follow
                    // branch.
                    if (firstBeans.getItems().get(0).getScore() == 1) {
                        if (firstBeans.getItems().get(0).getRank() == 1) {
                            firstAction.setText("直播中");
                            firstAction.setOnClickListener(view -> BirthdayUtils.openUri(MasterRecommendListActivity.this,
                                    BirthdayUtils.bindSrcToUri(firstBeans.getItems().get(0).getNickname(), source)));
                        } else {
                            firstAction.setText("咨询");
                            firstAction.setOnClickListener(view -> {
                                try {
                                    startChat(firstBeans.getItems().get(0).getUser().getUid() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        // A follow ends by reloading the ranking (see followUser), which rebuilds
                        // this card from the new reply.
                        firstAction.setText("关注");
                        firstAction.setOnClickListener(view -> {
                            if (firstBeans.getItems().get(0).getScore() == 1) {
                                return;
                            }
                            followUser(firstBeans.getItems().get(0).getUser().getUid() + "", source);
                        });
                    }
                }

                // With fewer than two entries this slot is null and the card is hidden; otherwise
                // the same rules as the first slot apply.
                MasterRankList.CurrentBean secondBeans = respData.getCurrent().size() > 1 ? respData.getCurrent().get(1) : null; //次位
                if (secondBeans == null || secondBeans.getItems() == null || secondBeans.getItems().get(0) == null || secondBeans.getItems().get(0).getUser() == null) {
                    secondCard.setVisibility(View.GONE);
                } else {
                    secondCard.setVisibility(View.VISIBLE);
                    secondCard.setOnClickListener(view -> openHomepage(secondBeans.getItems().get(0).getUser().getUid() + ""));
                    Glide.with(MasterRecommendListActivity.this).load(secondBeans.getItems().get(0).getUser().getAvatar()).centerCrop().dontAnimate().into(secondAvatar);
                    secondName.setText(secondBeans.getItems().get(0).getUser().getName());

                    if (secondBeans.getItems().get(0).getScore() == 1) {
                        if (secondBeans.getItems().get(0).getRank() == 1) {
                            secondAction.setText("直播中");
                            secondAction.setOnClickListener(view -> BirthdayUtils.openUri(MasterRecommendListActivity.this,
                                    BirthdayUtils.bindSrcToUri(secondBeans.getItems().get(0).getNickname(), source)));
                        } else {
                            secondAction.setText("咨询");
                            secondAction.setOnClickListener(view -> {
                                try {
                                    startChat(secondBeans.getItems().get(0).getUser().getUid() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        secondAction.setText("关注");
                        secondAction.setOnClickListener(view -> {
                            if (secondBeans.getItems().get(0).getScore() == 1) {
                                return;
                            }
                            followUser(secondBeans.getItems().get(0).getUser().getUid() + "", source);
                        });
                    }
                }

                // Needs at least three entries; with fewer, the third card is hidden.
                MasterRankList.CurrentBean thirdBeans = respData.getCurrent().size() > 2 ? respData.getCurrent().get(2) : null; //第三位

                if (thirdBeans == null || thirdBeans.getItems() == null || thirdBeans.getItems().get(0) == null || thirdBeans.getItems().get(0).getUser() == null) {
                    thirdCard.setVisibility(View.GONE);
                } else {
                    thirdCard.setVisibility(View.VISIBLE);
                    thirdCard.setOnClickListener(view -> openHomepage(thirdBeans.getItems().get(0).getUser().getUid() + ""));
                    Glide.with(MasterRecommendListActivity.this).load(thirdBeans.getItems().get(0).getUser().getAvatar()).centerCrop().dontAnimate().into(thirdAvatar);
                    thirdName.setText(thirdBeans.getItems().get(0).getUser().getName());

                    if (thirdBeans.getItems().get(0).getScore() == 1) {
                        if (thirdBeans.getItems().get(0).getRank() == 1) {
                            thirdAction.setText("直播中");
                            thirdAction.setOnClickListener(view -> BirthdayUtils.openUri(MasterRecommendListActivity.this,
                                    BirthdayUtils.bindSrcToUri(thirdBeans.getItems().get(0).getNickname(), source)));
                        } else {
                            thirdAction.setText("咨询");
                            thirdAction.setOnClickListener(view -> {
                                try {
                                    startChat(thirdBeans.getItems().get(0).getUser().getUid() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        thirdAction.setText("关注");
                        thirdAction.setOnClickListener(view -> {
                            if (thirdBeans.getItems().get(0).getScore() == 1) {
                                return;
                            }
                            followUser(thirdBeans.getItems().get(0).getUser().getUid() + "", source);
                        });
                    }

                }

            }

            // A failed ranking request still attaches the list, so rows can load while the header
            // stays hidden.
            @Override
            public void onException(final BirthdayPlusException exception) {
                exception.printStackTrace();
                if (isFinishing()) {
                    return;
                }
                //列表
                initViewModel();
            }
        });
    }

    /**
     * ViewModelProviders returns the same view model for this activity on every call while it
     * lives, so each call reconfigures and re-observes one instance rather than creating a new
     * one.
     */
    private void initViewModel() {
        ChatRecViweModel viewModel = ViewModelProviders.of(this).get(ChatRecViweModel.class);
        viewModel.setR(source);
        viewModel.setSource("msg");
        try {
            observeViewModel(viewModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile for a uid, passing the source tag as r; used by the card taps.
     */
    private void openHomepage(String uid) {
        Intent intent = new Intent(MasterRecommendListActivity.this, HomepageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("r", source);
        startActivity(intent);
    }

    /**
     * Builds the source tag by prefixing r values joined with three dots. Example: extra r "msg",
     * no JSON params and no URI r gives "msg...chatTopRecommend". With JSON params the tag
     * restarts as "homepage", dropping any extra prefix, then takes the JSON r or else the URI's r
     * query parameter. Without JSON params a URI r stacks on the extra prefix: extra "a" and URI
     * "b" give "b...a...chatTopRecommend".
     */
    private void resolveSource() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("r"))) {
            source = getIntent().getStringExtra("r") + "..." + source;
        }
        JSONObject jsonPar = getJsonParams();
        if (jsonPar != null) {
            source = "homepage";
            if (!TextUtils.isEmpty(jsonPar.optString("r"))) {
                source = jsonPar.optString("r") + "..." + source;
            }else {
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    source = uri.getQueryParameter("r") + "..." + source;
                }
            }
        }else {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameter("r") != null) {
                source = uri.getQueryParameter("r") + "..." + source;
            }
        }
    }


    /**
     * Points the adapter and the observer at the given view model.
     */
    private void observeViewModel(final ChatRecViweModel viewModel) {
        adapter.setR(source);

        // The adapter's change action requests a fresh batch, unless
        // BirthdayUtils.isThrottled(1000L) reports true, in which case only a toast is shown.
        adapter.setChangeAction(() -> {
            if (BirthdayUtils.isThrottled(1000L)) {
                showToast("操作过快");
            } else {
                viewModel.fetchRecommends().observe(MasterRecommendListActivity.this, chatObserver);
            }
            return null;
        });
        viewModel.getRecommends().observe(MasterRecommendListActivity.this, chatObserver);
        // When rows already exist, as after a broadcast or a later ranking reply, a fresh batch is
        // also requested rather than only re-observing getRecommends.
        if (adapter.getItems().size() > 0) {
            viewModel.fetchRecommends().observe(MasterRecommendListActivity.this, chatObserver);
        }
    }

    /**
     * Delivered lists land here: counter 0 clears the adapter first, otherwise rows are appended.
     * The list must be an ArrayList for the cast to succeed. Finally the pull-to-refresh spinner
     * is stopped.
     */
    private void handleChatList(final List<ChatRecommItemsBean> messages) {
        if (pageIndex == 0) {
            adapter.clear();
        }
        adapter.addItems((ArrayList<ChatRecommItemsBean>) messages);
        listFollow.setRefreshing(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        listFollow.setLayoutManager(linearLayout);

        RelativeLayout header = new FavouriteRefreshHeaderView(this);
        // The refresh header is 80 dp tall, converted to pixels for its layout params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80f));
        header.setLayoutParams(lp);

        listFollow.setRefreshHeaderView(header);
        listFollow.setOnRefreshListener(this);
        listFollow.setIAdapter(adapter);
        // Inflated with no parent, then added as a list header and hidden until ranking data
        // arrives.
        emptyView = View.inflate(this, R.layout.listitem_god_list_header, (ViewGroup) null);
        listFollow.addHeaderView(emptyView);
        emptyView.setVisibility(View.GONE);
        bindHeaderViews(emptyView);
    }

    /**
     * Advances the counter so the next delivered list is appended, then reloads the ranking, which
     * re-attaches the list.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        loadRecommendList();
    }

    @Override
    public void onRefresh() {
        // Resets the counter so the next delivered list replaces the rows.
        pageIndex = 0;
        loadRecommendList();
    }

    /**
     * Sends a follow update for a user id with the source tag. A status header of "0" shows a
     * success toast, and every completion reloads the ranking so the cards redraw; a failure shows
     * the exception message as a toast.
     */
    public void followUser(String userFollowID, final String r) {
        BirthdayApi.updateFollowing(r, userFollowID, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast(exception.getMessage());
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if ("0".equals(resp.getHeader("status"))) {
                    showToast("关注成功");
                }
                loadRecommendList();
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
