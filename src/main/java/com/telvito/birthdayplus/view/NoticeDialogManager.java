/*
 * Shows in-app notices one at a time as a top-anchored dialog over the current activity, through a
 * single shared instance. A notice that arrives while the dialog is showing is added to
 * pendingNotices. Otherwise a new dialog is built, filled from the message and shown, and a
 * delayed task dismisses it after the message's duration and shows the next queued notice. Tapping
 * the content dismisses the dialog and opens either a chat session or a URL, depending on which
 * show method built it.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.telvito.birthdayplus.entity.AppNoticeMessage;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.EventTracker;

import java.util.LinkedList;

public class NoticeDialogManager {
    /**
     * The most recently built dialog. Delayed dismiss tasks compare against it, so a task left
     * over from an older dialog does nothing.
     */
    private Dialog noticeDialog;
    /**
     * Notices waiting while a dialog is showing, served first in, first out.
     */
    private LinkedList<AppNoticeMessage> pendingNotices = new LinkedList<>();

    /**
     * Builds a dialog that is full width, as tall as its content and pinned to the top. The dim
     * flag is set, but dimAmount 0 leaves the screen behind undimmed, and touches outside do not
     * dismiss it.
     */
    private Dialog createNoticeDialog(Activity activity, int layoutRes) {
        Dialog dialog = new Dialog(activity, 2131886365);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.x = 0;
        attributes.y = 0;
        attributes.gravity = Gravity.TOP;
        attributes.dimAmount = 0;
        dialog.getWindow().setAttributes(attributes);
        dialog.setContentView(layoutRes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setWindowAnimations(2131886090);
        return dialog;
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static final NoticeDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Any failure is swallowed, such as there being no current activity or no activity that can
     * handle the intent, so a bad URL simply does nothing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityStack.getInstance().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the chat screen through the app's own URI, with the session id as the account extra.
     * The flags bring an existing chat activity on the stack to the front instead of stacking a
     * new one. Failures here are thrown, and the tap handler in showChatNotice catches them.
     */
    private void openChat(String sessionId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("birthdayplus://imchat"));
        intent.putExtra("account", sessionId);
        new DefaultP2PSessionCustomization();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityStack.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * The next queued notice is shown even if dismissing failed, and it is always shown as a chat
     * notice.
     */
    private void dismissAndShowNext() {
        try {
            noticeDialog.dismiss();
            EventTracker.onEvent("dismiss_notice", "dismiss_notice_dismiss");
        } catch (Exception e) {
        }
        if (pendingNotices.size() > 0) {
            showChatNotice(pendingNotices.removeFirst());
        }
    }

    public void showChatNotice(final AppNoticeMessage appNoticeMessage) {
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // Nothing is shown or queued when there is no message or no usable activity.
        if (appNoticeMessage == null || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        // While a dialog is visible, a new notice waits in the queue instead of replacing it.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            pendingNotices.addLast(appNoticeMessage);
            return;
        }
        noticeDialog = createNoticeDialog(currentActivity, 2131493169);
        RelativeLayout relative_content = (RelativeLayout) noticeDialog.findViewById(com.telvito.birthdayplus.R.id.relative_content);
        TextView tv_title = (TextView) noticeDialog.findViewById(R.id.tv_title);
        TextView text_content = (TextView) noticeDialog.findViewById(com.telvito.birthdayplus.R.id.text_content);
        tv_title.setText(appNoticeMessage.getTitle());
        text_content.setText(appNoticeMessage.getContent());
        // Color.parseColor throws on a malformed or missing colour string, and the catch then
        // keeps the layout's colours. Because both calls share one try block, a failed title
        // colour also skips the content colour.
        try {
            tv_title.setTextColor(Color.parseColor(appNoticeMessage.getTitleColor()));
            text_content.setTextColor(Color.parseColor(appNoticeMessage.getContentColor()));
        } catch (Exception e) {
        }
        // The tap only dismisses. The delayed task still runs later for this same dialog and then
        // shows the next queued notice.
        relative_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
                try {
                    openChat(appNoticeMessage.getSessionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        if (!noticeDialog.isShowing()) {
            try {
                noticeDialog.show();
            } catch (Exception e) {
            }
        }
        // Captured so the delayed task can tell whether a newer dialog has replaced this one. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        final Dialog shownDialog = noticeDialog;
        new Handler().postDelayed(() -> {
            if (noticeDialog == shownDialog) {
                dismissAndShowNext();
            }
        }, appNoticeMessage.getDuration());

    }

    /**
     * Follows the same flow as showChatNotice, except that a tap opens the message's URL and the
     * delayed task passes the next queued notice to showUrlNotice.
     */
    public void showUrlNotice(final AppNoticeMessage appNoticeMessage) {
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        if (appNoticeMessage == null || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            pendingNotices.addLast(appNoticeMessage);
            return;
        }
        noticeDialog = createNoticeDialog(currentActivity, 2131493169);
        RelativeLayout relative_content = (RelativeLayout) noticeDialog.findViewById(com.telvito.birthdayplus.R.id.relative_content);
        TextView tv_title = (TextView) noticeDialog.findViewById(R.id.tv_title);
        TextView text_content = (TextView) noticeDialog.findViewById(com.telvito.birthdayplus.R.id.text_content);
        tv_title.setText(appNoticeMessage.getTitle());
        text_content.setText(appNoticeMessage.getContent());
        try {
            tv_title.setTextColor(Color.parseColor(appNoticeMessage.getTitleColor()));
            text_content.setTextColor(Color.parseColor(appNoticeMessage.getContentColor()));
        } catch (Exception e) {
        }
        relative_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
                openUrl(appNoticeMessage.getUrl());
            }
        });
        if (!noticeDialog.isShowing()) {
            try {
                noticeDialog.show();
            } catch (Exception e) {
            }
        }
        final Dialog shownDialog = noticeDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer dialog has taken over, so this task leaves both that dialog and the
                // queue alone.
                if (noticeDialog != shownDialog) {
                    return;
                }
                try {
                    noticeDialog.dismiss();
                } catch (Exception e) {
                }
                if (pendingNotices.size() > 0) {
                    showUrlNotice(pendingNotices.removeFirst());
                }
            }
        }, appNoticeMessage.getDuration());
    }

    private static class InstanceHolder {
        private static final NoticeDialogManager INSTANCE = new NoticeDialogManager();
    }

    private NoticeDialogManager() {
    }
}
