package com.telvito.birthdayplus.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telvito.birthdayplus.ChoseGroupMememberActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's members chosen: everyone in the book listed by name, the group's members checked, a pick saved. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Before
    public void emptyBook() {
        PersonManager.getInstance().clearAll();
    }

    @After
    public void restore() {
        PersonManager.getInstance().clearAll();
    }

    private static long stored(String name) {
        Person p = new Person();
        p.setName(name);
        p.setMonth(3);
        p.setDay(9);
        p.setUuid(java.util.UUID.randomUUID().toString());
        PersonDao.getInstance().insert(p);
        return PersonManager.getInstance().getPersonByUuid(p.getUuid()).getLocalId();
    }

    @Test
    public void listTheBookWithTheGroupCheckedAndAddOne() throws Exception {
        long wang = stored("王五");
        long zhao = stored("赵六");
        PersonManager.getInstance().addRelation(wang, 5);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChoseGroupMememberActivity.class).putExtra("groupId", 5L);
        ChoseGroupMememberActivity screen = Robolectric.buildActivity(ChoseGroupMememberActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.person_list);
        BookJobsTest.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // by name: 王 (W) before 赵 (Z); the member starts checked
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(((CheckBox) first.findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) second.findViewById(R.id.checkbox)).isChecked());

        second.findViewById(R.id.root).performClick();
        screen.findViewById(R.id.complete_button).performClick();
        BookJobsTest.idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(PersonManager.getInstance().hasRelation(wang, 5));
        assertTrue(PersonManager.getInstance().hasRelation(zhao, 5));
    }
}
