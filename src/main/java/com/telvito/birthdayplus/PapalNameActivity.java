/*
 * Shows the user's badge titles as a list of every title with its meaning and status, under a
 * header that displays the titles already earned. initRecyclerView inflates the header, configures
 * the list with refresh and load-more disabled, and then starts two independent requests. One
 * request fills the adapter's list and the other fills the header. The header field is shared
 * between setup and the achievement callback, so setup must run before that callback arrives.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PapalNameEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.ApiCallback;

public class PapalNameActivity extends BaseActivity {

    /**
     * Header inflated in initRecyclerView and later filled by showAchievements; it is distinct
     * from the local refresh header of the same name.
     */
    View headerView;

    /**
     * Injected by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.recyclerList)     IRecyclerView recyclerView;
    NameAdapter adapter = new NameAdapter();

    /**
     * Fetches earned badges and renders them into the header; failures are ignored, which leaves
     * the header empty.
     */
    private void loadAchievements() {
        BirthdayApi.fetchForumBadges(new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException bpe) {
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                showAchievements(resp.getBodyJson());
            }
        });
    }

    /**
     * Shows the progress indicator while the title list loads and hides it on either outcome;
     * results are appended to the adapter.
     */
    private void loadPapalNames() {
        BirthdayApi.getBadgesDetail(new ApiCallback<PapalNameEntity>() {
            @Override
            public void onException(BirthdayPlusException bpe) {
                dismissProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, PapalNameEntity resp) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                adapter.appendData(resp.getItems());
            }
        });
    }

    /**
     * When the achievement array is missing or empty, shows a placeholder title and image.
     * Otherwise shows the progress text and one image per URL in the array. Views are appended to
     * the header layout and never cleared, so every call adds to what is already there.
     */
    private void showAchievements(JSONObject result) {
        TextView titleView = headerView.findViewById(R.id.title);
        LinearLayout layout = headerView.findViewById(R.id.layout);
        JSONArray jsonArray = result.optJSONArray("achievement");
        if (jsonArray == null || jsonArray.length() == 0) {
            titleView.setText("还未获取称号T_T");
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setBackgroundResource(R.mipmap.not_fav);
            layout.addView(imageView);

            return;
        }
        // The "process" string is appended verbatim after the fixed label.
        titleView.setText("已获得" + result.optString("process"));
        for (int i = 0; i < jsonArray.length(); i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            // Each badge is a 52dp square with 15dp on both sides, so three badges take 3 x (52 +
            // 30) = 246dp of width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = BirthdayUtils.dipToPx(this, 52);
            layoutParams.height = BirthdayUtils.dipToPx(this, 52);
            layoutParams.leftMargin = BirthdayUtils.dipToPx(this, 15);
            layoutParams.rightMargin = BirthdayUtils.dipToPx(this, 15);
            imageView.setLayoutParams(layoutParams);
            Glide.with(this).load(jsonArray.optString(i)).fitCenter().dontAnimate().into(imageView);
            layout.addView(imageView);
        }
    }

    private void initRecyclerView() {
        // Inflated with no parent, so the root's layout params from XML are not applied until the
        // list attaches it.
        headerView = getLayoutInflater().inflate(R.layout.papal_name_header, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // This local refresh header shadows the field, which is why the field is reached below
        // through this.
        RelativeLayout headerView = new FavouriteRefreshHeaderView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setIAdapter(adapter);
        recyclerView.addHeaderView(this.headerView);
        // The two requests run independently, and their callbacks may arrive in either order.
        loadPapalNames();
        loadAchievements();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papal_name_activity);
        // Binding must come before initRecyclerView, which uses the injected recyclerView.
        ButterKnife.bind(this);
        setTitle("");
        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible icon item with id 0 and no title; onOptionsItemSelected matches
        // on that id.
        menu.add(0, 0, 0, "").setIcon(R.mipmap.wenhao).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens a fixed introduction page in the in-app browser; the super call still runs
        // afterwards.
        if (item.getItemId() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserActivity.class);
            intent.putExtra("url", "https://m.app.example/pages/activity/2017_circle_introduction");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the title rows. Data is only appended, never replaced, so repeated loads grow the
     * list.
     */
    class NameAdapter extends RecyclerView.Adapter {
        ArrayList<PapalNameEntity> entities = new ArrayList<>();

        public void appendData(ArrayList<PapalNameEntity> data) {
            this.entities.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NameViewHolder viewHolder = (NameViewHolder) holder;
            PapalNameEntity entity = entities.get(position);
            Glide.with(PapalNameActivity.this).load(entity.getAvatar()).dontAnimate().into(viewHolder.avatarView);
            viewHolder.nameText.setText(entity.getName());
            viewHolder.meaningText.setText(entity.getMeaning());
            viewHolder.statusText.setText(entity.getStatusText());
            // Status 1 picks the first icon; any other value, including 0, picks the closed one.
            int statusIcon = entity.getStatus() == 1 ? R.mipmap.user_center_exp : R.mipmap.user_center_exp_close;
            Drawable drawable = getResources().getDrawable(statusIcon);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without this the bounds would be empty and nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.statusText.setCompoundDrawables(drawable, null, null, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches it itself.
            return new NameViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.papal_item, parent, false));
        }

        class NameViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView meaningText;
            TextView statusText;
            ImageView avatarView;

            public NameViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.nameText);
                meaningText = itemView.findViewById(R.id.meaningText);
                statusText = itemView.findViewById(R.id.statusText);
                avatarView = itemView.findViewById(R.id.avatarView);

            }
        }
    }
}
