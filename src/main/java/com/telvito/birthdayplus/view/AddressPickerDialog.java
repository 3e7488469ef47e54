/*
 * Shows a bottom-anchored dialog with three wheel pickers for province, district and city, built
 * from string arrays and start indices that the caller sets before show(). Each wheel's scroll
 * changes go to its own AddressChangeListener, so the caller can feed new lists back through
 * updateDistricts and updateCities while the dialog is open. Confirm reads the three wheels, saves
 * their indices for the next show(), reports them to the AddressSelectListener, then dismisses.
 * Cancel or a touch outside only dismisses.
 */
package com.telvito.birthdayplus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;

import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;

public class AddressPickerDialog {

    /**
     * Created anew by each show() and null until then, so confirmSelection and the update methods
     * need show() to have run first.
     */
    private AddressWheelView provinceWheel;
    private AddressWheelView districtWheel;
    private AddressWheelView cityWheel;

    /**
     * Item lists for the wheels; a null list leaves that wheel without an adapter when show()
     * builds it.
     */
    private String[] provinces = null;
    private String[] districts = null;
    private String[] cities = null;

    /**
     * Optional per-wheel change callbacks. They are read only when a change happens, so they may
     * be set or replaced after show().
     */
    private AddressChangeListener provinceListener;
    private AddressChangeListener districtListener;
    private AddressChangeListener cityListener;

    private AddressSelectListener listener;

    private Context context;

    /**
     * Start positions applied to the wheels at the end of show(); confirmSelection refreshes them
     * from the wheels.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    private Dialog dialog;

    private String title;

    public AddressPickerDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void setProvinceListener(AddressChangeListener listener) {
        this.provinceListener = listener;
    }

    public void setDistrictListener(AddressChangeListener listener) {
        this.districtListener = listener;
    }

    public void setCityListener(AddressChangeListener listener) {
        this.cityListener = listener;
    }

    /**
     * Does nothing without a select listener, so the wheel indices are saved only when someone is
     * listening. Example: wheels at 3, 1 and 7 store those three indices, report
     * onIndexSelected(3, 7), then report the three names.
     */
    public void confirmSelection() {
        if (listener != null) {
            String s1 = provinceWheel.getCurrentString();
            String s2 = districtWheel.getCurrentString();
            String s3 = cityWheel.getCurrentString();

            provinceIndex = provinceWheel.getCurrentItem();
            districtIndex = districtWheel.getCurrentItem();
            cityIndex = cityWheel.getCurrentItem();

            // The index callback fires before the name callback and carries only the province and
            // city positions; the district index is stored but not passed.
            listener.onIndexSelected(provinceWheel.getCurrentItem(), cityWheel.getCurrentItem());
            listener.onNameSelected(s1, s2, s3);
        }
    }

    public interface AddressSelectListener {
        void onNameSelected(String provinceName, String districtName, String cityName);

        void onIndexSelected(int provinceIndex, int cityIndex);
    }

    public interface AddressChangeListener {
        void onChanged(WheelItem wheel, int oldValue, int newValue);
    }

    public void setOnAddressSelectedListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is always kept, but the index is stored only if it is below the array length.
     * Example: five provinces with index 7 keep the earlier provinceIndex. A null array throws
     * here because its length is read.
     */
    public void setProvinces(String[] provinces, int index) {
        this.provinces = provinces;
        if (index < provinces.length)
            this.provinceIndex = index;
    }

    /**
     * Unlike setProvinces, this stores the index with no range check; it takes effect at the next
     * show(), as do the other two index setters.
     */
    public void setProvinceIndex(int index) {
        provinceIndex = index;
    }


    public void setDistricts(String[] districts, int index) {
        this.districts = districts;
        if (index < districts.length)
            districtIndex = index;
    }

    public void setDistrictIndex(int index) {
        districtIndex = index;
    }

    public void setCities(String[] cities, int index) {
        this.cities = cities;
        if (index < cities.length)
            cityIndex = index;
    }

    public void setCityIndex(int index) {
        cityIndex = index;
    }

    /**
     * Builds a new Dialog on each call, so a second show() replaces the dialog and wheel fields
     * with fresh ones.
     */
    public void show() {
        dialog = new Dialog(context, 2131886365);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // lower screen edge. dimAmount only takes effect together with FLAG_DIM_BEHIND, which is
        // added further down.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.dimAmount = 0.5f;

        window.setAttributes(lp);

        View picker = LayoutInflater.from(context).inflate(2131494125, null);
        provinceWheel = picker.findViewById(2131299075);
        districtWheel = picker.findViewById(2131296932);
        cityWheel = picker.findViewById(2131297070);
        Button confirm = picker.findViewById(2131299422);
        Button cancel = picker.findViewById(2131296804);
        // The title view is filled only when a title was given; otherwise the layout's own text
        // remains.
        if (title != null) {
            TextView tvTitle = picker.findViewById(R.id.title);
            tvTitle.setText(title);
        }

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        districtWheel.setVisibleItems(5);

        // Text size is 13 dp converted to pixels for the current display, the same on all three
        // wheels.
        provinceWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 13));
        districtWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 13));
        cityWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 13));

        // The initial lists are non-cyclic; updateDistricts and updateCities later turn cycling on
        // for lists with more than one entry.
        if (provinces != null) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(provinces);
            provinceWheel.setAdapter(adapter);
            provinceWheel.setCyclic(false);
        }
        if (cities != null) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(cities);
            cityWheel.setAdapter(adapter);
            cityWheel.setCyclic(false);
        }
        if (districts != null) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(districts);
            districtWheel.setAdapter(adapter);
            districtWheel.setCyclic(false);
        }

        // Each wheel listener checks the caller's listener at change time, so an unset one is
        // simply skipped.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                if (provinceListener != null) {
                    provinceListener.onChanged(wheel, oldValue, newValue);
                }
            }
        });

        districtWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                if (districtListener != null) {
                    districtListener.onChanged(wheel, oldValue, newValue);
                }
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                if (cityListener != null) {
                    cityListener.onChanged(wheel, oldValue, newValue);
                }
            }
        });

        // Reports the choice and then closes; cancel below closes without reporting.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmSelection();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Positions are applied after the adapters are attached, so the stored indices address
        // entries of the new lists.
        provinceWheel.setCurrentItem(provinceIndex);
        districtWheel.setCurrentItem(districtIndex);
        cityWheel.setCurrentItem(cityIndex);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(picker);
        dialog.setCanceledOnTouchOutside(true);
        //动画
        dialog.getWindow().setWindowAnimations(2131886092);
        dialog.show();
    }

    /**
     * Replaces the district list, for example from a province listener; districtWheel must already
     * exist from show(). A null list keeps the old adapter but still scrolls to the first item.
     * Cycling is on only for two or more entries, so a single district does not wrap.
     */
    public void updateDistricts(String[] districts) {
        this.districts = districts;
        if (districts != null) {
            districtWheel.setAdapter(new ArrayWheelAdapter<>(districts));
            districtWheel.setCyclic(this.districts.length > 1);
        }
        districtWheel.scrollToItem(0, true);
    }

    /**
     * Works like updateDistricts for the city wheel: a three-city list becomes cyclic and scrolls,
     * animated, to index 0.
     */
    public void updateCities(String[] cities) {
        this.cities = cities;
        if (cities != null) {
            cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities));
            cityWheel.setCyclic(this.cities.length > 1);
        }
        cityWheel.scrollToItem(0, true);
    }
}
