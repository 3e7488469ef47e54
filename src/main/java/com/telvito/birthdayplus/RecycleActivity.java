/*
 * Shows the birthdays held in the server-side trash and lets the user restore or drop a chosen
 * subset. onCreate asks BirthdayApi.getTrash for the list, and its callback hands the persons to
 * LoadBirthdaysTask. That task buckets each person by the age of its alias timestamp on a
 * background thread, sorts them, and swaps them into the persons list that RecycleAdapter reads.
 * Selection lives on each Person's vip flag and is counted in selectedCount; row taps change it,
 * and so does the menu item with id 0 that toggleSelectAll rebuilds. The two bottom buttons pass
 * the selection to restoreOrDeleteSelected, which removes the rows locally, reports their create
 * times and, when restoring, uploads them again.
 */
package com.telvito.birthdayplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.GetBirthdaysResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.extend.ActivityExtensions;
import com.telvito.birthdayplus.utils.PersonFlagComparator;
import com.telvito.birthdayplus.utils.StringUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.buddies.BuddiesHelper;
import callback.ApiCallback;

public class RecycleActivity extends BaseActivity {

    /**
     * Backing list for RecycleAdapter. It is replaced wholesale in onPostExecute and shrunk in
     * place by restoreOrDeleteSelected, so every change must be followed by notifyDataSetChanged.
     */
    ArrayList<Person> persons = new ArrayList<>();
    RecycleAdapter adapter = new RecycleAdapter();
    /**
     * Number of rows whose vip flag is set; the delete and restore buttons do nothing while it is
     * zero. It is kept by hand in the row click listener, toggleSelectAll and
     * restoreOrDeleteSelected rather than recounted from the list.
     */
    private int selectedCount;
    /**
     * Options menu captured in onCreateOptionsMenu. It is null until then, which is why
     * onPostExecute checks it before adding the select-all item.
     */
    private Menu menu;
    /**
     * Current state of the select-all item; each toggleSelectAll call flips it and picks the
     * item's title from it.
     */
    private boolean allSelected = false;

    /**
     * Tags and orders the trash list off the main thread, then publishes it on the main thread;
     * only the first list passed to execute is used.
     */
    class LoadBirthdaysTask extends AsyncTask<ArrayList<Person>, Void, ArrayList<Person>> {
        @Override
        protected ArrayList<Person> doInBackground(ArrayList<Person>... lists) {
            ArrayList<Person> ps = lists[0];
            // An empty or missing list yields an empty result, which onPostExecute turns into the
            // empty view.
            if (ps == null || ps.size() == 0) {
                return new ArrayList<>();
            }
            // Now in whole seconds, to match b below.
            long current = System.currentTimeMillis() / 1000;
            for (Person person : ps) {
                String bin = person.getAlias();
                // A blank alias has no time to measure, so the person goes straight into the 30
                // bucket.
                if (!StringUtils.isNotBlank(bin)) {
                    person.setGender(30);
                    continue;
                }
                // Timestamp.valueOf only accepts the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and
                // throws IllegalArgumentException for anything else; nothing here catches it.
                long b = Timestamp.valueOf(bin).getTime() / 1000;
                // The seconds difference is divided into whole days before the int cast. For
                // example, 864000 seconds gives 10, which lands in the 14 bucket below.
                int day = (int) ((current - b) / 60 / 60 / 24);

                // The bucket value 7, 14 or 30 is stored through setGender and read back with
                // getGender in getView, where formatDaysAgo turns it into a heading.
                if (day <= 7) {
                    person.setGender(7);
                } else if (day > 7 && day <= 14) {
                    person.setGender(14);
                } else {
                    person.setGender(30);
                }
            }
            // getView shows a bucket heading whenever a row's bucket differs from the row above,
            // so the order produced here decides where those headings appear.
            Collections.sort(ps, new PersonFlagComparator());
            return ps;
        }

