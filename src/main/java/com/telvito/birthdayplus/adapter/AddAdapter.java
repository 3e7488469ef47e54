/*
 * Shows device contacts in a ListView with letter headers and an add button on each row, and turns
 * a tap into a birthday entry. setData picks the visible rows from the full list, and updateBrdb
 * later merges cloud matches into both. Avatars load in an AsyncTask per bind and go through a
 * shared cache keyed by contact id. A tap on a contact that has a birthday uploads it through
 * BuddiesHelper. A tap on one without a birthday opens AddBirthActivity, and the host must call
 * callResult when that returns to mark the waiting contact as added.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.AddActivity;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.PersonComparator;
import com.telvito.birthdayplus.utils.StringUtils;

import app.buddies.BuddiesHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * List adapter of contacts that can be added as birthdays. In any type other than typeAdd, people
 * who are ignored, already added, or have no birthday are filtered out.
 */
public class AddAdapter extends BaseAdapter {
    /**
     * Rows actually shown. getCount, getItem and getView all index into this list.
     */
    ArrayList<Person> persons = new ArrayList<>();
    Drawable cloudDrawable;
    Activity activity;
    /**
     * Contact sent to AddBirthActivity. callResult marks it as added, and the field is never
     * cleared.
     */
    Person waitPerson;
    int type;
    /**
     * Last non-empty list passed to setData. Outside typeAdd, updateBrdb draws new rows from here.
     */
    ArrayList<Person> data = new ArrayList<>();
    String folder = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/headIcon";
    /**
     * May hold null bitmaps, so a contact with no photo is looked up in the provider only once.
     */
    private HashMap<Long, Bitmap> cache = new HashMap<>();

    public AddAdapter(Activity activity, int type) {
        this.activity = activity;
        cloudDrawable = activity.getResources().getDrawable(R.drawable.cloud);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here once for every row.
        cloudDrawable.setBounds(0, 0, cloudDrawable.getMinimumWidth(), cloudDrawable.getMinimumHeight());
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled row reuses the Holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            holder = new Holder();
            view = activity.getLayoutInflater().inflate(R.layout.item_add_contact, null);
            holder.index = (TextView) view.findViewById(R.id.index);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.name = (TextView) view.findViewById(R.id.contact_name);
            holder.phone = (TextView) view.findViewById(R.id.contact_phone);
            holder.actinButton = (ImageView) view.findViewById(R.id.actin_button);
            holder.actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final Person person = persons.get(position);
        // A new task runs on every bind, even when the view is recycled. The ImageView is tagged
        // with the bound contact id, so a slow task only sets its photo if the row was not rebound.
        holder.avatar.setTag(person.getContactId());
        new avatarTask(person.getContactId(), holder.avatar).execute();
        holder.name.setText(person.getName());
        // The cloud icon sits at the end of the name only for contacts whose source updateBrdb set
        // to "yab". Passing null clears it on recycled rows.
        holder.name.setCompoundDrawables(null, null, "yab".equals(person.getSource()) ? cloudDrawable : null, null);
        // The "show" extra is the text built in updateBrdb, for example "Li 05-12", and it is
        // empty until a cloud match arrives.
        holder.phone.setText(person.getExtra("show"));
        holder.index.setText(person.getIndexLetter());
        // The header appears only where the letter changes, so letters A, A, B show, hide, show.
        // This depends on equal letters being next to each other.
        if (position == 0) {
            holder.index.setVisibility(View.VISIBLE);
        } else {
            String preIndex = persons.get(position - 1).getIndexLetter();
            String curIndex = person.getIndexLetter();
            if (preIndex.equals(curIndex)) {
                holder.index.setVisibility(View.GONE);
            } else {
                holder.index.setVisibility(View.VISIBLE);
            }
        }
        // The click listener is attached only to rows not yet added. The listener also checks
        // isAdded itself, so a tap after adding does nothing.
        if (person.isAdded()) {
            setupActionBtn(true, holder);
        } else {
            setupActionBtn(false, holder);
            holder.actionLayout.setOnClickListener(new addListener(person, holder));
        }
        return view;
    }

