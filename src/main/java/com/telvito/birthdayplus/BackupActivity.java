/*
 * Lets the user reconcile local birthday records with the cloud after BackupLoadTask loads them in
 * the background. One path keeps local data and syncs through SyncHelper.sync. The other sits
 * behind a confirm dialog warning that local data will be erased, with showMergeDialog using
 * syncWithReset(true). onSyncComplete stores the server time, last sync time and synced account,
 * clears the syncing flag, broadcasts sync_over, and returns to the main screen with position 1.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.SyncHelper;

import java.util.ArrayList;

public class BackupActivity extends BaseActivity {


    /**
     * confirmMessage is final, so this constructor is the only place it can be assigned.
     */
    public BackupActivity() {
        confirmMessage = "确定清空并删除本地生日信息(无法恢复哦),然后将云端信息同步至本地吗?";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.backup);
        selectAll = getIntent().getBooleanExtra("checkAll", false);
        setupHintText();
        new BackupLoadTask(this).execute(new Void[0]);
    }

    TextView statusView;
    ArrayList cloudItems;
    ArrayList backupItems;
    boolean selectAll;
    boolean dataChanged;

    public void setupHintText() {
        statusView = (TextView) findViewById(R.id.backup_hint_1);
        TextView tipSaveLocal = (TextView) findViewById(R.id.tip_save_local);
        TextView tipDeleteLocal = (TextView) findViewById(R.id.tip_delete_local);
        tipSaveLocal.setText(Html.fromHtml("<font color='#f44236'>保留</font>本地生日信息并上传,然后和云端数据一起同步至本地"));
        tipDeleteLocal.setText(Html.fromHtml("<font color='#f44236'>清空并删除</font>本地生日信息(无法恢复),只同步云端数据到本地"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a change, leaving the screen replaces the sync tip with a re-check prompt, clears
        // the syncing flag and sends the same sync_over broadcast as a completed sync.
        if (dataChanged) {
            SettingsUtils.setSyncTip("本地生日信息已变更，点击重新检测");
            SettingsUtils.setSyncing(false);
            sendBroadcast(new Intent("com.telvito.birthdayplus.action.sync_over"));
        }
    }

    ArrayList mergedItems;
    private final String confirmMessage;

    final void bindButtons() {
        findViewById(R.id.btn_delete_local_left).setOnClickListener(
                new BackupDeleteLocalClickListener(this));
        findViewById(R.id.btn_save_local_left).setOnClickListener(
                new BackupSaveLocalClickListener(this));
    }

    public void showClearConfirm() {
        DialogUtils.showConfirmDialog(this, "", confirmMessage,
                "确定", new BackupConfirmClearListener(this), "取消",
                new BackupCancelClearListener(this));
    }

    final void showKeepDialog() {
        SyncHelper dialog = new SyncHelper(this);
        dialog.sync(new BackupKeepSyncCallback(this));
    }

    final void showMergeDialog() {
        SyncHelper dialog = new SyncHelper(this);
        dialog.syncWithReset(true,new BackupMergeSyncCallback(this));
    }

    /**
     * Expects a signed-in account, since getAccount().getUid() is dereferenced. Server time is
     * stored before the last-sync stamp, and finish removes this screen, so going back from the
     * main screen does not return here.
     */
    public void onSyncComplete(long svrTime) {
        SettingsUtils.setServerTime(svrTime);
        SettingsUtils.saveLastSyncTime(getApplicationContext());
        SettingsUtils.setSyncedUid(MyApplication.getInstance().getAccount().getUid());
        SettingsUtils.setSyncTip("数据已同步完成");
        SettingsUtils.setSyncing(false);
        sendBroadcast(new Intent("com.telvito.birthdayplus.action.sync_over"));
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("position", 1);
        startActivity(intent);
        finish();
    }

}
