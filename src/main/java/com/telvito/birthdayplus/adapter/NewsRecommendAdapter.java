/*
 * Shows recommended people in a RecyclerView, each with an avatar, a name, a reason, a new-marker
 * and buttons to add or ignore. Once there are five or more entries, a trailing cell appears that
 * opens RecommFindActivity. Avatars come from the entry's URL through Glide; when that URL is
 * empty, an AsyncTask reads the device contact photo and falls back to a URL from
 * AvatarUrlProvider. Adding uploads the person through BuddiesHelper and turns the button into a
 * link to the detail screen. Ignoring fetches a token, calls the ignore API, removes the entry
 * from the shared list and broadcasts once the list is empty.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.RecommFindActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommPerson;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ContactsHelper;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;

import app.data.AvatarUrlProvider;

import app.forum.TokenInfo;

public class NewsRecommendAdapter extends RecyclerView.Adapter {

    private ArrayList<RecommPerson> items = new ArrayList<>();
    /**
     * Maps contact ids to contact photos and is shared by every avatarTask for the adapter's
     * lifetime. Only non-null photos are stored, so a contact without a photo is queried again on
     * every bind.
     */
    private HashMap<Long, Bitmap> cache = new HashMap<>();
    private Activity activity;

    public NewsRecommendAdapter(Activity activity, ArrayList<RecommPerson> persons) {
        // The caller's list object itself is held here, and ignoreListener removes entries from it
        // directly.
        this.items = persons;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // with five or more items a trailing "more" entry is shown
        if (items.size() >= 5) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_recomm, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Holder holder = (Holder) holder1;
        // This is true only for the extra cell. With 6 entries getItemCount() is 7, so position 6
        // matches. With 4 entries the count equals the size, so the first test fails at every
        // position.
        if (items.size() == getItemCount() - 1 && position == getItemCount() - 1) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, RecommFindActivity.class));
                }
            });
        } else {
            // Positions past the list end return early and leave the recycled views as they were.
            if (position > items.size() - 1) {
                return;
            }
            holder.moreLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            RecommPerson p = items.get(position);
            // Entries without an avatar URL start a new contact-photo task aimed at this holder's
            // ImageView on every bind.
            if (!TextUtils.isEmpty(p.getAvatar())) {
                Glide.with(activity).load(p.getAvatar()).centerCrop().placeholder(R.drawable.default_avator).into(holder.avatar);
            } else {
                avatarTask task = new avatarTask(p.getContactId(), holder.avatar);
                task.execute();
            }

            // The button text follows the same isAdded flag that addListener checks at click time.
            holder.addTv.setText(p.isAdded() ? "查看" : "添加");

            holder.nameTv.setText(p.getName());
            // When the reason is the literal 未知, the entry's fallback reason is shown instead.
            holder.reasonTv.setText("未知".equals(p.getReason()) ? p.getFallbackReason() : p.getReason());
            holder.ivNew.setVisibility(p.isNew() ? View.VISIBLE : View.GONE);
            holder.addTv.setOnClickListener(new addListener(p, holder.addTv));
            // The ignore listener removes the person it was bound with, not a position, so the
            // right entry goes even if the list shifted before the request returns.
            holder.ivIgnore.setOnClickListener(new ignoreListener(p,position));
        }
    }

    /**
     * An added person opens BirthdayDetailActivity with its uuid. Any other person is uploaded
     * and, on success, marked added in place so that later binds show it as added.
     */
    class addListener implements View.OnClickListener {
        private TextView addTv;
        private Person person;

        public addListener(Person p, TextView addTv) {
            this.addTv = addTv;
            this.person = p;
        }

        @Override
        public void onClick(View view) {
            if (person.isAdded()) {
                try {
                    Intent i = new Intent(activity, BirthdayDetailActivity.class);
                    // SINGLE_TOP reuses a detail activity already at the top of the stack instead
                    // of stacking a second one.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("uuid", person.getUuid());
                    activity.startActivity(i);
                } catch (Exception ex) {

                }
            } else {
                BuddiesHelper.getInstance().uploadPerson(person, new BuddiesHelper.StringListCallback() {


                    @Override
                    public void onError(BirthdayPlusException e) {
                        Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess(ArrayList<String> uuid) {
                        // If the screen is closing or no uuid came back, nothing changes: the
                        // person stays unadded and the button keeps its text.
                        if (activity == null || activity.isFinishing() || uuid.size() == 0) {
                            return;
                        }
                        person.setAdded(true);
                        // The first returned uuid becomes addedUuid, and the replacement listener
                        // below opens that same uuid.
                        person.setAddedUuid(uuid.get(0));

                        addTv.setText("查看");
                        Toast.makeText(activity, "添加成功！", Toast.LENGTH_SHORT).show();

                        // The listener swap affects only this TextView. The next bind installs a
                        // fresh addListener, which sees isAdded true and opens the detail screen
                        // by person.getUuid().
                        PersonManager.getInstance().notifyChanged();
                        addTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent i = new Intent(activity, BirthdayDetailActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    i.putExtra("uuid", uuid.get(0));
                                    activity.startActivity(i);
                                } catch (Exception ex) {

                                }
                            }
                        });

                        BirthdayUtils.onPersonAdded(activity);
                    }
                });
            }
        }
    }

    /**
     * A token must be obtained before this entry's recommendation id is sent to
     * BirthdayApi.ignoreBirthday. Token errors and API exceptions are swallowed, so on failure the
     * entry stays in the list and no message appears.
     */
    class ignoreListener implements View.OnClickListener {
        private RecommPerson person;
        private int position;

        public ignoreListener(RecommPerson p,int position) {
            this.person = p;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            final ArrayList<String> ids = new ArrayList<String>();
            // The API takes a list of id strings; this list holds just this entry's id.
            ids.add(String.valueOf(person.getRecommendId()));
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {
                }

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    if(activity==null || activity.isFinishing()){
                        return;
                    }
                    if(tokenInfo!=null){
                        BirthdayApi.ignoreBirthday(tokenInfo.getRefreshToken(), tokenInfo.getToken(), ids, new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException ex) {
                            }

                            @Override
                            public void onComplete(int statusCode, BaseResp resp) {
                                if (activity == null || activity.isFinishing() || resp == null) {
                                    return;
                                }
                                // The entry is removed by identity, since the list may have
                                // shifted since binding and Person.equals matches any two
                                // entries without a uuid.
                                for (int k = 0; k < items.size(); k++) {
                                    if (items.get(k) == person) {
                                        items.remove(k);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                                // The broadcast is sent only when this removal has emptied the
                                // list, and receivers match it by the action string.
                                if(items.size() ==0){
                                    //无推荐结束后底部移除
                                    activity.sendBroadcast(new Intent("com.telvito.removerecommmodule"));
                                }
                                Toast.makeText(activity, "已忽略", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onError(BirthdayPlusException e) {
                }
            });
        }
    }

    /**
     * Loads one contact photo into one ImageView. onPreExecute blanks the view and sets the
     * default avatar as its background. doInBackground tries the shared cache and then the
     * contacts provider. onPostExecute either caches and shows the photo, or makes a Glide load of
     * the URL that AvatarUrlProvider returns for the contact id as a string.
     */
    class avatarTask extends AsyncTask<Void, Void, Bitmap> {

        ImageView iv;
        long contactId;

        avatarTask(long contactId, ImageView imageView) {
            this.contactId = contactId;
            this.iv = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            iv.setImageBitmap(null);
            iv.setBackgroundResource(R.drawable.default_avator);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap mAutoBitmap;
            // The cache is written in onPostExecute on the main thread and read here off it,
            // with both sides locking on the map.
            synchronized (cache) {
                if (cache.containsKey(contactId)) {
                    return cache.get(contactId);
                }
            }
            // Skips the contacts query while the activity is finishing. onPostExecute then gets
            // null, and its own finishing check stops the Glide fallback as well.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            ContactsHelper contactsHelper = new ContactsHelper();
            mAutoBitmap = contactsHelper.openContactPhoto(activity.getContentResolver(), contactId);
            return mAutoBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                synchronized (cache) {
                    cache.put(contactId, bitmap);
                }
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageBitmap(null);
                String avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid("" + contactId);
                if (activity != null && !activity.isFinishing()) {
                    Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(iv);
                }
            }
        }
    }

    /**
     * Every row inflates both the person cell and the more cell. onBindViewHolder shows one and
     * hides the other, so both visibilities must be set on every bind of a recycled holder.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView ivIgnore;
        ImageView avatar;
        ImageView ivNew;
        TextView nameTv;
        TextView reasonTv;
        TextView addTv;
        LinearLayout itemLayout;
        LinearLayout moreLayout;

        public Holder(View itemView) {
            super(itemView);
            ivIgnore = itemView.findViewById(R.id.iv_ignore);
            ivNew = itemView.findViewById(R.id.iv_new);
            avatar = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            addTv = itemView.findViewById(R.id.add);
            reasonTv = itemView.findViewById(R.id.reason);
            moreLayout = itemView.findViewById(R.id.more);
            itemLayout = itemView.findViewById(R.id.item);
        }
    }
}
