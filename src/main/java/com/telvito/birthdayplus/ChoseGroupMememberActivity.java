/*
 * Shows a group's people in a list with section headers and a side letter bar, and lets the user
 * pick one person or a set. In single mode a row tap returns that person's local id in the
 * "localid" extra and closes the screen. Otherwise taps toggle ids in selectedIds, and the confirm
 * button or menu item diffs them against originalIds and calls PersonManager.updateRelations for
 * the group. The adapter records where each sortKeyOf value first appears, so the letter bar can
 * jump to it, and a floating overlay shows the touched letter for 1.5 seconds. Back and home
 * broadcast an update and close without saving.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Group;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyGroupRightView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoseGroupMememberActivity extends BaseActivity {
    private ListView listView;
    /**
     * Read from the "groupId" extra in onResume, -1 when absent, and passed to updateRelations
     * when saving.
     */
    long groupId;
    private MyGroupRightView letterView;
    /**
     * Added straight to the WindowManager rather than to the layout, so it floats above the list;
     * onDestroy removes it.
     */
    private TextView letterOverlay;
    private WindowManager windowManager;
    private ArrayList<Person> members;
    private boolean relationsLoaded;
    /**
     * Same length as members. Only the index where a section begins holds its key; every other
     * slot stays null.
     */
    private String[] sectionLetters;

    private Handler handler;
    /**
     * Maps each section key to the row where it first appears; filled while the adapter is built.
     */
    private HashMap<String, Integer> letterPositions;

    /**
     * People are identified here by their local id. getView reads this list on every bind, so
     * check marks survive view recycling.
     */
    private ArrayList<Long> selectedIds;
    /**
     * One instance is reused so that removeCallbacks can cancel an earlier pending hide before a
     * new one is posted.
     */
    private HideOverlayTask hideOverlayTask;
    String pageName = "ChoseGroupMememberActivity";
    /**
     * Taken from the "SingleMode" extra. It decides whether a row tap returns at once and whether
     * the menu gets a confirm item.
     */
    private boolean singleMode;

    /**
     * Puts a new MemberAdapter in place once the background step ends, so the section tables are
     * rebuilt from members each time onResume runs.
     */
    class LoadMembersTask extends AsyncTask<Long, Void, ArrayList<Person>> {

        @Override
        protected ArrayList<Person> doInBackground(Long... arg0) {
            // Everyone, sorted by name under their initial letters; on the first load those
            // already in the group start checked.
            PersonManager manager = PersonManager.getInstance();
            boolean firstLoad = !relationsLoaded;
            relationsLoaded = true;
            ArrayList<Person> loaded = manager.sortByName(manager.getAllPersons());
            if (firstLoad) {
                for (Person person : loaded) {
                    if (manager.hasRelation(person.getLocalId(), arg0[0])) {
                        originalIds.add(person.getLocalId());
                        selectedIds.add(person.getLocalId());
                    }
                }
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(ArrayList<Person> result) {
            dismissProgress();
            members = result;
            listView.setAdapter(new MemberAdapter());
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            dismissProgress();
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            showProgress("请稍候...");
            super.onPreExecute();
        }

    }

    /**
     * The flags make the overlay ignore touch and focus, so touches pass through to the list
     * below. It starts invisible and is shown by the letter listener.
     */
    private void addLetterOverlay() {
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letterOverlay, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_groupmemebers);
        setTitleText("选择生日");
        // Added once per onCreate, matching the single removeView in onDestroy.
        addLetterOverlay();
        singleMode = getIntent().getBooleanExtra("SingleMode", false);
        handler = new Handler();
        letterView = (MyGroupRightView) findViewById(R.id.sideBar);
        letterView.setVisibility(View.VISIBLE);
        letterPositions = new HashMap<>();
        letterView.setOnTouchingLetterChangedListener(new LetterChangedListener());

        hideOverlayTask = new HideOverlayTask();
        selectedIds = new ArrayList<>();
        TextView completeButton = (TextView) findViewById(R.id.complete_button);
        completeButton.setText("确定");
        completeButton.setOnClickListener(v -> {
            ChoseGroupMememberActivity.this.onConfirmClicked(v);
        });
    }

    /**
     * With nothing checked the tap does nothing; the menu confirm item follows the same rule.
     */
    private void onConfirmClicked(View v) {
        if (selectedIds.size() != 0) {
            saveSelection();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        windowManager.removeView(letterOverlay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);

        // The list and the extras are read in onResume, so the list reloads every time the screen
        // returns to the front.
        listView = (ListView) findViewById(R.id.person_list);
        Intent intent = getIntent();
        groupId = intent.getLongExtra("groupId", -1);
        Group group = (Group) intent.getSerializableExtra("group");
        intent.getBooleanExtra("newGroup", false);
        new LoadMembersTask().execute(groupId);
    }

    class MemberAdapter extends BaseAdapter {

        /**
         * Walks members once, comparing each key with the previous row's key; a row whose key
         * differs starts a section. Example: keys A, A, B give letterPositions {A=0, B=2} and
         * sectionLetters [A, null, B].
         */
        public MemberAdapter() {
            String lastText = "";
            sectionLetters = new String[members.size()];
            letterPositions.clear();
            for (int i = 0, size = members.size(); i < size; i++) {
                Person member = members.get(i);
                String letter = sortKeyOf(member);
                String prefix = i - 1 >= 0 ? sortKeyOf(members.get(i - 1)) : "";
                if (!prefix.equals(letter)) {
                    lastText = sortKeyOf(member);
                    letterPositions.put(lastText, i);
                    sectionLetters[i] = lastText;
                }
            }
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int arg0) {
            return members.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }


        /**
         * Reuses the recycled row when one is given, so every field is set again on each bind.
         * Header and divider visibility are both set on every bind, so nothing carries over from
         * the row the view showed before.
         */
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            final Person person = members.get(arg0);
            if (arg1 == null) {
                arg1 = getLayoutInflater().inflate(R.layout.item_groupmember, null);
                holder = new ViewHolder();
                holder.sectionContainer = (LinearLayout) arg1.findViewById(R.id.group_bar);
                ImageView sign = (ImageView) arg1.findViewById(R.id.sign);
                holder.sectionLabel = (TextView)arg1.findViewById(R.id.group_word);
                holder.avatar = (ImageView) arg1.findViewById(R.id.avatar);
                holder.nameView = (TextView) arg1.findViewById(R.id.name);
                holder.extraText = (TextView) arg1.findViewById(R.id.extra);
                holder.checkBox = (CheckBox) arg1.findViewById(R.id.checkbox);
                TextView label = (TextView) arg1.findViewById(2131299620);
                holder.contentRow = (LinearLayout) arg1.findViewById(R.id.root);
                holder.divider = arg1.findViewById(com.netease.nim.uikit.R.id.line);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }

            Glide.with(ChoseGroupMememberActivity.this).load(person.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(holder.avatar);

            holder.nameView.setText(person.getName());


            // Uses the same previous-row comparison as the constructor, so a header shows exactly
            // at the rows recorded in letterPositions.
            String letter = sortKeyOf(person);
            String prefix = arg0 - 1 >= 0 ? sortKeyOf(members.get(arg0 - 1)) : "";
            // 标题的显示
            if (!letter.equals(prefix)) {
                holder.sectionContainer.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.sectionLabel.setText(letter);
            } else {
                holder.sectionContainer.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The checked state comes from selectedIds, not from the recycled view.
            if (selectedIds.contains(person.getLocalId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.extraText.setVisibility(View.GONE);
            // A new listener on each bind captures this holder and person, so a tap always acts on
            // the row currently shown.
            holder.contentRow.setOnClickListener(new CheckClickListener(holder, person.getLocalId()));
            return arg1;
        }

        class CheckClickListener implements View.OnClickListener {
            Long personId;
            ViewHolder holder;

            public CheckClickListener(ViewHolder holder, Long personId) {
                this.holder = holder;
                this.personId = personId;
            }

            /**
             * Single mode returns the id at once. Multi mode toggles it; because personId is a
             * Long, remove takes the Object overload and deletes by value, not by index.
             */
            @Override
            public void onClick(View view) {
                if (singleMode) {
                    Intent data = new Intent();
                    data.putExtra("localid", personId);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    if (selectedIds.contains(personId)) {
                        holder.checkBox.setChecked(false);
                        selectedIds.remove(personId);
                    } else {
                        holder.checkBox.setChecked(true);
                        selectedIds.add(personId);
                    }
                }
            }
        }



        private class ViewHolder {
            LinearLayout sectionContainer;
            TextView sectionLabel;
            ImageView avatar;
            TextView nameView;
            TextView extraText;
            CheckBox checkBox;
            View divider;
            LinearLayout contentRow;
        }

    }

    /**
     * Selected ids missing from originalIds become additions, and original ids no longer selected
     * become removals. Example: original [1, 2] and selected [2, 3] give add [3] and remove [1].
     * Then the screen closes with RESULT_OK.
     */
    private void saveSelection() {
        ArrayList<Long> addIds = new ArrayList<>();
        ArrayList<Long> removeIds = new ArrayList<>();
        for (Long id : selectedIds) {
            if (!originalIds.contains(id)) {
                addIds.add(id);
            }
        }
        for (Long id : originalIds) {
            if (!selectedIds.contains(id)) {
                removeIds.add(id);
            }
        }
        PersonManager.getInstance().updateRelations(removeIds, addIds, groupId);
        setResult(RESULT_OK);
        finish();
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * The section key for each person. The constructor and getView both compare these values, so
     * they must agree for the same person.
     */
    public String sortKeyOf(Person p) {
        return p.getSectionTitle();
    }

    private class LetterChangedListener implements
            MyGroupRightView.LetterChangedListener {

        /**
         * Jumps to the first row of the touched key when it is known and shows that key. An
         * unknown letter scrolls to the top and shows the letter in upper case. The pending hide
         * is cancelled before a new one is posted, so the overlay stays up until 1.5 seconds after
         * the last touch.
         */
        @Override
        public void onLetterChanged(String letter) {
            String tag;
            int position;
            if (letterPositions.get(letter) != null) {
                position = letterPositions.get(letter);
                tag = sectionLetters[position];
            } else {
                tag = letter.toUpperCase();
                position = 0;
            }
            listView.setSelection(position);
            letterOverlay.setText(tag);
            letterOverlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1500);
        }
    }

    /**
     * Compared with selectedIds in saveSelection to split additions from removals.
     */
    private ArrayList<Long> originalIds = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 0 is the confirm action handled in onOptionsItemSelected; it is added only
        // in multi mode.
        if (!singleMode) {
            menu.add(0, 0, 0, "确定")
                    .setIcon(R.drawable.ic_done_white)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back does not save; it only broadcasts the update and finishes.
        sendUpdateAndFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                sendUpdateAndFinish();
                break;
            // Same rule as the button: saving needs at least one selection.
            case 0:
                if (selectedIds.size() != 0) {
                    saveSelection();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendUpdateAndFinish() {
        // Sends the com.telvito.person.update broadcast before finishing; saveSelection closes
        // without sending it.
        sendBroadcast(new Intent("com.telvito.person.update"));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page under pageName.
        MobclickAgent.onPageEnd(pageName);
    }

}
