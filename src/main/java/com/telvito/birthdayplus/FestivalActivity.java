/*
 * Fetches the festival list from the server when the screen is created and shows it in a ListView.
 * The API callback shows a progress indicator before the request and hides it on either outcome,
 * and only a non-empty result gets an adapter. Each row shows an avatar, name, description and
 * date, and inflated rows are reused through a holder stored in the view tag.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.FestivalResp;
import com.telvito.birthdayplus.entity.FestivalEntity;

import callback.ApiCallback;

import java.util.ArrayList;

/**
 * Lists festivals fetched from the server; tapping a row opens the entry's own uri (getAction).
 */
public class FestivalActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festivals);
        setTitleText("节日节气");
        listView = (ListView) findViewById(R.id.list);
        loadFestivals();
    }

    private void loadFestivals() {
        BirthdayApi.fetchFestivals(new ApiCallback<FestivalResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int s, FestivalResp data) {
                dismissProgress();
                // The progress indicator is dismissed first so it never stays up. A closing
                // activity, a null response or an empty list leaves the list without an adapter,
                // so no rows appear.
                if(isFinishing() || data == null || data.getFestivals() == null
                        || data.getFestivals().size() <= 0) {
                    return;
                }
                listView.setAdapter(new FestivalAdapter(data.getFestivals()));
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On failure only the progress indicator is cleared; no message is shown and the
                // list stays empty.
                dismissProgress();
            }
        });
    }

    class FestivalAdapter extends BaseAdapter {

        /**
         * The initial empty list is replaced by the constructor argument, which must not be null
         * because getCount reads its size.
         */
        private ArrayList<FestivalEntity> festivals = new ArrayList<FestivalEntity>();

        FestivalAdapter(ArrayList<FestivalEntity> festivalEntities) {
            this.festivals = festivalEntities;
        }

        @Override
        public int getCount() {
            return festivals.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when the ListView offers no recycled view. Recycled rows
            // carry their holder in the tag, so the findViewById lookups run once per inflated
            // row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(FestivalActivity.this, R.layout.item_festival, null);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // This entity feeds the Glide request below, which shows the default avatar until the
            // image loads into the row's ImageView.
            final FestivalEntity entity = this.festivals.get(position);
            ((RequestBuilder) Glide.with(FestivalActivity.this)
                    .load(entity.getAvatar())
                    .placeholder(R.drawable.default_avator))
                    .into(viewHolder.avatar);
            viewHolder.nameView.setText(entity.getName());
            viewHolder.descView.setText(entity.getDescription());
            viewHolder.dateView.setText(entity.getDate());
            // A new listener is set on every bind, so a recycled row opens the action of the
            // entity it now shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries only the entity's action uri, and the system chooses a
                    // handler from it. A null or unusable uri, or no matching activity, raises an
                    // exception that is caught here, so the tap does nothing.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(entity.getAction()));
                        startActivity(intent);
                    } catch (Exception ex) {}
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView avatar;
            TextView nameView;
            TextView descView;
            TextView dateView;
        }
    }
}
