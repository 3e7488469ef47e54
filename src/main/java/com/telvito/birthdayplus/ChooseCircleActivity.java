/*
 * Lets the user pick a circle for a forum post passed in through the "ForumEntity" extra, then
 * submits it. onCreate reads the entity and, only if it is present, starts loadCircles, which
 * fills the RecyclerView with a CircleAdapter. Tapping a row writes the circle id onto the shared
 * forum field and opens a confirm dialog. Confirming runs submitPost, which either posts at once
 * or first checks whether the user still has the default nickname and offers to change it. Every
 * posting path ends in postForum, which hands the entity to PostForumService, opens the detail
 * page and finishes with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CirclesResp;
import com.telvito.birthdayplus.entity.CirclesEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.service.PostForumService;
import com.telvito.birthdayplus.utils.AppPrefs;

import callback.ApiCallback;

import java.util.ArrayList;

public class ChooseCircleActivity extends BaseActivity {
    @BindView(R.id.list_circle)
    RecyclerView listCircle;
    /**
     * Post being built, shared by every step of the flow; set once in onCreate and afterwards
     * changed only by a row tap, which writes the chosen circle id.
     */
    private ForumEntity forum;
    /**
     * Nickname dialog, built on the first showNicknameDialog call and reused afterwards.
     */
    private Dialog dialog;

    /**
     * Fetches the circle list through BirthdayApi; onPreExecute shows the progress indicator and
     * both completion paths hide it again.
     */
    private void loadCircles() {
        BirthdayApi.getCircles(false, new ApiCallback<CirclesResp>() {
            @Override
            public void onComplete(int i, CirclesResp resp) {
                dismissProgress();
                // The response can arrive after the activity has started finishing, so the list is
                // left untouched in that case.
                if (isFinishing()) {
                    return;
                }
                // A null or empty result leaves the list without an adapter, so the page stays
                // blank; a failed request does the same.
                if (resp != null && resp.getCircles() != null && resp.getCircles().size() > 0) {
                    listCircle.setAdapter(new CircleAdapter(resp.getCircles()));
                }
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
     * Binds one row per circle and owns the confirm dialog that a row tap opens.
     */
    class CircleAdapter extends RecyclerView.Adapter<CircleViewHolder> {

        private ArrayList<CirclesEntity> circles = new ArrayList<>();
        private Dialog confirmDialog;

        /**
         * Takes the list as given; loadCircles only constructs it with a non-null, non-empty list.
         */
        CircleAdapter(ArrayList<CirclesEntity> lst) {
            this.circles = lst;
        }

        /**
         * Builds the confirm dialog on first use and reuses it; the title is refreshed on every
         * call so it names the last tapped circle. Confirming calls submitPost before dismissing,
         * while cancelling only dismisses and leaves the circle id already written to forum until
         * the next tap overwrites it.
         */
        private void showConfirmDialog(String name) {
            if (confirmDialog == null) {
                confirmDialog = new Dialog(ChooseCircleActivity.this, com.netease.nim.uikit.R.style.customDialog);
                WindowManager.LayoutParams m = confirmDialog.getWindow().getAttributes();
                m.width = WindowManager.LayoutParams.MATCH_PARENT;
                m.height = WindowManager.LayoutParams.MATCH_PARENT;
                m.x = 0;
                m.y = 0;
                m.gravity = Gravity.CENTER;
                m.dimAmount = 0.7f;
                confirmDialog.getWindow().setAttributes(m);
                confirmDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                confirmDialog.setContentView(com.netease.nim.uikit.R.layout.layout_alert_dialog);
                confirmDialog.setCanceledOnTouchOutside(false);
            }
            ((TextView) confirmDialog.findViewById(R.id.title)).setText(name);
            confirmDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPost();
                    confirmDialog.dismiss();
                }
            });
            // Skips show when the dialog is already visible, so a second quick tap does not show
            // it twice.
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CircleViewHolder viewHolder, int position) {
            final CirclesEntity circle = circles.get(position);
            Glide.with(ChooseCircleActivity.this).load(circle.getLogoUrl()).placeholder(R.drawable.ic_default_mp).centerCrop().into(viewHolder.avatar);
            viewHolder.nameView.setText(circle.getName());
            viewHolder.descView.setText(circle.getDesc());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is written before confirmation, so forum always carries the most
                    // recently tapped circle when submitPost runs.
                    forum.setCircleId(circle.getId());
                    showConfirmDialog(circle.getName());
                }
            });
        }

        @NonNull
        @Override
        public CircleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without a parent; the holder's views are looked up once here so
            // onBindViewHolder only fills in data.
            View view = View.inflate(ChooseCircleActivity.this, R.layout.item_circle, null);
            CircleViewHolder holder = new CircleViewHolder(view);
            holder.avatar = view.findViewById(com.netease.nim.uikit.R.id.avatar);
            holder.nameView = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            holder.descView = view.findViewById(R.id.tv_desc);
            return holder;
        }

        @Override
        public int getItemCount() {
            return circles.size();
        }
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nameView;
        private TextView descView;

        CircleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Opens the post detail page with the same entity, then reports RESULT_OK to the caller and
     * closes this picker; postForum always reaches this right after starting the upload.
     */
    private void openPostDetail() {
        Intent intent = new Intent();
        intent.setClass(this, PostsDetailActivity.class);
        intent.putExtra("ForumEntity", forum);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts PostForumService with the entity before navigating away, so the upload is handed off
     * before this activity finishes.
     */
    private void postForum() {
        Intent intent = new Intent(this, PostForumService.class);
        intent.putExtra("ForumEntity", forum);
        startService(intent);
        openPostDetail();
    }

    /**
     * The has-changed flag is saved before the profile request, so it is set even if the request
     * fails or the activity closes first. A nickname equal to the default form, "用户" followed by
     * the current uid (uid 42 gives "用户42"), opens the nickname dialog. Any other nickname posts
     * immediately, while a null profile or an exception posts nothing.
     */
    private void checkNicknameThenPost() {
        AppPrefs.saveHasChanged(true);
        BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onComplete(int s, ProfileEntity p) {
                dismissProgress();
                if (!isFinishing() && p != null) {
                    String id = "用户" + MyApplication.getInstance().getCurrentUser().getUid();
                    if (id.equals(p.getNickname())) {
                        showNicknameDialog();
                    } else {
                        postForum();
                    }
                }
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
     * Entry point from the confirm dialog. Without a forum entity nothing happens. Otherwise the
     * nickname check runs only while AppPrefs.hasChangedForUser is false, and once it is true
     * posting follows directly.
     */
    private void submitPost() {
        if (forum == null) {
            return;
        }
        if (AppPrefs.hasChangedForUser()) {
            postForum();
        } else {
            checkNicknameThenPost();
        }
    }

    /**
     * Posts only when the response header "status" equals "1". Any other status, a null response
     * or an exception leaves the user on this page with no post sent.
     */
    private void saveNickname(String name) {
        BirthdayApi.updateNickname(name, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int s, BaseResp r) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (r != null && "1".equals(r.getHeader("status"))) {
                    showToast("保存成功");
                    postForum();
                }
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
     * Built once, with listeners attached only at creation; that is enough because they read the
     * EditText found at that time. Skip posts without a new nickname. Save requires a non-blank
     * trimmed name and then posts through saveNickname.
     */
    private void showNicknameDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, com.netease.nim.uikit.R.style.customDialog);
            WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
            m.width = WindowManager.LayoutParams.MATCH_PARENT;
            m.height = WindowManager.LayoutParams.MATCH_PARENT;
            m.x = 0;

            m.y = 0;
            m.gravity = Gravity.CENTER;           //	居中

            m.dimAmount = 0f;         //	黑暗度
            dialog.getWindow().setAttributes(m);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.layout_forum_nickname);
            dialog.setCanceledOnTouchOutside(false);
            final EditText nicknameEdit = dialog.findViewById(R.id.edit_nickname);
            dialog.findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    postForum();
                }
            });
            dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming first means input made only of spaces is rejected like an empty
                    // field.
                    String nickname = nicknameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        showToast("请输入昵称");
                        return;
                    }
                    dialog.dismiss();
                    saveNickname(nickname);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 posts the forum entity regardless of resultCode or data.
        if (requestCode == 1) {
            postForum();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_circle);
        ButterKnife.bind(this);
        setPageTitle("选择圈子");
        forum = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        // Without the entity the page still shows its title but never gets a layout manager or
        // loads circles, so the list stays empty.
        if (forum == null) {
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listCircle.setLayoutManager(manager);
        loadCircles();
    }
}