    /**
     * Loads one row's contact photo off the main thread. onPreExecute first resets the row to the
     * default avatar, so a recycled row does not flash the previous contact's photo.
     */
    class avatarTask extends AsyncTask<Void, Void, Bitmap> {
        long contactId;
        ImageView avatarIv;

        avatarTask(long contactId, ImageView avatarIv) {
            this.contactId = contactId;
            this.avatarIv = avatarIv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avatarIv.setImageBitmap(null);
            avatarIv.setBackgroundResource(R.drawable.default_avator);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Read on a background thread while onPostExecute writes on the main thread. Both
            // sides lock the cache.
            synchronized (cache) {
                if (cache.containsKey(contactId)) {
                    return cache.get(contactId);
                }
            }
            // The lock covers only the cache lookup, so two tasks for the same contact started
            // close together may both read the provider.
            if (activity == null) {
                return null;
            }
            return new ContactsHelper().openContactPhoto(activity.getContentResolver(), contactId);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            synchronized (cache) {
                // The result is cached even when it is null and even when the row was rebound, so
                // later binds of this contact read the cache.
                cache.put(contactId, bitmap);
            }
            if (Long.valueOf(contactId).equals(avatarIv.getTag())) {
                avatarIv.setImageBitmap(bitmap);
            }
        }
    }

    class addListener implements View.OnClickListener {
        Person person;
        Holder holder;

