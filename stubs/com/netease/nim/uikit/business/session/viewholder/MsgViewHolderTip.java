// Stand-in for the NetEase NIM UIKit's MsgViewHolderTip: a tip message, its text centred in the list.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tipView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        contentContainer.addView(tipView);
    }

    @Override
    protected void bindContentView() {
        tipView.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
