/*
 * Collects the user's own name, gender, birthday and avatar, saves them locally and to the server,
 * and then leaves for the main screen. newInstance packs fromStart, token and unionId into the
 * arguments. onCreateView wires the views and at once requests Weixin info, while
 * onActivityCreated reads the same arguments and loads the stored self Person that the listeners
 * edit. The avatar goes through the camera or the gallery, then a crop step, and photoPath carries
 * the camera file path from the launch to the result. Saving validates the fields, persists them,
 * and then redirects, finishes, or starts MainFrameActivity.
 */
package com.telvito.birthdayplus.fragement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.analytics.EventLogger;
import com.telvito.analytics.model.EventRecord;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.AccountStorage;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.ImageUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class PerfectUserFragment extends BaseFragment {

	private ImageView avatar;
	private EditText nameInput;
	private TextView birthView;
	private Button saveButton;
	private RadioGroup genderGroup;
	/**
	 * Holds the camera output path between launching the camera and handling its result, and later
	 * the path of the saved cropped avatar.
	 */
	private String photoPath = "";
	private Person person;
	private String token;
	private String unionId;

	private TextView skipView;
	/**
	 * True when the screen was opened from the start flow; exitPage then starts MainFrameActivity
	 * instead of only finishing.
	 */
	private boolean fromStart;

	public static PerfectUserFragment newInstance(boolean fromStart, String token, String unionId) {
		PerfectUserFragment fragment = new PerfectUserFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromStart", fromStart);
		bundle.putString("token", token);
		bundle.putString("unionId", unionId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Missing arguments fall back to fromStart false and to null token and unionId.
		fromStart = bundle.getBoolean("fromStart", false);
		token = bundle.getString("token");
		unionId = bundle.getString("unionId");
		// Starts from the stored self Person, or from an empty one when nothing is stored, so the
		// listeners have an object to edit.
		person = AccountStorage.getSelfPerson(getActivity());
		if (person == null) {
			person = new Person();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_perfect_user, null);
		bindViews(view);

		return view;
	}

	public void bindViews(View view) {
		avatar = view.findViewById(com.netease.nim.uikit.R.id.avatar);
		nameInput = view.findViewById(R.id.inputname);
		birthView = view.findViewById(R.id.inputBirth);
		saveButton = view.findViewById(R.id.saveBtn);
		skipView = view.findViewById(R.id.tv_skip);

		genderGroup = view.findViewById(R.id.radiogroup);

		birthView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showBirthPicker();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				saveProfile();
			}
		});

		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				trackFinishStep("skip");
				exitPage();
			}
		});

		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				// Male maps to gender 1 and female to 0; any other id leaves the gender unchanged.
				if (checkedId == R.id.male) {
					person.setGender(1);
				} else if (checkedId == R.id.female) {
					person.setGender(0);
				}
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// The list dialog hands back the row index (0 camera, 1 album).
				DialogUtils.showListDialog(getActivity(), "",
						new String[]{"拍照", "从相册选择"}, new AlertDialogs.ButtonClickListener() {

					@Override
					public void onClick(int which) {
						// Camera branch: builds a timestamped yyyyMMddHHmmss.jpg path under the
						// app's external pictures directory, creating the folders if needed, and
						// passes a FileProvider URI for it as the capture output. photoPath is set
						// to the full file path before launch so that onActivityResult can find
						// the photo.
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							photoPath = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/365Shengri/images";
							String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
									+ ".jpg";
							File dir = new File(photoPath);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File fullPath = new File(photoPath, photoName);
							photoPath = photoPath + "/" + photoName;
							// Stops before building the URI if the activity is gone, since the URI
							// lookup needs a live activity.
							if (getActivity() == null
									|| getActivity().isFinishing())
								return;

							Uri u = FileProvider.getUriForFile(getActivity(), "com.telvito.birthdayplus" +
									".fileprovider", fullPath);
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									u);
							intent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 1);

							// 1: 拍照
							startActivityForResult(intent, 1);
						}
						if (which == 1) {
							// Gallery branch: asks for any image from external storage; if no app
							// can handle the request, a toast is shown instead.
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							try {
								// 2: 从相册选择
								startActivityForResult(intent, 2);
							} catch (ActivityNotFoundException e) {
								showToast("没有找到相册相关可用程序");
							}

						}
					}
				});

			}
		});


		// Reads the arguments directly because bindViews runs from onCreateView, before
		// onActivityCreated has copied them into the token and unionId fields.
		loadWeixinInfo(getArguments().getString("token"), getArguments().getString("unionId"));
	}


	/**
	 * On a non-null result, the nickname and avatar are stored and the avatar image is shown. The
	 * Weixin avatar becomes the self avatar only when no avatar is set yet, and the self person is
	 * saved either way. Errors and null results leave the screen unchanged.
	 */
	public void loadWeixinInfo(String token, String unionId) {
		BirthdayApi.getWeixinInfo(token, unionId, new ApiCallback<WeixinInfo>() {

			@Override
			public void onComplete(int flag, WeixinInfo bean) {
				if (bean != null) {
					String nickName = bean.getNickname();
					AccountStorage.saveWeixinInfo(getActivity(), nickName, bean.getAvatar());
					Glide.with(PerfectUserFragment.this).load(bean.getAvatar())
							.placeholder(R.drawable.default_avator).into(avatar);

					Person u = MyApplication.getInstance().getSelfPerson();
					if (StringUtils.isEmpty(u.getAvatar())) {
						u.setAvatar(bean.getAvatar());
						person.setWeixinAvatar(bean.getAvatar());
					}
					AccountStorage.saveSelfPerson(MyApplication.getInstance().getApplicationContext(), u, true);
				}
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onException(BirthdayPlusException e) {

			}
		});
	}

	public void showBirthPicker() {

		// Before any birthday exists, the lunar flag is preset from the last pick: a last solar
		// pick gives lunar 0, otherwise lunar 1.
		if (!person.isBirthdaySet()) {
			boolean isNew = AccountStorage.isLastPickSolar(getActivity());
			person.setLunar(isNew ? 0 : 1);
		}

		BirthdayPickerDialog allPicker = new BirthdayPickerDialog(getActivity(), person);
		allPicker.showWithOptions(person.getBirthMillis() != 0, new BirthdayPickerDialog.OnBirthdayConfirmListener() {
			@Override
			public void onBirthdaySelected(BirthData date) {
				// Stores the chosen date, then records whether this pick was solar so that the
				// next empty birthday starts in the same calendar; the label changes only once the
				// person reports a birthday as set.
				person.setBirthData(date);
				AccountStorage.setLastPickSolar(MyApplication.getInstance().getApplicationContext(), !person.isLunar());
				if (person.isBirthdaySet()) {
					birthView.setText(person.getBirthText());
				}
			}
		});
	}

	/**
	 * 保存数据
	 */
	public void saveProfile() {
		// Checks run in order: name, then gender, then birthday, and each failure shows a toast
		// and returns without saving. An empty or whitespace-only name also focuses the field and
		// forces the soft keyboard open.
		if (getActivity() == null || getActivity().isFinishing())
			return;

		if (nameInput.getText().toString().trim().equals("")) {
			showToast("请输入姓名");
			nameInput.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			return;
		} else if (!person.isGenderSet()) {
			showToast("请设置性别");
			return;
		}

		person.setName(nameInput.getText().toString().trim());

		// An unknown year is stored as 0 before the birthday check.
		if (person.isYearUnknown()) {
			person.setYear(0);
		}
		if (!person.isBirthdaySet()) {
			showToast("请完善信息");
			return;
		}

		// Saves locally first. The server callbacks only toggle the unsynced flag, true on failure
		// and false on success, and the code below continues without checking the result.
		AccountStorage.saveSelfPerson(getActivity(), person, true);
		BirthdayApi.updateSelfInfo(getActivity(), person, new ApiCallback<BaseResp>() {
			@Override
			public void onComplete(int flag, BaseResp rb) {
				AccountStorage.setProfileUnsynced(getActivity(), false);
				showToast("完善资料成功");
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onException(BirthdayPlusException e) {
				AccountStorage.setProfileUnsynced(getActivity(), true);
			}
		});
		PersonManager.getInstance().notifyDataChanged();

		// A redirect ends the method here, so the transition and the "save" analytics below run
		// only on the normal path.
		if (redirectIfNeeded()) {
			return;
		}

		// If the main frame is already running, finishing returns to it; otherwise a new
		// MainFrameActivity task is started first.
		if (MyApplication.getInstance().isMainFrameAlive()) {
			getActivity().finish();
		} else {
			Intent intent = new Intent(getActivity(), MainFrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			getActivity().finish();
		}
		getActivity().overridePendingTransition(
				DisplayUtils.getOpenEnterAnim(getActivity()),
				DisplayUtils.getOpenExitAnim(getActivity()));

		trackFinishStep("save");
		BirthdayUtils.logUmengEvent(getActivity(), "Finish_birth_done");
	}

	/**
	 * When the latest logged event has code "2120" or "2121", opens MainFrameActivity at position
	 * 2, finishes this screen and returns true. A null record or an empty code returns false.
	 */
	public boolean redirectIfNeeded() {
		EventRecord user = EventLogger.getLatest(null);
		if (user != null && !StringUtils.isEmpty(user.getCode())) {
			if (user.getCode().equals("2121") || user.getCode().equals("2120")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainFrameActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtra("position", 2);
				startActivity(intent);
				getActivity().finish();
				return true;
			}
		}
		return false;
	}

	/**
	 * Called from skip: when opened from the start flow, it opens MainFrameActivity as single top
	 * with the open transition before finishing; otherwise it only finishes.
	 */
	public void exitPage() {
		if (fromStart) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainFrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			getActivity().overridePendingTransition(
					DisplayUtils.getOpenEnterAnim(getActivity()),
					DisplayUtils.getOpenExitAnim(getActivity()));
			getActivity().finish();
		} else {
			getActivity().finish();
		}
	}


	/**
	 * 裁切照片
	 */
	public void cropImage(Uri uri) {
		// Asks a crop activity for a square 300 by 300 result, returned inline as a bitmap in the
		// "data" extra that handleCropResult reads. Read permission is granted because the source
		// may be a FileProvider URI from the camera branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是支持剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 6: 裁切结果
		startActivityForResult(intent, 6);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (getActivity().RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
			case 1:
				if (getActivity().RESULT_OK == resultCode) {
					// The camera writes to the file chosen at launch, so its URI is rebuilt from
					// photoPath rather than taken from data.
					File file = new File(photoPath);
					Uri uri = FileProvider.getUriForFile(getActivity(), "com.telvito.birthdayplus.fileprovider", file);
					cropImage(uri);
				}
				break;
			case 2:
				// The gallery returns the picked image's URI in data, and it goes straight to
				// cropping.
				Uri uri = data.getData();
				cropImage(uri);
				break;
			case 6:
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
		}


	}

	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		String dirPath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/headIcon";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".png";
		String fullPath = dirPath + "/" + photoName;
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				try {
					ImageUtils.saveBitmap(bitmap,
							fullPath);
					photoPath = fullPath;
					person.setAvatar("file://" + photoPath);
					loadAvatar();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void loadAvatar() {
		if (person == null || TextUtils.isEmpty(person.getAvatar())) {
			return;
		}
		String imageUrl = person.getAvatar();
		if (imageUrl.startsWith("file")) {
			imageUrl = imageUrl.substring(7);
		}
		Glide.with(this).load(imageUrl)
				.placeholder(R.drawable.default_avator).into(avatar);
	}


	/**
	 * Logs the Finish_birth event with the step as its label ("skip" or "save" on this screen),
	 * and does nothing once the fragment is detached.
	 */
	public void trackFinishStep(String step) {
		if (getActivity() != null) {
			AnalyticsUtils.logUmengEventWithLabel(getActivity(), "Finish_birth", step);
		}
	}

}
