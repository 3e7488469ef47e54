/*
 * Lists tags in a RecyclerView. Each load first gets a token from TokenManager and then calls
 * BirthdayApi.getTags with both the token and the refresh token. Tags reload on every onResume and
 * again when AddTagActivity returns RESULT_OK for request code 1. Tapping a tag opens
 * TagDetailActivity with its id and name. Long pressing a tag asks for confirmation, then deletes
 * it through the same token-then-API sequence and reloads.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TagResp;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.PositionInfo;
import app.forum.TokenInfo;

public class TagBuddiesActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate through the generated binding class.
     */
    @BindView(R.id.list_tag)
    RecyclerView listTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_buddies);
        // Must run before listTag is used on the next lines, since the field is null until bound.
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listTag.setLayoutManager(layoutManager);
        setTitleText("标签");
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addTag = new Intent(TagBuddiesActivity.this, AddTagActivity.class);
                // Request code 1 is the one onActivityResult checks to trigger a reload.
                startActivityForResult(addTag, 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTags();
    }

    /**
     * The progress dialog is shown when the token request starts and again when the API call
     * starts. It is dismissed on a token error, an API exception or completion. An API exception
     * dismisses it without a toast.
     */
    private void loadTags() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(TokenInfo info) {
                BirthdayApi.getTags(info.getToken(), info.getRefreshToken(), new ApiCallback<TagResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onComplete(int respcd, TagResp o) {
                        dismissProgressDialog();
                        // A finishing activity or a null response keeps the current adapter.
                        if (isFinishing() || o == null) {
                            return;
                        }
                        // Each load installs a new adapter rather than updating the old one.
                        listTag.setAdapter(new TagAdapter(o.getTags()));
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });

    }

    /**
     * Deletes a tag by its id using a fresh token, then calls loadTags so the list and counts
     * refresh.
     */
    private void deleteTag(final PositionInfo tag) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(TokenInfo info) {
                BirthdayApi.deleteTag(info.getToken(), info.getRefreshToken(), tag.getId(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgressDialog();
                        showToast(ex.getMessage());

                    }

                    @Override
                    public void onComplete(int respcd, BaseResp o) {
                        // When the activity is finishing it returns before dismissing the dialog
                        // or showing the toast.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        showToast("删除成功");
                        loadTags();
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    loadTags();
                }
                break;
            default:
                break;
        }
    }

    class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        /**
         * The empty default is replaced by the constructor's list, which the adapter keeps by
         * reference.
         */
        private ArrayList<PositionInfo> tags = new ArrayList<PositionInfo>();

        TagAdapter(ArrayList<PositionInfo> tags) {
            this.tags = tags;
        }

        @Override
        public void onBindViewHolder(TagViewHolder tagViewHolder, int position) {
            final PositionInfo tag = tags.get(position);
            // For example, name "Work" with count 3 shows as "Work（3）".
            tagViewHolder.nameView.setText(tag.getName() + "（" + tag.getCount() + "）");
            tagViewHolder.infoView.setText(tag.getInfo());
            tagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(TagBuddiesActivity.this, TagDetailActivity.class);
                    intent.putExtra("id", tag.getId());
                    intent.putExtra("tagName", tag.getName());
                    startActivity(intent);
                }
            });
            // A new listener is bound each time, so a recycled view always deletes the tag it
            // currently shows.
            tagViewHolder.itemView.setOnLongClickListener(new TagLongClickListener(tag));
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(View.inflate(TagBuddiesActivity.this,
                    R.layout.tag_buddies_list_item, null));
        }

        @Override
        public int getItemCount() {
            return this.tags.size();
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView infoView;
        private TextView nameView;

        TagViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tag_name);
            this.infoView = (TextView) itemView.findViewById(R.id.tag_info);
        }
    }

    /**
     * Holds the tag to delete. Returns true so the long press is consumed, and deletion runs only
     * after the dialog is confirmed.
     */
    class TagLongClickListener implements View.OnLongClickListener {
        PositionInfo tag;

        public TagLongClickListener(PositionInfo tag) {
            this.tag = tag;
        }

        @Override
        public boolean onLongClick(View v) {
            DialogUtils2.showConfirmDialogWithButton(TagBuddiesActivity.this, "确定要删除此标签?", "删除", new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int button) {
                            deleteTag(tag);
                        }
                    }
            );
            return true;
        }
    }
}
