/*
 * Settings screen for reminders: toggles, the daily reminder time and the ringtone are read from
 * and written to AppPrefs. On each resume, onResume reloads the account info and calls
 * loadSettings, which builds the views from cached preferences at once and asks the server for
 * device settings, rebinding the switches when the promotion and strategy values arrive. Ringtone
 * picks go through selectRingtone, which may open the system picker (answered in onActivityResult)
 * or download a ringtone pack. When the activity is destroyed, onDestroy pushes the settings back
 * to the server.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.adapter.RingtoneAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.ZipDownloader;
import com.telvito.birthdayplus.utils.RingtoneUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.NotificationHelper;
import com.telvito.birthdayplus.utils.BirthdayAlarms;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.SpringbackListView;
import com.telvito.birthdayplus.view.TimePickerDialog;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.SnsAccountInfo;
import app.forum.TipBannerLoader;

public class RemindSettingActivity extends BaseActivity {
    private TextView ringtoneNameText;
    private SpringbackListView ringtoneList;
    /**
     * True only once expandList has grown the list far enough, and false again after collapseList
     * shrinks it to zero height. The header click uses it to choose between expanding and
     * collapsing.
     */
    private boolean listExpanded;
    /**
     * Reminder time as minutes since midnight, so 450 means 07:30.
     */
    private int reminderMinutes;
    private ArrayList<RingtoneUtils.RingtoneItem> ringtones;
    private SnsAccountInfo accountInfo;
    private TextView reminderModeText;
    /**
     * Main-thread handler that runs each later step of the list grow and shrink animations, posted
     * 1 ms apart.
     */
    private final Handler handler = new Handler();

    /**
     * Index i comes from the list row click, so it matches the order of the list that
     * RingtoneAdapter was given.
     */
    private void selectRingtone(int i) {
        RingtoneUtils.RingtoneItem ringtone = RingtoneUtils.getInstance().getRingtone(i);
        // The system entry has no file of its own; the platform picker is opened with the default
        // ringtone preselected, and its answer comes back in onActivityResult under request code
        // 256.
        if (RingtoneUtils.isSystemRingtone(ringtone)) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 256);
        } else if (RingtoneUtils.isDefaultRingtone(ringtone) || RingtoneUtils.isSilentRingtone(ringtone) || ringtone.exists()) {
            RingtoneUtils.getInstance().play(getApplicationContext(), ringtone);
            AppPrefs.setRingtone(getApplicationContext(), ringtone);
            ringtoneNameText.setText(ringtone.getName());
            collapseList();
        } else {
            // The ringtone pack has to be downloaded before it can be used
            String path = MyApplication.getInstance().getFilesDir().getPath() + "/ringtones.zip";
            // Any other ringtone is a file that is not yet on the device. ZipDownloader first asks
            // the user with the given title and message, then saves the archive as ringtones.zip
            // in the app's files directory.
            new ZipDownloader(this, "提示", "需要从服务器下载铃声包，共9首，约700k,是否需要立即下载", "http://static.reminder-app.example/uploads/other/import/ringtones.zip", path, new ZipDownloader.DownloadListener() {
                @Override
                public void onError(String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void complete() {
                    Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
                    // After the download, the adapter is rebuilt with the same list and the
                    // label's current name so that the rows are drawn again. The selection itself
                    // is not changed here.
                    ringtoneList.setAdapter(new RingtoneAdapter(RemindSettingActivity.this, ringtones, ringtoneNameText.getText().toString()));
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Sets each toggle from its stored preference and attaches a listener that writes changes
     * back. loadSettings calls it again after the server reply, so the toggles take the updated
     * values. accountInfo must be set before this runs.
     */
    private void bindSwitches() {
        ToggleButton notificationToggle = (ToggleButton) findViewById(R.id.toogle_notification);
        notificationToggle.setChecked(AppPrefs.isNotificationEnabled(getApplicationContext()));
        notificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setNotificationEnabled(getApplicationContext(), isChecked);
                // Turning notifications off removes the long-lived notification; turning them on
                // rebuilds it from current data.
                if (!isChecked) {
                    NotificationHelper.cancelLongNotification(RemindSettingActivity.this);
                } else {
                    NotificationHelper.refreshLongNotification(getApplicationContext());
                }
            }
        });
        ToggleButton vibrationToggle = (ToggleButton) findViewById(R.id.toogle_vibration);
        vibrationToggle.setChecked(AppPrefs.isVibrationEnabled(this));
        vibrationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setVibrationEnabled(RemindSettingActivity.this, isChecked);
            }
        });
        findViewById(R.id.toogle_lunar);
        ToggleButton specialRemindToggle = (ToggleButton) findViewById(R.id.toogle_special);
        specialRemindToggle.setChecked(AppPrefs.isSpecialRemindEnabled(getApplicationContext()));
        specialRemindToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setSpecialRemindEnabled(getApplicationContext(), isChecked);
            }
        });
        final ToggleButton fortunePushToggle = (ToggleButton) findViewById(R.id.toogle_yunshi);
        boolean fortunePushEnabled = AppPrefs.isFortunePushEnabled(getApplicationContext());
        // The toggle shows on only when the user is logged in and the preference is on, so a
        // stored true still shows off after logout.
        fortunePushToggle.setChecked(accountInfo.isLoggedIn() && fortunePushEnabled);
        fortunePushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A logged-out user cannot turn the option on: the toggle is reset to off and a
                // dialog offers to open LoginActivity.
                if (accountInfo.isLoggedIn()) {
                    AppPrefs.setFortunePushEnabled(getApplicationContext(), isChecked);
                } else {
                    fortunePushToggle.setChecked(false);
                    DialogUtils2.showDialog(RemindSettingActivity.this, "", "每日运势推送是生日管家注册用户的特权功能，您可以在注册登录之后使用此功能", "去登录", new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int i) {
                            Intent intent = new Intent();
                            intent.setClass(RemindSettingActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            RemindSettingActivity.this.startActivity(intent);
                        }
                    }, "知道了", null);
                }
            }
        });
        final ToggleButton promotionPushToggle = (ToggleButton) findViewById(R.id.toogle_push);
        promotionPushToggle.setChecked(AppPrefs.isPromotionPushEnabled(this));
        promotionPushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setPromotionPushEnabled(RemindSettingActivity.this, isChecked);
            }
        });
        final ToggleButton strategyToggle = (ToggleButton) findViewById(R.id.toogle_strategy);
        strategyToggle.setChecked(AppPrefs.isStrategySubscribed(this));
        strategyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setStrategySubscribed(RemindSettingActivity.this, isChecked);
            }
        });
        final ToggleButton recommendToggle = (ToggleButton) findViewById(R.id.toogle_recommend);
        recommendToggle.setChecked(AppPrefs.isRecommendEnabled(this));
        recommendToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.setRecommendEnabled(RemindSettingActivity.this, isChecked);
            }
        });

    }

    /**
     * Starts the server fetch first and then, without waiting, builds the screen from local
     * preferences. If the reply arrives and the activity is not finishing, the promotion and
     * strategy flags are saved (the value 1 means on, any other number off) and the switches are
     * rebound.
     */
    private void loadSettings() {
        BirthdayApi.getDeviceSettings(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                if (!isFinishing() && baseResp != null) {
                    AppPrefs.setPromotionPushEnabled(RemindSettingActivity.this, Integer.parseInt(baseResp.get("promotion")) == 1);
                    AppPrefs.setStrategySubscribed(RemindSettingActivity.this, Integer.parseInt(baseResp.get("strategy_subscribe")) == 1);
                    bindSwitches();
                }
            }
        });
        initViews();
        bindSwitches();
        openWechatPage();
        updateVisibility();
        initExtras();
    }

    private void openWechatPage() {
        findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(RemindSettingActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.reminder-app.example/a/wechat?src=setup");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                RemindSettingActivity.this.startActivity(intent);
                overridePendingTransition(BirthdayUtils.getEnterAnim(RemindSettingActivity.this), BirthdayUtils.getExitAnim(RemindSettingActivity.this));
            }
        });
    }

    // Shrinks the ringtone list step by step until it is hidden
    void collapseList() {
        // Does nothing unless the list is fully expanded. The first step runs at once on the
        // calling thread, and the later steps run through handler.
        if (listExpanded) {
            ringtoneList.setOverscrollUpEnabled(false);
            new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ringtoneList.getLayoutParams();
                    // Each step takes 40 px off, and the height is clamped at zero. For example,
                    // 100 goes to 60, then 20, then 0, after which the loop stops and listExpanded
                    // becomes false.
                    marginLayoutParams.height -= 40;
                    if (marginLayoutParams.height < 0) {
                        marginLayoutParams.height = 0;
                    }
                    ringtoneList.requestLayout();
                    if (marginLayoutParams.height > 0) {
                        handler.postDelayed(this, 1);
                    } else {
                        listExpanded = false;
                    }
                }
            }.run();
        }
    }

    // Grows the ringtone list step by step until enough rows are shown
    void expandList() {
        if (listExpanded) {
            return;
        }
        ringtoneList.setOverscrollUpEnabled(true);
        ringtoneList.requestLayout();
        // The step is 44 dp converted to pixels, so each step adds about one row of height.
        final int i = BirthdayUtils.dip2px(this, 44.0f);
        new Runnable() {
            @Override
            public void run() {
                ((ViewGroup.MarginLayoutParams) ringtoneList.getLayoutParams()).height += i;
                ringtoneList.requestLayout();
                // Growth stops once the list has at least 11 child views laid out. Until then the
                // runnable posts itself again 1 ms later.
                if (ringtoneList.getChildCount() >= 11) {
                    listExpanded = true;
                } else {
                    handler.postDelayed(this, 1);
                }
            }
        }.run();
    }

    public void initViews() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.reminder_time_setting);
        final TextView textView = (TextView) findViewById(R.id.reminder_time);
        reminderMinutes = AppPrefs.getRemindMinutes(getApplicationContext());
        // The stored minutes are split into hours and minutes, with leading zeros; for example 495
        // is shown as 08:15.
        textView.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(reminderMinutes / 60), Integer.valueOf(reminderMinutes % 60)}));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(RemindSettingActivity.this, reminderMinutes / 60, reminderMinutes % 60).setOnTimeSelectedListener(new TimePickerDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hour, int minute, String time) {
                        textView.setText(time);
                        // The picker's hour and minute are turned back into minutes since
                        // midnight; for example 8 and 15 give 495.
                        int minutes = (hour * 60) + minute;
                        reminderMinutes = minutes;
                        AppPrefs.setRemindMinutes(getApplicationContext(), minutes);
                        // The stored last reminder day is overwritten with "00-00" before the
                        // alarms are rescheduled for the new time.
                        AppPrefs.setLastRemindDay(getApplicationContext(), "00-00");
                        BirthdayAlarms.setBirthdaysAlarm(RemindSettingActivity.this);
                    }
                });
            }
        });
        ringtoneList = (SpringbackListView) findViewById(R.id.ringtones);
        ArrayList<RingtoneUtils.RingtoneItem> list = RingtoneUtils.getInstance().getRingtones();
        ringtones = list;
        ringtoneNameText = (TextView) findViewById(R.id.selected_ringtone_name);
        ringtoneNameText.setText(RingtoneUtils.getInstance().getRingtoneName(getApplicationContext()));
        // The adapter gets the name of the current ringtone so it can tell which row is selected.
        ringtoneList.setAdapter(new RingtoneAdapter(this, list, ringtoneNameText.getText().toString()));
        ((LinearLayout) findViewById(R.id.reminder_ringtone_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listExpanded) {
                    collapseList();
                } else {
                    expandList();
                }
            }
        });
        ringtoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                selectRingtone(i);
            }
        });
    }

    private void initExtras() {

    }

    public void updateVisibility() {
        // Everything below depends on whether the app may post notifications.
        boolean notificationsEnabled = BirthdayUtils.areNotificationsEnabled(this);
        View findViewById = findViewById(R.id.switch_over);
        if (notificationsEnabled) {
            TextView textView = (TextView) findViewById(R.id.message_tip);
            new TipBannerLoader(this).loadTips(textView);
        } else {
            // When notifications are off, the info row opens the system notification settings with
            // request code 1. onActivityResult then runs this method again, so the rows update
            // once the user returns.
            findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BirthdayUtils.openNotificationSettings(RemindSettingActivity.this, 1);
                }
            });
        }
        findViewById(R.id.info).setVisibility(notificationsEnabled ? View.GONE : View.VISIBLE);
        findViewById(R.id.lunar).setVisibility(notificationsEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.strategy).setVisibility(notificationsEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.hunli).setVisibility(notificationsEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.special).setVisibility(notificationsEnabled ? View.VISIBLE : View.GONE);
        int i = View.VISIBLE;
        findViewById.setVisibility(!notificationsEnabled ? View.GONE : i);
        // The yunshi row is hidden whatever the notification state is.
        findViewById(R.id.yunshi).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed result from the ringtone picker (request code 256) is handled here. A
        // returned URI is saved as a system ringtone item; the label and the collapse happen even
        // when no URI came back.
        if (resultCode == RESULT_OK && requestCode == 256) {
            Uri uri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                AppPrefs.setRingtone(getApplicationContext(), new RingtoneUtils.RingtoneItem("system", "系统铃声", uri.toString()));
            }
            ringtoneNameText.setText("系统铃声");
            collapseList();
        }
        // Request code 1 is the return from notification settings. Request code 2 updates the
        // reminder mode label, where mode 1 selects the first text.
        if (requestCode == 1) {
            updateVisibility();
        } else if (requestCode == 2) {
            reminderModeText.setText(AppPrefs.getRemindMode(this) == 1 ? "强提醒" : "传统提醒");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate so that it takes effect for this activity. No
        // data is loaded here; onResume does that.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(bundle);
        setContentView(R.layout.activity_reminder_settings);
        setTitleText("提醒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The synced flag is cleared before the upload. Only the completion callback sets it to
        // true again, so it stays false if the request throws.
        AppPrefs.setSettingsSynced(getApplicationContext(), false);
        BirthdayApi.updateDeviceSettings(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                AppPrefs.setSettingsSynced(getApplicationContext(), true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account info is read again on each resume, before loadSettings binds the
        // login-dependent toggle, so a login made in LoginActivity is seen on return.
        accountInfo = AppPrefs.getAccountInfo(getApplicationContext());
        loadSettings();
    }
}