        @Override
        protected void onPostExecute(ArrayList<Person> result) {
            super.onPostExecute(persons);
            hideLoading();
            // An empty result shows the empty view and leaves persons untouched.
            if (result == null || result.size() == 0) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            } else {
                persons = result;
                adapter.notifyDataSetChanged();
                // The select-all item gets id 0 so onOptionsItemSelected routes it to
                // toggleSelectAll; it is only added once rows exist.
                if (menu != null) {
                    menu.add(0, 0, 0, "全选").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                findViewById(R.id.empty_view).setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator shown here is hidden again in onPostExecute.
            showLoading();
        }
    }

    /**
     * Sends the create times of the removed rows to BirthdayApi.moveToTrash. A failure is shown
     * to the user as a toast, and the local list has already changed by the time this runs.
     */
    private void deleteOnServer(ArrayList<Long> ids) {
        BirthdayApi.moveToTrash(ids, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statusCode, BaseResp resp) {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Renders persons as rows. It holds no data of its own and always reads the outer persons
     * field, so swapping that field is enough as long as notifyDataSetChanged follows.
     */
    class RecycleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when rows are removed.
            return position;
        }

        /**
         * Caches a row's child views in the view tag so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            ImageView avatar;
            TextView nameView;
            ImageView genderIcon;
            TextView subtitleView;
            ImageView typeIcon;
            ImageView checkIcon;
            TextView dayLabel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder attached; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_recycle_person, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                // The selection check mark is the view with id vip, matching the vip flag used as
                // the selection state.
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.vip);
                holder.dayLabel = (TextView) convertView.findViewById(R.id.day_label);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Person p = persons.get(position);
            // Glide is bound to the activity, so the avatar request follows the activity's
            // lifecycle.
            Glide.with(RecycleActivity.this).load(p.getRawAvatar()).placeholder(R.drawable.default_avator).into(holder.avatar);
            holder.nameView.setText(p.getName());
            holder.genderIcon.setBackgroundResource(p.isMale() ? R.drawable.ic_male : R.drawable.ic_feamle);
            // When no gender is set, the icon is hidden and the subtitle shows the fixed
            // placeholder text instead of getGenderText.
            holder.genderIcon.setVisibility(p.isGenderSet() ? View.VISIBLE : View.GONE);
            holder.subtitleView.setText(p.isGenderSet() ? p.getGenderText() : "未设置");
            holder.checkIcon.setBackgroundResource(p.isVip() ? R.drawable.action_item_selected : R.drawable.action_item_unselected);
            int dayState = p.getGender();
            holder.dayLabel.setText(formatDaysAgo(dayState));
            // The first row always carries a heading; later rows show it only when their bucket
            // differs from the previous row. For example, buckets 7, 7, 14 put headings on rows 0
            // and 2 only.
            if (position == 0) {
                holder.dayLabel.setVisibility(View.VISIBLE);
            } else {
                Person prev = persons.get(position - 1);
                int prevState = prev.getGender();
                holder.dayLabel.setVisibility(prevState != dayState ? View.VISIBLE : View.GONE);
            }
            // The type icon is shown for every type code except 10.
            holder.typeIcon.setVisibility(p.getTypeCode() != 10 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Maps the bucket from LoadBirthdaysTask to its heading: 7 and 14 get their own text, and
         * 30 or any other value falls to the last one.
         */
        private String formatDaysAgo(int dayState) {
            if (dayState == 7) {
                return "一周前";
            } else if (dayState == 14) {
                return "两周前";
            } else {
                return "很久很久";
            }
        }
    }

