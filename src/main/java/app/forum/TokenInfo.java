package app.forum;

import com.telvito.birthdayplus.utils.StringUtils;

/**
 * Token with a refresh token and expiry time.
 */
public class TokenInfo {
    String token;
    String refreshToken;
    long expireTime;

    public String getToken() {
        return this.token;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    /**
     * expireTime is read as epoch seconds. For example, 1700 is valid at 1699 but not at 1700, and
     * a blank token is never valid.
     */
    public boolean isValid() {
        return StringUtils.isNotBlank(this.token) && this.expireTime > System.currentTimeMillis() / 1000;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setRefreshToken(String str) {
        this.refreshToken = str;
    }

    /** The user's uuid, which the server hands out as the refresh token (AppPrefs keeps it as "uuid"). */
    public void setUuid(String uuid) {
        this.refreshToken = uuid;
    }

    public String getUid() {
        return this.refreshToken;
    }
}