        public addListener(Person person, Holder holder) {
            this.person = person;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {

            // Guards against a second tap after an upload has already succeeded.
            if (person.isAdded()) {
                return;
            }

            if (StringUtils.isBlank(person.getAvatarUrl())) {
                File file = new File(folder);
                if (!file.exists()) {
                    file.mkdirs();

                }
                // The name is the second-resolution timestamp followed by the millisecond clock,
                // which keeps two saves in the same second apart.
                String avatarName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + System.currentTimeMillis() + ".png";
                String headIconPath = folder + "/" + avatarName;
                ContactsHelper contactsHelper = new ContactsHelper();
                Bitmap bitmap = contactsHelper.openContactPhoto(activity.getContentResolver(), person.getContactId());

                if (bitmap != null) {
                    try {
                        BitmapFileUtils.writeBitmapToFile(bitmap, headIconPath);
                        person.setAvatarUrl("file://" + headIconPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Combines the three in-advance alarm settings into one bit mask with OR.
            person.setAlarmFlags(AlarmSetting.IN_ADVANCE_0.getValue() | AlarmSetting.IN_ADVANCE_1.getValue() | AlarmSetting.IN_ADVANCE_7.getValue());
            person.setRemindTime(-1);
            // Only a contact with a known birthday is uploaded directly. Otherwise the birthday
            // must first be entered in AddBirthActivity.
            if (person.hasBirthday()) {
                BuddiesHelper.getInstance().uploadPerson(person, new BuddiesHelper.StringListCallback() {
                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        // The person is marked as added only after the server accepts it, and the
                        // whole list is then redrawn so the row shows the added button.
                        Toast.makeText(activity, "添加成功！", Toast.LENGTH_SHORT).show();
                        PersonManager.getInstance().notifyChanged();
                        person.setAdded(true);
                        AddAdapter.this.notifyDataSetChanged();
                    }

                    // Errors are ignored, so the row stays unadded and can be tapped again.
                    @Override
                    public void onError(BirthdayPlusException e) {

                    }
                });
            } else {
                // Uses request code 0. The host activity has to route the result to callResult,
                // because this adapter receives no activity results.
                Intent i = new Intent();
                i.setClass(activity, AddBirthActivity.class);
                i.putExtra("type", 0);
                i.putExtra("data", person);
                waitPerson = person;
                activity.startActivityForResult(i, 0);
            }
        }
    }

    /**
     * Only the button background changes. The added state also decides in getView whether a click
     * listener is attached.
     */
    private void setupActionBtn(boolean added, Holder holder) {
        if (added) {
            holder.actinButton.setBackgroundResource(R.drawable.button_added_it);
        } else {
            holder.actinButton.setBackgroundResource(R.drawable.button_with_round_corner);
        }
    }

    public void setData(ArrayList<Person> data) {
        // A null or empty list clears the rows but keeps the previous data list.
        if (data == null || data.size() == 0) {
            persons.clear();
            notifyDataSetChanged();
            return;
        }
        this.data = data;
        persons.clear();
        // typeAdd shows every contact as given. The other types drop contacts with no birthday,
        // contacts already added and contacts whose original name is in the ignored list.
        if (type == AddActivity.typeAdd) {
            persons.addAll(data);
        } else {
            ArrayList<String> contactIds = AppPrefs.getIgnoredPersons(activity);
            for (Person person : data) {
                if (!person.hasBirthday() || person.isAdded() || contactIds.contains(person.getOriginalName())) {
                    continue;
                }
                persons.add(person);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 返回引用的值，而非浅拷贝
     */
    public ArrayList<Person> getData() {
        // Callers that change this list must call notifyDataSetChanged themselves.
        return persons;
    }

    /**
     * Merges cloud matches into the list by record id. In typeAdd the shown rows are updated in
     * place. Otherwise matching entries from data are added to persons and the list is re-sorted.
     */
    public void updateBrdb(BrdbQueryResp resp) {
        // The map is keyed by Long, but only its values are used. Matching is done on getRecordId,
        // in a nested loop over the list.
        Map<Long, Person> d = resp.getPersons();
        Iterator<Long> itr = d.keySet().iterator();
        if (type == AddActivity.typeAdd) {
            while (itr.hasNext()) {
                Person result = d.get(itr.next());
                for (Person person : persons) {
                    // Matches rows by record id. Every matching row is updated, and rows the
                    // response does not mention keep their previous state.
                    if (person.getRecordId() == result.getRecordId()) {
                        person.setSource("yab");
                        person.setCloudId(result.getCloudId());
                        String oName = person.getOriginalName();
                        // With original name "Li" and birthday text "05-12" this gives "Li 05-12".
                        // Without a birthday it gives "Li ", and without an original name only the
                        // birthday text.
                        String extend = person.hasBirthday() ? person.getBirthdayText() : "";
                        if (!StringUtils.isBlank(oName)) {
                            extend = oName + " " + extend;
                        }
                        person.putExtra("show", extend);
                        // A cloud avatar URL is copied only when the local avatar is blank, so an
                        // avatar saved on the device is never replaced.
                        if (StringUtils.isBlank(person.getAvatar()) && StringUtils.isNotBlank(result.getAvatar())) {
                            person.setAvatarUrl(result.getAvatarUrl());
                        }
                    }
                }

            }

        } else {
            while (itr.hasNext()) {
                Person result = d.get(itr.next());
                // Same filter as setData, except contacts without a birthday can still be added
                // here when the cloud matches them.
                ArrayList<String> contactIds = AppPrefs.getIgnoredPersons(activity);
                for (Person person : data) {
                    if (person.getRecordId() == result.getRecordId() && !person.isAdded() && !contactIds.contains(person.getOriginalName())) {
                        person.setSource("yab");
                        person.setCloudId(result.getCloudId());
                        String oName = person.getOriginalName();
                        String extend = person.hasBirthday() ? person.getBirthdayText() : "";
                        if (!StringUtils.isBlank(oName)) {
                            extend = oName + " " + extend;
                        }
                        person.putExtra("show", extend);
                        if (StringUtils.isBlank(person.getAvatar()) && StringUtils.isNotBlank(result.getAvatar())) {
                            person.setAvatarUrl(result.getAvatarUrl());
                        }
                        // In this branch persons only grows; a person already in persons is
                        // updated but not added again. Compared by identity, because contacts
                        // not yet added share a blank uuid and so equal each other.
                        boolean shown = false;
                        for (Person p : persons) {
                            if (p == person) {
                                shown = true;
                                break;
                            }
                        }
                        if (!shown) {
                            persons.add(person);
                        }
                    }
                }
            }
            // Needed because rows are appended at the end. The letter headers in getView depend on
            // this order.
            Collections.sort(persons, new PersonComparator());
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the contact last sent to AddBirthActivity as added. Calling it again marks the same
     * contact again.
     */
    public void callResult() {
        if (waitPerson != null) {
            waitPerson.setAdded(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    class Holder {
        TextView index;
        ImageView avatar;
        TextView name;
        TextView phone;
        ImageView actinButton;
        LinearLayout actionLayout;
    }
}
