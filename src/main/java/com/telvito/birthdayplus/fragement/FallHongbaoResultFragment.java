/*
 * Full-screen dialog that lists friends who also get a red packet and lets the user send them all
 * at once. newInstance stores a JSON array of friend entries and the person. onActivityCreated
 * parses the array and, for each entry, adds a row with avatar and nickname and collects its
 * "ticket". An empty or unparseable array switches the dialog to a plain confirm state. The send
 * button dismisses when there are no tickets; otherwise it requests a token and sends every ticket
 * in one BirthdayApi.sendLuckyRedPacket call. It notifies OnResultListener only when the response
 * code is 1.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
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
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.TokenInfo;

public class FallHongbaoResultFragment extends DialogFragment {
    /**
     * Captured in onCreateView and used in onActivityCreated to inflate one row per friend, which
     * relies on onCreateView running first.
     */
    LayoutInflater inflater;
    /**
     * Stays null when parsing fails, which selects the confirm state.
     */
    JSONArray ticketArray = null;
    /**
     * One ticket per array entry, in array order, all sent together by send.
     */
    ArrayList<String> tickets = new ArrayList<>();
    private Person person;
    /**
     * Views bound by numeric id rather than through R.
     */
    @BindView(2131298194)
    TextView label;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(2131299495)
    Button send;
    @BindView(2131297940)
    ImageView ivClose;
    boolean sending = false;
    /**
     * Called only after a send whose response code is 1.
     */
    OnResultListener resultListener;

    public static FallHongbaoResultFragment newInstance(JSONArray data, Person person) {
        FallHongbaoResultFragment fragment = new FallHongbaoResultFragment();
        Bundle bundle = new Bundle();
        // The array is stored as its JSON text and parsed back in onActivityCreated; data must be
        // non-null.
        bundle.putString("data", data.toString());
        bundle.putSerializable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(2131297940)
    public void close() {
        BirthdayUtils.logUmengEvent(getActivity(), "fallhongbao_result_close");
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        String data = bundle.getString("data", "");
        person = (Person) bundle.getSerializable("person");
        // If parsing fails the stack trace is printed, ticketArray stays null, and the confirm
        // state is shown.
        try {
            ticketArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Confirm state: the button is relabelled, the label and close icon are hidden, and no
        // tickets are collected, so send just dismisses.
        if (ticketArray == null || ticketArray.length() == 0) {
            send.setText("确定");
            label.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            return;
        }
        BirthdayUtils.logUmengEvent(getActivity(), "fallhongbao_result_enter");
        send.setText("免费发");
        label.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        if (person != null)
            label.setText("恩宠不能让" + person.getDisplayName() + "独得，这些人的红包生日管家也包了，每人一个随机红包！生日当天送达哦！");

        // Example: an array of three objects adds three rows to container and leaves tickets with
        // three entries.
        for (int i = 0; i < ticketArray.length(); i++) {
            View view = inflater.inflate(R.layout.friend_hongbao_item, null);
            TextView username = (TextView) view.findViewById(R.id.username);
            JSONObject obj = ticketArray.optJSONObject(i);
            tickets.add(obj.optString("ticket"));
            CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
            // Loads are tied to this fragment's lifecycle, so Glide stops them when the fragment
            // is destroyed.
            Glide.with(this)
                    .load(obj.optString("avatar"))
                    .into(avatar);
            username.setText(obj.optString("nickname"));
            container.addView(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fall_hongbao_result, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.2f;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    @OnClick(2131299495)
    public void send() {
        // With no tickets the send button acts as a close button and makes no request.
        if (tickets == null || tickets.size() == 0) {
            dismiss();
            return;
        }

        if (sending) return;
        sending = true;
        BirthdayUtils.logUmengEvent(getActivity(), "fallhongbao_result_freesend");
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                // The flag stays set only when a token arrived and a request is about to start; a
                // null token clears it.
                sending = tokenInfo != null;
                if (tokenInfo != null) {

                    // Sends every collected ticket in one call, with false for the boolean
                    // argument.
                    BirthdayApi.sendLuckyRedPacket(tokenInfo.getToken(), tokenInfo.getRefreshToken(), tickets, false, new ApiCallback<BaseResp>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onComplete(int s, BaseResp resp) {
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            sending = false;
                            if (resp == null) return;
                            // The listener fires only on code 1, but any non-null response
                            // dismisses the dialog.
                            if (1 == resp.getBodyJson().optInt("code")) {
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                if (resultListener != null)
                                    resultListener.onResult();
                            }
                            dismiss();
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            // Unlike FallHongbaoFragment, an API exception shows a failure toast
                            // and also closes the dialog.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                            sending = false;
                            dismiss();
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
     * Notified after all friend tickets were sent with response code 1.
     */
    public interface OnResultListener {
        void onResult();
    }


}
