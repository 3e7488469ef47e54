/*
 * Shows one master's detail page: parseArguments reads the master uid, a service id and a source
 * tag from the launching Intent and then from the URI parameters, and initData sends two requests,
 * one for the master info and one for the expert profile. fillMasterInfo hands the master info to
 * the fill* helpers, each of which shows or hides its own section and rebuilds its child views.
 * The services list, the followed flag, the profile and the stored master info are shared between
 * the callbacks and the click handlers. Follow, unfollow and reservation requests update the
 * follow label, show toasts or open a confirmation dialog.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.telvito.birthdayplus.adapter.MasterMarkAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.fragement.MasterServiceDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FlowLayout;
import com.telvito.birthdayplus.view.MyGridView;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the follow label and the three pay option views, and
 * fillMasterInfo attaches them only after master info arrives, so none of them react before that.
 */
public class MasterDivinationDetailActivity extends BaseActivity implements
        OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ll_comeon_money_go)
    LinearLayout llComeonMoneyGo;
    @BindView(R.id.tv_comeon_money)
    TextView tvComeonMoney;
    @BindView(R.id.tv_comeon_money_wait)
    TextView tvComeonMoneyWait;

    @BindView(R.id.rl_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.svContent)
    ScrollView svContent;

    @BindView(R.id.rlTrainContent)
    LinearLayout rlTrainContent;
    @BindView(R.id.llHead)
    RelativeLayout llHead;
    @BindView(R.id.llContent)
    RelativeLayout llContent;

    @BindView(R.id.viewLeft)
    View viewLeft;
    @BindView(R.id.viewRight)
    View viewRight;
    @BindView(R.id.civHead)
    CircleImageView civHead;
    @BindView(R.id.tvSelected)
    TextView tvSelected;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.rlNum)
    RelativeLayout rlNum;

    @BindView(R.id.tvAskNum)
    TextView tvAskNum;
    @BindView(R.id.tvAsk)
    TextView tvAsk;
    @BindView(R.id.tvReplyNum)
    TextView tvReplyNum;
    @BindView(R.id.tvReply)
    TextView tvReply;
    @BindView(R.id.tvMarkNum)
    TextView tvMarkNum;
    @BindView(R.id.tvMark)
    TextView tvMark;
    @BindView(R.id.tvWorkYearNum)
    TextView tvWorkYearNum;
    @BindView(R.id.tvWorkYear)
    TextView tvWorkYear;

    @BindView(R.id.viewFirstBlock)
    View viewFirstBlock;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;
    @BindView(R.id.tvIntroduceDescribe)
    TextView tvIntroduceDescribe;
    @BindView(R.id.ivIntroduce)
    ImageView ivIntroduce;
    @BindView(R.id.tvTrainExperience)
    TextView tvTrainExperience;

    @BindView(R.id.tvServiceNum)
    TextView tvServiceNum;

    @BindView(R.id.llServiceExp)
    LinearLayout llServiceExp;

    @BindView(R.id.rlTruth)
    TextView rlTruth;
    @BindView(R.id.rlCertify)
    RelativeLayout rlCertify;
    @BindView(R.id.llForecast)
    LinearLayout llForecast;
    @BindView(R.id.llForecastExample)
    LinearLayout llForecastExample;

    @BindView(R.id.tvServiceCompany)
    TextView tvServiceCompany;
    @BindView(R.id.mgvServiceFactory)
    MyGridView mgvServiceFactory;

    @BindView(R.id.tvUserMark)
    TextView tvUserMark;
    @BindView(R.id.srbAnswerAuality)
    ScaleRatingBar srbAnswerAuality;
    @BindView(R.id.tvAnswerQuality)
    TextView tvAnswerQuality;
    @BindView(R.id.tvAnswerQualityNum)
    TextView tvAnswerQualityNum;
    @BindView(R.id.llAnswerQuality)
    RelativeLayout llAnswerQuality;
    @BindView(R.id.srbAnswerAttitude)
    ScaleRatingBar srbAnswerAttitude;
    @BindView(R.id.tvAnswerAttitude)
    TextView tvAnswerAttitude;
    @BindView(R.id.tvAnswerAttitudeNum)
    TextView tvAnswerAttitudeNum;
    @BindView(R.id.llAnswerAttitude)
    RelativeLayout llAnswerAttitude;
    @BindView(R.id.srbAnswerSpeed)
    ScaleRatingBar srbAnswerSpeed;
    @BindView(R.id.tvAnswerSpeed)
    TextView tvAnswerSpeed;
    @BindView(R.id.tvAnswerSpeedNum)
    TextView tvAnswerSpeedNum;
    @BindView(R.id.llAnswerSpeed)
    RelativeLayout llAnswerSpeed;
    @BindView(R.id.ircvMark)
    IRecyclerView ircvMark;
    @BindView(R.id.tvMarkMore)
    TextView tvMarkMore;
    @BindView(R.id.llPlatHint)
    FlexboxLayout llPlatHint;
    @BindView(R.id.flField)
    FlowLayout flField;
    @BindView(R.id.flLabel)
    FlowLayout flLabel;
    @BindView(R.id.viewSecondBlock)
    View viewSecondBlock;
    @BindView(R.id.tvField)
    TextView tvField;
    @BindView(R.id.rlBottombar)
    RelativeLayout rlBottombar;

    @BindView(R.id.ivSeal)
    ImageView ivSeal;
    /**
     * Stays null until the profile request succeeds, so the service dialog can receive null if it
     * is opened before then.
     */
    private ProfileEntity profile;
    /**
     * Set from the profile and by follow or unfollow, and read by the follow click to choose which
     * request to send.
     */
    private boolean followed = false;
    /**
     * Same list instance is passed to the service dialog; entries marked selected stay marked on
     * later clicks because nothing clears the flag.
     */
    private List<MasterInfo.ServiceItem> services = new ArrayList<>();
    /**
     * Set in initData; ServiceFactoryAdapter.getView depends on it, so the grid must not be filled
     * before initData runs.
     */
    private LayoutInflater inflater;
    /**
     * Base tag sent with follow requests and given to the service dialog; parseArguments may
     * prefix it.
     */
    private String source = "master_divination_detail";
    private String masterUid;
    private MasterInfo masterInfo;
    /**
     * Zero means no preselected service; the service click only marks entries when this is
     * positive.
     */
    private int serviceId;

    /**
     * Created together with tipDialog and looked up from its content view, so both are null until
     * the first showTipDialog call.
     */
    private Button tipDialogButton;
    private Dialog tipDialog;

    /**
     * Views are bound before parseArguments and initData because initData registers listeners and
     * sizes views right away, and parseArguments must run first so masterUid is set before the
     * requests go out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_divination_detail);
        ButterKnife.bind(this);
        parseArguments();
        initData();
    }

    /**
     * URI parameters are read after the Intent extras, so when getUriParams returns an object its
     * values win. optString gives "" and optInt gives 0 for missing keys, so a URI without uid
     * clears a uid taken from the Intent.
     */
    private void parseArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty "r" is prepended with "..."; for example "home" makes the tag
            // "home...master_divination_detail".
            if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
                source = intent.getStringExtra("r") + "..." + source;
            }
            masterUid = intent.getStringExtra("uid");
            serviceId = intent.getIntExtra("serviceId", 0);
        }
        JSONObject uriParams = getUriParams();
        if (uriParams != null) {
            // When both sources carry "r", both prefixes stack, with the URI value first:
            // "b...a...master_divination_detail".
            if (!TextUtils.isEmpty(uriParams.optString("r"))) {
                source = uriParams.optString("r") + "..." + source;
            }
            masterUid = uriParams.optString("uid");
            serviceId = uriParams.optInt("serviceId");
        }
    }

    /**
     * Also called from onActivityResult, so every call re-registers listeners and re-fetches both
     * the master info and the profile.
     */
    private void initData() {
        inflater = LayoutInflater.from(MasterDivinationDetailActivity.this);
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sizes the intro image before any data arrives, so the image loaded later fills a box
        // that already has its final height.
        adjustIntroImage();
        // The master info request is sent even when masterUid is empty, but the profile request
        // below is skipped in that case.
        BirthdayApi.getMasterInfo(masterUid, new ApiCallback<MasterInfo>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, MasterInfo masterInfo) {
                dismissLoading();
                // The response can come back after the user has left; skipping the fill keeps
                // views and Glide from being touched on a finishing activity.
                if (isFinishing())
                    return;
                if (masterInfo != null) {
                    fillMasterInfo(masterInfo);
                    // Stored only after fillMasterInfo succeeds; the go option click reads it and
                    // does nothing while it is null.
                    MasterDivinationDetailActivity.this.masterInfo = masterInfo;
                }
            }
        });
        if (!TextUtils.isEmpty(masterUid)) {
            // Runs without a loading indicator and ignores errors, so the avatar, name and follow
            // label keep their layout defaults if it fails.
            BirthdayApi.getExpertProfile(masterUid, new ApiCallback<ProfileEntity>() {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                }

                @Override
                public void onComplete(int code, ProfileEntity profile) {
                    if (isFinishing())
                        return;
                    if (profile != null) {
                        fillProfile(profile);
                        MasterDivinationDetailActivity.this.profile = profile;
                    }
                }
            });
        }
    }

    /**
     * Section visibility is decided only from the given object, so a refresh with less data hides
     * sections that an earlier response had shown.
     */
    private void fillMasterInfo(MasterInfo masterInfo) {
        /**
         * 填充数据
         */
        if (masterInfo.getReviewCount() == 1) {
            tvSelected.setVisibility(View.VISIBLE);
        } else {
            tvSelected.setVisibility(View.GONE);
        }
        // The header counters show rating, order count, experience and level in that order, each
        // turned into text by string concatenation.
        tvAskNum.setText("" + masterInfo.getRating());
        tvMarkNum.setText("" + masterInfo.getOrderCount());
        tvReplyNum.setText(masterInfo.getExperience() + "");
        tvWorkYearNum.setText(masterInfo.getLevel() + "  年");
        // 专家介绍
        if (!TextUtils.isEmpty(masterInfo.getIntroduce())) {
            tvIntroduce.setVisibility(View.VISIBLE);
            tvIntroduceDescribe.setText("\t\t\t\t" + masterInfo.getIntroduce());
        } else {
            tvIntroduce.setVisibility(View.GONE);
        }
        // 专家的培训经历
        fillTrainExperience(masterInfo);

        if (masterInfo.getFans() > 0) {
            // 专家服务
            tvServiceNum.setText("" + masterInfo.getFans());
            llServiceExp.setVisibility(View.VISIBLE);
        } else {
            // With no service count to show, rlTruth gets a 44 dp bottom margin in place of the
            // hidden llServiceExp block.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTruth
                    .getLayoutParams();
            lp.bottomMargin = BirthdayUtils.dip2px(this, 44);
            rlTruth.setLayoutParams(lp);
            llServiceExp.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(masterInfo.getIntroduceImage())) {
            ivIntroduce.setVisibility(View.VISIBLE);
            Glide.with(this).load(masterInfo.getIntroduceImage()).dontAnimate()
                    .centerCrop().into(ivIntroduce);
        } else {
            ivIntroduce.setVisibility(View.GONE);
        }
        // 平台提示
        fillPlatHints(masterInfo);
        // 填充专家标签
        fillLabels(masterInfo);
        //填充专家领域
        fillFields(masterInfo);
        // 填充预测示例
        fillForecast(masterInfo);
        // 服务厂商
        fillServiceFactory(masterInfo);
        // 用户对他们的评价
        fillRatings(masterInfo);
        // 填充评论列表
        fillMarks(masterInfo);

        // The list is replaced only when the new one is non-empty; an empty or null list on a
        // refresh keeps the previous services.
        if (masterInfo.getServices() != null
                && masterInfo.getServices().size() > 0) {
            services.clear();
            services.addAll(masterInfo.getServices());
        }

        tvFollow.setOnClickListener(MasterDivinationDetailActivity.this);

        tvComeonMoney.setOnClickListener(MasterDivinationDetailActivity.this);
        llComeonMoneyGo.setOnClickListener(MasterDivinationDetailActivity.this);
        tvComeonMoneyWait.setOnClickListener(MasterDivinationDetailActivity.this);
        // Exactly one of the pay option views is visible afterwards: a service count of exactly 1
        // shows the service picker, any other count shows the reservation option.
        if (masterInfo.getServiceCount() == 1) {
            showPayOption(tvComeonMoney);
        } else {
            showPayOption(tvComeonMoneyWait);
        }
    }


    /**
     * Only the four ids registered in fillMasterInfo reach this switch; other views use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
                if (followed) {
                    unfollow();
                } else {
                    follow();
                }
                break;
            case R.id.tv_comeon_money_wait:
                submitOrder();
                break;
            case R.id.tv_comeon_money:
                if (services == null) {
                    return;
                }
                // Marks every service whose getCount value equals serviceId; with serviceId 3,
                // each entry returning 3 is selected before the dialog opens.
                if (serviceId > 0) {
                    for (int i = 0; i < services.size(); i++) {
                        if (services.get(i).getCount() == serviceId) {
                            services.get(i).setSelected(true);
                        }
                    }
                }
                MasterServiceDialog.newInstance(source, services, profile).show(getSupportFragmentManager(), "MasterServiceDialog");
                break;
            case R.id.ll_comeon_money_go:
                // Opens the on-service URI only when master info, its on-service entry and a
                // non-empty URI are all present; otherwise the click does nothing.
                if (masterInfo != null && masterInfo.getOnService() != null && !TextUtils.isEmpty(masterInfo.getOnService().getUri()))
                    BirthdayUtils.handUri(1, this, masterInfo.getOnService().getUri());
                break;

            default:
                break;
        }
    }

    /**
     * Caches the title view so recycled grid cells avoid a findViewById call on each bind.
     */
    private class ServiceViewHolder {
        private TextView title;

        public ServiceViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            LinearLayout topRootView = (LinearLayout) view
                    .findViewById(R.id.topRootView);
        }

    }

    /**
     * Feeds gallery strings into the service grid, one text cell per entry.
     */
    private class ServiceFactoryAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<>();

        public ServiceFactoryAdapter(List<String> items) {
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list do not alter the grid.
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard recycling: a new cell is inflated and tagged with its holder only when
         * convertView is null, otherwise the stored holder is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.layout_topic_venue, parent, false);
                holder = new ServiceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            holder.title.setText(items.get(position));
            return convertView;
        }
    }

    /**
     * 领域展示
     *
     * @param masterInfo
     */
    private void fillFields(MasterInfo masterInfo) {
        // A null or empty skill list hides the title, the divider block and the flow layout
        // together.
        if (masterInfo.getSkills() != null
                && masterInfo.getSkills().size() > 0) {
            tvField.setVisibility(View.VISIBLE);
            viewSecondBlock.setVisibility(View.VISIBLE);
            flField.setVisibility(View.VISIBLE);
            // Cleared first so a refresh does not append a second set of chips.
            flField.removeAllViews();
            for (int i = 0; i < masterInfo.getSkills().size(); i++) {
                TextView item = new TextView(this);
                // Empty skills still add a chip, just without text.
                if (!TextUtils.isEmpty(masterInfo.getSkills().get(i))) {
                    item.setText(masterInfo.getSkills().get(i));
                }
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setTextColor(getResources().getColor(R.color.textColorC));
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Height is fixed at 30 dp while the width wraps the text; 6 dp side and 3 dp top
                // and bottom padding keep the text off the background edges.
                params.height = BirthdayUtils.dip2px(this, 30);

                item.setGravity(Gravity.CENTER);
                item.setLayoutParams(params);
                item.setBackground(getResources().getDrawable(R.drawable.bg_master_field));
                item.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
                flField.addView(item);
            }
        } else {
            tvField.setVisibility(View.GONE);
            viewSecondBlock.setVisibility(View.GONE);
            flField.setVisibility(View.GONE);
        }
    }

    /**
     * 专家的培训经历
     *
     * @param masterInfo
     */
    private void fillTrainExperience(MasterInfo masterInfo) {
        if (masterInfo.getHonors() != null
                && masterInfo.getHonors().size() > 0) {
            tvTrainExperience.setVisibility(View.VISIBLE);
            rlTrainContent.setVisibility(View.VISIBLE);
            // Cleared before refilling so repeated fills do not duplicate rows.
            rlTrainContent.removeAllViews();
            for (int i = 0; i < masterInfo.getHonors().size(); i++) {
                MasterInfo.MasterLabel train = masterInfo.getHonors().get(i);
                View item = View.inflate(this,
                        R.layout.item_master_train_layout, null);
                TextView time = (TextView) item.findViewById(R.id.tvTrainTime);
                TextView desc = (TextView) item
                        .findViewById(R.id.tvTrainDescribe);
                if (!TextUtils.isEmpty(train.getTime())) {
                    time.setText(train.getTime());
                }
                if (!TextUtils.isEmpty(train.getValue())) {
                    desc.setText(train.getValue());
                }
                // The separator line is shown on every row but the last; with three honors, rows 0
                // and 1 get a line.
                if (i != masterInfo.getHonors().size() - 1) {
                    View line = item.findViewById(R.id.viewTrainLine);
                    line.setVisibility(View.VISIBLE);
                }
                rlTrainContent.addView(item);
            }
        } else {
            tvTrainExperience.setVisibility(View.GONE);
            rlTrainContent.setVisibility(View.GONE);
        }

    }

    /**
     * 加载专家信息
     *
     * @param profile
     */
    private void fillProfile(ProfileEntity profile) {
        // Checked again here because fillProfile loads an image through Glide, which should not
        // start for a finishing activity.
        if (isFinishing())
            return;
        if (!TextUtils.isEmpty(profile.getAvatar())) {
            Glide.with(MasterDivinationDetailActivity.this).load(profile.getAvatar())
                    .centerCrop().dontAnimate().into(civHead);
        }
        if (!TextUtils.isEmpty(profile.getNickname())) {
            tvName.setText(profile.getNickname());
        }
        // The assignment sets followed from isOfficial and the branch then picks the followed or
        // unfollowed label from that same value.
        if (followed = profile.isOfficial()) {
            tvFollow.setText("已关注");
        } else {
            tvFollow.setText("+ 关注");
        }
    }

    /**
     * 评论列表
     *
     * @param masterInfo
     */
    private void fillMarks(final MasterInfo masterInfo) {
        // The list is shown only when the evaluation, its marks list and at least one mark exist.
        if (masterInfo.getEvaluation() != null
                && masterInfo.getEvaluation().getMarks() != null
                && masterInfo.getEvaluation().getMarks().size() > 0) {
            ircvMark.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            ircvMark.setLayoutManager(manager);
            List<MasterInfo.MarksItem> items = new ArrayList<>();
            // At most two marks are shown; null entries are skipped, so items can hold fewer than
            // length.
            int length = Math.min(masterInfo.getEvaluation().getMarks().size(), 2);
            for (int i = 0; i < length; i++) {
                if (masterInfo.getEvaluation().getMarks().get(i) != null) {
                    items.add(masterInfo.getEvaluation().getMarks().get(i));
                }
            }

            // The decision uses length, not items.size(), so two marks with one null still count
            // as a full page for the more link.
            if (length < 2) {
                tvMarkMore.setVisibility(View.GONE);
            } else {
                // The more link appears only with at least two marks and a non-null more link;
                // with 5 marks it shows, with 1 it is hidden.
                if (masterInfo.getEvaluation().getMoreLink() != null) {
                    tvMarkMore.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(masterInfo.getEvaluation().getMoreLink().getText())) {
                        // Wrapping the text in u tags and parsing it with Html.fromHtml draws it
                        // underlined.
                        tvMarkMore.setText(Html.fromHtml("<u>" + masterInfo.getEvaluation().getMoreLink().getText() + "</u>"));
                    } else {
                        tvMarkMore.setText(Html.fromHtml("<u>" + "查看全部评论" + "</u>"));
                    }
                    tvMarkMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URI is read at click time from the captured masterInfo, and an
                            // empty URI makes the click do nothing.
                            if (!TextUtils.isEmpty(masterInfo.getEvaluation().getMoreLink().getUri())) {
                                BirthdayUtils.openLink(MasterDivinationDetailActivity.this, masterInfo.getEvaluation().getMoreLink().getUri());
                            }
                        }
                    });

                } else {
                    tvMarkMore.setVisibility(View.GONE);
                }
            }
            MasterMarkAdapter adapter = new MasterMarkAdapter(this, items);
            ircvMark.setIAdapter(adapter);
        } else {
            ircvMark.setVisibility(View.GONE);
        }
    }

    /**
     * 用户评分
     *
     * @param masterInfo
     */
    private void fillRatings(MasterInfo masterInfo) {
        // A null evaluation hides only the section title; the rating rows keep their earlier
        // state.
        if (masterInfo.getEvaluation() != null) {
            tvUserMark.setVisibility(View.VISIBLE);
            if (masterInfo.getEvaluation().getScore() != null) {
                // Bars round up while the text shows the raw value: a quality of 4.2 draws 5 stars
                // next to "4.2".
                srbAnswerAuality.setRating((float) Math.ceil(masterInfo.getEvaluation().getScore().getQuality()));
                tvAnswerQualityNum.setText(masterInfo.getEvaluation().getScore().getQuality() + "");
                srbAnswerAttitude.setRating((float) Math.ceil(masterInfo.getEvaluation().getScore().getAttitude()));
                tvAnswerAttitudeNum.setText(masterInfo.getEvaluation().getScore().getAttitude() + "");
                srbAnswerSpeed.setRating((float) Math.ceil(masterInfo.getEvaluation().getScore().getSpeed()));
                tvAnswerSpeedNum.setText(masterInfo.getEvaluation().getScore().getSpeed() + "");
            }
        } else {
            tvUserMark.setVisibility(View.GONE);
        }
    }

    /**
     * 服务厂商信息，使用九宫格展示
     *
     * @param masterInfo
     */
    private void fillServiceFactory(MasterInfo masterInfo) {
        // An empty or null gallery hides only the title; the grid keeps whatever adapter it had
        // before.
        if (masterInfo.getGallery() != null && masterInfo.getGallery().size() > 0) {
            tvServiceCompany.setVisibility(View.VISIBLE);

            mgvServiceFactory.setAdapter(new ServiceFactoryAdapter(masterInfo.getGallery()));
        } else {
            tvServiceCompany.setVisibility(View.GONE);
        }
    }

    /**
     * 预测示例
     */
    private void fillForecast(MasterInfo masterInfo) {
        // Each certificate string becomes one row in llForecastExample, which is cleared first; a
        // null or empty list hides the whole forecast block.
        if (masterInfo.getCertificates() != null && masterInfo.getCertificates().size() > 0) {
            llForecast.setVisibility(View.VISIBLE);
            llForecastExample.removeAllViews();
            for (int i = 0; i < masterInfo.getCertificates().size(); i++) {
                View item = View.inflate(this,
                        R.layout.item_forecast, null);
                TextView desc = (TextView) item.findViewById(R.id.tvForecastLabel);
                if (!TextUtils.isEmpty(masterInfo.getCertificates().get(i))) {
                    desc.setText(masterInfo.getCertificates().get(i));
                }
                llForecastExample.addView(item);
            }
        } else {
            llForecast.setVisibility(View.GONE);
        }
    }

    /**
     * Status "0" in the response header switches the label and flag to followed; any other status
     * shows the header's message as a toast.
     */
    public void follow() {
        BirthdayApi.updateFollowing(source, masterUid, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                dismissLoading();
                // Compared as "0".equals(...), so a missing status header is treated as a failure.
                if ("0".equals(resp.getHeader("status"))) {
                    showToast("关注成功");
                    tvFollow.setText("已关注");
                    followed = true;
                } else {
                    showToast(resp.getHeader("message"));
                }
            }
        });
    }

    /**
     * Mirrors follow but uses followUser and, on status "0", switches the label and flag back to
     * not followed.
     */
    private void unfollow() {
        BirthdayApi.followUser(masterUid, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                dismissLoading();
                if ("0".equals(resp.getHeader("status"))) {
                    showToast("取消关注成功");
                    tvFollow.setText("+ 关注");
                    followed = false;
                } else {
                    showToast(resp.getHeader("message"));
                }
            }
        });
    }

    /**
     * Height keeps a 335:188 ratio to the screen width; a 1080 px wide screen gives 1080 / 335 *
     * 188 = 606 px after truncation.
     */
    private void adjustIntroImage() {
        int width = BirthdayUtils.getScreenWidth(this);
        int height = (int) (width / 335.0f * 188.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.leftMargin = BirthdayUtils.dip2px(this, 20);
        params.rightMargin = BirthdayUtils.dip2px(this, 20);
        params.topMargin = BirthdayUtils.dip2px(this, 20);
        // Placing the image below the intro text keeps it under the description however long that
        // text gets.
        params.addRule(RelativeLayout.BELOW, R.id.tvIntroduceDescribe);
        ivIntroduce.setLayoutParams(params);
    }

    /**
     * Each label becomes a text view with a sign icon on its left, spaced 3 dp from the text.
     */
    private void fillPlatHints(MasterInfo masterInfo) {
        if (null != masterInfo.getLabels() && masterInfo.getLabels().size() > 0) {
            llPlatHint.setVisibility(View.VISIBLE);
            llPlatHint.removeAllViews();
            for (int i = 0; i < masterInfo.getLabels().size(); i++) {
                TextView tv = BirthdayUtils.createTextView(MasterDivinationDetailActivity.this,
                        R.color.textColorA, 12);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sign);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // intrinsic minimum size is set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setCompoundDrawablePadding(BirthdayUtils.dip2px(this, 3));
                tv.setText(masterInfo.getLabels().get(i));
                // Every label but the last gets a 27 dp right margin; the last keeps the default
                // params from addView, so no gap is left at the end of the row.
                if (i != masterInfo.getLabels().size() - 1) {
                    FlexboxLayout.LayoutParams lps = new FlexboxLayout.LayoutParams(
                            FlexboxLayout.LayoutParams.WRAP_CONTENT,
                            FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    lps.rightMargin = BirthdayUtils.dip2px(this, 27);
                    tv.setLayoutParams(lps);
                }
                llPlatHint.addView(tv);
            }
        } else {
            llPlatHint.setVisibility(View.GONE);
        }
    }

    /**
     * A null tag list leaves flLabel untouched, while an empty list clears it; each tag becomes a
     * fixed 69 by 26 dp chip.
     */
    private void fillLabels(MasterInfo masterInfo) {
        if (masterInfo.getTags() != null) {
            flLabel.removeAllViews();
            for (int i = 0; i < masterInfo.getTags().size(); i++) {
                TextView desc = new TextView(MasterDivinationDetailActivity.this);
                if (!TextUtils.isEmpty(masterInfo.getTags().get(i))) {
                    desc.setText(masterInfo.getTags().get(i));
                }
                desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                desc.setTextColor(getResources().getColor(R.color.textColorC));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.width = BirthdayUtils.dip2px(this, 69);
                params.height = BirthdayUtils.dip2px(this, 26);
                desc.setGravity(Gravity.CENTER);
                desc.setPadding(BirthdayUtils.dip2px(this, 2), 0, 0, 0);
                desc.setLayoutParams(params);
                desc.setBackground(getResources().getDrawable(
                        R.drawable.bg_master_label_desc));
                flLabel.addView(desc);
            }
        }
    }

    /**
     * The dialog is built only once and reused; the listeners below are reattached on every call.
     */
    public void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new Dialog(this, R.style.Transparent);
            WindowManager.LayoutParams lp = tipDialog.getWindow()
                    .getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            // Full-screen window with FLAG_DIM_BEHIND and a 0.7 dim, so the page behind stays
            // visible but darkened.
            lp.dimAmount = 0.7f;
            tipDialog.getWindow().setAttributes(lp);
            tipDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            tipDialog.setContentView(R.layout.dialog_master_submitted_layout);
            // Touches outside do not close it; only the button or Back does.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialogButton = (Button) tipDialog
                    .findViewById(R.id.btnDefineDialog);
        }
        tipDialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {// 监听Back
            // 事件

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back事件处理
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        // Back is always consumed here, so while the dialog has focus it never
                        // reaches the activity.
                        return true;
                }
                return false;
            }
        });
        // Guards against calling show again on a dialog that is already visible.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Requests a reservation and, on status "0", shows the confirmation dialog; otherwise the
     * toast uses the "msg" header, unlike the "message" header read by follow and unfollow.
     */
    private void submitOrder() {
        BirthdayApi.getReservation(masterUid, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissLoading();
                if (isFinishing())
                    return;
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                dismissLoading();

                if (isFinishing())
                    return;
                if (resp.getHeader("status").equals("0")) {
                    showTipDialog();
                } else {
                    showToast(resp.getHeader("msg"));
                }
            }
        });
    }

    private int dpToPx(int dp) {
        return BirthdayUtils.dip2px(this, dp);
    }


    /**
     * Hides all three pay options before showing the given view, so exactly one of them is visible
     * after any call.
     */
    private void showPayOption(View v) {
        tvComeonMoneyWait.setVisibility(View.GONE);
        tvComeonMoney.setVisibility(View.GONE);
        llComeonMoneyGo.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Any returning result, whatever its codes, re-runs initData so counts, follow state and
     * services are fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }
}
