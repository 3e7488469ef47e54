/*
 * Shows contacts that already have a birthday in a letter-indexed list with a search header, and
 * lets the user tick rows and upload them in one batch, invite others, add manually or grant
 * permission. The host pushes batches through showBirthPersons, which merges them into persons,
 * sorts them, rebuilds letterIndexMap and hands the list to PersonAdapter. The search box swaps
 * the adapter to PersonSearchTask results, or back to the full list when the query is blank. Row
 * selection is held on the Person objects themselves, so the rows, the select-all toggle and
 * batchAdd all read the same state. adapter only exists after onCreateView, and showBirthPersons,
 * batchAdd and setSelectAll return early until then.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.ImportActivity;
import com.telvito.birthdayplus.InviteAddBirthdayActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.PersonComparator;
import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.utils.StringUtils;

import app.buddies.BuddiesHelper;
import app.data.PersonSearchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ImportHasBirthFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.batchAdd)
    Button batchAdd;
    @BindView(R.id.inviteButton)
    Button inviteButton;
    @BindView(R.id.manuadd_button)
    Button manuaddButton;
    @BindView(R.id.no_birth_layout)
    LinearLayout noBirthLayout;
    @BindView(R.id.a)
    LinearLayout a;
    @BindView(R.id.auth_button)
    Button authButton;
    @BindView(R.id.no_permission_layout)
    LinearLayout noPermissionLayout;
    @BindView(R.id.select_all)
    ImageView selectAll;
    @BindView(R.id.letter)
    LetterListView letter;
    @BindView(R.id.hint_index)
    TextView hintIndex;
    @BindView(R.id.birth_layout)
    LinearLayout birthLayout;
    /**
     * Created in onCreateView and null before that, which is what the early returns elsewhere
     * test.
     */
    PersonAdapter adapter;
    /**
     * Kept from onCreateView so PersonAdapter.getView can inflate rows.
     */
    LayoutInflater inflater;
    /**
     * The most recent search task, cancelled before a new one starts or when the query goes blank.
     */
    PersonSearchTask searchTask;

    /**
     * Maps each short name to its first row index in persons, not counting the list header; the
     * letter bar scrolls by these positions.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<>();
    private String tag = "Import";

    // Remembers the first list position of each index letter.
    private void buildLetterIndex(ArrayList<Person> persons) {
        // A null list leaves the previous index untouched.
        if (persons == null) return;
        letterIndexMap.clear();
        int count = persons.size();
        for (int i = 0; i < count; i++) {
            String py = persons.get(i).getShortName();
            // Only the first occurrence is kept, so this is only correct on a list already sorted
            // by short name.
            if (!letterIndexMap.containsKey(py)) {
                letterIndexMap.put(py, i);
            }
        }
        // Written after the loop, so "#" always maps to -1 and replaces any real "#" group; with
        // the one search header the letter bar turns -1 into setSelection(0), the search row.
        letterIndexMap.put("#", -1);
    }

    /**
     * Set by the host; auth() forwards the permission button to its onAccepted and does nothing
     * while it is unset.
     */
    ImportActivity.PermissionCallback importListener;

    public static ImportHasBirthFragment newInstance() {
        return new ImportHasBirthFragment();
    }

    /**
     * Full list accumulated across showBirthPersons calls; the adapter may show a filtered list
     * instead, but searches always run against this one.
     */
    ArrayList<Person> persons = new ArrayList<>();

    /**
     * Appends the batch rather than replacing the list, so the same Person given in two calls
     * becomes two rows; each call re-sorts and re-indexes the whole list.
     */
    public void showBirthPersons(ArrayList<Person> data) {
        // Before onCreateView the batch is dropped, not queued.
        if (adapter == null) return;
        birthLayout.setVisibility(View.VISIBLE);
        noPermissionLayout.setVisibility(View.GONE);
        // The empty state depends on the accumulated list including this batch.
        noBirthLayout.setVisibility(persons.size() + data.size() != 0 ? View.GONE : View.VISIBLE);
        persons.addAll(data);
        // Sorting comes before buildLetterIndex, which relies on the sorted order.
        Collections.sort(persons, new PersonComparator());
        buildLetterIndex(persons);
        // The adapter gets the same list object, not a copy, so later addAll calls also change
        // what it shows.
        adapter.setPersons(persons);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws rows after Person state changed elsewhere; does nothing before onCreateView.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setImportListener(ImportActivity.PermissionCallback importListener) {
        this.importListener = importListener;
    }

    /**
     * Unlike showBirthPersons, these two touch bound views with no adapter check, so onCreateView
     * must already have run; birthLayout visibility is left as it is.
     */
    public void showNoPermission() {
        noBirthLayout.setVisibility(View.GONE);
        noPermissionLayout.setVisibility(View.VISIBLE);
    }

    public void showNoBirth() {
        noBirthLayout.setVisibility(View.VISIBLE);
        noPermissionLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.auth_button)
    public void auth() {
        if (importListener != null) {
            importListener.onAccepted();
        }
    }

    @OnClick(R.id.batchAdd)
    public void batchAdd() {
        if (adapter == null) return;
        final ArrayList<Person> checked = adapter.getCheckedPersons();
        if (checked == null || checked.size() == 0) {
            return;
        }
        for (Person p : checked) {
            // Every uploaded person gets the same reminder flags, the OR of IN_ADVANCE_0,
            // IN_ADVANCE_1 and IN_ADVANCE_7, replacing any flags it had.
            int defaultFlag = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags();
            p.setRemindFlag(defaultFlag);
        }
        BuddiesHelper.getInstance().uploadPersons(checked, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
                showLoading("");
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(ArrayList<String> stringArrayList) {
                dismissLoading();
                showToast("添加成功");
                // Marking the uploaded persons vip drops them from getCheckedPersons and gives
                // them the disabled tick, so a second batchAdd will not send them again.
                PersonManager.getInstance().notifyChanged();
                for (Person p : checked) {
                    p.setVip(true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.inviteButton)
    public void invite() {
        // Logged-in users go straight to the invite screen; others get a confirm dialog whose
        // positive button opens login and whose negative button has no listener.
        final boolean isLogined = isLoggedIn();
        if (isLogined) {
            Intent intent = new Intent(getContext(), InviteAddBirthdayActivity.class);
            startActivity(intent);
        } else {
            DialogUtils.showConfirmDialog(getActivity(), "", "需要先登录哦", "登录", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }, "算了", null);
        }

    }

    @OnClick(R.id.manuadd_button)
    public void manuAdd() {
        Intent intent = new Intent(getContext(), AddBirthActivity.class);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against container.
        View root = inflater.inflate(R.layout.v4_import_has_birth, null);
        // Binding must happen before listview, letter and hintIndex are used below.
        ButterKnife.bind(this, root);
        // The search box is a list header, so list positions are shifted by getHeaderViewsCount(),
        // which the letter bar adds back.
        View header = inflater.inflate(R.layout.header_searchview, null);
        final EditText editText = (EditText) header.findViewById(R.id.et_search);
        final TextView clear = (TextView) header.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with blank input, which restores the full
                // list.
                editText.setText("");
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch as usual.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the total text length.
                clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Blank or whitespace-only queries cancel any pending search and show the full
                // persons list again.
                if (StringUtils.isBlank(s.toString())) {
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }
                    adapter.setPersons(ImportHasBirthFragment.this.persons);
                    return;
                }
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // Each text change starts a fresh search over the full persons list, after
                // cancelling the previous task.
                searchTask = new PersonSearchTask(ImportHasBirthFragment.this.persons, s.toString(), new PersonSearchTask.SearchCallback() {
                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onComplete(ArrayList<Person> persons) {
                        // Results are dropped once the activity is gone or finishing, since the
                        // task can complete after the screen closes.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The adapter now holds the filtered list; persons is untouched and
                            // comes back on blank input.
                            adapter.setPersons(persons);
                        }
                    }
                });
                searchTask.execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listview.addHeaderView(header);
        adapter = new PersonAdapter();
        listview.setAdapter(adapter);
        letter.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                hintIndex.setVisibility(View.VISIBLE);
                hintIndex.setText(s);
                // A letter with no group still flashes the hint but does not scroll.
                if (letterIndexMap != null && letterIndexMap.containsKey(s)) {
                    int index = letterIndexMap.get(s);
                    // The first group scrolls smoothly to the very top, showing the search header;
                    // any other group jumps with setSelection plus the header count, e.g. a group
                    // starting at index 5 with one header selects list position 6.
                    if (index == 0) {
                        listview.smoothScrollToPosition(0);
                    } else {
                        listview.setSelection(index + listview.getHeaderViewsCount());
                    }
                }
                // Hide the letter hint again after a second.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hintIndex != null) {
                            hintIndex.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
        });
        return root;
    }

    /**
     * Shows whatever list setPersons last gave it and reads and writes selection directly on those
     * Person objects, so ticks survive filtering and are seen through the outer persons list too.
     */
    class PersonAdapter extends BaseAdapter {
        ArrayList<Person> persons = new ArrayList<>();
        Drawable defaultIcon;

        /**
         * Photos keyed by contact id, including null for contacts without one, so a finished
         * lookup is not repeated; background and UI threads both use it, hence the synchronized
         * blocks.
         */
        private HashMap<Long, Bitmap> bitmapCache = new HashMap<>();

        public PersonAdapter() {
            // Needs getActivity() to be non-null, so the adapter can only be built while the
            // fragment is attached.
            defaultIcon = getActivity().getResources().getDrawable(R.drawable.yab_icon);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
            // icon would have no size.
            defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
        }

        /**
         * Checked means isLunar2() is true; vip persons are left out even if checked.
         */
        public ArrayList<Person> getCheckedPersons() {
            ArrayList<Person> res = new ArrayList<>();
            for (Person p : persons) {
                if (p.isLunar2() && !p.isVip()) {
                    res.add(p);
                }
            }
            return res;
        }

        /**
         * True when every non-vip person is checked, vip rows counting as checked whatever their
         * flag; an empty list gives true, a null list false.
         */
        public boolean isAllChecked() {
            if (persons == null) return false;
            boolean res = true;
            for (Person p : persons) {
                if (!p.isVip() && !p.isLunar2()) {
                    res = false;
                }
            }
            return res;
        }

        /**
         * Sets every row, vip ones included; vip rows still draw the disabled tick in getView.
         */
        public void checkAll() {
            if (persons == null) return;
            for (Person p : persons) {
                p.setLunar(true);
            }
            notifyDataSetChanged();
        }

        public void uncheckAll() {
            if (persons == null) return;
            for (Person p : persons) {
                p.setLunar(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Null keeps the current list; the given list is kept by reference.
         */
        public void setPersons(ArrayList<Person> persons) {
            if (persons == null) return;
            this.persons = persons;
            notifyDataSetChanged();
        }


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
            // Ids are positions, so they change whenever the list is filtered or re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.v4_item_person, null);
                holder.selectButton = (ImageView) view.findViewById(R.id.select_button);
                holder.indexView = (TextView) view.findViewById(R.id.index);
                holder.nameView = (TextView) view.findViewById(R.id.person_name);
                holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
                holder.dateView = (TextView) view.findViewById(R.id.date);
                holder.remarkView = (TextView) view.findViewById(R.id.person_remark);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Person p = persons.get(position);
            // A new load starts on every bind. onPreExecute resets the image to the default avatar
            // first, so a recycled row does not keep the previous person's photo. The person's
            // contact id is the id used for the lookup and the cache.
            AvatarLoadTask task = new AvatarLoadTask(p.getContactId(), holder.avatarView);
            task.execute();
            holder.nameView.setText(p.getName());
            // The trailing icon appears only when the hometown is exactly "yab".
            holder.nameView.setCompoundDrawables(null, null, "yab".equals(p.getHometown()) ? defaultIcon : null, null);
            holder.dateView.setText(p.getFirstValidBirthPart());
            holder.indexView.setText(p.getShortName());
            // The index letter is only shown on the first row of each group.
            if (position == 0) {
                holder.indexView.setVisibility(View.VISIBLE);
            } else {
                // Comparing with the previous row relies on rows being grouped by short name; in a
                // search result a letter shows wherever neighbouring short names differ.
                String prePy = persons.get(position - 1).getShortName();
                String curPy = p.getShortName();
                holder.indexView.setVisibility(
                        prePy.equals(curPy) ? View.GONE : View.VISIBLE
                );
            }
            holder.remarkView.setText(p.getRemark());
            // A new listener on each bind so it captures this row's Person and holder rather than
            // those of a recycled row.
            holder.selectButton.setOnClickListener(new CheckClickListener(p, holder));
            // Vip rows always show the disabled tick, whatever their check flag.
            if (p.isVip()) {
                holder.selectButton.setImageResource(R.drawable.gou_dis);
            } else {
                holder.selectButton.setImageResource(p.isLunar2() ? R.drawable.select_sel : R.drawable.select_nor);
            }
            return view;
        }

        class ViewHolder {
            ImageView selectButton;
            ImageView avatarView;
            TextView indexView;
            TextView nameView;
            TextView dateView;
            TextView remarkView;
        }

        class CheckClickListener implements View.OnClickListener {
            Person person;
            ViewHolder holder;

            public CheckClickListener(Person p, ViewHolder holder) {
                person = p;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // Toggling a vip row's flag changes neither the upload set nor isAllChecked, and
                // its icon is left alone below.
                person.setLunar(!person.isLunar2());
                // The select-all image is refreshed on each tap without redrawing the list.
                selectAll.setBackgroundResource(PersonAdapter.this.isAllChecked() ?
                        R.drawable.select_sel :
                        R.drawable.select_nor);
                if (!person.isVip()) {
                    holder.selectButton.setImageResource(person.isLunar2() ? R.drawable.select_sel :
                            R.drawable.select_nor);
                }
            }
        }

        /**
         * Loads one contact photo off the UI thread and drops the result if its ImageView has
         * since been bound to a newer task.
         */
        class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
            long avatarId;
            ImageView avatarView;

            AvatarLoadTask(long avatarId, ImageView avatarView) {
                this.avatarId = avatarId;
                this.avatarView = avatarView;
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                synchronized (bitmapCache) {
                    // A cached id, even one cached as null, returns without querying contacts.
                    if (bitmapCache.containsKey(avatarId)) {
                        return bitmapCache.get(avatarId);
                    }
                }
                // A detached fragment yields null here, which onPostExecute then caches for this
                // id.
                return getActivity() == null ? null :
                        new ContactsHelper().openContactPhoto(getActivity().getContentResolver(), avatarId);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Tagging the view with this task marks it as the latest request for that view;
                // onPostExecute compares against this tag.
                avatarView.setTag(this);
                avatarView.setImageBitmap(null);
                avatarView.setBackgroundResource(R.drawable.default_avator);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                synchronized (bitmapCache) {
                    // Cached even when the view has moved on, so the next bind of this contact is
                    // served from the cache.
                    bitmapCache.put(avatarId, result);
                }
                // E.g. a row rebound from contact 3 to contact 8 is tagged with the newer task, so
                // contact 3's late photo fails this check and is not shown.
                if (avatarView.getTag() == this) {
                    avatarView.setImageBitmap(result);
                }
            }
        }
    }

    @OnClick(R.id.select_all_button)
    public void setSelectAll() {
        if (adapter == null) return;
        boolean all = adapter.isAllChecked();
        if (all) {
            adapter.uncheckAll();
        } else {
            adapter.checkAll();
        }
        selectAll.setBackgroundResource(all ? R.drawable.select_nor :
                R.drawable.select_sel);
    }
}
