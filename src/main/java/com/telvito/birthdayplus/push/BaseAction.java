package com.telvito.birthdayplus.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.SplashActivity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.NotificationHelper;

import java.io.Serializable;

public class BaseAction implements Serializable {

    private static final long serialVersionUID = 4330282650811687725L;

    private int alert = 0;
    private Context context;
    private int priority;
    private int type = 0;
    private int condition = 0;
    private String message;
    private String activityName;
    private Object data;
    private int notificationId;
    private boolean fromNotify;
    private String uri;

    private FinishListener finishListener;

    public BaseAction(int type) {
        this.type = type;
    }

    private void showNotification(PendingIntent intent, int alert, String msg) {
        if (alert == 0) {
            return;
        }
        NotificationCompat.Builder builder = BirthdayUtils.buildNotification(context, "生日管家",
                msg, true, intent);

        if (alert == 1) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        builder.setTicker(msg);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.ensureChannel(context, manager);
            builder.setColorized(true);
            builder.setColor(Color.RED);
        }
        manager.notify(1, builder.build());
    }

    public void setUri(String str) {
        this.uri = str;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getAlert() {
        return alert;
    }

    public Context getContext() {
        return context;
    }

    public Object getData() {
        return data;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Intent createIntent() {
        if (TextUtils.isEmpty(activityName)) {
            return new Intent();
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(context.getPackageName() + "." + activityName);
            if (activityName.equals("MessageCenterActivity")){
                cls = Class.forName(context.getPackageName() + "." + "MainFrameActivity");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            cls = SplashActivity.class;
        }
        Intent intent = new Intent(context, cls);
        if (data instanceof String) {
            intent.putExtra("pushExtra", (String) data);
        }
        if (activityName.equals("MessageCenterActivity")){
            intent.putExtra("position",4);
        }
        return intent;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public int getCondition() {
        return condition;
    }

    public String getUri() {
        return uri;
    }

    public int getPriority() {
        return priority;
    }

    public boolean matches(int val) {
        if (condition == 0) {
            return true;
        } else if (condition == 1) {
            return priority == val;
        } else if (condition == 2) {
            return priority > val;
        } else if (condition == 3) {
            return priority < val;
        }
        return false;
    }

    public void execute(Context ctx) {
        if (!TextUtils.isEmpty(activityName) && activityName.equals("MessageCenterActivity")){
            if (MyApplication.getInstance().silentMode || MyApplication.getInstance().liveRunning){
                notifyFinish();
                return;
            }
        }
        this.context = ctx;
        Intent intent = createIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        notifyFinish();
    }

    public boolean isFromNotify() {
        return fromNotify;
    }

    protected void notifyFinish() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    public void notifyActivity(Intent intent, int alert, String msg) {
        if (alert == 0) {
            return;
        }
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE);
        showNotification(pi, alert, msg);
    }

    public void notifyService(Intent intent, int alert, String msg) {
        if (alert == 0) {
            return;
        }
        PendingIntent pi = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE);
        showNotification(pi, alert, msg);
    }

    public void setActivityName(String activityName) {
        if (activityName == null) {
            this.activityName = "";
        } else {
            this.activityName = activityName;
        }
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFromNotify(boolean fromNotify) {
        this.fromNotify = fromNotify;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public interface FinishListener {
        public void onFinish();
    }
}
