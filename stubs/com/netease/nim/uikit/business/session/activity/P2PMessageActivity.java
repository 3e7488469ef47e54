// Stand-in for the NIM UIKit (as customised by the app) P2PMessageActivity: the one-to-one chat
// screen. It shows the kit's message activity layout (nim_message_activity), lets the subclass set
// up its bar (initToolBar), reads the peer account ("account" extra) and puts the subclass's
// MessageFragment into the layout's container.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class P2PMessageActivity extends AppCompatActivity {
    protected String sessionId;
    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = switchContent(fragment());
    }

    protected void initToolBar() {
    }

    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putSerializable("customization", new DefaultP2PSessionCustomization());
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /** Puts the fragment into its container, in place of the one there. */
    protected MessageFragment switchContent(MessageFragment fragment) {
        if (fragment == null) {
            return null;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }

    public void setMessageFragment(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
