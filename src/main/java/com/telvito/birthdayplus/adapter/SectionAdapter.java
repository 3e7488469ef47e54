/*
 * Shows product reviews in a list with sticky group headers: reviews for the current product come
 * first, then the others, merged into one list whose group ids decide where headers and index
 * sections begin. The constructor and appendData both rebuild the merged list and then recompute
 * the section start indices and their names, in that order, since the names are read from the
 * indices. When there are no current reviews a placeholder entry with an empty id stands in and is
 * drawn as a no-reviews row. Tapping a review photo opens a gallery over every photo in the merged
 * list.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;
import com.telvito.birthdayplus.utils.ImageGallery;
import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.telvito.birthdayplus.view.stickylistheaders.StickyHeaderAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionAdapter extends BaseAdapter implements StickyHeaderAdapter,
        SectionIndexer {

    /**
     * Passed as the suffix argument to ImageGallery.showGallery; the gallery entries themselves
     * carry a separate -w6 suffix.
     */
    public static final String IMAGE_SUFFIX =
            "?imageView/1/w/70/h/70/q/80/format/jpg";
    private Activity activity;
    private ArrayList<ShopItemVerbalizeEntity> list;
    /**
     * currentList and otherList are the caller's own lists, not copies: the constructor may add a
     * placeholder to the current one and appendData adds to both.
     */
    private ArrayList<ShopItemVerbalizeEntity> currentList;
    private ArrayList<ShopItemVerbalizeEntity> otherList;

    public SectionAdapter(Activity activity, ArrayList<ShopItemVerbalizeEntity> current, ArrayList<ShopItemVerbalizeEntity> others) {
        this.activity = activity;
        list = new ArrayList<>();
        currentList = current;
        otherList = others;
        // Besides marking an empty current set, the placeholder keeps the merged list non-empty,
        // which getSectionIndices needs since it reads the first entry unconditionally.
        if (currentList.size() == 0) {
            currentList.add(createEmptyEntity());
        }
        list.addAll(currentList);
        list.addAll(otherList);
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * An empty id is the marker getView and appendData use to recognise this entry; its name is a
     * latest-product-reviews caption.
     */
    private ShopItemVerbalizeEntity createEmptyEntity() {
        ShopItemVerbalizeEntity entity = new ShopItemVerbalizeEntity();
        entity.setId("");
        entity.setName("商品最新评价");
        return entity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows share a header while their group ids are equal, so entries of one group must be
     * adjacent to get a single header.
     */
    @Override
    public long getHeaderId(int position) {
        return list.get(position).getGroupId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView =
                    LayoutInflater.from(activity).inflate(2131493377, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text.setText(list.get(position).getGroupName());
        return convertView;
    }

    private int[] mSectionIndices;
    private String[] mSectionLetters;

    /**
     * Returns the last section whose start index is not greater than position. With start indices
     * {0, 3, 7}: position 5 first fails at 7 and gives 1, position 0 gives 0, and position 9
     * passes the whole loop and gives 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Out-of-range sections are clamped to the first or last, so section 5 with three sections
     * returns the start of section 2.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Records index 0 and every index whose group id differs from the one before it. Group ids [A,
     * A, B, B, B, A] give {0, 2, 5}, so a group that reappears after another starts a new section.
     */
    public int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        sectionIndices.add(0);
        int groupID = list.get(0).getGroupId();
        final int count = list.size();
        for (int i = 1; i < count; i++) {
            if (list.get(i).getGroupId() != groupID) {
                groupID = list.get(i).getGroupId();
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Each section is named by the group name of its first row, so letters[i] pairs with
     * mSectionIndices[i].
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];

        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = list.get(mSectionIndices[i]).getGroupName();

        }
        return letters;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ShopItemVerbalizeEntity item = list.get(position);
        final ViewHolder holder;
        View view = convertView;
        // Row views are recycled through a ViewHolder in the tag; the rating bar is set to
        // indicator mode only once, when the row is first built.
        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(2131493079,
                    null);
            holder.name = (TextView) view.findViewById(2131298785);
            holder.starRatingBar =
                    (ColoredRatingBar) view.findViewById(2131299670);
            holder.startNum =
                    (TextView) view.findViewById(2131299677);
            holder.avatar = (CircleImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.info = (TextView) view.findViewById(R.id.info);
            holder.content = (TextView) view.findViewById(org.litepal.R.id.content);
            holder.response = (TextView) view.findViewById(2131299255);
            holder.gv = (GridView) view.findViewById(2131299011);
            holder.itemLayout = (LinearLayout) view.findViewById(2131297835);
            holder.starRatingBar.setIndicator(true);
            holder.topDivider = view.findViewById(2131299917);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.topDivider.setVisibility(View.VISIBLE);
        // The placeholder row is detected by both conditions; a recycled row may have had these
        // views hidden, so the other branch restores their visibility.
        if (position == 0 && TextUtils.isEmpty(item.getId())) {
            holder.name.setVisibility(View.GONE);
            holder.starRatingBar.setVisibility(View.GONE);
            holder.startNum.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.info.setVisibility(View.GONE);
            holder.response.setVisibility(View.GONE);
            holder.gv.setVisibility(View.GONE);
            // In the placeholder row only the content text remains, showing a no-reviews message.
            holder.content.setText("此商品暂无评价");
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.starRatingBar.setVisibility(View.VISIBLE);
            holder.startNum.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);

            holder.name.setText(item.getUserName());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // getRating must hold text Float.valueOf can parse, or a NumberFormatException is
            // thrown here.
            holder.starRatingBar.setRating(Float.valueOf(item.getRating()));
            holder.startNum.setText(formatRate(item.getRating()));
            holder.content.setText(item.getContent());
            // info, response and the photo grid get their visibility set in their own branches,
            // which also undoes the hiding done for a placeholder row.
            if (TextUtils.isEmpty(item.getSkuValue())) {
                holder.info.setVisibility(View.GONE);
            } else {
                holder.info.setVisibility(View.VISIBLE);
                String skuValue = item.getSkuName() + " " + item.getSkuValue();
                holder.info.setText(skuValue);
            }

            if (TextUtils.isEmpty(item.getReply())) {
                holder.response.setVisibility(View.GONE);
            } else {
                holder.response.setText("[客服回复]：" + item.getReply());
                holder.response.setVisibility(View.VISIBLE);
            }
            holder.time.setText(item.getTime());
            final ArrayList<String> photos = item.getPhotos();
            if (photos == null || photos.size() == 0) {
                holder.gv.setVisibility(View.GONE);
            } else {
                // A new GridImageAdapter is built on every bind, so the grid shows this entry's
                // photos even in a recycled row.
                holder.gv.setVisibility(View.VISIBLE);
                //加载图片
                GridImageAdapter adapter =
                        new GridImageAdapter(activity, photos);

                holder.gv.setAdapter(adapter);
                holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // This position is the photo's index within the grid and shadows the row
                        // position.
                        showCurrentPicInAllPic(view, photos.get(position));
                    }
                });
            }


            Glide.with(activity)
                    .load(item.getAvatar())
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)
                    .dontAnimate()
                    .into(holder.avatar);
        }
        return view;

    }

    /**
     * Flattens the photos of every entry in order, appending -w6 to each, and finds the tapped
     * URL's place in that flat list. With entries holding [a, b] and [c], tapping c gives [a-w6,
     * b-w6, c-w6] and index 2. A URL found more than once yields its last position, and one not
     * found leaves index 0. The tapped view's screen position and size are passed along with the
     * list.
     */
    private void showCurrentPicInAllPic(View view, String url) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ArrayList<String> temp = new ArrayList<>();
        int index = 0;
        HashMap<String, String> urlMap = new HashMap<>();
        int current = 0;
        for (ShopItemVerbalizeEntity entity : list) {
            // An entity whose photo list is null is skipped, since getView allows photos to be
            // null.
            ArrayList<String> list = entity.getPhotos();
            if (list == null) {
                continue;
            }

            for (String item : list) {
                temp.add(item + "-w6");
                if (item.equals(url)) {
                    index = current;
                }
                current++;
            }
        }
        ImageGallery.showGallery(activity, temp, index, location,
                new int[]{view.getWidth(), view.getHeight()},
                IMAGE_SUFFIX);
    }

    /**
     * Adds .0 to a single-character rating other than 0: "4" becomes "4.0", while "0" and "4.5"
     * come back unchanged.
     */
    private CharSequence formatRate(String rating) {
        if (rating.length() == 1 && !rating.contains("0")) {
            return rating + ".0";
        }
        return rating;
    }

    /**
     * The placeholder at the head of currentList is dropped only when real current reviews arrive;
     * then both lists grow, the merged list is rebuilt in current-then-other order and the
     * sections are recomputed. No change notification is sent here.
     */
    public void appendData(ArrayList<ShopItemVerbalizeEntity> current, ArrayList<ShopItemVerbalizeEntity> others) {
        if (current.size() > 0 && currentList.size() > 0
                && TextUtils.isEmpty(currentList.get(0).getId())) {
            currentList.remove(0);
        }
        currentList.addAll(current);
        otherList.addAll(others);
        list.clear();
        list.addAll(currentList);
        list.addAll(otherList);
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

    }

    class ViewHolder {


        TextView name;
        TextView startNum;
        TextView info;
        CircleImageView avatar;

        ColoredRatingBar starRatingBar;
        TextView time;
        TextView content;
        TextView response;
        GridView gv;
        LinearLayout itemLayout;
        View topDivider;


    }

    class HeaderViewHolder {
        TextView text;
    }

}
