/*
 * Lists the birthdays whose uuids arrive in the recentlyAddeds intent extra, looking each one up
 * in PersonManager. loadRecentlyAdded fills the shared list, sorts it with PersonFlagComparator
 * and installs a fresh RecentAdapter. It runs in onCreate and again when a detail screen started
 * from a row returns with request code 1, so changes made there show up. Each row shows an avatar,
 * the name, solar or lunar date text and date info.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.PersonFlagComparator;
import com.telvito.birthdayplus.utils.StringUtils;

import app.data.AvatarUrlProvider;

import java.util.ArrayList;
import java.util.Collections;

public class BirthRecentlyAddedActivity extends BaseActivity {
	@BindView(R.id.listAdded)
	ListView listAdded;
	/**
	 * Shared by loadRecentlyAdded and RecentAdapter. The adapter reads it directly, so it is
	 * refilled before each new adapter is set.
	 */
	private ArrayList<Person> recentPersons = new ArrayList<>();

	private void loadRecentlyAdded() {
		// If the extra is absent or empty, a toast is shown and the list keeps whatever adapter it
		// had.
		ArrayList<String> uuids = (ArrayList<String>) getIntent().getSerializableExtra("recentlyAddeds");
		if (uuids == null || uuids.size() == 0) {
			showToast("没有最近添加的生日");
			return;
		}
		recentPersons.clear();
		PersonManager pm = PersonManager.getInstance();
		for (String uuid : uuids) {
			Person person = pm.getPersonByUuid(uuid);
			// A uuid with no stored person, such as one removed in the detail screen, is skipped.
			if (person == null) {
				continue;
			}
			person.setFlag(0);
			recentPersons.add(person);
		}
		Collections.sort(recentPersons, new PersonFlagComparator());
		listAdded.setAdapter(new RecentAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code used by the row click. The list reloads whatever resultCode the
		// detail screen returns.
		if (requestCode == 1) {
			loadRecentlyAdded();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birth_recently_added);
		ButterKnife.bind(this);
		initTitle("最近添加的生日");
		loadRecentlyAdded();
	}

	class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView subtitleView;
		TextView dateView;
		LinearLayout layout;
	}

	class RecentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recentPersons.size();
		}

		@Override
		public Object getItem(int position) {
			return recentPersons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled: a new view and holder are made only when none is passed in.
			// Otherwise the holder stored as the view's tag is reused.
			if (convertView == null) {
				convertView = View.inflate(BirthRecentlyAddedActivity.this, R.layout.qd_chat_item_contact, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(com.netease.nim.uikit.R.id.avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			final Person person = recentPersons.get(position);
			String avatar = person.getAvatar();
			// A blank stored avatar falls back to the URL AvatarUrlProvider gives for the person's
			// uuid.
			if (StringUtils.isBlank(avatar)) {
				avatar = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(person.getUuid());
			}
			Glide.with(BirthRecentlyAddedActivity.this).load(avatar).centerCrop().placeholder(com.netease.nim.uikit.R.drawable.default_avator).
					into(holder.avatarView);
			holder.nameView.setText(person.getName());
			// Cleared first because a recycled row would otherwise keep the previous person's text
			// when neither branch below sets it.
			holder.subtitleView.setText("");
			if (person.isLunar()) {
				if (person.getBirthDate() != null && person.getBirthDate().getLunar() != null) {
					holder.subtitleView.setText(person.getBirthDate().getLunar().getLunarText());
				}
			} else {
				if (person.getBirthDate() != null) {
					holder.subtitleView.setText(person.getSolarText());
				}
			}
			// Concatenating gives setText a String whatever type getDateInfo returns.
			holder.dateView.setText(person.getDateInfo() + "");

			// The listener is replaced on every bind so a recycled row opens the person it now
			// shows.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.setClass(BirthRecentlyAddedActivity.this, BirthdayDetailActivity.class);
						intent.putExtra("uuid", person.getUuid());
						// Request code 1 makes onActivityResult reload the list when the detail
						// screen closes.
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			return convertView;
		}
	}
}
