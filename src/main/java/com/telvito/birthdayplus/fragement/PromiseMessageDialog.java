/*
 * A full-width bottom sheet showing a promise's title as a clickable list header and its messages
 * as rows. newInstance serializes the PromiseInfo into the arguments. onActivityCreated runs only
 * while the host activity is alive. It extracts the PromiseInfo and takes its message list. It
 * adds the header when the title is non-empty and attaches the adapter when messages exist.
 * Clicking the header or a row opens a URI taken from the entity and dismisses the sheet only
 * after the launch succeeds. Layout and view ids are literal integers mixed with the uikit R
 * class.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.PromiseInfo;
import com.telvito.birthdayplus.entity.PromiseMessage;

import java.util.ArrayList;

public class PromiseMessageDialog extends BottomDialog {
    private ImageView closeButton;
    private ListView listView;
    /**
     * Replaced by promiseInfo.getMessages(), which may be null. MessageAdapter reads this field on
     * every call rather than holding its own copy.
     */
    private ArrayList<PromiseMessage> messages = new ArrayList();
    private View headerView;
    private TextView headerTitleView;
    private PromiseInfo promiseInfo;

    class ViewHolder {
        LinearLayout container;
        TextView contentView;
        TextView titleView;

        ViewHolder() {
        }
    }


    public static PromiseMessageDialog newInstance(PromiseInfo promiseInfo) {
        PromiseMessageDialog f = new PromiseMessageDialog();
        Bundle args = new Bundle();
        args.putSerializable("promiseInfo", promiseInfo);
        f.setArguments(args);
        return f;
    }

    /**
     * The header view is inflated once and reused. Its title text changes only for a non-empty
     * title, so an empty one keeps whatever text the view already has.
     */
    private void addHeader(final PromiseInfo promiseInfo) {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), 2131493375, null);
            headerTitleView = (TextView) headerView.findViewById(2131300413);
        }
        if (promiseInfo != null && !TextUtils.isEmpty(promiseInfo.getTitle())) {
            headerTitleView.setText(promiseInfo.getTitle());
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description is parsed as a URI. dismiss sits inside the try, so a failed
                // launch leaves the sheet open and the error is swallowed.
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(promiseInfo.getDescription()));
                    startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
        // This check keeps repeated calls from stacking a second header. In onActivityCreated the
        // header is added before setAdapter, which older ListView versions require.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The whole setup is skipped when the host activity is missing or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                promiseInfo = (PromiseInfo) arguments.getSerializable("promiseInfo");
                if (promiseInfo != null) {
                    messages = promiseInfo.getMessages();
                }
            }
            if (this.promiseInfo != null && !TextUtils.isEmpty(this.promiseInfo.getTitle())) {
                addHeader(this.promiseInfo);
            }
            if (this.messages != null && this.messages.size() > 0) {
                listView.setAdapter(new MessageAdapter());
            }
        }
    }

    @Override
    public void initViews(View view) {
        closeButton = (ImageView) view.findViewById(2131297940);
        listView = (ListView) view.findViewById(2131298329);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public float getHeightRatio() {
        return 0.6f;
    }


    @Override
    public int getLayoutId() {
        return 2131493227;
    }

    class MessageAdapter extends BaseAdapter {
        MessageAdapter() {
        }

        @Override
        public int getCount() {
            // The count covers every message, including unread ones that getView renders as
            // hidden.
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), 2131493562, null);
                viewHolder.titleView = (TextView) view.findViewById(2131300413);
                viewHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.container = (LinearLayout) view.findViewById(2131298755);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final PromiseMessage message = messages.get(i);
            // Only read messages are displayed. An unread message still takes a list position, but
            // its container is GONE, so the row collapses to nothing.
            if (message.isRead()) {
                viewHolder.container.setVisibility(View.VISIBLE);
                // Empty content hides the content line and leaves just the
                // bullet-prefixed sender.
                int contentVisibility = View.GONE;
                if (!TextUtils.isEmpty(message.getContent())) {
                    contentVisibility = View.VISIBLE;
                }
                viewHolder.contentView.setVisibility(contentVisibility);
                // The sender gets a bullet prefix, for example "• Alice".
                viewHolder.titleView.setText("• " + message.getSender());
                viewHolder.contentView.setText(message.getContent());
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            // The message's receiver field is the URI opened on click, and dismiss
                            // runs only if startActivity did not throw.
                            intent.setData(Uri.parse(message.getReceiver()));
                            startActivity(intent);
                            dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                viewHolder.container.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
