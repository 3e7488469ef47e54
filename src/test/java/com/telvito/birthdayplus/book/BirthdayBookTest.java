package com.telvito.birthdayplus.book;

import static com.telvito.birthdayplus.book.BookJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.data.PersonSearchTask;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.BirthdayActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.service.BirthdaySyncHelper;
import com.telvito.birthdayplus.utils.AppUtils2;
import java.util.ArrayList;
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

    @Test
    public void aPersonAddedByHandOutlivesTheTabsNextSync() throws Exception {
        add("陈晓梅", false);
        ImTestSupport.waitFor("the upload", () -> String.valueOf(BackendStub.stored("buddies")).contains("陈晓梅"));

        syncTheTab();
        List<Person> book = PersonManager.getInstance().getAllPersons();
        assertEquals(1, book.size());
        assertEquals("陈晓梅", book.get(0).getName());
    }

    @Test
    public void aFriendDeletedFromTheirPageStaysGone() throws Exception {
        add("杨过", false);
        add("小龙女", false);
        String yang = byName(PersonManager.getInstance().getAllPersons(), "杨过").getUuid();
        ImTestSupport.waitFor("the uploads", () -> String.valueOf(BackendStub.stored("buddies")).contains("小龙女"));
        ImTestSupport.post(BackendStub.baseUrl() + "buddy", "{\"buddy\":{\"uuid\":\"" + yang + "\",\"name\":\"杨过\"}}"); // his page

        Activity page = Robolectric.buildActivity(BirthdayDetailActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", yang)).setup().get();
        ImTestSupport.waitFor("his page", () -> page.findViewById(R.id.iv_edit).isShown());
        page.findViewById(R.id.iv_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImTestSupport.waitFor("the confirmation", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "我再想想") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "删除").performClick();
        ImTestSupport.waitFor("the delete", page::isFinishing);
        assertEquals("[小龙女]", names());
        syncTheTab();
        assertEquals("[小龙女]", names());
    }

    @Test
    public void aFriendDeletedInTheFormStaysGoneAfterTheTabsNextSync() throws Exception {
        add("令狐冲", false);
        String linghu = PersonManager.getInstance().getAllPersons().get(0).getUuid();
        ImTestSupport.waitFor("the upload", () -> String.valueOf(BackendStub.stored("buddies")).contains("令狐冲"));
        Activity form = Robolectric.buildActivity(AddBirthActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", linghu)).setup().get();
        click(form, "删除");
        ImTestSupport.waitFor("the delete", () -> !String.valueOf(BackendStub.stored("buddies")).contains("令狐冲"));
        syncTheTab();
        assertEquals("[]", names());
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
    }
}
