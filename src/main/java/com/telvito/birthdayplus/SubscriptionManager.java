/*
 * Lets the signed-in user switch content modules on or off and reorder them. onCreate binds the
 * views and sets up the list and drag support, then loadMovementConfig gets a token and fetches
 * the module config, which becomes the adapter's live data. Toggling a row or leaving sort mode
 * changes that same config object in place and sends it back through saveSubscription, which also
 * needs a token first. editMode is shared by the drag callback, the action button and row binding,
 * so flipping it changes both gesture handling and row layout.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MovementConfigResp;
import com.telvito.birthdayplus.entity.MovementConfigEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import app.buddies.TokenManager;
import app.forum.TokenInfo;
import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;

public class SubscriptionManager extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.list_moudle)
    RecyclerView listMoudle;
    /**
     * Null until the config request returns a response; every caller checks it before use.
     */
    private MovementAdapter2 adapter;
    /**
     * True while sorting: long-press drag is allowed and drag icons replace the toggles.
     */
    private boolean editMode;

    private ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag works only in sort mode; swipe is never enabled, even though swipe
            // directions are declared below.
            return editMode;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //获取原始position
            if (adapter == null) return false;
            int fromPosition = viewHolder.getAdapterPosition();
            //得到目标position
            int toPosition = target.getAdapterPosition();
            // getItems returns the config's own list, so this swap reorders the data that
            // saveSubscription later sends. Example: A at 0 with count 1 and B at 1 with count 2
            // become B at 0 with count 1 and A at 1 with count 2.
            Collections.swap(adapter.getItems(), fromPosition, toPosition);
            // the stored order values swap back so each position keeps its own
            int temp = adapter.getItems().get(fromPosition).getCount();
            adapter.getItems().get(fromPosition).setCount(adapter.getItems().get(toPosition).getCount());
            adapter.getItems().get(toPosition).setCount(temp);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    private void loadMovementConfig() {
        // The token is fetched before the config request; showLoading runs in onPre, and onError
        // and onException both hide it.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (isFinishing()) return;
                if (tokenInfo == null) return;
                BirthdayApi.getMovementConfig(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<MovementConfigResp>() {
                    @Override
                    public void onComplete(int statusCode, MovementConfigResp resp) {
                        hideLoading();
                        if (isFinishing()) return;
                        // A null response leaves adapter null, so the action button and every save
                        // do nothing.
                        if (resp != null) {
                            adapter = new MovementAdapter2(resp);
                            listMoudle.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException ex) {
                hideLoading();
            }

            @Override
            public void onPre() {
                showLoading();
            }
        });
    }

    private void initListeners() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listMoudle.setLayoutManager(linearLayoutManager);
        // Attaching the helper here ties drag gestures to the list before any adapter exists.
        dragHelper.attachToRecyclerView(listMoudle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                // Entering sort mode only relabels the button; leaving it saves with check=true,
                // so an unchanged order sends no request.
                editMode = !editMode;
                if (editMode) {
                    tvAction.setText("确认");
                    tvAction.setTextColor(getResources().getColor(R.color.compat_red));
                } else {
                    tvAction.setText("排序");
                    tvAction.setTextColor(getResources().getColor(R.color.white));
                    saveSubscription(true);
                }
                // Rebinding every row swaps the toggle buttons and drag icons for the new mode.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * With check=true, the save is skipped when the live config equals the stored one. On a server
     * status of "0", the config is stored locally and com.telvito.update_subscribe is broadcast.
     */
    private void saveSubscription(boolean check) {
        // There is nothing to send before a config has loaded.
        if (adapter == null || adapter.getConfig() == null) return;
        if (check) {
            // The live config has been edited in place, so this compares the edited state with the
            // stored copy, using MovementConfigResp.equals.
            MovementConfigResp oldResp = BirthdayUtils.readModuleConfig(this);
            if (adapter.getConfig().equals(oldResp)) return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (isFinishing()) return;
                if (tokenInfo == null) return;
                // The same adapter config is sent and, on success, stored, so the local copy
                // matches what the server accepted.
                BirthdayApi.updateMovementConfig(tokenInfo.getToken(), tokenInfo.getRefreshToken(), adapter.getConfig(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        hideLoading();
                        if (isFinishing()) return;
                        if (resp != null && "0".equals(resp.getHeader("status"))) {
                            BirthdayUtils.writeModuleConfig(SubscriptionManager.this, adapter.getConfig());
                            sendBroadcast(new Intent("com.telvito.update_subscribe"));
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException ex) {
                hideLoading();
            }

            @Override
            public void onPre() {
                showLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsription_manager);
        ButterKnife.bind(this);
        initListeners();
        loadMovementConfig();
    }

    class MovementViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView subtitleView;
        ImageView toggleButton;
        ImageView dragIcon;

        MovementViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MovementAdapter2 extends RecyclerView.Adapter<MovementViewHolder> {
        private MovementConfigResp config;

        MovementAdapter2(MovementConfigResp resp) {
            this.config = resp;
        }

        public MovementConfigResp getConfig() {
            return config;
        }

        @Override
        public void onBindViewHolder(MovementViewHolder holder, int position) {
            // Rows come straight from getFirstMovements, in its current order.
            MovementConfigEntity item = config.getFirstMovements().get(position);
            // The subtitle fills the title view, the tip fills the subtitle view, and linkUrl is
            // the icon source.
            holder.titleView.setText(item.getSubtitle());
            holder.subtitleView.setText(item.getTip());

            Glide.with(SubscriptionManager.this).load(item.getLinkUrl()).placeholder(R.drawable.ic_sticker_default)
                    .centerCrop().into(holder.icon);
            // sortOrder 0 (unsubscribed) shows the off icon, any other value on. A value of -1 also dims
            // and disables the toggle.
            holder.toggleButton.setImageResource(item.getSortOrder() != 0 ? R.drawable.icon_on : R.drawable.icon_off);
            holder.toggleButton.setOnClickListener(new MovementToggleListener(holder, item));
            if (item.getSortOrder() == -1) {
                holder.toggleButton.setAlpha(0.2f);
                holder.toggleButton.setEnabled(false);
            } else {
                holder.toggleButton.setAlpha(1f);
                holder.toggleButton.setEnabled(true);
            }
            // In sort mode the drag icon shows and the toggle hides; otherwise it is the reverse.
            holder.dragIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.toggleButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }

        @Override
        public MovementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = SubscriptionManager.this.getLayoutInflater().inflate(
                    R.layout.movement_config_item, null);
            MovementViewHolder holder = new MovementViewHolder(view);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.subtitleView = (TextView) view.findViewById(R.id.textview_subtitle);
            holder.toggleButton = (ImageView) view.findViewById(R.id.toggle_button);
            holder.dragIcon = (ImageView) view.findViewById(R.id.render_icon);
            return holder;
        }

        @Override
        public int getItemCount() {
            // The count is zero when there is no config or when its list is empty.
            int count = (config != null && config.getFirstMovements().size() > 0) ? config.getFirstMovements().size() : 0;
            return count;
        }

        public ArrayList<MovementConfigEntity> getItems() {
            // Returns a new empty list when there is no data, so changes to it reach nothing that
            // is saved.
            if (config == null || config.getFirstMovements() == null) return new ArrayList<>();
            return config.getFirstMovements();
        }

        class MovementToggleListener implements View.OnClickListener {
            private MovementViewHolder holder;
            private MovementConfigEntity entity;

            public MovementToggleListener(MovementViewHolder holder,
                                          MovementConfigEntity entity) {
                this.holder = holder;
                this.entity = entity;
            }

            @Override
            public void onClick(View v) {
                // Only 0 and 1 flip; -1 and any other value stay as they are, and -1 rows are
                // already disabled.
                if (entity.getSortOrder() == 0) {
                    entity.setSortOrder(1);
                } else if (entity.getSortOrder() == 1) {
                    entity.setSortOrder(0);
                }
                // Only this row's icon is updated; the list is not rebound.
                holder.toggleButton
                        .setImageResource(entity.getSortOrder() != 0 ? R.drawable.icon_on : R.drawable.icon_off);
                // check=false sends every toggle straight to the server, without comparing it to
                // the stored copy.
                saveSubscription(false);
            }

        }

    }
}
