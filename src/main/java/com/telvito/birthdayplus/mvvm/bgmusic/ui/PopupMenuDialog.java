package com.telvito.birthdayplus.mvvm.bgmusic.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.mvvm.bgmusic.WebService;
import com.telvito.birthdayplus.utils.EventTracker;

import java.util.Locale;

/**
 * The "send music from a computer" panel of AddLocalMusicActivity: it shows the address of the
 * phone's WebService on the Wi-Fi network. Closing it tells the screen
 * ("poup_menu_dialog_show_dismiss") so the service stops.
 */
public class PopupMenuDialog {

    TextView mTxtTitle;
    TextView mTxtSubTitle;
    AppCompatImageView mImgLanState;
    TextView mTxtStateHint;
    TextView mTxtAddress;

    private final Context context;
    private Dialog dialog;

    public PopupMenuDialog(Context context) {
        this.context = context;
    }

    public PopupMenuDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_menu_dialog, null);
        new PopupMenuDialog_ViewBinding(this, view);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> EventTracker.postString("poup_menu_dialog_show_dismiss", "dismiss"));
        String address = wifiAddress();
        if (address == null) {
            mTxtStateHint.setText("请连接Wi-Fi后再试");
            mTxtAddress.setText("");
        } else {
            mTxtStateHint.setText("在电脑浏览器中打开");
            mTxtAddress.setText("http://" + address + ":" + WebService.PORT);
        }
        return this;
    }

    public PopupMenuDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PopupMenuDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** The address box closes the panel. */
    void onClick(View view) {
        dialog.dismiss();
    }

    private String wifiAddress() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return null;
        }
        int ip = wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
