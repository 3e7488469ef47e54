package com.telvito.birthdayplus.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.AddTagActivity;
import com.telvito.birthdayplus.SetTagNameActivity;
import com.telvito.birthdayplus.BackupActivity;
import com.telvito.birthdayplus.BatchDeleteBirthActivity;
import com.telvito.birthdayplus.BirthdayActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.ChoseGroupMememberActivity;
import com.telvito.birthdayplus.ChooseMergeActivity;
import com.telvito.birthdayplus.ConfirmAddressActivity;
import com.telvito.birthdayplus.ImportFromCSVActivity;
import com.telvito.birthdayplus.ImportFromCalendarActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewImportFromContactActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.ReserveWishActivity;
import com.telvito.birthdayplus.account.Ui;
import com.telvito.birthdayplus.adapter.AddAdapter;
import com.telvito.birthdayplus.adapter.BirthdayAdapter;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.BirthFragment;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.CalendarBirthdayReader;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import app.buddies.BuddiesHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The birthday book's edit, delete and import jobs, run from their screens (signed in, against the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    @Before
    public void signedInAgainstTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
        PersonManager.getInstance().clearAll(); // the book outlives a test in this process
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
        PersonManager.getInstance().clearAll();
    }

    @Test
    public void editFromTheDetailPageAndDeleteInTheEditor() {
        Person zhang = stored("张三", 1990, 3, 15);
        Person li = stored("李四", 1985, 7, 1);

        Intent open = new Intent().putExtra("type", 1).putExtra("uuid", zhang.getUuid());
        Activity detail = Robolectric.buildActivity(BirthdayDetailActivity.class, open).setup().get();
        idle();
        detail.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddBirthActivity.class.getName(), edit.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(AddBirthActivity.class, edit).setup().get();
        EditText name = find(editor.getWindow().getDecorView(), EditText.class, "姓名");
        assertEquals("张三", name.getText().toString());
        name.setText("张小三");
        find(editor.getWindow().getDecorView(), TextView.class, "保存").performClick();
        assertEquals("张小三", PersonManager.getInstance().getPersonByUuid(zhang.getUuid()).getName());

        Intent editLi = new Intent().putExtra("type", 1).putExtra("uuid", li.getUuid());
        Activity liEditor = Robolectric.buildActivity(AddBirthActivity.class, editLi).setup().get();
        find(liEditor.getWindow().getDecorView(), TextView.class, "删除").performClick();
        idle(); // the form's bound controls take the next tap once the main looper ran
        assertEquals("del", shadowOf(liEditor).getResultIntent().getStringExtra("action"));
        List<Person> left = PersonManager.getInstance().getAllPersons();
        assertEquals(1, left.size());
        assertEquals("张小三", left.get(0).getName());
    }

    /** Two friends with phones are listed under their sections; the wishes are booked to the union ids the server recommends. */
    @Test
    public void aBirthdayWishIsReservedForAFriend() throws Exception {
        java.util.ArrayList<Person> friends = new java.util.ArrayList<>();
        for (String[] f : new String[][] {{"何佳", "今日寿星"}, {"陆明", "即将过生日"}}) {
            Person p = new Person();
            p.setName(f[0]);
            p.setUuid("u-" + f[0]);
            p.setPhone("1390000000" + friends.size());
            p.setSectionTitle(f[1]);
            friends.add(p);
        }
        ImTestSupport.post(BackendStub.baseUrl() + "recomm_module", "{\"groups\":[{\"label\":\"好友\",\"items\":["
                + "{\"uuid\":\"u-何佳\",\"union_id\":\"un-hj\"},{\"uuid\":\"u-陆明\",\"union_id\":\"un-lm\"}]}]}");
        Activity a = Robolectric.buildActivity(ReserveWishActivity.class, new Intent().putExtra("persons", friends)).setup().get();
        ListView list = a.findViewById(R.id.list_wish);
        assertEquals(2, list.getAdapter().getCount());
        View lu = list.getAdapter().getView(1, null, list);
        assertEquals("即将过生日", ((TextView) lu.findViewById(R.id.tv_section)).getText().toString());
        a.findViewById(R.id.btn_wish).performClick();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("张三");
        name.findViewById(R.id.btn_ok).performClick();
        ImTestSupport.waitFor("the wish reserved", a::isFinishing);
        assertEquals("[\"un-hj\",\"un-lm\"]", BackendStub.stored("reserve_wishes").get("array_list").toString());
        assertEquals("repo", BackendStub.stored("reserve_wishes").get("refresh_token").getAsString());
    }

    @Test
    public void importFromACsvFile() throws Exception {
        importCsv("王五,1990-03-15,同学\n赵六,1988年7月1日\n,2000-01-01\n", 2);
        Person wang = byName(PersonManager.getInstance().getAllPersons(), "王五");
        assertEquals(3, wang.getMonth());
        assertEquals(15, wang.getDay());
        assertFalse(wang.isLunar()); // the tapped kind (its index), not lunar
        assertEquals("同学", wang.getNote());
        assertEquals(7, byName(PersonManager.getInstance().getAllPersons(), "赵六").getMonth());
        assertEquals("[PUT buddies]", BackendStub.requests().toString());
        assertEquals("成功导入2 条生日", ShadowToast.getTextOfLatestToast());
    }

    /** Imports the rows (name,birthday[,note]) of a CSV file through its import screen, as solar birthdays. */
    private static void importCsv(String rows, int people) throws Exception {
        File csv = new File(MyApplication.getInstance().getFilesDir(), "365Shengri/data.csv");
        csv.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(csv)) {
            out.write(rows.getBytes(StandardCharsets.UTF_8));
        }
        Activity a = Robolectric.buildActivity(ImportFromCSVActivity.class).setup().get();
        // the loading dialog (a ProgressDialog, an AlertDialog too) shows first; the choice of kind is the one with a list
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog kind = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(kind).clickOnItem(0); // solar birthdays
        shadowOf(a).clickMenuItem(0);
        await(() -> PersonManager.getInstance().getAllPersons().size() == people);
    }

    @Test
    public void importBirthdaysFromThePhoneCalendar() throws Exception {
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        Activity a = Robolectric.buildActivity(ImportFromCalendarActivity.class).setup().get();
        CheckBox all = a.findViewById(R.id.select_all_checkbox);
        await(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null);
        assertEquals(2, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount()); // the meeting is no birthday

        shadowOf(a).clickMenuItem(0);
        assertEquals("未选择", ShadowToast.getTextOfLatestToast());
        ListView rows = a.findViewById(R.id.listView);
        for (int i = 0; i < 2; i++) rows.getAdapter().getView(i, null, rows).findViewById(R.id.content_layout).performClick();
        assertTrue(all.isChecked()); // each tapped row stays selected
        shadowOf(a).clickMenuItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_confirm).performClick();
        await(() -> PersonManager.getInstance().getAllPersons().size() == 2);
        Person wang = byName(PersonManager.getInstance().getAllPersons(), "王五生日");
        assertEquals(5, wang.getMonth());
        assertEquals(4, wang.getDay());
        assertTrue(a.isFinishing()); // everyone was imported, so the screen closes
    }

    /** Birthdays imported with "不提醒" ticked in the reminder options keep no reminder. */
    @Test
    public void birthdaysImportedWithoutAlarmHaveNoReminder() throws Exception {
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        Activity a = Robolectric.buildActivity(ImportFromCalendarActivity.class).setup().get();
        await(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null);
        ((CheckBox) a.findViewById(R.id.select_all_checkbox)).performClick();
        shadowOf(a).clickMenuItem(0);
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.checkbox_noalarm).performClick();
        options.findViewById(R.id.image_confirm).performClick();
        await(() -> PersonManager.getInstance().getAllPersons().size() == 2);
        assertEquals(0, byName(PersonManager.getInstance().getAllPersons(), "王五生日").getRemindFlags());
    }

    /** A calendar without birthdays lists nobody; ticking select-all then selects nothing. */
    @Test
    public void selectAllOnACalendarWithoutBirthdays() throws Exception {
        Robolectric.setupContentProvider(MeetingsOnly.class, "com.android.calendar");
        Activity a = Robolectric.buildActivity(ImportFromCalendarActivity.class).setup().get();
        await(() -> a.findViewById(R.id.havenot_layout).hasOnClickListeners()); // the add-by-hand hint
        ((CheckBox) a.findViewById(R.id.select_all_checkbox)).performClick();
        shadowOf(a).clickMenuItem(0);
        assertEquals("未选择", ShadowToast.getTextOfLatestToast());
    }

    public static class MeetingsOnly extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "dtstart"});
            c.addRow(new Object[]{2, "周会", new GregorianCalendar(2020, Calendar.MAY, 5, 9, 0).getTimeInMillis()});
            return c;
        }
    }

    /** The phone calendar's events table: two birthdays and a meeting. */
    /** A provider of the phone's data that the import only reads. */
    abstract static class ReadOnlyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static class PhoneCalendar extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "dtstart"});
            c.addRow(new Object[]{1, "王五生日", new GregorianCalendar(2020, Calendar.MAY, 4, 9, 0).getTimeInMillis()});
            c.addRow(new Object[]{2, "周会", new GregorianCalendar(2020, Calendar.MAY, 5, 9, 0).getTimeInMillis()});
            c.addRow(new Object[]{3, "赵六生日", new GregorianCalendar(2020, Calendar.AUGUST, 9, 9, 0).getTimeInMillis()});
            return c;
        }
    }

    @Test
    public void tagTwoPeopleFromTheTagScreen() throws Exception {
        stored("张三", 1990, 3, 15);
        stored("李四", 1985, 7, 1);
        stored("王五", 1992, 1, 2);
        Activity tags = Robolectric.buildActivity(AddTagActivity.class).setup().get();
        shadowOf(tags).clickMenuItem(0);
        assertEquals("请选择要加入标签的人", ShadowToast.getTextOfLatestToast());
        ListView rows = find(tags.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (!((TextView) row).getText().toString().startsWith("王五")) row.performClick();
        }
        shadowOf(tags).clickMenuItem(0);
        Intent naming = shadowOf(tags).getNextStartedActivity();
        Activity name = Robolectric.buildActivity(SetTagNameActivity.class, naming).setup().get();
        find(name.getWindow().getDecorView(), EditText.class).setText("同事");
        name.findViewById(R.id.tv_action_right).performClick();
        shadowOf(tags).receiveResult(naming, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        await(tags::isFinishing);

        assertEquals("[PUT buddies]", BackendStub.requests().toString());
        String sent = BackendStub.stored("buddies").toString();
        assertTrue(sent, sent.contains("同事") && sent.contains("张三") && sent.contains("李四") && !sent.contains("王五"));
    }

    @Test
    public void putSomeoneIntoANewGroupFromTheBirthdayList() throws Exception {
        Person zhang = stored("张三", 1990, 3, 15);
        stored("李四", 1985, 7, 1);
        BirthdayActivity list = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        clickRow(list.findViewById(R.id.sidebar), "新建分组");
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        find(naming.getWindow().getDecorView(), EditText.class).setText("同学");
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent pick = shadowOf(list).getNextStartedActivity();
        Activity members = Robolectric.buildActivity(ChoseGroupMememberActivity.class, pick).setup().get();
        ListView rows = members.findViewById(R.id.person_list);
        await(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if ("张三".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                row.findViewById(R.id.root).performClick();
            }
        }
        members.findViewById(R.id.complete_button).performClick();
        assertTrue(members.isFinishing());

        BirthdayActivity again = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        clickRow(again.findViewById(R.id.sidebar), "同学");
        ListView shown = again.findViewById(R.id.list);
        await(() -> shown.getAdapter().getCount() == 1);
        assertEquals(zhang.getUuid(), ((Person) shown.getAdapter().getItem(0)).getUuid());
        assertEquals("同学", ((TextView) again.findViewById(R.id.title)).getText().toString());
    }

    /** A long press selects a person in the birthday list; back, before any group was picked, leaves the selection. */
    @Test
    public void backLeavesTheSelectionOfTheBirthdayList() throws Exception {
        stored("张三", 1990, 3, 15);
        BirthdayActivity list = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_layout).performLongClick();
        assertEquals("已选择1条生日", ((TextView) list.findViewById(R.id.title)).getText().toString());

        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals("全部生日", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }

    /** Clicks the row of a list (inside v) that shows the text. */
    private static void clickRow(View v, String text) {
        ListView rows = find(v, ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (text.equals(rows.getAdapter().getItem(i).toString())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void importFromThePhoneContacts() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        NewImportFromContactActivity a = Robolectric.buildActivity(NewImportFromContactActivity.class).setup().get();
        await(() -> a.getSupportFragmentManager().getFragments().toString().contains("ImportContactFragment"));
        shadowOf(a).clickMenuItem(0);
        assertEquals("未选择要导入的人", ShadowToast.getTextOfLatestToast());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            CheckBox all = f.getView() == null ? null : f.getView().findViewById(R.id.selectAll);
            if (all != null) all.performClick();
        }
        shadowOf(a).clickMenuItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_confirm).performClick();
        await(a::isFinishing);
        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(2, book.size());
        assertEquals("13800000001", byName(book, "钱七").getPhone());
        assertEquals("钱七", PersonManager.getInstance().getPersonByUuid("yab11").getName()); // each by its raw contact id
        assertEquals("孙八", PersonManager.getInstance().getPersonByUuid("yab12").getName());
    }

    /** The phone's contacts: two people with a number and a photo each. */
    public static class PhoneContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().endsWith("photo")) { // each has a photo (a null photo stream fails Robolectric's decoder)
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                MatrixCursor photo = new MatrixCursor(new String[]{"data15"});
                photo.addRow(new Object[]{png.toByteArray()});
                return photo;
            }
            if (!uri.getPath().contains("phones")) return null;
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "display_name", "data1", "raw_contact_id"});
            c.addRow(new Object[]{1, "钱七", "138 0000 0001", 11});
            c.addRow(new Object[]{2, "孙八", "139-0000-0002", 12});
            return c;
        }
    }

    /** Cloud matches on the found-birthdays list: a listed contact stays one row, a contact without a birthday is added. */
    @Test
    public void cloudMatchesListEachFoundContactOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddAdapter found = new AddAdapter(host, 1); // not typeAdd: the list of contacts with a birthday
        Person qian = new Person();
        qian.setId(1);
        qian.setName("钱七");
        qian.setMonth(3);
        qian.setDay(15);
        Person sun = new Person();
        sun.setId(2);
        sun.setName("孙八");
        found.setData(new ArrayList<>(Arrays.asList(qian, sun)));
        assertEquals(1, found.getCount());
        BrdbQueryResp matches = new BrdbQueryResp();
        matches.getPersons().put(1L, qian);
        matches.getPersons().put(2L, sun);
        found.updateBrdb(matches);
        assertEquals(2, found.getCount());
    }

    @Test
    public void mergeDuplicatesIntoOneRecord() throws Exception {
        stored("张三", 1990, 3, 15);
        stored("张三", 1990, 3, 15);
        stored("李四", 1985, 7, 1);
        Activity list = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        list.findViewById(R.id.footer_bar).performClick(); // the birthday list's "整理生日"
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChooseMergeActivity.class.getName(), open.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ChooseMergeActivity.class, open).setup().get();
        await(() -> ((ExpandableListView) a.findViewById(R.id.list)).getExpandableListAdapter() != null);
        assertEquals(1, ((ExpandableListView) a.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
        a.findViewById(R.id.merge).performClick();
        assertEquals("请选择要合并的生日", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.select_all)).setChecked(true);
        a.findViewById(R.id.merge).performClick();
        assertEquals("合并完成", ShadowToast.getTextOfLatestToast());
        List<Person> left = PersonManager.getInstance().getAllPersons();
        assertEquals(2, left.size());
        assertEquals(3, byName(left, "张三").getMonth());
        await(() -> "没有需要整理的重复生日".equals(ShadowToast.getTextOfLatestToast())); // the list is loaded again
    }

    @Test
    public void backUpToTheServerAndRestoreIntoAnEmptyBook() throws Exception {
        importFromACsvFile(); // the import sends the people to the server
        Person qian = stored("钱七", 1991, 2, 3);
        qian.setPhones(new ArrayList<>(Arrays.asList("13800000001", "13900000002")));
        BuddiesHelper.getInstance().syncPerson(qian, null); // the upload the detail page uses
        await(() -> String.valueOf(BackendStub.stored("buddies")).contains("13900000002"));
        ImTestSupport.post(BackendStub.baseUrl() + "buddy_last_dt", "lastDt=1700000000"); // the server's last change
        Activity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        await(() -> ((TextView) backup.findViewById(R.id.backup_hint_1)).getText().toString().contains("3"));
        backup.findViewById(R.id.btn_delete_local_left).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        awaitClosed(backup);
        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(3, book.size());
        assertEquals(15, byName(book, "王五").getDay());
        assertEquals("同学", byName(book, "王五").getNote());
        assertEquals(7, byName(book, "赵六").getMonth());
        assertEquals(Arrays.asList("13800000001", "13900000002"), byName(book, "钱七").getPhones());
    }

    @Test
    public void keepTheLocalBookAndSyncWithTheCloud() throws Exception {
        importFromACsvFile(); // the server holds 王五 and 赵六
        PersonManager.getInstance().clearAll();
        stored("张三", 1990, 3, 15);
        stored("李四", 1985, 7, 1);
        ImTestSupport.post(BackendStub.baseUrl() + "buddy_last_dt", "lastDt=1700000000");
        Activity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        await(() -> ((TextView) backup.findViewById(R.id.backup_hint_1)).getText().toString().contains("2"));
        backup.findViewById(R.id.btn_save_local_left).performClick();
        awaitClosed(backup);
        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(4, book.size()); // the local two are uploaded, then the cloud copy holds all four
        byName(book, "张三");
        byName(book, "王五");
    }

    @Test
    public void batchDeleteOneOfThreeImportedFromACsv() throws Exception {
        importCsv("孙丽华,1990-03-15\n马超,1988-07-01\n赵敏,1992-01-02\n", 3); // the import sends them to the server
        BirthFragment tab = bookTab();
        assertEquals("[孙丽华, 赵敏, 马超]", shown(tab));
        org.robolectric.android.controller.ActivityController<BatchDeleteBirthActivity> screen = Robolectric.buildActivity(BatchDeleteBirthActivity.class).setup();
        Activity batch = screen.get();
        await(() -> Ui.field(batch, "adapter") != null);
        BirthdayAdapter rows = Ui.field(batch, "adapter");
        for (int i = 0; i < rows.getCount(); i++) {
            if ("马超".equals(((Person) rows.getItem(i)).getName())) {
                rows.getView(i, null, null).findViewById(R.id.item_layout).performClick();
            }
        }
        batch.findViewById(R.id.tv_del).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "删除").performClick();
        await(() -> "已完成".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().stop().destroy(); // back to the book
        await(() -> "[孙丽华, 赵敏]".equals(shown(tab))); // the list on screen drops him

        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(2, book.size());
        String sun = byName(book, "孙丽华").getUuid(), zhao = byName(book, "赵敏").getUuid();
        assertFalse(sun.isEmpty() || sun.equals(zhao));
        Activity again = Robolectric.buildActivity(BatchDeleteBirthActivity.class).setup().get();
        await(() -> Ui.field(again, "adapter") != null);
        assertEquals(2, ((BirthdayAdapter) Ui.field(again, "adapter")).getCount());
        String left = BackendStub.stored("buddies").toString();
        assertTrue(left, left.contains(sun) && left.contains(zhao) && !left.contains("马超"));
    }

    /** The tag 同学 (id 12, 3 people) tapped in the batch search hands its id back, and in the search opens the page of that id. */
    @Test
    public void aTappedTagHandsOnItsId() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "tags", "{\"tag_id\":12,\"tag_name\":\"同学\",\"count\":3}");
        Activity batch = Robolectric.buildActivity(com.telvito.birthdayplus.SearchForBatchManagerActivity.class, new Intent().putExtra("showTag", true)).setup().get();
        await(() -> find(batch.getWindow().getDecorView(), TextView.class, "同学") != null);
        find(batch.getWindow().getDecorView(), TextView.class, "同学").performClick();
        assertEquals(12, shadowOf(batch).getResultIntent().getIntExtra("tagId", 0));
        Activity search = Robolectric.buildActivity(com.telvito.birthdayplus.SearchBirthActivity.class, new Intent().putExtra("showTag", true)).setup().get();
        await(() -> find(search.getWindow().getDecorView(), TextView.class, "同学") != null);
        find(search.getWindow().getDecorView(), TextView.class, "同学").performClick();
        assertEquals(12, shadowOf(search).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** A tag held down on the tag screen offers to delete it, and letting go does not open the tag as a tap would. */
    @Test
    public void aLongPressedTagOffersDeletionWithoutOpeningIt() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "tags", "{\"tag_id\":12,\"tag_name\":\"同学\",\"count\":3}");
        Activity tags = Robolectric.buildActivity(com.telvito.birthdayplus.TagBuddiesActivity.class).setup().get();
        await(() -> find(tags.getWindow().getDecorView(), TextView.class, "同学（3）") != null);
        View row = (View) find(tags.getWindow().getDecorView(), TextView.class, "同学（3）").getParent();
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals("删除", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(null, shadowOf(tags).getNextStartedActivity());
    }

    /** The book's tab (BirthFragment) on screen, its list loaded; it lists the book for a bound account. */
    static BirthFragment bookTab() throws InterruptedException {
        ImTestSupport.bindAccount();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BirthFragment tab = new BirthFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.nextStep();
        await(() -> Ui.field(tab, "adapter") != null);
        return tab;
    }

    /** The names the tab's list shows, sorted. */
    static String shown(BirthFragment tab) {
        BirthdayAdapter rows = Ui.field(tab, "adapter");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) names.add(((Person) rows.getItem(i)).getName());
        java.util.Collections.sort(names);
        return names.toString();
    }

    /** Runs the main looper (with its clock: the token helper looks again after 1 s) until the screen closes. */
    private static void awaitClosed(Activity a) throws InterruptedException {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue("closed", a.isFinishing());
    }

    /** A person as the add screen stores one. */
    /** A friend stored again under the local id it already has takes the place of its row: the book keeps one entry. */
    @Test
    public void aFriendStoredAgainUnderItsLocalIdStaysOneEntryInTheBook() {
        Person zhang = stored("张三", 1990, 3, 15);
        zhang.setNote("老同学");
        PersonDao.getInstance().insert(zhang);
        List<Person> all = PersonManager.getInstance().getAllPersons();
        assertEquals(1, all.size());
        assertEquals("老同学", all.get(0).getNote());
    }

    private static Person stored(String name, int year, int month, int day) {
        Person p = new Person();
        p.setName(name);
        p.setYear(year);
        p.setMonth(month);
        p.setDay(day);
        p.setUuid(java.util.UUID.randomUUID().toString());
        PersonDao.getInstance().insert(p);
        assertNotNull(PersonManager.getInstance().getPersonByUuid(p.getUuid()));
        return p;
    }

    static Person byName(List<Person> persons, String name) {
        for (Person p : persons) {
            if (name.equals(p.getName())) return p;
        }
        throw new AssertionError("not in the book: " + name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(View v, Class<T> cls, String label) {
        if (cls.isInstance(v) && v instanceof TextView) {
            TextView t = (TextView) v;
            if (label.contentEquals(t.getText()) || (t.getHint() != null && label.contentEquals(t.getHint()))) {
                return cls.cast(v);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Confirming where a cared-for friend lives: the number added on the way is kept with the chosen city. */
    @Test
    public void aNumberAddedWhileConfirmingStaysWhenTheCityIsChosen() {
        Person zhang = new Person();
        zhang.setName("张三");
        zhang.setYear(1990);
        zhang.setMonth(3);
        zhang.setDay(15);
        zhang.setUuid(java.util.UUID.randomUUID().toString());
        PersonDao.getInstance().insert(zhang);
        long localId = zhang.getLocalId();

        ConfirmAddressActivity screen = Robolectric.buildActivity(ConfirmAddressActivity.class,
                new Intent().putExtra("localId", localId)).setup().get();
        Button next = screen.findViewById(R.id.nextButton);
        assertEquals("完善手机号", next.getText().toString());
        next.performClick();
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the record editor saves the number and answers with the record
        Person edited = PersonDao.getInstance().getByLocalId(localId);
        edited.setPhones(new ArrayList<>(Arrays.asList("13800000000")));
        PersonDao.getInstance().update(edited);
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("localId", localId));

        assertEquals("下一步", next.getText().toString());
        next.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        City beijing = new City();
        beijing.setName("北京");
        beijing.setId(110100);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city", beijing));

        assertEquals("13800000000", PersonDao.getInstance().getByLocalId(localId).getPhone());
    }

    /** A whole-day birthday, which the calendar keeps at midnight UTC, keeps its day on a phone west of UTC. */
    @Test
    public void aWholeDayBirthdayKeepsItsDayWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Robolectric.setupContentProvider(WholeDayBirthday.class, "com.android.calendar");
            Person wang = new CalendarBirthdayReader().readBirthdays(RuntimeEnvironment.getApplication()).get(0);
            assertEquals(5, wang.getMonth());
            assertEquals(4, wang.getDay());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    public static class WholeDayBirthday extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            day.clear();
            day.set(2020, Calendar.MAY, 4);
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "dtstart", "allDay"});
            c.addRow(new Object[]{1, "王五生日", day.getTimeInMillis(), 1});
            return c;
        }
    }

    /** A birth year written in Chinese numerals with a zero, as in 一九九〇年, is read. */
    @Test
    public void aCsvBirthYearInChineseNumeralsWithAZero() throws Exception {
        importCsv("王五,一九九〇年三月十五日\n", 1);
        Person wang = byName(PersonManager.getInstance().getAllPersons(), "王五");
        assertEquals(1990, wang.getYear());
        assertEquals(3, wang.getMonth());
        assertEquals(15, wang.getDay());
    }
}
