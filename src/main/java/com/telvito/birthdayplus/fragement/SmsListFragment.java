/*
 * Shows a list of SMS entries chosen by a type code passed in the arguments: type 1 loads
 * favourites from preferences, while types 2 and 3 only set an analytics page name here. Tapping a
 * row either returns its body and id to the calling activity or opens the send screen. A long
 * press offers a delete item that removes the row and the stored record for that type. A receiver
 * registered in onActivityCreated and unregistered in onDestroy reloads type 3 on person updates,
 * and onResume/onPause report the pageName set by loadSms.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.ListFragment;

import com.telvito.birthdayplus.NewSendSmsActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.SmsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.data.SmsPreferences;
import app.data.SmsDao;

import app.forum.Post;
import app.forum.SmsEntity;

public class SmsListFragment extends ListFragment {

	private int smsType;
	private ArrayList<SmsEntity> smsList = new ArrayList<SmsEntity>();
	private SmsAdapter adapter;
	private boolean callbackMode;
	private ImageView emptyView;
	private int selectedPosition;
	private String pageName = "";

	/**
	 * Both values are read back in onActivityCreated; with callback true a tap hands the picked
	 * message back instead of opening the send screen.
	 */
	public static SmsListFragment newInstance(int type, boolean callback) {
		SmsListFragment sf = new SmsListFragment();
		Bundle b = new Bundle();
		b.putInt("smsType", type);
		b.putBoolean("callback", callback);
		sf.setArguments(b);
		return sf;
	}

	private void setSmsAdapter(SmsAdapter adapter) {
		if (adapter != null) {
			getListView().setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// Runs even when adapter is null, so the placeholder image still reflects whether smsList
		// is empty.
		emptyView.setVisibility(smsList.size() == 0 ? ImageView.VISIBLE
				: ImageView.GONE);
	}

	// Reloads the list when persons are updated while showing scheduled messages
	BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (smsType == 3) {
				loadSms();
			}
		}

	};

	private void loadSms() {
		switch (smsType) {
		case 1:
			pageName = "SMS_FAVORITE";
			smsList = SmsPreferences.getFavourites(getActivity());
			adapter = new SmsAdapter(getActivity(), smsList, 1);
			setSmsAdapter(adapter);
			break;
		case 2:
			pageName = "SMS_SENDED";
			break;
		case 3:
			pageName = "SMS_SCHUDULE";
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments must be non-null, so the fragment has to be built through newInstance; a
		// missing "callback" reads as false.
		smsType = getArguments().getInt("smsType");
		callbackMode = getArguments().getBoolean("callback", false);
		loadSms();
		getActivity().registerReceiver(updateReceiver,
				new IntentFilter("com.telvito.person.update"));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes smsList directly, which matches the rows only because case 1 gives this
				// same list to the adapter.
				SmsEntity sms = smsList.get(position);
				Intent i = new Intent();
				i.putExtra("sms_body", sms.getBody());
				i.putExtra("sms_id", sms.getId());
				if (callbackMode) {
					getActivity().setResult(Activity.RESULT_OK, i);
					getActivity().finish();
				} else {
					try {
						i.setClass(getActivity(), NewSendSmsActivity.class);
						if (smsType == 3) {
							i.putExtra("uuid", sms.getUuid());
						}
						startActivity(i);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context menu selections reach every fragment, so the group id, set to the type in
		// onCreateContextMenu, picks out this fragment's own item; others return false.
		if (item.getGroupId() == smsType) {
			// Read before the removal below, which would shift later rows; selectedPosition is the
			// row captured by the last onCreateContextMenu.
			Object entry = ((SmsAdapter) getListView().getAdapter())
					.getItem(selectedPosition);
			smsList.remove(selectedPosition);
			((SmsAdapter) getListView().getAdapter())
					.notifyDataSetChanged();
			if (smsType == 1) {
				// A listed favourite is stored, so the toggle removes it, as the row's star does.
				SmsPreferences.toggleFavourite((SmsEntity) entry, getActivity());
			} else if (smsType == 2) {
				SmsPreferences.removeSent((Post) entry, getActivity());
			} else if (smsType == 3) {
				SmsDao.getInstance().deleteSms(getActivity(),
						((Post) entry).getTime());
				// Announces the schedule change only after the database row has been deleted.
				Intent intent = new Intent(
						"com.telvito.action.SCHEDULE_SMS");
				getActivity().sendBroadcast(intent);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		}
		menu.add(smsType, 0, 0, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment's getListView looks up a ListView with id android.R.id.list inside this
		// inflated layout.
		View v = inflater.inflate(R.layout.empty_list_layout, null);
		emptyView = (ImageView) v.findViewById(R.id.iv_nosearch);
		return v;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

}
