/*
 * Runs a four-step account recovery wizard on one screen by swapping each step's view into the
 * root container. Step one checks a phone number or email with the server and keeps the returned
 * userId header. Step two sends one nickname picked from a server list, step three sends a
 * birthday or "not known", and step four sends a multi-selection of server-listed entries or none.
 * Step four's success returns a token header that the password step uses before the success view
 * appears. Server error codes route to dialogs, and every transition reports a label through
 * trackStep.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.ValidateAccountResp;
import com.telvito.birthdayplus.utils.AppPackageUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.BirthdayInfo;

public class FindbackUserActivity extends BaseActivity{

	@BindView(2131297660)
    LinearLayout homeBack;
	@BindView(2131300720)
	TextView tvStep;
	
	@BindView(R.id.root)
	LinearLayout root;
	
	/**
	 * Current wizard step, 1 to 4, set only by the showStepOne..showStepFour methods. The password
	 * and success views leave it at 4, so goBack reports "fourth_back" from them.
	 */
	private int step;
	/**
	 * Trimmed text from step one; shown again in the success message.
	 */
	private String account;
	/**
	 * Filled from the "userId" response header in checkAccount. The loaders, verifyBirthday and
	 * submitSelectedAccounts return without a request while it is empty.
	 */
	private String userId;
	/**
	 * Seconds left before showCopySuccessDialog launches the chat app. Each call lowers it by one,
	 * and it is reset to 3 after the launch.
	 */
	private int countdown = 3;
	
	private String qqPackage = "com.tencent.mobileqq";
	private String qqGroup = "123456789";
	/**
	 * These dialog texts contain HTML line-break tags and are passed as-is to the dialog helpers.
	 */
	private String copyAccountMessage = "该账号存在异常,无法找回,请加入<br/>QQ群:<caption align=center><u>123456789</u></caption><br/>联系管理员,我们会为您处理的";
	private String tooManyErrorsMessage = "您输入的错误次数过多<br/>请明天再来找回密码吧";
	private String noMatchMessage = "您没有选对！建议加入生日管家QQ<br/>群:123456789,联系管理员处理!";
    /**
     * A single selection list shared by both selection steps and every ItemClickListener. Each new
     * SelectAdapter clears it, so entering step four discards the step-two pick.
     */
    private ArrayList<BirthdayInfo> selectedItems = new ArrayList<BirthdayInfo>();
    private SelectAdapter fourthAdapter;
    private SelectAdapter secondAdapter;
    private BirthData birthData;
    private BirthdayPickerDialog birthPicker;
    private TextView birthText;
    
    private View firstStepView;
    View secondStepView;
    private View thirdStepView;
    private View fourthStepView;
    private View passwordView;
    private View successView;
    private Dialog qqDialog;
    private TextView tvTitle, tvContent, tvCountdown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492948);
		ButterKnife.bind(this);

		showStepOne();
	}
	
    /**
     * View holder stored in each row's tag so recycled rows skip findViewById.
     */
    class ItemHolder {
        TextView nameView;
        TextView subtitleView;
        CheckBox checkBox;
        LinearLayout itemLayout;
    }

    class ItemClickListener implements View.OnClickListener {
    	
        private boolean multiSelect;
        private BirthdayInfo item;
        private ItemHolder holder;
        private SelectAdapter adapter;

        ItemClickListener(SelectAdapter adapter, ItemHolder holder, BirthdayInfo item, boolean multiSelect) {
            this.item = item;
            this.holder = holder;
            this.adapter = adapter;
            this.multiSelect = multiSelect;
        }

		/**
		 * Changes only selectedItems and lets the rebind update the checkbox. In single-select
		 * with A picked, tapping B clears the list, finds B unchecked and adds it, giving [B].
		 * Tapping the already-checked A clears the list and removes nothing, leaving it empty, so
		 * a second tap deselects. Multi-select just toggles the tapped item's membership.
		 */
		@Override
		public void onClick(View v) {
    		
    		if(!multiSelect){
    			selectedItems.clear();
    		}
    		
			if(holder.checkBox.isChecked()){
				selectedItems.remove(item);
			}else{
				selectedItems.add(item);
			}
			
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
    	}
    }

    
      class SelectAdapter extends BaseAdapter {
    	private boolean multiSelect;
    	private ArrayList<BirthdayInfo> items = new ArrayList<BirthdayInfo>();
    	
    	/**
    	 * Clears the shared selection, because the listeners and getView read selectedItems rather
    	 * than a per-adapter list.
    	 */
    	SelectAdapter(boolean multiSelect) {
    		selectedItems.clear();
    		this.multiSelect = multiSelect;
    	}

    	/**
    	 * Keeps the caller's list reference and redraws the rows.
    	 */
    	public void setItems(ArrayList<BirthdayInfo> items) {
    		this.items = items;
    		notifyDataSetChanged();
    	}
    	
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its holder when given. The subtitle is hidden when the formatted
		 * date is empty. The checkbox state comes from selectedItems, and a fresh listener is
		 * attached on every bind because recycled rows change item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
            	holder = new ItemHolder();
            	convertView = View.inflate(FindbackUserActivity.this, 2131493605, null);
            	holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            	holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            	holder.nameView = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            	holder.subtitleView = (TextView) convertView.findViewById(2131300148);
                convertView.setTag(holder);
            } else {
            	holder = (ItemHolder) convertView.getTag();
            }
            
            BirthdayInfo item = items.get(position);
            holder.nameView.setText(item.getName());
            if(!TextUtils.isEmpty(item.getFormattedDate())){
            	holder.subtitleView.setVisibility(View.VISIBLE);
            	holder.subtitleView.setText(item.getFormattedDate());
            }else{
            	holder.subtitleView.setVisibility(View.GONE);
            }
            
            holder.checkBox.setChecked(selectedItems.contains(item));
            holder.itemLayout.setOnClickListener(new ItemClickListener(this, holder, item, multiSelect));
			return convertView;
		}
    	
    }
	  
	  
    /**
     * Fills step four's list. Exceptions are ignored, and an empty result leaves the list empty.
     * The isFinishing check skips updating a closing activity.
     */
    public void loadFourthAccounts() {
    	if (TextUtils.isEmpty(userId))
			return;

		BirthdayApi.getBackUpItems(userId,
				new ApiCallback<ValidateAccountResp>() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onException(BirthdayPlusException exception) {
					}

					@Override
					public void onComplete(int resultCode, ValidateAccountResp data) {
						if(isFinishing()) {
							return;
						}
						if(data != null && data.getAccounts().size() != 0) {
							if(fourthAdapter != null) {
								fourthAdapter.setItems(data.getAccounts());
							}
						}
					}

				});
	}

	/**
     * 加载需要验证昵称的账户列表
     */
    public void loadSecondAccounts() {
    	if (TextUtils.isEmpty(userId)) {
    		return;
    	}
    	// Same as loadFourthAccounts, but fills step two's single-select nickname list.
    	BirthdayApi.getNickItems(userId,
    			new ApiCallback<ValidateAccountResp>() {

    		@Override
    		public void onPreExecute() {
    		}

    		@Override
    		public void onException(BirthdayPlusException exception) {
    		}

    		@Override
    		public void onComplete(int resultCode, ValidateAccountResp data) {
    			if(isFinishing()) {
    				return;
    			}
    			if(data != null && data.getAccounts().size() != 0) {
    				if(secondAdapter != null) {
    					secondAdapter.setItems(data.getAccounts());
    				}
    			}
    		}

    	});
    }
    
	/**
	 * 复制群号弹出提示框
	 */
	public void showCopySuccessDialog() {
		// Only the first call of a countdown builds and shows the dialog. Later calls come from
		// the posted runnable, and the dialog field stays non-null until the countdown ends.
		if(qqDialog == null){
			qqDialog = new Dialog(this, 2131886365);
			View view = getLayoutInflater().inflate(2131493182, null);
			tvTitle = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_title);
			tvContent = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_content);
			tvCountdown = (TextView) view.findViewById(R.id.tv_countdownquestion);
			tvTitle.setVisibility(View.GONE);
			tvContent.setText("QQ群号已经成功复制");
			tvCountdown.setText("3秒后打开QQ");
			
			// Makes the dialog window fill the screen, centred, with the background dimmed by
			// half.
			WindowManager.LayoutParams lp = qqDialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0;
			lp.y = 0;
			lp.gravity = Gravity.CENTER;
	    	lp.dimAmount = 0.5f;
			qqDialog.getWindow().setAttributes(lp);
			qqDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			qqDialog.setContentView(view);
			qqDialog.setCanceledOnTouchOutside(true);
			
			qqDialog.show();
		}
		
		// 每秒重新调用自身，倒计时结束后打开QQ
		countdown--;
		new Handler().postDelayed(new Runnable(){    
			@Override
			public void run() {    
				if(countdown == 0){
					Intent intent = getPackageManager().getLaunchIntentForPackage(qqPackage);
					if(intent != null) {
						startActivity(intent);
					}
					qqDialog.dismiss();
					qqDialog = null;
					countdown = 3;
				}else{
					tvCountdown.setText(countdown + "秒后打开QQ");
					showCopySuccessDialog();
				}
			}    
		}, 1000);
	}

	/**
     * 提交第三步，生日核实；year 为 0 表示不知道生日
     */
    public void verifyBirthday(final int year, int month, int day, int calendarType) {
    	if(TextUtils.isEmpty(userId))
    		return;
    	
    	// A year of 0 marks the "not known" path and selects the tracking label. Code 412 shows
    	// the join-group dialog, 413 the too-many-errors dialog, and 400 the server message. Any
    	// other code only dismisses the progress dialog.
    	BirthdayApi.checkBirthInfo(userId, year, month, day, calendarType, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				dismissProgressDialog();
				switch (exception.getCode()) {
				case 412:
					
					showJoinGroupDialog();
					
					break;
				case 413:
					
					showTooManyErrorsDialog();
					
					break;
				case 400:

					showErrorDialog(exception.getMessage());
					
					break;
				}
			}

			@Override
			public void onComplete(int resultCode, BaseResp data) {
				dismissProgressDialog();
				if(resultCode == 200) {
					
					trackStep(year == 0 ? "third_next_2" : "third_next_1");
					
					showStepFour();
				}
			}
		});
    	
    }

	@OnClick(2131297660)
    public void goBack() {
		
		// Reports which step was abandoned before closing the screen.
		switch (step) {
		case 1:
			trackStep("first_back");
			break;
		case 2:
			trackStep("second_back");
			break;
		case 3:
			trackStep("third_back");
			break;
		case 4:
			trackStep("fourth_back");
			break;
		}
		
    	finish();
    }
	
	/**
     * 提交第四步，选择手机关联的账户
     */
    public void submitSelectedAccounts(final ArrayList<BirthdayInfo> selected) {
    	if(TextUtils.isEmpty(userId))
    		return;
    	
    	// A null selection comes from the "not known" button and gives "fourth_next_2". On 200,
    	// the "token" response header is handed to the password step.
    	BirthdayApi.checkBirthItems(userId, selected, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				dismissProgressDialog();
				switch (exception.getCode()) {
				case 412:
					
					showJoinGroupDialog();
					
					break;
				case 413:
					
					showTooManyErrorsDialog();
					
					break;
				case 400:

					showErrorDialog(exception.getMessage());
					
					break;
				}	
			}

			@Override
			public void onComplete(int resultCode, BaseResp data) {
				dismissProgressDialog();
				if(resultCode == 200) {

					trackStep(selected == null ? "fourth_next_2" : "fourth_next_1");
					
					showResetPasswordStep(data.getHeader("token"));
				}
			}
		});
    }
    
    /**
     * 提交第二步，只能选一条
     */
    public void submitSelectedAccount() {
    	// At least one item is required, and only the first name is sent. Step two's single-select
    	// adapter keeps at most one.
    	if(selectedItems.size() == 0) {
    		showToast("请至少选择一个昵称");
    		return;
    	}
    	
    	BirthdayApi.checkNick(userId, selectedItems.get(0).getName(),
    			new ApiCallback<BaseResp>() {

					@Override
					public void onPreExecute() {
						showProgressDialog();
					}

					@Override
					public void onException(BirthdayPlusException exception) {
						dismissProgressDialog();
						switch (exception.getCode()) {
						case 413:
							
							showTooManyErrorsDialog();
							
							break;
						case 400:
							
							showErrorDialog(exception.getMessage());
							
							break;
						}
					}

					@Override
					public void onComplete(int resultCode, BaseResp data) {
						dismissProgressDialog();
						if(resultCode == 200) {

							trackStep("second_next");
							
							showStepThree();
						}
					}
				});
    	
    }
    
    /**
     * The input must be non-empty and a valid mobile number or email before any request. Code 411
     * leads to the copy-group dialog instead of an error message.
     */
    public void checkAccount(final String account) {
    	if(TextUtils.isEmpty(account)) {
			showToast("请先输入手机号或邮箱号");
    		return;
    	}
    	
    	if(!StringUtils.isValidMobile(account) && !StringUtils.isValidEmail(account)) {
			showToast("请输入正确的手机号或邮箱号");
    		return;
    	}
    	
    	BirthdayApi.checkRegister(account, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				dismissProgressDialog();

				switch (exception.getCode()) {
				case 413:
					
					showTooManyErrorsDialog();
					
					break;
				case 400:
					
					showErrorDialog(exception.getMessage());
					
					break;
				case 411:
					
					showCopyGroupDialog();
					
					break;
					
				}
			}

			@Override
			public void onComplete(int resultCode, BaseResp data) {
				dismissProgressDialog();
				if(resultCode == 200) {
					
					trackStep("first_next");
					
					// Every later server step uses this id.
					userId = data.getHeader("userId");
					showStepTwo();
				}
			}
		});
    }
    
    
    /**
     * 设置新密码
     */
    public void resetPassword(final String token, final String newPassword) {
    	// Uses the token from step four. Any exception shows its message without checking the
    	// code.
    	BirthdayApi.robotResetPassword(userId, token, newPassword,
    			new ApiCallback<BaseResp>() {

					@Override
					public void onPreExecute() {
						showProgressDialog();
					}

					@Override
					public void onException(BirthdayPlusException exception) {
						dismissProgressDialog();
						showErrorDialog(exception.getMessage());
					}

					@Override
					public void onComplete(int resultCode, BaseResp data) {
						dismissProgressDialog();
						if(resultCode == 200) {
						
							trackStep("success");
						
							showSuccessStep();
						}
					}
				});
    }

	/**
     * 设置第一步UI
     */
    public void showStepOne() {
    	step = 1;
    	// Renders the step number in red, for example "第2/4步" for step two.
    	tvStep.setText(Html.fromHtml("第<font color='red'>" + step + "</font>/4步"));
    	// Each step view is inflated once and reused, while its listeners are reattached on every
    	// show.
    	if(firstStepView == null) {
    		firstStepView = View.inflate(this, 2131494236, null);
    	}
    	
    	final EditText accountInput = (EditText) firstStepView.findViewById(R.id.ed_account);
    	firstStepView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				account = accountInput.getText().toString().trim();
				checkAccount(account);
			}
		});
    	resetView(firstStepView);
    }
    
    /**
     * 设置第四步UI
     */
    public void showStepFour() {
    	step = 4;
    	tvStep.setText(Html.fromHtml("第<font color='red'>" + step + "</font>/4步"));
    	if(fourthStepView == null) {
    		fourthStepView = View.inflate(this, 2131494238, null);
    	}
    	
    	MyListView itemList = (MyListView) fourthStepView.findViewById(2131298603);
    	// Multi-select adapter; creating it clears the step-two selection.
    	fourthAdapter = new SelectAdapter(true);
    	itemList.setAdapter(fourthAdapter);
    	
    	fourthStepView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				// Passes the live shared list, not a copy.
				submitSelectedAccounts(selectedItems);
			}
		});
    	
    	fourthStepView.findViewById(R.id.btn_not_known).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				submitSelectedAccounts(null);
			}
		});
    	
    	resetView(fourthStepView);
    	
    	loadFourthAccounts();
    }
    
    /**
     * 设置第二步UI
     */
    public void showStepTwo() {
    	step = 2;
    	tvStep.setText(Html.fromHtml("第<font color='red'>" + step + "</font>/4步"));
    	if(secondStepView == null) {
    		secondStepView = View.inflate(this, 2131494240, null);
    	}
    	
    	MyListView itemList = (MyListView) secondStepView.findViewById(2131298610);
    	// Single-select adapter for choosing one nickname.
    	secondAdapter = new SelectAdapter(false);
    	itemList.setAdapter(secondAdapter);
    	
    	secondStepView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				submitSelectedAccount();
			}
		});
    	
    	resetView(secondStepView);
    	
    	loadSecondAccounts();
    }

    /**
     * 设置第三步UI
     */
    public void showStepThree() {
    	step = 3;
    	tvStep.setText(Html.fromHtml("第<font color='red'>" + step + "</font>/4步"));
    	if(thirdStepView == null) {
    		thirdStepView = View.inflate(this, 2131494237, null);
    	}
    	
    	birthText = (TextView) thirdStepView.findViewById(2131300148);
    	birthText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickBirthday();
			}
		});
    	thirdStepView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				
				// birthData is set only when the picker returns a non-null value.
				if(birthData == null){
					showToast("请先填写生日");
					return;
				}
				verifyBirthday(birthData.getYear(), birthData.getMonth(), birthData.getDay(), birthData.getCalendarType());
			}
		});
    	
    	
    	thirdStepView.findViewById(R.id.btn_not_known).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				// Zeros for every field mean the user does not know the birthday.
				verifyBirthday(0, 0, 0, 0);
			}
		});
    	resetView(thirdStepView);
    }
    
    /**
     * Both buttons end the wizard; the second also copies the group number to the clipboard.
     */
    public void showJoinGroupDialog() {
    	DialogUtils2.showChoiceDialog(this, "温馨提示", noMatchMessage, "知道了", new CustomDialog.ButtonClickListener() {

			@Override
			public void onClick(int which) {
				finish();
			}
		}, "复制群号", new CustomDialog.ButtonClickListener() {

			@Override
			public void onClick(int which) {
				 ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				 cmb.setText(qqGroup);
				 showToast("已复制群号");
				 
				 finish();
			}
		});

    }
    
    public void showCopyGroupDialog() {
    	DialogUtils2.showConfirmDialog(this, "温馨提示", copyAccountMessage, "复制群号并打开QQ", new CustomDialog.ButtonClickListener() {
			
			@Override
			public void onClick(int which) {
				// A version code above 0 is taken as the app being installed.
				if(AppPackageUtils.getVersionCode(FindbackUserActivity.this, qqPackage) > 0){
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(qqGroup);
					showCopySuccessDialog();
				}else{
					showToast("您的手机未安装QQ");
				}	
			}
		});
    }
    
    public void showTooManyErrorsDialog() {
    	DialogUtils2.showConfirmDialog(this, "很抱歉", tooManyErrorsMessage, "知道了", new CustomDialog.ButtonClickListener() {
			
			@Override
			public void onClick(int which) {
				finish();	
			}
		});
    }
    
    
    
    /**
     * Keeps exactly one step view inside root; null arguments change nothing.
     */
    public void resetView(View view) {
		if(root != null && view != null) {
			root.removeAllViews();
			root.addView(view);
		}
	}
    
    public void pickBirthday() {
		// The picker is built once and reused; a null result is ignored.
		if(birthPicker == null) {
			birthPicker = new BirthdayPickerDialog(FindbackUserActivity.this);
		}
		birthPicker.show(new BirthdayPickerDialog.OnBirthdayConfirmListener() {
			@Override
			public void onBirthdaySelected(BirthData b) {
				if (null == b)
					return;
				birthData = b;
				birthText.setText(birthData.getDisplayText());
			}
		});
	}
    
    public void showErrorDialog(String message) {
    	// An empty server message shows no dialog.
    	if(TextUtils.isEmpty(message))
    		return;
    	
    	DialogUtils2.showTipDialog(this, "温馨提示", message, "知道了");
    }

    /**
     * 设置成功UI
     */
    public void showSuccessStep() {
    	// The step indicator is hidden for the password and success views.
    	tvStep.setVisibility(View.GONE);
    	if(successView == null) {
    		successView = View.inflate(this, 2131494239, null);
    	}
    	
    	TextView message = (TextView) successView.findViewById(R.id.tv_message);
    	message.setText("1、请用账户" + account + "登录，密码是您刚设置的新密码。");
    	
		successView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				finish();
			}
		});
    	
    	resetView(successView);
    }
    
    /**
     * 设置重置密码UI
     */
    public void showResetPasswordStep(final String token) {
    	tvStep.setVisibility(View.GONE);
    	if(passwordView == null) {
    		passwordView = View.inflate(this, 2131494246, null);
    	}
    	
    	final EditText newPassword = (EditText) passwordView.findViewById(R.id.et_new_password);
    	final EditText confimPassword = (EditText) passwordView.findViewById(R.id.et_confirm_password);
    	
    	passwordView.findViewById(2131296662).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				// Compares trimmed texts, and only a mismatch blocks the request.
				if(!newPassword.getText().toString().trim().equals(confimPassword.getText().toString().trim())) {
		    		showToast("您两次输入的密码不一致哦");
					return;
				}
				
				resetPassword(token, newPassword.getText().toString().trim());
			}
		});
    	
    	
    	resetView(passwordView);
    }
    
    public void trackStep(String value) {
    	// Every event goes under "click_phone_change", with the step label as its label.
    	BirthdayUtils.logUmengEventWithLabel(this, "click_phone_change", value);
    }
    
}
