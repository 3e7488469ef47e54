/*
 * Bottom dialog offering four actions: toggle playback through a caller-supplied listener, open
 * VoiceIntroductionActivity in modify-only mode, open ForumEditorActivity, or close. newInstance
 * stores the playing state and the listener in static fields, which updatePlayText and onClick
 * read. initView registers this dialog as the click listener of all five action views and sets the
 * play label from the stored state.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.ForumEditorActivity;
import com.telvito.birthdayplus.VoiceIntroductionActivity;

public class HomeAudioActionDialog extends BottomDialog implements View.OnClickListener {
    private View cancelView;
    private ImageView closeIcon;
    private TextView introText;
    private static PlayListener playListener;
    private static boolean playing;
    private TextView playText;
    private TextView postText;

    public interface PlayListener {
        void play();
    }

    public static HomeAudioActionDialog newInstance(boolean isPlaying, PlayListener listener) {
        playing = isPlaying;
        playListener = listener;
        return new HomeAudioActionDialog();
    }

    /**
     * The label shows the pause text when playing and the play text otherwise; it reflects the
     * state passed to newInstance and is not changed when play() runs, since the dialog closes
     * right after.
     */
    private void updatePlayText() {
        if (playing) {
            this.playText.setText("语音暂停");
        } else {
            this.playText.setText("语音播放");
        }
    }

    @Override
    public void onClick(View view) {
        // The case ids are those of the views registered in initView; cancel and close share one
        // branch, and every action branch dismisses the dialog after its work.
        switch (view.getId()) {
            case 2131296580:
            case 2131297940:
                dismiss();
                return;
            case 2131300579:
                // With a null listener the play action just closes the dialog.
                if (playListener != null) {
                    playListener.play();
                }
                dismiss();
                return;
            case 2131300684:
                Intent intent = new Intent();
                intent.setClass(getContext(), VoiceIntroductionActivity.class);
                intent.putExtra("isOnlyModify", true);
                startActivity(intent);
                dismiss();
                return;
            case 2131300685:
                Intent editorIntent = new Intent();
                editorIntent.setClass(getContext(), ForumEditorActivity.class);
                startActivity(editorIntent);
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void initView(final View view) {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(2131298459);
        this.cancelView = view.findViewById(2131296580);
        this.closeIcon = (ImageView) view.findViewById(2131297940);
        this.playText = (TextView) view.findViewById(2131300579);
        this.introText = (TextView) view.findViewById(2131300684);
        this.postText = (TextView) view.findViewById(2131300685);
        this.cancelView.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        this.playText.setOnClickListener(this);
        this.introText.setOnClickListener(this);
        this.postText.setOnClickListener(this);
        updatePlayText();
    }

    @Override
    public int getLayoutId() {
        return 2131493197;
    }
}
