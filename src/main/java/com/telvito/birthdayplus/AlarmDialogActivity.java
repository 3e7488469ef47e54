package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * Dialog that AlarmService opens over whatever is on screen when a reminder falls due and the
 * app's notifications are off. It shows the reminder's text; the detail button opens the
 * reminder's page (or the birthday list when it has none), the close icon just closes it.
 */
public class AlarmDialogActivity extends Activity {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_detail)
    Button btnDetail;
    @BindView(R.id.tv_birth_count)
    TextView tvBirthCount;

    private RemindEvent event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm_dialog);
        ButterKnife.bind(this);
        event = (RemindEvent) getIntent().getSerializableExtra("event");
        if (event == null) {
            finish();
            return;
        }
        tvBirthCount.setText(event.getTitle());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
                finish();
            }
        });
    }

    private void openDetail() {
        Intent intent = new Intent();
        if (StringUtils.isNotEmpty(event.getUri())) {
            intent.setData(Uri.parse(event.getUri()));
        } else {
            intent.setClass(this, MainFrameActivity.class);
            intent.putExtra("position", 0);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
