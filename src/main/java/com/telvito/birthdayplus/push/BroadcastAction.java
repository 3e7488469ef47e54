package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BroadcastAction extends BaseAction {

    private static final long serialVersionUID = 6659260290139310179L;

    public BroadcastAction(int type) {
        super(type);
    }

    @Override
    public void execute(Context ctx) {
        setContext(ctx);
        BroadcastInfo info = (BroadcastInfo) getData();
        if (info.getSendMode() == 0) {
            Intent intent = info.createIntent();
            intent.setAction("com.telvito.birthdayplus.action.PUSH");
            intent.putExtra("msg", getMessage());
            intent.putExtra("alert", getAlert());
            intent.putExtra("fromNotify", isFromNotify());
            if (!TextUtils.isEmpty(info.getComponentName())) {
                intent.putExtra("compontentName", info.getComponentName());
            } else if (!TextUtils.isEmpty(info.getFallbackComponentName())) {
                intent.putExtra("compontentName", info.getFallbackComponentName());
            }
            getContext().sendOrderedBroadcast(intent, null);
        }
        notifyFinish();
    }
}
