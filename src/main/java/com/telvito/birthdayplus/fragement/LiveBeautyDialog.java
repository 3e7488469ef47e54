/*
 * Shows a bottom sheet for live beauty settings: three sliders (smooth, whiten, ruddy), an on/off
 * mode switch and a three-step level. Each change is reported to an optional BeautyListener.
 * initView sets up one shared seek-bar listener and the click handlers. It then restores the last
 * saved values from VoiceChangerHelper, repaints the selected buttons and replays the mode and
 * level to the listener. The fields hold the current choices, and close() writes them back through
 * VoiceChangerHelper before dismissing. Call setListener before the view is built, or the
 * restore-time callbacks find no listener.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.utils.VoiceChangerHelper;
import com.telvito.birthdayplus.utils.ProgressFormatter;

/**
 * 直播美颜
 */
public class LiveBeautyDialog extends BottomDialog {
    private ImageView ivClose;
    private SeekBar seekBarSmooth;
    private SeekBar seekBarWhiten;
    private SeekBar seekBarRuddy;

    private TextView tvSmoothValue;
    private TextView tvWhitenValue;
    private TextView tvRuddyValue;

    TextView tvModeOn;
    TextView tvModeOff;

    TextView tvLevel0;
    TextView tvLevel1;
    TextView tvLevel2;
    /**
     * One instance serves all three seek bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Slider values on a 0 to 1 scale (progress / 100), filled from VoiceChangerHelper in initView
     * and persisted in close().
     */
    private float smooth = 0F;
    private float whiten = 0F;
    private float ruddy = 0F;
    /**
     * Index of the selected level button; initView and the click handlers only handle 0, 1 and 2.
     */
    private int level = 0;
    private boolean modeOn = false;

    /**
     * Optional; every call into it is guarded by a null check.
     */
    private BeautyListener listener;

    private void close() {
        // Saves the current choices before dismissing, so the next initView reads them back.
        VoiceChangerHelper.saveBeautySettings(smooth, whiten, ruddy, level, modeOn);

        dismiss();
    }

    /**
     * Gives all three level buttons their unselected look: each has its own drawable, and all
     * share one text color. Callers then restyle only the chosen button, which keeps a single
     * level highlighted.
     */
    private void resetLevelStyles() {
        tvLevel0.setBackground(getResources().getDrawable(2131232638));
        tvLevel0.setTextColor(getResources().getColor(2131099787));

        tvLevel1.setBackground(getResources().getDrawable(2131232640));
        tvLevel1.setTextColor(getResources().getColor(2131099787));

        tvLevel2.setBackground(getResources().getDrawable(2131232642));
        tvLevel2.setTextColor(getResources().getColor(2131099787));
    }

    public static LiveBeautyDialog newInstance() {
        return new LiveBeautyDialog();
    }

    @Override
    public int getLayoutId() {
        // Hard-coded layout resource id; that layout must contain every id looked up in initView,
        // or the listener setup there hits a null view.
        return 2131493200;
    }

