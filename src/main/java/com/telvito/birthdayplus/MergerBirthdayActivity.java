/*
 * Builds a screen that merges several Person records into one. The list comes in through the
 * "data" intent extra, and its first entry becomes primaryPerson. Each add*Section method lists
 * the distinct values that one field takes across the records. Its checkboxes behave as a
 * single-choice group, and both the default pick and every click write the chosen value straight
 * into primaryPerson. The merge menu item starts MergeTask, which runs mergePersons on a worker
 * thread. That call handles every other record, re-points their anniversary records to the
 * primary's id, and syncs the primary last.
 */
package com.telvito.birthdayplus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import app.buddies.BuddiesHelper;
import app.data.RelationLabels;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.NameLengthComparator;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.PersonOrderComparator;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.BitmapFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;

public class MergerBirthdayActivity extends BaseActivity {
    /**
     * Records to merge, in the order the caller sent them. Every section walks this list from the
     * start, so earlier entries win most default choices.
     */
    private ArrayList<Person> persons;
    private LinearLayout container;
    /**
     * The same object as persons.get(0), not a copy. Sections change it in place, mergePersons
     * skips any person with its id, and it is synced after everything else.
     */
    private Person primaryPerson;


    /**
     * Decodes the bundled default avatar and rounds it on every call, nothing is cached. It is the
     * fallback used when an avatar load gives no bitmap or fails.
     */
    private Bitmap loadDefaultAvatar() {
        // 获取资源图片
        Resources ressources = MyApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(ressources, R.drawable.default_avator);
        bitmap = BitmapFileUtils.toRoundedBitmap(bitmap);
        return bitmap;
    }

