/*
 * Runs a fixed sequence of network diagnostics and lets the user share the collected report. A
 * click on btnSend posts code 0 to handler, and each step's completion callback posts the next
 * code, so steps run in the order 0, 5, 1, 2, 3, 4, 6 and end at 660. Code 660 stops the arrow
 * animation and shows the send button again. Every step appends to the shared log builder.
 * report() puts device details before that log and hands the text to another app through a send
 * intent. The arrow swings back and forth while the steps run, driven by a listener that starts
 * each next rotation.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.NetworkUtils;
import com.qiniu.android.netdiag.NsLookup;
import com.qiniu.android.netdiag.Output;
import com.qiniu.android.netdiag.Ping;
import com.qiniu.android.netdiag.TraceRoute;
import com.qiniu.android.netdiag.Util;
import com.qiniu.android.netdiag.localdns.Record;

import java.io.File;
import java.io.IOException;

import app.download.FileDownloadTask;

import statistics.StatManager;

public class NetTestActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.imgArrow)
    ImageView imgArrow;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.btnSend)
    Button btnSend;

    /**
     * Resolved once when the class loads, from the application's files directory; each test
     * download is saved here under a file name taken from the current time in milliseconds.
     */
    private static final String testDirPath = MyApplication.getInstance().getFilesDir().getPath() + "/vendorapp/test/";

    /**
     * Collects output from every step, including text written from background threads and library
     * callbacks, and is read only when report() builds the text to share.
     */
    StringBuilder log = new StringBuilder();

    // Runs the diagnostic steps one after another; each step posts the code of the next one
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any step that arrives once the activity is finishing, which also ends the
            // chain since no further code is posted.
            if (isFinishing()) {
                return;
            }
            int code = msg.what;
            // Branches are not in run order: 5 follows 0 and 6 follows 4, so the sequence is fixed
            // by the code each step posts, not by this order.
            if (code == 0) {
                showToast("start Ping");
                startArrowAnimation();
                pingApi();
            } else if (code == 5) {
                pingShengri();
            } else if (code == 1) {
                showToast("start Dns");
                testDns();
            } else if (code == 2) {
                showToast("start TraceRoute");
                traceRoute();
            } else if (code == 3) {
                showToast("start http");
                testHttp();
            } else if (code == 4) {
                downloadTestImage();
            } else if (code == 6) {
                fetchMyIp();
            } else if (code == 660) {
                showToast("End");
                onTestFinished();
            }
        }
    };

    private void testHttp() {
        // Both requests run off the main thread; the result is handed back by posting code 4 to
        // the handler.
        Util.runInBack(new Runnable() {
            @Override
            public void run() {
                try {
                    String testhttpsUrl = "https://api.vendor.example/splash";
                    log.append(formatHeader("https get:" + testhttpsUrl + " beginTime:" + System.currentTimeMillis()));
                    String httpsResult = NetworkUtils.fetchUrl(testhttpsUrl);
                    log.append("https response:" + httpsResult + "\n");
                    log.append("https end___" + System.currentTimeMillis() + "\n");
                    String httpUrl = testhttpsUrl.replace("https", "http");
                    log.append("http get Start--------" + System.currentTimeMillis() + "\n");
                    String httpResult = NetworkUtils.fetchUrl(httpUrl);
                    log.append("http response:" + httpResult + "\n");
                    handler.sendEmptyMessage(4);
                } catch (IOException e) {
                    log.append("http get Error:" + e.getMessage());
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void testDns() {
        try {
            log.append(formatHeader("Dns begin"));
            // Progress output is discarded; only the final records are logged.
            NsLookup.start("api.vendor.example", new Output() {

                @Override
                public void write(String s) {
                }
            }, new NsLookup.Callback() {

                @Override
                public void complete(NsLookup.Result result) {
                    Record[] recordList = result.records;
                    // A null or empty record list is logged as a single error line.
                    if (recordList == null || recordList.length == 0) {
                        log.append("error\n");
                    } else {
                        for (Record record : recordList) {
                            log.append(record.toString() + "\n");
                        }
                    }
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            log.append("Dns error:" + e.getMessage() + "\n");
            handler.sendEmptyMessage(2);
        }
    }

    private void pingApi() {
        // Sends 4 pings; intermediate output is ignored and the whole result text is logged on
        // completion, after which code 5 starts the second ping.
        Ping.start("api.vendor.example", 4, new Output() {

            @Override
            public void write(String s) {
            }
        }, new Ping.Callback() {

            @Override
            public void complete(Ping.Result result) {
                log.append(formatHeader("Ping api.vendor.example:"));
                log.append(result.result);
                handler.sendEmptyMessage(5);
            }
        });
    }

    private void pingShengri() {
        // Same four-ping check against a second host; its completion hands over to the DNS step
        // with code 1.
        Ping.start("m.vendor-mobile.example", 4, new Output() {

            @Override
            public void write(String s) {
            }
        }, new Ping.Callback() {

            @Override
            public void complete(Ping.Result result) {
                log.append(formatHeader("Ping m.vendor-mobile.example:"));
                log.append(result.result);
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void traceRoute() {
        log.append(formatHeader("TraceRoute start:"));
        // Unlike the pings, each output line is logged as it arrives; the completion result itself
        // is not used.
        TraceRoute.start("api.vendor.example", new Output() {

            @Override
            public void write(String s) {
                log.append(s + "\n");
            }
        }, new TraceRoute.Callback() {

            @Override
            public void complete(TraceRoute.Result result) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    private void downloadTestImage() {
        // Using the current time in milliseconds as the file name gives each run its own file in
        // testDirPath.
        FileDownloadTask task = new FileDownloadTask("http://img.vendor-cdn.example/goods/2016/09/FnrKCsyI7rM0oUoziiSD5PIu7-ku.png", testDirPath, System.currentTimeMillis() + "", new FileDownloadTask.DownloadListener() {
            @Override
            public void onComplete(File file) {
                log.append("obtain test img success!\n");
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onCancelled() {
                log.append("obtain test img cancel\n");
            }

            @Override
            public void onProgressUpdate(long current, long total) {
            }

            @Override
            public void onPreExecute() {
                log.append(formatHeader("start obtain test img"));
            }

            @Override
            public void onLoadingFailed(BirthdayPlusException e) {
                log.append("obtain test img failed:" + e.getMessage() + "\n");
                // Failure advances to the IP lookup just as success does.
                handler.sendEmptyMessage(6);
            }
        });
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        setTitleText("网络测试");
        // Binding comes after setContentView because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(NetTestActivity.this);
    }

    private String buildBaseInfo() {
        String baseInfo = formatHeader("BaseInfo");
        String timeZoneInfo = NetworkUtils.getTimeZoneInfo() + "\n";
        String currentTime = "currentTime:" + System.currentTimeMillis();
        String netType = "NetType:" + NetworkUtils.getNetworkType(this);
        String udid = "UDID:" + StatManager.getInstance().getDeviceInfo(this).getUdid();
        String brand = "BRAND:" + Build.BRAND;
        String module = "MODEL:" + Build.MODEL;
        String version = "RELEASE API VERSION:" + Build.VERSION.RELEASE;

        // timeZoneInfo already ends in a newline, so only the other values get one appended here.
        return baseInfo + timeZoneInfo + currentTime + "\n" + netType + "\n" + udid + "\n" + brand + "\n" + module + "\n" + version + "\n";
    }

    private String formatHeader(String content) {
        // formatHeader("Dns begin") yields a row of equals signs, the text, another row and a
        // newline, marking the start of each section in the log.
        return String.format("=========================%s=========================\n", content);
    }

    private void fetchMyIp() {
        Util.runInBack(new Runnable() {
            @Override
            public void run() {
                String myIpUrl;
                try {
                    String udid = StatManager.getInstance().getDeviceInfo(getApplicationContext()).getUdid();
                    myIpUrl = "https://api.vendor.example/myip?udid=" + udid;
                    log.append(formatHeader("get My Ip:"));

                    // Plain http is fetched before https; if the http request throws, the https
                    // request is never made.
                    String myIp = NetworkUtils.fetchUrl(myIpUrl.replace("https", "http"));
                    log.append("http get Ip:" + myIp);
                    log.append("\n");
                    log.append("https get Ip：" + NetworkUtils.fetchUrl(myIpUrl));
                    log.append("\n");
                    // Both this path and the catch block post 660, so the chain finishes after
                    // this step either way.
                    handler.sendEmptyMessage(660);
                } catch (IOException e) {
                    e.printStackTrace();
                    log.append("get My Ip error:" + e.getMessage());
                    handler.sendEmptyMessage(660);
                }
            }
        });
    }

    /**
     * The button's tag serves as a mode flag: while it is set, a click starts the diagnostics and
     * clears it, so every later click sends the report instead.
     */
    @OnClick(R.id.btnSend)
    void sendReport(Button button) {
        if (button.getTag() != null) {
            handler.sendEmptyMessage(0);
            button.setTag(null);
            button.setText("发送报告");
            msg.setVisibility(View.VISIBLE);
            // The button stays hidden until onTestFinished shows it again, so no report can be
            // sent while the steps are running.
            button.setVisibility(View.INVISIBLE);
        } else {
            report();
        }
    }

    /**
     * arrowAnimating stops the swing loop once cleared; arrowForward records which way the swing
     * that just ended went.
     */
    boolean arrowAnimating = true;
    boolean arrowForward = true;

    private void startArrowAnimation() {
        rotateArrowForward(imgArrow);
    }

    private void rotateArrowBackward(View view) {
        // Pivot is the horizontal centre and 117/136 of the height, in integer arithmetic; a view
        // 136 pixels tall pivots at y 117, toward the bottom of the view.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() * 117 / 136);
        // Swings from 30 to -30 degrees over 500 ms; arrowAnimatorListener starts the opposite
        // swing when this one ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 30, -30);
        animator.setDuration(500);
        animator.addListener(arrowAnimatorListener);
        animator.start();

    }

    private void rotateArrowForward(View view) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() * 117 / 136);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", -30, 30);
        animator.setDuration(500);
        animator.addListener(arrowAnimatorListener);
        animator.start();
    }

    /**
     * Chains swings: each ended swing starts the opposite rotation and flips arrowForward, until
     * arrowAnimating is false, when the current swing finishes and no new one starts.
     */
    Animator.AnimatorListener arrowAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!arrowAnimating)
                return;
            if (arrowForward) {
                rotateArrowBackward(imgArrow);
            } else {
                rotateArrowForward(imgArrow);
            }
            arrowForward = !arrowForward;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void onTestFinished() {
        // Checked here as well as in the handler, before any views are touched.
        if (isFinishing()) {
            return;
        }
        // Clearing the flag lets the swing in progress end without scheduling another.
        arrowAnimating = false;
        imgArrow.clearAnimation();
        btnSend.setVisibility(View.VISIBLE);
        msg.setText("检测完成，感谢您的帮助！");
    }

    private void report() {
        String info = buildBaseInfo();
        // Device details come first, then the step log in the order the steps ran.
        info += log.toString();
        new StringBuilder().append("report: ").append(info);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, info);
        startActivity(intent);
    }
}
