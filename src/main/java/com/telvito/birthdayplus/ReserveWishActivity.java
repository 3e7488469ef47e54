/*
 * Lets the user choose friends who should get a wish message on their birthdays, then books those
 * wishes with the server. The list comes from the "persons" extra, keeping only persons with a
 * phone. The Wish button first makes sure the user's own profile has a name, using a dialog and
 * updateSelfInfo. It then calls sendWishesOrFetch, which either sends the selected persons' getQq
 * values to reserveWishes or first asks getRecommModule with their uuids and sends the values it
 * returns. Both reservation calls run inside a TokenManager token request. selectedPersons is
 * shared by the adapter, which toggles it, and by the collectors that build the request payloads.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

public class ReserveWishActivity extends BaseActivity {
    @BindView(R.id.btn_wish)
    Button btnWish;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.list_wish)
    ListView listWish;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Built on the first showNameDialog call and reused afterwards, so its listeners are attached
     * only once.
     */
    private Dialog nameDialog;
    /**
     * After onCreate this holds only persons with a phone, or null when the extra is missing; the
     * adapter reads this same list.
     */
    private ArrayList<Person> persons = new ArrayList<>();
    /**
     * Persons currently ticked; it starts as every kept person, the adapter adds and removes by
     * equality, and the collectors read it to build requests.
     */
    private ArrayList<Person> selectedPersons = new ArrayList<>();
    /**
     * Set only when reserveWishes returns a non-null response; doFinish reads it to decide on
     * RESULT_OK.
     */
    private boolean wishSent;

    /**
     * Used when some selected person has no getQq value: sends the selected uuids to
     * getRecommModule and passes the getQq value of each returned person to sendWishes. Token and
     * network errors do nothing, and a null or empty result sends nothing.
     */
    private void fetchRecommendedPersons() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onError(BirthdayPlusException e) {
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (!ReserveWishActivity.this.isFinishing() && tokenInfo != null) {
                    BirthdayApi.getRecommModule(tokenInfo.getRefreshToken(), tokenInfo.getToken(), collectUuids(), new ApiCallback<RecommModuleResp>() {
                        @Override
                        public void onComplete(int i, RecommModuleResp recommModuleResp) {
                            // An empty recommended list ends the flow here without any request to
                            // reserveWishes.
                            if (!ReserveWishActivity.this.isFinishing() && recommModuleResp != null && recommModuleResp.getRecommPersons().size() != 0) {
                                ArrayList<String> names = new ArrayList();
                                for (Person next : recommModuleResp.getRecommPersons()) {
                                    // Values are added even when empty, unlike in
                                    // collectNamedNames.
                                    names.add(next.getQq());
                                }
                                sendWishes(names);
                            }
                        }

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onException(BirthdayPlusException birthdayPlusException) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the non-empty getQq values of the selected persons in selection order;
     * TextUtils.isEmpty treats null as empty, so the result can be shorter than selectedPersons.
     */
    private ArrayList<String> collectNamedNames() {
        ArrayList<String> names = new ArrayList<>();
        Iterator<Person> it = this.selectedPersons.iterator();
        while (it.hasNext()) {
            Person next = it.next();
            if (!TextUtils.isEmpty(next.getQq())) {
                names.add(next.getQq());
            }
        }
        return names;
    }

    /**
     * Adds one uuid per selected person, null or not, in the same order as selectedPersons.
     */
    private ArrayList<String> collectUuids() {
        ArrayList<String> uuids = new ArrayList<>();
        Iterator<Person> it = this.selectedPersons.iterator();
        while (it.hasNext()) {
            Person next = it.next();
            uuids.add(next.getUuid());
        }
        return uuids;
    }

    // Sends directly when every selected friend already has a value; otherwise asks the server first.
    private void sendWishesOrFetch() {
        // Example: three selected persons, one with an empty getQq, give two values; 2 != 3, so
        // the server is asked instead. With none selected both sizes are 0, and sendWishes gets an
        // empty list and shows its prompt toast.
        if (collectNamedNames().size() == this.selectedPersons.size()) {
            sendWishes(collectNamedNames());
        } else {
            fetchRecommendedPersons();
        }
    }

    /**
     * After getting a token it calls reserveWishes; a non-null response shows a confirmation
     * toast, sets wishSent and leaves through doFinish. A null or empty list makes no network
     * call.
     */
    private void sendWishes(final ArrayList<String> names) {
        if (names != null && names.size() != 0) {
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException e) {
                }

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    if (!ReserveWishActivity.this.isFinishing() && tokenInfo != null) {
                        BirthdayApi.reserveWishes(tokenInfo.getRefreshToken(), tokenInfo.getToken(), names, new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onComplete(int i, BaseResp baseResp) {
                                if (!ReserveWishActivity.this.isFinishing() && baseResp != null) {
                                    ReserveWishActivity.this.showToast("对方会及时收到您的祝福哦");
                                    ReserveWishActivity.this.wishSent = true;
                                    doFinish();
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException birthdayPlusException) {
                            }
                        });
                    }
                }
            });
            // Returning here keeps the select-friends toast for the null or empty case only.
            return;
        }
        showToast("请先选择祝福的好友");
    }

    /**
     * Sets the entered name on the app's current Person and uploads it with updateSelfInfo, with
     * progress shown meanwhile. When the upload completes, the dialog is closed,
     * PersonManager.notifyChanged runs, the person is saved locally and the wish flow continues.
     * With no current person the name is dropped and sending goes ahead.
     */
    private void saveSelfName(String name) {
        final Person person = MyApplication.getInstance().getPerson();
        if (person == null) {
            sendWishesOrFetch();
            return;
        }
        person.setName(name);
        BirthdayApi.updateSelfInfo(this, person, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                ReserveWishActivity.this.showProgress();
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                ReserveWishActivity.this.hideProgress();
                if (!ReserveWishActivity.this.isFinishing()) {
                    if (ReserveWishActivity.this.nameDialog != null) {
                        ReserveWishActivity.this.nameDialog.dismiss();
                    }
                    PersonManager.getInstance().notifyChanged();
                    AppUtils2.saveUserPersonFull(ReserveWishActivity.this, person, true);
                    ReserveWishActivity.this.sendWishesOrFetch();
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                ReserveWishActivity.this.hideProgress();
                // Code 406 is not shown to the user, while other errors show their message; either
                // way the flow stops and no wish is sent.
                if (birthdayPlusException.getCode() != 406) {
                    ReserveWishActivity.this.showToast(birthdayPlusException.getMessage());
                }
            }
        });
    }

    /**
     * Shows the friend list with section headers and a checkbox bound to selectedPersons.
     */
    class PersonAdapter extends BaseAdapter {
        /**
         * The constructor replaces this empty list with the one it is given, so the adapter shows
         * the activity's list object itself.
         */
        private ArrayList<Person> persons = new ArrayList<>();

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public PersonAdapter(ArrayList<Person> persons) {
            this.persons = persons;
        }

        @Override
        public int getCount() {
            return this.persons.size();
        }

        @Override
        public Object getItem(int i) {
            return this.persons.get(i);
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is passed in, otherwise inflates
         * item_ok_person and caches its views in the tag. Every field is then rebound, because a
         * reused row still shows its previous person.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(ReserveWishActivity.this).inflate(R.layout.item_ok_person, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tvSection = (TextView) view.findViewById(R.id.tv_section);
                viewHolder.layoutItem = (RelativeLayout) view.findViewById(R.id.layout_item);
                viewHolder.ivAvatar = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                viewHolder.tvName = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_name);
                viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                viewHolder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final Person person = this.persons.get(i);
            viewHolder.tvSection.setText(person.getSectionTitle());
            // The section header appears only on the first of a run of equal section titles. This
            // works only if persons is ordered so that equal titles sit next to each other.
            if (i > 0 && person.getSectionTitle().equals(this.persons.get(i - 1).getSectionTitle())) {
                viewHolder.tvSection.setVisibility(View.GONE);
            } else {
                viewHolder.tvSection.setVisibility(View.VISIBLE);
            }
            Glide.with(ReserveWishActivity.this).load(person.getAvatar()).centerCrop()
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(viewHolder.ivAvatar);
            viewHolder.tvName.setText(person.getName());
            viewHolder.tvDesc.setText(person.getBirthdayText());
            // The tick shows membership in the activity's selectedPersons, not any state kept in
            // the adapter.
            viewHolder.ivCheck.setImageResource(selectedPersons.contains(person) ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
            // A new listener is set on every bind so that it captures this row's person; a tap
            // toggles selection and redraws the list to update the tick.
            viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPersons.contains(person)) {
                        selectedPersons.remove(person);
                    } else {
                        selectedPersons.add(person);
                    }
                    PersonAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            RelativeLayout layoutItem;
            ImageView ivAvatar;
            ImageView ivCheck;
            TextView tvDesc;
            TextView tvName;
            TextView tvSection;

            ViewHolder() {
            }
        }
    }

    /**
     * Runs from onCreate only when at least one person is left; binds the adapter over persons and
     * wires the close icon, the info text and the Wish button.
     */
    private void initViews() {
        this.listWish.setAdapter(new PersonAdapter(this.persons));
        // Starts as a short underlined link; tapping it replaces the text with the full
        // explanation.
        this.tvInfo.setText(Html.fromHtml("<font color='#3CACDF'><u>这是什么？</u></color>"));
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReserveWishActivity.this.doFinish();
            }
        });
        this.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReserveWishActivity.this.tvInfo.setText("我们将为您选中的好友在生日当天以您的名义送上祝福短信，仅在每年生日当天发送一条，期限10年，费用由生日管家承担。");
            }
        });
        this.btnWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event first; a missing profile or empty name then opens the
                // name dialog, otherwise sending starts at once.
                AppConfig.logUmengEvent(ReserveWishActivity.this, "preblessingViewConfirm");
                Person person = MyApplication.getInstance().getPerson();
                if (person == null || TextUtils.isEmpty(person.getName())) {
                    ReserveWishActivity.this.showNameDialog();
                } else {
                    ReserveWishActivity.this.sendWishesOrFetch();
                }
            }
        });
    }

    /**
     * Builds the dialog once and shows it only if it is not already showing, so repeated taps do
     * not stack dialogs.
     */
    private void showNameDialog() {
        if (this.nameDialog == null) {
            this.nameDialog = new Dialog(this, 2131886365);
            WindowManager.LayoutParams attributes = this.nameDialog.getWindow().getAttributes();
            // The centred dialog fills the window, dimming what is behind it to 0.7.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.7f;
            this.nameDialog.getWindow().setAttributes(attributes);
            this.nameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.nameDialog.setContentView(R.layout.dlg_name_1);
            this.nameDialog.setCanceledOnTouchOutside(false);
            final EditText editText = (EditText) this.nameDialog.findViewById(R.id.et_name);
            // Closing the dialog skips naming but still goes on to send the wishes.
            this.nameDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReserveWishActivity.this.nameDialog.dismiss();
                    ReserveWishActivity.this.sendWishesOrFetch();
                }
            });
            this.nameDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Input is trimmed, so spaces alone count as empty and keep the dialog open
                    // with a prompt.
                    String trim = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ReserveWishActivity.this.showToast("请输入姓名");
                        return;
                    }
                    ReserveWishActivity.this.nameDialog.dismiss();
                    ReserveWishActivity.this.saveSelfName(trim);
                }
            });
        }
        if (!this.nameDialog.isShowing()) {
            this.nameDialog.show();
        }
    }

    /**
     * Close, back and a successful reservation all leave through here: it saves persons with
     * saveReserveWishes, then sets RESULT_OK only after a successful reservation and finishes.
     */
    private void doFinish() {
        AppUtils2.saveReserveWishes(this.persons);
        if (this.wishSent) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reserve_wish);
        ButterKnife.bind(this);
        // The extra may be missing. Only persons with a phone are kept, and they all start
        // selected.
        this.persons = (ArrayList) getIntent().getSerializableExtra("persons");
        // The filter builds a new list, so the list taken from the extra is not changed.
        if (this.persons != null && this.persons.size() > 0) {
            ArrayList<Person> phonePersons = new ArrayList<>();
            Iterator<Person> it = this.persons.iterator();
            while (it.hasNext()) {
                Person next = it.next();
                if (next.hasPhone()) {
                    phonePersons.add(next);
                }
            }
            this.persons = phonePersons;
        }
        if (this.persons != null) {
            this.selectedPersons.addAll(this.persons);
        }
        // Example: five persons in the extra, none with a phone, leave an empty list, so the
        // activity closes at once without showing the list. Otherwise today's month and day,
        // joined by a dash, are stored under "reserve-wish".
        if (this.persons != null && this.persons.size() != 0) {
            initViews();
            AppUtils2.setModuleValue("reserve-wish", SolarDate.today().getMonth() + "-" + SolarDate.today().getDay());
        } else {
            doFinish();
        }
        // The view event is logged even when the activity is already finishing.
        AppConfig.logUmengEvent(this, "preblessingView");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Other keys get default handling, while back goes
        // through doFinish so the list is saved and the result set; returning true consumes the
        // event.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        doFinish();
        return true;
    }
}
