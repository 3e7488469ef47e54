/*
 * Shows the user's anniversaries and leads to adding new ones. A load first asks TokenManager for
 * a token, then calls BirthdayApi.getFactList with it and installs a fresh AnniAdapter for each
 * response. An empty result shows the add layout instead. Reloads happen on creation, on the
 * update broadcast, on any return from request code 0, and on a RESULT_OK return from request code
 * 1. Adding requires a login and a profile with a birthday and a name; otherwise the user is sent
 * to login or to adding a birthday first.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.AnniResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppConfig;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

//纪事列表界面
public class AnniversaryListActivity extends BaseActivity {

    @BindView(R.id.anni_list)
    RecyclerView listAnni;
    @BindView(R.id.add_layout)
    LinearLayout addLayout;
    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * 是否显示纪事的已经过去的天数
     **/
    private boolean showPassed;

    /**
     * goAdd only delegates, so the go_add view and the add button run the same login and profile
     * checks.
     */
    @OnClick
    public void goAdd() {
        goToAdd();
    }

    @OnClick
    public void goToAdd() {
        if (isLoggedIn()) {
            // A profile without a birthday, or with an empty name, goes to AddBirthActivity first;
            // any other profile opens AnniversaryTypeActivity.
            Person p = MyApplication.getInstance().getPerson();
            if (!p.hasBirthday() || TextUtils.isEmpty(p.getName())) {
                openAddBirth();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, AnniversaryTypeActivity.class);
                startActivity(intent);
            }
        } else {
            openLogin();
        }
    }

    /**
     * Reloads whenever the "com.telvito.updateanni" broadcast arrives. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAnniversaries();
        }
    };


    private void openAddBirth() {
        Intent it = new Intent(this, AddBirthActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", 2);
        it.putExtras(b);
        startActivity(it);
        // The enter and exit animations come from AppConfig. The call must follow startActivity
        // directly to apply to this transition.
        overridePendingTransition(AppConfig.getTransitionInAnim(this),
                AppConfig.getTransitionOutAnim(this));
    }

    private void loadAnniversaries() {
        // There are two nested requests. The token callback shows progress, hides it on success,
        // and only then starts getFactList, which shows and hides progress again. A failure in
        // either step only hides the progress and leaves the current list as it was.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                showProgress();
            }

            @Override
            public void onSuccess(TokenInfo info) {
                dismissProgress();
                // A null token or a finishing activity stops here, so no fact request is sent.
                if (isFinishing()||info == null) {
                    return;
                }
                BirthdayApi.getFactList(info.getToken(), info.getRefreshToken(), new ApiCallback<AnniResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete(int statesCode, AnniResp object) {
                        dismissProgress();
                        if (isFinishing()) {
                            return;
                        }
                        // A null response, a null list or an empty list shows the add prompt. The
                        // list is given an empty adapter.
                        if (object == null || object.getAnnis() == null || object.getAnnis().size() == 0) {
                            addLayout.setVisibility(View.VISIBLE);
                            listAnni.setAdapter(new AnniAdapter(new ArrayList<AnniEntity>()));
                        } else {
                            addLayout.setVisibility(View.GONE);
                            // Each load installs a new adapter, so the rows are rebuilt from the
                            // response list rather than merged with the old ones.
                            listAnni.setAdapter(new AnniAdapter(object.getAnnis()));
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgress();
            }
        });


    }

    class AnniAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The empty starting list is always replaced by the constructor argument. Callers must
         * pass a non-null list, because getItemCount calls size on it.
         */
        private ArrayList<AnniEntity> annis = new ArrayList<>();

        public AnniAdapter(ArrayList<AnniEntity> annis) {
            this.annis = annis;
        }

        @Override
        public int getItemCount() {
            return annis.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            final AnniEntity anni = annis.get(position);
            final AnniViewHolder holder = (AnniViewHolder) viewholder;
            // The 20 dp bottom margin is converted to pixels for the device density on every bind.
            // The cast needs the item layout's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            lp.bottomMargin = AppConfig.dipToPx(AnniversaryListActivity.this, 20.0F);
            holder.itemLayout.setLayoutParams(lp);
            // Glide uses the entity's display name as the load source, crops to the center, and
            // shows default_avatar until the image arrives.
            Glide.with(AnniversaryListActivity.this).load(anni.getDisplayName()).centerCrop().placeholder(R.drawable.default_avatar).into(holder.avatarView);
            holder.nameView.setText(anni.getSlogan());
            holder.subtitleView.setText(anni.getRemark());
            // Rows have three modes. With showPassed, the days view shows the repeat type value
            // with the suffix under a fixed state label. Otherwise, a lunar flag of 0 shows the
            // color bar with the count. Any other flag shows the flag as the large number and puts
            // the count in the state text.
            if (showPassed) {
                holder.colorBar.setVisibility(View.GONE);
                holder.daysView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("已走过");
                holder.daysView.setTextColor(getResources().getColor(R.color.un_active_color));
                // The two nested big tags enlarge the number twice relative to the suffix;
                // Html.fromHtml turns them into text spans.
                CharSequence text = Html.fromHtml("<big><big>" + anni.getRepeatType() + "</big></big>" + "天");
                holder.daysView.setText(text);
            } else {
                if (anni.getLunarFlag() == 0) {
                    holder.colorBar.setVisibility(View.VISIBLE);
                    holder.daysView.setVisibility(View.GONE);
                    holder.stateView.setVisibility(View.GONE);
                    holder.countView.setText(String.valueOf(anni.getCount()));
                } else {
                    holder.colorBar.setVisibility(View.GONE);
                    holder.daysView.setVisibility(View.VISIBLE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("距" + anni.getCount() + "周年");
                    holder.daysView.setTextColor(getResources().getColor(R.color.footer_color));
                    CharSequence text = Html.fromHtml("<big><big>" + anni.getLunarFlag() + "</big></big>" + "天");
                    holder.daysView.setText(text);
                }
            }
            // getDate is compared case-insensitively with three fixed codes, which get
            // today_text_color. Every other value, including null, gets footer_color.
            if ("FenShou".equalsIgnoreCase(anni.getDate())
                    || "LiHun".equalsIgnoreCase(anni.getDate())
                    || "ShiShi".equalsIgnoreCase(anni.getDate())) {
                holder.colorBar.setBackgroundColor(getResources().getColor(R.color.today_text_color));
            } else {
                holder.colorBar.setBackgroundColor(getResources().getColor(R.color.footer_color));
            }

            // showPassed is shared by all rows. Each bind replaces both listeners, and a tap on
            // any row's days view or color bar flips the flag and rebinds the whole list, so one
            // tap switches every row between modes.
            holder.daysView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPassed = !showPassed;
                    notifyDataSetChanged();
                }
            });
            holder.colorBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPassed = !showPassed;
                    notifyDataSetChanged();
                }
            });

            // The detail screen starts with request code 1, so only a RESULT_OK return from it
            // triggers a reload in onActivityResult.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.setClass(AnniversaryListActivity.this, FactDetailActivity.class);
                    it.putExtra("factUuid", anni.getUuid());
                    startActivityForResult(it, 1);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each child view is looked up once per holder here and kept in its fields for
            // onBindViewHolder.
            View view = View.inflate(AnniversaryListActivity.this, R.layout.item_anniversaries, null);
            AnniViewHolder holder = new AnniViewHolder(view);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            holder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.countView = (TextView) view.findViewById(2131300824);
            holder.stateView = (TextView) view.findViewById(2131300413);
            holder.daysView = (TextView) view.findViewById(2131300248);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.colorBar = (LinearLayout) view.findViewById(R.id.color_bar);
            return holder;
        }
    }

    class AnniViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, countView, stateView, daysView, subtitleView;
        ImageView avatarView;
        LinearLayout itemLayout, colorBar;

        AnniViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reloads whatever the result code; request code 1 reloads only on
        // RESULT_OK.
        if (requestCode == 0) {
            loadAnniversaries();
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadAnniversaries();
        }
    }

    private void openLogin() {
        Intent it = new Intent();
        it.setClass(this, LoginActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION marks this launch as not started by the user, so the
        // current activity does not get onUserLeaveHint.
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("forLog", true);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anniversary_list);
        ButterKnife.bind(this);
        setPageTitle("纪念日");

        setRightText("添加");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listAnni.setLayoutManager(layoutManager);

        // The receiver is registered before the first load and stays until onDestroy, so a
        // broadcast that arrives while the screen is in the background also reloads.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvito.updateanni");
        registerReceiver(updateReceiver, intentFilter);

        loadAnniversaries();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

}
