/*
 * Shows a list of Person entries passed in the arguments, sorted with an A–Z jump index,
 * select-all handling, and empty-state messages that vary by list type. onActivityCreated reads
 * the arguments, calls sortContacts to order the list and record where each initial letter starts,
 * then calls refreshContent. refreshContent either shows a hint panel via showEmptyState or builds
 * a ContactAdapter via showContactList. The adapter, the header's select-all box and the shared
 * CardText selection together hold the checked state, which getBirthdayContacts reads back.
 * Turning on the recommendation preference re-runs refreshContent, so the shown list can be
 * rebuilt while the fragment is alive.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ContactAdapter;
import com.telvito.birthdayplus.api.ApiConstants;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.CardText;
import com.telvito.birthdayplus.utils.PinyinUtils;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.ContactComparator;
import com.telvito.birthdayplus.view.MyCityLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ImportContactFragment extends BaseFragment {

    View rootView;
    ListView listView;
    MyCityLetterListView letterListView;
    private TextView letterHintView;
    int contactType;
    ArrayList<Person> contacts = new ArrayList<>();
    private ContactAdapter contactAdapter;
    /**
     * Parallel to contacts after sorting: an index holds a letter only where a new initial begins
     * and stays null elsewhere.
     */
    private String[] sectionLetters;
    private LinearLayout headerLayout;
    private LinearLayout cloudLayout;
    /**
     * Maps an upper-case initial to the index of its first contact in the sorted list, before the
     * list header offset is added.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    /**
     * A single check-state object shared with every ContactAdapter built here, so the select-all
     * toggle and the adapter see the same flag.
     */
    private CardText selection = new CardText();
    private HashMap<String, Person> contactMap = new HashMap<>();
    CheckBox selectAllBox;

    /**
     * The list travels as a Serializable argument; type 2 and type 1 get their own empty messages
     * in refreshContent, and any other value enables the recommendation logic.
     */
    public static ImportContactFragment newInstance(ArrayList<Person> data, int type) {
        ImportContactFragment f = new ImportContactFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * Must run before the adapter is built, since both the section index and the adapter depend on
     * this order. letterPositions is never cleared here, so repeated calls would keep entries from
     * the earlier order.
     */
    public void sortContacts() {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        for (Person c : contacts) {
            String pinyin = PinyinUtils.getInitialLetter(PinyinUtils.toPinyin(c.getName())).toUpperCase().toUpperCase();
            // The sort key is the hash of the upper-case initial, so entries sharing an initial
            // get equal keys.
            c.setSortKey(pinyin.hashCode());//赋予首字母属性
        }
        Collections.sort(contacts, new ContactComparator());
        sectionLetters = new String[contacts.size()];
        String previous;
        //去除重复的首字母
        for (int i = 0; i < contacts.size(); i++) {
            Person contact = contacts.get(i);
            if (contact == null) {
                continue;
            }
            String pinyin = PinyinUtils.getInitialLetter(PinyinUtils.toPinyin(contact.getName())).toUpperCase();
            // A single space stands in for the predecessor of the first entry, so index 0 always
            // starts a section. With sorted initials A, A, B, the loop records A at 0 and B at 2,
            // leaving sectionLetters as A, null, B.
            previous = i - 1 >= 0 ? PinyinUtils.getInitialLetter(PinyinUtils.toPinyin(contacts.get(i - 1).getName())).toUpperCase() : " ";
            if (!previous.equals(pinyin)) {
                letterPositions.put(pinyin, i);
                sectionLetters[i] = pinyin;
            }
        }
    }

    /**
     * Returns a new list, empty rather than null when there are no contacts, holding entries the
     * user checked whose state is not STATE_EXCLUDED.
     */
    public ArrayList<Person> getBirthdayContacts() {
        ArrayList<Person> birthdayContacts = new ArrayList<>();
        if (contacts == null || contacts.size() == 0) {
            return birthdayContacts;
        }
        for (Person person : contacts) {
            if (person.isSelected() && person.getState() != ApiConstants.STATE_EXCLUDED) {
                birthdayContacts.add(person);
            }
        }
        return birthdayContacts;
    }

    /**
     * Used only to post the delayed hiding of the letter hint; handleMessage adds nothing beyond
     * the default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.importcontactfragment_layout, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        letterHintView = (TextView) rootView.findViewById(R.id.letterShow);
        // The header, which holds the recommendation banner and select-all box, is inflated
        // separately and becomes list row 0.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.layout_importcontact_header, null);
        cloudLayout = (LinearLayout) headerLayout.findViewById(R.id.headerCloudLayout);
        selectAllBox = (CheckBox) headerLayout.findViewById(R.id.selectAll);
        listView.addHeaderView(headerLayout);
        selection.setChecked(false);
        letterListView = (MyCityLetterListView) rootView.findViewById(R.id.letterView);
        letterListView.setOnTouchingLetterChangedListener(new MyCityLetterListView.LetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position;
                String pcc;
                // Touching B with B recorded at 2 selects row 3 because of the one header row. A
                // letter with no contacts scrolls to the top and shows the touched letter itself.
                if (letterPositions.get(s) != null) {
                    position = letterPositions.get(s);
                    pcc = sectionLetters[position];
                    position += listView.getHeaderViewsCount();
                } else {
                    pcc = s.toUpperCase();
                    position = 0;
                }
                letterHintView.setVisibility(View.VISIBLE);
                letterHintView.setText(pcc);
                listView.setSelection(position);
                // Each touch schedules its own hide after 1000 ms; earlier posts are not
                // cancelled, so the hint may vanish while the finger is still moving.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        letterHintView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (contactAdapter == null || contactAdapter.getCount() == 0) {
                    return;
                }
                // The shared flag is flipped first, then the adapter applies it to all rows; an
                // empty or absent adapter leaves the flag untouched.
                selection.setChecked(!selection.isChecked());
                if (selection.isChecked()) {
                    contactAdapter.selectAll();
                } else {
                    contactAdapter.unselectAll();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avator);
        contacts = (ArrayList<Person>) getArguments().getSerializable("data");
        contactType = getArguments().getInt("type");
        // The letter index appears only for type 0 or 1 lists of at least 10 contacts; the null
        // and empty checks are already covered by the size test.
        if (contacts == null || contacts.size() == 0 || contacts.size() < 10 || contactType == 2) {
            letterListView.setVisibility(View.GONE);
        } else {
            letterListView.setVisibility(View.VISIBLE);
        }
        sortContacts();
        rootView.findViewById(R.id.checkAllArea).setVisibility(contactType == 2 ? View.GONE : View.VISIBLE);
        refreshContent();
    }

    /**
     * The banner is hidden first so a banner from an earlier pass does not persist when this runs
     * again after the preference changes.
     */
    public void refreshContent() {
        cloudLayout.setVisibility(View.GONE);
        if (contactType == 2) {
            if (contacts == null || contacts.size() == 0) {
                showEmptyState(stateEmpty, 0);
            } else {
                showContactList(null);
            }
        } else if(contactType == 1){
            if (contacts == null || contacts.size() == 0) {
                showEmptyState(stateNoBirthday, 0);
            } else {
                showContactList(null);
            }
        } else {
            if (contacts == null || contacts.size() == 0) {
                showEmptyState(stateNoFriends, 0);
            } else {
                // With the preference on, all contacts are listed. Otherwise only entries with an
                // empty source are listed and the rest are counted for the banner.
                if(PrefUtil.isRecommendContactBirthday(MyApplication.getInstance().getApplicationContext())){
                    showContactList(null);
                } else {
                    ArrayList<Person> birthdayFriends = new ArrayList<>();
                    for (Person person : contacts) {
                        if (StringUtil.isEmpty(person.getSource())) {
                            birthdayFriends.add(person);
                        }
                    }
                    // Example: 5 contacts, 3 with empty source, give friendCount 3 and
                    // noFriendCount 2, so the banner offers 2 more and the list shows 3. With no
                    // empty-source entries at all, the recommend panel replaces the list.
                    int friendCount = birthdayFriends.size();
                    int noFriendCount = contacts.size() - friendCount;
                    if (friendCount == 0) {
                        if (noFriendCount == 0) {
                            showEmptyState(stateNoFriends, noFriendCount);
                        } else {
                            showEmptyState(stateRecommend, noFriendCount);
                        }
                    } else {
                        if (noFriendCount != 0) {
                            cloudLayout.setVisibility(View.VISIBLE);
                            TextView headerHint = (TextView) headerLayout.findViewById(R.id.hint);
                            headerHint.setText(String.format("发现%d条通讯录好友生日，开启\"给我推荐通讯录好友生日\",即可获得", noFriendCount));
                            headerLayout.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // After the preference is saved, the new refreshContent pass
                                    // takes the preference branch and lists every contact.
                                    PrefUtil.setRecommendContactBirthday(getActivity(), true);
                                    refreshContent();
                                }
                            });
                        }
                        showContactList(birthdayFriends);
                    }
                }
            }
        }
    }

    /**
     * A null argument means the full contacts list. A new adapter replaces any previous one, so
     * per-row checks held by the old adapter are not carried over.
     */
    public void showContactList(ArrayList<Person> data) {
        ArrayList<Person> temp = new ArrayList<>();
        if (data == null) {
            data = contacts;
        }
        rootView.findViewById(R.id.noLayout).setVisibility(View.GONE);
        contactAdapter = new ContactAdapter(data, getActivity(), selectAllBox, selection);
        listView.setAdapter(contactAdapter);
    }

    /**
     * State codes read by showEmptyState; refreshContent passes them according to the list type
     * and contents.
     */
    public int stateEmpty = 0;
    public int stateNoBirthday = 1;
    public int stateRecommend = 2;
    public int stateNoFriends = 3;

    /**
     * noFriendCount is used only by the recommend state's message. The button is hidden for all
     * other states and gets a fresh listener each time the recommend state is shown.
     */
    public void showEmptyState(int state, int noFriendCount) {
        rootView.findViewById(R.id.noLayout).setVisibility(View.VISIBLE);
        TextView hintTxtView = (TextView) rootView.findViewById(R.id.hintTv);
        Button buttonView = (Button) rootView.findViewById(R.id.open);
        if (state == stateEmpty) {
            hintTxtView.setText("您还没有添加好友生日呢\n快快去添加吧");
            buttonView.setVisibility(View.GONE);
        } else if (state == stateNoBirthday) {
            hintTxtView.setText("没有发现无生日好友");
            buttonView.setVisibility(View.GONE);
        } else if (state == stateRecommend) {
            hintTxtView.setText(String.format("发现%d条通讯录好友生日，开启\"给我推荐通讯录好友生日\",即可获得", noFriendCount));
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PrefUtil.setRecommendContactBirthday(getActivity(), true);
                    refreshContent();
                }
            });
        } else if (state == stateNoFriends) {
            hintTxtView.setText("暂时无通讯录好友生日给您推荐呢\n导入联系人手动添加吧");
            buttonView.setVisibility(View.GONE);
        }
    }

    private Bitmap defaultAvatar;
}
