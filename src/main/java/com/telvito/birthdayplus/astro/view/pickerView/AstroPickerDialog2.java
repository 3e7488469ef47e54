/*
 * A bottom-anchored dialog shows a scrolling wheel of AstroType entries and passes the chosen type
 * and name to a listener when the confirm button is tapped. onCreate runs on the first show(); it
 * builds the wheel inside the layout container and sets the initialized flag. Until then,
 * setAstroTypes, setAstroSelectListener and setDefaultSelection throw IllegalStateException.
 * setAstroTypes must come before setDefaultSelection, because the name lookup searches the wheel
 * items it builds. selectedIndex is written by the wheel's selection callback and read on confirm
 * to index back into astroTypes.
 */
package com.telvito.birthdayplus.astro.view.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.astro.entity.AstroType;

import java.util.ArrayList;

import wheel.AstroItem;

public class AstroPickerDialog2 extends Dialog {
    private WheelItemView wheelView;
    private AstroItem[] wheelItems;
    private ArrayList<AstroType> astroTypes;
    private boolean initialized = false;
    /**
     * Indexes both wheelItems and astroTypes, since toWheelItems keeps list order; it stays 0
     * until a selection is made.
     */
    private int selectedIndex = 0;
    /**
     * showCount and itemSpacing are applied to the wheel only once, in initViews.
     */
    private int showCount = 3;
    private int itemSpacing = 60;
    private Context context;
    private AstroSelectListener listener = null;
    /**
     * Shown as a toast when confirm is tapped mid-scroll; an empty value suppresses the toast.
     */
    private CharSequence scrollingHint = "Scrolling, wait a minute.";

    public AstroPickerDialog2(@NonNull Context context) {
        // context is stored by both constructors; initViews passes it to ContextCompat.getColor.
        this(context,R.style.date_picker_dialog);
        this.context = context;
    }

    public AstroPickerDialog2(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    /**
     * Replaces the wheel's contents and rebinds the selection listener so later picks index into
     * this list.
     */
    public void setAstroTypes(ArrayList<AstroType> astroTypes) {
        checkInitialized();
        this.astroTypes = astroTypes;
        wheelItems = toWheelItems(astroTypes);
        wheelView.setItems(wheelItems);
        bindListeners();
    }

    private void checkInitialized() {
        if (!initialized)
            throw new IllegalStateException("View wasn't initialized, call show() first.");
    }

    public void setAstroSelectListener(AstroSelectListener listener) {
        checkInitialized();
        this.listener = listener;
    }


    /**
     * 设置默认选中项, 必须在setItems()之后调用
     */
    public void setDefaultSelection(String type) {
        checkInitialized();
        selectByName(type);
        bindListeners();
    }

    /**
     * 查找匹配项的索引, 未找到时返回0
     */
    private int findIndexByName(AstroItem[] wheelItems, String name) {
        // Example: for items with values A, B, C, the name "B" gives 1, while an unknown name
        // gives 0, the same result as a match on the first item.
        int index = 0;
        for (int i = 0; i < wheelItems.length; i++) {
            if (isSameName(name, wheelItems[i].getValue())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Each item is built from the type's name and then its type, at the same position as in the
     * list.
     */
    private AstroItem[] toWheelItems(ArrayList<AstroType> astroTypes) {
        AstroItem[] items = new AstroItem[astroTypes.size()];
        for (int i = 0; i < astroTypes.size(); i++) {
            AstroType astroType = astroTypes.get(i);
            items[i] = new AstroItem(astroType.getName(), astroType.getType());
        }
        return items;
    }

    /**
     * 监听滚轮选中项
     */
    private void bindListeners() {
        wheelView.setOnSelectedListener((view, index) -> onItemSelected(view, index));
    }

    /**
     * 选定默认选中项
     */
    private void selectByName(String name) {
        // A null or empty name falls back to a fixed default, which still resolves to index 0 if
        // no item matches.
        if(TextUtils.isEmpty(name)){
            name = "8E";
        }
        selectedIndex = findIndexByName(wheelItems, name);
        wheelView.selectIndex(selectedIndex, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.layout_astro_picker_dialog);
        initViews();
    }

    private void initViews() {
        // Set first so the public setters stop throwing; this runs only from onCreate.
        initialized = true;

        LinearLayout layout = findViewById(R.id.view_container);
        wheelView = new WheelItemView(layout.getContext());
        wheelView.setItemVerticalSpace(itemSpacing);
        wheelView.setShowCount(showCount);
        // Width 0 with weight 1 makes the wheel take the container's remaining horizontal space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(wheelView, params);
        wheelView.setMaskLineColor(ContextCompat.getColor(context, R.color.gray_ccc));
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }


    private boolean isSameName(String name1, String name2) {
        // The comparison is case-sensitive, and name1 is non-null when reached via selectByName
        // because empty input is replaced there.
        return name1.equals(name2);
    }

    private boolean isWheelScrolling() {
        return wheelView.isScrolling();
    }

    /**
     * Records the index that onConfirmClick reads, then rebuilds the wheel items from astroTypes.
     */
    private void onItemSelected(Context context, int index) {
        selectedIndex = index;
        wheelItems = toWheelItems(astroTypes);
        wheelView.setItems(wheelItems);
    }

    private void onConfirmClick(View v) {
        // With no listener, confirm just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // While the wheel is still moving, selectedIndex may not be final, so the dialog stays
        // open.
        if (isWheelScrolling()) {
            if (!TextUtils.isEmpty(scrollingHint)) {
                Toast.makeText(v.getContext(), scrollingHint, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The listener returns true to keep the dialog open; false dismisses it.
        if (!listener.onSelect(v, astroTypes.get(selectedIndex).getType(), astroTypes.get(selectedIndex).getName())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so the window takes full width and content height.
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface AstroSelectListener {
        boolean onSelect(View view, String type, String name);
    }
}