    public void setListener(BeautyListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps integer progress to a fraction: progress 50 gives 0.5, and progress 100
                // gives 1.0.
                float a = (float) progress * 1.0f / 100;
                String value = ProgressFormatter.format(a);
                // Routes by seek bar id, and passes that same id to onValueChanged as the type, so
                // receivers switch on these view ids too.
                switch (seekBar.getId()) {
                    case R.id.seekBarSmooth: {
                        tvSmoothValue.setText(value);
                        if (null != listener) {
                            listener.onValueChanged(R.id.seekBarSmooth, a);
                            smooth = a;
                        }
                    }
                    break;
                    case R.id.seekBarWhiten: {
                        tvWhitenValue.setText(value);
                        if (null != listener) {
                            listener.onValueChanged(R.id.seekBarWhiten, a);
                            whiten = a;
                        }
                    }
                    break;
                    case R.id.seekBarRuddy: {
                        tvRuddyValue.setText(value);
                        if (null != listener) {
                            listener.onValueChanged(R.id.seekBarRuddy, a);
                            ruddy = a;
                        }
                    }
                    break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Closing through the icon goes via close(), so the current values are saved first.
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        seekBarSmooth = view.findViewById(R.id.seekBarSmooth);
        seekBarWhiten = view.findViewById(R.id.seekBarWhiten);
        seekBarRuddy = view.findViewById(R.id.seekBarRuddy);


        tvSmoothValue = view.findViewById(R.id.tvSmoothValue);
        tvWhitenValue = view.findViewById(R.id.tvWhitenValue);
        tvRuddyValue = view.findViewById(R.id.tvRuddyValue);

        // The listener is attached before the saved values are applied further down, so
        // setProgress there updates the value labels and notifies the listener.
        seekBarSmooth.setOnSeekBarChangeListener(seekBarListener);
        seekBarWhiten.setOnSeekBarChangeListener(seekBarListener);
        seekBarRuddy.setOnSeekBarChangeListener(seekBarListener);

        tvModeOn = view.findViewById(R.id.live_beauty_mode_state_on);
        tvModeOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the on button and gives the off button its unselected drawable and
                // text color; modeOn changes after the listener has been told.
                tvModeOn.setTextColor(getResources().getColor(R.color.white));
                tvModeOn.setBackground(getResources().getDrawable(2131232639));
                tvModeOff.setBackground(getResources().getDrawable(2131232642));
                tvModeOff.setTextColor(getResources().getColor(2131099787));
                if (null != listener) {
                    listener.onModeChanged(true);
                }
                modeOn = true;
            }
        });

        tvModeOff = view.findViewById(R.id.live_beauty_mode_state_off);
        tvModeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the on handler with the two buttons swapped.
                tvModeOff.setTextColor(getResources().getColor(R.color.white));
                tvModeOff.setBackground(getResources().getDrawable(2131232643));
                tvModeOn.setBackground(getResources().getDrawable(2131232638));
                tvModeOn.setTextColor(getResources().getColor(2131099787));
                if (null != listener) {
                    listener.onModeChanged(false);
                }
                modeOn = false;
            }
        });

        tvLevel0 = view.findViewById(R.id.live_beauty_level_0);
        tvLevel0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every level highlight before marking this one; in this class the first
                // argument of onLevelChanged is always 0.
                resetLevelStyles();
                tvLevel0.setTextColor(getResources().getColor(R.color.white));
                tvLevel0.setBackground(getResources().getDrawable(2131232639));
                if (null != listener) {
                    listener.onLevelChanged(0, 0);
                }
                level = 0;
            }
        });

        tvLevel1 = view.findViewById(R.id.live_beauty_level_1);
        tvLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLevelStyles();
                tvLevel1.setTextColor(getResources().getColor(R.color.white));
                tvLevel1.setBackground(getResources().getDrawable(2131232641));
                if (null != listener) {
                    listener.onLevelChanged(0, 1);
                }
                level = 1;
            }
        });

        tvLevel2 = view.findViewById(R.id.live_beauty_level_2);
        tvLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLevelStyles();
                tvLevel2.setTextColor(getResources().getColor(R.color.white));
                tvLevel2.setBackground(getResources().getDrawable(2131232643));
                if (null != listener) {
                    listener.onLevelChanged(0, 2);
                }
                level = 2;
            }
        });

        // Restores the saved choices only after all views and handlers exist, so the code below
        // can repaint them.
        modeOn = VoiceChangerHelper.isBeautyModeOn();
        level = VoiceChangerHelper.getBeautyLevel();
        smooth = VoiceChangerHelper.getBeautySmooth();
        whiten = VoiceChangerHelper.getBeautyWhiten();
        ruddy = VoiceChangerHelper.getBeautyRuddy();


        // Repeats the click-handler styling for the restored level. A stored level outside 0 to 2
        // matches no case: every level button keeps its layout style and no level callback is
        // sent.
        switch (level) {
            case 0: {
                resetLevelStyles();
                tvLevel0.setTextColor(getResources().getColor(R.color.white));
                tvLevel0.setBackground(getResources().getDrawable(2131232639));
                if (null != listener) {
                    listener.onLevelChanged(0, 0);
                }
            }
            break;
            case 1: {
                resetLevelStyles();
                tvLevel1.setTextColor(getResources().getColor(R.color.white));
                tvLevel1.setBackground(getResources().getDrawable(2131232641));
                if (null != listener) {
                    listener.onLevelChanged(0, 1);
                }
            }
            break;
            case 2: {
                resetLevelStyles();
                tvLevel2.setTextColor(getResources().getColor(R.color.white));
                tvLevel2.setBackground(getResources().getDrawable(2131232643));
                if (null != listener) {
                    listener.onLevelChanged(0, 2);
                }
            }
            break;
        }

        // Converts back to progress, so 0.5 becomes 50. SeekBar only calls onProgressChanged when
        // the progress actually changes, so restoring 0 onto a bar already at 0 leaves its label
        // as the layout set it.
        seekBarSmooth.setProgress((int) (smooth * 100));
        seekBarRuddy.setProgress((int) (ruddy * 100));
        seekBarWhiten.setProgress((int) (whiten * 100));

        // Same styling as the mode click handlers, applied without a click.
        if (modeOn) {
            tvModeOn.setTextColor(getResources().getColor(R.color.white));
            tvModeOn.setBackground(getResources().getDrawable(2131232639));
            tvModeOff.setBackground(getResources().getDrawable(2131232642));
            tvModeOff.setTextColor(getResources().getColor(2131099787));
        } else {
            tvModeOff.setTextColor(getResources().getColor(R.color.white));
            tvModeOff.setBackground(getResources().getDrawable(2131232643));
            tvModeOn.setBackground(getResources().getDrawable(2131232638));
            tvModeOn.setTextColor(getResources().getColor(2131099787));
        }
        // Replays the restored mode so the listener starts in step with the buttons.
        if (null != listener) {
            listener.onModeChanged(modeOn);
        }
    }

    /**
     * Fired on user changes and when initView restores saved state; type is a seek bar view id,
     * and value is on the 0 to 1 scale.
     */
    interface BeautyListener {
        void onModeChanged(boolean on);

        void onValueChanged(int type, float value);

        void onLevelChanged(int step, int level);
    }
}
