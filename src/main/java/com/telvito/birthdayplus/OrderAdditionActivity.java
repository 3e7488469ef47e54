/*
 * Lets the user choose paid and free add-ons for a cake order and hands the choices back to the
 * caller. onCreate reads a serialized CakeAccessoryEntity from the "entity" extra. showItems then
 * builds the sections for tableware, the gift item, digital candles, the message card and custom
 * text, hiding any the entity does not offer and restoring earlier choices from the entity's
 * stored result. The plus and minus buttons and the toggles change shared count and price fields,
 * and every change calls updateTotal to redraw the sum. submitOrder packs those fields into a new
 * CakeAccessoryResult, attaches it to the entity and finishes with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.entity.AdditionItem;
import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.AddtionDigitalCandleItem;
import com.telvito.birthdayplus.entity.CakeAccessoryEntity;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.AdditionNumImg;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.NumberPickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdditionActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Entity passed in through the intent; it is non-null after onCreate, because onCreate
     * finishes early when it is missing.
     */
    CakeAccessoryEntity entity;
    /**
     * Unit price of the tableware set, multiplied by cakeCount in updateTotal.
     */
    private double cakePrice = 0;
    /**
     * Unit price of the gift item, multiplied by itemCount.
     */
    private double itemPrice = 0;
    private double candlePrice = 0;
    /**
     * messagePrice and extraPrice are flat fees that are either 0 or the item's price, set by the
     * message and extra toggles.
     */
    private double messagePrice = 0;
    private double extraPrice = 0;
    /**
     * Free candles whose slot count is fixed by the entity; their digits are saved as the result's
     * extra ids.
     */
    private CandleAdapter appendAdapter;
    /**
     * Paid candles; this grid grows and shrinks with candleCount, and its digits are saved as the
     * result's selected ids.
     */
    private CandleAdapter selectionAdapter;
    private MyGridView selectionGrid;

    // Grid adapter for digital candles; -1 marks a candle whose digit is not chosen yet.
    class CandleAdapter extends BaseAdapter {

        /**
         * One entry per candle, each a digit from 0 to 9 or -1 when not chosen.
         */
        ArrayList<Integer> candles = new ArrayList<Integer>();

        /**
         * Set by addCandle so that the next getView opens the picker for the new last cell.
         */
        boolean appending = false;

        /**
         * Starts with the given number of unchosen slots; 0 gives an empty grid.
         */
        public CandleAdapter(int number) {
            candles.clear();
            for (int i = 0; i < number; i++) {
                candles.add(-1);
            }
        }

        /**
         * Copies predefined and pads it with -1 up to max, e.g. [3, 7] with max 4 gives [3, 7, -1,
         * -1]; a list longer than max is kept whole.
         */
        public CandleAdapter(ArrayList<Integer> predefined, int max) {
            candles.addAll(predefined);
            if (predefined.size() < max) {
                int amount = max - candles.size();
                for (int i = 0; i < amount; i++) {
                    candles.add(-1);
                }
            }
        }

        /**
         * Uses the given list itself rather than a copy, so later edits also change the caller's
         * list.
         */
        public CandleAdapter(ArrayList<Integer> predefined) {
            this.candles = predefined;
        }

        public void addCandle() {
            candles.add(-1);
            appending = true;
            notifyDataSetChanged();
        }

        public ArrayList<Integer> getCandles() {
            return candles;
        }

        /**
         * True if any entry is outside 0 to 9, which includes unchosen -1 slots; an empty list
         * gives false.
         */
        public boolean hasInvalidCandle() {
            for (Integer number : candles) {
                if (!isValidCandleNumber(number)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An empty list stays empty; notifyDataSetChanged then redraws the grid.
         */
        public void removeCandle() {
            if (candles.size() <= 1) {
                candles.clear();
            } else {
                candles.remove(candles.size() - 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return candles.size();
        }

        @Override
        public Object getItem(int position) {
            return candles.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, with convertView ignored, so each cell gets
            // its own listener bound to its position.
            View v = getLayoutInflater().inflate(
                    R.layout.cake_block_image_number, null);
            AdditionNumImg numImg = (AdditionNumImg) v
                    .findViewById(R.id.img_numberclause);
            numImg.setNum(candles.get(position));
            numImg.setOnClickListener(new CandleClickListener(position, numImg));
            // This runs only right after addCandle: clicking the new last cell opens the picker,
            // and clearing the flag stops later redraws from reopening it.
            if (appending && position == getCount() - 1) {
                numImg.performClick();
                appending = false;
            }
            return v;
        }

        class CandleClickListener implements View.OnClickListener {
            int position;
            private AdditionNumImg mAdditionNumImg;

            public CandleClickListener(int position, AdditionNumImg v) {
                this.position = position;
                this.mAdditionNumImg = v;
            }

            @Override
            public void onClick(View v) {
                mAdditionNumImg.setBackgroundResource(R.drawable.number);
                // The picker starts at 5 for an unchosen candle, otherwise at the candle's current
                // digit.
                int startNumber = 5;
                if (isValidCandleNumber(candles.get(position))) {
                    startNumber = candles.get(position);
                }
                NumberPickerDialog dialog = new NumberPickerDialog(getActivity(), startNumber);
                dialog.setListener(new NumberPickerDialog.PickListener() {

                    @Override
                    public void onValueSelected(int newValue) {
                        // Stores the chosen digit and redraws the grid, so the cell shows the new
                        // number.
                        getAdapter().candles.set(position, newValue);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {
                        // Re-applies the view's current number, leaving the stored candle
                        // unchanged.
                        mAdditionNumImg.setNum(mAdditionNumImg.getNum());
                    }
                });
            }

            final CandleAdapter getAdapter() {
                return CandleAdapter.this;
            }
        }

        final OrderAdditionActivity getActivity() {
            return OrderAdditionActivity.this;
        }

    }

    /**
     * Always two decimals, e.g. 12.5 gives "12.50".
     */
    private String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    private TextView cakeCountView;
    private TextView itemCountView;
    private TextView candleCountView;
    private int cakeCount;
    private int itemCount;
    private int candleCount;

    private void showItems() {
        TextView label = (TextView) findViewById(R.id.label);
        label.setText(entity.getLabel());
        label.setVisibility(StringUtils.isBlank(entity.getLabel()) ? View.GONE
                : View.VISIBLE);
        AdditionItem tableware = entity.getTableware();
        // A missing tableware item or one priced at about zero hides the section; otherwise its
        // unit price goes into cakePrice, and a saved count is restored from the result's
        // accessory type field.
        if (tableware == null || isZeroPrice(tableware.getPrice())) {
            findViewById(R.id.layout_item).setVisibility(View.GONE);
            findViewById(R.id.block_item).setVisibility(View.GONE);
        } else {
            findViewById(R.id.block_item).setVisibility(View.VISIBLE);
            TextView itemPriceView = ((TextView) findViewById(R.id.text_item_price));
            cakePrice = tableware.getPrice();
            itemPriceView.setText("￥" + formatPrice(tableware.getPrice())
                    + "/套");
            cakeCountView = ((TextView) findViewById(R.id.text_count));
            cakeCount = 0;
            if (savedResult != null) {
                cakeCount = savedResult.getAccessoryType();
            }
            cakeCountView.setText("" + cakeCount);
            findViewById(R.id.icon_plus).setOnClickListener(this);
            findViewById(R.id.icon_reduce).setOnClickListener(this);
        }

        AdditionItem giftItem = entity.getFreeCandle();
        // The gift item follows the same rule, and its count is restored from the result's
        // quantity field.
        if (giftItem == null || isZeroPrice(giftItem.getPrice())) {
            findViewById(R.id.layout_item).setVisibility(View.GONE);
            findViewById(R.id.layout_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_gift).setVisibility(View.VISIBLE);
            TextView giftPriceView = ((TextView) findViewById(R.id.text_gift_item_price));
            itemPrice = giftItem.getPrice();
            giftPriceView.setText("￥" + formatPrice(giftItem.getPrice()));
            itemCount = 0;
            if (savedResult != null) {
                itemCount = savedResult.getQuantity();
            }
            itemCountView = ((TextView) findViewById(R.id.text_gift_count));
            itemCountView.setText("" + itemCount);
            findViewById(R.id.icon_plus_gift).setOnClickListener(this);
            findViewById(R.id.icon_reduce_gift).setOnClickListener(this);
        }

        AddtionDigitalCandleItem candleItem = entity.getDigitalCandle();
        final LinearLayout candleContainer = (LinearLayout) findViewById(R.id.layout_desc);
        // The candle section is hidden only when there is no candle item, or when it has neither a
        // price nor a free count; e.g. price 0 with count 2 still shows the free grid.
        if (candleItem == null || (isZeroPrice(candleItem.getPrice()) && candleItem.getCount() == 0)) {
            findViewById(R.id.block_candle).setVisibility(View.GONE);
            findViewById(R.id.block_append_candle).setVisibility(View.GONE);
            findViewById(R.id.layout_cake_panel).setVisibility(View.GONE);
            candleContainer.setVisibility(View.GONE);
        } else {
            // A non-zero count gives that many free candle slots, refilled from the result's extra
            // ids when a result exists.
            if (candleItem.getCount() != 0) {
                findViewById(R.id.block_append_candle).setVisibility(
                        View.VISIBLE);
                int appendMax = candleItem.getCount();
                this.appendGrid = (MyGridView) findViewById(R.id.grid_candle_append);
                appendAdapter = new CandleAdapter(appendMax);
                if (savedResult != null) {
                    appendAdapter = new CandleAdapter(savedResult.getExtraIds(), appendMax);
                }
                this.appendGrid.setAdapter(appendAdapter);
            } else {
                findViewById(R.id.block_append_candle).setVisibility(
                        View.GONE);
            }
            // A price turns on the paid candle block, whose count and digits come from the
            // result's rank and selected ids.
            if (isZeroPrice(candleItem.getPrice())) {
                findViewById(R.id.block_candle).setVisibility(View.GONE);
            } else {
                findViewById(R.id.block_candle).setVisibility(View.VISIBLE);
                TextView candlePriceView = ((TextView) findViewById(R.id.text_price));
                candlePrice = candleItem.getPrice();
                candlePriceView.setText("￥" + formatPrice(candleItem.getPrice())
                        + "/支");
                candleCount = 0;
                candleCountView = ((TextView) findViewById(R.id.text_candle_count));
                // The watcher reads candleCount at the moment the text changes, so it is attached
                // before the count is restored and written at the end of this block; the digit
                // panel then hides whenever the paid count is zero.
                candleCountView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        candleContainer.setVisibility(candleCount == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                this.selectionGrid = (MyGridView) findViewById(R.id.grid_choose);
                // candleCount is 0 here, so this adapter starts empty unless a saved list replaces
                // it.
                this.selectionAdapter = new CandleAdapter(candleCount);
                if (savedResult != null) {
                    candleCount = savedResult.getRank();
                    selectionAdapter = new CandleAdapter(savedResult.getSelectedIds());
                }
                selectionGrid.setAdapter(selectionAdapter);
                candleCountView.setText("" + candleCount);
                findViewById(R.id.icon_plus_candle).setOnClickListener(this);
                findViewById(R.id.icon_reduce_candle).setOnClickListener(this);

            }
        }

        AdditionWithLengthItem customLetterItem = entity.getCustomLetter();
        // Hidden when the item is missing, or when its count and its price are both zero; a
        // non-zero count with a zero price shows a free note instead of a priced toggle.
        if (customLetterItem == null
                || (!(customLetterItem.getCount() != 0 || !isZeroPrice(customLetterItem
                .getPrice())))) {
            findViewById(R.id.layout_message).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
            messageToggle = (ToggleButton) findViewById(R.id.toggle_message);
            int length = customLetterItem.getLength();
            // The edit box accepts at most the item's length in characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            messageEdit = (EditText) findViewById(R.id.edit_message);
            messageEdit.setFilters(filters);
            messageEdit.setHint(String.format("在这里写下留言(%d字以内)", length));
            if (customLetterItem.getCount() != 0 && isZeroPrice(customLetterItem.getPrice())) {
                findViewById(R.id.block_message).setVisibility(View.GONE);
                findViewById(R.id.text_accessory_message).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.block_message).setVisibility(View.VISIBLE);
                findViewById(R.id.text_accessory_message).setVisibility(View.GONE);
                // Checking the toggle shows the edit box and adds the item price to the total;
                // unchecking removes both.
                messageToggle
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton arg0,
                                                         boolean arg1) {
                                messageEdit.setVisibility(arg1 ? View.VISIBLE : View.GONE);
                                messagePrice = arg1 ? customLetterItem.getPrice() : 0;
                                updateTotal();
                            }
                        });
                // Starts unchecked, so messagePrice stays 0 until the user or the saved result
                // checks it.
                messageToggle.setChecked(false);
                ((TextView) findViewById(R.id.text_message_price))
                        .setText("￥" + formatPrice(customLetterItem.getPrice()));
            }
            if (savedResult != null) {
                // A saved score of 1 marks a paid message; in the priced case, checking the toggle
                // here fires the listener above and restores messagePrice.
                messageToggle.setChecked(savedResult.getScore() == 1);
                if (StringUtils.isNotBlank(savedResult.getTitle())) {
                    messageEdit.setText(savedResult.getTitle());
                }
            }
        }

        final AdditionWithLengthItem customTextItem = entity.getCustomText();
        // Same visibility rule as the message item; in the free case both edit boxes stay visible
        // without a toggle.
        if (customTextItem == null
                || (!(customTextItem.getCount() != 0 || !isZeroPrice(customTextItem
                .getPrice())))) {
            findViewById(R.id.layout_extra).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_extra).setVisibility(View.VISIBLE);
            nameEdit = (EditText) findViewById(R.id.edit_name);
            extraEdit = (EditText) findViewById(R.id.edit_extra);
            extraToggle = (ToggleButton) findViewById(R.id.toggle_extra);
            int length = customTextItem.getLength();
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            // Only the name box gets the length limit; the extra box has none.
            nameEdit.setFilters(filters);
            nameEdit.setHint(String.format("留言(%d字以内)", length));
            if (isZeroPrice(customTextItem.getPrice()) && customTextItem.getCount() != 0) {
                findViewById(R.id.block_extra).setVisibility(View.GONE);
                findViewById(R.id.text_accessory_desc).setVisibility(View.VISIBLE);
                nameEdit.setVisibility(View.VISIBLE);
                extraEdit.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.block_extra).setVisibility(View.VISIBLE);
                findViewById(R.id.text_accessory_desc).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.text_extra_price)).setText("￥"
                        + formatPrice(customTextItem.getPrice()));
                extraToggle
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton arg0,
                                                         boolean arg1) {
                                nameEdit.setVisibility(arg1 ? View.VISIBLE : View.GONE);
                                extraEdit.setVisibility(arg1 ? View.VISIBLE : View.GONE);
                                extraPrice = arg1 ? customTextItem.getPrice() : 0;
                                updateTotal();
                            }
                        });
                extraToggle.setChecked(false);
            }
            // Restores the name text from the description, the extra text from the image URL, and
            // the toggle from a duration of 1.
            if (savedResult != null) {
                if (StringUtils.isNotBlank(savedResult.getDescription())) {
                    nameEdit.setText(savedResult.getDescription());
                }
                if (StringUtils.isNotBlank(savedResult.getImageUrl())) {
                    extraEdit.setText(savedResult.getImageUrl());
                }
                extraToggle.setChecked(savedResult.getDuration() == 1);
            }
        }

        ((TextView) findViewById(R.id.text_box)).setText(entity.getSummary());
        // Computes the first total once all prices and counts are restored.
        updateTotal();
    }

    /**
     * Adds count-based and flat charges, e.g. tableware 10 x 2 + gift 5 x 1 + candles 2 x 3 +
     * message 8 + extra 0 = 39, shown as "￥39.00". It also rebinds the buy button on each call and
     * returns the total for submitOrder.
     */
    private double updateTotal() {
        double totalPrice = cakePrice * cakeCount + itemPrice * itemCount
                + candleCount * candlePrice + messagePrice + extraPrice;
        ((TextView) findViewById(R.id.total)).setText("￥"
                + formatPrice(totalPrice));
        findViewById(R.id.buy).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        submitOrder();

                    }
                });
        return totalPrice;
    }

    EditText extraEdit;
    EditText nameEdit;
    ToggleButton extraToggle;
    /**
     * The result being edited; it is restored from the entity in onCreate and replaced by
     * submitOrder.
     */
    private CakeAccessoryResult savedResult;
    EditText messageEdit;
    ToggleButton messageToggle;
    private MyGridView appendGrid;

    /**
     * Stores the mode as counter, the tableware count as accessory type, the gift count as
     * quantity and the paid candle count as rank; showItems reads these same fields back.
     */
    private void submitOrder() {
        savedResult = new CakeAccessoryResult();
        savedResult.setCounter(entity.getMode());
        savedResult.setAccessoryType(cakeCount);
        savedResult.setQuantity(itemCount);
        savedResult.setRank(candleCount);
        if (appendAdapter != null && appendAdapter.getCount() != 0) {
            savedResult.setExtraIds(appendAdapter.getCandles());
        }
        // Any paid candle still without a digit stops the submission with a toast and leaves the
        // activity open.
        if (selectionAdapter != null && selectionAdapter.hasInvalidCandle()) {
            showToast("还有收费数字蜡烛没有选择数字");
            return;
        } else if (selectionAdapter != null && selectionAdapter.getCount() != 0 && candleCount != 0) {
            savedResult.setSelectedIds(selectionAdapter.getCandles());
        }
        // Score 1 marks a charged message; a free message keeps score 0 because messagePrice stays
        // 0.
        savedResult.setScore(messagePrice == 0 ? 0 : 1);
        // The edit fields are null when their section was hidden, so text is saved only for
        // sections that were shown.
        if (messageEdit != null) {
            String message = messageEdit.getText().toString();
            savedResult.setTitle(message);
        }
        if (extraEdit != null) {
            String extra = extraEdit.getText().toString();
            // nameEdit and extraEdit are assigned together in showItems, so nameEdit is set
            // whenever extraEdit is.
            String extraName = nameEdit.getText().toString();
            if (extraToggle != null && extraToggle.isChecked()) {
                savedResult.setDuration(1);
            }
            savedResult.setImageUrl(extra);
            savedResult.setDescription(extraName);
        }
        // The stored weight is the total shown on screen.
        savedResult.setWeight(updateTotal());
        entity.setResult(savedResult);
        Intent data = new Intent();
        // The caller reads the updated entity from the same "entity" extra it passed in.
        data.putExtra("entity", entity);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Digits 0 to 9 only; -1 marks an unchosen candle.
     */
    private boolean isValidCandleNumber(int number) {
        return number >= 0 && number <= 9;
    }

    @Override
    public void onClick(View arg0) {
        // Each button adjusts its own count, and the minus buttons clamp at 0.
        switch (arg0.getId()) {
            case R.id.icon_plus:
                cakeCount = cakeCount + 1;
                break;
            case R.id.icon_reduce:
                cakeCount = cakeCount - 1;
                if (cakeCount < 0) {
                    cakeCount = 0;
                }
                break;

            case R.id.icon_reduce_gift:
                itemCount = itemCount - 1;
                if (itemCount < 0) {
                    itemCount = 0;
                }
                break;
            case R.id.icon_plus_gift:
                itemCount = itemCount + 1;
                break;

            case R.id.icon_reduce_candle:
                candleCount = candleCount - 1;
                if (candleCount < 0) {
                    candleCount = 0;
                }
                // removeCandle runs even when the count is already zero; on an empty list it does
                // nothing.
                if (selectionAdapter != null) {
                    selectionAdapter.removeCandle();
                }
                break;
            case R.id.icon_plus_candle:
                // Allows up to 5 paid candles: a count of 4 rises to 5, and at 5 a toast is shown
                // instead.
                if (candleCount <= 4) {
                    candleCount = candleCount + 1;
                    if (selectionAdapter != null) {
                        selectionAdapter.addCandle();
                    }
                } else {
                    showToast("最多选择5个");
                }
                break;
            default:
                break;
        }
        // Count views exist only for sections that are shown, hence the null checks.
        if (cakeCountView != null) {
            cakeCountView.setText(cakeCount + "");
        }
        if (itemCountView != null) {
            itemCountView.setText(itemCount + "");
        }
        if (candleCountView != null) {
            candleCountView.setText(candleCount + "");
        }
        updateTotal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_service);
        entity = (CakeAccessoryEntity) getIntent().getSerializableExtra(
                "entity");
        if (entity == null) {
            showToast("参数错误");
            finish();
            return;
        }
        setPageTitle(entity.getLabel());
        // When the entity carries no result, showItems starts every count at 0.
        savedResult = entity.getResult();
        showItems();
    }

    /**
     * Treats any value below 1e-8 as zero, e.g. 0.000000005 counts as zero but 0.01 does not.
     */
    public boolean isZeroPrice(double price) {
        return price - 0 < 0.00000001;
    }
}
