/*
 * Composes a greeting text message and either passes it to the system messaging app or stores it
 * as a scheduled message through SmsDao. onCreate reads the "type" extra and what SmsDao returns,
 * fills the shared ScheduleDraft, then shows either the editable composer (showEditView) or a
 * read-only summary of a pending schedule (showScheduledView); both are inflated into the same
 * container and replace each other. The draft, the recipients map and the finished flag are shared
 * by every handler: pickers write date and time into the draft, saveOrSend reads them, and
 * exitPage logs a cancel event only while finished is false. Contact, favorite and category
 * screens return their picks through onActivityResult.
 */
package com.telvito.birthdayplus;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PluginListResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SMSData;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AppPackageUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.ZipDownloader;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import app.forum.Post;

import callback.ApiCallback;

import statistics.StatFacade;

import app.data.SmsDao;
import app.data.SmsPreferences;

public class SendSmsActivity  extends BaseActivity {
	/**
	 * Index 0 is appended in brackets to a date that matches the person's next birthday; both
	 * labels are the choices in the date dialog.
	 */
	private static final String[] dateLabels = new String[]{"生日当天", "其他日期"};

	/**
	 * Single mutable record shared by both views: onCreate, fillDraftFromSms and the pickers write
	 * it, saveOrSend and showScheduledView read it.
	 */
	private ScheduleDraft draft = new ScheduleDraft();//草稿
	/**
	 * Set to true after a send or save, and from the start for type 3; reset to false after a
	 * schedule is cancelled.
	 */
	private boolean finished = false;//是否发送短信,来改变日志记录
	private EditText recipientInput;//收件人
	private ImageView contactButton;//收件人旁的选择联系人按钮
	private Person person = null;
	private int type = 1;//1表示祝福短信,2表示联系人的定时短信,3表示查看定时短信
	private View editView;
	private View scheduledView;//定时短信内容
	private ToggleButton scheduleToggle;//定时短信开关
	private LinearLayout scheduleLayout;//定时短信下全部布局
	private TextView dateText;//年月日
	private EditText messageInput;//短信内容
	private LinearLayout container;
	private TextView timeText;
	private TextView titleView;
	String pageName = "SendSmsActivity";
	private String eventFrom;//事件来源
	private Button submitButton;//发送或保存短信
	private TextView categoryText;//分类
	private LinearLayout templateButton;//换一换
	private String pluginUrl;//短信插件下载网址
	/**
	 * Holds a PickPhoneMode ordinal: in MultiMode addRecipient accumulates entries, in SingMode
	 * each new recipient replaces the previous ones.
	 */
	private int pickMode = PickPhoneMode.MultiMode.ordinal();
	private enum PickPhoneMode {
		SingMode, MultiMode
	}
	/**
	 * Keyed by name, so two recipients with the same name (for example two typed numbers, both
	 * with name "") collapse into one entry holding the last phone.
	 */
	private HashMap<String, String> recipients = new HashMap<String, String>();
	private LinearLayout favoriteContainer;

	private String[] templates = new String[]{
			"其实我构思了很多的段子， 有占你便宜的，有煽情的，有掏心掏肺的，但最后觉得还是简单点好，祝你生日快乐！",
			"一句小小的问候，是我对你无限的挂念，一句轻轻的祝福，是我对你真诚的眷恋，一封简短的短信，是我对你生日的祝福，生日快乐！",
			"有限的空间，有限的文字，给你无限的祝福，大声地对你说：生日快乐！愿你天天开心，事事顺心，身体健康，万事如意！",
			"生日到了！愿你今天有数不完的快乐，写不完的祝福，收不完的礼物，用不完的幸福！在这个美丽的时刻，祝福你生日快乐！",
			"岁月为您增添了皱纹、华发和沧桑，岁月记载着您的辛劳，想念着您的慈祥；今天是您的生日，祝您福如东海、寿比南山，愿健康与快乐永远伴随着您！"};
	/**
	 * Incremented before use, so the first tap shows templates[1]; the modulo wraps it, e.g. index
	 * 5 shows templates[0] again.
	 */
	private int templateIndex = 0;

