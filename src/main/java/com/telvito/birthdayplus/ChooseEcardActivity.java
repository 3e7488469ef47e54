/*
 * Lets the user pick one gift card from a list the caller passes in, or decline, and returns that
 * choice as the activity result. The card list arrives serialized in the "data" extra and the
 * current choice in the "selected" extra. They fill the shared cards list and the selectedCard
 * field, which EcardAdapter reads when it draws rows. An options-menu item opens a dialog that
 * sends a code to BirthdayApi.exchangeECard and appends the first returned card to the list. Every
 * exit, including Back, goes through returnSelectedCard, so the caller always gets RESULT_OK with
 * a "card" extra that is null when no card was chosen.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ECardResp;
import com.telvito.birthdayplus.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import callback.ApiCallback;

public class ChooseEcardActivity extends BaseActivity {
    /**
     * Rows are drawn straight from this list. loadCards replaces it and exchangeCode appends to
     * it, so every change must be followed by adapter.notifyDataSetChanged() or the ListView shows
     * stale rows.
     */
    private ArrayList<ECardEntity> cards = new ArrayList<>();
    private EcardAdapter adapter = new EcardAdapter();
    /**
     * Starts as the caller's "selected" extra. A null value means the user chose no card, which
     * the "no thanks" checkbox reflects.
     */
    ECardEntity selectedCard;

    /**
     * The result is RESULT_OK even when selectedCard is null, so the caller has to tell "no card"
     * from a choice by the "card" extra, not by the result code.
     */
    private void returnSelectedCard() {
        Intent data = new Intent();
        data.putExtra("card", selectedCard);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Replaces the list only when the extra holds at least one card. On a null response, a null
     * list or an empty list, the list stays empty, the empty-state view stays visible and only a
     * toast is shown.
     */
    public void loadCards() {
        ECardResp cs = (ECardResp) getIntent().getSerializableExtra("data");
        if (cs != null && cs.getCards() != null && cs.getCards().size() != 0) {
            findViewById(R.id.tv_none_card).setVisibility(View.GONE);
            cards = cs.getCards();
            adapter.notifyDataSetChanged();
            return;
        }
        showToast("您还没有管家礼品卡");
    }

    /**
     * Builds a fresh dialog on every call. Its views are local, so nothing from an earlier dialog
     * is reused.
     */
    public void showExchangeDialog() {
        final View layout = getLayoutInflater().inflate(R.layout.layout_dialog_exchange_card, null);
        final EditText codeEt = layout.findViewById(R.id.tv_card_pass);
        final Button exchangeBtn = layout.findViewById(R.id.btn_exchange_card);
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        layout.findViewById(R.id.iv_exchange_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        // Stretches the dialog window to fill the screen, centres it and dims what lies behind it
        // at half strength. setAttributes must run after the fields are changed, or the changes
        // are not applied.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;

        lp.x = 0; lp.y = 0;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(layout);

        dialog.setCanceledOnTouchOutside(true);
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString();
                // An empty code keeps the dialog open and shows a toast without calling the
                // server.
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(getApplication(), "兑换码为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exchangeCode(code, dialog);
            }
        });
        dialog.show();

        // open the keyboard once the dialog is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the 500 ms delay on the handler's thread, which is the UI thread
                // because the Handler was created there.
                InputMethodManager imm = (InputMethodManager) ChooseEcardActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeEt, 0);
            }
        }, 500);
    }


    /**
     * The progress dialog opens in onPreExecute and is closed in both onException and onComplete.
     * The exchange dialog is closed only on a non-empty response, so after a failure the user can
     * edit the code and retry. An exception shows a failure toast.
     */
    public void exchangeCode(String code, final Dialog dialog) {
        if (StringUtils.isEmpty(code)) {
            showToast("兑换码为空");
            return;
        }
        BirthdayApi.exchangeECard(new ApiCallback<ECardResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
                showToast("绑定失败");
            }

            @Override
            public void onComplete(int key, ECardResp resp) {
                dismissProgressDialog();
                if (resp != null && resp.getCards() != null && resp.getCards().size() != 0) {
                    dialog.dismiss();
                    showToast("兑换成功");
                    // Only the first returned card is added, even if the response holds several.
                    cards.add(resp.getCards().get(0));
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.tv_none_card).setVisibility(View.GONE);
                } else {
                    showToast("绑定失败");
                }
            }
        }, code);
    }

    /**
     * Back returns the current selection with RESULT_OK instead of cancelling the screen.
     */
    @Override
    public void onBackPressed() {
        returnSelectedCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ecard);
        setTitleText("管家礼品卡");


        ListView listView = (ListView) findViewById(R.id.lv_coupons);
        listView.setAdapter(adapter);
        findViewById(R.id.post).setVisibility(View.GONE);
        findViewById(R.id.tv_agreement_header).setVisibility(View.GONE);

        // This checkbox stands for "use no card". It is checked exactly when selectedCard is null
        // on entry, and it is cleared when a card is picked.
        final CheckBox checkBox = (CheckBox) findViewById(R.id.chb_coupon_no_thanks);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes cards directly because the list has no header. A tap on a
                // card whose isChecked() is false is ignored. A tap on a usable card ends the
                // screen at once.
                ECardEntity card = cards.get(i);
                if (card != null && card.isChecked()) {
                    selectedCard = card;
                    checkBox.setChecked(false);
                    adapter.notifyDataSetChanged();
                    returnSelectedCard();
                }
            }
        });
        findViewById(R.id.coupon_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCard = null;
                returnSelectedCard();
            }
        });
        // The selection is read before loadCards, so the redraw that loadCards triggers can
        // already mark the chosen row.
        selectedCard = (ECardEntity) getIntent().getSerializableExtra("selected");
        checkBox.setChecked(selectedCard == null);

        loadCards();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected tests to open the exchange dialog.
        menu.add(0,0,0,"绑定新卡").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            showExchangeDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Draws one row per entry of the outer cards list and reads the outer selectedCard. It keeps
     * no data of its own.
     */
    class EcardAdapter extends BaseAdapter {

        // the timestamp is given in seconds
        private String formatValidity(long time) {
            // The input is in seconds and Date wants milliseconds. For example, 86400 becomes
            // 86400000 ms, which is then formatted in the device's default time zone.
            Date d = new Date();
            d.setTime(time * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(d);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int i) {
            return cards.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EcardViewHolder holder;
            View convertView = view;
            // Inflates and caches the child views only for a new row. A recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                holder = new EcardViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_ecard, null);
                holder.container = convertView.findViewById(R.id.layout_card_container);
                holder.cardNumber = convertView.findViewById(R.id.ecard_number);
                holder.cardTitle = convertView.findViewById(R.id.ecard_title);
                holder.faceValue = convertView.findViewById(R.id.ecard_value);
                holder.validity = convertView.findViewById(R.id.ecard_validity);
                holder.checkBox = convertView.findViewById(R.id.track_mark);
                holder.statusText = convertView.findViewById(R.id.ecard_using);
                convertView.setTag(holder);
            } else {
                holder = (EcardViewHolder) convertView.getTag();
            }
            ECardEntity card = cards.get(i);
            holder.cardNumber.setText(card.getLatitude() + "");
            holder.cardTitle.setText(card.getTitle());
            holder.faceValue.setText("面        值：￥" + card.getLongitude());
            holder.validity.setText("有效期至：" + formatValidity(card.getCreateTime()));
            // Rows are matched by getId().equals rather than by reference, because the "selected"
            // extra is deserialized separately from the card list. When selectedCard is null, the
            // row's checkbox is left as it was.
            if (selectedCard != null) {
                holder.checkBox.setChecked(card.getId().equals(selectedCard.getId()));
            }
            // isChecked() decides the whole look of a row: blue and black text on bg_ecard for
            // usable cards, grey text on outdated_ecard with the mark hidden for the others.
            holder.statusText.setTextColor(getResources().getColor(card.isChecked() ? R.color.lightBlue : com.netease.nim.uikit.R.color.grey));
            holder.cardNumber.setTextColor(getResources().getColor(card.isChecked() ? R.color.lightBlue : com.netease.nim.uikit.R.color.grey));
            holder.cardTitle.setTextColor(getResources().getColor(card.isChecked() ? R.color.black : com.netease.nim.uikit.R.color.grey));
            holder.container.setBackgroundResource(card.isChecked() ? R.drawable.bg_ecard : R.drawable.outdated_ecard);
            holder.faceValue.setTextColor(getResources().getColor(card.isChecked() ? R.color.black_gray : com.netease.nim.uikit.R.color.grey));
            holder.validity.setTextColor(getResources().getColor(card.isChecked() ? R.color.black_gray : com.netease.nim.uikit.R.color.grey));
            holder.checkBox.setVisibility(card.isChecked() ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        class EcardViewHolder {
            RelativeLayout container;
            TextView cardNumber;
            TextView cardTitle;
            TextView faceValue;
            TextView validity;
            CheckBox checkBox;
            TextView statusText;
        }
    }


}
