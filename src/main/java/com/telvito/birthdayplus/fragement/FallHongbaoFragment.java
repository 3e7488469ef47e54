/*
 * Full-screen dialog inviting the user to send one red packet for a person whose birthday is near.
 * newInstance packs the person, a ticket and a "shouxing" string into arguments, and
 * onActivityCreated unpacks them to fill the avatar, title and rule text. Tapping send requests a
 * token from TokenManager, then calls BirthdayApi.sendLuckyRedPacket with the single ticket. On a
 * response it hands the returned "items" array to an optional OnItemsListener, broadcasts
 * "com.telvito.updatewishdetail" and dismisses. The sending flag stops taps from starting a second
 * request while one is pending.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.TokenManager;

import org.json.JSONArray;

import app.forum.TokenInfo;

public class FallHongbaoFragment extends DialogFragment {
    /**
     * Read from arguments with "" as the default when the key is absent; it is the only entry in
     * the list sent by send.
     */
    private String ticket;
    private Person person;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.label1)
    TextView label1;
    @BindView(R.id.label2)
    TextView label2;
    @BindView(R.id.tvRule)
    TextView tvRule;
    /**
     * Set in send; cleared by a null token, a token error, a response or an API exception.
     */
    boolean sending = false;


    /**
     * Optional; set through setListener, and receives the response's "items" array whenever a
     * non-null response arrives.
     */
    OnItemsListener listener;

    /**
     * The person is stored as Serializable, so it travels with the fragment arguments.
     */
    public static FallHongbaoFragment newInstance(String shouxing, String ticket, Person person) {
        FallHongbaoFragment fragment = new FallHongbaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shouxing", shouxing);
        bundle.putString("ticket", ticket);
        bundle.putSerializable("data", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onActivityCreated, after ButterKnife has bound the views in onCreateView. Without
     * a person it returns and the layout keeps its defaults.
     */
    private void bindData() {
        if (person == null) return;
        Glide.with(getActivity())
                .load(person.getAvatar())
                .centerCrop()
                .into(avatar);
        label1.setText(person.getDisplayName() + "快过生日了");
        tvRule.setText(Html.fromHtml("金额随机，生日管家买单！<br/>能拿到多少就看他运气啦！<u>规则说明</u>"));
        // A tap swaps the short rule line for the detailed rules; further taps set the same
        // detailed text again.
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRule.setText(Html.fromHtml("红包金额最高99元，<br/>红包以你的名义送出，<br/>如红包超时未领取金额退还给生日管家。"));
            }
        });
    }

    /**
     * Dismisses the dialog, then logs the "fallhongbao_close" event.
     */
    @OnClick(R.id.close)
    public void doFinish() {
        dismiss();
        BirthdayUtils.logUmengEvent(getActivity(), "fallhongbao_close");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("shouxing", "");
            ticket = getArguments().getString("ticket", "");
            person = (Person) getArguments().getSerializable("data");
        }
        bindData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, so the no-title
        // full-screen theme applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fall_hongbao_dialog, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog window exists by then: full
        // screen, bottom gravity and a light 0.2 dim behind it.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.2f;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    public void setListener(OnItemsListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.send)
    public void send() {
        // Ignores taps while a send is in flight. The flag is cleared when the request completes
        // or fails.
        if (sending) return;
        sending = true;
        BirthdayUtils.logUmengEvent(getActivity(), "fallhongbao_send");
        // Final so the nested callbacks can capture it; it holds only this dialog's ticket.
        final ArrayList<String> tickets = new ArrayList<>();
        tickets.add(ticket);
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // The token can arrive after the dialog's activity is gone or finishing; returning
                // early skips the request and all UI work.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (tokenInfo == null) sending = false;
                if (tokenInfo != null) {
                    // Passes true for the boolean argument, where FallHongbaoResultFragment passes
                    // false.
                    BirthdayApi.sendLuckyRedPacket(tokenInfo.getToken(), tokenInfo.getRefreshToken(), tickets, true, new ApiCallback<BaseResp>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onComplete(int s, BaseResp resp) {
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            sending = false;
                            if (resp == null) return;
                            // Only code 1 shows the success toast. The listener, broadcast and
                            // dismiss below run for any non-null response.
                            if (1 == resp.getBodyJson().optInt("code")) {
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            if (listener != null)
                                listener.onItems(resp.getBodyJson().optJSONArray("items"));
                            // Sends the "com.telvito.updatewishdetail" action to any receivers
                            // registered for it.
                            getActivity().sendBroadcast(new Intent("com.telvito.updatewishdetail"));
                            dismiss();
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            sending = false;
                        }
                    });
                }
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                sending = false;
            }
        });

    }

    /**
     * Callback for the "items" array returned by a send; it may receive null when the response has
     * no such array.
     */
    public interface OnItemsListener {
        void onItems(JSONArray items);
    }
}
