/*
 * Lets the user pick record categories (Q&A, mic-link, master consultation, private chat) and
 * clear them. On create it shows the loading layer and fetches per-category counts from
 * BirthdayApi, then hides the categories that have no records. After a short delay it queries NIM
 * recent contacts and splits them by the consultation account list into advisoryContacts and
 * chatContacts. Each row click toggles its check icon and keeps number as the count of checked
 * categories. Confirming either deletes NIM contacts locally or calls the server first, and then
 * the whole list is reloaded.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.XinyuRecordListResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 清除记录页面：按类型勾选问答、连麦、大师咨询和私聊记录并清除。
 */
public class CleanRecordActivity extends com.telvito.birthdayplus.BaseActivity implements View.OnClickListener {

    @BindView(com.netease.nim.uikit.R.id.iv_back)
    ImageView ivBack;
    /**
     * Each category has a clickable row (cl...) and a check icon (iv...); the icon's selected
     * state is the only record of whether that category is picked.
     */
    @BindView(2131297825)
    ConstraintLayout clCleanRecordAsk;
    @BindView(2131297830)
    ConstraintLayout clCleanRecordMic;
    @BindView(2131297823)
    ConstraintLayout clCleanRecordAdvisory;
    @BindView(2131297828)
    ConstraintLayout clCleanRecordChat;
    @BindView(2131297826)
    ImageView ivCleanRecordAsk;
    @BindView(2131297831)
    ImageView ivCleanRecordMic;
    @BindView(2131297824)
    ImageView ivCleanRecordAdvisory;
    @BindView(2131297829)
    ImageView ivCleanRecordChat;
    @BindView(2131296968)
    TextView tvCleanRecordCommit;
    /**
     * clEmpty is shown when no category is left to display; clLoading covers the page while counts
     * or contacts are loading.
     */
    @BindView(2131296970)
    ConstraintLayout clEmpty;
    @BindView(2131296972)
    ConstraintLayout clLoading;

    /**
     * Result of the last successful NIM query; it stays null until then, and splitContacts returns
     * early while it is null.
     */
    private List<RecentContact> recentContacts;
    /**
     * Count of checked categories, moved up or down by one on each toggle in onClick; it drives
     * the commit button's selected state and the chat-only check in showDeleteConfirm.
     */
    int number = 0;

