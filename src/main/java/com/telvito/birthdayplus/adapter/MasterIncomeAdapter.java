/*
 * Lists income detail rows, each showing name, amount, status, time, category text, avatar and a
 * separator. setList appends to the current rows rather than replacing them, so replacing the data
 * takes clear followed by setList. Amounts are divided by 100 and shown with two decimals. Tapping
 * a row passes its subtitle to BirthdayUtils.handUri.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.MasterIncomeDetailEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class MasterIncomeAdapter extends RecyclerView.Adapter<MasterIncomeAdapter.ViewHolder>{

    private Activity context;
    private LayoutInflater inflater;
    /**
     * getList hands out this same list, so changes made through it reach the adapter without any
     * notify.
     */
    private ArrayList<MasterIncomeDetailEntity> list = new ArrayList<>();

    public MasterIncomeAdapter(Activity context){

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list without notifying. The recycler keeps showing old rows until the next
     * notify, such as the one in setList.
     */
    public void clear(){
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ArrayList<MasterIncomeDetailEntity> getList(){

        return this.list;
    }

    public void setList(ArrayList<MasterIncomeDetailEntity> detailList){
        // Appends, so calling it twice with the same list shows every row twice.
        list.addAll(detailList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final MasterIncomeDetailEntity entity = list.get(position);
        // A null entry binds nothing, so a recycled row keeps its previous content.
        if (entity != null) {
            holder.tv_type.setText(entity.getName());
            double amount = entity.getAmount();
            // Worked example: an amount of 12345 becomes 123.45 before it is formatted.
            double a = amount / 100;
            String fs = BirthdayUtils.formatTwoDecimals(a);
            holder.tv_pay_amount.setText(fs);
            // A null status leaves both the text and the colour from whatever row this view last
            // showed.
            if(entity.getStatus() != null){
                holder.tv_status.setText(entity.getStatus());
                // Only the "未结算" status sets red; other statuses restore the row's original
                // colour.
                if(entity.getStatus().equals("未结算")){
                    int textColor = context.getResources().getColor(R.color.red);
                    holder.tv_status.setTextColor(textColor);
                }else{
                    holder.tv_status.setTextColor(holder.statusColors);
                }
            }
            if(entity.getTime() != null){
                holder.tv_time.setText(entity.getTime());
            }
            // The category text is built as "type:content". Type "A" with content "B" gives "A:B",
            // content alone gives ":B", and type alone gives "A". When it is empty, the text and
            // both side views are hidden.
            String cat = "";
            if(!TextUtils.isEmpty(entity.getType())){
                cat = cat + entity.getType();
            }
            if(!TextUtils.isEmpty(entity.getContent())){
                cat = cat + ":"+entity.getContent();
            }
            if(!TextUtils.isEmpty(cat)){
                holder.tv_cat_left.setVisibility(View.VISIBLE);
                holder.tv_cat_right.setVisibility(View.VISIBLE);
                holder.tv_cat.setVisibility(View.VISIBLE);
                holder.tv_cat.setText(cat);
            }else{
                holder.tv_cat_left.setVisibility(View.GONE);
                holder.tv_cat.setVisibility(View.GONE);
                holder.tv_cat_right.setVisibility(View.GONE);
            }
            // A null icon clears any image Glide previously loaded into this recycled view.
            if(entity.getIcon()!= null){
                Glide.with(context)
                        .load(entity.getIcon())
                        .centerCrop()
                        .into(holder.civ_avatar);
            }else{
                Glide.with(context).clear(holder.civ_avatar);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when the subtitle is empty. Otherwise the subtitle goes
                    // to handUri with 1 as the first argument.
                    if(!TextUtils.isEmpty(entity.getSubtitle())){
                        BirthdayUtils.handUri(1,context,entity.getSubtitle());
                    }
                }
            });
            // Only the last row hides its separator line.
            if(position == getItemCount()-1){
                holder.iv_line.setVisibility(View.GONE);
            }else{
                holder.iv_line.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_master_income, null));
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView civ_avatar;

        private TextView tv_type;

        private TextView tv_cat_left,tv_cat_right;

        private TextView tv_cat;

        private TextView tv_time;

        private TextView tv_pay_amount;

        private TextView tv_status;

        /**
         * Captured at construction, before any bind changes the colour, and used as the reset
         * value.
         */
        private ColorStateList statusColors;

        private ImageView iv_line;

        public ViewHolder(View itemView) {
            super(itemView);

            civ_avatar = itemView.findViewById(R.id.civ_avatar);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_cat = itemView.findViewById(R.id.tv_cat);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_pay_amount = itemView.findViewById(R.id.tv_pay_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            statusColors = tv_status.getTextColors();
            iv_line = itemView.findViewById(R.id.iv_line);
            tv_cat_left = itemView.findViewById(R.id.tv_cat_left);
            tv_cat_right = itemView.findViewById(R.id.tv_cat_right);

        }
    }
}
