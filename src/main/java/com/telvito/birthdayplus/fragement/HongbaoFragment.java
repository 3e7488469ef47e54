/*
 * Shows a full-screen dialog, anchored to the bottom, for choosing a red-packet amount and paying
 * it. onActivityCreated reads phone, zodiac and person from the arguments set by newInstance, then
 * starts two independent requests. loadAmounts fills the grid with amount options, and tapping one
 * marks it selected and copies its redpacket_value into the input. fetchHongbaoStatus gets a
 * token, asks whether an extra packet can be received, and on header code "1" shows a layout that
 * opens FallHongbaoFragment. confirm passes the typed price to HongBaoPayActivity under request
 * code 1; a RESULT_OK for that code notifies the PayListener and closes the dialog.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.HongBaoPayActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.MyGridView;

import callback.ApiCallback;

import app.buddies.TokenManager;
import app.forum.TokenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongbaoFragment extends DialogFragment {

    @BindView(R.id.v_input)
    EditText input;
    @BindView(R.id.gv)
    MyGridView gv;
    @BindView(R.id.btn_confirm)
    Button confirm;
    @BindView(R.id.tv_words)
    TextView words;
    @BindView(R.id.layout_hongbao)
    LinearLayout hongbaoLayout;

    /**
     * Kept from onCreateView so AmountAdapter can inflate its grid cells.
     */
    LayoutInflater inflater;
    String phone;
    String zodiac;
    Person person;

    /**
     * Set through setListener; it may stay null, in which case a successful payment only dismisses
     * the dialog.
     */
    PayListener listener;

    public interface PayListener {
        void onPaid();
    }

    public static HongbaoFragment newInstance(String phone, String zodiac, Person person) {
        HongbaoFragment fragment = new HongbaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("shouxing", zodiac);
        bundle.putSerializable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Grid adapter over the JSON items of the amount request; each item supplies label, note and
     * redpacket_value.
     */
    class AmountAdapter extends BaseAdapter {

        JSONArray items = new JSONArray();
        /**
         * Defaults to the item whose redpacket_value is "6.66", the last one if several match, or
         * index 0 when none does.
         */
        int selectedIndex;
        int itemWidth;
        int itemHeight;

        public AmountAdapter(JSONArray array) {
            if (array != null) {
                items = array;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.optJSONObject(i);
                String price = object.optString("redpacket_value", "");
                if (price.equals("6.66")) {
                    selectedIndex = i;
                }
            }
            // Three columns share the screen width minus 100dp, and the height keeps a 92:54
            // ratio. For example, a 1080px screen at density 3 gives (1080 - 300) / 3 = 260 px
            // wide and 260 * 54 / 92 = 152 px high.
            itemWidth = (getScreenWidth() - BirthdayUtils.dipToPx(getContext(), 100.0F)) / 3;
            itemHeight = itemWidth * 54 / 92;
        }

        public void setSelected(int position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return items.length();
        }

        @Override public Object getItem(int position) {
            return items.optJSONObject(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View v = inflater.inflate(R.layout.item_hongbao_amount, null);
            LinearLayout layout = v.findViewById(R.id.layout_wrap);
            // The selected cell gets the red background with white text; every other cell gets the
            // white background with #FF3939 text.
            layout.setBackgroundResource(position == selectedIndex ? R.drawable.button_bg_red_corner : R.drawable.button_white);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            layout.setLayoutParams(lp);

            TextView tv = v.findViewById(R.id.tv_amount);
            TextView tvNote = v.findViewById(R.id.tv_note);

            if (position == selectedIndex) {
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setTextColor(Color.parseColor("#FF3939"));
            }

            if (position != selectedIndex) {
                tvNote.setTextColor(Color.parseColor("#FF3939"));
            } else {
                tvNote.setTextColor(Color.WHITE);
            }
            JSONObject object = items.optJSONObject(position);
            tv.setText(object.optString("label"));
            tvNote.setText(object.optString("note"));
            return v;
        }
    }

    private void fetchHongbaoStatus() {
        // Without a person there is nothing to receive a packet for, so the status request is
        // skipped.
        if (person == null) {
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override public void onPre() {

            }

            @Override public void onSuccess(TokenInfo resp) {
                // The dialog may have closed while the token request was running, so an absent
                // activity or a null token ends the flow.
                if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                    return;
                }

                final String accessToken = resp.getToken();
                final String refreshToken = resp.getRefreshToken();
                BirthdayApi.receiveLuckyRedPacket(accessToken, refreshToken, zodiac, new ApiCallback<BaseResp>() {
                    @Override public void onPreExecute() {

                    }

                    @Override public void onComplete(int status, BaseResp resp) {
                        if (getActivity() == null || getActivity().isFinishing() || resp == null) {
                            return;
                        }
                        String code = resp.getHeader("code");
                        // Only code "1" reveals the extra-packet entry; any other code hides it.
                        if ("1".equals(code)) {
                            hongbaoLayout.setVisibility(View.VISIBLE);
                            final String ticket = resp.getHeader("ticket");
                            hongbaoLayout.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // The fragment manager is captured before dismiss() runs, so
                                    // the result dialog can still be shown after this dialog is
                                    // gone.
                                    final FragmentManager fm = getActivity().getSupportFragmentManager();
                                    FallHongbaoFragment hongbaoFragment = FallHongbaoFragment.newInstance(zodiac, ticket, person);
                                    hongbaoFragment.setListener(new FallHongbaoFragment.OnItemsListener() {
                                        @Override public void onItems(JSONArray items) {
                                            // A null item list from the falling-packet screen
                                            // means there is no result to show.
                                            if (items == null) {
                                                return;
                                            }
                                            FallHongbaoResultFragment fallHongbaoResultFragment = FallHongbaoResultFragment.newInstance(items, person);
                                            fallHongbaoResultFragment.show(fm, "result");
                                        }
                                    });
                                    hongbaoFragment.show(fm, "");
                                    BirthdayUtils.logUmengEventWithLabel(getActivity(), "fallhongbao_enter", "again");
                                    dismiss();
                                }
                            });
                        } else {
                            hongbaoLayout.setVisibility(View.GONE);
                        }
                    }

                    // Request failures leave the entry in its current visibility.
                    @Override public void onException(BirthdayPlusException ex) {

                    }
                });
            }

            @Override public void onError(BirthdayPlusException ex) {

            }
        });
    }

    @OnClick
    public void close() {
        dismiss();
    }

    /**
     * Sends the input text as the price; text that does not parse as a double is ignored.
     */
    @OnClick
    public void confirm() {
        Intent intent = new Intent(getActivity(), HongBaoPayActivity.class);
        intent.putExtra("phone", phone);
        double price;
        try {
            price = Double.parseDouble(input.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        intent.putExtra("price", price);
        // Request code 1 is the value onActivityResult checks for a completed payment.
        startActivityForResult(intent, 1);
    }

    @OnClick
    public void displayRule() {
        words.setVisibility(View.VISIBLE);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            zodiac = bundle.getString("shouxing");
            person = (Person) bundle.getSerializable("person");
        }
        // Both requests need zodiac, so they start only after the arguments have been read.
        loadAmounts();
        fetchHongbaoStatus();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult: ").append(resultCode)
                .append(" requestCode:").append(requestCode);
        // Other request codes, and cancelled payments, leave the dialog open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (listener != null) {
                listener.onPaid();
            }
            dismiss();
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is applied here, before the dialog is created, so that it takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_hongbao, null);
        // Fills the @BindView fields and wires the clicks; the input is used right after, so
        // binding must come first.
        ButterKnife.bind(this, v);
        input.setSelection(input.getText().toString().length());
        return v;
    }

    @Override public void onStart() {
        super.onStart();
        // Widens the dialog window to fill the screen, anchored to the bottom; this works only
        // once the dialog and its window exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }

    public void loadAmounts() {
        BirthdayApi.getRedPacketValue(zodiac, new ApiCallback<BaseResp>() {
            @Override public void onPreExecute() {

            }

            @Override public void onComplete(int status, BaseResp resp) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The items array may be absent from the body; AmountAdapter then falls back to an
                // empty list.
                JSONObject bodyJson = resp.getBodyJson();
                JSONArray array = bodyJson.optJSONArray("items");
                AmountAdapter adapter = new AmountAdapter(array);
                gv.setAdapter(adapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter is read back from the grid, so the listener always acts on
                        // the adapter currently attached.
                        AmountAdapter adapter = (AmountAdapter) gv.getAdapter();
                        adapter.setSelected(position);
                        JSONObject object = (JSONObject) adapter.getItem(position);
                        // Copying the chosen value into the input makes confirm send the grid
                        // choice unless the user edits the text afterwards.
                        input.setText(object.optString("redpacket_value"));
                        input.setSelection(input.getText().toString().length());
                    }
                });
            }

            @Override public void onException(BirthdayPlusException ex) {

            }
        });
    }

    /**
     * Returns 0 when the activity or display metrics cannot be read.
     */
    public int getScreenWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {

        }
        return 0;
    }

    public void setListener(PayListener payListener) {
        listener = payListener;
    }
}
