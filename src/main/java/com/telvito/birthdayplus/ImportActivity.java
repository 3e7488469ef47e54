/*
 * Screen for adding birthdays in bulk from the phone's contacts, with a "has birthday" tab and an
 * "all" tab that share one permission callback. onCreate binds the views and builds the tabs, and
 * initTabs ends by scheduling checkPermissions. That check either shows the no-permission state in
 * both fragments or calls readContacts. readContacts fetches persons through BuddiesHelper, asks
 * for the runtime contacts permission, and on grant passes them to matchContacts. Its result fills
 * the birthday tab, and when there are matches, mergeBirthdays queries birthday records and
 * refills that tab with the merged people. Both fragment fields must be set by initTabs before any
 * of these callbacks run.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.buddies.BuddiesHelper;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.adapter.FragmentsAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.ImportAllFragment;
import com.telvito.birthdayplus.fragement.ImportHasBirthFragment;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayRecordQuery;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactIndexTask;
import com.telvito.birthdayplus.utils.StringUtils;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportActivity extends BaseActivity {

    /**
     * Lets the fragments report that the user agreed to contact import; the activity's single
     * instance is handed to both fragments in initTabs.
     */
    public interface PermissionCallback {
        void onAccepted();
    }

    @BindView(2131299757)
    TabLayout tablayout;
    @BindView(2131300960)
    ViewPager viewPager;

    ImportHasBirthFragment hasBirthFragment;
    ImportAllFragment allFragment;

    /**
     * Sets the same two flags that checkPermissions reads, uploads settings, and then reads
     * contacts right away.
     */
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onAccepted() {
            showToast("需要先打开系统设置，授权管家访问通讯录哦~");
            AppUtils2.setContactAuthorized(ImportActivity.this.getApplicationContext(), true);
            AppUtils2.setContactImportAuthorized(ImportActivity.this.getApplicationContext(), true);
            new ConfigUpdater(ImportActivity.this.getApplicationContext()).uploadSettings();
            readContacts();
        }
    };

    @OnClick
    public void doFinish() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493423);
        // Must run after setContentView so the bound views exist, and before initTabs, which uses
        // viewPager and tablayout.
        ButterKnife.bind(this);
        setTitle("批量添加");
        initTabs();
    }

    private void matchContacts(ArrayList<Person> persons) {

        new ContactIndexTask(this, true, persons, new ContactIndexTask.IndexCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onResult(ArrayList<Person> all, HashMap<String, Integer> index, ArrayList<Person> matched) {
                // The task reports back later, so a finishing activity is left untouched instead
                // of updating its fragments.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // With no contacts at all, both tabs show their empty states and the merge step is
                // skipped.
                if (all == null || all.size() == 0) {
                    hasBirthFragment.showNoBirth();
                    allFragment.showEmpty();
                    return;
                }
                ArrayList<Person> mlist = new ArrayList<>();
                for (Person person : all) {
                    // The birthday tab gets only people who have a birthday and are not yet
                    // imported; for example, of three contacts where one lacks a birthday and one
                    // is already imported, one is shown.
                    if (person.hasBirthday() && !person.isImported()) {
                        mlist.add(person);
                    }
                }
                hasBirthFragment.showBirthPersons(mlist);
                // Matched contacts start a second asynchronous pass whose result replaces the list
                // shown above.
                if (matched != null && matched.size() != 0) {
                    mergeBirthdays(all, matched);
                }
            }
        }).execute();
    }

    private void mergeBirthdays(final ArrayList<Person> all, ArrayList<Person> matched) {
        // Only onResult is handled; progress and errors are ignored, so the list from
        // matchContacts stays in place.
        new BirthdayRecordQuery(matched).startQuery(new BirthdayRecordQuery.BirthdayRecordListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(BirthdayPlusException ex) {

            }

            @Override
            public void onResult(BrdbQueryResp resp) {
                if (isFinishing()) {
                    return;
                }
                if (resp == null || resp.getPersons() == null) {
                    return;
                }
                Map<Long, Person> persons = resp.getPersons();
                Iterator<Long> iterator = persons.keySet().iterator();
                ArrayList<Person> matchedPersons = new ArrayList<Person>();
                while (iterator.hasNext()) {
                    Long key = iterator.next();
                    // Each returned person is compared by contact id against every contact, so the
                    // work is the returned count times the contact count.
                    Person person = persons.get(key.longValue());
                    for (Person contact : all) {
                        if (contact.getContactId() == person.getContactId()) {
                            // 匹配到
                            contact.setSource("yab");
                            // The contact takes the record's birthday, and "show" joins the phone
                            // text and the birthday description; for example, phone "p" and
                            // description "d" give "p d", while a blank phone gives just "d".
                            contact.setBirthRecord(person.getBirthRecord());
                            String phone = contact.getPhone();
                            String display = contact.hasBirthday() ? contact.getBirthDesc() : "";
                            if (!StringUtils.isBlank(phone)) {
                                display = phone + " " + display;
                            }
                            contact.putAttribute("show", display);
                            // The record's avatar is used only when the contact has none of its
                            // own.
                            if (StringUtils.isBlank(contact.getAvatar()) && StringUtils.isNotBlank(person.getAvatar())) {
                                contact.setAvatarInfo(person.getAvatarInfo());
                            }
                            if (!contact.isImported()) {
                                matchedPersons.add(contact);
                            }
                        }
                    }
                }
                // Replaces the birthday tab's content with only the matched, not yet imported
                // contacts.
                hasBirthFragment.showBirthPersons(matchedPersons);
            }
        });
    }

    private void checkPermissions() {
        // The Handler is created on the calling thread, so the check and the fragment calls run
        // there 300 ms after initTabs returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean localPermission = AppUtils2.isContactAuthorized(ImportActivity.this.getApplicationContext());
                boolean cloudPermission = AppUtils2.isContactImportAuthorized(ImportActivity.this.getApplicationContext());

                // Both flags are required; if either is off, both tabs show the no-permission
                // state and contacts are read only once permissionCallback fires.
                if (!localPermission || !cloudPermission) {
                    hasBirthFragment.showNoPermission();
                    allFragment.showNoPermission();
                } else {
                    readContacts();
                }
            }
        }, 300L);
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        hasBirthFragment = ImportHasBirthFragment.newInstance();
        allFragment = ImportAllFragment.newInstance();

        hasBirthFragment.setImportListener(permissionCallback);
        // The two fragments receive the same callback through differently named setters.
        allFragment.onImportResult(permissionCallback);

        fragments.add(hasBirthFragment);
        fragments.add(allFragment);

        // Fragment order matches title order: index 0 is the birthday tab, index 1 is all
        // contacts.
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, new String[]{"有生日", "全部"});
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);

        // 35 dp converted to pixels for this screen is used as both side margins of every tab.
        final int padding = AppConfig.dipToPx(this, 35.0F);
        setTabIndicatorMargin(tablayout, padding, padding);

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change refreshes both fragments, not only the one just selected.
                allFragment.refreshList();
                hasBirthFragment.refreshAdapter();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        checkPermissions();
    }

    // Reaches the tab strip by reflection to give every tab equal width and the given side margins.
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // The field is looked up by name on the runtime class only; if it is not declared
            // there, the method returns without changing anything.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip == null) return;
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        for (int i = 0, count = llTab.getChildCount(); i < count; i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly; padding is cleared so the margins
            // alone space the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftDp;
            params.rightMargin = rightDp;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void readContacts() {
        BuddiesHelper buddiesHelper = BuddiesHelper.getInstance();
        buddiesHelper.queryPersons(new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onComplete(final ArrayList<Person> persons) {
                // Loading is hidden before the permission request; on denial the fetched list is
                // dropped and nothing more is shown.
                hideLoading();
                AndPermission.with(ImportActivity.this)
                        .runtime().permission("android.permission.READ_CONTACTS")
                        .onGranted(t -> onContactsMatched(persons, t))
                        .onDenied(t -> ignoreContacts(t)).start();
            }

            private void onContactsMatched(ArrayList<Person> persons, List<String> t) {
                matchContacts(persons);
            }

            private static void ignoreContacts(List<String> t) {
            }
        });
    }
}
