/*
 * Shows a batch of persons fetched from the server so they can be added together. onCreate reads a
 * source id from the "intent" query parameter of the launching URI, which holds URL-decoded JSON
 * with an "id" field, then passes it to fetchData. fetchData either asks OrderApi for the batch or
 * shows an error and closes. buildEntries turns a fetched result into a list of persons, each with
 * a link id and a timestamp of its own.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PersonListResult;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class BatchAddActivity extends BaseActivity {
	ListView listView;
	BatchAddAdapter adapter;
	String sourceId;
	String pageName = "BatchAddActivity";
	ArrayList pendingList = new ArrayList();
	ArrayList resultList = new ArrayList();
	/**
	 * Filled in onCreate with every person already stored by PersonDao.
	 */
	ArrayList personList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// use it.
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_add);
		setTitle("批量添加");
		listView = (ListView) findViewById(R.id.list);
		adapter = new BatchAddAdapter(this);
		listView.setAdapter(adapter);
		personList = PersonDao.getInstance().getAllPersons();
		((TextView) findViewById(R.id.add))
				.setOnClickListener(new BatchAddClickListener(this));
		Uri uri = getIntent().getData();
		if (uri != null) {
			String s = uri.getQueryParameter("intent");
			try {
				// An empty or missing parameter leaves sourceId null, so fetchData closes the
				// screen.
				if (StringUtils.isNotEmpty(s)) {
					String decoded = URLDecoder.decode(s, "utf-8");
					if (StringUtils.isNotEmpty(decoded)) {
						JSONObject json = new JSONObject(decoded);
						// optString gives an empty string, not null, when "id" is absent, so that
						// case still reaches the API call.
						sourceId = json.optString("id");
					}
				}
			} catch (Exception e) {
				// Any decoding or JSON failure is only printed and leaves sourceId as it was.
				e.printStackTrace();
			}
		}
		fetchData(sourceId);
	}

	public void fetchData(String sourceId) {
		// Only null stops here; an empty id is still sent to OrderApi.
		if (sourceId == null) {
			showMessage("未知错误");
			finish();
		} else {
			OrderApi.getBatchPersons(sourceId, new FetchCallback(this));
		}
	}

	public ArrayList buildEntries(PersonListResult personListResult) {
		ArrayList list = new ArrayList();
		// A null result, a null person list or an empty list each give an empty list back.
		if (personListResult != null && personListResult.getPersons() != null
				&& personListResult.getPersons().size() != 0) {
			long l = System.currentTimeMillis();
			int i = personListResult.getPersons().size();
			for (int j = 0; j < i; j++) {
				Person person = (Person) personListResult.getPersons().get(j);
				person.setLinkId(generateId(j));
				// The counter is raised before each use, so with a start time of 1000 the persons
				// get 1001, 1002 and so on, in result order and without repeats.
				l = 1L + l;
				person.setTimestamp(l);
				list.add(person);
			}
		}
		return list;
	}

	private String generateId(int index) {
		// The id is the last six characters of sourceId followed by the index; for "ab12345678"
		// and index 3 this gives "3456783". An empty id or one shorter than six characters gives
		// "".
		if (!StringUtils.isEmpty(sourceId) && sourceId.length() >= 6)
			return sourceId.substring(sourceId.length() - 6, sourceId.length())
					+ index;
		return "";
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
}
