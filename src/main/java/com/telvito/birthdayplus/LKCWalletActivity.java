/*
 * Shows a coin wallet screen with three parts: the balance and a maskable address from
 * Api.getWalletInfo, a paged list of transactions from Api.getWalletRecords, and dialogs to
 * receive and send coins. onCreate binds the views, sets up the list, then starts both loads. The
 * server callbacks that update the wallet info or the list check isFinishing before touching
 * views. pageIndex holds the paging state: it moves forward only after a non-empty page, and a
 * transfer resets it to zero so the next load replaces the list. The wallet-info click handlers
 * are attached only once that data arrives, and each dialog is built on first use and reused
 * afterwards.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.api.Api;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.WalletRecordPage;
import com.telvito.birthdayplus.entity.SignInfo;
import com.telvito.birthdayplus.entity.WalletRecord;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class LKCWalletActivity extends BaseFOCActivity implements OnLoadMoreListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.list_trade)
    IRecyclerView listTrade;
    @BindView(R.id.btn_receive)
    Button btnReceive;
    @BindView(R.id.btn_give)
    Button btnGive;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Both dialogs are created on their first show and kept for reuse.
     */
    private Dialog receiveDialog;
    private Dialog giveDialog;
    /**
     * Views inside the give dialog, looked up once when that dialog is built.
     */
    private EditText valueInput;
    private EditText addressInput;
    private ImageView closeButton;
    private FavouriteLoadFooterView footerView;

    /**
     * Starts false, so the address is masked until the switch icon is tapped.
     */
    private boolean balanceVisible;
    /**
     * Index of the next page to request; when it is zero, the next non-empty result replaces the
     * listed rows.
     */
    private int pageIndex = 0;
    /**
     * Number of records requested per page.
     */
    private final int pageSize = 50;

    private RecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lkc_wallet);
        // Binding must come before initViews, which uses the bound list and back button.
        ButterKnife.bind(this);
        pageName = "福币钱包";
        initViews();
        loadBalance();
        loadRecords();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listTrade.setLayoutManager(linearLayoutManager);
        recordAdapter = new RecordAdapter();
        listTrade.setIAdapter(recordAdapter);
        // The footer also holds the load state, and onLoadMore checks it before requesting another
        // page.
        footerView = (FavouriteLoadFooterView) listTrade.getLoadMoreFooterView();
        listTrade.setOnLoadMoreListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeActivity();
            }
        });
    }

    private void loadBalance() {
        // canRequest comes from the base activity; when it is false, nothing is requested and no
        // progress is shown.
        if (canRequest()) {
            Api.getWalletInfo(new ApiCallback<SignInfo>() {
                @Override
                public void onPreExecute() {
                    showProgress();
                }

                @Override
                public void onComplete(int code, SignInfo response) {
                    hideProgress();
                    // Progress is hidden first, so it goes away even when the screen is closing or
                    // the response is null.
                    if (!isFinishing() && response != null) {
                        showWalletInfo(response);
                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    hideProgress();
                }
            });
        }
    }

    private void loadRecords() {
        if (canRequest()) {
            Api.getWalletRecords(pageIndex, pageSize, new ApiCallback<WalletRecordPage>() {
                @Override
                public void onPreExecute() {
                    // The footer shows loading while the request runs. A non-empty page sets it to
                    // GONE, an empty page to THE_END and a failure to ERROR.
                    footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
                }

                @Override
                public void onComplete(int code, WalletRecordPage response) {
                    if (!isFinishing()) {
                        if (response == null) {
                            return;
                        }
                        if (response.getRecords() != null && response.getRecords().size() > 0) {
                            // Old rows are cleared only after a non-empty first page arrives, so a
                            // reload that returns nothing leaves the existing list in place.
                            if (pageIndex == 0) {
                                recordAdapter.clearRecords();
                            }
                            // Advanced only after a non-empty page. For example, once pages 0 and
                            // 1 have loaded, pageIndex is 2 and the next call asks for page 2.
                            pageIndex++;
                            footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                            tvEmpty.setVisibility(View.GONE);
                            listTrade.setVisibility(View.VISIBLE);
                            recordAdapter.appendRecords(response.getRecords());
                        } else {
                            // An empty page shows the empty view only when no rows are listed yet;
                            // otherwise it just marks the end of the list.
                            if (recordAdapter.getItemCount() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                listTrade.setVisibility(View.GONE);
                            }
                            footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    // Only the footer status changes here; the list and the empty view keep their
                    // state.
                    footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
                }
            });
        }
    }

    private void showWalletInfo(final SignInfo info) {
        if (info == null) {
            return;
        }
        // Each call attaches the listeners below again, replacing the earlier ones, so they always
        // use the latest wallet info.
        tvBalance.setText(info.getBalance());
        updateCodeDisplay(info.getAddress());
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the masking and redraws, using the address captured from this info.
                balanceVisible = !balanceVisible;
                updateCodeDisplay(info.getAddress());
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Copies the address, then shows a copied-to-clipboard toast.
                clip(info.getAddress());
                showToast("已复制到剪切板");
            }
        });
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both action buttons stop here when checkLogin returns false.
                if (!checkLogin()) {
                    return;
                }
                // The address is copied before the receive dialog opens.
                clip(info.getAddress());
                showReceiveDialog();
            }
        });
        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!checkLogin()) {
                    return;
                }
                showGiveDialog();
                // The keyboard is requested after the dialog is shown, so the address and amount
                // can be typed right away.
                showKeyboard();
            }
        });
    }

    private void showReceiveDialog() {
        if (receiveDialog == null) {
            // A full-screen translucent window with the background dimmed to 0.7; tapping outside
            // does not close it.
            receiveDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            WindowManager.LayoutParams lp = receiveDialog.getWindow()
                    .getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
            lp.x = 0;
            lp.y = 0;

            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            receiveDialog.getWindow().setAttributes(lp);
            receiveDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            receiveDialog.setContentView(R.layout.dialog_lkc_receive);
            receiveDialog.setCanceledOnTouchOutside(false);
            // Confirm only dismisses the dialog; the same instance stays cached for the next show.
            receiveDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    receiveDialog.dismiss();
                }
            });
        }
        // Nothing is shown again if the dialog is already visible, so repeated taps do not stack
        // shows.
        if (!receiveDialog.isShowing()) {
            Dialog dialog = receiveDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    private void showGiveDialog() {
        if (giveDialog == null) {
            giveDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            WindowManager.LayoutParams lp = giveDialog.getWindow()
                    .getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
            lp.x = 0;
            lp.y = 0;

            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            giveDialog.getWindow().setAttributes(lp);
            giveDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            giveDialog.setContentView(R.layout.dialog_lkc_give);
            giveDialog.setCanceledOnTouchOutside(false);
            // These fields are set only here, so they stay null until the give dialog has been
            // built once.
            closeButton = giveDialog.findViewById(R.id.iv_close);
            addressInput = giveDialog.findViewById(R.id.et_address);
            valueInput = giveDialog.findViewById(R.id.et_value);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    giveDialog.dismiss();
                }
            });
            giveDialog.findViewById(R.id.btn_give).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The address is checked before the amount, so with both blank only the
                    // address prompt appears. Both values are trimmed before the checks and before
                    // sending.
                    if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
                        showToast("请输入钱包地址");
                    } else if (TextUtils.isEmpty(valueInput.getText().toString().trim())) {
                        showToast("请输入金额");
                    } else {
                        transferCoins(addressInput.getText().toString().trim(),
                                valueInput.getText().toString().trim());
                    }
                }
            });
        }
        if (!giveDialog.isShowing()) {
            Dialog dialog = giveDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    private void transferCoins(String address, String amount) {
        Api.giveCoins(address, amount, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int code, ApiResponse response) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // A null response leaves the give dialog open and the list unchanged.
                if (response == null) {
                    return;
                }
                // Resetting to page zero makes the reload replace the listed rows with a fresh
                // first page.
                pageIndex = 0;
                loadRecords();
                // The value under "message" in the response becomes the toast text.
                String message = response.getValue("message");
                showToast(message);
                if (giveDialog != null) {
                    giveDialog.dismiss();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideProgress();
                showToast(e.getMessage());
                // The dialog also closes on failure, after the toast with the exception's message.
                if (giveDialog != null) {
                    giveDialog.dismiss();
                }
            }
        });
    }

    private void updateCodeDisplay(String code) {
        // When balanceVisible is true, tvCode shows the given text with the open icon; otherwise
        // it shows six asterisks with the closed icon.
        if (balanceVisible) {
            tvCode.setText(code);
            ivSwitch.setImageResource(R.drawable.icon_sum_open);
        } else {
            tvCode.setText("******");
            ivSwitch.setImageResource(R.drawable.icon_sum_close);
        }
    }

    @Override
    public void onLoadMore() {
        // Paging needs a footer that allows loading and at least one listed row, so scrolling an
        // empty list never starts a load.
        if (footerView.canLoadMore() && recordAdapter.getItemCount() > 0) {
            loadRecords();
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onCertifyChanged() {
        super.onCertifyChanged();
        // Reloads both the balance and the records when the base activity signals a certification
        // change.
        loadBalance();
        loadRecords();
    }

    /**
     * Keeps records in arrival order; each append or clear redraws the whole list.
     */
    class RecordAdapter extends RecyclerView.Adapter {

        private ArrayList<WalletRecord> records;

        public RecordAdapter() {
            records = new ArrayList<>();
        }

        public void appendRecords(ArrayList<WalletRecord> list) {
            // The only caller passes a non-null, non-empty list.
            records.addAll(list);
            notifyDataSetChanged();
        }

        public void clearRecords() {
            records.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public TradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters on the row's root are not applied
            // from the XML.
            View root = View.inflate(LKCWalletActivity.this, R.layout.item_lkc_record, null);
            TradeViewHolder holder = new TradeViewHolder(root);
            holder.iconView = root.findViewById(R.id.icon);
            holder.valueView = root.findViewById(R.id.tv_value);
            holder.addressView = root.findViewById(R.id.tv_address);
            holder.dateView = root.findViewById(R.id.tv_date);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TradeViewHolder viewHolder = (TradeViewHolder) holder;
            WalletRecord record = records.get(position);
            viewHolder.dateView.setText(record.getDate());
            // Type 2 is shown as outgoing: up icon, recipient address, a minus sign (amount 5
            // shows "-5") and red text. Type 1 is shown as incoming: down icon, sender address, a
            // plus sign and blue text. Any other type sets only the date.
            switch (record.getType()) {
                case 2:
                    viewHolder.iconView.setImageResource(R.drawable.icon_record_up);
                    viewHolder.addressView.setText(record.getToAddress());
                    viewHolder.valueView.setText("-" + record.getAmount());
                    viewHolder.valueView.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 1:
                    viewHolder.iconView.setImageResource(R.drawable.icon_record_down);
                    viewHolder.addressView.setText(record.getFromAddress());
                    viewHolder.valueView.setText("+" + record.getAmount());
                    viewHolder.valueView.setTextColor(getResources().getColor(R.color.blue_anni));
                    break;
            }
        }
    }

    /**
     * The holder's view fields are filled in by onCreateViewHolder, not by this constructor.
     */
    class TradeViewHolder extends IViewHolder {
        ImageView iconView;
        TextView dateView;
        TextView valueView;
        TextView addressView;

        TradeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
