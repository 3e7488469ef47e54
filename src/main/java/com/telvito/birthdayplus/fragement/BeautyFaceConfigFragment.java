/*
 * Lets the user adjust four integer settings with seek bars in a dialog and hands the final values
 * back when it closes. newInstance stores the starting array in the arguments. onCreateView
 * inflates the layout and binds the views, and onActivityCreated runs after it, reads the array
 * and wires the bars, so the views must already be bound by then. Each bar writes its progress
 * into values as it moves, and onDismiss passes that array to the listener.
 */
package com.telvito.birthdayplus.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 人脸美颜Fragment
 */
public class BeautyFaceConfigFragment extends BaseDialogFragment {

    @BindView(2131299422)
    View save;
    @BindView(2131299473)
    SeekBar seekMeibai;
    @BindView(2131299474)
    SeekBar seekMopi;
    @BindView(2131299470)
    SeekBar seekBaohe;
    @BindView(2131299471)
    SeekBar seekFennen;
    @BindView(2131298668)
    TextView meibaiTv;
    @BindView(2131298746)
    TextView mopiTv;
    @BindView(2131296570)
    TextView baoheTv;
    @BindView(2131297410)
    TextView fennenTv;
    /**
     * Index 0 belongs to seekMeibai, 1 to seekMopi, 2 to seekBaohe and 3 to seekFennen;
     * onActivityCreated replaces this array with the one from the arguments.
     */
    int[] values = new int[4];
    OnValuesChangedListener listener;


    /**
     * Listeners are attached before the bars are moved, so each setProgress below that changes a
     * bar also runs onProgressChanged, which writes into values and updates the label.
     */
    private void bindSeekBars() {
        final int meibai = values[0];
        final int mopi = values[1];
        final int baohe = values[2];
        final int fennen = values[3];
        seekMeibai.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                values[0] = progress;
                meibaiTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekMopi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                values[1] = progress;
                mopiTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekFennen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                values[3] = progress;
                fennenTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBaohe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                values[2] = progress;
                baoheTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekMeibai.setProgress(meibai);
        seekMopi.setProgress(mopi);
        seekBaohe.setProgress(baohe);
        seekFennen.setProgress(fennen);

        // The labels are also set directly, because a bar already at its start value reports no
        // change and would otherwise leave its label unset.
        meibaiTv.setText("" + meibai);
        mopiTv.setText("" + mopi);
        baoheTv.setText("" + baohe);
        fennenTv.setText("" + fennen);

    }

    public static BeautyFaceConfigFragment newInstance(int[] values) {
        BeautyFaceConfigFragment fragment = new BeautyFaceConfigFragment();
        Bundle args = new Bundle();
        args.putIntArray("value", values);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replaces the zero-filled array with the one passed to newInstance; it must hold at least
        // four entries, or the reads in bindSeekBars fail.
        values = getArguments().getIntArray("value");
        bindSeekBars();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Runs after the base class's onStart, so a zero dim here overrides any dim the parent set
        // and leaves the screen behind the dialog undarkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(2131493059, null);
        ButterKnife.bind(this, v);
        // Save only dismisses the dialog; the values reach the listener through onDismiss, so any
        // other way of closing the dialog reports them as well.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onValuesChanged(values);
        }
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setListener(OnValuesChangedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface OnValuesChangedListener {

        void onValuesChanged(int[] values);

    }
}
