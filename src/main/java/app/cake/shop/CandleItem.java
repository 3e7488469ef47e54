/*
 * Builds the digital-candle section of a cake order with two lists of rows, free and paid, where
 * each row pairs a digit with how many candles of it are wanted. Row buttons edit the entity's
 * accessory result: free rows work on its selected ids, paid rows on its extra ids, with one list
 * entry per candle, so a digit's count is how often it recurs. Free rows are capped by the
 * candle's free count through canAddCandle, paid rows are not. The constructor rebuilds rows from
 * a stored result, and getTotal charges only the paid entries.
 */
package app.cake.shop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.AddtionDigitalCandleItem;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.view.NumberPickerDialog;

import java.util.ArrayList;

public class CandleItem extends ShopItem {
    LinearLayout freeAddButton, freeContainer, paidAddButton, paidContainer;
    TextView freeCountText, paidCountText, priceText;
    View rootView;

    public CandleItem(final ShopEntity entity, final Activity activity, ChangeListener listener) {
        super(entity, activity, listener);
        if (entity == null || entity.getAddition() == null || entity.getAddition().getDigitalCandle() == null) {
            return;
        }
        // No view is built when there are no free candles and the price counts as zero; getView
        // then returns null.
        if (entity.getAddition().getDigitalCandle().getFreeCount() == 0 && isZero(entity.getAddition().getDigitalCandle().getPrice())) {
            return;
        }
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_shop_select_candle, null);
        freeContainer = rootView.findViewById(R.id.container_free);
        freeCountText = rootView.findViewById(R.id.tv_count_free);
        priceText = rootView.findViewById(R.id.tv_price);
        paidCountText = rootView.findViewById(R.id.tv_count);
        paidContainer = rootView.findViewById(R.id.container);
        freeAddButton = rootView.findViewById(R.id.view_add_free);
        paidAddButton = rootView.findViewById(org.litepal.R.id.add);
        LinearLayout paidLayout = rootView.findViewById(2131296887);
        final AddtionDigitalCandleItem digitalCandleItem = entity.getAddition().getDigitalCandle();
        rootView.findViewById(R.id.tv_count_free_cn).setVisibility(digitalCandleItem.getFreeCount() == 0 ? View.GONE : View.VISIBLE);
        // This label first shows the free allowance; if a result exists it is overwritten below
        // with the number of free entries already chosen.
        freeCountText.setText(entity.getAddition().getDigitalCandle().getFreeCount() + "个");
        freeAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAddCandle(freeContainer, entity.getAddition().getDigitalCandle().getFreeCount())) {
                    View view = createItemView(0, 0, true, entity);
                    freeContainer.addView(view);
                }
            }
        });
        // Shown only when the candle price is above zero, hidden otherwise.
        rootView.findViewById(2131296887).setVisibility(isZero(entity.getAddition().getDigitalCandle().getPrice()) ? View.GONE : View.VISIBLE);
        paidCountText.setText("0个");
        priceText.setText("¥" + formatPrice(entity.getAddition().getDigitalCandle().getPrice()) + "/个");
        paidAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing -1 switches off the cap, so paid rows can be added without limit as long
                // as no row still shows 0.
                if (canAddCandle(paidContainer, -1)) {
                    View view = createItemView(0, 0, false, entity);
                    paidContainer.addView(view);
                }
            }
        });

        CakeAccessoryResult result = entity.getAddition().getAccessoryResult();
        if(result != null) {
            ArrayList<Integer> numbers = result.getSelectedIds();
            ArrayList<Integer> added = new ArrayList<>();
            if (numbers != null && numbers.size() != 0) {
                // Rows are grouped by digit: selected ids 3, 3, 7 give one row for 3 with count 2
                // and one row for 7 with count 1.
                for (int i : numbers) {
                    // 每个数字只可以选一次
                    if (!added.contains(i)) {
                        View view = createItemView(i, result.countSelectedId(i), true, entity);
                        freeContainer.addView(view);
                        added.add(i);
                    }
                }
                rootView.findViewById(R.id.tv_count_free_cn).setVisibility(View.VISIBLE);
            }
            // Shows zero when the free list is null.
            freeCountText.setText((numbers == null ? 0 : numbers.size()) + "个");
            ArrayList<Integer> paid = result.getExtraIds();
            if (paid != null && paid.size() != 0) {
                added.clear();
                for (int i : paid) {
                    if (!added.contains(i)) {
                        View view = createItemView(i, result.countExtraId(i), false, entity);
                        paidContainer.addView(view);
                        added.add(i);
                    }
                }
            }
            // Shows zero when the paid list is null.
            paidCountText.setText((paid == null ? 0 : paid.size()) + "个");
        }
    }

    /**
     * Reads each row's count label to decide whether another row may be added. Any row still at 0
     * blocks the add with a toast, so each row needs a count before the next one. With a cap, the
     * sum must stay below it: a free count of 3 with rows at 1 and 2 sums to 3 and is refused; -1
     * means no cap.
     */
    private boolean canAddCandle(LinearLayout container, int defaultCount) {
        int sum = 0;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            int size = Integer.valueOf(((TextView) view.findViewById(R.id.tv_count)).getText().toString());
            if (size == 0) {
                Toast.makeText(activity, "请完善已经添加的信息", Toast.LENGTH_SHORT).show();
                return false;
            }
            sum += size;
        }
        if (defaultCount != -1 && sum >= defaultCount) {
            Toast.makeText(activity, "超过了最大免费数目，不能再添加", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Inflates one row showing the digit and its count; the digit label opens the picker, plus
     * goes to changeCount and delete to removeItem, each bound to this row's labels and the free
     * flag.
     */
    private View createItemView(final int digitalSize, final int digitalCount, final boolean free, final ShopEntity entity) {
        View tempView = activity.getLayoutInflater().inflate(R.layout.layout_shop_candle_number_item, null);
        final TextView tvDigital = tempView.findViewById(R.id.tv_digital_size);
        ImageView addButton = tempView.findViewById(org.litepal.R.id.add);
        ImageView deleteButton = tempView.findViewById(R.id.iv_delete);
        final TextView tvCount = tempView.findViewById(R.id.tv_count);
        tvDigital.setText(digitalSize + "");
        tvCount.setText(digitalCount + "");
        addButton.setOnClickListener(v -> changeCount(free, entity, tvDigital, tvCount, v));
        tvDigital.setOnClickListener(v -> showNumberPicker(entity, tvDigital, free, tvCount, v));
        deleteButton.setOnClickListener(v -> removeItem(tvCount, entity, tvDigital, free, v));
        return tempView;
    }

    private void changeCount(boolean free, ShopEntity entity, TextView tvDigital, TextView tvCount, View v) {
        // Free rows re-check the cap, so the plus button also stops at the free allowance.
        if (free && !canAddCandle(freeContainer, this.entity.getAddition().getDigitalCandle().getFreeCount())) {
            return;
        }
        if (entity.getAddition().getAccessoryResult() == null) {
            entity.getAddition().setAccessoryResult(new CakeAccessoryResult());
        }
        // The digit is read back from the row label, which only this class writes, so it parses as
        // an int.
        int digital = Integer.valueOf(tvDigital.getText().toString());
        if (free) {
            entity.getAddition().getAccessoryResult().addSelectedId(digital);
        } else {
            entity.getAddition().getAccessoryResult().addExtraId(digital);
            // The paid label and the counter both mirror the size of the extra id list, one entry
            // per paid candle.
            int num = this.entity.getAddition().getAccessoryResult().getExtraIds().size();
            paidCountText.setText(num + "个");
            entity.getAddition().getAccessoryResult().setCounter(num);
        }
        // The row's count goes up by one to match the entry just recorded.
        int count = Integer.valueOf(tvCount.getText().toString());
        count++;
        tvCount.setText(String.valueOf(count));

        tvDigital.setText("" + digital);
        notifyChanged();
    }

    /**
     * Opens a picker of digits 0 to 9 for a row and, on a pick, moves the row's entries from its
     * old digit to the new one.
     */
    private void showNumberPicker(final ShopEntity entity, final TextView tvDigital, final boolean free, final TextView tvCount, View v) {
        NumberPickerDialog dialog = new NumberPickerDialog(this.activity);
        dialog.setListener(new NumberPickerDialog.PickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onValueSelected(int number) {
                if (entity.getAddition().getAccessoryResult() == null) {
                    entity.getAddition().setAccessoryResult(new CakeAccessoryResult());
                }
                int oldNum = Integer.valueOf(tvDigital.getText().toString());
                int count;
                // At least one move is made, so a fresh row still at count 0 gets one entry for
                // the picked digit.
                int rowCount = Math.max(1, Integer.valueOf(tvCount.getText().toString()));

                if (free) {
                    // Replaces entries one for one: a row for 2 with count 3 picking 5 removes
                    // three 2s and adds three 5s, then the count for 5 is read back from the list.
                    for (int k = 0; k < rowCount; k++) {
                        entity.getAddition().getAccessoryResult().removeFirstSelectedId(oldNum);
                        entity.getAddition().getAccessoryResult().addSelectedId(number);
                    }
                    count = entity.getAddition().getAccessoryResult().countSelectedId(number);
                } else {
                    for (int k = 0; k < rowCount; k++) {
                        entity.getAddition().getAccessoryResult().removeFirstExtraId(oldNum);
                        entity.getAddition().getAccessoryResult().addExtraId(number);
                    }
                    count = entity.getAddition().getAccessoryResult().countExtraId(number);
                }
                tvCount.setText(count + "");
                tvDigital.setText(number + "");
                // Both branches refresh the paid label and counter from the extra id list.
                int num = entity.getAddition().getAccessoryResult().getExtraIds().size();
                paidCountText.setText(num + "个");
                entity.getAddition().getAccessoryResult().setCounter(num);
                notifyChanged();
            }
        });
        ArrayList<Integer> nums = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            nums.add(j);
        }
        // Digits already used in the same list are dropped from the choices, so one digit cannot
        // get two rows in one section.
        if (entity.getAddition().getAccessoryResult() != null) {
            ArrayList<Integer> added = new ArrayList<>();
            ArrayList<Integer> oldNums;
            if (free) {
                oldNums = entity.getAddition().getAccessoryResult().getSelectedIds();
            } else {
                oldNums = entity.getAddition().getAccessoryResult().getExtraIds();
            }
            for (int i : oldNums) {
                if (!added.contains(i)) {
                    // Boxing makes remove drop the matching value; a bare int would be taken as an
                    // index.
                    nums.remove(new Integer(i));
                    added.add(i);
                }
            }
        }
        dialog.showListDialog(nums);
    }


    private void removeItem(TextView tvCount, final ShopEntity entity, TextView tvDigital, boolean free, View v) {
        // Lowers the row count by one and removes one entry for the row's digit from the free or
        // paid list.
        int count = Integer.valueOf(tvCount.getText().toString());
        count--;
        if (entity.getAddition().getAccessoryResult() == null) {
            entity.getAddition().setAccessoryResult(new CakeAccessoryResult());
        }
        int digitalNum = Integer.valueOf(tvDigital.getText().toString());
        if (free) {
            entity.getAddition().getAccessoryResult().removeFirstSelectedId(digitalNum);
        } else {
            entity.getAddition().getAccessoryResult().removeFirstExtraId(digitalNum);
        }

        if (free) {
            freeContainer.removeView(rootView);
            freeAddButton.setVisibility(View.VISIBLE);
        } else {
            paidContainer.removeView(rootView);
            paidAddButton.setVisibility(View.VISIBLE);
            int num = this.entity.getAddition().getAccessoryResult().getExtraIds().size();
            paidCountText.setText(num + "个");
            entity.getAddition().getAccessoryResult().setCounter(num);
        }

        // The shown count never drops below 0.
        tvCount.setText(String.valueOf(count < 0 ? 0 : count));
        tvDigital.setText(digitalNum + "");
        notifyChanged();
    }


    public View getView() {
        return rootView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getTotal() {
        double sum = 0;
        try {
            // Only paid entries are charged: three extra ids at 2.00 each give 6.00; a null along
            // the chain leaves 0.
            sum = entity.getAddition().getAccessoryResult().getExtraIds().size() * entity.getAddition().getDigitalCandle().getPrice();
            return sum;
        } catch (Exception e) {
        }
        return sum;
    }
}
