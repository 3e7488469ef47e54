// Stand-in for the NetEase NIM UIKit's MsgAdapter: the chat list's adapter. Each message gets the
// view holder registered for it with NimUIKit (tip holder for tips, attachment holder for custom
// messages), else a plain text row.
package com.netease.nim.uikit.business.session.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = holderClass(mData.get(position));
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    private static Class<? extends MsgViewHolderBase> holderClass(IMMessage message) {
        Class<? extends MsgViewHolderBase> type = null;
        if (message.getMsgType() == MsgTypeEnum.tip) {
            type = NimUIKitImpl.getTipMsgViewHolder();
            if (type == null) {
                type = MsgViewHolderTip.class;
            }
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            type = NimUIKitImpl.getMsgViewHolder(message.getAttachment());
        }
        return type != null ? type : TextHolder.class;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
        return new Holder(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.msgHolder.bind(mData.get(position));
    }

    int indexOf(String uuid) {
        for (int i = 0; i < mData.size(); i++) {
            if (uuid != null && uuid.equals(mData.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        Holder(View itemView, MsgViewHolderBase msgHolder) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }

    /** A text message: its content in the bubble. */
    public static final class TextHolder extends MsgViewHolderBase {
        private TextView textView;

        public TextHolder(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected void inflateContentView() {
            textView = new TextView(context);
            contentContainer.addView(textView);
        }

        @Override
        protected void bindContentView() {
            textView.setText(message.getContent());
        }
    }
}
