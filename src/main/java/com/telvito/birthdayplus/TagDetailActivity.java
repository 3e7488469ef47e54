/*
 * Shows the members of one tag as a list. onCreate reads the tag id and name from the intent and
 * sets up a vertical IRecyclerView. Every onResume calls loadBuddies, which gets a token, fetches
 * that tag's buddies and installs a fresh PersonAdapter with a member-count footer. Each row shows
 * avatar, name, subtitle, tag and age, and opens BirthdayDetailActivity with the person's uuid
 * when tapped. The bottom button hands the tag id and the loaded members' uuids to AddTagActivity
 * for editing, but only once a list has loaded.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TagBuddieResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

import app.data.AvatarUrlProvider;

import viewholder.BaseViewHolder;

public class TagDetailActivity extends BaseActivity {
    private IRecyclerView recyclerView;

    /**
     * The view fields start null and are filled by onCreateViewHolder right after construction,
     * not by this constructor.
     */
    class PersonViewHolder extends BaseViewHolder {
        TextView nameView;
        ImageView avatarView;
        TextView subtitleView;
        TextView ageView;
        TextView tagView;
        TextView sectionTitleView;
        LinearLayout sectionHeaderView;

        PersonViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy, so row binding, section comparisons
     * and getUuids all read that same response list.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonViewHolder> {
        private ArrayList<Person> persons = new ArrayList<>();

        PersonAdapter(ArrayList<Person> list) {
            persons = list;
        }

        /**
         * Returns the uuids in display order; openEditTag sends them as the "data" extra.
         */
        public ArrayList<String> getUuids() {
            ArrayList<String> uuids = new ArrayList<>();
            for (Person p : persons) {
                uuids.add(p.getUuid());
            }
            return uuids;
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(TagDetailActivity.this, R.layout.buddie_item, null);
            PersonViewHolder holder = new PersonViewHolder(v);
            holder.avatarView = (ImageView) v.findViewById(com.netease.nim.uikit.R.id.avatar);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.subtitleView = (TextView) v.findViewById(R.id.subtitle);
            holder.ageView = (TextView) v.findViewById(R.id.age);
            holder.tagView = (TextView) v.findViewById(R.id.tag);
            holder.sectionTitleView = (TextView) v.findViewById(butterknife.R.id.title);
            LinearLayout layout = (LinearLayout) v.findViewById(2131297065);
            holder.sectionHeaderView = (LinearLayout) v.findViewById(R.id.header);
            return holder;
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            // A blank avatar falls back to the provider's URL for the same uuid, so every row gets
            // something to load, with the placeholder shown meanwhile.
            final Person person = persons.get(position);
            String avatarUrl = person.getAvatar();
            if (StringUtils.isBlank(avatarUrl)) {
                avatarUrl = AvatarUrlProvider.getInstance()
                        .getAvatarUrlForUuid(person.getUuid());
            }
            Glide.with(TagDetailActivity.this)
                    .load(avatarUrl)
                    .centerCrop()
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)
                    .into(holder.avatarView);
            holder.nameView.setText(person.getName());
            holder.subtitleView.setText(person.getSubtitle());
            holder.tagView.setText(person.getTagText());
            // The age is turned into a string first because setText(int) would treat the number as
            // a resource id.
            holder.ageView.setText(String.valueOf(person.getAge()));
            holder.sectionTitleView.setText(person.getSectionTitle());
            // the header is shown only where the section title changes
            if (position - 1 >= 0) {
                // For example, titles A, A, B give visible, gone, visible headers. Visibility is
                // set on every bind because recycled holders keep their previous state.
                holder.sectionHeaderView.setVisibility(person.getSectionTitle().equals(persons.get(position - 1).getSectionTitle()) ?
                        View.GONE : View.VISIBLE);
            } else {
                holder.sectionHeaderView.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind and captures this row's final person, so a
            // recycled view opens the uuid it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(TagDetailActivity.this, BirthdayDetailActivity.class);
                        intent.putExtra("uuid", person.getUuid());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    PersonAdapter adapter;
    private TextView memberCountView;

    /**
     * The footer TextView is created once and reused. If the footer container already has a child,
     * only the text changes, so repeated loads from onResume do not stack footers. For example,
     * count 5 gives "成员人数（5）".
     */
    private void showMemberCount(int count) {
        if (memberCountView == null) {
            memberCountView = new TextView(this);
        }
        if (recyclerView.getFooterContainer().getChildCount() > 0) {
            memberCountView.setText("成员人数（" + count + "）");
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The 20dp top and bottom margins are converted to pixels for this screen's density.
            layoutParams.topMargin = BirthdayUtils.dipToPx(this, 20);
            layoutParams.bottomMargin = BirthdayUtils.dipToPx(this, 20);
            layoutParams.gravity = Gravity.CENTER;
            memberCountView.setLayoutParams(layoutParams);
            memberCountView.setTextColor(getResources().getColor(R.color.cr_999));
            memberCountView.setTextSize(14);
            memberCountView.setText("成员人数（" + count + "）");
            recyclerView.addFooterView(memberCountView);
        }
    }

    /**
     * Progress is shown in the token's onPre and hidden on a token error, an API exception or API
     * completion. The tag id is sent as a string.
     */
    private void loadBuddies() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException error) {
                hideProgress();
            }

            @Override
            public void onPre() {
                showProgress();
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.getTagBuddies(tokenInfo.getToken(), tokenInfo.getRefreshToken(),
                        String.valueOf(tagId),
                        new ApiCallback<TagBuddieResp>() {
                            @Override
                            public void onComplete(int status, TagBuddieResp resp) {
                                hideProgress();
                                // Stops before touching views if the activity is already closing
                                // when the response arrives.
                                if (TagDetailActivity.this.isFinishing()) return;
                                if (resp != null) {
                                    // A null or empty member list leaves the current adapter and
                                    // footer as they are. On a first load this keeps adapter null,
                                    // which disables editing.
                                    if (resp.getBuddies() != null && resp.getBuddies().size() > 0) {
                                        adapter = new PersonAdapter(resp.getBuddies());
                                        recyclerView.setIAdapter(adapter);
                                        showMemberCount(resp.getBuddies().size());
                                    }
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException e) {
                                hideProgress();
                            }

                            @Override
                            public void onPreExecute() {

                            }
                        }
                );
            }
        });
    }

    private int tagId;
    private String tagName;

    private void openEditTag(View view) {
        // Does nothing until a non-empty member list has loaded and created the adapter.
        if (adapter == null) return;
        Intent intent = new Intent();
        intent.setClass(this, AddTagActivity.class);
        intent.putExtra("type", AddTagActivity.TYPE_EDIT);
        intent.putExtra("id", tagId);
        intent.putExtra("data", adapter.getUuids());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        // Falls back to 0 when the intent has no "id" extra.
        tagId = getIntent().getIntExtra("id", 0);
        tagName = getIntent().getStringExtra("tagName");
        setPageTitle(tagName);
        setRightButtonText("编辑");
        recyclerView = findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.bottom).setOnClickListener(this::openEditTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from AddTagActivity or
        // BirthdayDetailActivity shows the current members.
        loadBuddies();
    }
}
