/*
 * Holds a file's path, size and suffix, and separately a user's uid, nickname and avatar.
 * getFormattedSize is the only method with logic. On API level 19 or newer it passes the size as a
 * decimal string, together with the suffix, to a helper; on older levels it returns the suffix
 * alone.
 */
package app.forum;

import android.os.Build;

import com.telvito.birthdayplus.utils.BirthdayUtils;

public class FileSize {
    private String path; // 目录
    private int size; // 大小
    private String suffix; // 后缀

    public String getPath() {
        return this.path;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Example: size 2048 with suffix "KB" passes "2048" and "KB" to getNicknameOrDefault on API 19
     * and above. Below 19 the result is just "KB", so the size is ignored there.
     */
    public String getFormattedSize() {
        if (Build.VERSION.SDK_INT >= 19) {
            return BirthdayUtils.getNicknameOrDefault(this.size + "", this.suffix);
        }
        return this.suffix;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    // A review's author, as the master-info parser fills it.
    private int uid;
    private String nickname;
    private String avatar;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The user's display name (the nickname).
     */
    public String getName() {
        return nickname;
    }

    /**
     * Reads the same nickname field as getName, so both always agree.
     */
    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }
}
