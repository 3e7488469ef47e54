/*
 * Builds styled, partly clickable texts and shows the rule, advisory and daily notice dialogs.
 * Each show method returns early without a Context. It assembles a CommonDialog or AdvisoryDialog
 * from ResourceItem entries (a view id, a number and a listener, text or null) and shows it on the
 * given FragmentManager. The private text builders feed the rule and daily dialogs. The button
 * handlers call the listener passed in, and AccessChecker records rule acceptance or decides
 * whether the daily notice is due.
 */
package ui.popup;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.AdvisorySiftResp;
import com.telvito.birthdayplus.ui.dialog.AdvisoryDialog;
import com.telvito.birthdayplus.ui.dialog.CommonDialog;
import com.telvito.birthdayplus.utils.AppUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.device.AccessChecker;
import app.forum.ResourceItem;

public class HtmlTextUtils {

    /**
     * Makes characters 14 to 22 of allString purple and opens WebBrowserActivity with a rule page
     * url when they are tapped. allString needs at least 23 characters or setSpan throws. Without
     * a Context the plain text is returned.
     */
    public static SpannableString createLiveRuleText(final Context context, String allString) {
        SpannableString string = new SpannableString(allString);
        if (context == null) {
            return string;
        }
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, WebBrowserActivity.class)
                        .putExtra("url", "https://agreements.example/agreement/live_rule.html"));
            }
        }, 14, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.main_text_purple));
        string.setSpan(foregroundColorSpan, 14, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    private static SpannableString createColoredText(Context context, String signString) {
        SpannableString string = new SpannableString(signString);
        if (context == null) {
            return string;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.main_text_purple));
        // Colors from index 4 to the end, so signString needs at least 4 characters; a
        // 10-character title gets its last 6 characters colored.
        string.setSpan(foregroundColorSpan, 4, signString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Same as createLiveRuleText but links to the voice rule page, with the span again covering
     * characters 14 to 22.
     */
    private static SpannableString createVoiceRuleText(final Context context, String allString) {
        SpannableString string = new SpannableString(allString);
        if (context == null) {
            return string;
        }
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context, WebBrowserActivity.class)
                        .putExtra("url", "https://agreements.example/agreement/voice_rule.html"));
            }
        }, 14, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.main_text_purple));
        string.setSpan(foregroundColorSpan, 14, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public static void showAdvisoryDialog(final Context context, AdvisorySiftResp advisorySiftResp,
                                          Map<String, Integer> selectedIds, Map<String, String> selectableMap, FragmentManager fm, final View.OnClickListener listener) {
        if (context == null) {
            return;
        }

        // Nothing is shown when the items are missing or the selection map is empty.
        if (advisorySiftResp == null
                || advisorySiftResp.getItems() == null
                || selectedIds == null
                || selectedIds.isEmpty()) {
            return;
        }

        List<AdvisorySiftResp.AdvisoryItem> items = new ArrayList<>();

        items.clear();

        List<AdvisorySiftResp.AdvisoryOption> options;

        // Copying into a new list lets the first entry be dropped without changing the response's
        // own list. getItems must hold at least one entry, or remove(0) throws.
        items.addAll(advisorySiftResp.getItems());

        // The first item is not offered in the dialog.
        items.remove(0);
        List<List<String>> selectables = new ArrayList<>();
        List<String> selectableTemp;
        // selectables runs parallel to items: entry i holds the option names of item i in their
        // original order.
        for (AdvisorySiftResp.AdvisoryItem advisoryItem : items) {
            selectableTemp = new ArrayList<>();
            options = advisoryItem.getOptions();
            for (AdvisorySiftResp.AdvisoryOption option : options) {
                selectableTemp.add(option.getName());
            }
            selectables.add(selectableTemp);
        }


        // The cancel button gets no listener. The other button forwards to listener through
        // notifyClick, which ignores a null listener.
        new AdvisoryDialog(R.layout.advisory_choose_dialog, context, items, selectables, selectedIds,
                selectableMap)
                .addModel(new ResourceItem(R.id.cancel_button, 1, null))
                .addModel(new ResourceItem(2131299714, 1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyClick(listener, v);
                            }
                        })).showDialog(fm);

    }

    public static void showLiveRuleDialog(final Context context, FragmentManager fm, final View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        new CommonDialog(R.layout.live_start_rule_layout)
                .addModel(new ResourceItem(R.id.live_rule, 9,
                        createLiveRuleText(context, context.getString(R.string.live_rule))))
                .addModel(new ResourceItem(R.id.cancel_button, 1, null))
                .addModel(new ResourceItem(R.id.ok_button, 1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first-live-room flag is stored only when a listener is
                                // present, so without one the confirm click records nothing.
                                if (listener != null) {
                                    AccessChecker.setFirstLiveRoom(context, String.valueOf(AppUtils2.getUid(context)), true);
                                    listener.onClick(v);
                                }
                            }
                        }))
                .showDialog(fm);
    }

    public static void showVoiceRuleDialog(final Context context, FragmentManager fm, final View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        new CommonDialog(R.layout.live_start_rule_layout)
                .addModel(new ResourceItem(R.id.live_rule, 9,
                        createVoiceRuleText(context, context.getString(R.string.live_voice_rule))))
                .addModel(new ResourceItem(R.id.cancel_button, 1, null))
                .addModel(new ResourceItem(R.id.ok_button, 1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the live rule dialog, the first-connect-mic flag is
                                // stored even when listener is null.
                                AccessChecker.setFirstConnectMic(context, String.valueOf(AppUtils2.getUid(context)), true);
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                            }
                        }))
                .showDialog(fm);
    }

    public static boolean showDailyAdvisoryDialog(final Context context, FragmentManager fm,
                                                  final View.OnClickListener listener, String title, String content) {
        if (context == null) {
            return false;
        }
        // The dialog appears only when AccessChecker reports the push time as due for today's day
        // of the year.
        if (AccessChecker.shouldUpdatePushTime(context, Calendar.getInstance().get(Calendar.DAY_OF_YEAR))) {
            new CommonDialog(R.layout.daily_advisory_notice_dialog)
                    .addModel(new ResourceItem(R.id.title, 9,
                            createColoredText(context, title)))
                    .addModel(new ResourceItem(R.id.content, 9,
                            content))
                    .addModel(new ResourceItem(2131298358, 1,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onClick(v);
                                }
                            }))
                    .showDialog(fm);
        }
        // Returns true for any non-null Context, whether or not the dialog was shown.
        return true;
    }

    /**
     * Null-tolerant forwarding used by the advisory dialog button.
     */
    private static void notifyClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
