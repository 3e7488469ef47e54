/*
 * Runs a newcomer-guide screen that lists the friends whose birthdays came from the guide, lets
 * the user tick which ones to mark for special care, then saves the choice and moves on to the
 * next guide screen. Loading starts in initViews: the repository hands back all birthdays,
 * LoadGuideTask filters them off the main thread, and showCareList binds the result through
 * CareAdapter. Ticking rows fills the shared selectedFriends list. When logged in, submitCare
 * checks that list against the server-side limit and posts it through saveCareList; when not, it
 * stores the list on the device as ids. Every path then passes through showCountdownDialog, which
 * after about three seconds calls goToWeixin, while the back key and the home button leave early
 * through goToMain or finish.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.data.BirthdayRepository;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.FriendList;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.Analytics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewcomerCareActivity extends BaseActivity {
    /**
     * Created lazily by showCountdownDialog and set back to null when its countdown ends, so a
     * non-null value means a countdown is running.
     */
    private Dialog dialog;
    private ListView careList;
    private TextView remindText;
    private Button addCareButton;
    /**
     * Ticks left before the countdown dialog closes; showCountdownDialog decrements it and puts it
     * back to 3 after leaving, so it must start at 3 for the dialog to stay up about three
     * seconds.
     */
    private int countdown = 3;
    private TextView dialogContent;
    private TextView dialogCountdown;
    /**
     * Friends currently ticked in the list, written by the row check boxes and read by submitCare
     * and goToWeixin; the check box listener never adds the same friend twice.
     */
    private ArrayList<Birthday> selectedFriends = new ArrayList<Birthday>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomer_care);
        setTitle("特别关心亲友");
        initViews();
    }

    /**
     * Wires the submit button and starts the load; the list stays empty until the repository calls
     * onLoaded, and no filtering or display happens before that.
     */
    public void initViews() {
        Analytics.onEvent(this, "beginner_guide_focus", "view");
        careList = (ListView) findViewById(R.id.lv_care_list);
        remindText = (TextView) findViewById(R.id.tv_remind);
        addCareButton = (Button) findViewById(R.id.bt_add_care);
        addCareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCare();
            }
        });
        BirthdayRepository.getInstance().loadBirthdays(new BirthdayRepository.CareDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(ArrayList<Birthday> friends) {
                // A fresh task is created for each load, since an AsyncTask instance can only be
                // executed once.
                new LoadGuideTask(friends).execute();
            }
        });
    }

    // Keeps only the friends that came from the newcomer guide
    class LoadGuideTask extends AsyncTask<Void, Void, ArrayList<Birthday>> {
        private ArrayList<Birthday> friends;

        LoadGuideTask(ArrayList<Birthday> friends) {
            this.friends = friends;
        }

        /**
         * Builds a new list and only reads the repository's, so the input is left as it was; an
         * empty input yields an empty result.
         */
        protected ArrayList<Birthday> filterGuides(Void... params) {
            ArrayList<Birthday> result = new ArrayList<Birthday>();
            for (Birthday friend : friends) {
                if ("guide".equals(friend.getSource())) {
                    result.add(friend);
                }
            }
            return result;
        }

        protected void showResult(ArrayList<Birthday> result) {
            // A null or empty result leaves the screen as laid out, with no adapter, reminder text
            // or button label set.
            if (result != null && result.size() > 0) {
                showCareList(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Birthday> doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute then delivers the result on the main thread,
            // where views may be touched.
            return filterGuides(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Birthday> result) {
            showResult(result);
        }
    }

    /**
     * The flag is set before any network call, so it stays set even when the request later fails
     * or the limit check stops the save.
     */
    public void submitCare() {
        AppHelper.setCareSubmitted(this, true);
        if (isLogin()) {
            // Fetches the friends already under special care first, so the limit check below
            // counts both them and the new picks.
            ApiClient.getCareFriends(new ApiCallback<FriendList>() {

                @Override
                public void onPreExecute() {
                    showProgress("");
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    // On failure only the spinner is hidden; nothing is saved and no dialog
                    // appears, so the user can press the button again.
                    hideProgress();
                }

                @Override
                public void onComplete(int statusCode, FriendList result) {
                    hideProgress();
                    // At most 5 special friends are allowed in total
                    if (result != null && result.getList().size() + selectedFriends.size() > 5) {
                        showToast("特别亲友将超过5人上限,请少勾选几位吧");
                    } else {
                        // Example: with 3 friends already on the server and 2 ticked, 3 + 2 = 5 is
                        // not over the limit, so the save goes ahead; a third tick would give 6
                        // and show the toast instead. A null result skips the check and saves.
                        saveCareList(selectedFriends);
                    }
                }
            });
        } else {
            // Without a login the choice is kept on the device as a set of string ids, so the same
            // friend cannot be stored twice.
            HashSet<String> guideIds = new HashSet<String>();
            for (Birthday birthday : selectedFriends) {
                guideIds.add(String.valueOf(birthday.getId()));
            }
            if (selectedFriends.size() > 0) {
                Analytics.onEvent(this, "beginner_guide_focus", "add_nologin");
                AppHelper.saveCareIds(this, guideIds);
                showCountdownDialog("" + buildNameList(selectedFriends) + "");
            } else {
                // With nothing ticked nothing is saved, but the dialog still runs so the guide
                // still moves on.
                showCountdownDialog("");
            }
        }
    }

    /**
     * Posts the given friends to the server; an empty list skips the request and goes straight to
     * the countdown.
     */
    public void saveCareList(final ArrayList<Birthday> friends) {
        if (friends.size() > 0) {
            ApiClient.addCareFriends(friends, "", new ApiCallback<ApiResponse>() {

                @Override
                public void onPreExecute() {
                    showLoading();
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    hideProgress();

                }

                @Override
                public void onComplete(int statusCode, ApiResponse result) {
                    hideProgress();
                    // The dialog and the add_login event only follow when the msg field equals the
                    // literal compared below; any other reply, or a null one, just hides the
                    // spinner and leaves the user on this screen.
                    if (result != null) {
                        if ("".equals(result.getString("msg"))) {
                            showCountdownDialog("" + buildNameList(friends) + "设置为特别关心亲友");
                            Analytics.onEvent(NewcomerCareActivity.this, "beginner_guide_focus", "add_login");
                        }
                    }
                }
            });
        } else {
            showCountdownDialog("");
        }
    }

    /**
     * Caches a row's child views on the row itself through setTag, so a recycled row skips
     * findViewById.
     */
    class CareViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView countView;
        TextView addressView;
        TextView timeView;
        CheckBox checkBox;
    }

    class CareAdapter extends BaseAdapter {
        /**
         * Holds the list passed to the constructor rather than a copy, so the adapter shows that
         * list as it stands.
         */
        private ArrayList<Birthday> cares = new ArrayList<Birthday>();

        CareAdapter(ArrayList<Birthday> birthdays) {
            this.cares = birthdays;
        }

        @Override
        public int getCount() {
            return cares.size();
        }

        @Override
        public Object getItem(int position) {
            return cares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CareViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(NewcomerCareActivity.this, R.layout.item_care_list, null);
                holder = new CareViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selecter);
                convertView.setTag(holder);
            } else {
                holder = (CareViewHolder) convertView.getTag();
            }
            final Birthday birthday = cares.get(position);
            Glide.with(NewcomerCareActivity.this).load(birthday.getAvatar()).placeholder(R.drawable.default_avator).dontAnimate().into(holder.avatar);
            holder.nameView.setText(birthday.getName());
            holder.countView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked below, so binding a row fires it: a
            // friend with a phone joins selectedFriends as soon as the row is shown, and one
            // without is removed. Setting it on every bind also replaces the listener a recycled
            // check box had for its previous friend.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!selectedFriends.contains(birthday)) {
                            selectedFriends.add(birthday);
                        }
                    } else {
                        selectedFriends.remove(birthday);
                    }
                }
            });
            // Only friends with a phone are pre-ticked, clickable and sent for a location lookup;
            // the others show the no-phone note and stay unticked.
            if (!TextUtils.isEmpty(birthday.getPhone())) {
                holder.addressView.setText(birthday.getPhone());
                holder.checkBox.setChecked(true);
                holder.checkBox.setClickable(true);
                loadLocation(holder, birthday);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setClickable(false);
                holder.addressView.setText("暂无手机号,无法确认所在地");
            }
            // A new listener on each bind ties the row click to this position's friend, not to the
            // friend the recycled view showed before.
            convertView.setOnClickListener(new CareItemClickListener(holder, birthday));
            return convertView;
        }
    }

    class CareItemClickListener implements View.OnClickListener {
        private Birthday friend;
        private CareViewHolder holder;

        CareItemClickListener(CareViewHolder holder, Birthday friend) {
            this.friend = friend;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Tapping a row whose friend has no phone forces the box off again and explains with a
            // toast; rows with a phone ignore the click and leave toggling to the check box.
            if (TextUtils.isEmpty(friend.getPhone())) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setClickable(false);
                showToast("暂无手机号,无法确认所在地哦!您可以在生日详情完善手机号后再设置");
            }
        }
    }

    // Looks up the province and city of the friend's phone number
    public void loadLocation(final CareViewHolder holder, final Birthday birthday) {
        // On a reply, timeView, which getView hid, is shown with the province followed by the
        // city, joined with no separator, in the holder passed in.
        ApiClient.getPhoneLocation(birthday.getPhone(), new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
            }

            @Override
            public void onComplete(int statusCode, ApiResponse result) {
                String city = result.getString("city");
                String prov = result.getString("province");
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(prov + city);
            }
        });
    }

    public void showCareList(ArrayList<Birthday> friends) {
        careList.setAdapter(new CareAdapter(friends));
        // The reminder text is parsed as HTML and lists the guide friends who have no phone.
        remindText.setText(Html.fromHtml("" + buildNameList(friends) + ""));
        if (friends.size() > 0) {
            addCareButton.setText("设为特别亲友");
        } else {
            addCareButton.setText("");
        }
    }

    // Comma-separated names of the friends without a phone number
    public String buildNameList(ArrayList<Birthday> friends) {
        StringBuilder sb = new StringBuilder();
        for (Birthday friend : friends) {
            if (TextUtils.isEmpty(friend.getPhone())) {
                sb.append(friend.getName() + ",");
            }
        }
        // Drops the trailing comma. For example, friends A and B without phones build "A,B,",
        // trimmed to "A,B"; with no such friends the builder stays empty and nothing is trimmed.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // Shows the dialog once and re-runs every second until the countdown reaches zero
    public void showCountdownDialog(final String title) {
        // Only the first call builds and shows the dialog; later calls from the timer skip this
        // block, so the content text is set once and titles passed afterwards are not shown.
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = getLayoutInflater();
            final View inflateView = inflater.inflate(R.layout.dialog_countdown, null);
            final View dialogTitle = inflateView.findViewById(R.id.tv_title);
            dialogTitle.setVisibility(View.INVISIBLE);
            dialogContent = (TextView) inflateView.findViewById(R.id.tv_content);
            dialogCountdown = (TextView) inflateView.findViewById(R.id.tv_countdown);
            // The countdown number stays hidden; only the content text is visible.
            dialogCountdown.setVisibility(View.GONE);
            dialogContent.setText(Html.fromHtml(title));
            // Stretches the window over the whole screen and dims what lies behind it by half.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(inflateView);
            // Touching outside cancels the dialog, but the posted timer keeps running and still
            // reaches dismiss and goToWeixin.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        // Trace from 3: the first call leaves 2 and posts; the timer re-enters twice, taking 2 to
        // 1 and then 1 to 0; the third timer sees 0, closes the dialog and resets to 3, about
        // three seconds after the first call.
        countdown--;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 0) {
                    dialog.dismiss();
                    dialog = null;
                    countdown = 3;
                    goToWeixin();
                } else {
                    showCountdownDialog(title);
                }
            }
        }, 1000);
    }

    /**
     * Opens the main frame with the extra position set to 1; SINGLE_TOP reuses an instance already
     * on top instead of stacking a second one.
     */
    public void goToMain() {
        Intent intent = new Intent();
        intent.setClass(NewcomerCareActivity.this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("position", 1);
        startActivity(intent);
        finish();
    }


    public void goToWeixin() {
        Analytics.onEvent(this, "beginners_guide_1_end", "end");
        if (selectedFriends.size() > 0) {
            // Reports how many friends were ticked as a counted event; nothing is sent when none
            // were.
            MobclickAgent.onEventValue(NewcomerCareActivity.this, "beginner_guide_focus_count", null,
                    selectedFriends.size());
        }
        Intent intent = new Intent(NewcomerCareActivity.this, NewcomerWeixinActivity.class);
        // Forwards the fromContact extra unchanged, defaulting to false when it was never set.
        intent.putExtra("fromContact", getIntent().getBooleanExtra("fromContact", false));
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and back both log the exit and leave the same way: to the main frame when the
        // screen was opened with fromContact true, otherwise by just finishing.
        if (item.getItemId() == android.R.id.home) {
            Analytics.onEvent(this, "beginner_guide_focus", "exit");
            if (getIntent().getBooleanExtra("fromContact", false)) {
                goToMain();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default back handling does not also run;
        // other keys fall through to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Analytics.onEvent(this, "beginner_guide_focus", "exit");
            if (getIntent().getBooleanExtra("fromContact", false)) {
                goToMain();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