    /**
     * 请求服务端清除已勾选类型的记录，成功后同步删除对应的 NIM 会话。
     */
    private void deleteRecords() {
        // Sends only the server type keys from collectSelectedTypes; private chat has no key there
        // and is cleared through NIM instead.
        BirthdayApi.getXinyuRecords(collectSelectedTypes(), new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int totalPage, BaseResp extra) {
                // A status header of "0" is treated as success and "1" as failure with a server
                // message; any other status shows nothing, but every completed call still reloads
                // below.
                if ("0".equals(extra.getHeader("status"))) {
                    showToast("清除成功");
                    // 同步清除对应的 NIM 会话
                    if (ivCleanRecordAdvisory.isSelected()) {
                        // These lists come from the last splitContacts run; if it never ran,
                        // deleteContacts receives null and returns.
                        deleteContacts(advisoryContacts);
                    }
                    if (ivCleanRecordChat.isSelected()) {
                        deleteContacts(chatContacts);
                    }
                } else if ("1".equals(extra.getHeader("status"))) {
                    showToast(extra.getHeader("message"));
                }
                // Reloading recomputes counts and the contact split, so the categories just
                // cleared are hidden.
                clLoading.setVisibility(View.VISIBLE);
                loadRecordList();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // On exception the loading layer is not shown and the list is not reloaded, so the
                // checked state stays as it was.
                showToast("操作失败");
            }
        });
    }

    /**
     * 弹窗展示将要删除的内容摘要，确认后执行删除。
     */
    private void showDeleteConfirm() {
        // Builds one "-name" line per checked category; for example, Q&A plus private chat gives
        // "-问答记录\n-私聊记录\n", which is placed inside a red font tag in the message.
        StringBuilder summary = new StringBuilder("");
        if (ivCleanRecordAsk.isSelected()) {
            summary.append("-")
                    .append("问答记录")
                    .append("\n");
        }
        if (ivCleanRecordMic.isSelected()) {
            summary.append("-")
                    .append("连麦记录")
                    .append("\n");
        }
        if (ivCleanRecordAdvisory.isSelected()) {
            summary.append("-")
                    .append("大师咨询记录")
                    .append("\n");
        }
        if (ivCleanRecordChat.isSelected()) {
            summary.append("-")
                    .append("私聊记录")
                    .append("\n");
        }
        DialogUtils.showConfirmDialog(this, "", "您将不可逆的删除一下记录,请再次确认\n<font color='red'>" + summary + "</font>", "删除", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int index) {
                // 仅选择私聊勾选时，走本地 NIM 联系人删除逻辑，无需再调服务端
                if (number == 1 && ivCleanRecordChat.isSelected()) {
                    deleteContacts(chatContacts);
                    clLoading.setVisibility(View.VISIBLE);
                    loadRecordList();
                } else {
                    deleteRecords();
                }
            }
        }, "取消", null);
    }

    /**
     * 拉取各类记录数量，隐藏没有记录的分类，再延迟查询 NIM 最近会话。
     */
    private void loadRecordList() {
        BirthdayApi.getXinyuRecordList(new ApiCallback<XinyuRecordListResp>() {
            @Override
            public void onComplete(int totalPage, XinyuRecordListResp data) {
                // Callbacks can arrive after the page is closing, so views are left untouched
                // then; null data also returns early and leaves the loading layer as it is.
                if (isFinishing()) return;
                if (data == null) return;

                // 按数量控制各分类的显示
                if (data.getCount().getCount() > 0) {
                    clCleanRecordAsk.setVisibility(View.VISIBLE);
                } else {
                    clCleanRecordAsk.setVisibility(View.GONE);
                }
                if (data.getScore().getScore() > 0) {
                    clCleanRecordMic.setVisibility(View.VISIBLE);
                } else {
                    clCleanRecordMic.setVisibility(View.GONE);
                }
                if (data.getDetail().getTotal() > 0) {
                    clCleanRecordAdvisory.setVisibility(View.VISIBLE);
                } else {
                    clCleanRecordAdvisory.setVisibility(View.GONE);
                }

                // Sets the same listeners again; each setOnClickListener call replaces the earlier
                // one.
                initView();
                // 用大师咨询的用户列表对 NIM 会话分组
                scheduleLoadContacts(data.getDetail().getTags(), true);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                if (isFinishing()) return;
                // Hides loading but does not show the empty state, and no NIM query is scheduled.
                clLoading.setVisibility(View.GONE);
                showToast("操作失败");
            }
        });
    }

    /**
     * 收集已勾选的服务端记录类型，用于清除接口。
     */
    private ArrayList<String> collectSelectedTypes() {
        // Returns the server type keys; the mic row maps to "chat", while the private chat row
        // adds nothing, so a chat-only selection yields an empty list.
        ArrayList<String> types = new ArrayList<>();
        if (ivCleanRecordAsk.isSelected()) {
            types.add("ask");
        }
        if (ivCleanRecordMic.isSelected()) {
            types.add("chat");
        }
        if (ivCleanRecordAdvisory.isSelected()) {
            types.add("divination");
        }
        return types;
    }

    private List<RecentContact> advisoryContacts = null;// 大师咨询
    private List<RecentContact> chatContacts = null;// 私聊

    /**
     * Static, so every instance shares one Handler; getHandler returns it.
     */
    private static final android.os.Handler mainHandler = new android.os.Handler();

    /**
     * 延迟 250ms（或立即）查询 NIM 最近会话。
     */
    private void scheduleLoadContacts(ArrayList<String> types, boolean withRetry) {
        // withRetry only chooses the delay: true posts after 250 ms, false posts with a delay of
        // 0.
        getHandler().postDelayed(() -> loadRecentContacts(types), withRetry ? 250 : 0);
    }

    /**
     * Result code 200 is treated as success; anything else, or a null list, takes the failure
     * path.
     */
    private void loadRecentContacts(ArrayList types) {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // On failure the private chat row is left as it was, and the empty state is shown
                // only when all three server rows are hidden.
                if (code != 200 || recents == null) {
                    // 查询失败时按已有分类决定是否显示空态
                    if (clCleanRecordAsk.getVisibility() != View.GONE
                            || clCleanRecordMic.getVisibility() != View.GONE
                            || clCleanRecordAdvisory.getVisibility() != View.GONE) {
                        clLoading.setVisibility(View.GONE);
                        clEmpty.setVisibility(View.GONE);
                    } else {
                        clLoading.setVisibility(View.GONE);
                        clEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                recentContacts = recents;
                // A null types list comes only from null tags; here the chat row follows the total
                // contact count, and the empty state is computed over all four rows before
                // splitContacts(null) puts every contact in chatContacts.
                if (types == null) {
                    // 全量模式：把全部会话都加入私聊组
                    if (recentContacts.size() > 0) {
                        clCleanRecordChat.setVisibility(View.VISIBLE);
                    } else {
                        clCleanRecordChat.setVisibility(View.GONE);
                    }
                    if (clCleanRecordAsk.getVisibility() == View.GONE
                            && clCleanRecordMic.getVisibility() == View.GONE
                            && clCleanRecordAdvisory.getVisibility() == View.GONE
                            && clCleanRecordChat.getVisibility() == View.GONE) {
                        clLoading.setVisibility(View.GONE);
                        clEmpty.setVisibility(View.VISIBLE);
                    } else {
                        clLoading.setVisibility(View.GONE);
                        clEmpty.setVisibility(View.GONE);
                    }
                    splitContacts(types);
                } else {
                    // With a non-null list, splitContacts itself sets the chat entry and hides
                    // loading.
                    splitContacts(types);
                }
            }
        });
    }

    protected final Handler getHandler() {
        return mainHandler;
    }

    /**
     * Registers the activity for the four rows, back and commit, so every click goes through
     * onClick.
     */
    private void initView() {
        clCleanRecordAsk.setOnClickListener(this);
        clCleanRecordMic.setOnClickListener(this);
        clCleanRecordAdvisory.setOnClickListener(this);
        clCleanRecordChat.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCleanRecordCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases use the same ids as the @BindView fields, so an id change must be made in both
        // places.
        switch (v.getId()) {
            case com.netease.nim.uikit.R.id.iv_back:
                onBackPressed();
                break;
            // Each row case toggles its icon, moves number by one and selects commit only while
            // number is above zero; for example, checking Q&A and mic gives 2, and unchecking Q&A
            // gives 1, so commit stays active.
            case 2131297825:
                ivCleanRecordAsk.setSelected(!ivCleanRecordAsk.isSelected());
                if (ivCleanRecordAsk.isSelected()) {
                    number++;
                } else {
                    number--;
                }
                if (number > 0) {
                    tvCleanRecordCommit.setSelected(true);
                } else {
                    tvCleanRecordCommit.setSelected(false);
                }
                break;
            case 2131297830:
                ivCleanRecordMic.setSelected(!ivCleanRecordMic.isSelected());
                if (ivCleanRecordMic.isSelected()) {
                    number++;
                } else {
                    number--;
                }

                if (number > 0) {
                    tvCleanRecordCommit.setSelected(true);
                } else {
                    tvCleanRecordCommit.setSelected(false);
                }
                break;
            case 2131297823:
                ivCleanRecordAdvisory.setSelected(!ivCleanRecordAdvisory.isSelected());
                if (ivCleanRecordAdvisory.isSelected()) {
                    number++;
                } else {
                    number--;
                }

                if (number > 0) {
                    tvCleanRecordCommit.setSelected(true);
                } else {
                    tvCleanRecordCommit.setSelected(false);
                }
                break;
            case 2131297828:
                ivCleanRecordChat.setSelected(!ivCleanRecordChat.isSelected());
                if (ivCleanRecordChat.isSelected()) {
                    number++;
                } else {
                    number--;
                }

                if (number > 0) {
                    tvCleanRecordCommit.setSelected(true);
                } else {
                    tvCleanRecordCommit.setSelected(false);
                }
                break;
            // An unselected commit button (nothing checked) ignores the click.
            case 2131296968:
                if (tvCleanRecordCommit.isSelected()) {
                    showDeleteConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, and initView and the loading layer need the
        // bound fields, so this order must hold.
        setContentView(2131492930);
        ButterKnife.bind(this);
        clLoading.setVisibility(View.VISIBLE);
        initView();
        loadRecordList();
    }

    /**
     * 根据 uid 列表把 recentContacts 分到两组：
     *  - advisoryContacts：命中列表中的用户
     *  - chatContacts：其余用户（纯私聊）
     * 同时刷新私聊入口的可见性。
     */
    public void splitContacts(ArrayList<String> accids) {
        // Both lists are reused and cleared rather than replaced, and deleteContacts later reads
        // whatever the last split left in them.
        if (advisoryContacts == null) {
            advisoryContacts = new ArrayList<>();
        } else {
            advisoryContacts.clear();
        }
        if (chatContacts == null) {
            chatContacts = new ArrayList<>();
        } else {
            chatContacts.clear();
        }
        // 尚未拿到会话列表时直接返回
        if (recentContacts == null) {
            // Both lists stay empty, so a later deleteContacts deletes nothing.
            return;
        }
        // 全量模式，所有会话都视为私聊
        if (accids == null) {
            // No views are touched in this mode; the caller has already set the chat row and the
            // empty state.
            chatContacts.addAll(recentContacts);
            return;
        }
        // 列表为空时所有会话都归入私聊
        if (accids.size() == 0) {
            chatContacts.addAll(recentContacts);
            clLoading.setVisibility(View.GONE);
            // For example, with no consultation ids and three contacts, all three go to
            // chatContacts and the chat row is shown.
            clCleanRecordChat.setVisibility(recentContacts.size() > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // 先隐藏私聊入口，存在未命中的会话时再显示
        clLoading.setVisibility(View.GONE);
        clCleanRecordChat.setVisibility(View.GONE);
        // For example, ids [a] with contacts a and b give advisoryContacts [a] and chatContacts
        // [b], and the chat row is shown because b matched nothing.
        for (int i = 0; i < recentContacts.size(); i++) {
            // 命中 → 大师咨询组，未命中 → 私聊组
            if (accids.contains(recentContacts.get(i).getContactId())) {
                advisoryContacts.add(recentContacts.get(i));
            } else {
                chatContacts.add(recentContacts.get(i));
            }

            // The chat row becomes visible as soon as any contact is missing from accids; if every
            // contact matches, it stays hidden.
            if (!accids.contains(recentContacts.get(i).getContactId())) {
                clCleanRecordChat.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 批量删除指定私聊会话（清空会话+聊天记录+服务器历史）。
     */
    public void deleteContacts(List<RecentContact> contacts) {
        // Null when splitContacts has not run yet.
        if (contacts == null) {
            return;
        }
        // Each contact gets three separate NIM calls, and their results are not checked.
        for (int i = 0; i < contacts.size(); i++) {
            // 1. 删除当前的会话

            NIMClient.getService(MsgService.class)
                    .deleteRecentContact(contacts.get(i));

            // 2. 清空缓存聊天记录
            NIMClient.getService(MsgService.class)
                    .clearChattingHistory(contacts.get(i).getContactId(), contacts.get(i).getSessionType());

            // 3. 清空服务器历史消息
            NIMClient.getService(MsgService.class)
                    .clearServerHistory(contacts.get(i).getContactId(), contacts.get(i).getSessionType());
        }

    }
}
