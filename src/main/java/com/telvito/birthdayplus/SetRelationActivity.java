/*
 * Lets the user pick relationship labels for a person and hands the chosen list back to the
 * calling screen. The caller's current list arrives as the "relations" extra. Label groups are
 * fetched from BirthdayApi and shown in an expandable list, where each group's one child row is a
 * grid of labels, while the top grid shows the selected entries. Taps in either grid change the
 * shared relations list and then refresh both adapters. Saving either returns the list at once or,
 * when the person has a uuid, first gets a token and sends the list through
 * BirthdayApi.updateRelations.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.buddies.TokenManager;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.RelationLabels;
import com.telvito.birthdayplus.api.parser.RelationEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.MyExpandableListView;
import com.telvito.birthdayplus.view.MyGridView;

import callback.ApiCallback;
import com.telvito.birthdayplus.a.RelationGroup;

import java.util.ArrayList;

import app.forum.TokenInfo;

public class SetRelationActivity extends BaseActivity {
    @BindView(R.id.grid_relation)
    MyGridView gridRelation;
    @BindView(R.id.relation_list)
    MyExpandableListView relationList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private RelationGridAdapter gridAdapter;
    private RelationListAdapter listAdapter;
    /**
     * Shared model behind both grids. Entries are added or flagged as selected or removed, but
     * nothing here deletes them, so the list returned to the caller still holds every label the
     * user touched. initData replaces this list with the one from the intent.
     */
    private ArrayList<RelationEntity> relations = new ArrayList<>();
    /**
     * Comes from the "person" extra and may be null. Without a uuid, saving skips the server call
     * and only returns the result.
     */
    private Person person;

    /**
     * Looks up the id first, so tapping a label that is already known only sets its selected flag
     * again and never adds a duplicate. Otherwise it builds a new entry marked selected. An empty
     * id is ignored. The avatar argument is stored as the entity's name, and the label grid passes
     * the group name there.
     */
    private void addRelation(String uuid, String avatar, String desc) {
        if (TextUtils.isEmpty(uuid))
            return;
        RelationEntity relation = findRelation(uuid);
        if (relation == null) {
            RelationEntity relationEntity = new RelationEntity();
            relationEntity.setRelationId(uuid);
            relationEntity.setName(avatar);
            relationEntity.setDesc(desc);
            relationEntity.setSelected(true);
            relations.add(relationEntity);
        } else {
            relation.setSelected(true);
        }
    }

    /**
     * Linear search that returns the first entry with this id, or null when none matches or the id
     * is empty.
     */
    private RelationEntity findRelation(String uuid) {
        if (TextUtils.isEmpty(uuid))
            return null;
        RelationEntity value = null;
        for (RelationEntity relation : relations) {
            if (uuid.equals(relation.getRelationId())) {
                value = relation;
                break;
            }
        }
        return value;
    }

    /**
     * Builds a new list on each call, in the order of relations, holding only entries whose
     * selected flag is set. The top grid is refilled from this after every change.
     */
    private ArrayList<RelationEntity> getSelectedRelations() {
        ArrayList<RelationEntity> sels = new ArrayList<>();
        for (RelationEntity relation : relations) {
            if (relation.isSelected())
                sels.add(relation);
        }
        return sels;
    }

    /**
     * On success the groups reach the list adapter only when the response has a non-empty group
     * list and the screen is still open. On an exception the spinner is hidden and the list stays
     * empty.
     */
    private void loadRelationLabels() {
        BirthdayApi.getRelationLabels(new ApiCallback<RelationLabels>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
            }

            @Override
            public void onComplete(int rspCode, RelationLabels ret) {
                dismissLoading();
                // The response can arrive after the user has left, and touching the adapters is
                // skipped then.
                if (isFinishing())
                    return;
                if (ret != null && ret.getGroups() != null && ret.getGroups().size() > 0) {
                    if (listAdapter != null)
                        listAdapter.setGroups(ret.getGroups());
                }
            }
        });
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller gets the default RESULT_CANCELED
                // and none of the edits.
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null person sends a null uuid, which saveRelations treats as "return the list
                // without contacting the server".
                saveRelations(person == null ? null : person.getUuid());
            }
        });
    }

    /**
     * Reports the selected flag of the first entry with this id. An unknown or empty id counts as
     * unselected: with "a" stored as selected, "a" gives true and "b" gives false.
     */
    private boolean isSelected(String uuid) {
        if (TextUtils.isEmpty(uuid))
            return false;
        for (RelationEntity relation : relations) {
            if (uuid.equals(relation.getRelationId()))
                return relation.isSelected();
        }
        return false;
    }

    /**
     * Only the first matching entry is flagged. It stays in relations, and its selected flag is
     * not touched here.
     */
    private void removeRelation(String uuid) {
        if (TextUtils.isEmpty(uuid))
            return;
        for (RelationEntity relation : relations) {
            if (uuid.equals(relation.getRelationId())) {
                relation.setRemoved(true);
                break;
            }
        }
    }

    /**
     * The whole list goes back as the "relations" extra with RESULT_OK, including entries flagged
     * as removed. It travels as a Serializable extra, so every element must be serializable as
     * well.
     */
    private void doFinish() {
        Intent data = new Intent();
        data.putExtra("relations", relations);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Runs two asynchronous steps: a token request, then updateRelations with that token's uid and
     * token. Each step shows and hides its own spinner. An error in either step shows its message
     * and keeps the screen open so the user can try again.
     */
    private void saveRelations(final String person_uuid) {
        if (TextUtils.isEmpty(person_uuid)) {
            doFinish();
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                dismissLoading();
                if (isFinishing())
                    return;
                // With no token the spinner is already hidden and the method stops silently,
                // without a toast or a result.
                if (tokenInfo == null)
                    return;
                BirthdayApi.updateRelations(tokenInfo.getUid(), tokenInfo.getToken(), person_uuid, relations, new ApiCallback<BaseResp>() {

                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        dismissLoading();
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onComplete(int rspCode, BaseResp ret) {
                        dismissLoading();
                        if (isFinishing())
                            return;
                        // The list is returned once the update call completes, whatever rspCode
                        // holds.
                        doFinish();
                    }
                });
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views. The adapters are created
     * before the intent list is read, so setSelectedRelations has a target. The null checks keep a
     * repeated call from attaching new adapters.
     */
    private void initData() {
        ivBack.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(this, 2131231794, getResources().getColor(2131100235)));
        person = (Person) getIntent().getSerializableExtra("person");
        if (person != null && !TextUtils.isEmpty(person.getName())) {
            // The title becomes the person's name followed by "是我的", so the label the user picks
            // finishes that phrase.
            tvTitle.setText(person.getName() + "是我的");
        }
        if (gridAdapter == null) {
            // true puts this grid in selected-entries mode, with an "x" on each item, not
            // label-choice mode.
            gridAdapter = new RelationGridAdapter(true);
            gridRelation.setAdapter(gridAdapter);
        }
        if (listAdapter == null) {
            listAdapter = new RelationListAdapter();
            relationList.setAdapter(listAdapter);
        }
        // Overwrites the empty list created at construction. A missing extra falls back to a fresh
        // empty list.
        relations = (ArrayList<RelationEntity>) getIntent().getSerializableExtra("relations");
        if (relations == null)
            relations = new ArrayList<>();
        if (relations != null && relations.size() > 0) {
            // An incoming list that is empty leaves the top grid in its initial empty state.
            gridAdapter.setSelectedRelations(getSelectedRelations());
        }
        loadRelationLabels();
    }

    /**
     * One adapter with two roles, fixed at construction. With showSelected true it lists the
     * selected entries, each removable with an "x". With false it lists one group's labels, each
     * with a dot that shows whether it is selected. getCount reads whichever list belongs to the
     * mode.
     */
    class RelationGridAdapter extends BaseAdapter {
        /**
         * Both setters copy into these lists, so later changes to a source list show up only after
         * another setter call.
         */
        private ArrayList<RelationEntity> selectedRelations = new ArrayList<>();
        private ArrayList<RelationGroup> childGroups = new ArrayList<>();
        // 表示是否显示已选的亲属关系
        private boolean showSelected = false;

        RelationGridAdapter(boolean showSelected) {
            this.showSelected = showSelected;
        }

        public void setSelectedRelations(ArrayList<RelationEntity> selected) {
            selectedRelations.clear();
            selectedRelations.addAll(selected);
            notifyDataSetChanged();
        }

        public void setChildGroups(ArrayList<RelationGroup> child) {
            childGroups.clear();
            childGroups.addAll(child);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return showSelected ? selectedRelations.size() : childGroups.size();
        }

        @Override
        public Object getItem(int id) {
            // Rows read the backing lists by position directly, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a recycled row skips inflation and the findViewById lookups, and
            // only its data and click listener are rebound.
            GridItemHolder holder = null;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = View.inflate(SetRelationActivity.this, 2131493572, null);
                holder.title = (TextView) convertView.findViewById(2131300413);
                holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            if (showSelected) {
                final RelationEntity entity = selectedRelations.get(position);
                holder.title.setText(entity.getName());
                holder.mark.setText("x");
                holder.mark.setTextColor(getResources().getColor(2131100073));
                holder.mark.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flags the entry as removed, then refills the top grid from
                        // getSelectedRelations and refreshes the group grids so their dots
                        // repaint.
                        entity.setRemoved(true);
                        if (gridAdapter != null) {
                            gridAdapter.setSelectedRelations(getSelectedRelations());
                        }
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // In label mode the dot's visibility and the title color both come from isSelected
                // on the label's id, so they stay in step with relations after each refresh.
                final RelationGroup group = childGroups.get(position);
                holder.title.setText(group.getName());
                holder.mark.setText("●");
                holder.mark.setTextColor(getResources().getColor(2131100483));
                if (isSelected(group.getRelationId())) {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.title.setTextColor(getResources().getColor(2131100073));
                } else {
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.title.setTextColor(getResources().getColor(2131100244));
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap toggles the label: a selected id goes through removeRelation,
                        // any other id through addRelation.
                        if (isSelected(group.getRelationId())) {
                            removeRelation(group.getRelationId());
                        } else {
                            addRelation(group.getRelationId(), group.getName(), group.getDesc());
                        }
                        // This is the activity's top-grid adapter, not this per-group adapter,
                        // because the inner class has no field of that name. Refilling it shows
                        // the new selection at the top.
                        if (gridAdapter != null) {
                            gridAdapter.setSelectedRelations(getSelectedRelations());
                        }
                        if (listAdapter != null) {
                            // Refreshing the list rebinds its child rows. getChildView then builds
                            // new grid adapters, which redraw every dot.
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Top-level rows are the server's label groups. Each group has exactly one child row, which
     * holds a grid of all that group's labels.
     */
    class RelationListAdapter extends BaseExpandableListAdapter {
        private ArrayList<RelationGroup> groups = new ArrayList<>();

        public void setGroups(ArrayList<RelationGroup> gs) {
            // Keeps the caller's list itself rather than a copy.
            groups = gs;
            notifyDataSetChanged();
        }

        @Override
        public ArrayList<RelationGroup> getChild(int groupPosition, int childPosition) {
            RelationGroup group = getGroup(groupPosition);
            return group == null || group.getChildren() == null ? null : group.getChildren();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // each group shows all of its children in a single grid
        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public RelationGroup getGroup(int groupPosition) {
            // Throws for an out-of-range position. The list view keeps positions within
            // getGroupCount.
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * A new label-mode grid adapter is built on every bind, so the grid shows the current
         * children and selection. A recycled row reuses only its grid view.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = View.inflate(SetRelationActivity.this, 2131493100, null);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.grid_relation_child);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            ArrayList<RelationGroup> child = getChild(groupPosition, childPosition);
            RelationGridAdapter gridAdapter = new RelationGridAdapter(false);
            holder.gridView.setAdapter(gridAdapter);
            // With null or empty children the new adapter stays empty and the grid shows nothing.
            if (child != null && child.size() > 0) {
                gridAdapter.setChildGroups(child);
            }
            return convertView;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = View.inflate(SetRelationActivity.this, 2131493349, null);
                holder.title = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_title);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            final RelationGroup group = getGroup(groupPosition);
            if (group != null) {
                holder.title.setText(group.getName());
                final GroupHolder finalHolder = holder;
                // The arrow follows the expanded flag stored on the RelationGroup, not the list
                // view's own state.
                finalHolder.arrow.setBackgroundResource(group.isExpanded() ? 2131231479 : 2131231478);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flips the group's flag first, then expands or collapses the row and
                        // swaps the arrow so all three agree.
                        group.setExpanded(!group.isExpanded());
                        if (group.isExpanded()) {
                            relationList.expandGroup(groupPosition);
                            finalHolder.arrow.setBackgroundResource(2131231479);
                        } else {
                            relationList.collapseGroup(groupPosition);
                            finalHolder.arrow.setBackgroundResource(2131231478);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are just positions, which change when setGroups swaps the data.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * The holder classes cache a row's child views in its tag, so recycled rows skip findViewById.
     */
    class ChildHolder {
        MyGridView gridView;
    }

    class GroupHolder {
        TextView title;
        ImageView arrow;
    }

    class GridItemHolder {
        TextView title;
        TextView mark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493722);
        // Binding must come before initData and bindListeners, which both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initData();
        bindListeners();
    }
}