    /**
     * Flips every row's selection at once and rebuilds the menu so the single item's title
     * matches. It dereferences menu, which is set when this is reached from onOptionsItemSelected.
     */
    private void toggleSelectAll() {
        if (persons == null) {
            return;
        }
        // The menu is cleared and the item added again with the same id 0 because its title
        // switches between the two texts.
        menu.clear();
        allSelected = !allSelected;
        String a = "全选";
        if (allSelected) {
            a = "全不选";
        }
        menu.add(0, 0, 0, a).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        for (Person p : persons) {
            p.setVip(allSelected);
        }
        // Setting the count from the list size keeps it equal to the number of flagged rows: with
        // 5 rows, selecting all gives 5 and deselecting all gives 0.
        selectedCount = allSelected ? persons.size() : 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle);
        setTitle("生日回收站");
        ActivityExtensions.enableHomeUp(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles its selection and moves selectedCount by one in the same
                // direction.
                if (persons == null || persons.size() == 0) {
                    return;
                }
                Person p = persons.get(position);
                p.setVip(!p.isVip());
                if (p.isVip()) {
                    selectedCount += 1;
                } else {
                    selectedCount -= 1;
                    // Clamped so the count never goes below zero.
                    if (selectedCount < 0) {
                        selectedCount = 0;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCount == 0) {
                    return;
                }
                restoreOrDeleteSelected(false);
            }
        });
        findViewById(R.id.recovery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCount == 0) {
                    return;
                }
                restoreOrDeleteSelected(true);
            }
        });
        // Starts the trash fetch. The loading indicator shown in onPreExecute is hidden on either
        // outcome, and a non-empty result is handed to LoadBirthdaysTask for tagging and sorting.
        BirthdayApi.getTrash(new ApiCallback<GetBirthdaysResp>() {
            @Override
            public void onComplete(int statusCode, GetBirthdaysResp resp) {
                hideLoading();
                // A missing response, a missing list or an empty list all show the empty view
                // without starting the task.
                if (resp == null || resp.getPersons() == null || resp.getPersons().size() == 0) {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    return;
                }
                LoadBirthdaysTask task = new LoadBirthdaysTask();
                task.execute(resp.getPersons());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Moves every selected row out of persons and reports their create times through
     * deleteOnServer. When restore is true, it also uploads the removed persons again via
     * BuddiesHelper. The count is reset first since no selected rows remain afterwards.
     */
    public void restoreOrDeleteSelected(final boolean restore) {
        selectedCount = 0;
        // An explicit iterator is needed because rows are removed while walking the list; removing
        // through the list itself would throw ConcurrentModificationException.
        Iterator<Person> it = persons.iterator();
        ArrayList<Long> timestamps = new ArrayList<>();
        ArrayList<Person> moveToPersons = new ArrayList<>();
        while (it.hasNext()) {
            Person p = it.next();
            if (!p.isVip()) {
                continue;
            }
            moveToPersons.add(p);
            it.remove();
            timestamps.add(p.getCreateTime());
        }
        adapter.notifyDataSetChanged();
        // Runs for both restore and delete, before any upload.
        deleteOnServer(timestamps);
        if (restore) {
            // Only the restore path uploads; its success refreshes the adapter and notifies
            // PersonManager.
            BuddiesHelper.getInstance().uploadPersons(moveToPersons, new BuddiesHelper.StringListCallback() {
                @Override
                public void onPre() {
                    showLoading();
                }

                @Override
                public void onSuccess(ArrayList<String> ids) {
                    // Once the activity is finishing, no toast or view update is attempted.
                    if (isFinishing()) {
                        return;
                    }
                    if (restore) {
                        showToast("恢复成功！");
                    } else {
                        showToast("删除成功");
                    }
                    hideLoading();
                    adapter.notifyDataSetChanged();
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onError(BirthdayPlusException e) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    showToast(e.getMessage());
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // The delete path has no upload, so the list is refreshed right away.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored so onPostExecute and toggleSelectAll can add items later, since no items are
        // declared up front.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the select-all item added in onPostExecute and toggleSelectAll.
        if (item.getItemId() == 0) {
            toggleSelectAll();
        }
        return super.onOptionsItemSelected(item);
    }
}
