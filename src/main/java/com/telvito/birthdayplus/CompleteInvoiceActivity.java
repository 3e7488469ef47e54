/*
 * Lets the user switch invoicing on or off for an order, choose an invoice kind, and return the
 * choice to the caller. The consignee and any previously saved item arrive as intent extras, and a
 * clone of that item is kept as originalItem. BirthdayApi.getInvoice then loads the invoice types
 * the server allows, and updateView shows or hides controls according to invoiceType. Saving
 * builds an InvoiceItem and returns it under "data". Back and home both go through confirmExit,
 * which rebuilds the item and compares it with originalItem before returning. Picking a consignee
 * goes through PickConsigneeActivity with request code 0.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.InvoiceItem;
import com.telvito.birthdayplus.entity.InvoiceResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;

/**
 * 发票开具
 */

public class CompleteInvoiceActivity extends BaseActivity {

	String pageName = "CompleteInvoiceActivity";

	ToggleButton invoiceToggle;

	TextView invoiceTypeText;

	RadioGroup invoiceTypeGroup;

	TextView electronicInvoiceText;

	RelativeLayout headerLayout;

	LinearLayout detailLayout;

	EditText titleEdit;

	RelativeLayout consigneeLayout;
	TextView consigneeNameText;
	TextView consigneePhoneText;
	private ConsigneeEntity consignee; // （订单或发票）地址
	private ConsigneeEntity selectedConsignee; // 已选择的地址
	private RadioButton personalRadio;
	private RadioButton companyRadio;

	InvoiceResp invoiceResp; // 发票信息
	/**
	 * Replaced by a fresh object on every buildCurrentItem or saveInvoice call, so confirmExit
	 * also overwrites it.
	 */
	InvoiceItem currentItem; // 用户选择或已保存的
	TextView summaryText;
	InvoiceItem originalItem; // 原始的发票信息，用于判断是否需要保存

