package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CommentAudioEntity implements Serializable {

    private String path;
    private String name;
    private int duration;
    /**
     * getStatusText reads these codes: 1 means buffering, 2 means playing and 3 means paused. The
     * default 0 falls through to the duration text.
     */
    private int state;
    private float volume;
    private boolean looping;
    /**
     * playing is stored apart from state, and nothing in this class keeps the two in step.
     */
    private boolean playing;
    private boolean muted;
    /**
     * Public, so callers can write it directly as well as through setPosition.
     */
    public int position;
    private int progress;

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    /**
     * For any state other than 1, 2 or 3, shows the duration with an "s" suffix. For example,
     * duration 15 gives "15s".
     */
    public String getStatusText() {
        StringBuilder sb = new StringBuilder();
        switch (state) {
            case 2:
                sb.append("正在播放");
                break;
            case 3:
                sb.append("已暂停");
                break;
            case 1:
                sb.append("正在缓冲");
                break;
            default:
                sb.append(duration + "s");
                break;
        }
        return sb.toString();
    }

    public float getVolume() {
        return volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLooping(boolean isLooping) {
        this.looping = isLooping;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setFlag(boolean flag) {
    	
    }
    
    public void setIndex(int index) {
    	
    }
}
