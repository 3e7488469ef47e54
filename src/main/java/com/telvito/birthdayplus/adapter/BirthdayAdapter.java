/*
 * Backs a sticky-header, letter-indexed list of Person rows. The rows live in persons, the first
 * position of each section in mSectionIndices and the matching keys in mSectionLetters. setData,
 * appendData, removeItem and removeItems each rebuild both arrays before notifyDataSetChanged, so
 * header ids, gaps and section lookups stay in line with positions. Rows can act as a
 * multi-selection held in selects, with ids in alreadyIds shown as disabled, or open a detail or
 * add screen when canClick is set. The header's sort control opens a popup whose choice sets type,
 * reloads persons through BuddiesHelper and passes them back into setData.
 */
package com.telvito.birthdayplus.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.AddTagActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.PersonComparator2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.view.stickylistheaders.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.buddies.BuddiesHelper;

import app.data.AvatarUrlProvider;

public class BirthdayAdapter extends BaseAdapter implements
		StickyHeaderAdapter,SectionIndexer {
	/**
	 * Rows in display order. A section key that comes back after a different key starts a new
	 * section rather than joining the earlier one.
	 */
	private ArrayList<Person> persons = new ArrayList<>();
	/**
	 * Selected people, tested with contains and remove, so Person equality decides whether a tap
	 * selects or deselects a row.
	 */
	private ArrayList<Person> selects = new ArrayList<>();
	private Activity activity;
    /**
     * Maps each section key to its first position. getSectionIndices fills it and getIndexes
     * exposes it.
     */
    private HashMap<String,Integer> indexes = new HashMap<>();
    private boolean canSelect;
    /**
     * Uuids that cannot be toggled. clickItem shows a toast for them, and their checkbox uses the
     * disabled background.
     */
    private ArrayList<String> alreadyIds = new ArrayList<>();
    private boolean canClick;
    /**
     * Starts at 2. Type 2 shows the days-left counter and label on every row and hides the letter
     * view; any other value hides the counter and shows the letter view.
     */
    private int type = 2;
    /**
     * First position of each section, ascending, computed by getSectionIndices. It is empty when
     * persons is empty.
     */
    private int[] mSectionIndices;
    private PopupWindow sortPop;
    /**
     * Start positions of every section except the first. getView shows a row's gap when the next
     * position is in this set, so the last row of each section gets a separator.
     */
    private Set<Integer> positions = new HashSet<>();
    private TextView tvSortName,tvSortBirth;
    private View sortView;
    private String[] mSectionLetters;
    private SelectClickListener selectClickListener;
    private LetterListView letterView;
    private boolean xusui;
    /**
     * When set, each row gets a long-press removal dialog. setDelListener only ever stores a
     * non-null value here.
     */
    DelListener delListener;


    public BirthdayAdapter(Activity activity) {
        super();
        this.activity = activity;
        xusui = AppPrefs.isNominalAge(MyApplication.getInstance().getApplicationContext());
    }

    public interface DelListener{
        void del(Person p);
    }

    public void setDelListener(DelListener delListener) {
        if(delListener != null){
            this.delListener = delListener;
        }
    }


    public interface SelectClickListener{
        void selectClick(ArrayList<Person> list);
    }

    public void setLetterView(LetterListView letterView) {
        this.letterView = letterView;
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    /**
     * Does nothing but show a toast when p's uuid is in alreadyIds. Otherwise it toggles p in
     * selects, passes the same selects instance to the listener, and redraws the checkboxes.
     */
    private void clickItem(Person p){
        if(alreadyIds.contains(p.getUuid())){
            Toast.makeText(activity,"已添加",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selects.contains(p)){
            selects.remove(p);
        }else{
            selects.add(p);
        }
        if(selectClickListener != null){
            selectClickListener.selectClick(selects);
        }
        
        notifyDataSetChanged();
    }

    /**
     * Adds to the current selection without clearing it and without calling selectClickListener. A
     * null or empty list changes nothing.
     */
    public void setSelectList(ArrayList<Person> list){
        if(list != null && list.size() > 0){
            selects.addAll(list);
            notifyDataSetChanged();
        }
    }


	/**
	 * A null list keeps the previous ids. The given list is stored as is, so later changes the
	 * caller makes to it affect the rows.
	 */
	public void setAlreadyIds(ArrayList<String> alreadyIds) {
        if(alreadyIds ==  null){
            return;
        }
        this.alreadyIds = alreadyIds;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setType(int type) {

        this.type = type;
    }

    /**
     * Takes one key per section from that section's first row, so it must run after
     * mSectionIndices has been rebuilt.
     */
    private String[] getSectionLetters(){
        String[] letters = new String[mSectionIndices.length];
        for(int i = 0 ; i < mSectionIndices.length ; i++){
            letters[i] = persons.get(mSectionIndices[i]).getSectionKey();
        }
        return letters;
    }

    /**
     * Builds the popup and its two option listeners only once. Each call recolours the options
     * from type and then toggles the popup, so a second tap on the header control closes it.
     */
    private void showSortPop(TextView tv){
        if(sortPop == null){
            sortView = View.inflate(activity, R.layout.sort_layout,null);
            sortPop = new PopupWindow(sortView, ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
            sortPop.setOutsideTouchable(true);
            tvSortName = (TextView) sortView.findViewById(R.id.tv_sort_name);
            tvSortBirth = (TextView) sortView.findViewById(R.id.tv_sort_birth);
            tvSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPop.dismiss();
                    updateData(1);
                }
            });
            tvSortBirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPop.dismiss();
                    updateData(2);
                }
            });
        }

        // With type 2 the name option gets the accent colour and the birthday option the muted
        // colour; any other type swaps them.
        if(type == 2){
            tvSortName.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            tvSortBirth.setTextColor(activity.getResources().getColor(R.color._c2));
        }else{
            tvSortName.setTextColor(activity.getResources().getColor(R.color._c2));
            tvSortBirth.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }

        if(sortPop.isShowing()){
            sortPop.dismiss();
        }else{
            // On API level 24 the popup is placed at the control's screen coordinates with
            // showAtLocation. Other levels drop it down from the control, shifted up by 24dp so it
            // overlaps the control.
            if(Build.VERSION.SDK_INT == 24){
                int[] location = new int[2];
                tv.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                sortPop.showAtLocation(tv,Gravity.NO_GRAVITY,x,y);
            }else{
                sortPop.showAsDropDown(tv, 0, -BirthdayUtils.dipToPx(activity,24));
            }

        }

    }

    /**
     * Stores the new type before the query starts, so rows redrawn while it runs already use it.
     * The result is applied through setData only if the activity is not finishing.
     */
    private void updateData(int type){

        setType(type);
        if(letterView != null)
            letterView.setVisibility(type== 2? View.GONE : View.VISIBLE);
        BuddiesHelper.getInstance().queryPersonsByType(type, new BuddiesHelper.PersonListCallback() {
            @Override
            public void onComplete(ArrayList<Person> persons) {
                if(activity != null && !activity.isFinishing()){
                    setData(persons);
                }

            }

            @Override
            public void onPre() {

            }
        });
    }

    /**
     * Unlike setData, this re-sorts all rows with PersonComparator2 so the new rows join their
     * sections. A null list is ignored.
     */
    public void appendData(ArrayList<Person> p){
        if(p == null){
            return;
        }
        persons.addAll(p);
        Collections.sort(persons,new PersonComparator2());
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();

    }

	/**
	 * Replaces the rows in the given order with no sorting, so the caller must supply rows already
	 * grouped by section key. A null list just clears the rows and redraws.
	 */
	public void setData(ArrayList<Person> bs) {
        if(bs == null){
            persons.clear();
            notifyDataSetChanged();
            return;
        }
        persons.clear();
		persons.addAll(bs);
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	/**
	 * Rows with the same section key get the same id, the key's hashCode, which is what groups
	 * them under one sticky header. An out-of-range position or a null key gives 0.
	 */
	@Override
	public long getHeaderId(int i) {
        long id = 0;
        try {
            id = persons.get(i).getSectionKey().hashCode();
        } catch (Exception e) {
            return 0;
        }
        return id;
	}

	@Override
	public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
		convertView = activity.getLayoutInflater().inflate(R.layout.his_day_header,
				null);
		TextView tv = (TextView) convertView.findViewById(butterknife.R.id.text);
		final TextView tvSort = (TextView) convertView.findViewById(R.id.way_sort);
		tvSort.setVisibility(i==0 ? View.VISIBLE:View.GONE);
		if(activity instanceof AddTagActivity)
		    tvSort.setVisibility(View.GONE);
		tvSort.setText(type == 2 ?"按生日排序" : "按姓名排序");
		try {
			// A position past the end shows an empty header instead of throwing.
			if(i >= persons.size()){
				tv.setText("");
			} else {
				tv.setText(persons.get(i).getSectionKey());
			}
		} catch (Exception e) {
		}
		tvSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortPop(tvSort);
			}
		});
		return convertView;
	}

	public ArrayList<String> getIds() {
		ArrayList<String> list = new ArrayList<String>();
		// Returns uuids in display order, one per row.
		for (Person person : persons) {
			list.add(person.getUuid());
		}
		return list;
	}

	public HashMap<String, Integer> getIndexes() {
		return indexes;
	}

	@Override
	public Object getItem(int pos) {
		return persons.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public ArrayList<Person> getPersons() {
		return persons;
	}

	class Holder {
		ImageView gap;
		ImageView avatar;
		TextView name;
		TextView birth;
		ImageView cbSelect;
        LinearLayout itemLayout;
        LinearLayout countLayout;
        TextView tvCount,tvLabel;
	}

	/**
	 * 移除
	 * 
	 * @param p
	 */
	public void removeItem(Person p) {
		// Rebuilds the section arrays after the removal, so headers, gaps and index lookups match
		// the shorter list.
		if (persons != null) {
			persons.remove(p);
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
			notifyDataSetChanged();
		}
	}

    /**
     * Removes the first match of each given person, then rebuilds the sections once after the loop
     * rather than once per item.
     */
    public void removeItems(ArrayList<Person> list){
        if(persons != null){
            for(Person person:list){
                persons.remove(person);
            }
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
            notifyDataSetChanged();
        }
    }

    public void selectItem(String uuid){
        ArrayList<String> list = new ArrayList<>();
        list.add(uuid);
        selectItems(list);
    }

    /**
     * For each id, adds every row with a matching uuid; ids with no matching row are skipped. It
     * does not call selectClickListener.
     */
    public void selectItems(ArrayList<String> list){
        if(persons != null && list != null){
            for(String uuid:list){
                for(Person person:persons){
                    if(person.getUuid().equals(uuid)){
                        selects.add(person);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<Person> getSelects() {
        return selects;
    }

    /**
     * Clamps the index into range. With section starts [0, 5, 9], an index of 7 returns 9 and an
     * index of -1 returns 0.
     */
    @Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex >= mSectionIndices.length) {
			sectionIndex = mSectionIndices.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		return mSectionIndices[sectionIndex];
	}
	
	/**
	 * Returns the last section starting at or before position. With starts [0, 5, 9], position 7
	 * stops at i=2 (7 < 9) and returns 1, while position 12 falls through and returns 2.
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
	 * Walks persons once and opens a section wherever a row's key differs from the previous row's.
	 * It also refills positions and records each start in indexes. For keys A, A, B, B, B, C it
	 * returns [0, 2, 5], and positions becomes {2, 5}.
	 */
	public int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		positions.clear();
		int n = 0;
		sectionIndices.add(n);
		if(persons != null && persons.size() > 0){
			String letter = persons.get(n).getSectionKey();
            indexes.put(letter,n);
            int len = persons.size();
            for(int i = 1 ; i < len ; i++){
                String s = persons.get(i).getSectionKey();
                if(!s.equals(letter)){
                    letter = persons.get(i).getSectionKey();
                    positions.add(i);
                    sectionIndices.add(i);
                    indexes.put(letter,i);
                }
            }
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}
		return new int[0];
	}
	
	/**
	 * Returns the keys built by getSectionLetters. It stays null until rows have been set,
	 * appended or removed at least once.
	 */
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Clears the selection, and when all is true selects every row. It then notifies the listener
	 * and redraws.
	 */
	public void setSelects(boolean all) {
        selects.clear();
        if(all){
            selects.addAll(persons);
        }
        if(selectClickListener != null){
            selectClickListener.selectClick(selects);
        }
        notifyDataSetChanged();
    }

    /**
     * Reuses row views through the Holder tag, but rebinds every field and replaces the click
     * listeners on each call, because a recycled view still shows another person's state.
     */
    @Override
	public View getView(int pos, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = activity.getLayoutInflater().inflate(
					R.layout.birth_item, null);
			holder.avatar = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.birth = (TextView) view.findViewById(R.id.birth);
			holder.gap = (ImageView) view.findViewById(R.id.gap);
			holder.cbSelect = (ImageView) view.findViewById(R.id.cb_select);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.countLayout = (LinearLayout) view.findViewById(R.id.count_layout);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_label_count);
            holder.tvLabel = (TextView) view.findViewById(R.id.tv_label);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final Person person = persons.get(pos);
        String avatar = person.getAvatar();
        // A blank stored avatar falls back to the URL from AvatarUrlProvider, and Glide shows the
        // default avatar while it loads.
        if (StringUtils.isBlank(avatar))
            avatar = AvatarUrlProvider.getInstance().getAvatarUrl(person);
        Glide.with(activity).load(avatar)
                .placeholder(com.netease.nim.uikit.R.drawable.default_avator).centerCrop().into(holder.avatar);
		holder.name.setText(person.getName());
        holder.gap.setVisibility(positions.contains(pos+1)?View.VISIBLE:View.GONE);
        
		// Shows the stored birth text if present, else the formatted birthday, else a not-set
		// placeholder.
		String birthText = StringUtils.isNotBlank(person.getBirthText()) ? person.getBirthText() : (person.hasBirthday() ? person.formatBirth(false): "未设置生日");

		// The disabled background takes precedence over selected, and selected over unselected.
		holder.cbSelect.setBackgroundResource(alreadyIds.contains(person.getUuid())? R.drawable.disable_select_bg:(selects.contains(person) ? R.drawable.confirm_bg : R.drawable.not_select_bg));
		holder.cbSelect.setVisibility(canSelect ? View.VISIBLE : View.GONE);

		 holder.itemLayout.setOnClickListener(new itemClickListener(person));
         holder.birth.setText(birthText);
		 holder.cbSelect.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 clickItem(person);
             }
         });

         if(delListener != null){
             holder.itemLayout.setOnLongClickListener(new onLongClickListener(person));
         }

         if(type == 2){
             holder.countLayout.setVisibility(View.VISIBLE);
             holder.tvLabel.setVisibility(View.VISIBLE);

             // A count of zero shows a single "today" character instead of 0. Inside
             // AddTagActivity the tag's own countdown replaces the person's.
             holder.tvCount.setText(person.getDaysLeft() == 0? "今":(String.valueOf(person.getDaysLeft())));
             if(activity instanceof AddTagActivity) {
                 holder.tvCount.setText(person.getTagDaysLeft() == 0? "今":(String.valueOf(person.getTagDaysLeft())));
             }

             // Builds the label around the coming age, using the solar or lunar age according to
             // the person's calendar. An age of zero or less uses a "next" wording instead of a
             // number.
             StringBuilder sb = new StringBuilder();
             sb.append("距");
             if(person.isSolar()){
                 if(person.getSolarAge() <= 0){
                     sb.append("下个");
                 }else{
                     sb.append((person.getSolarAge())+"岁");
                 }
             }else{
                 if(person.getLunarAge() <= 0){
                     sb.append("下个");
                 }else{
                     sb.append((person.getLunarAge())+"岁");
                 }
             }
             sb.append("生日");
             holder.tvLabel.setText(sb.toString());

         }else{
             holder.countLayout.setVisibility(View.GONE);
             holder.tvLabel.setVisibility(View.GONE);
         }

		return view;
	}

	/**
	 * With canClick, opens BirthdayDetailActivity for a person who has a birthday and
	 * AddBirthActivity otherwise, passing the uuid and type 1 with request code 1. Without
	 * canClick, tapping the row toggles the selection just like the checkbox.
	 */
	class itemClickListener implements View.OnClickListener{
		private  Person p;
		public itemClickListener(Person p){
			this.p = p;
		}

		@Override
		public void onClick(View v) {
            if(canClick) {
                Intent intent = new Intent();
                intent.setClass(activity, p.hasBirthday() ? BirthdayDetailActivity.class : AddBirthActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("uuid", p.getUuid());
                activity.startActivityForResult(intent, 1);
            }else{
                clickItem(p);
            }

		}
	}

    /**
     * Asks for confirmation, then removes the person from this adapter and reports it to
     * delListener. Returning true consumes the long press, so no click follows it.
     */
    class onLongClickListener implements View.OnLongClickListener{

        Person person;

        public onLongClickListener(Person p) {
            this.person = p;
        }

        @Override
        public boolean onLongClick(View v) {

            DialogUtils2.showConfirmDialog(activity, "提示", "是否将" + person.getName() + "从此标签中移除", "确定",
                    new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            removeItem(person);
                            if(delListener != null){
                                delListener.del(person);
                            }
                        }
                    }, "取消", null);

            return true;
        }
    }

}