	private int invoiceType = 1; // 1、2为普通发票；3为电子发票
	/**
	 * Used as 25 dp through dipToPx below JELLY_BEAN_MR1, and as a raw 5 px value otherwise.
	 */
	private int paddingDp = 5;

	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExit();
			break;
		}
		// Returns true for every item, so no other menu action is handled.
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_complete);

		setActionBarTitle("填写发票");

		consignee = (ConsigneeEntity) getIntent().getSerializableExtra(
				"consignee");
		currentItem = (InvoiceItem) getIntent().getSerializableExtra("item");
		if (currentItem != null) {
			try {
				originalItem = (InvoiceItem) currentItem.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		invoiceToggle = (ToggleButton) findViewById(R.id.toggle_button);
		invoiceTypeText = (TextView) findViewById(R.id.invoice_type_text);
		invoiceTypeGroup = (RadioGroup) findViewById(R.id.radio_group_type);
		electronicInvoiceText = (TextView) findViewById(R.id.electronic_invoice_text);
		summaryText = (TextView) findViewById(R.id.invoice_summary_text);
		headerLayout = (RelativeLayout) findViewById(R.id.invoice_content_header);
		titleEdit = (EditText) findViewById(R.id.invoice_content);
		consigneeLayout = (RelativeLayout) findViewById(R.id.consgin_layout);
		consigneeNameText = (TextView) findViewById(R.id.consigee_name);
		consigneePhoneText = (TextView) findViewById(R.id.consigee_phone);
		detailLayout = (LinearLayout) findViewById(R.id.invoice_detail_layout);
		personalRadio = (RadioButton) findViewById(R.id.radio_left);
		companyRadio = (RadioButton) findViewById(R.id.radio_right);
		// Registered before setChecked below, so restoring a saved item fires it and shows the
		// detail and summary; when there is no item the state stays unchecked and the layout's
		// visibility holds.
		invoiceToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						detailLayout.setVisibility(b ? View.VISIBLE : View.GONE);
						summaryText
								.setVisibility(b ? View.VISIBLE : View.GONE);
					}
				});
		invoiceToggle.setChecked(currentItem != null); // 如果之前已经开过发票，这里打开
		invoiceTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedId) {
						// The title entry is hidden for the personal choice and shown for the
						// company choice.
						headerLayout
								.setVisibility(radioGroup
										.getCheckedRadioButtonId() == R.id.radio_left ? View.GONE
										: View.VISIBLE);
					}
				});
		consigneeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(CompleteInvoiceActivity.this,
						PickConsigneeActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				it.putExtra("pickConsignee", true);
				it.putExtra("global", true);
				it.putExtra("withoutFare", true);
				startActivityForResult(it, 0);
			}
		});
		invoiceTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches normal to electronic (3) or electronic to normal (1) only when the
				// server offers the other kind; false is passed so a saved remark is not written
				// back.
				if (canSubmitType()) {
					invoiceType = isNormalInvoice() ? 3 : 1;
					updateView(false);
				}
			}
		});

		// Runs asynchronously; the view is only filled in once onComplete calls updateView(true).
		loadInvoiceInfo(getIntent().getStringExtra("productId"), getIntent()
				.getStringExtra("unitId")); // 加载服务器上的发票信息
		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						saveInvoice();
					}
				});
	}

	/*
	 * 保存发票信息；注意，这里如果选择不发票也视为成功
	 */
	private void saveInvoice() {
		// Turning invoicing off counts as success and returns no "data" extra.
		if (!invoiceToggle.isChecked()) {
			setResult(RESULT_OK);
		} else {
			currentItem = new InvoiceItem();
			currentItem.setType(invoiceType);
			// Content type is 2 when the address block is visible and 1 otherwise.
			currentItem.setContentType(consigneeLayout.getVisibility() == View.VISIBLE ? 2
					: 1);
			if (isNormalInvoice()
					&& consigneeLayout.getVisibility() == View.VISIBLE) {
				currentItem.setConsignee(selectedConsignee);
				// Returning without finish keeps the screen open so the user can fix the input.
				if (currentItem.getConsignee() == null) {
					showToast("请选择寄送地址");
					return;
				}
			}
			currentItem.setAmount(getInvoiceAmount());
			// A title is required only for the company choice on a normal invoice; the remark is
			// set before the blank check.
			if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radio_right
					&& currentItem.getType() != 3) {
				// 普通单位，获取开头名
				String title = titleEdit.getText().toString();
				currentItem.setRemark(title);
				if (StringUtils.isBlank(title)) {
					showToast("抬头为空");
					return;
				}
			}
			Intent it = new Intent();
			it.putExtra("data", currentItem);
			setResult(RESULT_OK, it);
		}
		finish();
	}

	// 检查是否可以在普通发票和电子发票之间切换
	private boolean canSubmitType() {
		// Example: server types [1,3] with invoiceType 1 gives true, while types [1] alone gives
		// false.
		ArrayList<Integer> types = getAvailableTypes();
		if (types == null || types.size() == 0)
			return false;
		else if ((isNormalInvoice() && types.contains(3))
				|| (invoiceType == 3 && (types.contains(1) || types
						.contains(2))))
			return true;
		return false;
	}

	private ArrayList<Integer> getAvailableTypes() {
		// Never returns null; it is empty when there is no response, and repeated server types are
		// kept.
		ArrayList<Integer> types = new ArrayList<Integer>();
		if (invoiceResp == null || invoiceResp.getItems() == null)
			return types;
		for (InvoiceItem item : invoiceResp.getItems()) {
			types.add(item.getType());
		}
		return types;
	}

	/*
	 * 当前1-2合并；invoiceType需要传入的不是1-2就是3
	 */
	private int getCurrentInvoiceType() {
		if (invoiceType == 3)
			return 3;
		else {
			// Normal invoices map to 2 when the address block is visible and to 1 otherwise, so
			// they can match a server item; for example, invoiceType 1 with an address selects the
			// server's type-2 item.
			return isNormalInvoice() ? consigneeLayout.getVisibility() == View.VISIBLE ? 2
					: 1 : 3;
		}
	}

	// 根据类型获取发票金额
	private double getInvoiceAmount() {
		if (invoiceResp == null || invoiceResp.getItems() == null)
			return 0;
		int type = getCurrentInvoiceType();
		// The first item whose type matches wins; 0 is returned when none matches.
		for (InvoiceItem item : invoiceResp.getItems()) {
			if (item.getType() == type) {
				return item.getAmount();
			}
		}
		return 0;
	}

	// 根据类型获取发票内容
	private String getInvoiceContent() {
		if (invoiceResp == null || invoiceResp.getItems() == null)
			return "";
		int type = getCurrentInvoiceType();
		for (InvoiceItem item : invoiceResp.getItems()) {
			if (item.getType() == type) {
				// The title becomes the summary text; an empty string is returned when nothing
				// matches.
				return item.getTitle();
			}
		}
		return "";
	}

	private void loadInvoiceInfo(String productId, String unitId) {
		BirthdayApi.getInvoice(productId, unitId, new ApiCallback<InvoiceResp>() {
			@Override
			public void onException(BirthdayPlusException ex) {
				dismissProgress();
				showToast(ex.getMessage());
			}

			@Override
			public void onPreExecute() {
				showProgress();
			}

			@Override
			public void onComplete(int code, InvoiceResp resp) {
				dismissProgress();
				if (resp != null && resp.getItems() != null
						&& resp.getItems().size() != 0) {
					invoiceResp = resp;
					InvoiceItem item = resp.getItems().get(0);
					// A restored item's type takes priority over the first type the server offers.
					if (currentItem != null) {
						invoiceType = currentItem.getType();
					} else {
						invoiceType = item.getType();
					}
					updateView(true);
				} else {
					// An empty or null response leaves invoiceResp unset, so later lookups fall
					// back to defaults.
					showToast("异常，请重试");
				}
			}
		});
	}

	/**
	 * Mirrors saveInvoice without validation or finishing, so confirmExit can compare the form's
	 * current state with originalItem.
	 */
	private InvoiceItem buildCurrentItem() {
		if (!invoiceToggle.isChecked()) {
			return null;
		}
		currentItem = new InvoiceItem();
		currentItem.setType(invoiceType);
		currentItem.setContentType(consigneeLayout.getVisibility() == View.VISIBLE ? 2
				: 1);
		if (isNormalInvoice()
				&& consigneeLayout.getVisibility() == View.VISIBLE) {
			currentItem.setConsignee(selectedConsignee);
		}
		currentItem.setAmount(getInvoiceAmount());
		if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radio_right
				&& currentItem.getType() != 3) {
			// 普通单位，获取开头名
			String title = titleEdit.getText().toString();
			currentItem.setRemark(title);
		}
		return currentItem;
	}

	private void confirmExit() {
		InvoiceItem tmp = buildCurrentItem();
		// Exits directly when both items are null or the rebuilt item equals the original; it
		// prompts when they differ, including when the toggle has been turned off.
		if ((originalItem != null || tmp != null)
				&&
				// 两者都为空时不提示
				!(tmp != null && tmp.equals(originalItem))) {
			DialogUtils.showDialogWithButtons(this, "发票信息未保存是否返回？", "返回",
					new AlertDialogs.ButtonClickListener() {
						@Override
						public void onClick(int v) {
							Intent it = new Intent();
							// Either way the original item is returned, so unsaved edits are
							// discarded.
							it.putExtra("data", originalItem);
							setResult(RESULT_OK, it);
							finish();
						}
					}, "取消", null);
		} else {
			Intent it = new Intent();
			it.putExtra("data", originalItem);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	private boolean isNormalInvoice() {
		return invoiceType == 1 || invoiceType == 2;
	}

	private void updateView(boolean init) {
		// Padding differs by API level because the older branch converts dp to pixels.
		invoiceTypeText.setCompoundDrawables(null, null, null, null);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			personalRadio
					.setPadding(
							AppConfig.dipToPx(getApplicationContext(),
									paddingDp + 20), 0, 0, 0);
			companyRadio
					.setPadding(
							AppConfig.dipToPx(getApplicationContext(),
									paddingDp + 20), 0, 0, 0);
		} else {
			personalRadio.setPadding(paddingDp + 0, 0, 0, 0);
			companyRadio.setPadding(paddingDp + 0, 0, 0, 0);
		}
		if (isNormalInvoice()) {
			invoiceTypeText.setText("普通发票");
			invoiceTypeGroup.setVisibility(View.VISIBLE);
			electronicInvoiceText.setVisibility(View.GONE);
			int mode = getConsigneeMode(); // 1不显示地址；2显示地址
			if (mode == 1) {
				consigneeLayout.setVisibility(View.GONE);
			} else if (mode == 2) {
				consigneeLayout.setVisibility(View.VISIBLE);
				// Each call re-derives the address from the intent consignee or the saved item,
				// which replaces any value set by onActivityResult.
				if (currentItem == null) {
					selectedConsignee = consignee;
				} else {
					selectedConsignee = currentItem.getConsignee();
				}
				refreshConsignee();
			}
			headerLayout
					.setVisibility(companyRadio.isChecked() ? View.VISIBLE
							: View.GONE);
			// Only on initial load is the saved remark restored; a non-blank remark selects the
			// company radio, and through the group listener that shows the title entry.
			if (currentItem != null && init) {
				titleEdit.setText(currentItem.getRemark());
				if (StringUtils.isNotBlank(currentItem.getRemark())) {
					companyRadio.setChecked(true);
					personalRadio.setChecked(false);
				} else {
					companyRadio.setChecked(false);
					personalRadio.setChecked(true);
				}
			}
		} else if (invoiceType == 3) {
			invoiceTypeText.setText("电子发票");
			invoiceTypeGroup.setVisibility(View.GONE);
			electronicInvoiceText.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.GONE);
			consigneeLayout.setVisibility(View.GONE);
		}
		String content = getInvoiceContent();
		summaryText.setText(content);
	}

	private void refreshConsignee() {
		if (selectedConsignee != null) {
			// Mutates the entity's fullAddress to "province city county detail", joined by single
			// spaces.
			selectedConsignee.setFullAddress(selectedConsignee.getProvince() + " "
					+ selectedConsignee.getCity() + " " + selectedConsignee.getCounty() + " "
					+ selectedConsignee.getDetailAddress());
			consigneeNameText.setText(selectedConsignee.getName());
			consigneePhoneText.setText(selectedConsignee.getPhone());
		} else {
			// With no address, both fields show a prompt to tap and choose one.
			consigneeNameText.setText("点击选择");
			consigneePhoneText.setText("点击选择");
		}
	}

	// 1：不显示地址，2：显示地址
	private int getConsigneeMode() {
		// Without a server response the address block is shown by default.
		if (invoiceResp == null || invoiceResp.getItems() == null)
			return 2;
		if (currentItem != null) {
			// A saved item decides by whether it carries a consignee; otherwise the address is
			// hidden only if the server offers type 1, so types [2,3] give 2.
			return currentItem.getConsignee() == null ? 1 : 2;
		} else {
			// 通用情况为2
			return getAvailableTypes().contains(1) ? 1 : 2;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Request 0 comes from the consignee click; results other than RESULT_OK are
				// ignored.
				selectedConsignee = (ConsigneeEntity) it
						.getSerializableExtra("entity");
				refreshConsignee();
				break;
			}
		}
	}

	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, using the same pageName.
		MobclickAgent.onPageEnd(pageName);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
}
