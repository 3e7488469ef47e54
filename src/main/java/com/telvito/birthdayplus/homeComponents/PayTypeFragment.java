/*
 * Dialog listing payment options passed in as Category objects, reporting the one the user taps.
 * newInstance stores the selected id, the list and the price in the arguments; onCreateView
 * inflates the layout and keeps the inflater, and onActivityCreated, which runs after it, reads
 * the arguments, updates availability and fills the list. Each row is built fresh by the adapter
 * and gets a click listener for its Category. Tapping an active row notifies the registered
 * listener, if any, and dismisses the dialog, while inactive rows ignore taps.
 */
package com.telvito.birthdayplus.homeComponents;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import com.telvito.birthdayplus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.telvito.birthdayplus.fragement.BaseDialogFragment;

import java.util.ArrayList;

import app.forum.Category;

public class PayTypeFragment extends BaseDialogFragment {
    LayoutInflater inflater;
    ListView listView;

    /**
     * Compared against each Category's getIndex to choose the checked or unchecked radio image.
     */
    int selectedId;
    OnPayTypeSelectedListener listener;


    public interface OnPayTypeSelectedListener {
        void onSelect(Category payType);
    }

    /**
     * The price is not used here; onActivityCreated compares it with a category weight to decide
     * availability.
     */
    public static PayTypeFragment newInstance(int selectedId, ArrayList<Category> payTypes, double price) {
        PayTypeFragment payTypeFragment = new PayTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedId", selectedId);
        bundle.putSerializable("data", payTypes);
        bundle.putDouble("price", price);
        payTypeFragment.setArguments(bundle);
        return payTypeFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the dialog closes at once and no list is built.
        if (bundle == null) {
            dismiss();
            return;
        }
        selectedId = bundle.getInt("selectedId");
        ArrayList<Category> payTypes = (ArrayList<Category>) bundle.getSerializable("data");
        ArrayList<Category> highPriorityTypes = new ArrayList<>();
        double price = bundle.getDouble("price");//消费金额
        if (payTypes != null) {
            for (Category category : payTypes) {
                // Only the category with index 28 has its active flag recomputed, active when its
                // weight is at least the price, e.g. weight 50 with price 30 is active and with
                // price 80 inactive; others keep the flag they arrived with.
                if (category.getIndex() == 28) {
                    category.setActive(category.getWeight() >= price);
                }
                // Only high-priority categories are listed; the rest are still checked above but
                // dropped.
                if (category.isHighPriority()) {
                    highPriorityTypes.add(category);
                }
            }
            // listView was assigned in onCreateView, which runs before this method.
            listView.setAdapter(new PayTypeAdapter(highPriorityTypes));
        } else {
            // A null list shows a short toast and closes the dialog.
            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_type_fragment, null);
        listView = view.findViewById(R.id.list);
        // Kept for the adapter, which inflates rows and tag views with it.
        this.inflater = inflater;
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    class PayTypeAdapter extends BaseAdapter {
        /**
         * Starts empty; null or empty input keeps this default so getCount returns 0, while a
         * non-empty list is used as passed, not copied.
         */
        private ArrayList<Category> payTypes = new ArrayList<>();

        PayTypeAdapter(ArrayList<Category> payTypes) {
            if (payTypes != null && payTypes.size() > 0) {
                this.payTypes = payTypes;
            }
        }

        @Override
        public int getCount() {
            return payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row instead of reusing convertView, so the grey styling of
            // an inactive row never carries over to another row and needs no undoing.
            View convertView1 = inflater.inflate(R.layout.home_cost_paytype_item, null);
            Category item = payTypes.get(position);
            TextView title = convertView1.findViewById(R.id.title);
            TextView subTitle = convertView1.findViewById(R.id.subTitle);
            ImageView cover = convertView1.findViewById(R.id.icon);
            ImageView check = convertView1.findViewById(R.id.check);
            ImageView border = convertView1.findViewById(R.id.border);
            LinearLayout tagsLayout = convertView1.findViewById(R.id.tags);
            // The last row hides its divider.
            if (position == payTypes.size() - 1) {
                border.setVisibility(View.GONE);
            } else {
                border.setVisibility(View.VISIBLE);
            }
            title.setText(item.getNote());
            // Both branches clear the tag container first; only a non-empty tag list then adds one
            // image view per tag.
            if(item.getTags()==null || item.getTags().size()==0){
                tagsLayout.removeAllViews();
            }else {
                tagsLayout.removeAllViews();
                for (String tag:item.getTags()){
                    View v=inflater.inflate(R.layout.tag_item_home_cost_paytype_item,null);
                    ImageView iconTag=v.findViewById(R.id.icon);
                    // Each tag string is loaded as an image at its original size; tags of an
                    // inactive option get a translucent grey tint.
                    Glide.with(getContext()).load(tag).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontAnimate().into(iconTag);
                    if(!item.isActive()){
                        iconTag.setColorFilter(Color.parseColor("#80c6c6c6"));
                    }
                    tagsLayout.addView(v);
                }
            }
            // The subtitle is always cleared.
            subTitle.setText("");
            // Inactive options get grey text, a hidden check mark and a grey-tinted icon; active
            // rows keep the layout's defaults.
            if (!item.isActive()) {
                title.setTextColor(Color.parseColor("#c6c6c6"));
                subTitle.setTextColor(Color.parseColor("#c6c6c6"));

                check.setVisibility(View.INVISIBLE);
                cover.setColorFilter(Color.parseColor("#80c6c6c6"));
            }
            // The category's name is used as the icon's image source, with the load tied to this
            // fragment's lifecycle.
            Glide.with(PayTypeFragment.this).load(item.getName()).dontAnimate().into(cover);
            new StringBuilder().append("getView: ").append(item.getName());
            // The selected background is used when the category's index equals selectedId.
            check.setBackgroundResource(item.getIndex()==selectedId?R.drawable.radiobutton_selected:R.drawable.radiobutton_normal);
            convertView1.setOnClickListener(new PayTypeClickListener(item));
            return convertView1;
        }
    }

    /**
     * Holds the Category of one row so a tap can report it.
     */
    class PayTypeClickListener implements View.OnClickListener {
        Category payType;

        public PayTypeClickListener(Category payType) {
            super();
            this.payType = payType;
        }

        @Override
        public void onClick(View view) {
            // Taps on inactive options do nothing and leave the dialog open.
            if (payType.isActive()) {
                if (listener != null) {
                    listener.onSelect(payType);
                }
                PayTypeFragment.this.dismiss();
            }
        }
    }
}
