/*
 * Shows an hours/minutes/seconds countdown in an inflated layout and switches to a finished label
 * when time runs out. createView has to run first, because it fills the view fields that the
 * colour, size, margin and start methods use. startCountdown stores the seconds in
 * remainingSeconds and starts a TickTimer. Each tick lowers that shared counter, splits it with
 * hoursOf, minutesOf and secondsOf, and writes zero-padded text into the three digit views. When
 * the count reaches zero, the digit layout is hidden, the finished label is shown and the
 * OnFinishListener is called.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.TintUtils;

public class CountdownPanel {
    Activity activity;
    private TextView finishedLabel;
    private LinearLayout countdownLayout;
    CountDownText hourText;
    CountDownText minuteText;
    CountDownText secondText;
    ImageView topImage;
    ImageView bottomImage;
    /**
     * Seconds still to count. startCountdown sets it and each timer tick lowers it by one.
     */
    private long remainingSeconds;
    /**
     * At most one timer runs, because startCountdown cancels the previous one before replacing it.
     */
    private TickTimer timer;
    private OnFinishListener finishListener;
    /**
     * Text size in pixels. Each digit cell is 1.5 times this size.
     */
    private int digitSize = 0;
    private TextView statusLabel;
    /**
     * When true, the status label is shown with a running or finished text on every tick and on
     * finish. When false, it is hidden at those points.
     */
    private boolean showStatusLabel = false;


    public CountdownPanel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the whole hours in the count, e.g. 3725 seconds gives 1.
     */
    private int hoursOf(long totalSeconds) {
        return (int) totalSeconds / 3600;
    }

    /**
     * Sets a fixed pixel width and height. The cast needs the view's parent to be a LinearLayout,
     * otherwise getLayoutParams returns another type and the cast throws.
     */
    private void setViewSize(int width, int height, TextView textView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Left-pads single digits with a zero, e.g. 5 becomes "05". Values of 10 or more are returned
     * unchanged, so 125 hours shows as "125".
     */
    public String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Inflates the panel layout and caches its child views. Every other method that touches these
     * fields needs this to have run first, and calling it again rebinds them to the new view.
     */
    public View createView() {
        View view = activity.getLayoutInflater().inflate(2131493639, null);
        hourText = (CountDownText) view.findViewById(R.id.hoursText);
        minuteText = (CountDownText) view.findViewById(R.id.minsText);
        secondText = (CountDownText) view.findViewById(R.id.secsText);
        topImage = (ImageView) view.findViewById(R.id.borderTh);
        bottomImage = (ImageView) view.findViewById(R.id.borderTop);
        finishedLabel = (TextView) view.findViewById(R.id.tv_time_out);
        statusLabel = (TextView) view.findViewById(R.id.statusLabel);
        countdownLayout = (LinearLayout) view.findViewById(R.id.linear_countdown);
        return view;
    }

    /**
     * Gives the minutes left after whole hours are removed, e.g. 3725 − 3600 = 125, and 125 / 60 =
     * 2.
     */
    public int minutesOf(long totalSeconds) {
        return (int) (totalSeconds - hoursOf(totalSeconds) * 3600) / 60;
    }

    /**
     * Gives the seconds left after hours and minutes are removed, e.g. 3725 − 3600 − 120 = 5, so
     * 3725 seconds shows as 01:02:05.
     */
    public int secondsOf(long totalSeconds) {
        return (int) (totalSeconds - hoursOf(totalSeconds) * 3600 - minutesOf(totalSeconds) * 60);
    }

    /**
     * Each digit view is checked for null, so calling this before createView changes nothing
     * instead of failing.
     */
    public void setDigitBackgroundColor(int digitBackground) {
        if (hourText != null) {
            hourText.setBGBackgroundColor(digitBackground);
        }
        if (minuteText != null) {
            minuteText.setBGBackgroundColor(digitBackground);
        }
        if (secondText != null) {
            secondText.setBGBackgroundColor(digitBackground);
        }
    }

    public void setDigitBorderColor(int digitBorderColor) {
        if (hourText != null) {
            hourText.setBorderColor(digitBorderColor);
        }
        if (minuteText != null) {
            minuteText.setBorderColor(digitBorderColor);
        }
        if (secondText != null) {
            secondText.setBorderColor(digitBorderColor);
        }
    }

    /**
     * Tints one drawable resource with the colour and uses the same bitmap for both decorative
     * images. If tinting returns null, the images keep their current content. This method has no
     * null checks on the views, so createView must run first.
     */
    public void setDecorColor(int color) {
        Bitmap bitmapFromRes = TintUtils.createTintedBitmapFromRes(activity, 2131233087, color);
        if (bitmapFromRes != null) {
            topImage.setImageBitmap(bitmapFromRes);
            bottomImage.setImageBitmap(bitmapFromRes);
        }
    }

    /**
     * Both images end up holding the same LayoutParams object, taken from the top image. The
     * margins therefore apply to both, and a later edit to one affects the other.
     */
    public void setHorizontalMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        topImage.setLayoutParams(layoutParams);
        bottomImage.setLayoutParams(layoutParams);
    }

    /**
     * The size is stored even when the views are not bound yet. A zero or negative size leaves the
     * views unchanged.
     */
    public void setDigitSize(int digitSize) {
        this.digitSize = digitSize;
        if (digitSize <= 0 || hourText == null || minuteText == null || secondText == null) {
            return;
        }
        // Each cell is a square 1.5 times the text size, e.g. 40px text gives 60×60px cells.
        int hourCellSize = (int) (digitSize * 1.5d);
        setViewSize(hourCellSize, hourCellSize, hourText);
        int minuteCellSize = (int) (this.digitSize * 1.5d);
        setViewSize(minuteCellSize, minuteCellSize, minuteText);
        int secondCellSize = (int) (this.digitSize * 1.5d);
        setViewSize(secondCellSize, secondCellSize, secondText);
        float textSize = digitSize;
        // digitSize is in raw pixels.
        hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Also recolours the status label, which the background and border setters leave alone.
     */
    public void setTextColor(int textColor) {
        if (hourText != null) {
            hourText.setTextColor(textColor);
        }
        if (minuteText != null) {
            minuteText.setTextColor(textColor);
        }
        if (secondText != null) {
            secondText.setTextColor(textColor);
        }
        if (statusLabel != null) {
            statusLabel.setTextColor(textColor);
        }
    }

    /**
     * Cancels any running timer first, so two timers never lower remainingSeconds at the same
     * time.
     */
    public void startCountdown(long startSeconds) {
        remainingSeconds = startSeconds;
        if (timer != null) {
            timer.cancel();
        }
        // A zero or negative start shows the finished label at once. No timer starts, and the
        // finish listener is not called on this path.
        if (startSeconds <= 0) {
            finishedLabel.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);
            return;
        }
        finishedLabel.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.VISIBLE);
        // Turns seconds into milliseconds with a one-second tick, e.g. 90 seconds gives a 90000ms
        // timer.
        timer = new TickTimer(startSeconds * 1000, 1000L);
        timer.start();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * The timer's callbacks read and write the panel's fields directly, so it works on whichever
     * views createView last bound.
     */
    class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Leaves the panel in the same finished state as the zero branch of onTick.
         */
        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            finishedLabel.setVisibility(View.VISIBLE);
            if (showStatusLabel) {
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("已结束");
            } else {
                statusLabel.setVisibility(View.GONE);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts by lowering remainingSeconds on each callback rather than reading
            // millisUntilFinished, so the display follows the number of ticks delivered.
            --remainingSeconds;
            // When the count reaches zero here, the finished state is shown without waiting for
            // onFinish.
            if (remainingSeconds <= 0L) {
                countdownLayout.setVisibility(View.GONE);
                finishedLabel.setVisibility(View.VISIBLE);
                if (showStatusLabel) {
                    statusLabel.setVisibility(View.VISIBLE);
                    statusLabel.setText("已结束");
                } else {
                    statusLabel.setVisibility(View.GONE);
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            int hoursOf = hoursOf(remainingSeconds);
            int minutesOf = minutesOf(remainingSeconds);
            int secondsOf = secondsOf(remainingSeconds);
            hourText.setText(padTwoDigits(hoursOf));
            minuteText.setText(padTwoDigits(minutesOf));
            secondText.setText(padTwoDigits(secondsOf));
            if (showStatusLabel) {
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("后结束");
            } else {
                statusLabel.setVisibility(View.GONE);
            }
        }
    }
}
