/*
 * Lets the user merge duplicate birthday records. MergeLoadTask runs on a new cached thread pool
 * to fill the person and group data, and setupAdapter shows those groups expanded. mergeFields
 * copies chosen values from a set of duplicates into targetPerson, one field at a time.
 * mergeIntoTarget then deletes the other records, moves their linked records to targetPerson's
 * local id and saves targetPerson. The fields must be merged before that save, and targetPerson
 * must be set before either method runs. A RESULT_OK for request 1 reloads everything.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.PersonAddressComparator;
import com.telvito.birthdayplus.utils.PersonTimeComparator;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.Executors;

public class ChooseMergeActivity extends BaseActivity {
	LinearLayout contentLayout;
	ExpandableListView listView;
	MergeAdapter adapter;
	CheckBox selectAllBox;
	private Button mergeButton;
	HashMap groupMap;
	ArrayList personList, groups;
	/**
	 * Only results for this request code trigger a reload.
	 */
	private final int requestCode = 1;
	String pageName = "ChooseMergeActivity";
	Person targetPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merge);
		initViews();
		loadPersons();
		bindListeners();
	}

	public void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content);
		listView = (ExpandableListView) findViewById(R.id.list);
		selectAllBox = (CheckBox) findViewById(R.id.select_all);
		mergeButton = (Button) findViewById(R.id.merge);
	}

	public void loadPersons() {
		setTitle("整理生日");
		personList = new ArrayList();
		groupMap = new HashMap();
		// Each load creates its own cached thread pool.
		new MergeLoadTask(this)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	public void bindListeners() {
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
		mergeButton.setOnClickListener(new MergeClickListener(this));
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		if (result != RESULT_OK) {
			return;
		}
		if (request == requestCode) {
			new MergeLoadTask(this)
					.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	public void setupAdapter() {
		adapter = new MergeAdapter(this);
		listView.setAdapter(adapter);
		// Groups can only be expanded once the adapter is set, so this step comes after
		// setAdapter.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new MergeGroupClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	public void mergeIntoTarget(ArrayList mergePersonList) {
		ArrayList targetAlbumList = new ArrayList();
		for (Person person : (ArrayList<Person>) mergePersonList) {
			// The target is matched by local id and is neither deleted nor relinked.
			if (person.getLocalId() == targetPerson.getLocalId()) {
				continue;
			}
			// Linked records are read before their owner is deleted.
			ArrayList albumList = PersonDao.getInstance().getLinkedPersons("" + person.getLocalId());
			if (albumList != null && albumList.size() > 0) {
				targetAlbumList.addAll(albumList);
			}
			PersonDao.getInstance().delete(person, false);
		}
		for (Person album : (ArrayList<Person>) targetAlbumList) {
			// For a target with local id 5, records linked to ids 7 and 9 get the link id "5".
			album.setLinkId("" + targetPerson.getLocalId());
			PersonDao.getInstance().save(album, true, false);
		}
		PersonDao.getInstance().save(targetPerson, true, false);
	}

	public void mergeFields(ArrayList mergePersonList) {
		mergeName(mergePersonList);
		mergePhoto(mergePersonList);
		mergeStatus(mergePersonList);
		mergeAddress(mergePersonList);
		mergeRemark(mergePersonList);
		mergeContact(mergePersonList);
		mergeLongestText(mergePersonList);
	}

	public void mergeName(ArrayList mergePersonList) {
		// 取排序后的第一个
		TreeSet sortedSet = new TreeSet(new PersonTimeComparator());
		// Persons the comparator ranks as equal collapse into one, and the first in comparator
		// order supplies the name. An empty list leaves the name unchanged.
		for (Person person : (ArrayList<Person>) mergePersonList) {
			sortedSet.add(person);
		}
		Iterator iterator = sortedSet.iterator();
		Person targetName = null;
		if (iterator.hasNext()) {
			targetName = (Person) iterator.next();
			targetPerson.setName(targetName.getName());
		}
	}

	public void mergePhoto(ArrayList mergePersonList) {
		// 任选取一个
		Person targetPhoto = (Person) mergePersonList.get(0);
		// Needs a non-empty list. The first entry's value is used even if it is empty.
		targetPerson.setAvatar(targetPhoto.getAvatar());
	}

	public void mergeStatus(ArrayList mergePersonList) {
		// 只要有一条记录为0, 就设为0, 否则有1则设为1, 都没有则为-1
		int targetStatus = -1;
		for (Person person : (ArrayList<Person>) mergePersonList) {
			// For date types [1, 0, 1] the result is 0 at the second entry, for [1, 2] it is 1,
			// and for [2] it is -1.
			if (person.getDateType() == 1) {
				targetStatus = 1;
			} else if (person.getDateType() == 0) {
				targetStatus = 0;
				break;
			}
		}
		targetPerson.setDateType(targetStatus);
	}

	public void mergeAddress(ArrayList mergePersonList) {
		// 从有地址的记录中按排序选取第一个
		TreeSet sortedSet = new TreeSet(new PersonAddressComparator());
		for (Person person : (ArrayList<Person>) mergePersonList) {
			// Only persons with an address take part. If none have one, the target keeps its
			// address.
			if (person.hasAddress()) {
				sortedSet.add(person);
			}
		}
		Iterator iterator = sortedSet.iterator();
		Person targetAddress = null;
		if (iterator.hasNext()) {
			targetAddress = (Person) iterator.next();
			targetPerson.setAddress(targetAddress.getAddress());
		}
	}

	public void mergeRemark(ArrayList mergePersonList) {
		// 任选取一个
		Person targetRemark = (Person) mergePersonList.get(0);
		// Like the photo, this takes the first entry and needs a non-empty list.
		targetPerson.setRemark(targetRemark.getRemark());
	}

	public void mergeContact(ArrayList mergePersonList) {
		// 任选取一个
		Person targetContact = (Person) mergePersonList.get(0);
		// The phones of the first entry replace the target's phones as a whole.
		targetPerson.setPhones(targetContact.getPhones());
	}

	public void mergeLongestText(ArrayList mergePersonList) {
		// 取最长的
		String text = "";
		for (Person person : (ArrayList<Person>) mergePersonList) {
			// Because the comparison is strictly greater, a tie keeps the earlier text. For "ab",
			// "cd" and "xyz" the result is "xyz", and an empty list writes "".
			text = person.getExtraText().length() > text.length() ? person.getExtraText() : text;
		}
		targetPerson.setExtraText(text);
	}
}
