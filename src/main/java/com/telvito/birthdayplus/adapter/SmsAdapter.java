/*
 * Lists SMS texts and lets the user star or unstar each as a favourite. Favourite ids are loaded
 * once from SmsPreferences at construction into favoriteSMsIds, and getView uses that set to pick
 * the star icon. Tapping a star asks SmsPreferences to toggle the stored state and then updates
 * the local set to match, so icons change without reloading. smsType, fixed at construction,
 * decides whether the star is hidden and whether unstarring removes the row.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;

import app.data.SmsPreferences;

import app.forum.SmsEntity;

public class SmsAdapter extends BaseAdapter {
    private ArrayList<SmsEntity> items = new ArrayList<SmsEntity>();
    private Context context;
    /**
     * Ids held as strings; getView and FavoriteListener both convert entity ids with
     * String.valueOf before lookup.
     */
    private HashSet<String> favoriteSMsIds;
    private SimpleDateFormat sdf;
    private int clickPosition;

    /*** 短信列表类型 ****/
    private int smsType = SmsAdapter.SMS_TYPE_DeFault;

    /*** 默认短信列表 ***/
    public static final int SMS_TYPE_DeFault = 0;
    /*** 收藏短信列表 ***/
    public static final int SMS_TYPE_FAVORITE = 1;
    /*** 发送过的短信 ***/
    public static final int SMS_TYPE_SENDED = 2;
    /*** 节日短信 ***/
    public static final int SMS_TYPE_SCHUDULE = 3;


    public ArrayList<SmsEntity> getItems () {
        return items;
    }

    public SmsAdapter(Context context, ArrayList<SmsEntity> items) {
        // Uses SMS_TYPE_DeFault as the list type.
        this(context, items, SMS_TYPE_DeFault);
    }

    public SmsAdapter(Context context, ArrayList<SmsEntity> items, int smsType) {
        this.smsType = smsType;
        this.context = context;
        this.items = items;
        this.favoriteSMsIds = SmsPreferences.getFavouriteNumbers(context);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView content;
        TextView hot;
        ImageView collect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_sms, null);
            vh = new ViewHolder();
            vh.content = (TextView) view.findViewById(R.id.content);
            vh.hot = (TextView) view.findViewById(R.id.hot);
            vh.collect = (ImageView) view.findViewById(R.id.collect);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        SmsEntity entity = items.get(position);

        // The listener keeps the position and entity of this bind; rebinding the row replaces it.
        vh.collect.setOnClickListener(new FavoriteListener(position, entity));

        vh.content.setText(entity.getContent().trim());
        // Both branches set the icon so a recycled row is repainted for its own entity.
        if (favoriteSMsIds.contains(String.valueOf(entity.getId()))) {
            vh.collect.setBackgroundResource(R.drawable.shoucang);
        } else {
            vh.collect.setBackgroundResource(R.drawable.shoucang1);
        }
        // Sent and festival lists hide the star but keep its space, using INVISIBLE rather than
        // GONE.
        if (smsType == SmsAdapter.SMS_TYPE_SENDED) {
            // 发送过的短信
            vh.collect.setVisibility(View.INVISIBLE);
        } else if (smsType == SmsAdapter.SMS_TYPE_SCHUDULE) {
            // 节日列表
            vh.collect.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Removes by index from the backing list and refreshes; an index past the end throws.
     */
    public void removeItem(int position) {
        items.remove(position);
        this.notifyDataSetChanged();
    }

    class FavoriteListener implements View.OnClickListener {
        int position;
        SmsEntity smsEntity;

        public FavoriteListener(int position, SmsEntity smsEntity) {
            this.position = position;
            this.smsEntity = smsEntity;
        }

        @Override
        public void onClick(View v) {
            // The toggle reports the new state: true means now a favourite. Un-starring in the
            // favourite list also removes the row.
            if (SmsPreferences.toggleFavourite(smsEntity, context)) {
                favoriteSMsIds.add(String.valueOf(smsEntity.getId()));
                Toast.makeText(context, "收藏成功!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "取消收藏成功!", Toast.LENGTH_SHORT).show();
                favoriteSMsIds.remove(String.valueOf(smsEntity.getId()));
                if (smsType == SmsAdapter.SMS_TYPE_FAVORITE) {
                    removeItem(position);
                }
            }
            // Refreshes so every star reflects the updated set; after removeItem this is a second
            // refresh.
            notifyDataSetChanged();
        }
    }

}
