/*
 * Carries an audio clip for a comment or answer: its path (the play address), name, duration, play
 * state, position, progress, volume and flags, plus the paid-listening fields sent with it. Many
 * accessors are second names sharing one field: state backs getState and getStatus, path backs
 * getPath and getUrl and is also written by setAudioUrl, position backs getPosition and
 * getCurrentPosition, and duration is written by setDuration, setAudioMins and setMins.
 * getStatusText and getDurationText turn these values into display text.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CommentAudioEntity implements Serializable {

    private String path;
    private String name;
    private int duration;
    private int state;
    private float volume;
    private boolean looping;
    private boolean playing;
    private boolean muted;
    /**
     * Public, so callers may write it directly as well as through setPosition or
     * setCurrentPosition.
     */
    public int position;
    private float progress;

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

    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Maps state 2 to "正在播放" (playing), 3 to "已暂停" (paused) and 1 to "正在缓冲" (buffering); every
     * other state, 0 and 4 included, shows the duration with an "s", e.g. duration 15 gives "15s".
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

    public void setProgress(float progress) {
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

    // Fields of the "audio" object the server sends with an audio comment/answer.
    private String commentId;
    /**
     * Resource type as an int code, stored and returned unchanged.
     */
    private int resourceType;
    /** is_charge: listening costs money ("付费偷听"). */
    private boolean charge;
    /** is_listen: the answer is open to other listeners. */
    private boolean listen;
    /** is_pay: the viewer has paid for it. */
    private boolean pay;
    /**
     * viewed is read through isListened and loading through isLoading; both start false.
     */
    private boolean viewed;
    private boolean loading;
    /** cnt_view; raised by the list when a row is tapped. */
    public int playCount;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setAudioMins(int audioMins) {
        this.duration = audioMins;
    }

    /**
     * setAudioMins and setMins both write duration, the number that getDurationText and
     * getStatusText print with an "s" after it.
     */
    public void setMins(int mins) {
        this.duration = mins;
    }

    /**
     * Always duration followed by "s", whatever the state; e.g. 8 gives "8s".
     */
    public String getDurationText() {
        return duration + "s";
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    /**
     * isNeedPay and canEavesdrop both return charge, so they are always true or false together.
     */
    public boolean isNeedPay() {
        return charge;
    }

    public void setNeedPay(boolean needPay) {
        this.charge = needPay;
    }

    public boolean canEavesdrop() {
        return charge;
    }

    public void setListen(boolean listen) {
        this.listen = listen;
    }

    /**
     * Returns listen, the value set by setListen.
     */
    public boolean isPublic() {
        return listen;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isPay() {
        return pay;
    }

    public void setCntView(int cntView) {
        this.playCount = cntView;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * Returns viewed, set through setViewed.
     */
    public boolean isListened() {
        return viewed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The play address is kept in path. */
    public String getUrl() {
        return path;
    }

    public void setUrl(String url) {
        this.path = url;
    }

    public void setAudioUrl(String audioUrl) {
        this.path = audioUrl;
    }

    /** Same codes as state: 1 buffering, 2 playing, 3 paused, 4 stopped. */
    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        this.state = status;
    }

    /** Where playback stopped, in milliseconds; kept in position. */
    public int getCurrentPosition() {
        return position;
    }

    public void setCurrentPosition(int currentPosition) {
        this.position = currentPosition;
    }
}
