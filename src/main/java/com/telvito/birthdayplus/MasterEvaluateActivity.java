/*
 * Lets the user rate a divination order and post a written review with optional keyword tags.
 * onCreate takes the order id from the intent extras or intent JSON and binds the views. It starts
 * the three rating bars at 5.0, builds the keyword grid, then requests the keyword list and the
 * order's avatar. Rating changes update the number labels and hide the keyword grid when any score
 * falls below 3; keyword taps toggle a selection capped at three. Commit needs an order id and
 * non-empty text and sends the ratings and text, plus the keyword ids only when every score is at
 * least 3. It finishes with RESULT_OK on status "0".
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.ApiCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.MasterOrderResp;
import com.telvito.birthdayplus.entity.KeyWordsEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity itself is the OnRatingChangeListener for all three bars. One callback recomputes
 * every label and the grid visibility, whichever bar moved.
 */
public class MasterEvaluateActivity extends BaseActivity implements BaseRatingBar.OnRatingChangeListener {
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_words)
    RecyclerView gvWords;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_answer_attitude)
    RelativeLayout llAnswerAttitude;
    @BindView(R.id.ll_answer_quality)
    RelativeLayout llAnswerQuality;
    @BindView(R.id.ll_answer_speed)
    RelativeLayout llAnswerSpeed;
    @BindView(R.id.srb_answer_attitude)
    ScaleRatingBar srbAnswerAttitude;
    @BindView(R.id.srb_answer_auality)
    ScaleRatingBar srbAnswerAuality;
    @BindView(R.id.srb_answer_speed)
    ScaleRatingBar srbAnswerSpeed;
    @BindView(R.id.tv_answer_attitude)
    TextView tvAnswerAttitude;
    @BindView(R.id.tv_answer_attitude_num)
    TextView tvAnswerAttitudeNum;
    @BindView(R.id.tv_answer_quality)
    TextView tvAnswerQuality;
    @BindView(R.id.tv_answer_quality_num)
    TextView tvAnswerQualityNum;
    @BindView(R.id.tv_answer_speed)
    TextView tvAnswerSpeed;
    @BindView(R.id.tv_answer_speed_num)
    TextView tvAnswerSpeedNum;
    /**
     * Created in initViews. The keyword response is applied to it, which is why loadKeywords
     * checks it for null.
     */
    private KeywordAdapter keywordAdapter;
    private String orderId;
    /**
     * Holds the same entity objects the grid shows and is kept in step with each entity's selected
     * flag by the click listener. It never holds more than three entries.
     */
    private List<KeyWordsEntity> selectedWords = new ArrayList<>();
    /**
     * Passed to the adapter constructor, which copies it. Items appended here afterwards reach the
     * grid only through setItems.
     */
    private ArrayList<KeyWordsEntity> keyWords = new ArrayList<>();

    /**
     * Requests keywords of type "divination" and hands them to the adapter. A progress indicator
     * covers the call, and a failure only shows its message.
     */
    private void loadKeywords() {
        BirthdayApi.getChatKeywords("divination", new ApiCallback<CommonArrayResp<KeyWordsEntity>>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int rcode, CommonArrayResp<KeyWordsEntity> resp) {
                dismissProgress();
                // A null response, a missing or empty item list or a closing screen leaves the keyword
                // grid empty without any message.
                if (isFinishing() || resp == null || resp.getItems() == null || resp.getItems().size() <= 0) {
                    return;
                }
                keyWords.addAll(resp.getItems());
                if (keywordAdapter != null) {
                    keywordAdapter.setItems(resp.getItems());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Without an order id no request is made and the avatar keeps whatever the layout gives it.
     */
    private void loadOrderAvatar() {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        BirthdayApi.getDivinationOrder(orderId, new ApiCallback<MasterOrderResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int rcode, MasterOrderResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                // The order's avatar URL is centre-cropped by Glide into the circle view. A null
                // response leaves the avatar unchanged.
                if (resp != null) {
                    ((RequestBuilder) Glide.with(MasterEvaluateActivity.this).load(resp.getAvatar()).centerCrop()).into(avatar);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
                dismissProgress();
            }
        });
    }

    /**
     * Converts each selected keyword's numeric id to a string, in selection order. An empty
     * selection yields an empty list.
     */
    private ArrayList<String> getSelectedKeywordIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedWords.size(); i++) {
            ids.add(String.valueOf(selectedWords.get(i).getId()));
        }
        return ids;
    }

    /**
     * The three bars are read at send time, so the values sent are those on screen when commit is
     * tapped.
     */
    private void submitEvaluation() {
        final double quality = srbAnswerAuality.getRating();
        final double attitude = srbAnswerAttitude.getRating();
        final double speed = srbAnswerSpeed.getRating();
        String content = etContent.getText().toString().trim();
        ArrayList<String> ids = new ArrayList<>();
        // For example quality 4.0, attitude 2.5, speed 5.0 sends an empty id list even if keywords
        // are still selected. A low score hides the grid but does not clear selectedWords.
        if (quality >= 3.0 && attitude >= 3.0 && speed >= 3.0) {
            ids.addAll(getSelectedKeywordIds());
        }
        BirthdayApi.markDivinationOrder(orderId, quality, attitude, speed, ids, content, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int rcode, BaseResp resp) {
                dismissProgress();
                // The server's msg text is shown whatever the status. Any status other than "0"
                // keeps the screen open with the entered values.
                showToast(resp.get("msg"));
                if ("0".equals(resp.get("status"))) {
                    // RESULT_OK tells the caller the evaluation went through.
                    setResult(RESULT_OK);
                    doFinish();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since it touches the bound views, and before loadKeywords,
     * so the adapter exists when keywords arrive.
     */
    private void initViews() {
        // Bars and labels are set to 5.0 before the listeners attach, so onRatingChange does not
        // run for these starting values.
        srbAnswerAuality.setRating(5.0f);
        tvAnswerQualityNum.setText("5.0");
        srbAnswerAttitude.setRating(5.0f);
        tvAnswerAttitudeNum.setText("5.0");
        srbAnswerSpeed.setRating(5.0f);
        tvAnswerSpeedNum.setText("5.0");
        srbAnswerAuality.setOnRatingChangeListener(this);
        srbAnswerAttitude.setOnRatingChangeListener(this);
        srbAnswerSpeed.setOnRatingChangeListener(this);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit checks the order id first, then that the trimmed review text is not
                // blank. Only then is the request sent.
                if (TextUtils.isEmpty(orderId)) {
                    showToast("该订单不存在");
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showToast("请输入您的评价后再提交");
                    return;
                }
                submitEvaluation();
            }
        });
        // Keywords are laid out three per row.
        GridLayoutManager manger3 = new GridLayoutManager(this, 3);
        gvWords.setLayoutManager(manger3);
        // Built from keyWords while it is still empty; the loaded list arrives later through
        // setItems.
        keywordAdapter = new KeywordAdapter(keyWords, MasterEvaluateActivity.this);
        keywordAdapter.setOnKeywordClickListener(new OnKeywordClickListener() {
            @Override
            public void onKeywordClick(KeyWordsEntity entity, KeywordViewHolder holder) {
                TextView tvWord = holder.tvKeyword;
                // A selected keyword is removed and greyed. An unselected one is added and turned
                // pink, unless three are already chosen; then a toast is shown and nothing
                // changes. The entity's flag is flipped only after the list and colours change, so
                // list, colour and flag stay in step.
                if (entity.isSelected()) {
                    selectedWords.remove(entity);
                    tvWord.setTextColor(getResources().getColor(R.color.divination_deep_gray_str));
                    tvWord.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
                } else {
                    if (selectedWords.size() >= 3) {
                        showToast("最多选择3个哦");
                        return;
                    }
                    selectedWords.add(entity);
                    tvWord.setTextColor(getResources().getColor(R.color.weather_selected_main));
                    tvWord.setBackground(getResources().getDrawable(R.drawable.shape_button_pink_special));
                }
                entity.setSelected(!entity.isSelected());
            }
        });
        gvWords.setAdapter(keywordAdapter);
    }

    private void doFinish() {
        finish();
    }

    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating) {
        double quality = srbAnswerAuality.getRating();
        double attitude = srbAnswerAttitude.getRating();
        double speed = srbAnswerSpeed.getRating();
        tvAnswerAttitudeNum.setText(String.valueOf(attitude));
        tvAnswerQualityNum.setText(String.valueOf(quality));
        tvAnswerSpeedNum.setText(String.valueOf(speed));
        // keywords are offered only while every rating is at least 3
        gvWords.setVisibility(quality < 3.0 || attitude < 3.0 || speed < 3.0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_master);
        ButterKnife.bind(MasterEvaluateActivity.this);
        // A JSON value wins when present. optString falls back to the extra, so JSON without
        // orderId keeps the value read here.
        orderId = getIntent().getStringExtra("orderId");
        JSONObject jo = getIntentJson();
        if (jo != null) {
            orderId = jo.optString("orderId", orderId);
        }
        // The two requests run independently after the views exist; each one dismisses the
        // progress indicator when it ends.
        initViews();
        loadKeywords();
        loadOrderAvatar();
    }

    /**
     * Hands keyword taps to the activity, together with the holder, so the tapped view can be
     * recoloured directly without a rebind.
     */
    interface OnKeywordClickListener {
        void onKeywordClick(KeyWordsEntity entity, MasterEvaluateActivity.KeywordViewHolder holder);
    }

    /**
     * An inner, non-static class, so it can reach the activity's resources. It expects
     * item_text_flag to contain a TextView with id tv_dialogue_keywords.
     */
    class KeywordViewHolder extends RecyclerView.ViewHolder {
        public TextView tvKeyword;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            tvKeyword = (TextView) itemView.findViewById(R.id.tv_dialogue_keywords);
        }
    }

    class KeywordAdapter extends RecyclerView.Adapter<KeywordViewHolder> {

        List<KeyWordsEntity> items;
        LayoutInflater inflater;
        Activity activity;
        private OnKeywordClickListener clickListener;

        /**
         * Copies the given list into its own ArrayList rather than keeping a reference to it.
         */
        public KeywordAdapter(ArrayList<KeyWordsEntity> keywords, Activity ac) {
            items = new ArrayList<>();
            items.addAll(keywords);
            activity = ac;
            inflater = LayoutInflater.from(ac);
        }

        public void setOnKeywordClickListener(OnKeywordClickListener listener) {
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the whole list and redraws every row. The null check guards the field even
         * though the constructor always sets it.
         */
        public void setItems(List<KeyWordsEntity> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public void onBindViewHolder(final KeywordViewHolder holder, final int position) {
            // Colours are recomputed from the entity's flag on every bind, so recycled rows show
            // the right selection state.
            boolean selected = items.get(position).isSelected();
            holder.tvKeyword.setText(Html.fromHtml("<font color='#999999'>#</font> ") + items.get(position).getName());

            if (selected) {
                holder.tvKeyword.setTextColor(getResources().getColor(R.color.weather_selected_main));
                holder.tvKeyword.setBackground(activity.getResources().getDrawable(R.drawable.shape_button_pink_special));
            } else {
                holder.tvKeyword.setTextColor(getResources().getColor(R.color.divination_deep_gray_str));
                holder.tvKeyword.setBackground(activity.getResources().getDrawable(R.drawable.shape_button_gray));
            }

            // The cast requires the keyword TextView's parent in item_text_flag to be a
            // RelativeLayout. The bottom margin is 15dp converted to pixels by
            // BirthdayUtils.dip2px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvKeyword.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = BirthdayUtils.dip2px(MasterEvaluateActivity.this, 15.0f);
            holder.tvKeyword.setLayoutParams(layoutParams);
            // The listener captures the bound position, so a tap reports the entity at that index
            // of items.
            holder.tvKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onKeywordClick(items.get(position), holder);
                    }
                }
            });
        }

        @Override
        public MasterEvaluateActivity.KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the item view
            // itself.
            View view = inflater.inflate(R.layout.item_text_flag, parent, false);
            MasterEvaluateActivity.KeywordViewHolder holder = new MasterEvaluateActivity.KeywordViewHolder(view);
            return holder;
        }
    }
}
