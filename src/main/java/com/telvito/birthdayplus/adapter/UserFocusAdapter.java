/*
 * Lists FollowerEntity users in a RecyclerView, each row with avatar, name, gender icon, badge,
 * info line and one of two follow controls. The constructor picks a source tag from the hosting
 * activity. That tag goes with profile opens and with BirthdayApi.updateFollowing. Tapping a row
 * may open HomepageActivity. Tapping a follow control needs a CommonListActivity host, sends a
 * BirthdayApi request and swaps the two controls on success. addList, clear and setList change the
 * backing list and refresh every row.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.UserFocusActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FollowerEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.live.RemarkNickDialog;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class UserFocusAdapter extends RecyclerView.Adapter {
    private List<FollowerEntity> list = new ArrayList<>();
    private Activity context;
    /**
     * Uid of the user whose list this is; the row click compares it with the logged-in user's uid.
     */
    private String uid;
    /**
     * Compared with View.GONE in the row click to allow profile opens from lists of other users.
     */
    private int visiable;
    /**
     * Sent as the "r" extra to HomepageActivity and as the first argument of
     * BirthdayApi.updateFollowing; the constructor replaces this default, and setR can replace it
     * again.
     */
    private String source = "homepageFollow";

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserFocusAdapter(Activity context, String uid, int flag) {
        this.context = context;
        this.uid = uid;
        this.visiable = flag;
        // Hosted by UserFocusActivity the tag stays "homepageFollow"; any other activity gets
        // "homepageFans".
        if (context instanceof UserFocusActivity) {
            source = "homepageFollow";
        } else {
            source = "homepageFans";
        }
    }

    /**
     * Appends without removing duplicates, so a page added twice shows its rows twice; the null
     * check recreates a list dropped by setList(null).
     */
    public void addList(List<FollowerEntity> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusHolder(LayoutInflater.from(context).inflate(R.layout.row_user_focus, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FocusHolder h = (FocusHolder) holder;
        final FollowerEntity entity = list.get(position);
        Glide.with(context).load(entity.getAvatar()).centerCrop().into(h.avatarImg);
        h.nameTv.setText(entity.getNickname());
        // The remark lookup runs only on API 19 and above, only for users isOtherUser accepts, and
        // only while the activity is alive. It writes into nameTv after the nickname, so its
        // result can replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (BirthdayUtils.isOtherUser(entity.getUid())) {
                if (context != null && !context.isFinishing()) {
                    RemarkNickDialog.Companion.create(context).loadNicknameInto(entity.getUid(), h.nameTv);
                }
            }
        }
        Drawable gender = context.getResources().getDrawable(R.drawable.icon_male);
        // Gender 0 shows the male icon; any other value shows the female icon.
        if (entity.getGender() == 0) {
            gender = context.getResources().getDrawable(R.drawable.icon_male);
        } else {
            gender = context.getResources().getDrawable(R.drawable.icon_female);
        }
        gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());//必须设置图片大小，否则不显示
        h.nameTv.setCompoundDrawables(null, null, gender, null);
        h.nameTv.setCompoundDrawablePadding(BirthdayUtils.dipToPx(context, 5.0F));

        // The uid is concatenated with "" so it is looked up as a string in the supervised list.
        if (AppPrefs.getSupervisedList().contains(entity.getUid() + "")) {
            h.iv_v.setVisibility(View.VISIBLE);
        } else {
            h.iv_v.setVisibility(View.GONE);
        }

        // Info "A" with extra "B" gives "A|B", an empty info with extra "B" gives "|B", and both
        // empty give an empty line.
        StringBuilder infoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getInfo())) {
            infoBuilder.append(entity.getInfo());
        }
        if (!TextUtils.isEmpty(entity.getExtraInfo())) {
            infoBuilder.append("|");
            infoBuilder.append(entity.getExtraInfo());
        }
        h.infoTv.setText(infoBuilder.toString());
        // Status 0 shows btnFocu and any other status shows tvunfocu, so each row shows exactly
        // one of the two controls.
        if (entity.getStatus() == 0) {
            h.btnFocu.setVisibility(View.VISIBLE);
            h.tvunfocu.setVisibility(View.GONE);
        } else {
            h.btnFocu.setVisibility(View.GONE);
            h.tvunfocu.setVisibility(View.VISIBLE);
        }
        h.itemLayout.setOnClickListener(view -> {
            // A profile opens only from the current user's own list or when visiable is View.GONE;
            // otherwise the tap does nothing. Request code 1 lets the host react in
            // onActivityResult.
            if (TextUtils.equals(uid, MyApplication.getInstance().getCurrentUser().getUid() + "") || visiable == View.GONE) {
                Intent intent = new Intent();
                intent.setClass(context, HomepageActivity.class);
                intent.putExtra("uid", entity.getUid() + "");
                intent.putExtra("r", source);
                context.startActivityForResult(intent, 1);
            }
        });

        h.btnFocu.setOnClickListener(view -> {
            // Tapping needs the host to be a CommonListActivity; any other Activity passed to the
            // constructor makes this cast throw ClassCastException.
            final CommonListActivity activity = (CommonListActivity) context;
            if (!activity.isLogin()) {
                gotoLogin(activity);
                return;
            }
            // Progress shows in onPreExecute and is hidden in both onException and onComplete, so
            // every finished request clears it.
            BirthdayApi.updateFollowing(source, list.get(position).getUid() + "", new ApiCallback<BaseResp>() {
                @Override
                public void onException(BirthdayPlusException e) {
                    activity.hideProgress();
                    activity.showToast(e.getMessage());
                }

                @Override
                public void onPreExecute() {
                    activity.showProgress();
                }

                @Override
                public void onComplete(int statusCode, BaseResp resp) {
                    activity.hideProgress();
                    // Only status "0" swaps the controls and stores follow status 1; any other
                    // status shows the server's message. Either way, notifyDataSetChanged rebinds
                    // every row.
                    if ("0".equals(resp.get("status"))) {
                        activity.showToast("关注成功");
                        h.btnFocu.setVisibility(View.GONE);
                        h.tvunfocu.setVisibility(View.VISIBLE);
                        entity.setFollowStatus(1);
                    } else {
                        activity.showToast(resp.get("message"));
                    }
                    notifyDataSetChanged();
                }
            });
        });
        h.tvunfocu.setOnClickListener(view -> {
            final CommonListActivity activity = (CommonListActivity) context;
            if (!activity.isLogin()) {
                gotoLogin(activity);
                return;
            }
            // Follows the btnFocu flow but calls BirthdayApi.followUser; a "0" status swaps the
            // controls back and stores follow status 0.
            BirthdayApi.followUser(list.get(position).getUid() + "", new ApiCallback<BaseResp>() {
                @Override
                public void onException(BirthdayPlusException e) {
                    activity.hideProgress();
                    activity.showToast(e.getMessage());
                }

                @Override
                public void onPreExecute() {
                    activity.showProgress();
                }

                @Override
                public void onComplete(int statusCode, BaseResp resp) {
                    activity.hideProgress();
                    if ("0".equals(resp.get("status"))) {
                        activity.showToast("取消关注成功");
                        h.btnFocu.setVisibility(View.VISIBLE);
                        h.tvunfocu.setVisibility(View.GONE);
                        entity.setFollowStatus(0);
                    } else {
                        activity.showToast(resp.get("message"));
                    }
                    notifyDataSetChanged();
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows the login toast, then starts LoginActivity; callers return right after, so no API
     * request is sent.
     */
    private void gotoLogin(CommonListActivity context) {
        context.showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the row_user_focus views found once per created row; itemLayout is the view that
     * receives row taps.
     */
    class FocusHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarImg;
        public TextView nameTv;
        public TextView infoTv;
        public Button btnFocu;
        public TextView tvunfocu;
        public ImageView iv_v;
        public View itemLayout;

        public FocusHolder(View view) {
            super(view);
            avatarImg = (CircleImageView) view.findViewById(R.id.avatar);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            infoTv = (TextView) view.findViewById(R.id.tv_info);
            btnFocu = (Button) view.findViewById(R.id.btn_focu);
            tvunfocu = (TextView) view.findViewById(R.id.tv_unfocu);
            iv_v=view.findViewById(R.id.iv_v);
            itemLayout = view.findViewById(R.id.rl_focu_item);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it appear at the next notify call.
     */
    public List<FollowerEntity> getList() {
        return list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addList and clear calls change
     * that same list.
     */
    public void setList(List<FollowerEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the constructor's source tag for later profile opens and updateFollowing calls.
     */
    public void setR(String source) {
        this.source = source;
    }
}
