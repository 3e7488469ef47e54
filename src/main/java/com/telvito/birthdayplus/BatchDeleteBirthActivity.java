/*
 * Works on the friend list from BuddiesHelper: the user selects people in a sticky-header list
 * with a letter index, then deletes them through the server or gives them one reminder setting.
 * BirthdayAdapter only exists once queryPersons returns a non-empty list, so each action first
 * checks that adapter is set. The adapter reports selection changes back through selectClick,
 * which keeps the select-all box, allSelected and the count text in step. A search header returns
 * either a tag id, whose members are fetched after a token request, or a single person, and both
 * go to the adapter's select list.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.adapter.BirthdayAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TagBuddieResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;
import com.telvito.statistics.entity.ElogData;

import app.device.CompressUtil;
import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;
import app.forum.TokenInfo;
import statistics.StatManager;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class BatchDeleteBirthActivity extends BaseActivity implements BirthdayAdapter.SelectClickListener {

    /**
     * Replaced by the queried list once loading finishes.
     */
    ArrayList<Person> persons = new ArrayList<>();

    @BindView(R.id.list_person)
    StickyListHeadersListView listPerson;
    @BindView(R.id.letter)
    LetterListView letter;
    @BindView(R.id.cb_select)
    CheckBox selectAll;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Kept by the activity rather than read from the checkbox; toggleSelectAll flips it and
     * selectClick recomputes it.
     */
    private boolean allSelected;
    private BirthdayAdapter adapter;
    /**
     * Set once a delete is confirmed; onDestroy then broadcasts the change.
     */
    private boolean needsRefresh = false;

    /**
     * Sends the selected persons with the del action; on success they are removed from the
     * adapter, PersonManager is told the data changed, and the count text goes back to its bare
     * label without a number. A failed send only hides the loading indicator.
     */
    private void deleteSelectedPersons() {
        if (adapter == null) return;
        BuddiesHelper.getInstance().sendPersons(adapter.getSelects(), "del", new BuddiesHelper.SendCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                hideLoading();
            }

            @Override
            public void onSuccess() {
                hideLoading();
                adapter.removeItems(adapter.getSelects());
                PersonManager.getInstance().notifyChanged();
                showToast("已完成");
                if (adapter.getSelects() != null) {
                    tvSelectCount.setText("已选");
                }

            }
        });
    }

    private synchronized void showPersons(ArrayList<Person> personList) {
        // A null or empty list shows a message whose button closes the screen, and no adapter is
        // made, so the actions that check adapter do nothing.
        if (personList == null || personList.size() == 0) {
            DialogUtils.showTitledMessage(this, "", "没有可以删除的好友", "确定", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    finish();
                }
            });
            return;
        }

        // A new adapter is built on each call, in select mode, with this activity as its selection
        // listener.
        adapter = new BirthdayAdapter(this);
        adapter.setCanSelect(true);
        adapter.setData(personList);
        adapter.setSelectClickListener(this);
        listPerson.setAdapter(adapter);
    }

    /**
     * Needs a token first; the tag id is sent as a string along with the access and refresh
     * tokens.
     */
    private void loadTagMembers(int tagId) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(TokenInfo info) {
                BirthdayApi.getTagBuddies(info.getToken(), info.getRefreshToken(), String.valueOf(tagId), new ApiCallback<TagBuddieResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int rev, TagBuddieResp tagBuddieResp) {
                        // The loading indicator is hidden before the finishing check so it is not
                        // left up; a missing or empty buddy list, or a null adapter, changes
                        // nothing.
                        hideLoading();
                        if (isFinishing()) return;
                        if (tagBuddieResp == null || tagBuddieResp.getBuddies() == null || tagBuddieResp.getBuddies().size() <= 0 || adapter == null)
                            return;
                        adapter.setSelectList(tagBuddieResp.getBuddies());
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only handles results from the search screen, which the list header starts with request
        // code 10.
        if (resultCode != RESULT_OK || requestCode != 10 || intent == null) return;
        int tagId = intent.getIntExtra("tagId", 0);
        // A tag id of 0, which is also the default when the extra is missing, means no tag was
        // chosen, so the single person in the data extra is used instead.
        if (tagId != 0) {
            loadTagMembers(tagId);
            return;
        }
        Person person = (Person) intent.getSerializableExtra("data");
        if (person != null) {
            // The single person is wrapped in a one-element list so it goes through the same
            // setSelectList call as tag members.
            ArrayList<Person> list = new ArrayList<>();
            list.add(person);
            if (adapter != null)
                adapter.setSelectList(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_personfull_batch);
        ButterKnife.bind(this);
        setToolbarTitle("批量管理");
        initListeners();
    }

    /**
     * Toggles allSelected, forces the box to match it, then has the adapter select or clear every
     * row.
     */
    private void toggleSelectAll(View view) {
        if (adapter != null) {
            allSelected = !allSelected;
            selectAll.setChecked(allSelected);
            adapter.setSelects(allSelected);
        }
    }

    /**
     * needsRefresh is set before the send, so onDestroy broadcasts even if the send later fails.
     */
    private void confirmDelete(int which) {
        needsRefresh = true;
        deleteSelectedPersons();
    }

    private void showDeleteDialog(View view) {
        // Does nothing without a non-empty selection. Otherwise it logs a delete_click event with
        // the selected amount, e.g. amount "3" for three people, then asks for confirmation, and
        // only the delete button leads to confirmDelete.
        if (adapter != null && adapter.getSelects() != null && adapter.getSelects().size() != 0) {
            ElogData elogData = new ElogData();
            elogData.category = "batchManage";
            elogData.name = "delete_click";
            elogData.time = CompressUtil.currentTimestamp();
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", "" + adapter.getSelects().size());
            elogData.params = params;
            StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), elogData);
            DialogUtils.showConfirmDialog(this, "批量删除", "删除后，\n1、选中的好友将不再出现在此app，会员可后续找回\n2、与这些好友关联的纪念日也将永久删除，不支持找回", "删除", which -> confirmDelete(which), "我再想想", null);
        }
    }

    /**
     * Looks the touched letter up in the adapter's index map; a letter with no entry, or an empty
     * map, leaves the list where it is.
     */
    private void scrollToLetter(String s) {
        if (adapter == null || adapter.getIndexes() == null || adapter.getIndexes().size() == 0)
            return;
        HashMap<String, Integer> alphaIndexer = adapter.getIndexes();
        if (alphaIndexer == null || !alphaIndexer.containsKey(s)) return;
        int position = alphaIndexer.get(s);
        new StringBuilder().append("onTouchingLetterChanged: ").append(position);
        // Position 0 selects the first row. Any other index position is passed to setSelection plus
        // one.
        if (position == 0) {
            listPerson.setSelection(0);
        } else {
            listPerson.setSelection(position + 1);
        }
    }

    /**
     * Wires the select-all box, delete text and letter bar, starts the asynchronous person query,
     * and adds the search header row.
     */
    private void initListeners() {
        selectAll.setOnClickListener(view -> toggleSelectAll(view));
        tvDel.setOnClickListener(view -> showDeleteDialog(view));
        letter.setOnTouchingLetterChangedListener(s -> scrollToLetter(s));
        BuddiesHelper.getInstance().queryPersons(new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onComplete(ArrayList<Person> list) {
                hideLoading();
                // The result is dropped if the screen is closing.
                if (isFinishing()) return;
                persons = list;
                showPersons(list);
            }
        });
        // Clicking the header opens the search screen with showTag set; its answer comes back
        // through onActivityResult under request code 10.
        View header = LayoutInflater.from(this).inflate(R.layout.header_search_batch_manager, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BatchDeleteBirthActivity.this, SearchForBatchManagerActivity.class);
                intent.putExtra("showTag", true);
                startActivityForResult(intent, 10);
            }
        });
        listPerson.addHeaderView(header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcasts only when a delete was confirmed on this screen.
        if (needsRefresh) {
            ActivityUtils.sendPersonDelete(this);
        }
    }

    @Override
    public void selectClick(ArrayList<Person> selects) {
        // Called by the adapter with the current selection. A non-empty selection checks the box
        // only when it covers every row, e.g. 5 of 5 checks it and 4 of 5 leaves it clear, and
        // shows the count; an empty or null selection, or no adapter, unchecks it and shows the
        // select-all label.
        if (adapter != null && selects != null && selects.size() > 0) {
            allSelected = adapter.getCount() == selects.size();
            selectAll.setChecked(allSelected);
            tvSelectCount.setText("已选 " + selects.size());
        } else {
            allSelected = false;
            selectAll.setChecked(false);
            tvSelectCount.setText("全选");
        }
    }

    /**
     * The click on tv_set_remind is bound in BatchDeleteBirthActivity_ViewBinding. Nothing happens
     * without a selection.
     */
    @OnClick
    public void setRemind() {
        if (adapter == null) {
            return;
        }
        ArrayList<Person> selects = adapter.getSelects();
        if (selects == null || selects.size() == 0) {
            return;
        }
        BirthData birth = new Person();
        // With one person selected, that Person itself seeds the dialog, so the calendar type,
        // mode and extra set below are written onto it before the dialog opens; with several, a
        // new Person with a fixed date is used.
        if (selects.size() == 1) {
            birth = selects.get(0);
        } else {
            birth.setYear(1990);
            birth.setMonth(10);
            birth.setDay(6);
        }
        birth.setCalendarType(0);
        birth.setMode(1);
        // The dialog starts with the three IN_ADVANCE flags combined.
        birth.setExtra(AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags());
        new ReminderOptionsDialog(this, birth, true).showDialog(new ReminderOptionsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int remindType, int extraReminder) {
                for (Person p : selects) {
                    // Type 2 sets mode 1 and keeps the calendar. Any other type sets mode 0 and
                    // toggles the calendar when a lunar person gets type 0 or a non-lunar person
                    // gets type 1; e.g. a lunar person with type 1 is left unchanged.
                    if (remindType == 2) {
                        p.setMode(1);
                    } else {
                        if ((p.isLunar() && remindType == 0) || (!p.isLunar() && remindType == 1)) {
                            p.toggleCalendar();
                        }
                        p.setMode(0);
                    }
                    // Every selected person gets the same extra flags.
                    p.setExtra(extraReminder);
                }
                // The persons are changed in memory before any request; the server update needs a
                // fresh token.
                TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                    @Override
                    public void onPre() {

                    }

                    // On a token error the message is shown, and the in-memory changes above are kept
                    // without being sent.
                    @Override
                    public void onError(BirthdayPlusException e) {
                        if (isFinishing()) return;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(TokenInfo info) {
                        // All selected persons go in one update call; each callback skips UI work
                        // once the screen is closing.
                        BirthdayApi.updateBirthdays(selects, info.getToken(), info.getRefreshToken(), new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                                if (isFinishing()) return;
                                showLoading();
                            }

                            @Override
                            public void onComplete(int rev, BaseResp baseResp) {
                                if (isFinishing()) return;
                                hideLoading();
                                showToast("提醒设置成功");
                            }

                            @Override
                            public void onException(BirthdayPlusException ex) {
                                if (isFinishing()) return;
                                hideLoading();
                                showToast(ex.getMessage());
                            }
                        });
                    }
                });

            }
        });
    }
}
