/*
 * Holds the signed-in account and its linked social accounts. Most fields have two sets of
 * accessors: the generic names filled by the login response, and the account names used by stored
 * user data and screens. Both sets read the same storage, so setToken and setMobile, for example,
 * overwrite each other. Linked social accounts live in one list that can be appended to, filtered
 * by type and serialised to a JSON array string.
 */
package app.forum;

import android.text.TextUtils;

import com.telvito.birthdayplus.entity.SnsEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsAccountInfo {

    private String phoneNumber;
    /**
     * nickname, avatarUrl, email, realName and mobile default to "", so their getters return
     * non-null until a setter stores null. hasMobile, isLoggedIn and hasBindPhone use
     * TextUtils.isEmpty, so they treat null and "" alike.
     */
    private String nickname = "";
    private String avatarUrl = "";
    private String email = "";
    private String redirectUrl;
    private String realName = ""; //真实姓名
    private int pageNo;
    private int verifyStatus = 0;//1: 已认证
    private int age = 0;
    /**
     * Starts empty. addSnsEntity, removeSnsEntitiesByType and getSnsEntities all work on this one
     * list, and setSnsEntities replaces it with the caller's list.
     */
    private ArrayList<SnsEntity> snsEntities = new ArrayList<SnsEntity>();
    private String mobile = "";
    private int sortOrder;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setSnsEntities(ArrayList<SnsEntity> snsEntities) {
        this.snsEntities = snsEntities;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    private int platformId = 0;

    public void addSnsEntity(SnsEntity e) {
        // Null entries are dropped, so this method never adds a null. Duplicates are not checked
        // and are added again.
        if (e == null) return;
        snsEntities.add(e);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    private int loginType;

    public int getAge() {
        return age;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public ArrayList<SnsEntity> getSnsEntities() {
        return snsEntities;
    }

    /**
     * Returns "" rather than "[]" when the list is null or empty. Each entity becomes an object
     * with sns_type as a string (type 2 becomes "2"), sns_id from getUrl, nickname from getTitle,
     * token from getNickname and unionId from getContent. A put that throws is logged, and the
     * partly filled object is still appended, so one bad entry does not stop the others.
     */
    public String toJsonString() {
        if (snsEntities == null || snsEntities.size() == 0) return "";
        JSONArray array = new JSONArray();
        for (SnsEntity e : snsEntities) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("sns_type", e.getType() + "");
                jo.put("sns_id", e.getUrl());
                jo.put("nickname", e.getTitle());
                jo.put("token", e.getNickname());
                jo.put("unionId", e.getContent());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            array.put(jo);
        }
        return array.toString();
    }


    public void onReset(boolean isAddAction) {

    }

    public String getMobile() {
        return mobile;
    }

    public int getPlatformId() {
        return platformId;
    }

    public boolean hasMobile() {
        // True once mobile is non-empty. This is the same test as isLoggedIn, because both read
        // mobile.
        return !TextUtils.isEmpty(mobile);
    }

    public boolean isVerified() {
        // Only the value 1 counts as verified; 0, 2 and every other value do not.
        return verifyStatus == 1;
    }

    /**
     * Removes entries in place through the iterator, which avoids the
     * ConcurrentModificationException a for-each removal would raise. It returns the same list
     * object, not a copy, and an unmatched type leaves the list unchanged.
     */
    public ArrayList<SnsEntity> removeSnsEntitiesByType(int snsType) {
        Iterator<SnsEntity> iterator = snsEntities.iterator();
        while (iterator.hasNext()) {
            SnsEntity e = iterator.next();
            if (e.getType() == snsType) {
                iterator.remove();
            }
        }
        return snsEntities;
    }

    public void setRedirectUrl(String url) {
        this.redirectUrl = url;
    }

    public void setSortOrder(int intValue) {
        this.sortOrder = intValue;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // The login response (LoginRespParser) fills the fields above as: mobile = token ("tok"),
    // platformId = uid, realName = name, email = phone, age = email_verified, verifyStatus =
    // phone_verified, nickname = email, loginType = has_square_info, redirectUrl = bg_img. The
    // stored user (AppUtils2.saveUserInfo / getUserInfo) and the screens use the names below for
    // the same values.

    private String pwd = "";
    private boolean modify;

    public String getToken() {
        return mobile;
    }

    /**
     * Writes mobile, so it also changes getMobile, hasMobile and isLoggedIn.
     */
    public void setToken(String token) {
        this.mobile = token;
    }

    public int getUid() {
        return platformId;
    }

    /**
     * getUid, getUserId, getUuid and getPlatformId all read this one value.
     */
    public void setUid(int uid) {
        this.platformId = uid;
    }

    public int getUserId() {
        return platformId;
    }

    public int getUuid() {
        return platformId;
    }

    public String getName() {
        return realName;
    }

    public void setName(String name) {
        this.realName = name;
    }

    public String getPhone() {
        return email;
    }

    /**
     * Writes email, so getEmail and hasBindPhone change too.
     */
    public void setPhone(String phone) {
        this.email = phone;
    }

    public boolean hasBindPhone() {
        return !TextUtils.isEmpty(email);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(mobile);
    }

    public int getEmailVerified() {
        return age;
    }

    /**
     * Stored in age, so getAge returns this flag.
     */
    public void setEmailVerified(int emailVerified) {
        this.age = emailVerified;
    }

    public int getPhoneVerified() {
        return verifyStatus;
    }

    /**
     * Stored in verifyStatus, so isVerified is true exactly when this value is 1.
     */
    public void setPhoneVerified(int phoneVerified) {
        this.verifyStatus = phoneVerified;
    }

    public int getHasSquareInfo() {
        return loginType;
    }

    /**
     * Stored in loginType, which isProfileComplete compares with 1.
     */
    public void setHasSquareInfo(int hasSquareInfo) {
        this.loginType = hasSquareInfo;
    }

    public String getCenterBg() {
        return redirectUrl;
    }

    /**
     * Shares storage with redirectUrl.
     */
    public void setCenterBg(String centerBg) {
        this.redirectUrl = centerBg;
    }

    /** "nonage": 1 when the server refuses the account as under age. */
    public int getStatus() {
        // Reads pageNo, so setPageNo supplies this value.
        return pageNo;
    }

    /** "nonage_notice": the text shown to an under-age user. */
    public String getStatusData() {
        // Reads phoneNumber, which setPhoneNumber writes. This is not the same as getPhone, which
        // reads email.
        return phoneNumber;
    }

    /** "city_code" */
    public int getCityId() {
        // Reads sortOrder, which setSortOrder writes.
        return sortOrder;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public String getSnsJson() {
        // Gives the same result as toJsonString, including "" when there are no entries.
        return toJsonString();
    }

    public ArrayList<SnsEntity> getSnsList() {
        return snsEntities;
    }

    public void addSns(SnsEntity e) {
        addSnsEntity(e);
    }

    /** The server's has_square_info: 1 when the user has filled in the profile. */
    public boolean isProfileComplete() {
        return getHasSquareInfo() == 1;
    }

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    private int accountType;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
