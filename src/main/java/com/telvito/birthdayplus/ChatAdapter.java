package com.telvito.birthdayplus;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of ChatActivity's messages list: the time and the text of each message, the user's own
 * messages set to the right. A tap on a text goes to the activity's messageClickListener with the
 * message as the view's tag.
 */
class ChatAdapter extends BaseAdapter {
    final ChatActivity activity;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    ChatAdapter(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_item, parent, false);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_item_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.chat_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = (ChatMessage) getItem(position);
        // createdAt is in seconds.
        holder.timeView.setText(timeFormat.format(new Date(message.getCreatedAt() * 1000L)));
        holder.contentView.setText(message.getContent());
        int gravity = message.getSenderId() == activity.userId ? Gravity.RIGHT : Gravity.LEFT;
        holder.timeView.setGravity(gravity);
        holder.contentView.setGravity(gravity);
        holder.contentView.setTag(message);
        holder.contentView.setOnClickListener(activity.messageClickListener);
        return convertView;
    }

    static class ViewHolder {
        TextView timeView;
        TextView contentView;
    }
}
