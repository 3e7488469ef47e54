/*
 * Lets the user rate and review one ordered item with text, photos and per-aspect star ratings,
 * then sends the review through BirthdayApi. onCreate reads the item and order from intent extras
 * or from a deep-link JSON, builds the views and asks the server which rating aspects apply. In
 * update mode it also loads the existing review to prefill the text, photos and ratings. Photos
 * come from the camera or the gallery, are scaled into the app's files directory and kept in
 * imagePaths, which the grid adapter shows. On submit, local photos are uploaded one after another
 * and each is replaced in place by its returned URL; only then is the review posted, either as a
 * new comment or as an update of evaluateId.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import kotlin.jvm.functions.Function2;

import com.talnedor.framework.utils.PermissionHelperKtKt;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.EvaluteResp;
import com.telvito.birthdayplus.api.OrderEvaluteResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.EvaluteItem;
import com.telvito.birthdayplus.entity.OrderEvaInfo;
import com.telvito.birthdayplus.utils.AlertDialogs.ButtonClickListener;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.telvito.birthdayplus.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Page name passed to MobclickAgent when the page starts in onResume and ends in onPause.
	 */
	String pageTag = "OrderEvaluteActivity";
	String orderDesc;
	private Button submitButton;
	private EditText contentEdit;
	private ColoredRatingBar descRating;
	private ColoredRatingBar shippingRating;
	private ColoredRatingBar serviceRating;
	private ColoredRatingBar specialRating;
	private TextView serviceText, shippingText, specialText, descText;
	private LinearLayout descLayout, shippingLayout, serviceLayout,
			specialLayout;
	private ImageView coverImage;
	private CheckBox anonymousBox;
	/**
	 * Holds 1 while anonymousBox is checked and 0 otherwise, and is sent with the review.
	 */
	private int anonymous;
	/**
	 * evaluateId is set only by loadOrderEvaluate and is read only by the update branch of
	 * submitEvaluate.
	 */
	private int itemId, evaluateId;
	private String orderId;
	private int cityId;
	/**
	 * Created by ImageAdapter's constructor and shared with it. It mixes local file paths with
	 * remote URLs, which are told apart by the "http" prefix.
	 */
	private ArrayList<String> imagePaths;
	/**
	 * trySubmit points this at the adapter's own list. Upload callbacks that replace entries here
	 * therefore also change what the grid shows.
	 */
	private ArrayList<String> uploadPaths = new ArrayList<String>();
	private ImageAdapter imageAdapter;
	/**
	 * Set from the "update" extra or deep-link field. It switches loading, the submission call and
	 * the leave dialog.
	 */
	private boolean isUpdate = false;
	/**
	 * Holds the images directory first and then the full path of the pending camera file.
	 * onActivityResult reads it for request code 1.
	 */
	private String photoPath;
	/**
	 * Set when a submission call completes, so dofinish can report RESULT_OK.
	 */
	private boolean submitted = false;

	private String itemName,itemImage;

	/**
	 * Asks for camera permission and does nothing on denial. On grant it names the file after the
	 * current second and starts the camera with request code 1.
	 */
	private void takePhoto() {
		PermissionHelperKtKt.requestCamera(this, new Function2<Boolean, Boolean, Unit>() {
			@Override
			public Unit invoke(Boolean granted, Boolean deniedForever) {
				if (!granted) {
					return null;
				}
				int requestCode = 1;
				Intent mIntent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				photoPath = MyApplication.getInstance().getFilesDir()
						.getPath() + "/365Shengri/images";
				String name = new SimpleDateFormat("yyyyMMddHHmmss").format(
						new Date()) + ".jpg";
				File dir = new File(String.valueOf(photoPath));
				if (!dir.exists()) {
					dir.mkdirs(); // 创建文件夹
				}

				File file = new File(photoPath, name);
				// Must come after building the File, which takes the directory and the name
				// separately.
				photoPath = photoPath + "/" + name;
				// The camera app receives a FileProvider content URI for the file, not a raw path.
				mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
						.getUriForFile(OrderEvaluteActivity.this,
								"com.telvito.birthdayplus.fileprovider",
								file));
				mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(mIntent, requestCode);
				return null;
			}
		});
	}

	/**
	 * Binds the views. All four ratings start at 0, so allItemsRated treats each visible aspect as
	 * unrated until the user sets it.
	 */
	private void initView() {
		descLayout = (LinearLayout) findViewById(R.id.desc_layout);
		TextView desc = (TextView) findViewById(R.id.order_content);
		desc.setText(orderDesc);
		desc.setVisibility(StringUtils.isBlank(orderDesc) ? View.GONE : View.VISIBLE);
		descRating = (ColoredRatingBar) findViewById(R.id.desc_rating);
		descRating.setRating(0);
		descText = (TextView) findViewById(R.id.desc_text);
		shippingLayout = findViewById(R.id.shipping_layout);
		shippingText = findViewById(R.id.shipping_text);
		shippingRating = (ColoredRatingBar) findViewById(R.id.shipping_rating);
		shippingRating.setRating(0);
		serviceLayout = findViewById(R.id.service_layout);
		serviceText = findViewById(R.id.service_text);
		serviceRating = (ColoredRatingBar) findViewById(R.id.service_rating);
		serviceRating.setRating(0);
		specialLayout = findViewById(R.id.special_layout);
		specialText = findViewById(R.id.special_text);
		specialRating = (ColoredRatingBar) findViewById(R.id.special_rating);
		specialRating.setRating(0);
		final TextView hintText = findViewById(R.id.hint_text);
		hintText.setText("还需输入15字");
		contentEdit = (EditText) findViewById(R.id.evalute_content);
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With 10 characters the hint asks for 5 more; with 50 it reads 150/200; at 200 or
				// more it reads 0/200 and a toast is shown.
				String temp = contentEdit.getText().toString();
				if (temp.length() < 15) {
					hintText.setText("还需输入"
							+ String.valueOf(15 - temp.length()) + "字");
				} else if (temp.length() >= 15 && temp.length() < 200) {
					hintText.setText(String.valueOf(200 - temp.length()) + "/"
							+ 200);
				} else if (temp.length() >= 200) {
					hintText.setText("0/200");
					showToast("超出最大字数不能输入了");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		submitButton = (Button) findViewById(R.id.submit_btn);
		anonymousBox = (CheckBox) findViewById(org.litepal.R.id.checkbox);
		coverImage = findViewById(R.id.cover);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				trySubmit();
			}
		});
		TextView gName = (TextView) findViewById(R.id.goodsname);

		gName.setText(itemName);
		// Building the adapter also creates imagePaths, so initView has to run before
		// loadOrderEvaluate or uploadImage add paths.
		imageAdapter = new ImageAdapter();
		MyGridView mGrid = (MyGridView) findViewById(R.id.innerlist);
		mGrid.setAdapter(imageAdapter);
		mGrid.setOnItemClickListener(this);

		anonymousBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Also fires when loadOrderEvaluate checks the box, so a prefilled anonymous
				// review keeps anonymous at 1.
				anonymous = isChecked ? 1 : 0;
			}
		});
		Glide.with(this).load(itemImage).placeholder(R.color.bg_gray2).into(coverImage);
	}

	private void showPhotoChoice() {
		// The entries map to which 0 (camera) and 1 (gallery) in onPhotoChoice.
		DialogUtils.showListDialog(this, "", new String[]{"拍照", "相册照片"}, new int[]{-1, -2},
				which -> onPhotoChoice(which));
	}

	/**
	 * Only aspects whose layouts are visible must have a nonzero rating; hidden ones are skipped.
	 * For example, a visible desc rating left at 0 gives false even if every other aspect is
	 * rated.
	 */
	private boolean allItemsRated() {
		if (descLayout.getVisibility() == View.VISIBLE
				&& descRating.getRating() == 0) {
			return false;
		}
		if (specialLayout.getVisibility() == View.VISIBLE
				&& specialRating.getRating() == 0) {
			return false;
		}
		if (serviceLayout.getVisibility() == View.VISIBLE
				&& serviceRating.getRating() == 0) {
			return false;
		}
		if (shippingLayout.getVisibility() == View.VISIBLE
				&& shippingRating.getRating() == 0) {
			return false;
		}
		return true;
	}

	private void confirmDeleteImage(final int index) {
		DialogUtils.showConfirmDialog(this, "删除这张图片?", "确定", new ButtonClickListener() {
			@Override
			public void onClick(int which) {
				// Deletes only indexes below getCount()-1. With 4 images getCount is 5, so index 3
				// is removed, while the trailing add cell, index 4, is not.
				if (imageAdapter.getCount() - 1 > index) {
					imageAdapter.removePath(index);
					imageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Loads the order's existing review and fills the form from the first evaluation returned. The
	 * progress dialog opened in onPreExecute is dismissed on both outcomes.
	 */
	private void loadOrderEvaluate() {
		BirthdayApi.getOrderComments(this.orderId,
				new ApiCallback<OrderEvaluteResp>() {
					@Override
					public void onComplete(int statusCode, OrderEvaluteResp ret) {
						dismissProgress();
						if (ret.getEvaluations() == null
								|| ret.getEvaluations().size() == 0) {
							showToast("获取订单失败");
						} else {
							EvaluteItem item = ret.getEvaluations().get(0);
							anonymousBox.setChecked(item.getType() == 1);
							contentEdit.setText(item.getContent());
							if (item.getOptions() != null
									&& item.getOptions().size() != 0) {
								imageAdapter.addPaths(item.getOptions());
								imageAdapter.notifyDataSetChanged();
							}
							// The id later used by submitEvaluation is taken from the item's score
							// field.
							evaluateId = item.getScore();
							// Each nonzero count shows its layout and sets its rating: praise goes
							// to desc, neutral to shipping, bad to service and good to special.
							if (item.getPraiseCount() != 0) {
								descLayout.setVisibility(View.VISIBLE);
								descRating.setRating(item.getPraiseCount());
							}

							if (item.getNeutralCount() != 0) {
								shippingLayout.setVisibility(View.VISIBLE);
								shippingRating.setRating(item.getNeutralCount());
							}

							if (item.getBadCount() != 0) {
								serviceLayout.setVisibility(View.VISIBLE);
								serviceRating.setRating(item.getBadCount());
							}

							if (item.getGoodCount() != 0) {
								specialLayout.setVisibility(View.VISIBLE);
								specialRating.setRating(item.getGoodCount());
							}
						}
					}

					@Override
					public void onPreExecute() {
						showProgress("获取订单信息");
					}

					@Override
					public void onException(BirthdayPlusException exception) {
						dismissProgress();
						showToast(exception.getMessage());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Request code 0 comes from onGalleryPicked and 1
		// from takePhoto; each writes a scaled copy to a new timestamped file.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			String pp = MyApplication.getInstance().getFilesDir().getPath()
					+ "/365Shengri/images";
			String na = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			String p = pp + "/" + na;
			// The gallery branch creates the directory itself, since takePhoto may never have run.
			File dir = new File(String.valueOf(pp));
			if (!dir.exists()) {
				dir.mkdirs(); // 创建文件夹
			}
			String picturePath = getPathFromUri(data.getData());
			uploadImage(picturePath, p);
			return;
		case 1:
			pp = MyApplication.getInstance().getFilesDir().getPath()
					+ "/365Shengri/images";
			na = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			p = pp + "/" + na;
			// The camera already wrote to photoPath, so that file is the source of the scaled
			// copy.
			uploadImage(photoPath, p);
			return;
		default:
			break;
		}
	}

	/**
	 * The activity finishes in both branches. RESULT_OK is set only when the response reports the
	 * item as not yet evaluated; otherwise a web page for the order and city opens.
	 */
	private void onSubmitSuccess(String content, EvaluteResp ret) {
		if (!ret.isEvaluated()) {
			showToast("感谢您的评价");
			this.setResult(RESULT_OK);
		} else {
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("url", "https://m.store.example/goods/comment_success?orderId="
					+ orderId + "&cityId=" + cityId);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Codes other than 0 (camera) and 1 (gallery) are ignored.
	 */
	private void onPhotoChoice(int which) {
		switch (which) {
		case 0:
			takePhoto();
			break;
		case 1:
			pickPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * Storage-permission callback. On grant it opens the system picker for external images with
	 * request code 0, and on denial it does nothing.
	 */
	private Unit onGalleryPicked(Boolean granted, List paths, Boolean deniedForever) {
		if (!granted) {
			return null;
		}
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, 0);
		return null;
	}

	/**
	 * Posts the review with the given paths, which are expected to be URLs or an empty list by
	 * now. Both callbacks return early once the activity is finishing. submitted is set before
	 * onSubmitSuccess, which may finish the activity.
	 */
	private void submitEvaluate(ArrayList<String> paths) {
		final String content = contentEdit.getText().toString().trim();
		if (!isUpdate) {
			JSONObject ratingJson = buildRatingJson();
			BirthdayApi.postGoodsComment(itemId, orderId, cityId, content,
					ratingJson, anonymous, paths,
					new ApiCallback<EvaluteResp>() {
						@Override
						public void onComplete(int statusCode, EvaluteResp ret) {
							if (isFinishing()) {
								return;
							}
							submitted = true;
							dismissProgress();
							onSubmitSuccess(content, ret);
						}

						@Override
						public void onPreExecute() {
							showProgress("请稍候...");
						}

						@Override
						public void onException(BirthdayPlusException exception) {
							if (isFinishing()) {
								return;
							}
							dismissProgress();
							showToast(exception.getMessage());
						}
					});
		} else {
			// An update is keyed by evaluateId alone, without the item, order or city.
			JSONObject ratingJson = buildRatingJson();
			BirthdayApi.submitEvaluation(evaluateId, content, ratingJson,
					anonymous, paths, new ApiCallback<EvaluteResp>() {
						@Override
						public void onComplete(int statusCode, EvaluteResp ret) {
							if (isFinishing()) {
								return;
							}
							submitted = true;
							dismissProgress();
							onSubmitSuccess(content, ret);
						}

						@Override
						public void onPreExecute() {
							showProgress("请稍候...");
						}

						@Override
						public void onException(BirthdayPlusException exception) {
							if (isFinishing()) {
								return;
							}
							dismissProgress();
							showToast(exception.getMessage());
						}
					});
		}
	}

	/**
	 * Validates in order: the trimmed text is non-empty, it has at least 15 characters, and every
	 * visible aspect is rated. For example, "  hello  " trims to 5 characters and stops at the
	 * length check.
	 */
	private void trySubmit() {
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("还是说点什么吧");
			contentEdit.requestFocus();
			return;
		}
		if (content.length() < 15) {
			showToast("为了让其他用户可以参考您的建议，评论必须大于15个字哦");
			contentEdit.requestFocus();
			return;
		}
		if (!allItemsRated()) {
			showToast("您还有未评分的项目");
			return;
		}
		uploadPaths = imageAdapter.getPaths();
		// The progress dialog is shown before either path and is dismissed later by the upload or
		// submission callbacks.
		showProgress("请稍后....");
		if (uploadPaths.size() == 0) {
			submitEvaluate(uploadPaths);
		} else {
			ImageUploadCallback callback = new ImageUploadCallback();
			for (int i = 0; i < uploadPaths.size(); i++) {
				if (!uploadPaths.get(i).startsWith("http")) {
					callback.setIndex(i);
					QiniuUploader.uploadFileWhenLoggedIn(this, 3, uploadPaths.get(i), callback);
					return;
				}
			}
			submitEvaluate(uploadPaths);
		}
	}

	private void pickPhoto() {
		// onGalleryPicked receives the permission result.
		PermissionHelperKtKt.requestManageStorage(this, this::onGalleryPicked);
	}

	/**
	 * In update mode the activity leaves at once; otherwise a confirm dialog appears and its
	 * continue button has no listener. RESULT_OK is set before the dialog, so it stands even if
	 * the user stays.
	 */
	public void dofinish() {
		if (isUpdate) {
			this.finish();
		} else {
			if (submitted) {
				this.setResult(RESULT_OK);
			}
			DialogUtils.showDialogWithButtons(this, "评价尚未完成，您确定要离开？", "确认离开",
					new ButtonClickListener() {
						@Override
						public void onClick(int which) {
							finish();
						}
					}, "继续评价", null);
		}
	}

	@Override
	public void onBackPressed() {
		dofinish();
	}

	/**
	 * Extras are read first and may then be replaced by the deep link. The load calls come only
	 * after initView has bound the views they fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalute);
		setPageTitle("订单评价");
		Intent intent = getIntent();
		if (intent != null) {
			cityId = intent.getIntExtra("cityId", 0);
			orderId = intent.getStringExtra("orderId");
			itemId = intent.getIntExtra("itemId", 0);
			itemName = intent.getStringExtra("name");
			itemImage = intent.getStringExtra("image");
			orderDesc = intent.getStringExtra("desc");
			isUpdate = intent.getBooleanExtra("update", false);
		}

		// The deep link's "intent" query parameter is URL-decoded into JSON whose fields replace
		// the extras; missing keys give 0 or an empty string. Any decode or parse failure is
		// logged and the extras stay.
		Uri uri = getIntent().getData();
		if (uri != null) {
			String text = uri.getQueryParameter("intent");
			try {
				String decoded = URLDecoder.decode(text, "utf-8");
				JSONObject json = new JSONObject(decoded);
				cityId = json.optInt("cityId");
				orderId = json.optString("orderId");
				itemId = json.optInt("itemId");
				itemName = json.optString("name");
				orderDesc = json.optString("desc");
				itemImage = json.optString("image");
				isUpdate = json.optInt("update") == 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without an item id and an order id nothing can be loaded or posted, so the activity
		// closes.
		if (itemId == 0 || TextUtils.isEmpty(orderId)) {
			showToast("请求参数错误");
			finish();
			return;
		}
		initView();
		if (isUpdate) {
			loadOrderEvaluate();
		}
		loadEvaluateInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int index,
			long id) {
		// Taps past the last image open the photo choice, and taps on an image ask to delete it.
		if (imagePaths == null || imagePaths.size() <= index) {
			showPhotoChoice();
		} else {
			confirmDeleteImage(index);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's home button follows the same leave flow as back.
		case android.R.id.home:
			dofinish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTag);
	}

	/**
	 * Asks the server which aspects apply and how many points a review earns. press_detail is
	 * shown only for a nonzero score, and errors leave the views unchanged.
	 */
	public void loadEvaluateInfo() {
		BirthdayApi.getOrderEvaluationForm(itemId + "", orderId,
				new ApiCallback<OrderEvaInfo>() {
					@Override
					public void onComplete(int statusCode,
							com.telvito.birthdayplus.entity.OrderEvaInfo ret) {
						if (ret == null || ret.getScore() == 0) {
							findViewById(R.id.press_detail).setVisibility(
									View.GONE);
						} else {
							findViewById(R.id.press_detail).setVisibility(
									View.VISIBLE);
						}
						if (ret == null) {
							return;
						}
						int score = ret.getScore();
						((TextView) findViewById(R.id.score)).setText(Html
								.fromHtml("评价即可获得<font color = \"#ff7e00\">"
										+ score + "</font>积分"));
						TextView evaluationId = findViewById(R.id.evaluationId);
						evaluationId.setText(ret.getEvaluationId());
						evaluationId
								.setVisibility(!StringUtils.isBlank(ret
										.getEvaluationId()) ? View.VISIBLE
										: View.GONE);
						fillEvaluateInfo(ret);
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onException(BirthdayPlusException exception) {
					}
				});
	}

	public String getPathFromUri(Uri uri) {
		if (uri.toString().startsWith("file://")) {

			return Uri.decode(uri.toString().substring(7));
		}
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		if (actualimagecursor != null) {
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			return img_path;
		}
		return "";

	}

	/**
	 * Adds one key per visible aspect. With only desc at 4 and service at 5 visible, the result
	 * holds exactly the keys desc and service with those values.
	 */
	public JSONObject buildRatingJson() {
		JSONObject json = new JSONObject();
		try {
			if (descLayout.getVisibility() == View.VISIBLE) {
				json.put("desc", descRating.getRating());
			}
			if (specialLayout.getVisibility() == View.VISIBLE) {
				json.put("special", specialRating.getRating());
			}
			if (serviceLayout.getVisibility() == View.VISIBLE) {
				json.put("service", serviceRating.getRating());
			}
			if (shippingLayout.getVisibility() == View.VISIBLE) {
				json.put("shipping", shippingRating.getRating());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Grid adapter over imagePaths that always shows at least three cells. Cells past the paths
	 * are add placeholders.
	 */
	class ImageAdapter extends BaseAdapter {
		public ImageAdapter() {
			imagePaths = new ArrayList<String>();
		}

		public void addPath(String p) {
			imagePaths.add(p);
		}

		public void addPaths(ArrayList<String> p) {
			imagePaths.addAll(p);
		}

		public ArrayList<String> getPaths() {
			return imagePaths;
		}

		public void removePath(int index) {
			imagePaths.remove(index);
		}

		@Override
		public int getCount() {
			// 0 to 2 images give 3 cells, so one to three are placeholders; 4 images give 5 cells,
			// one of them a placeholder.
			return imagePaths.size() >= 3 ? imagePaths.size() + 1 : 3;
		}

		@Override
		public Object getItem(int arg0) {
			if (arg0 < imagePaths.size()) {
				return imagePaths.get(arg0);
			}
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Each call inflates a fresh view, so the convert view in arg1 is not reused.
			View v = getLayoutInflater().inflate(R.layout.image_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.item_img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (imagePaths.size() > arg0) {
				String p = imagePaths.get(arg0);
				// Local paths are decoded as a sampled bitmap for a 100x100 target, and URLs are
				// loaded through Glide.
				if (!p.startsWith("http")) {
					img.setImageBitmap(ImageFileUtils.decodeSampledBitmap(p,
							100, 100));
				} else {
					Glide.with(OrderEvaluteActivity.this).load(p).placeholder(R.color.bg_gray2).into(img);
				}
			} else {
				// The first empty cell uses a different drawable from the later ones.
				if (arg0 == 0) {
					img.setBackgroundResource(R.drawable.h_reasonpic_small2);
				} else {
					img.setBackgroundResource(R.drawable.h_reasonpic2_small);
				}
			}
			return v;
		}

	}

	/**
	 * Scales and saves on a background thread and adds the result to the grid on the main thread.
	 * A blank result is dropped without a message.
	 */
	public void uploadImage(final String srcPath, final String destPath) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... params) {
				return ImageFileUtils.saveScaledImage(srcPath, destPath);
			}

			@Override
			protected void onPostExecute(String p) {
				if (!StringUtils.isBlank(p)) {
					imageAdapter.addPath(p);
					imageAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	/**
	 * Sets each aspect's label from the extras map, and returns early when the info or extras are
	 * missing or empty.
	 */
	public void fillEvaluateInfo(OrderEvaInfo info) {
		if (info == null || info.getExtras() == null
				|| info.getExtras().size() == 0) {
			return;
		}

		HashMap<String, String> map = info.getExtras();
		String specialInfo = map.get("special");
		String deskInfo = map.get("desc");
		String shippingInfo = map.get("shipping");
		String serviceInfo = map.get("service");

		if (StringUtils.isNotBlank(specialInfo)) {
			specialText.setText(specialInfo);
		}

		if (StringUtils.isNotBlank(deskInfo)) {
			descText.setText(deskInfo);
		}

		if (StringUtils.isNotBlank(shippingInfo)) {
			shippingText.setText(shippingInfo);
		}

		if (StringUtils.isNotBlank(serviceInfo)) {
			serviceText.setText(serviceInfo);
		}

		// In update mode loadOrderEvaluate decides which layouts show, so visibility is not
		// touched here.
		if (isUpdate)
			return;

		// A layout is shown only when its text is non-blank. That in turn decides which ratings
		// allItemsRated requires and buildRatingJson sends.
		specialLayout.setVisibility(StringUtils.isBlank(specialInfo) ? View.GONE : View.VISIBLE);
		descLayout.setVisibility(StringUtils.isBlank(deskInfo) ? View.GONE : View.VISIBLE);
		shippingLayout.setVisibility(StringUtils.isBlank(shippingInfo) ? View.GONE : View.VISIBLE);
		serviceLayout.setVisibility(StringUtils.isBlank(serviceInfo) ? View.GONE : View.VISIBLE);
	}

	/**
	 * A single instance walks uploadPaths in order, and index marks the entry being uploaded.
	 */
	public class ImageUploadCallback implements ApiCallback<QiniuUploadResp> {
		private int index;

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public void onComplete(int statusCode, QiniuUploadResp ret) {
			// Removes the local file once it is uploaded; this is the scaled copy uploadImage
			// wrote.
			File f = new File(uploadPaths.get(index));
			if (f.exists()) {
				f.delete();
			}
			// Replaces the entry in place, then starts the next local entry after index. After the
			// last one the review is submitted.
			uploadPaths.set(index, ret.getUrl());
			for (int i = index + 1; i < uploadPaths.size(); i++) {
				if (!uploadPaths.get(i).startsWith("http")) {
					setIndex(i);
					QiniuUploader.uploadFileWhenLoggedIn(OrderEvaluteActivity.this, 3, uploadPaths.get(i), this);
					return;
				}
			}
			submitEvaluate(uploadPaths);
		}

		@Override
		public void onPreExecute() {
			// Shows a 1-based count, so index 0 is reported as the first picture.
			showProgress("上传第 " + (index + 1) + "张..");
		}

		@Override
		public void onException(BirthdayPlusException exception) {
			// The chain stops here. Entries already replaced by URLs stay, so the next trySubmit
			// uploads only the remaining local files.
			dismissProgress();
			showToast(exception.getMessage());
		}
	}

}
