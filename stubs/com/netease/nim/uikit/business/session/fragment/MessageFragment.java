// Stand-in for the NIM UIKit (as customised by the app) MessageFragment: the chat of one session.
// It lists the session's messages kept by MsgService, sends typed text once the host's quota check
// (IMChatCheckInter) allows it, and takes messages the host sends or adds. Its question entry,
// shown by showQueBody, opens the peer's questions through the "to_question" event.
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.ChatCheckListener;
import com.netease.nim.uikit.api.IMChatCheckInter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.simple.eventbus.EventBus;

import java.util.List;

public class MessageFragment extends Fragment {
    private static final int PAGE_SIZE = 100;

    private static String r;

    private int containerId;
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private IMChatCheckInter chatCheckInter;

    private RecyclerView messageList;
    private final MsgAdapter adapter = new MsgAdapter();
    private EditText input;
    private Button sendButton;
    private TextView questionEntry;
    private boolean inputEnabled = true;
    private boolean questionShown;
    private CharSequence hint;

    private final Observer<IMMessage> statusObserver = this::onMessageStatus;
    private final Observer<List<IMMessage>> receiveObserver = this::onMessagesReceived;

    /** The source tag ("r") of the chat opened last. */
    public static String getR() {
        return r;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setChatCheckInter(IMChatCheckInter chatCheckInter) {
        this.chatCheckInter = chatCheckInter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("account");
            Object type = args.getSerializable("type");
            if (type instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) type;
            }
            r = args.getString("r");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        messageList = new RecyclerView(inflater.getContext());
        messageList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        questionEntry = new TextView(inflater.getContext());
        questionEntry.setText("问题");
        questionEntry.setVisibility(questionShown ? View.VISIBLE : View.GONE);
        questionEntry.setOnClickListener(v -> EventBus.getDefault().post(sessionId, "to_question"));
        root.addView(questionEntry);

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(inflater.getContext());
        input.setHint(hint);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> onSendClicked());
        bar.addView(sendButton);
        root.addView(bar);
        applyInputEnabled();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeMsgStatus(statusObserver, true);
        observe.observeReceiveMessage(receiveObserver, true);
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, 0, PAGE_SIZE)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null && messageList != null) {
                            adapter.setNewData(result);
                            scrollToBottom();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeMsgStatus(statusObserver, false);
        observe.observeReceiveMessage(receiveObserver, false);
        messageList = null;
        input = null;
        sendButton = null;
        questionEntry = null;
        super.onDestroyView();
    }

    /** Sends a message of this session and shows it. */
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addMessage(message);
        return true;
    }

    /** Shows a question message the host has already sent. */
    public void addQuestionMessage(IMMessage message) {
        addMessage(message);
    }

    public void setHintText(String hintText) {
        hint = hintText;
        if (input != null) {
            input.setHint(hintText);
        }
    }

    public void setupInput(boolean enable) {
        inputEnabled = enable;
        applyInputEnabled();
    }

    public void showQueBody() {
        questionShown = true;
        if (questionEntry != null) {
            questionEntry.setVisibility(View.VISIBLE);
        }
    }

    private void applyInputEnabled() {
        if (input != null) {
            input.setEnabled(inputEnabled);
            sendButton.setEnabled(inputEnabled);
        }
    }

    private void onSendClicked() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (chatCheckInter == null) {
            sendText(text);
            return;
        }
        chatCheckInter.checkChatNumber(new ChatCheckListener() {
            @Override
            public void hasChatNumber(int count) {
                sendText(text);
            }

            @Override
            public void noChatNumber() {
                // Out of quota: the text stays in the box, unsent.
            }

            @Override
            public void onException() {
                // The quota is unknown: nothing is sent.
            }
        });
    }

    private void sendText(String text) {
        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
        if (input != null) {
            input.setText("");
        }
        if (chatCheckInter != null) {
            chatCheckInter.updateChatNumber();
        }
    }

    private void addMessage(IMMessage message) {
        if (message == null || adapter.indexOf(message.getUuid()) >= 0) {
            return;
        }
        adapter.addData(message);
        scrollToBottom();
    }

    private void onMessageStatus(IMMessage message) {
        int index = adapter.indexOf(message.getUuid());
        if (index >= 0) {
            adapter.notifyDataItemChanged(index);
        }
    }

    private void onMessagesReceived(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (TextUtils.equals(sessionId, message.getSessionId())) {
                addMessage(message);
            }
        }
    }

    private void scrollToBottom() {
        if (messageList != null && adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