    /**
     * Adds one row per distinct avatar string, showing only the image. The first row listed
     * becomes the default avatar.
     */
    public void addAvatarSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("头像");
        // Keys are avatar hash codes, which also serve as checkbox ids, so a clicked box can be
        // mapped back to its avatar string.
        final HashMap<Integer, String> valueByHash = new HashMap<>();
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        for (Person person : this.persons) {
            // A person whose avatar hash is already listed is skipped, so an avatar shared by
            // three persons shows as one row.
            if (valueByHash.containsKey(person.getAvatar().hashCode())) {
                continue;
            }
            valueByHash.put(person.getAvatar().hashCode(), person.getAvatar());
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            final ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            final TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            // The name text is hidden because an avatar row shows just the picture.
            txtAvatar.setVisibility(View.GONE);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            // The listener captures this row's ImageView, so each load fills only its own row. A
            // null bitmap or an error shows the default avatar instead.
            ImageCacheManager.getInstance().fetchImage(person.getAvatar(), new ImageListener() {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        avatarView.setImageBitmap(BitmapFileUtils.toRoundedBitmap(response.getBitmap()));
                    } else {
                        avatarView.setImageBitmap(loadDefaultAvatar());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    avatarView.setImageBitmap(loadDefaultAvatar());
                }
            });
            // The id links this box to valueByHash, both for the click handler and for the default
            // pick below.
            checkBox.setId(person.getAvatar().hashCode());
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the box whose id matches the clicked one stays checked, which gives
                    // radio-button behaviour within the section.
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(cb.getId() == checkBox.getId());
                        primaryPerson.setAvatar(valueByHash.get(checkBox.getId()));
                    }
                }
            });
            checkBoxes.add(checkBox);
            sectionList.addView(item);
        }
        // Pre-selects the first row, the avatar of the earliest person that has it, so
        // primaryPerson holds a listed avatar even if the user never clicks.
        if (checkBoxes.size() > 0) {
            checkBoxes.get(0).setChecked(true);
            primaryPerson.setAvatar(valueByHash.get(checkBoxes.get(0).getId()));
        }
        // The header, which holds the row list, is attached to the page only when at least one
        // avatar was listed.
        if (valueByHash.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }


    /**
     * Lists one row per distinct birth date, using getDateKey to find duplicates. Persons without
     * birth data are left out. The default is the person that PersonOrderComparator sorts first,
     * not the first in the list.
     */
    public void addBirthdaySection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("生日");
        // The comparator sets the order used for the default below. A TreeSet also treats persons
        // the comparator calls equal as one element.
        final TreeSet<Person> items = new TreeSet<>(new PersonOrderComparator());
        final HashMap<String, CheckBox> checkBoxByDate = new HashMap<>();
        for (Person person : this.persons) {
            BirthData d = person.getBirthData();
            // hasBirthData is checked first, and the short-circuit means getDateKey is never
            // called on a person without birth data.
            if (!person.hasBirthData() || checkBoxByDate.containsKey(d.getDateKey())) {
                continue;
            }
            items.add(person);
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            // The label follows each person's own calendar: lunar text when isLunar is true, solar
            // text otherwise.
            txtAvatar.setText(person.isLunar() ? person.getLunarBirthText() : person.getSolarBirthText());
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // The tag holds the BirthData object itself. Clicks compare tags with equals and copy
            // the clicked one into primaryPerson.
            checkBox.setTag(d);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map holds one box per date key. Only the box whose tag equals the
                    // clicked tag stays checked.
                    for (String key : checkBoxByDate.keySet()) {
                        CheckBox cb = checkBoxByDate.get(key);
                        cb.setChecked(cb.getTag().equals(checkBox.getTag()));
                    }
                    primaryPerson.copyBirthData((BirthData) checkBox.getTag());
                }
            });
            checkBoxByDate.put(d.getDateKey(), checkBox);
            sectionList.addView(item);
        }
        // Takes the first person in comparator order, then breaks. The size check passes whenever
        // items is non-empty, because every add to items is paired with a put to the map. For
        // example, with dates A and B where the comparator sorts B first, B's box is checked and
        // B's data is copied.
        for (Person p : items) {
            if (checkBoxByDate.size() > 0) {
                checkBoxByDate.get(p.getBirthData().getDateKey()).setChecked(true);
                primaryPerson.copyBirthData(p.getBirthData());
                break;
            }
        }

        // The header is attached only if some person had birth data.
        if (items.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }

    /**
     * Lists one row per distinct gender value. This section always attaches its header, because a
     * non-empty persons list yields at least one row.
     */
    public void addGenderSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("性别");
        ArrayList<Integer> sexItems = new ArrayList<>();
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        for (Person person : this.persons) {
            // contains compares boxed Integers with equals, so each gender value appears once.
            if (sexItems.contains(person.getGender())) {
                continue;
            }
            sexItems.add(person.getGender());
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            final ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            final TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            avatarView.setVisibility(View.GONE);
            // 0 is shown as female and any other value as male.
            txtAvatar.setText(person.getGender() == 0 ? "女" : "男");
            // The id is the gender value itself. The click handler and the default both read it
            // back from here.
            checkBox.setId(person.getGender());
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(cb.getId() == checkBox.getId());
                        primaryPerson.setGender(checkBox.getId());
                    }
                }
            });
            checkBoxes.add(checkBox);
            sectionList.addView(item);
        }
        // Prefers the box with id 0. For example, if the genders seen are [1, 0], box 0 is checked
        // even though it is listed second. With no 0 present, the first box is used.
        boolean has = false;
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).getId() == 0) {
                has = true;
                checkBoxes.get(i).setChecked(true);
                primaryPerson.setGender(checkBoxes.get(i).getId());
                break;
            }
        }

        if (checkBoxes.size() > 0 && !has) {
            checkBoxes.get(0).setChecked(true);
            primaryPerson.setGender(checkBoxes.get(0).getId());
        }

        this.container.addView(sectionHeader);
    }

    /**
     * Lists persons by name, keeping duplicates out through a TreeSet ordered by
     * NameLengthComparator. The default is whichever name that comparator sorts first.
     */
    public void addNameSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("姓名");
        final TreeSet<Person> items = new TreeSet<>(new NameLengthComparator());
        final HashMap<String, CheckBox> checkBoxByName = new HashMap<>();
        for (Person person : this.persons) {
            String name = person.getName();
            // Membership is decided by the comparator, not by Person.equals. A person is skipped
            // when the comparator reports it equal to one already kept.
            if (items.contains(person)) {
                continue;
            }
            items.add(person);
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            txtAvatar.setText(name);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // The tag is the name string. Clicks compare tags and write the clicked name into
            // primaryPerson.
            checkBox.setTag(name);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (String key : checkBoxByName.keySet()) {
                        CheckBox cb = checkBoxByName.get(key);
                        cb.setChecked(cb.getTag().equals(checkBox.getTag()));
                        primaryPerson.setName((String) checkBox.getTag());
                    }
                }
            });
            // Keyed by name so the default step below can find the box for the chosen person.
            checkBoxByName.put(name, checkBox);
            sectionList.addView(item);
        }
        // Checks the box of the person that sorts first and copies that name, then stops.
        for (Person p : items) {
            if (checkBoxByName.size() > 0) {
                checkBoxByName.get(p.getName()).setChecked(true);
                primaryPerson.setName(p.getName());
                break;
            }
        }

        if (items.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }

    /**
     * Lists every non-blank introduction and shows its text. The first listed one becomes the
     * default.
     */
    public void addRemarkSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("备注");
        final HashMap<Integer, String> remarkByHash = new HashMap<>();
        int maxRemarkLen = 0;
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        for (Person person : this.persons) {
            String remark = person.getIntroduction();
            if (StringUtils.isBlank(remark)) {
                continue;
            }
            if (remark.length() > maxRemarkLen) {
                maxRemarkLen = remark.length();
                checkBoxes.size();
            }
            // The remark's hash is stored both as the map key and as the box id. Remarks with the
            // same text get the same id, so their rows check and uncheck together.
            remarkByHash.put(remark.hashCode(), remark);
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            avatarView.setVisibility(View.GONE);
            txtAvatar.setText(remark);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            checkBox.setId(remark.hashCode());
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(cb.getId() == checkBox.getId());
                        primaryPerson.setIntroduction(remarkByHash.get(checkBox.getId()));
                    }
                }
            });
            if (checkBoxes.size() > 0) {
                checkBoxes.get(0).setChecked(true);
            }
            checkBoxes.add(checkBox);
            sectionList.addView(item);
        }

        // The first kept remark is checked and copied into primaryPerson as its introduction.
        if (checkBoxes.size() > 0) {
            checkBoxes.get(0).setChecked(true);
            primaryPerson.setIntroduction(remarkByHash.get(checkBoxes.get(0).getId()));
        }
        if (remarkByHash.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }

    /**
     * Lists each distinct trimmed phone number that passes StringUtils.isValidMobile, with
     * duplicates found by hash. The first number listed is the default.
     */
    public void addPhoneSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("手机号");
        final HashMap<Integer, String> phoneByHash = new HashMap<>();
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        for (Person person : this.persons) {
            // Trimming comes first, so " 138... " and "138..." count as the same number for both
            // the validity check and the hash.
            String phone = person.getPhone().trim();
            if (!StringUtils.isValidMobile(phone)) {
                continue;
            }
            if (phoneByHash.containsKey(phone.hashCode())) {
                continue;
            }
            phoneByHash.put(phone.hashCode(), phone);
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            avatarView.setVisibility(View.GONE);
            txtAvatar.setText(phone);
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            // The id is the number's hash, which maps the box back to its string through
            // phoneByHash.
            checkBox.setId(phone.hashCode());
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(cb.getId() == checkBox.getId());
                        primaryPerson.setPhone(phoneByHash.get(checkBox.getId()));
                    }
                }
            });
            checkBoxes.add(checkBox);
            sectionList.addView(item);
        }

        // Pre-selects the first valid number and passes its string to primaryPerson through the
        // same setter the click handler uses.
        if (checkBoxes.size() > 0) {
            checkBoxes.get(0).setChecked(true);
            primaryPerson.setPhone(phoneByHash.get(checkBoxes.get(0).getId()));
        }
        if (phoneByHash.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }

    /**
     * Lists the relation of each person whose relation value RelationLabels can label. Values
     * without a label are skipped. There is no duplicate check, so rows with the same relation
     * share an id and toggle together.
     */
    public void addRelationSection() {
        View sectionHeader = this.getLayoutInflater().inflate(R.layout.layout_detail_header, null);
        TextView txtHeader = (TextView) sectionHeader.findViewById(R.id.title);
        final LinearLayout sectionList = (LinearLayout) sectionHeader.findViewById(R.id.group_loadfailed);
        txtHeader.setText("关系");
        ArrayList<Integer> relationItems = new ArrayList<>();
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        RelationLabels relationLabels = new RelationLabels();
        for (Person person : this.persons) {
            int relation = person.getRelation();
            if (!relationLabels.hasRelationLabel(relation)) {
                continue;
            }
            relationItems.add(relation);
            View item = this.getLayoutInflater().inflate(R.layout.item_merge_info, null);
            ImageView avatarView = (ImageView) item.findViewById(R.id.avatar);
            TextView txtAvatar = (TextView) item.findViewById(R.id.name);
            avatarView.setVisibility(View.GONE);
            // The label is built from the value and the person together, so two persons with the
            // same relation may show different text.
            txtAvatar.setText(relationLabels.getRelationLabelFor(relation, person));
            final CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setId(relation);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(cb.getId() == checkBox.getId());
                        primaryPerson.setRelation(checkBox.getId());
                    }
                }
            });
            checkBoxes.add(checkBox);
            sectionList.addView(item);
        }

        // The first labelled relation is the default and is passed to primaryPerson.setRelation.
        if (checkBoxes.size() > 0) {
            checkBoxes.get(0).setChecked(true);
            primaryPerson.setRelation(checkBoxes.get(0).getId());
        }

        if (relationItems.size() > 0) {
            this.container.addView(sectionHeader);
        }
    }


    /**
     * Runs on MergeTask's worker thread. First, for each other person, it collects that person's
     * anniversary records and calls sendPerson. Then it points every collected record at the
     * primary's id and syncs it. Finally it syncs primaryPerson with the chosen fields. Errors are
     * ignored, and each success only calls notifyChanged.
     */
    public void mergePersons() {
        ArrayList<Person> childs = new ArrayList<>();
        for (Person person : this.persons) {
            // Records are matched by personId. Since primaryPerson is persons.get(0), the first
            // entry is always skipped, along with any other entry that has the same id.
            if (person.getPersonId() == this.primaryPerson.getPersonId()) {
                continue;
            }
            // Anniversary records are collected before the person is sent, and the id is passed as
            // a string.
            ArrayList<Person> items = PersonManager.getInstance().getAnniversaryPersons("" + person.getPersonId());
            if (items != null && items.size() > 0) {
                childs.addAll(items);
            }
            BuddiesHelper.getInstance().sendPerson(person, "", new BuddiesHelper.SendCallback() {
                @Override
                public void onPre() {

                }

                @Override
                public void onSuccess() {
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onError(BirthdayPlusException e) {

                }
            });
        }
        for (Person person : childs) {
            // Writes the primary's id, as a decimal string, into each collected record before
            // syncing it, so those records end up tied to the surviving person.
            person.setHometown("" + this.primaryPerson.getPersonId());
            BuddiesHelper.getInstance().syncPerson(person, new BuddiesHelper.BatchCallback() {
                @Override
                public void onPre() {

                }

                @Override
                public void onSuccess() {
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onError(BirthdayPlusException e) {

                }
            });
        }
        // Synced last, so the primary carries the values picked in every section.
        BuddiesHelper.getInstance().syncPerson(this.primaryPerson, new BuddiesHelper.BatchCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess() {
                PersonManager.getInstance().notifyChanged();
            }

            @Override
            public void onError(BirthdayPlusException e) {

            }
        });
    }

    /**
     * The call order sets the top-to-bottom order of sections in the container. Each section only
     * touches its own field on primaryPerson, so their defaults do not overwrite one another.
     */
    public void addAllSections() {
        this.addNameSection();
        this.addAvatarSection();
        this.addGenderSection();
        this.addBirthdaySection();
        this.addPhoneSection();
        this.addRelationSection();
        this.addRemarkSection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(ThemeUtils.getThemeStyleRes(this.getApplicationContext()));
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_merger_birthday);
        this.setActionBarTitle("合并生日");
        this.container = ((LinearLayout) this.findViewById(R.id.container));
        // Unchecked cast: the caller must put an ArrayList of Person under "data".
        this.persons = (ArrayList<Person>) this.getIntent().getSerializableExtra("data");
        // With no data, a toast is shown and onCreate returns before any section is built, so
        // primaryPerson stays null.
        if (this.persons == null || this.persons.size() == 0) {
            this.showToast("没有可以用来合并的数据。请反馈");
            this.finish();
            return;
        }
        // The first record is the one that survives, and all the others are merged into it.
        this.primaryPerson = this.persons.get(0);
        this.addAllSections();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks to start the merge.
        MenuItem item = menu.add(0, 0, 0, "合并");
        item.setIcon(R.drawable.ic_save_white_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Every tap starts a new MergeTask on a newly created cached thread pool, keeping the
            // sync calls off the main thread.
            new MergeTask().executeOnExecutor(Executors.newCachedThreadPool());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs mergePersons,
     * and onPostExecute closes the dialog, reports completion and ends the screen.
     */
    class MergeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mergePersons();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressDialog();
            showToast("合并完成");
            // Setting RESULT_OK before finish() lets the calling screen know a merge was carried
            // out.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("正在合并...");
        }
    }
}
