/*
 * Lists the user's birthday groups and lets them create new ones, gated by login, a stored
 * birthday and a permission error code. onResume reloads through loadGroups, which does one of
 * three things: fills the shared groups list that GroupAdapter renders, creates two default groups
 * and reloads, or switches to an empty or unlock-guide layout. Create actions go through
 * startCreateGroup, which sends logged-out users to login, and users without a birthday through a
 * three-second countdown to AddBirthActivity. Everyone else gets a name dialog whose text watcher
 * rejects emoji. Tapping a row opens a web page for that group, and a guide footer is attached
 * only while the list is made up mostly of default groups.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.entity.BirthdayGroupList;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/*
 * 生日群
 */
public class BirthdayGroupActivity extends BaseActivity {
    private ListView groupListView;
    private TextView titleText, contentText, countdownText;
    /**
     * The adapter reads the groups field on every call, so any change to groups must be followed
     * by notifyDataSetChanged.
     */
    GroupAdapter adapter = new GroupAdapter();
    /**
     * Kept between countdown ticks. A null value means no countdown is running, which is how
     * showCountdownDialog tells a first call from a repeat.
     */
    private Dialog countdownDialog;
    private ArrayList<BirthdayGroup> groups = new ArrayList<>();
    /**
     * Default avatars, picked by row position modulo their count of five.
     */
    private int[] avatars = new int[]{R.drawable.group_avatar1, R.drawable.group_avatar2, R.drawable.group_avatar3, R.drawable.group_avatar4, R.drawable.group_avatar5};
    private ImageView backButton, addButton;
    private View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            startCreateGroup();
        }
    };
    /**
     * Seconds left before the redirect. It drops by one per tick and is reset to 3 after the
     * redirect.
     */
    private int countdown = 3;

    /**
     * The checks run in order, login first and then a stored birthday, so a logged-out user never
     * sees the countdown. Only a user who passes both checks gets the name dialog.
     */
    public void startCreateGroup() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
        } else if (!MyApplication.getInstance().getPerson().hasBirthday()) {
            showCountdownDialog();
        } else {
            DisplayUtils.onEvent(this, "Birthday_group_action", "Create_logged_in");
            showCreateGroupDialog();
        }
    }

    /**
     * Called once to start and then again from each tick. The dialog is built only while
     * countdownDialog is null, so later calls just decrement and reschedule.
     */
    private void showCountdownDialog() {
        if (countdownDialog == null && BirthdayGroupActivity.this != null) {
            countdownDialog = new Dialog(BirthdayGroupActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            View view = BirthdayGroupActivity.this.getLayoutInflater().inflate(
                    R.layout.dialog_countdown, null);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            titleText.setVisibility(View.GONE);
            contentText.setText("使用前，请先完善自己的生日哦");
            countdownText.setText("3秒后跳转生日完善页面");
            WindowManager.LayoutParams parmas = countdownDialog.getWindow()
                    .getAttributes();
            parmas.width = WindowManager.LayoutParams.MATCH_PARENT;
            parmas.height = WindowManager.LayoutParams.MATCH_PARENT;
            parmas.x = 0;
            parmas.y = 0;
            parmas.gravity = Gravity.CENTER;
            parmas.dimAmount = 0.5f;
            countdownDialog.getWindow().setAttributes(parmas);
            countdownDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            countdownDialog.setContentView(view);
            countdownDialog.setCanceledOnTouchOutside(true);
            countdownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    countdownDialog = null;
                    countdown = 3;
                }
            });
            Dialog shownDialog = countdownDialog;
            if (!(shownDialog instanceof Dialog)) {
                shownDialog.show();
            } else {
                // Shows the dialog through VdsAgent so the analytics agent records it.
                VdsAgent.showDialog(shownDialog);
            }
        }
        // Trace from countdown 3: the first call makes it 2, and a second later the text reads 2秒.
        // The repeat call makes it 1, then the next makes it 0, and the third tick launches
        // AddBirthActivity about three seconds after the first call.
        countdown--;
        final Dialog tickDialog = countdownDialog;
        // The Handler attaches to the calling thread's looper. The callers here are click
        // handlers, so the ticks run on the UI thread where the text and dialog are touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tickDialog != countdownDialog) {
                    return;
                }
                if (countdown == 0) {
                    Intent intent = new Intent();
                    intent.setClass(BirthdayGroupActivity.this,
                            AddBirthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    intent.putExtra("showIgnore", true);
                    intent.putExtra("isLucky", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    BirthdayGroupActivity.this.startActivity(intent);
                    // Dismissing and nulling the dialog, and restoring countdown to 3, let a later
                    // gate start a fresh countdown.
                    countdownDialog.dismiss();
                    countdownDialog = null;
                    countdown = 3;
                } else {
                    countdownText.setText(countdown + "秒后跳转生日完善页面");
                    showCountdownDialog();
                }
            }
        }, 1000);
    }

    // 登陆页
    private void gotoLogin() {
        DisplayUtils.onEvent(BirthdayGroupActivity.this, "Birthday_group_action", "Create_not_logged_in");
        Intent intent = new Intent();
        intent.putExtra("birthdayGroup", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(BirthdayGroupActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    // 引导
    private void showUnlockGuide() {
        // Swaps the empty layout for the unlock guide. The hint text and the open button's target
        // both depend on isRegisteredUser: registered users go to Weixin binding and all others go
        // to login.
        DisplayUtils.onEvent(this, "birthgroup_unlock", "view");
        findViewById(R.id.guideOpenLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_empty).setVisibility(View.GONE);

        TextView guideHint = (TextView) findViewById(R.id.guideHint);
        TextView tv_remind = (TextView) findViewById(R.id.tv_remind);
        ((TextView) findViewById(R.id.tv_birth_title)).setText(Html.fromHtml("开启<font color='red'>微信群生日提醒</font>功能"));
        tv_remind.setText(isRegisteredUser() ? "绑定微信就可以使用生日群啦" : "只有注册用户才能开启哦");
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.onEvent(BirthdayGroupActivity.this, "birthgroup_unlock_click", "unlock");
                if (isRegisteredUser()) {
                    gotoBindWeixin();
                } else {
                    gotoLogin();
                }

            }
        });

    }

    private void showEmptyView() {
        // The empty state's create button reuses createClickListener, so it passes through the
        // same login and birthday gates as the add icon.
        findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.guideOpenLayout).setVisibility(View.GONE);
        findViewById(R.id.bt_create_group).setOnClickListener(
                createClickListener);
    }

    /**
     * Inflated once and then reused. Reattaching it relies on the getFooterViewsCount check so it
     * is never added twice.
     */
    private View footerView;

    public void showGroupList() {
        findViewById(R.id.lv_group).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_empty).setVisibility(View.GONE);
        findViewById(R.id.guideOpenLayout).setVisibility(View.GONE);
        if (footerView == null) {
            footerView = View.inflate(BirthdayGroupActivity.this,
                    R.layout.footer_birthgroup, null);
            TextView tv_guide_two = (TextView) footerView
                    .findViewById(R.id.tv_guide_two);
            TextView tv_guide_three = (TextView) footerView
                    .findViewById(R.id.tv_guide_three);
            tv_guide_two.setText(Html
                    .fromHtml("点击右上角'<font color='red'><big>+</big></font>'可以创建自定义名称的群"));
            tv_guide_three.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(BirthdayGroupActivity.this,
                            WebBrowserActivity.class);
                    intent.putExtra("url", guideUrl);
                    startActivity(intent);
                }
            });
        }
        // The count text is refreshed on every call, even while the footer is detached; for
        // example, three groups give 已为您新建3个常用群.
        TextView tv_guide_one = (TextView) footerView.findViewById(R.id.tv_guide_one);
        tv_guide_one.setText(Html.fromHtml("已为您新建" + groups.size() + "个常用群,<font color='red'>点击添加生日</font>,收集微信里家人和死党的生日吧!"));
        // Adds the footer only when it should show and none is attached, and logs the view once
        // per attach. Calling removeFooterView on a list that lacks it does nothing.
        if (shouldShowGuideFooter() && groupListView.getFooterViewsCount() == 0) {
            groupListView.addFooterView(footerView);
            DisplayUtils.onEvent(BirthdayGroupActivity.this, "birthgroup_initialization", "view");
        } else if (!shouldShowGuideFooter()) {
            groupListView.removeFooterView(footerView);
        }
    }

    /**
     * True only for 2 or 3 groups where fewer than 2 have a type other than 10000 or 10001, the
     * values passed when the default 家人 and 死党 groups are created. For example, 家人, 死党 and one
     * custom group give n = 1, so the result is true. A second custom group makes n = 2 and the
     * result false, and four groups of any kind also give false.
     */
    public boolean shouldShowGuideFooter() {
        if (groups.size() > 1 && groups.size() < 4) {
            int n = 0;
            for (BirthdayGroup group : groups) {
                if (group.getType() != 10000 && group.getType() != 10001) {
                    n++;
                }
            }
            if (n < 2) {
                return true;
            }
        }
        return false;
    }

    // 这个地方是生日群的地址
    private final String guideUrl = "http://m.groupapp.example/a/groupGuide";
    /**
     * Exception code the handlers compare against. It leads to the unlock guide when loading and
     * to Weixin binding when creating a group.
     */
    private final int noPermissionCode = 451;

    /**
     * Runs from onResume, after the default groups are created and after a group is added, so it
     * is the single path that refreshes the list.
     */
    private void loadGroups() {
        if (MyApplication.getInstance().isLoggedIn()) {
            MatchApi.getBirthdayGroups(new ApiCallback<BirthdayGroupList>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int statusCode, BirthdayGroupList ret) {
                    // An empty result uses the server's needCreateDefaultGroups flag to choose
                    // between creating the defaults and showing the empty layout.
                    if (ret == null || ret.getGroups() == null || ret.getGroups().size() == 0) {
                        ensureDefaultGroups(ret != null && ret.needCreateDefaultGroups());
                    } else {
                        // Replacing the list object works because the adapter reads the field on
                        // every call, and the notify redraws the rows.
                        groups = ret.getGroups();
                        adapter.notifyDataSetChanged();
                        showGroupList();
                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    // On failure, the empty layout appears only if nothing is listed yet, so a
                    // failed refresh keeps the earlier rows. A permission code then switches to
                    // the unlock guide.
                    if (adapter != null && adapter.getCount() == 0) {
                        ensureDefaultGroups(false);
                    }
                    if (e.getCode() == noPermissionCode) {
                        showUnlockGuide();
                    }
                }
            });
        } else {
            // Logged-out users always see the unlock guide with an emptied list, and any exception
            // from these view updates is swallowed.
            try {
                groups.clear();
                adapter.notifyDataSetChanged();
                showUnlockGuide();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Creates 家人 and then 死党, starting the second only after the first completes. It reloads once
     * both are done so the new groups are listed, and a failure at either step stops the chain.
     */
    private void ensureDefaultGroups(boolean autoCreate) {
        if (autoCreate) {
            MatchApi.createBirthdayGroup("家人", 10000L, new ApiCallback<ApiResponse>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int statusCode, ApiResponse ret) {
                    MatchApi.createBirthdayGroup("死党", 10001L, new ApiCallback<ApiResponse>() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onComplete(int statusCode, ApiResponse ret) {
                            loadGroups();
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            showEmptyView();
                            if (e.getCode() == noPermissionCode) {
                                showUnlockGuide();
                            }
                        }
                    });
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    showEmptyView();
                    if (e.getCode() == noPermissionCode) {
                        showUnlockGuide();
                    }
                }
            });
        } else {
            showEmptyView();
        }
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        addButton = (ImageView) findViewById(R.id.iv_add);
        // Both header icons are tinted with the red colour resource before their clicks are wired.
        int color = BirthdayGroupActivity.this.getResources().getColor(R.color.red);
        backButton.setImageBitmap(ThemeUtils.getTintedBitmap(BirthdayGroupActivity.this, R.drawable.icon_detail_back, color));
        addButton.setImageBitmap(ThemeUtils.getTintedBitmap(BirthdayGroupActivity.this, R.drawable.e_add, color));
        groupListView = (ListView) findViewById(R.id.lv_group);
        groupListView.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startCreateGroup();
            }
        });
    }

    /**
     * State shared by the name dialog's text watcher. The flag marks a programmatic revert, while
     * selectionEnd and lastText hold the cursor and text from just before each user edit.
     */
    private boolean isRevertingEmoji;
    private int selectionEnd;
    private String lastText;

    /**
     * Creates a group with the given name, passing the current Unix time in seconds as the second
     * argument, where the default groups pass fixed values.
     */
    private void addGroupMember(String groupName, final Dialog dialog) {
        MatchApi.createBirthdayGroup(groupName, System.currentTimeMillis() / 1000,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onPreExecute() {
                        showProgressDialog("");
                    }

                    @Override
                    public void onComplete(int statusCode, ApiResponse ret) {
                        // On success the list reloads and the dialog closes. On failure the dialog
                        // also closes, and only the permission code leads anywhere, to Weixin
                        // binding.
                        dismissProgressDialog();
                        showToast("添加成功");
                        DisplayUtils.onEvent(BirthdayGroupActivity.this, "Birthday_group_popup", "Confirm");
                        loadGroups();
                        dialog.dismiss();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dialog.dismiss();
                        dismissProgressDialog();
                        if (e.getCode() == noPermissionCode) {
                            gotoBindWeixin();
                        }
                    }
                });

    }

    private void gotoBindWeixin() {
        Intent intent = new Intent();
        intent.setClass(this, BirthgroupWeixinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    public void showCreateGroupDialog() {
        final Dialog dialog = new Dialog(BirthdayGroupActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        View view = View.inflate(BirthdayGroupActivity.this,
                R.layout.dialog_create_group, null);
        final EditText nameInput = (EditText) view.findViewById(R.id.et_name);
        final Button createButton = (Button) view.findViewById(R.id.bt_create);
        createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The network is checked before the name. An empty name leaves the dialog open
                // without any message.
                if (!isNetworkConnected()) {
                    showToast("请检查网络后重试");
                    return;
                }
                String name = nameInput.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    return;
                }
                addGroupMember(name, dialog);
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only insertions of two or more chars are inspected, since most emoji take two
                // UTF-16 chars. The inserted slice starts at the cursor saved in
                // beforeTextChanged; for example, with the cursor at 3 in "abc", typing an emoji
                // gives count 2 and checks s[3..5).
                if (!isRevertingEmoji) {
                    if (count >= 2) {
                        // Skips the check when the saved cursor plus count would run past the
                        // text, which would make subSequence throw.
                        if (selectionEnd + count > s.length()) {
                            return;
                        }
                        CharSequence cs = s.subSequence(selectionEnd,
                                selectionEnd + count);
                        if (DisplayUtils.containsEmoji(cs.toString())) {
                            // The flag is set before setText because setText re-enters this
                            // watcher. beforeTextChanged then leaves the saved state alone, and
                            // the next onTextChanged clears the flag instead of checking.
                            isRevertingEmoji = true;
                            showToast("暂不支持输入表情符号");
                            nameInput.setText(lastText);
                            CharSequence text = nameInput.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Moves the cursor to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else
                    isRevertingEmoji = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!isRevertingEmoji) {
                    selectionEnd = nameInput.getSelectionEnd();
                    // Saved only for user edits, so a revert restores the text from before the
                    // emoji rather than the reverted text.
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gives the dialog a full-screen translucent window with a 50% dim behind it, and a tap
        // outside cancels it.
        WindowManager.LayoutParams parmas = dialog.getWindow().getAttributes();
        parmas.width = WindowManager.LayoutParams.MATCH_PARENT;
        parmas.height = WindowManager.LayoutParams.MATCH_PARENT;
        parmas.x = 0;
        parmas.y = 0;
        parmas.gravity = Gravity.CENTER;
        parmas.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(parmas);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        DisplayUtils.onEvent(this, "Birthday_group_popup", "View");
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayUtils.onEvent(this, "Birthday_group_action", "Birthday_group_tab");
        // Reloading on every resume means that returning from the login, birthday or Weixin
        // screens started here shows current data.
        loadGroups();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_birthdaygroup);
        setTitle("生日群");
        initViews();
    }

    class GroupViewHolder {
        ImageView headImage, addIcon;
        TextView nameText;
        View divider, longDivider;
    }

    /**
     * Renders the activity's groups field, reading it on every call so it always reflects the
     * latest assignment.
     */
    class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            // Each row is inflated once and its child views cached in a GroupViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(MyApplication.getInstance()
                        .getApplicationContext(), R.layout.item_birth_group, null);
                holder.headImage = (ImageView) convertView
                        .findViewById(R.id.iv_head);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.addIcon = (ImageView) convertView
                        .findViewById(R.id.tv_action_add);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.longDivider = convertView.findViewById(R.id.divider_long);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Only the last row shows the long divider. Both dividers are set every time because
            // recycled rows carry the previous state.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.longDivider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.longDivider.setVisibility(View.GONE);
            }
            BirthdayGroup group = groups.get(position);
            // A zero member count shows the bare name; otherwise the count is appended, for
            // example 家人(4).
            if (group.getMemberCount() == 0) {
                holder.nameText.setText(group.getName());
            } else {
                holder.nameText.setText(group.getName() + "(" + group.getMemberCount() + ")");
            }
            // Avatars cycle by position, so row 7 gets avatars[2]. The two default types override
            // this with fixed heads.
            int headRes = avatars[position % 5];
            if (group.getType() == 10000) {
                headRes = R.drawable.group_family_head;
            } else if (group.getType() == 10001) {
                headRes = R.drawable.group_friend_head;
            }
            holder.headImage
                    .setBackgroundResource(headRes);
            // A new listener per bind captures this row's group id, so a recycled row never opens
            // the group it showed before.
            convertView.setOnClickListener(new GroupClickListener(group.getGroupId()));
            return convertView;
        }
    }

    class GroupClickListener implements View.OnClickListener {
        long groupId;

        public GroupClickListener(long groupId) {
            this.groupId = groupId;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Without a stored birthday, tapping a group starts the same countdown as creating
            // one.
            if (!MyApplication.getInstance().getPerson().hasBirthday()) {
                showCountdownDialog();
            } else {
                if (isDefaultGroup(groupId)) {//点击群详情
                    DisplayUtils.onEvent(BirthdayGroupActivity.this, "birthgroup_initialization", "detail");
                }
                DisplayUtils.onEvent(BirthdayGroupActivity.this, "Birthday_group_action", "detail");
                Intent intent = new Intent();
                intent.setClass(BirthdayGroupActivity.this,
                        WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The detail URL carries the group id and the account uid as query parameters.
                intent.putExtra(
                        "url",
                        "https://m.groupapp.example/a/groupDetails?groupId="
                                + groupId + "&uid="
                                + MyApplication.getInstance().getAccount().getUid());
                BirthdayGroupActivity.this.startActivity(intent);
            }
        }

    }

    private boolean isDefaultGroup(long groupId) {
        for (BirthdayGroup group : groups) {
            if (group.getGroupId() == groupId) {
                return group.getType() == 10000 || group.getType() == 10001;
            }
        }
        return false;
    }

    public static boolean hasPendingGroupRefresh;
    public static boolean isGroupShowingGuide;

}
