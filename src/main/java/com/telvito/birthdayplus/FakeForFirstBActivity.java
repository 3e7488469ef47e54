/*
 * Drives a contact-import step: the find button records consent, obtains contact read access and
 * loads contacts on a background task. Contacts that carry a birthday are uploaded, then a contact
 * upload and a token-authorised recommendation fetch follow, each advancing a modal "n/10"
 * progress dialog with animated dots. Skip, and failures of the contact upload, token or
 * recommendation requests, end in finishFlow, which checks VIP status and opens either the VIP
 * guide or the main screen. A recommendation result may first open ReserveWishActivity, whose
 * result calls finishFlow again. Callbacks check isFinishing before touching the UI.
 */
package com.telvito.birthdayplus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.mvp.newguide.view.NewGuideVipFirstActivity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.VipManager;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import app.flags.PermissionUtils;
import app.forum.TokenInfo;
import app.buddies.TokenManager;

public class FakeForFirstBActivity extends BaseActivity {

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Created lazily by showLoadingDialog and reused on later calls; progressText and the dot
     * views are looked up from it on each show.
     */
    private Dialog loadingDialog;
    private TextView progressText;
    private ImageView dotView1;
    private ImageView dotView2;
    private ImageView dotView3;
    /**
     * Bound to the main looper so the dot animation runnables run on the UI thread;
     * dismissLoadingDialog removes all of its pending callbacks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts animation ticks starting at 1; animateDots lights the dot whose index matches dotTick
     * modulo 3.
     */
    private int dotTick = 1;
    private ArrayList<Person> recommendPersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_for_first_b);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Plain prefix text; the clickable link text is appended after it below.
        tvAgreement.setText("点击\"发现生日\"即代表您同意开启");

        SpannableString spannableStringMaster = new SpannableString("云生日服务");
        // The span covers the whole appended string, so any tap on it opens the in-app browser
        // with the agreement page address in the "url" extra.
        spannableStringMaster.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(FakeForFirstBActivity.this, WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("url", "https://m.app.example/birth/cloudBirthday");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link grey and underlined instead of using the default link colour.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                ds.setUnderlineText(true);
            }
        }, 0, spannableStringMaster.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the background that a tapped span would otherwise get.
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.append(spannableStringMaster);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.find)
    public void find() {
        // Disabled so repeated taps cannot start several imports. The permission-granted handler
        // and the refusal handler turn it back on; the import task does not.
        findViewById(R.id.find).setClickable(false);
        // Both consent flags are saved before any permission result arrives, so they stay set even
        // if the user later refuses.
        AppPrefs.setCloudBirthShare(getApplicationContext(), true);
        AppPrefs.setClickPermission(getApplicationContext(), true);

        new ConfigUpdater(getApplicationContext()).update();

        // When AppConfig.isOppoOrVivoLegacy() is true, the runtime permission request is skipped
        // and contacts are read at once. An empty result is then handled in ContactImportTask.
        if(AppConfig.isOppoOrVivoLegacy()) {
            new ContactImportTask().execute();
        } else {
            requestContactsPermission();
        }
    }

    /**
     * The generated binding attaches this to the skip view. It goes straight to finishFlow and
     * saves no consent flags.
     */
    @OnClick
    public void skip() {
        finishFlow();
    }

    private void requestContactsPermission() {
        // Registers separate handlers for the library's granted, allowed and denied outcomes; only
        // the allowed outcome starts the import task.
        PermissionUtils.request(this)
                .create()
                .permission(Manifest.permission.READ_CONTACTS)
                .whenGranted((activity, permissions, callback) -> onContactsPermissionGranted(activity, permissions, callback))
                .whenAllowed(permissions -> startContactImport(permissions))
                .whenDenied(permissions -> onContactsPermissionRefused(permissions))
                .start();
    }

    private void onContactsPermissionGranted(Context activity, List<String> permissions, PermissionCallback callback) {
        if (PermissionUtils.hasPermission(this,Manifest.permission.READ_CONTACTS)) {
            findViewById(R.id.find).setClickable(true);
            openAppPermissionSettings();
        }
        // proceed is called whether or not the settings page was opened, so the permission request
        // always continues.
        callback.proceed();
    }

    private void startContactImport(List<String> permissions) {
        new ContactImportTask().execute();
    }

    private void onContactsPermissionRefused(List<String> permissions) {
        if (PermissionUtils.hasPermission(this ,Manifest.permission.READ_CONTACTS)) {
            findViewById(R.id.find).setClickable(true);
            openAppPermissionSettings();
        }

        // The button is re-enabled whether or not the check above passed, so the user can tap find
        // again after refusing.
        findViewById(R.id.find).setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used when this class starts ReserveWishActivity. On either code the
        // flow finishes, and RESULT_OK also shows the rating dialog.
        if (requestCode == 1 || requestCode == 2) {
            finishFlow();
            if (resultCode == RESULT_OK) {
                AppConfig.showRatingDialog(this);
            }
        }
    }

    public void finishFlow() {
        // The sync time is reset to -1 before the VIP check on each call.
        AppPrefs.setSyncTime(-1);
        checkVipGuide();
    }

    /**
     * Empty override that never calls super, so the back key cannot leave this screen; only skip
     * or the import flow moves on.
     */
    @Override
    public void onBackPressed() {

    }

    private void openAppPermissionSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The first branch builds the app-details settings intent for this package. The second
        // targets the InstalledAppDetails screen and passes the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }


    /**
     * Reads contacts off the main thread in doInBackground and handles the result in onPostExecute
     * on the main thread, which is why the dialog and network follow-up start there.
     */
    class ContactImportTask extends AsyncTask<Void, Void, ArrayList<Person>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... params) {
            ContactsHelper contactsHelper = new ContactsHelper();
            return contactsHelper.loadContacts(getContentResolver());
        }

        @Override
        protected void onPostExecute(final ArrayList<Person> persons) {
            // On a null or empty result a toast is shown. Where Build.MANUFACTURER matches the
            // checked name, a tip dialog offers either a teaching page or finishFlow; on other
            // devices finishFlow runs at once.
            if (persons == null || persons.size() == 0) {
                showToast("您已经全部导入，或者您未授权通讯录");
                if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    AppConfig.showOppoPermissionTip(FakeForFirstBActivity.this, new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int buttonId) {
                            AppConfig.openOppoTeachPage(FakeForFirstBActivity.this, 1);
                        }
                    }, new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int buttonId) {
                            finishFlow();
                        }
                    });
                    return;
                } else {
                    finishFlow();
                    return;
                }
            }
            // The dialog must exist before updateProgress, which does nothing while progressText
            // is null; progress 4 is shown as "4/10".
            showLoadingDialog();
            updateProgress(4);

            ArrayList<Person> birthdayPersons = new ArrayList<>();
            for (Person contact : persons) {
                // Only contacts with a date set are uploaded; for example, if three of five
                // contacts have birthdays, the list holds three.
                if (contact.isDateSet()) {
                    birthdayPersons.add(contact);
                }
            }
            // Upload success and failure both continue to finishImportStep, so a failed birthday
            // upload does not stop the flow. The isFinishing guard drops the step once the
            // activity is closing.
            if (birthdayPersons.size() > 0) {
                BirthdayApi.uploadBirthdays(birthdayPersons, new ApiCallback<BaseResp>() {
                    @Override
                    public void onComplete(int s, BaseResp resp) {
                        if (isFinishing()) return;
                        finishImportStep();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (isFinishing()) return;
                        finishImportStep();
                    }

                    @Override
                    public void onPreExecute() {

                    }
                });
            } else {
                // No contact had a birthday, so the birthday upload is skipped and the flow goes
                // straight to the contact upload.
                finishImportStep();
            }
        }
    }

    /**
     * Uploads contacts. On success it shows 6/10, waits 2000 ms, shows 8/10 and fetches
     * recommendations. On failure it jumps to doFinish, which shows 10/10 and leaves through
     * finishFlow.
     */
    private void finishImportStep() {

        BirthdayApi.uploadContacts(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int s, BaseResp resp) {
                if (isFinishing()) return;
                updateProgress(6);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(8);
                        loadRecommendModules();
                    }
                }, 2000);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                doFinish();
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Shared exit for failures: marks progress complete, closes the dialog and stops the dot
     * animation, then runs finishFlow.
     */
    private void doFinish() {
        updateProgress(10);
        dismissLoadingDialog();
        finishFlow();
    }

    private void goToMain() {

        // A stored value of 2 is kept; any other value becomes 1.
        if (AppPrefs.getEnterGuideImport(this) != 2) {
            AppPrefs.setEnterGuideImport(this, 1);
        }
        Intent intent = new Intent();
        intent.setClass(FakeForFirstBActivity.this, MainFrameActivity.class);
        // SINGLE_TOP reuses a main-screen instance already at the top of the task, and the later
        // finish() removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
    }

    private void loadRecommendModules() {
        // The recommendation request needs a token. A null token, a token error or a request
        // failure each end in doFinish.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo o) {
                if (isFinishing()) return;
                if (o == null) { doFinish(); return; }
                BirthdayApi.addContactBirthdays(o.getRefreshToken(), o.getToken(), new ApiCallback<RecommModuleResp>() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int s, RecommModuleResp data) {
                        if (isFinishing()) {
                            return;
                        }
                        // Notifies person listeners and stores 2 as the guide-import state. Only
                        // then does it close the dialog at 10/10 and filter the returned people.
                        PersonManager.getInstance().notifyChanged();
                        AppPrefs.setEnterGuideImport(getApplicationContext(), 2);

                        updateProgress(10);
                        dismissLoadingDialog();

                        handleRecommendPersons(data.toPersonList());
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        doFinish();
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                doFinish();
            }
        });


    }

    /**
     * Decides whether to offer ReserveWishActivity. The offer is skipped when no people came back,
     * when the "reserve-wish" module value equals today's ISO date, or when filtering leaves
     * nobody.
     */
    private void handleRecommendPersons(ArrayList<Person> persons) {

        if (persons == null || persons.size() == 0) {
            finishFlow();
        } else {
            String today = SolarDate.today().toIsoString();
            if (today.equals(AppPrefs.getModuleValue("reserve-wish"))) {
                finishFlow();
                return;
            }
            ArrayList<String> rsvList = AppPrefs.getReserveWishes();
            final ArrayList<Person> filterPersons = new ArrayList<>();
            for (Person p : persons) {
                // A single person with sort order 0 empties the list and stops the loop, so the
                // offer is skipped. For example, orders 3, 5, 0 give an empty list even though two
                // people were added first.
                if (p.getSortOrder() == 0) {
                    filterPersons.clear();
                    break;
                }
                // People whose uuid is already in the stored reserve-wish list are left out, so
                // only new entries are passed on.
                if (!rsvList.contains(p.getUuid())) {
                    filterPersons.add(p);
                }
            }
            if (filterPersons.size() == 0) {
                finishFlow();
                return;
            }

            // An upgraded user gets the VIP guide instead. Otherwise, if an account is bound, the
            // filtered people go to ReserveWishActivity with request code 2, and onActivityResult
            // later calls finishFlow. A failed check follows the not-upgraded path.
            VipManager.Companion.getInstance().checkUpgradeStatus(new VipManager.VipCheckListener() {
                @Override
                public void onUpgraded() {
                    if (isFinishing()) return;
                    NewGuideVipFirstActivity.Companion.start(FakeForFirstBActivity.this);
                }

                @Override
                public void onNotUpgraded() {
                    if (!MyApplication.getInstance().isAccountBound()) { finishFlow(); return; }
                    Intent intent = new Intent(FakeForFirstBActivity.this, ReserveWishActivity.class);
                    intent.putExtra("persons", filterPersons);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_up_in, R.anim.abc_fade_out);
                }

                @Override
                public void onException(String msg) {

                    if (!MyApplication.getInstance().isAccountBound()) { finishFlow(); return; }
                    Intent intent = new Intent(FakeForFirstBActivity.this, ReserveWishActivity.class);
                    intent.putExtra("persons", filterPersons);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_up_in, R.anim.abc_fade_out);
                }
            });
        }
    }


    private void checkVipGuide() {
        // Upgraded users go to the VIP guide; a not-upgraded result and a check error both open
        // the main screen.
        VipManager.Companion.getInstance().checkUpgradeStatus(new VipManager.VipCheckListener() {
            @Override
            public void onUpgraded() {
                if (isFinishing()) return;
                NewGuideVipFirstActivity.Companion.start(FakeForFirstBActivity.this);
            }

            @Override
            public void onNotUpgraded() {
                goToMain();
            }

            @Override
            public void onException(String msg) {
                goToMain();
            }
        });
    }

    private void updateProgress(int progress) {
        // Does nothing before the first showLoadingDialog call, because progressText is assigned
        // there.
        if (progressText != null) {
            progressText.setText("正在匹配，完成" + progress + "/10");
        }
    }

    public void showLoadingDialog() {
        // The Dialog object is built once. Window attributes, content view and key listener are
        // reapplied on each call, and the dot views are looked up again from the new content.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loading_dialog_style);
        }
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        // MATCH_PARENT for width and height, so the 0.7 dim covers the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.7f;
        loadingDialog.getWindow().setAttributes(params);
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setContentView(R.layout.activity_loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it. Together with
                // setCanceledOnTouchOutside(false), this means the user cannot dismiss the dialog;
                // only dismissLoadingDialog closes it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        progressText = loadingDialog.findViewById(R.id.text);
        dotView1 = loadingDialog.findViewById(R.id.dot_view_1);
        dotView2 = loadingDialog.findViewById(R.id.dot_view_2);
        dotView3 = loadingDialog.findViewById(R.id.dot_view_3);
        // Starts the dot loop before show; the loop keeps reposting itself until
        // dismissLoadingDialog clears uiHandler.
        animateDots();
        try {
            // Skipped when the dialog is already showing or the activity is finishing. Any
            // exception from show is swallowed so the flow keeps going.
            if(!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show();
        } catch (Exception e){}
    }

    private void animateDots() {
        // At dotTick 1 only dot 1 matches, because (1-1)%3 is 0; at 2 dot 2 matches, at 3 dot 3,
        // and at 4 dot 1 again. Java's remainder of a negative left side, such as (1-2)%3, is -1,
        // so an earlier dot never matches.
        dotView1.setBackgroundResource((dotTick - 1) % 3 == 0 ? R.drawable.loading_dot_active : R.drawable.loading_dot_normal);
        dotView2.setBackgroundResource((dotTick - 2) % 3 == 0 ? R.drawable.loading_dot_active : R.drawable.loading_dot_normal);
        dotView3.setBackgroundResource((dotTick - 3) % 3 == 0 ? R.drawable.loading_dot_active : R.drawable.loading_dot_normal);
        // Each run reschedules itself after 300 ms, moving the active dot one step per tick.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dotTick++;
                animateDots();
            }
        }, 300);
    }

    public void dismissLoadingDialog() {
        // The isFinishing check leaves the dialog alone while the activity is closing, but the
        // handler callbacks are still removed, so the dot loop stops in every case.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

}
