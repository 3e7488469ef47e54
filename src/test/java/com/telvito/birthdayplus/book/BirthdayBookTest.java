package com.telvito.birthdayplus.book;

import static com.telvito.birthdayplus.book.BookJobsTest.await;
import static com.telvito.birthdayplus.book.BookJobsTest.bookTab;
import static com.telvito.birthdayplus.book.BookJobsTest.find;
import static com.telvito.birthdayplus.book.BookJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.FragmentActivity;
import app.data.PersonSearchTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.BirthdayActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.PickCityActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SetEmotionActivity;
import com.telvito.birthdayplus.SetRelationActivity;
import com.telvito.birthdayplus.TimeSetActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.parser.RelationEntity;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.BirthFragment;
import com.telvito.birthdayplus.fragement.ImportAllFragment;
import com.telvito.birthdayplus.fragement.ImportHasBirthFragment;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.service.BirthdaySyncHelper;
import com.telvito.birthdayplus.utils.AppUtils2;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The birthday book: people are added through the add screen, listed, and found by name and pinyin initials. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayBookTest {

    @Before
    public void emptyBook() {
        ApiEndpoint.setBaseUrl(BackendStub.start()); // a saved person is uploaded to the server stand-in
        BackendStub.reset();
        AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
        PersonManager.getInstance().clearAll(); // the book outlives a test in this process
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void addSolarAndLunarPeopleAndRefuseAnEmptyName() {
        Activity empty = Robolectric.buildActivity(AddBirthActivity.class).setup().get();
        click(empty, "保存");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        add("张三", false);
        add("李四", true);

        List<Person> all = PersonManager.getInstance().getAllPersons();
        assertEquals(2, all.size());
        Person zhang = byName(all, "张三");
        Person li = byName(all, "李四");
        assertFalse(zhang.isLunar());
        assertTrue(li.isLunar());
        assertTrue(zhang.getMonth() > 0 && li.getMonth() != 0);
    }

    /** A book kept under schema version 3, before UUID: the upgrade adds the column, so its persons can carry a uuid. */
    @Test
    public void aBookOfSchemaVersion3HoldsUuidsAfterTheUpgrade() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("v3.db", 0, null);
        old.execSQL("CREATE TABLE ZREMIND (TYPE INTEGER DEFAULT (0), NAME VARCHAR, LOCALID INTEGER PRIMARY KEY,"
                + " DATE VARCHAR DEFAULT (-1), REMINDSET INTEGER DEFAULT (0))");
        old.execSQL("INSERT INTO ZREMIND (NAME, LOCALID) VALUES ('郭靖', 1)");
        old.setVersion(3);
        old.close();

        android.database.sqlite.SQLiteDatabase db = new app.data.DatabaseHelper(app, "v3.db").getWritableDatabase();
        db.execSQL("UPDATE ZREMIND SET UUID = ? WHERE LOCALID = 1", new Object[]{"guo"});
        try (android.database.Cursor c = db.rawQuery("SELECT NAME, UUID FROM ZREMIND", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("郭靖 guo", c.getString(0) + " " + c.getString(1));
        }
        db.close();
    }

    /** 黄蓉 with every row filled: the server holds them, and her page's 编辑 shows each again. */
    @Test
    public void everyRowOfTheFormIsSavedUploadedAndShownWhenEditing() throws Exception {
        Activity form = Robolectric.buildActivity(AddBirthActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        find(root, EditText.class, "姓名").setText("黄蓉");
        tap(form, "添加出生时间");
        Intent asked = shadowOf(form).getNextStartedActivity();
        Activity timeSet = Robolectric.buildActivity(TimeSetActivity.class, asked).setup().get();
        ((TimePicker) timeSet.findViewById(R.id.time_picker)).setHour(8);
        ((TimePicker) timeSet.findViewById(R.id.time_picker)).setMinute(30);
        timeSet.findViewById(R.id.btn_save).performClick();
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(timeSet).getResultIntent());
        RelationEntity friend = new RelationEntity();
        friend.setName("朋友");
        friend.setSelected(true);
        answer(form, "关系", SetRelationActivity.class, new Intent().putExtra("relations", new ArrayList<>(List.of(friend))));
        answer(form, "家乡", PickCityActivity.class, new Intent().putExtra("data", city("杭州")));
        answer(form, "现居城市", PickCityActivity.class, new Intent().putExtra("data", city("上海")));
        answer(form, "感情状况", SetEmotionActivity.class, new Intent().putExtra("emotion", "已婚"));
        find(root, EditText.class, "公司").setText("桃花岛");
        find(root, EditText.class, "职位").setText("岛主");
        find(root, EditText.class, "手机号").setText("13800000001");
        find(root, EditText.class, "第二手机号").setText("13800000002");
        tap(form, "生日提醒");
        click(form, "保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());

        String uuid = byName(PersonManager.getInstance().getAllPersons(), "黄蓉").getUuid();
        ImTestSupport.waitFor("the upload", () -> String.valueOf(BackendStub.stored("buddies")).contains("桃花岛"));
        JsonObject held = null;
        for (JsonElement item : BackendStub.stored("buddies").getAsJsonArray("items")) {
            if (uuid.equals(item.getAsJsonObject().get("uuid").getAsString())) held = item.getAsJsonObject();
        }
        assertEquals("{\"name\":\"桃花岛\",\"duty\":\"岛主\"}", held.get("company").toString());
        assertEquals("[\"13800000001\",\"13800000002\"]", held.get("phones").toString());
        assertEquals("510 朋友 杭州 上海 已婚 0", held.get("timeMinutes") + " " + held.get("relationDesc").getAsString() + " " + held.get("hometown").getAsString()
                + " " + held.get("cityName").getAsString() + " " + held.get("emotionState").getAsString() + " " + held.get("remindSet"));

        ImTestSupport.post(BackendStub.baseUrl() + "buddy", "{\"buddy\":{\"uuid\":\"" + uuid + "\",\"name\":\"黄蓉\"}}"); // her page
        Activity page = Robolectric.buildActivity(BirthdayDetailActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", uuid)).setup().get();
        ImTestSupport.waitFor("her page", () -> page.findViewById(R.id.iv_edit).isShown());
        page.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 编辑
        Activity edit = Robolectric.buildActivity(AddBirthActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        List<String> rows = new ArrayList<>();
        for (int id : new int[] {R.id.et_name, R.id.tv_time, R.id.tv_relation, R.id.tv_home, R.id.tv_now_city, R.id.tv_emotion,
                R.id.et_company, R.id.et_position, R.id.et_phone1, R.id.et_phone2}) {
            rows.add(((TextView) edit.findViewById(id)).getText().toString());
        }
        assertEquals("[黄蓉, 08:30, 朋友, 杭州, 上海, 已婚, 桃花岛, 岛主, 13800000001, 13800000002]", rows.toString());
        assertTrue(find(edit.getWindow().getDecorView(), TextView.class, "不提醒").isShown());
    }

    /** Taps the control showing the word (a word inside a row taps the row). */
    private static void tap(Activity a, String word) {
        View v = find(a.getWindow().getDecorView(), TextView.class, word);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the form takes the next tap only once the main looper ran
    }

    /** Taps the row, checks the screen it opens and gives the form that screen's answer. */
    private static void answer(Activity form, String word, Class<?> screen, Intent result) {
        tap(form, word);
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, result);
    }

    private static City city(String name) {
        City c = new City();
        c.setName(name);
        return c;
    }

    @Test
    public void aPersonAddedByHandOutlivesTheTabsNextSync() throws Exception {
        add("陈晓梅", false);
        ImTestSupport.waitFor("the upload", () -> String.valueOf(BackendStub.stored("buddies")).contains("陈晓梅"));

        syncTheTab();
        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(1, book.size());
        assertEquals("陈晓梅", book.get(0).getName());
    }

    /** The sync keeps each friend's reminder: 黄蓉's on, 郭靖's off; saving hers unchanged keeps the server's 11. */
    @Test
    public void theTabsSyncKeepsEachFriendsReminder() throws Exception {
        add("黄蓉", false);
        Activity guo = Robolectric.buildActivity(AddBirthActivity.class).setup().get();
        find(guo.getWindow().getDecorView(), EditText.class, "姓名").setText("郭靖");
        tap(guo, "生日提醒"); // 不提醒
        click(guo, "保存");
        ImTestSupport.waitFor("the uploads", () -> String.valueOf(BackendStub.stored("buddies")).contains("郭靖"));
        syncTheTab();

        List<String> reminders = new ArrayList<>();
        Activity edit = null;
        String uuid = null;
        for (String name : new String[] {"郭靖", "黄蓉"}) { // what each one's 编辑 opens (BirthdayDetailActivity.openAddBirth)
            uuid = byName(PersonManager.getInstance().getAllPersons(), name).getUuid();
            edit = Robolectric.buildActivity(AddBirthActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", uuid)).setup().get();
            reminders.add(name + " " + ((TextView) ((ViewGroup) edit.findViewById(R.id.set_birth_remind)).getChildAt(0)).getText());
        }
        assertEquals("[郭靖 不提醒, 黄蓉 生日提醒]", reminders.toString());
        int puts = Collections.frequency(BackendStub.requests(), "PUT buddies");
        click(edit, "保存"); // 黄蓉, unchanged
        ImTestSupport.waitFor("her upload", () -> Collections.frequency(BackendStub.requests(), "PUT buddies") > puts);
        JsonObject held = null;
        for (JsonElement item : BackendStub.stored("buddies").getAsJsonArray("items")) {
            if (uuid.equals(item.getAsJsonObject().get("uuid").getAsString())) held = item.getAsJsonObject();
        }
        assertEquals(11, held.get("remindSet").getAsInt());
    }

    @Test
    public void aFriendDeletedFromTheirPageStaysGone() throws Exception {
        add("杨过", false);
        add("小龙女", false);
        String yang = byName(PersonManager.getInstance().getAllPersons(), "杨过").getUuid();
        ImTestSupport.waitFor("the uploads", () -> String.valueOf(BackendStub.stored("buddies")).contains("小龙女"));
        ImTestSupport.post(BackendStub.baseUrl() + "buddy", "{\"buddy\":{\"uuid\":\"" + yang + "\",\"name\":\"杨过\"}}"); // his page
        BirthFragment tab = bookTab();
        assertEquals("[小龙女, 杨过]", shown(tab));

        Activity page = Robolectric.buildActivity(BirthdayDetailActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", yang)).setup().get();
        ImTestSupport.waitFor("his page", () -> page.findViewById(R.id.iv_edit).isShown());
        page.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImTestSupport.waitFor("the confirmation", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "我再想想") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "删除").performClick();
        ImTestSupport.waitFor("the delete", page::isFinishing);
        await(() -> "[小龙女]".equals(shown(tab))); // the list on screen drops him
        assertEquals("[小龙女]", names());
        syncTheTab();
        assertEquals("[小龙女]", names());
    }

    /** Delete tapped while the page reloads its countdown cards after an edit: a memorial card among them brings its warning. */
    @Test
    public void aDeleteTappedWhileTheCardsReloadWarnsOfTheMemorialCard() throws Exception {
        add("郭芙", false);
        String guo = byName(PersonManager.getInstance().getAllPersons(), "郭芙").getUuid();
        ImTestSupport.waitFor("the upload", () -> String.valueOf(BackendStub.stored("buddies")).contains("郭芙"));
        ImTestSupport.post(BackendStub.baseUrl() + "buddy", "{\"buddy\":{\"uuid\":\"" + guo + "\",\"name\":\"郭芙\"}}"); // her page
        Activity page = Robolectric.buildActivity(BirthdayDetailActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", guo)).setup().get();
        ImTestSupport.waitFor("her page and cards", () -> page.findViewById(R.id.iv_edit).isShown() && page.findViewById(R.id.cardLayout).getVisibility() == View.GONE);
        page.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 编辑
        ImTestSupport.post(BackendStub.baseUrl() + "count_down_cards", "dataType=cd_memorial&title=纪念日&color=%23FFCC00"); // a memorial day of hers

        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()); // saved: the page reloads
        page.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除, before the cards are back
        Thread.sleep(700); // the wait's first checks
        ImTestSupport.waitFor("the memorial warning", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "仍然继续") != null);
    }

    @Test
    public void aFriendDeletedInTheFormStaysGoneAfterTheTabsNextSync() throws Exception {
        add("令狐冲", false);
        add("任盈盈", false);
        String linghu = byName(PersonManager.getInstance().getAllPersons(), "令狐冲").getUuid();
        ImTestSupport.waitFor("the uploads", () -> String.valueOf(BackendStub.stored("buddies")).contains("任盈盈"));
        BirthFragment tab = bookTab();
        assertEquals("[令狐冲, 任盈盈]", shown(tab));
        Activity form = Robolectric.buildActivity(AddBirthActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", linghu)).setup().get();
        click(form, "删除");
        await(() -> "[任盈盈]".equals(shown(tab))); // the list on screen drops him
        ImTestSupport.waitFor("the delete", () -> !String.valueOf(BackendStub.stored("buddies")).contains("令狐冲"));
        syncTheTab();
        assertEquals("[任盈盈]", names());
    }

    /** The person provider's person/<id> gives that one person, not the whole book. */
    @Test
    public void theProviderGivesOnlyThePersonOfTheIdAsked() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = new app.data.DatabaseHelper(app).getWritableDatabase(); // the provider's own
        db.execSQL("INSERT INTO ZREMIND (NAME, LOCALID) VALUES ('张三', 1), ('李四', 2)");
        Robolectric.setupContentProvider(com.telvito.birthdayplus.dao.PersonProvider.class, "com.telvito.provider.Person");
        List<String> names = new ArrayList<>();
        try (android.database.Cursor c = app.getContentResolver().query(
                android.net.Uri.parse("content://com.telvito.provider.Person/person/2"), new String[] {"NAME"}, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        assertEquals("[李四]", names.toString());
    }

    /** A person kept with no photo (a null PHOTO column) is still read and listed. */
    @Test
    public void aPersonWithoutAPhotoIsStillListed() {
        add("张三", false);
        app.data.DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE ZREMIND SET PHOTO = NULL");
        assertEquals("张三", byName(PersonManager.getInstance().getAllPersons(), "张三").getName());
    }

    @Test
    public void searchFindsByNameAndByPinyinInitials() {
        add("张三", false);
        add("李四", false);
        ArrayList<Person> all = PersonManager.getInstance().getAllPersons();
        assertEquals("张三", search(all, "张").get(0).getName());
        List<Person> byInitials = search(all, "ls");
        assertFalse(byInitials.isEmpty());
        for (Person p : byInitials) {
            assertEquals("李四", p.getName());
        }
        assertEquals(0, search(all, "wang").size());
    }

    /** The tab first shown on an empty book lists the first friend added, with its letter index and without the empty panel. */
    @Test
    public void theTabShownEmptyListsTheFirstFriendAdded() throws Exception {
        ImTestSupport.bindAccount();
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        BirthFragment tab = new BirthFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();
        tab.nextStep();
        await(() -> root.findViewById(R.id.flList).getVisibility() == View.GONE); // the empty panel
        add("郭靖", false);
        tab.nextStep();
        await(() -> root.findViewById(R.id.flList).getVisibility() == View.VISIBLE);
        assertEquals("[郭靖]", shown(tab));
        assertEquals(View.GONE, root.findViewById(R.id.rlEmpty).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.letterView).getVisibility());
    }

    /** Both import tabs show a contact's own photo: the row of 钱七 (contact 1) shows hers. */
    @Test
    public void theImportTabsShowTheContactsOwnPhoto() throws Exception {
        Robolectric.setupContentProvider(PhotoOfContactOne.class, "com.android.contacts");
        ImportHasBirthFragment withBirthday = ImportHasBirthFragment.newInstance();
        ImportAllFragment all = ImportAllFragment.newInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, withBirthday)
                .add(android.R.id.content, all).commitNow();
        Person qian = new Person();
        qian.setName("钱七");
        qian.setContactId(1);
        qian.setMonth(3);
        qian.setDay(15);
        withBirthday.showBirthPersons(new ArrayList<>(List.of(qian)));
        all.showPersons(new ArrayList<>(List.of(qian)));
        ListView birthdayRows = withBirthday.getView().findViewById(R.id.listview);
        ListView allRows = all.getView().findViewById(R.id.listview);
        ImageView birthdayPhoto = birthdayRows.getAdapter().getView(1, null, birthdayRows).findViewById(R.id.avatar); // row 0 is the search box
        ImageView allPhoto = allRows.getAdapter().getView(0, null, allRows).findViewById(R.id.avatar);
        await(() -> photo(birthdayPhoto) != null && photo(allPhoto) != null);
    }

    private static Bitmap photo(ImageView v) {
        return ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** The phone's contacts: only contact 1 has a photo. */
    public static class PhotoOfContactOne extends BookJobsTest.ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor photo = new MatrixCursor(new String[]{"data15"});
            if (uri.getPath().equals("/contacts/1/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                photo.addRow(new Object[]{png.toByteArray()});
            }
            return photo;
        }
    }

    private static void add(String name, boolean lunar) {
        Activity a = Robolectric.buildActivity(AddBirthActivity.class).setup().get();
        EditText etName = find(a.getWindow().getDecorView(), EditText.class, "姓名");
        etName.setText(name);
        find(a.getWindow().getDecorView(), TextView.class, "生日").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (lunar) {
            ((CheckBox) picker.findViewById(R.id.chb_lunar)).setChecked(true);
        }
        picker.findViewById(R.id.btn_confirm).performClick();
        click(a, "保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** Runs what the birthday tab runs each time it is shown (a bound account, a server changed since): the book is written again from the server's list. */
    private static void syncTheTab() throws Exception {
        ImTestSupport.bindAccount();
        ImTestSupport.post(BackendStub.baseUrl() + "buddy_last_dt", "lastDt=1700000000"); // the server's last change
        Activity list = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        BirthdaySyncHelper.syncPersons(list);
        ImTestSupport.waitFor("the sync", () -> BackendStub.requests().contains("GET buddies"));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The names the birthday list shows when opened. */
    private static String names() {
        ListView rows = Robolectric.buildActivity(BirthdayActivity.class).setup().get().findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) names.add(((Person) rows.getAdapter().getItem(i)).getName());
        return names.toString();
    }

    private static List<Person> search(ArrayList<Person> persons, String keyword) {
        final List<Person> found = new ArrayList<>();
        new PersonSearchTask(persons, keyword, new PersonSearchTask.SearchCallback() {
            @Override
            public void onComplete(ArrayList<Person> list) {
                found.addAll(list);
            }

            @Override
            public void onPre() {
            }
        }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    private static Person byName(List<Person> persons, String name) {
        for (Person p : persons) {
            if (name.equals(p.getName())) return p;
        }
        throw new AssertionError("not in the book: " + name);
    }

    private static void click(Activity a, String text) {
        find(a.getWindow().getDecorView(), TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
