package com.telvito.birthdayplus.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ECardResp;
import com.telvito.birthdayplus.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import callback.ApiCallback;

/**
 * The gift-card page of the coupons screen: the cards bound here and a dialog (bindNewCard) that
 * exchanges a card code on the server and adds the card it returns.
 */
public class ECardFragment extends Fragment {
    private final ArrayList<ECardEntity> cards = new ArrayList<>();
    private CardAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecard, container, false);
        ListView listView = view.findViewById(R.id.lv_coupons);
        emptyView = view.findViewById(R.id.tv_none_card);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);
        refresh();
        return view;
    }

    /** Opens the dialog that exchanges a card code. */
    public void bindNewCard() {
        if (getActivity() == null) {
            return;
        }
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_exchange_card, null);
        final EditText codeEt = layout.findViewById(R.id.tv_card_pass);
        Button exchangeBtn = layout.findViewById(R.id.btn_exchange_card);
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        layout.findViewById(R.id.iv_exchange_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), "兑换码为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exchange(code, dialog);
            }
        });
        dialog.show();
    }

    private void exchange(String code, final Dialog dialog) {
        BirthdayApi.exchangeECard(new ApiCallback<ECardResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, ECardResp resp) {
                if (getActivity() == null) {
                    return;
                }
                if (resp != null && resp.getCards() != null && resp.getCards().size() != 0) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                    cards.addAll(resp.getCards());
                    refresh();
                } else {
                    Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e == null ? "绑定失败" : e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, code);
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public ECardEntity getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ecard, parent, false);
            }
            ECardEntity card = getItem(position);
            ((TextView) convertView.findViewById(R.id.ecard_title)).setText(card.getTitle());
            ((TextView) convertView.findViewById(R.id.ecard_id)).setText(card.getId());
            ((TextView) convertView.findViewById(R.id.ecard_value)).setText("面        值：￥" + card.getLongitude());
            ((TextView) convertView.findViewById(R.id.ecard_validity)).setText("有效期至：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(card.getCreateTime() * 1000)));
            return convertView;
        }
    }
}