	/**
	 * localId is the SmsDao row id; a null date means no schedule date has been chosen yet; hour
	 * and minute are 24-hour values.
	 */
	class ScheduleDraft {

		public long localId;
		public String name = "";
		public String phone = "";
		public String content = "";
		public SolarDate date = null;
		public int hour = 0;
		public int minute = 0;
	}


	/**
	 * Empty phones are ignored. recipientInput must already be inflated, so this runs only after
	 * showEditView has found it; the box is rewritten from the whole map each time.
	 */
	private void addRecipient(String name, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		if (pickMode == PickPhoneMode.SingMode.ordinal()) {
			recipientInput.setText("");
			recipients.clear();
		}
		recipients.put(name, phone);//key=name,value=phone
		recipientInput.setText(StringUtils.join(getRecipientNames(), ";"));
	}

	private HashMap<String, String> getRecipients() {
		return recipients;
	}

	/**
	 * Collects each entry's value, the phone given to addRecipient; this list fills the recipient
	 * box and the smsto: address. HashMap order is unspecified, so the joined order may differ
	 * from the order of adding.
	 */
	private ArrayList<String> getRecipientNames() {
		ArrayList<String> names = new ArrayList<String>();
		Iterator<Entry<String, String>> it = recipients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> e = it.next();
			names.add(e.getValue());
		}
		return names;
	}

	/**
	 * Collects each entry's key, the name given to addRecipient; showScheduledView shows this list
	 * once the composer exists.
	 */
	private ArrayList<String> getRecipientNumbers() {
		ArrayList<String> names = new ArrayList<String>();
		Iterator<Entry<String, String>> it = recipients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> e = it.next();
			names.add(e.getKey());
		}
		return names;
	}

	/**
	 * Logs a cancel to both analytics services only when nothing was sent or saved, then closes
	 * with the app's transition animations.
	 */
	private void exitPage() {
		if (!finished) {
			StatFacade.trackEventWithLabels(getApplicationContext(), "sendsms", eventFrom, "cancel");
			BirthdayUtils.logUmengEventKeyValue(SendSmsActivity.this,
					"birth_sms", eventFrom, "cancel");
		}
		finish();
		overridePendingTransition(BirthdayUtils.getDefaultInt(getApplicationContext()),
				BirthdayUtils.getDefaultIntAlt(getApplicationContext()));
	}

	/**
	 * If a person is bound and draft.phone (set from launch data or a loaded schedule, not from
	 * the recipient box) differs from the stored number, that person's PHONE column is updated
	 * first.
	 */
	private void saveOrSend() {
		if (person != null && !TextUtils.isEmpty(draft.phone)
				&& !draft.phone.equals(person.getFirstValidBirthPart())) {
			person.setBirthPartsFromString(draft.phone);
			ContentValues contentValues = new ContentValues();
			contentValues.put("PHONE", person.getFirstValidBirthPart());
			PersonManager.getInstance().updatePerson(person, contentValues);
		}

		// Scheduling off means an immediate hand-off to the messaging app.
		if (!scheduleToggle.isChecked()) {

			// Both branches open the messaging app and log the same event; only this one also
			// reports to StatFacade. A version code above zero means the named package is
			// installed.
			if (AppPackageUtils.getVersionCode(this, "com.tencent.mm") > 0) {
				//调用系统默认短信界面发送短信
				BirthdayUtils.logUmengEventKeyValue(SendSmsActivity.this,
						"birth_sms", eventFrom, "defaultsms");
				sendSmsIntent();
				StatFacade.trackEventWithLabels(getApplicationContext(), "sendsms", eventFrom, "defaultsms");
			} else {
				sendSmsIntent();
				BirthdayUtils.logUmengEventKeyValue(SendSmsActivity.this,
						"birth_sms", eventFrom, "defaultsms");
			}
			// Prevents exitPage from logging a cancel after the hand-off.
			finished = true;
		} else {

			BirthdayUtils.logUmengEventKeyValue(SendSmsActivity.this,
					"birth_sms", eventFrom, "schudulesms");

			// Only a completely empty box is rejected here; the content is trimmed afterwards.
			if (messageInput.getText().toString().equals("")) {
				showToastFor("你还没有写祝福的话语呢");
				return;
			}
			// draft.date is non-null at this point because checking the toggle sets it to tomorrow
			// when missing.
			long scheduleTime = draft.date.toMillis(draft.hour, draft.minute);

			// Example: with a date of today, 08:00 entered at 09:30 is earlier than now and is
			// refused.
			if (Calendar.getInstance().getTimeInMillis() > scheduleTime) {
				showToastFor("往时不可追，您设置了过去的时间，请重新设置吧");
				return;
			}
			draft.content = messageInput.getText().toString().trim();
			SMSData sms = new SMSData();

			// Base id for the new rows: the person's creation time, or the current time when no
			// person is bound.
			if (person == null) {
				draft.localId = System.currentTimeMillis();
			} else {
				draft.localId = person.getCreateTime();
			}

			HashMap<String, String> recipients = getRecipients();

			// With no picked recipients, the typed text becomes one entry with an empty name; the
			// field and this local name the same map, so the loop below sees it.
			if (recipients.size() == 0) {
				String text = recipientInput.getText().toString().trim();
				if (text.length() == 0) {
					showToastFor("请输入手机号");
					return;
				}
				addRecipient("", recipientInput.getText().toString().trim());
			}
			Iterator<Entry<String, String>> it = recipients.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> e = it.next();
				// One SMSData instance is refilled for each recipient. Ids increase from the base:
				// with base 1000 and three recipients the rows get 1000, 1001 and 1002.
				sms.setLocalId(draft.localId++);
				sms.setType(1);//定时短信
				sms.setContent(draft.content);
				sms.setName(e.getKey());//姓名
				sms.setPhone(e.getValue());//电话号码
				sms.setCreateTime(System.currentTimeMillis());
				sms.setScheduleTime(scheduleTime);
				// On the first failed insert the method returns, leaving finished unchanged and
				// any rows already inserted in place.
				try {
					SmsDao.getInstance().insertSms(getApplicationContext(), sms);//更新或插入定时短信
				} catch (Exception e1) {
					showToastFor("定时短信保存失败");
					return;
				}
			}
			// Undoes the last post-increment, so in the example draft.localId ends at 1002, the id
			// that the cancel button later deletes.
			draft.localId--;

			StatFacade.trackEventWithLabels(getApplicationContext(), "sendsms", eventFrom, "schudulesms");

			// Marks success before the record, toast and broadcasts, then swaps the composer for
			// the summary view.
			finished = true;
			saveSmsRecord();
			showToastFor("定时短信保存成功！");
			sendScheduleBroadcast();
			sendPersonUpdateBroadcast();
			showScheduledView();//提醒页
		}
	}

	/**
	 * The id is the text's hashCode, so identical messages get the same id when stored through
	 * SmsPreferences.saveSent.
	 */
	private void saveSmsRecord() {
		Post post = new Post();
		post.setId(""+messageInput.getText().toString().hashCode());
		post.setContent(messageInput.getText().toString());
		post.setTime(System.currentTimeMillis());
		SmsPreferences.saveSent(post, getApplicationContext());
	}

	/**
	 * Splits the stored schedule millis into local calendar fields. Calendar.MONTH is zero-based,
	 * so March reads as 2 and is stored as 3.
	 */
	private void fillDraftFromSms(ScheduleDraft draft, SMSData smsData) {
		Calendar scheCal = Calendar.getInstance();
		scheCal.setTimeInMillis(smsData.getScheduleTime());

		draft.localId = smsData.getLocalId();//存取定时短信信息
		draft.phone = smsData.getPhone();
		draft.name = smsData.getName();
		draft.content = smsData.getContent();
		draft.date = new SolarDate(scheCal.get(Calendar.YEAR),
				scheCal.get(Calendar.MONTH) + 1, scheCal
				.get(Calendar.DAY_OF_MONTH));
		draft.hour = scheCal.get(Calendar.HOUR_OF_DAY);
		draft.minute = scheCal.get(Calendar.MINUTE);
	}

	/**
	 * Sent after every batch of inserts and every deletion so receivers of this action know the
	 * stored schedules changed.
	 */
	private void sendScheduleBroadcast() {
		sendBroadcast(new Intent("com.telvito.action.SCHEDULE_SMS"));
	}

	/**
	 * Shares the trimmed message text as the description of a ShareEntity through ShareUtil.
	 */
	private void shareGreeting() {
		ShareEntity bean = new ShareEntity();
		bean.setThumbnail("来自生日管家的祝福");
		bean.setDesc(messageInput.getText().toString().trim());
		bean.setFrom("sendSms");
		new ShareUtil().shareToWeChat(bean, this, true);
	}

	/**
	 * Falls back to the typed text when nothing was picked; the address joins the map's values
	 * with ";". The record is saved once the activity is started, whether or not the user then
	 * sends.
	 */
	private void sendSmsIntent() {
		if (recipients.isEmpty()) {
			addRecipient("", recipientInput.getText().toString().trim());
		}
		Uri smsUri = Uri.parse("smsto:" + StringUtils.join(getRecipientNames(), ";"));
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		smsIntent.putExtra("sms_body", messageInput.getText().toString().trim());
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(smsIntent);
		saveSmsRecord();
	}

	private void sendPersonUpdateBroadcast() {
		sendBroadcast(new Intent("com.telvito.person.update"));
	}

	/**
	 * Lunar picks are converted to the solar date with a toast; choosing the current day changes
	 * nothing; otherwise the label is set without the birthday suffix.
	 */
	private void showBirthDatePicker(BirthData base) {
		BirthdayPickerDialog dialog = BirthdayPickerDialog.create(this,
				base);
		dialog.showWithOptions(false,
				new BirthdayPickerDialog.OnBirthdayConfirmListener() {

					@Override
					public void onBirthdaySelected(BirthData data) {
						if (data.isLunar()) {
							Toast.makeText(getApplicationContext(), "您选择了农历日期，已自动转成对应的公历日期", Toast.LENGTH_SHORT).show();
						}
						SolarDate cd = data.getBirthSolarDate();
						if (cd.isSameDay(draft.date)) {
							return;
						}
						draft.date = cd;
						dateText.setText(draft.date.toDisplayString());
					}
				});
	}

	/**
	 * A state of -1 gives the not-installed message; any other value gives the outdated-plugin
	 * message.
	 */
	private void showPluginInstallDialog(int birthdaySmsVersion) {
		String message;
		if (birthdaySmsVersion == -1) {
			message = "开启定时短信功能，需要安装\"生日管家-定时短信插件\"，生日管家帮你发送短信,"
					+ "由运营商收取普通短信费用，是否立即下载安装（16kb）？";
		} else {
			message = "您当前使用的短信插件版本过低，需要安装最新版插件，是否立即下载安装（16kb）？";
		}

		// pluginUrl stays empty when fetchPluginUrl has not returned or failed, so the
		// downloader's default is used.
		if (TextUtils.isEmpty(pluginUrl)) {
			pluginUrl = ZipDownloader.appName;
		}

		String savePath = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/Birthday.apk";
		new ZipDownloader(SendSmsActivity.this, "需要安装插件", message, pluginUrl, savePath, new ZipDownloader.DownloadListener() {
			@Override
			public void onError(String error) {
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			}

			@Override
			public void cancel() {
			}

			@Override
			public void complete() {
				// After download, the saved file is opened with the package-archive MIME type so
				// the system installer handles it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.setDataAndType(Uri.fromFile(new File(MyApplication.getInstance().getFilesDir().getPath(), "/365shengri/Birthday.apk")), "application/vnd.android.package-archive");
				SendSmsActivity.this.startActivity(i);
			}
		});

		// Unchecking re-enters the toggle listener with false, which hides the schedule section
		// and restores the send label.
		scheduleToggle.setChecked(false);
	}

	/**
	 * Runs asynchronously; takes the first plugin's description as the download URL. Errors are
	 * ignored, leaving pluginUrl as it was.
	 */
	public void fetchPluginUrl() {
		BirthdayApi.getPlugins(new ApiCallback<PluginListResp>() {
			@Override
			public void onComplete(int statusCode, PluginListResp resp) {
				if (resp != null && resp.getPlugins() != null && !resp.getPlugins().isEmpty()) {
					pluginUrl = resp.getPlugins().get(0).getDescription();
				}
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onException(BirthdayPlusException exception) {

			}
		});
	}

	//从其他页面返回执行,requestCode请求码，resultCode返回码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 1 is shared by the favorites and category screens, which both return
		// "sms_body"; 1553 is the contact picker.
		switch (requestCode) {
			case 1:
				//选择的短信内容返回
				messageInput.setText(data.getStringExtra("sms_body"));
				break;
			case 1553://从联系人返回的数据是person
				if (data == null) return;
				String name = "";
				String phone = "";
				Person p = (Person) data.getSerializableExtra("person");
				// Without a person extra the phone stays empty, and addRecipient then does
				// nothing.
				if (p != null) {
					name = p.getName();
					phone = p.getFirstValidBirthPart();
				}
				addRecipient(name, phone);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and the no-title feature must be applied before super.onCreate and
		// setContentView; the window feature cannot be requested after content is set.
		this.setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));// 设置主题
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉头部
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//一直隐藏输入法界面
		setContentView(R.layout.send_sms);

		this.titleView = (TextView) this.findViewById(R.id.title);
		favoriteContainer = (LinearLayout) findViewById(R.id.favorite);
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
		titleView.setText("定时短信");
		container = (LinearLayout) this.findViewById(R.id.content);
		Intent intent = getIntent();
        /*
         * 发送短信入口
         * 1.祝福短信
         * 2.联系人的定时短信
         * 3.查看定时短信内容
         */
		type = intent.getIntExtra("type", 1);

		eventFrom = intent.getStringExtra("eventfrom");//事件来源
		if (StringUtils.isBlank(eventFrom)) {
			eventFrom = "fromfind";//默认这里是发现
		}

		// Type 2 shows the summary only when the stored schedule exists and is still in the
		// future; otherwise it builds the composer from the person. With neither, no view is
		// placed in the container.
		if (type == 2) {
			finished = false;
			long localId = intent.getLongExtra("localid", 0);
			person = (Person) intent.getSerializableExtra("person");
			SMSData smsData = SmsDao.getInstance().querySms(getApplicationContext(), localId);

			if (smsData != null && Calendar.getInstance().getTimeInMillis() < smsData.getScheduleTime()) {
				fillDraftFromSms(draft, smsData);
				showScheduledView();
			} else if (person != null) {
				draft.phone = person.getFirstValidBirthPart();
				draft.name = person.getName();
				final SolarDate sd = person.getNextBirthday();
				// When the next birthday is today the date stays null, so the composer starts with
				// scheduling off, and turning it on then defaults to tomorrow.
				if (sd == null || !sd.isSameDay(SolarDate.today())) {
					draft.date = sd;
					draft.hour = 0;
					draft.minute = 0;
				}
				showEditView();
			}
		} else if (3 == type) {
			// Viewing only, so leaving counts as finished and logs no cancel; with no stored row
			// nothing is shown.
			finished = true;
			long localId = intent.getLongExtra("localid", 0);
			SMSData smsData = SmsDao.getInstance().querySms(getApplicationContext(), localId);
			if (smsData != null) {
				fillDraftFromSms(draft, smsData);
				showScheduledView();
			}
		} else {
			this.titleView.setText("祝福短信");
			// A missing "sms_body" extra becomes "" so later setText calls get a string.
			draft.content = intent.getStringExtra("sms_body");
			if (draft.content == null) {
				draft.content = "";
			}
			showEditView();
		}
		// Fetched on every creation so the URL is ready before the user enables scheduling.
		fetchPluginUrl();//获取插件下载地址
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitPage so the cancel event and transition apply.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		} else if (keyCode == 0) {
			final Intent fav = new Intent();
			fav.setClass(SendSmsActivity.this, FavoriteActivity.class);
			fav.putExtra("callback", true);
			fav.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(fav, 1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here and onPageStart in onResume pair up to time this page for analytics.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	//短信编辑界面
	public void showEditView() {

		// Called from onCreate and after a cancel; every call inflates a new composer and replaces
		// the view fields used by the other methods.
		favoriteContainer.setVisibility(View.VISIBLE);//点击跳到FavoriteActivity
		favoriteContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent fav = new Intent();
				fav.setClass(SendSmsActivity.this, FavoriteActivity.class);
				fav.putExtra("callback", true);
				fav.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivityForResult(fav, 1);
			}
		});


		editView = getLayoutInflater().inflate(R.layout.sms_edit_view, null);

		if (TextUtils.isEmpty(draft.name)) {
		}
		//收件人编辑框
		recipientInput = (EditText) editView.findViewById(R.id.recipient_input);


		// The draft's recipient is added before pickMode switches to SingMode, so any later pick
		// replaces it for types 2 and 3.
		addRecipient(draft.name, draft.phone);
		if (type != 1) {
			pickMode = PickPhoneMode.SingMode.ordinal();
		}


		// Pressing the keyboard action in the recipient box moves focus to the message, hiding the
		// keyboard when the message is empty; returning false keeps the default handling.
		TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView aView, int actionId,
					KeyEvent event) {

				if (aView.getId() == R.id.recipient_input) {//收件人输入
					if (TextUtils.isEmpty(messageInput.getText().toString()
							.trim())) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(recipientInput.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
					messageInput.requestFocus();
				}
				return false;
			}
		};
		recipientInput.setOnEditorActionListener(actionListener);
		contactButton = (ImageView) editView.findViewById(R.id.contact);//收件人旁选择联系人的小图片
		contactButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent pickContact = new Intent();
				pickContact.setClass(SendSmsActivity.this,
						ImportFromContactActivity.class);
				pickContact
						.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				pickContact.putExtra("multiple", false);
				startActivityForResult(pickContact, 1553);//从联系人读取数据
			}
		});
		//短信内容输入框
		messageInput = (EditText) editView.findViewById(R.id.message_input);
		// Only greeting mode pre-fills the message; in the other types the box starts empty.
		if (type == 1) {
			messageInput.setText(draft.content);
		}
		if (!TextUtils.isEmpty(draft.phone)) {
			messageInput.requestFocus();
		}

		// replaced becomes true when a change starts at 0 and covers the whole new text, as
		// setText does. Example: setting a 40-character template gives start 0, count 40, length
		// 40, and the cursor moves to position 40.
		TextWatcher textChanger = new TextWatcher() {
			private boolean replaced;

			@Override
			public void afterTextChanged(Editable arg0) {
				if (replaced) {
					messageInput.setSelection(messageInput.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				replaced = arg1 == 0 && arg3 == arg0.length();
			}
		};
		messageInput.addTextChangedListener(textChanger);


		categoryText = (TextView) editView.findViewById(R.id.category);
		templateButton = (LinearLayout) editView.findViewById(R.id.template);


		//TintUtils 调色板
		Drawable drawable_r = TintUtils.createTintedDrawableWithDefaultColor(this, R.drawable.y_pagicon_category);
		// Bounds are required because setCompoundDrawables uses the drawable's own bounds instead
		// of measuring it.
		drawable_r.setBounds(0, 0, drawable_r.getIntrinsicWidth(), drawable_r.getIntrinsicHeight());
		// 设置图片位置
		categoryText.setCompoundDrawables(drawable_r, null, null, null);


		categoryText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SendSmsActivity.this, SmsCategoryActivity.class);
				intent.putExtra("categoryid", 1);
				intent.putExtra("callback", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivityForResult(intent, 1);

			}
		});

		templateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				templateIndex++;
				messageInput.setText(templates[templateIndex % 5]);

			}
		});

		// Greeting mode hides the category and template shortcuts.
		if (type == 1) {
			categoryText.setVisibility(View.GONE);
			templateButton.setVisibility(View.GONE);
		}

		//分享按钮
		final Button share = (Button) editView.findViewById(R.id.btn_share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareGreeting();
			}
		});

		//定时短信按钮
		scheduleToggle = (ToggleButton) editView
				.findViewById(R.id.schedule_toggle);
		scheduleToggle
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The plugin state is read on every check, so an install made while the
						// page is open is picked up.
						final int version = AppPackageUtils.getBirthdaySmsVersionState(getApplicationContext());
						if (isChecked && version != 1) {//定时短信插件未安装或版本过低
							showPluginInstallDialog(version);
							return;
						}
						// Example: hour 9 and minute 5 display as "09:05". The local dateText
						// shadows the field, hence the qualified field access below.
						if (isChecked) {
							scheduleLayout.setVisibility(View.VISIBLE);
							submitButton.setText("保存定时短信");
							if (draft.date == null) {
								draft.date = SolarDate.today().addDays(1);
							}
							String dateText = draft.date.toDisplayString();
							//短信定时日期为生日当天
							if (person != null
									&& draft.date.isSameDay(person.getNextBirthday())) {
								dateText += "("
										+ dateLabels[0] + ")";
							}
							SendSmsActivity.this.dateText.setText(dateText);
							timeText.setText(String.format("%02d:%02d",
									draft.hour, draft.minute));
							share.setVisibility(View.GONE);//分享隐藏掉
						} else {
							scheduleLayout.setVisibility(View.GONE);
							submitButton.setText("系统短信发送");
							share.setVisibility(View.VISIBLE);
						}
					}
				});

		//日历图片，时钟图片
		Bitmap calendarBitmap = TintUtils.createTintedBitmapWithDefaultColor(this, R.drawable.y_calendar);
		ImageView dateImage = (ImageView) editView.findViewById(R.id.date_img);
		dateImage.setImageBitmap(calendarBitmap);
		ImageView timeImage = (ImageView) editView.findViewById(R.id.time_img);
		timeImage.setImageBitmap(calendarBitmap);


		dateText = (TextView) editView.findViewById(R.id.date);
		LinearLayout datePicker = (LinearLayout) editView
				.findViewById(R.id.date_picker);//日期布局
		// The date row is visible only while scheduling is on, by which time draft.date has been
		// set. With a known birthday the user first chooses between the birthday and another date.
		datePicker.setOnClickListener(new OnClickListener() {//点击选择日期

			@Override
			public void onClick(View v) {
				if (person != null && person.hasBirthday()) {
					DialogUtils2.showMultiChoiceDialog(SendSmsActivity.this, "", dateLabels, null, new CustomDialog.ButtonClickListener() {
						@Override
						public void onClick(int pos) {
							if (pos == 0) {
								draft.date = person.getNextBirthday();
								dateText.setText(draft.date.toDisplayString() + "("
										+ dateLabels[0] + ")");
							} else if (pos == 1) {
								showBirthDatePicker(new BirthData(draft.date
										.getYear(), draft.date.getMonth(), draft.date
										.getDay()));
							}
						}
					});
					return;
				}

				showBirthDatePicker(new BirthData(draft.date.getYear(), draft.date
						.getMonth(), draft.date.getDay()));
			}
		});

		timeText = (TextView) editView.findViewById(R.id.time);
		LinearLayout timePicker = (LinearLayout) editView
				.findViewById(R.id.time_picker);
		timePicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens at the draft's time; picking the same time leaves the draft and
				// label untouched.
				TimePickerDialog taskDialog = new TimePickerDialog(
						SendSmsActivity.this, draft.hour, draft.minute);
				taskDialog.setOnTimeSelectedListener(new TimePickerDialog.TimeSelectListener() {

					@Override
					public void onTimeSelected(int hourVal, int minuteVal, String time) {
						if (hourVal == draft.hour
								&& draft.minute == minuteVal) {
							// time not changed
							return;
						}
						draft.hour = hourVal;
						draft.minute = minuteVal;
						timeText.setText(time);
					}
				});
			}
		});
		//保存定时短信或者发送短信按钮
		submitButton = (Button) editView.findViewById(R.id.submit);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrSend();
			}
		});
		// Every view the toggle listener uses is found before this point, because setChecked(true)
		// below runs that listener immediately.
		scheduleLayout = (LinearLayout) editView.findViewById(R.id.schedule_layout);
		// Scheduling starts on only when the draft has a date and the plugin state is 1; otherwise
		// the plain-send layout is shown.
		if (draft.date == null ||
				AppPackageUtils.getBirthdaySmsVersionState(getApplicationContext()) != 1) {
			submitButton.setText("发送短信");
			scheduleLayout.setVisibility(View.GONE);
			scheduleToggle.setChecked(false);
		} else {
			submitButton.setText("保存定时短信");
			scheduleLayout.setVisibility(View.VISIBLE);
			scheduleToggle.setChecked(true);
		}
		container.removeAllViews();
		container.addView(editView);
	}

	//查看定时短信界面
	public void showScheduledView() {
		// The summary has no favorites shortcut, so the bar is hidden.
		favoriteContainer.setVisibility(View.GONE);

		scheduledView = getLayoutInflater().inflate(
				R.layout.scheduled_sms_view, null);
		TextView recipientText = (TextView) scheduledView
				.findViewById(R.id.recipient);

		TextView dateText = (TextView) scheduledView.findViewById(R.id.date);
		TextView timeText = (TextView) scheduledView.findViewById(R.id.time);

		TextView recipientPhone = ((TextView) scheduledView
				.findViewById(R.id.recipient_phone));

		TextView messageText = (TextView) scheduledView
				.findViewById(R.id.message);

		Button cancel = (Button) scheduledView.findViewById(R.id.cancel);
		TextView moreText = (TextView) scheduledView.findViewById(R.id.more);


		if (TextUtils.isEmpty(draft.name)) {
		}



		moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SendSmsActivity.this, WebBrowserActivity.class);
				i.putExtra("url", BirthdayUtils.getRemindSmsUrl());
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});

		//编辑界面已创建时显示所选收件人
		if (recipientInput != null) {
			recipientText.setText(StringUtils.join(getRecipientNumbers(), ";"));
			recipientPhone.setVisibility(View.GONE);
		} else {
			recipientPhone.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(draft.name)) {
				recipientText.setText(draft.name);
				recipientPhone.setText(draft.phone);
				recipientPhone.setVisibility(View.VISIBLE);
			} else {
				recipientText.setText(draft.phone);
			}


		}

		// draft.date is set here on every path that reaches this view: a loaded schedule or a
		// successful save.
		dateText.setText(draft.date.toDisplayString());
		if (person != null && draft.date.isSameDay(person.getNextBirthday())) {
			dateText.setText(draft.date.toDisplayString()
					+ "(" + dateLabels[0] + ")");
		}


		timeText.setText(String.format("%02d:%02d", draft.hour, draft.minute));
		messageText.setText(draft.content);

		cancel.setText("取消定时短信");
		cancel.setBackgroundResource(R.drawable.y_close_without_bg_selector);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On confirmation the row with draft.localId is deleted, receivers are notified,
				// the composer returns, and finished is reset so that leaving logs a cancel.
				DialogUtils2.showOkDialog(SendSmsActivity.this, "你确定要取消吗？", new CustomDialog.ButtonClickListener() {
					@Override
					public void onClick(int pos) {
						SmsDao.getInstance().deleteSms(SendSmsActivity.this, draft.localId);
						sendScheduleBroadcast();
						showToastFor("取消定时短信成功");
						showEditView();
						finished = false;
						sendPersonUpdateBroadcast();
					}
				});
			}
		});

		// Replaces whatever view the container held, the same way showEditView does.
		container.removeAllViews();
		container.addView(scheduledView);
	}
}
