/*
 * Models one entry of the birthday book (a person, anniversary or festival record) on top of
 * BirthData, whose inherited year, month, day and calendar fields hold the date that the
 * countdown, age, constellation and text getters derive from. Most members are field accessors,
 * and many are second names for the same storage: several setters write one backing field
 * (remindSet, uid, source, avatar, the calendar type), so a value written under any name reads
 * back under all of them. A few getters fill a cache on first use (getConvertedParts, getPinyin,
 * getBirthdayText) and keep it after the data it came from changes. Several string fields start as
 * "" and the lists as empty lists, and a group of setters accept a value without storing it.
 */
package com.telvito.birthdayplus.entity;

import android.text.TextUtils;

import app.calendar.CalendarEvent;
import app.calendar.LunarCalendar;
import app.data.AvatarUrlProvider;

import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Person extends BirthData implements CalendarEvent, AdapterItem {
    private static final long serialVersionUID = -5382601522086505499L;
    private String address;
    private String alias;
    private String avatar;
    /**
     * Kept exactly as passed to setBirthData; getBirthData ignores it and builds a new copy from
     * the inherited date fields instead.
     */
    private BirthData birthData;
    private long birthTimestamp;
    private String birthdayText;
    /**
     * Raw strings behind getConvertedParts, getPinyin and joinBirthParts; setBirthParts refuses
     * null, so this setter cannot make it null.
     */
    private ArrayList<String> birthParts;
    private String bio;
    private City birthCity;
    private City homeCity;
    private String cityName;
    private Company company;
    private long createTime;
    /**
     * -1 until setCalendarKind runs, so isSolarCalendar and isLunarCalendar are both false by
     * default; it is kept apart from the inherited calendar type that isLunar and isSolar read.
     */
    private int calendarKind;
    private int category;
    private String displayName;
    private String email;
    /**
     * Cache of salted digests built by getConvertedParts; package-private, and once non-empty it
     * is returned as is.
     */
    ArrayList<String> convertedParts;
    private int followerCount;
    private int gender;
    private String group;
    private String hometown;
    /**
     * Free-form key/value pairs filled by putExtra and putAttribute; getExtra turns a missing key
     * into "".
     */
    private HashMap<String, String> extras;
    private int identityType;
    private String introduction;
    private String job;
    private int level;
    /**
     * Read only by isLunar2; setLunar(int) writes the inherited calendar type, not this flag.
     */
    private boolean lunar;
    private String memo;
    private String name;
    private String note;
    private String pinyin;
    private String place;
    private int privacy;
    private List<String> reminders;
    private String reminderText;
    private int relationship;
    private int remindDays;
    private String remark;
    private String sourceId;
    private String shortName;
    private String signature;
    private int sortOrder;
    private int status;
    private ArrayList<String> tags;
    private int type;
    private String uuid;
    private boolean vip;
    private long updateTime;
    private String wechat;
    private String qq;

    /**
     * Several string fields start as "" so their getters answer an empty string rather than null,
     * the lists start empty, and createTime gets the current millis, so isMarkerTime and
     * isPlaceholderTime hold only after an explicit setCreateTime.
     */
    public Person() {
        extras = new HashMap<>();
        tags = new ArrayList<>();
        this.name = "";
        this.calendarKind = -1;
        this.reminderText = "";
        this.email = "";
        this.avatar = "";
        this.uuid = "";
        this.introduction = "";
        this.shortName = "";
        this.hometown = "";
        this.birthParts = new ArrayList<>();
        this.vip = false;
        this.convertedParts = new ArrayList<>();
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Same defaults as the no-argument constructor, applied after BirthData stores the date; a
     * field added to one block has to be added to the other.
     */
    public Person(int year, int month, int day) {
        super(year, month, day);
        extras = new HashMap<>();
        tags = new ArrayList<>();
        this.name = "";
        this.calendarKind = -1;
        this.reminderText = "";
        this.email = "";
        this.avatar = "";
        this.uuid = "";
        this.introduction = "";
        this.shortName = "";
        this.hometown = "";
        this.birthParts = new ArrayList<>();
        this.vip = false;
        this.convertedParts = new ArrayList<>();
        this.createTime = System.currentTimeMillis();
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return this.category;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null or blank (per StringUtils.isBlank) gives "", so isValid, isProfileComplete and
     * getSearchKey can test emptiness without a null check.
     */
    public String getName() {
        return StringUtils.isBlank(this.name) ? "" : this.name;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public boolean isLunar2() {
        return this.lunar;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public String getReminderText() {
        return this.reminderText;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Keeps any "file" prefix; getPhoto, getAvatarUri, getAvatarPath and getAvatarInfo return this
     * raw form, while getAvatarUrl returns the stripped one.
     */
    public String getRawAvatar() {
        return StringUtils.isBlank(this.avatar) ? "" : this.avatar;
    }

    public String getAvatar() {
        return StringUtils.isBlank(this.avatar) ? "" : (!this.avatar.startsWith("file") || this.avatar.length() <= 7) ? this.avatar : this.avatar.substring(7);
    }

    /**
     * Uses the stripped avatar, and only when that is blank asks AvatarUrlProvider for a URL
     * derived from the uuid field; getAvatarOrDefault returns the same.
     */
    public String getDisplayAvatar() {
        String avatar = getAvatar();
        return StringUtils.isBlank(avatar) ? AvatarUrlProvider.getInstance().getAvatarUrlForUuid(this.uuid) : avatar;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Blank maps to "", which equals relies on.
     */
    public String getUuid() {
        return StringUtils.isBlank(this.uuid) ? "" : this.uuid;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getHometown() {
        return StringUtils.isBlank(this.hometown) ? "" : this.hometown;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat() {
        return this.wechat;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return this.qq;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return this.gender;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Company getCompany() {
        return this.company;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return this.place;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return this.job;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    /**
     * Both 0 (the field's default) and 1 count as basic; isRoleTwo tests 2.
     */
    public boolean isIdentityBasic() {
        return getIdentityType() == 1 || getIdentityType() == 0;
    }

    public int getIdentityType() {
        return this.identityType;
    }

    public void setBirthCity(City city) {
        this.birthCity = city;
    }

    public City getBirthCity() {
        return this.birthCity;
    }

    public void setHomeCity(City city) {
        this.homeCity = city;
    }

    public City getHomeCity() {
        return this.homeCity;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the live list; setTags and setLabels replace the reference without copying.
     */
    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Only null maps to ""; a blank short name is returned unchanged, unlike getName.
     */
    public String getShortName() {
        String value = this.shortName;
        return value == null ? "" : value;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getRelationship() {
        return this.relationship;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return this.group;
    }

    public int getCalendarKind() {
        return this.calendarKind;
    }

    public void setCalendarKind(int calendarKind) {
        this.calendarKind = calendarKind;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override // app.calendar.CalendarEvent
    public int getEventMonth() {
        return this.level;
    }

    @Override // app.calendar.CalendarEvent
    public int getEventDay() {
        return 1;
    }

    /**
     * Builds a new BirthData from year, month, day and calendar on each call, so changing the
     * result does not touch this person; getBirthData and getBirthRecord return this copy, while
     * getBirthInfo returns the person itself.
     */
    public BirthData toBirthData() {
        BirthData birthData = new BirthData();
        birthData.setDay(this.day);
        birthData.setMonth(this.month);
        birthData.setYear(this.year);
        birthData.setCalendarType(this.calendar);
        return birthData;
    }

    /**
     * Reverse of toBirthData: overwrites the four inherited date fields from the argument, which
     * it dereferences directly, so callers pass non-null as setBirthData checks.
     */
    public void copyBirthData(BirthData birthData) {
        this.year = birthData.getYear();
        this.month = birthData.getMonth();
        this.day = birthData.getDay();
        this.calendar = birthData.getCalendarType();
    }

    /**
     * The person's own birth date under another name: setting it copies the date in (as the CSV
     * import, the birthday picker and the merge screen expect), reading it gives the date as a
     * BirthData of its own.
     */
    public void setBirthData(BirthData birthData) {
        // The reference is kept too, but no getter returns it; getBirthData always rebuilds from
        // the copied fields.
        this.birthData = birthData;
        if (birthData != null) {
            copyBirthData(birthData);
        }
    }

    public BirthData getBirthData() {
        return toBirthData();
    }

    /**
     * Clears the current list in place and adds one part, so anyone holding the list from
     * getBirthParts sees the change; an already-filled convertedParts cache is not rebuilt.
     */
    public void setBirthPartsFromString(String part) {
        this.birthParts.clear();
        addBirthPart(part);
    }

    public void addBirthPart(String part) {
        this.birthParts.add(part);
    }

    public ArrayList<String> getBirthParts() {
        return this.birthParts;
    }

    /**
     * Null is ignored and the old list kept; a non-null list is stored by reference.
     */
    public void setBirthParts(ArrayList<String> birthParts) {
        if (birthParts != null) {
            this.birthParts = birthParts;
        }
    }

    /**
     * Puts "_" between parts: ["a", "b", "c"] gives "a_b_c", one part gives that part alone, and
     * an empty list gives "".
     */
    public String joinBirthParts() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.birthParts.size(); i++) {
            if (i != 0) {
                sb.append("_");
            }
            sb.append(this.birthParts.get(i));
        }
        return sb.toString();
    }

    /**
     * Fills the cache only while it is empty: each birth part goes through
     * StringUtils.normalizePhone, and each non-blank result is hashed with
     * StringCipher.md5WithSalt and appended. Parts that normalize to blank are skipped, so the
     * result can be shorter than birthParts, and after the first fill it is returned unchanged
     * even if birthParts change.
     */
    public ArrayList<String> getConvertedParts() {
        if (this.convertedParts == null || this.convertedParts.size() == 0) {
            ArrayList<String> parts = this.birthParts;
            // With no birth parts nothing is computed and the current cache comes back as is.
            if (parts == null || parts.size() == 0) {
                return this.convertedParts;
            }
            Iterator<String> it = this.birthParts.iterator();
            while (it.hasNext()) {
                String next = it.next();
                String normalizePhone = StringUtils.normalizePhone(next);
                if (StringUtils.isNotBlank(normalizePhone)) {
                    this.convertedParts.add(StringCipher.md5WithSalt(normalizePhone));
                }
            }
            return this.convertedParts;
        }
        return this.convertedParts;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Computes the salted digest of the first non-blank birth part only when pinyin is still null
     * and such a part exists, then caches it in pinyin, where a later setPinyin overrides it; with
     * no usable part it stays null and the next call tries again.
     */
    public String getPinyin() {
        if (this.pinyin == null && StringUtils.isNotBlank(getFirstValidBirthPart())) {
            this.pinyin = StringCipher.md5WithSalt(getFirstValidBirthPart());
        }
        return this.pinyin;
    }

    /**
     * Scans in order and returns the first part StringUtils.isNotBlank accepts, or "" when the
     * list is empty or every part is blank.
     */
    public String getFirstValidBirthPart() {
        for (String part : this.birthParts) {
            if (StringUtils.isNotBlank(part)) {
                return part;
            }
        }
        return "";
    }

    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    /**
     * A missing key gives "", but a key explicitly mapped to null gives null because containsKey
     * still holds.
     */
    public String getExtra(String key) {
        return this.extras.containsKey(key) ? this.extras.get(key) : "";
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public int getRemindDays() {
        return this.remindDays;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Equality is by getUuid alone, so two records with the same uuid are equal whatever their
     * names or dates, and two records with blank uuids both compare as "".
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Person)) {
            return false;
        }
        return ((Person) obj).getUuid().equals(getUuid());
    }

    @Override
    public int hashCode() {
        // Hashes one string built from the name, the year, month and day each padded by "%2d" to
        // two places with a leading space, and the calendar type: "Ann", 1990, 5, 7 and type 0
        // give "Ann1990 5 70".
        return (getName() + getYear() + String.format("%2d", getMonth()) + String.format("%2d", getDay()) + getCalendarType()).hashCode();
    }

    public void setBirthTimestamp(long birthTimestamp) {
        this.birthTimestamp = birthTimestamp;
    }

    public long getBirthTimestamp() {
        return this.birthTimestamp;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setBirthdayText(String birthdayText) {
        this.birthdayText = birthdayText;
    }

    /**
     * Fills birthdayText from getMonthDayText when it is null or empty and keeps it, so a later
     * date change still shows the old text until setBirthdayText clears it.
     */
    public String getBirthdayText() {
        if (TextUtils.isEmpty(this.birthdayText)) {
            this.birthdayText = getMonthDayText();
        }
        return this.birthdayText;
    }

    /**
     * Compares createTime with a fixed value; both constructors stamp the current time, so this
     * holds only after setCreateTime writes exactly that value.
     */
    public boolean isMarkerTime() {
        return this.createTime == 21312545L;
    }

    /**
     * Same kind of test against another fixed createTime value.
     */
    public boolean isPlaceholderTime() {
        return this.createTime == 10000L;
    }

    /**
     * Zeroes only year, month, day and calendar in place; resetBirthday calls it, and cached text
     * such as birthdayText is left as it was.
     */
    public void clearBirthData() {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.calendar = 0;
    }

    /**
     * True when at least one part, blank or not, is present.
     */
    public boolean hasBirthParts() {
        ArrayList<String> parts = this.birthParts;
        return parts != null && parts.size() > 0;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setReminders(List<String> reminders) {
        this.reminders = reminders;
    }

    public List<String> getReminders() {
        return this.reminders;
    }

    /**
     * Returns a constellation index from LunarCalendar, or 100 as the no-answer value when no date
     * is set or when isInvalidDate and isLunar both hold. When isInvalidDate holds for a non-lunar
     * record it indexes the stored month and day directly; otherwise it uses the converted solar
     * date and stays 0 if that conversion gives null.
     */
    public int getProgressPercent() {
        if (!isDateSet()) {
            return 100;
        }
        if (isInvalidDate() && isLunar()) {
            return 100;
        }
        int i = 0;
        if (isInvalidDate()) {
            i = LunarCalendar.getConstellationIndex(this.month, this.day);
        } else {
            SolarDate birthSolarDate = getBirthSolarDate();
            if (birthSolarDate != null) {
                i = LunarCalendar.getConstellationIndex(birthSolarDate.getMonth(), birthSolarDate.getDay());
            }
        }
        return i;
    }

    /**
     * 100 becomes the text "未知"; any other value is looked up by
     * LunarCalendar.getConstellationName.
     */
    public String getProgressLabel() {
        int progressPercent = getProgressPercent();
        return progressPercent == 100 ? "未知" : LunarCalendar.getConstellationName(progressPercent);
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // The setters below accept a value but do not store it (setPhone, setLabel, setConstellation
    // and setSyncState store theirs).

    public void setAge(int age) {
    }

    /**
     * Replaces the phone list with a new list holding only this number, or an empty list for null
     * or empty input, so a list obtained earlier from getPhones no longer reflects this person.
     */
    public void setPhone(String phone) {
        this.phones = new ArrayList<String>();
        if (!TextUtils.isEmpty(phone)) {
            this.phones.add(phone);
        }
    }

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
    }

    public void setCountry(String country) {
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setRemindHour(int remindHour) {
    }

    public void setProfession(String profession) {
    }

    public void setRemarkName(String remarkName) {
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Reads calendarKind, not the inherited calendar type; isSolar and isLunarBirthday answer from
     * that other field, so the two can disagree.
     */
    public boolean isSolarCalendar() {
        return this.calendarKind == 0;
    }

    public boolean isLunarCalendar() {
        return this.calendarKind == 1;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setVip(boolean vip2) {
        this.vip = vip2;
    }

    public void setBio(String bio2) {
        this.bio = bio2;
    }

    public String getBio() {
        return this.bio;
    }

    public boolean isRoleTwo() {
        return this.identityType == 2;
    }

    // ---- The birthday-book row (ZREMIND) and the list/screen state the birthday-book screens
    // read; the dao classes fill these. ----
    private long localId;
    private int oper;
    private int groupId;
    private int remindSet;
    private int isBirthday;
    /**
     * Shared by setUid and setLinkId, and read by getUid, getOwnerId and getRelatedId.
     */
    private String uid = "";
    /**
     * Starts empty, and setPhones turns null into a new empty list, so getPhone, hasPhone and
     * getPhoneText never see null from those paths.
     */
    private ArrayList<String> phones = new ArrayList<String>();
    private int syncFlag;
    private int syncState;
    private String syncAction;
    private String daysText = "";
    private int sortIndex;
    private String sectionTitle = "";
    private String rangeTitle = "";
    private String sectionName = "";
    private int sectionFlag;
    /**
     * -1 until setDate is called; getDate returns it unchanged.
     */
    private int date = -1;
    private int remindFlag;
    private int remindFlags;
    private boolean selected;
    private int sourceType = -1;
    private String source = "";
    private String dataSource = "";
    private long contactId;
    private long rawId;
    private String contactKey = "";
    private String constellation;
    private int recordCount;
    private int importFlag;
    private int importState;
    private int state;
    private int flag;
    private int yearFlag;
    private int dateType;
    private int displayDay;
    private String extraText = "";
    private String impression = "";
    private int careState;
    private String shareKey = "";
    private String audioUrl;
    private String wishCode;
    private int wishCycle;
    private int wishCount;
    private String wishesUri = "";
    private long timestamp;
    private int pinyinKey;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /** The local id under the names other screens use for it. */
    public long getId() {
        return localId;
    }

    public void setId(long id) {
        this.localId = id;
    }

    public long getPersonId() {
        return localId;
    }

    /** The user's own birthday is the one without a local id. */
    public boolean isSelf() {
        return localId == 0;
    }

    public boolean isOwner() {
        return isSelf();
    }

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getRemindSet() {
        return remindSet;
    }

    public void setRemindSet(int remindSet) {
        this.remindSet = remindSet;
    }

    /** ISBIRTHDAY: 2 marks an anniversary. */
    public int getIsBirthday() {
        return isBirthday;
    }

    public void setIsBirthday(int isBirthday) {
        this.isBirthday = isBirthday;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** An anniversary is linked to its person through the UID column. */
    public void setLinkId(String linkId) {
        this.uid = linkId;
    }

    /**
     * Maps a null uid to ""; getUid and getRelatedId return it as stored.
     */
    public String getOwnerId() {
        return uid == null ? "" : uid;
    }

    public String getPhoto() {
        return getRawAvatar();
    }

    public void setPhoto(String photo) {
        setAvatar(photo);
    }

    public String getAvatarUri() {
        return getRawAvatar();
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public void setAvatarUrl(String url) {
        setAvatar(url);
    }

    /**
     * The live list: getPhoneNumbers and getMatchKeys return this same reference, so changes
     * through any of them alter the person's numbers.
     */
    public ArrayList<String> getPhones() {
        return phones;
    }

    /**
     * Null becomes a fresh empty list; a non-null list is kept by reference.
     */
    public void setPhones(ArrayList<String> phones) {
        this.phones = phones == null ? new ArrayList<String>() : phones;
    }

    public ArrayList<String> getPhoneNumbers() {
        return phones;
    }

    /** The first number, or "". */
    public String getPhone() {
        return phones.isEmpty() ? "" : phones.get(0);
    }

    public boolean hasPhone() {
        return !phones.isEmpty();
    }

    /** The numbers as the PHONE column keeps them, joined by "_". */
    public String getPhoneText() {
        // For example ["a", "b"] gives "a_b", and an empty list gives "".
        return TextUtils.join("_", phones);
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public int getSyncState() {
        return syncState;
    }

    /**
     * Writes syncState, the field setSyncState writes too.
     */
    public void setSyncStatus(int syncStatus) {
        this.syncState = syncStatus;
    }

    public void setSyncAction(String syncAction) {
        this.syncAction = syncAction;
    }

    public String getDaysText() {
        return daysText;
    }

    public void setDaysText(String daysText) {
        this.daysText = daysText;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Writes the same value to level as well, so setLevel and setSortIndex overwrite each other's
     * level.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = this.level = sortIndex;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getRangeTitle() {
        return rangeTitle;
    }

    public void setRangeTitle(String rangeTitle) {
        this.rangeTitle = rangeTitle;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionFlag() {
        return sectionFlag;
    }

    public void setSectionFlag(int sectionFlag) {
        this.sectionFlag = sectionFlag;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /** REMINDFLAG: how the birthday is reminded (1 by the solar date). */
    public int getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(int remindFlag) {
        this.remindFlag = remindFlag;
    }

    /**
     * getRemindMode, getRemindType and getCalendarRemindMode all read remindFlag; getRemindFlags,
     * despite the similar name, reads remindSet.
     */
    public int getRemindMode() {
        return remindFlag;
    }

    public int getRemindType() {
        return remindFlag;
    }

    public int getCalendarRemindMode() {
        return remindFlag;
    }

    /**
     * The alarm bits (AlarmSetting flags) of the birthday's reminders: the REMINDSET column, as
     * the batch alarm screen stores them.
     */
    public int getRemindFlags() {
        return remindSet;
    }

    /**
     * setRemindFlags, setAlarmFlags, setRemindSet and setRemindSetting all write remindSet, so the
     * last call of any of them wins.
     */
    public void setRemindFlags(int remindFlags) {
        this.remindSet = remindFlags;
    }

    public void setAlarmFlags(int alarmFlags) {
        this.remindSet = alarmFlags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setIsLunar, setLunarFlag, applyCalendarType, setBirthLunar and setLunar(int) all pass
     * straight to the inherited setCalendarType; getLunarFlag, getLunarType, getLeapFlag and
     * getCalendarFlag read it back through getIsLunar.
     */
    public void setIsLunar(int lunar) {
        setCalendarType(lunar);
    }

    public int getLunarFlag() {
        return getIsLunar();
    }

    public void setLunarFlag(int lunar) {
        setCalendarType(lunar);
    }

    public int getLunarType() {
        return getIsLunar();
    }

    public void applyCalendarType(int type) {
        setCalendarType(type);
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * Goes straight to the inherited isDateSet; isBirthdayUnset and isDayUnknown are its negation.
     */
    public boolean hasBirthDate() {
        return isDateSet();
    }

    /** The birth date (getBirthData) is set. */
    public boolean hasBirthData() {
        // getBirthData builds a copy on each call and never returns null, so this is decided by
        // isDateSet on that copy.
        return getBirthData() != null && getBirthData().isDateSet();
    }

    public boolean isBirthdayUnset() {
        return !isDateSet();
    }

    public void resetBirthday() {
        clearBirthData();
    }

    /** The year is unknown (0, 1112 or 3333). */
    public boolean isYearUnknown() {
        return isInvalidDate();
    }

    /**
     * isYearIgnored, isYearHidden and isAgeUnknown give the same isInvalidDate answer as
     * isYearUnknown.
     */
    public boolean isYearIgnored() {
        return isInvalidDate();
    }

    public boolean isYearHidden() {
        return isInvalidDate();
    }

    public void setYearFlag(int yearFlag) {
        this.yearFlag = yearFlag;
    }

    /** Gender: 0 female, 1 male. */
    public boolean isFemale() {
        return getGender() == 0;
    }

    public boolean isMale() {
        return getGender() == 1;
    }

    /**
     * Only 0 and 1 count, and the field defaults to 0, so a person whose gender was never set
     * already reads as set and female.
     */
    public boolean hasGender() {
        return getGender() == 0 || getGender() == 1;
    }

    public boolean isGenderSet() {
        return hasGender();
    }

    /** Name, gender and birthday are all filled in (what the profile completion screen asks for). */
    public boolean isProfileComplete() {
        return !TextUtils.isEmpty(getName()) && isGenderSet() && !isBirthdayUnset();
    }

    /**
     * Every value other than 1 gives "女", unknown codes included; test hasGender first to tell
     * them apart.
     */
    public String getGenderText() {
        return isMale() ? "男" : "女";
    }

    /** The relation code (TYPE), kept in the relationship field. */
    public int getRelation() {
        return getRelationship();
    }

    /**
     * getRelationId, getRelationType and getRelation read relationship; setRelationId and
     * setRelation write it.
     */
    public int getRelationId() {
        return getRelationship();
    }

    public void setRelationId(int relationId) {
        setRelationship(relationId);
    }

    public int getRelationType() {
        return getRelationship();
    }

    /** The time of birth in minutes of the day, -1 when not set. */
    public int getTime() {
        return getTimeMinutes();
    }

    /**
     * setTime, setBirthTime and setBirthType all call the inherited setTimeMinutes, which getTime
     * and getBirthTime read back through getTimeMinutes.
     */
    public void setTime(int minutes) {
        setTimeMinutes(minutes);
    }

    public int getBirthTime() {
        return getTimeMinutes();
    }

    /**
     * -1 when no time is set, otherwise the inherited getHour.
     */
    public int getBirthHour() {
        return getTimeMinutes() < 0 ? -1 : getHour();
    }

    /** The double hour (0 for 23:00-01:00 ... 11), -1 when the time is not set. */
    public int getTimeIndex() {
        // Example: hour 0 gives (0 + 1) / 2 = 0, hour 1 gives 1, hour 13 gives 7, and hour 23
        // gives 24 / 2 = 12, then 12 % 12 = 0.
        return getTimeMinutes() < 0 ? -1 : ((getHour() + 1) / 2) % 12;
    }

    /**
     * Prefers a stored name (setConstellation, setAstroName or setAstro), then the sign of the
     * converted solar date, then, for a set solar record whose conversion gave null, the sign of
     * its stored month and day; otherwise "未知".
     */
    public String getConstellation() {
        if (!TextUtils.isEmpty(constellation)) {
            return constellation;
        }
        SolarDate solar = getBirthSolarDate();
        if (solar != null) {
            return LunarCalendar.getConstellation(solar.getMonth(), solar.getDay());
        }
        if (isDateSet() && !isLunar()) {
            return LunarCalendar.getConstellation(getMonth(), getDay());
        }
        return "未知";
    }

    public String getAstro() {
        return getConstellation();
    }

    /** The animal sign of the birth year, "未知" without a known year. */
    public String getZodiac() {
        if (!TextUtils.isEmpty(zodiacName)) {
            return zodiacName;
        }
        // Without a stored name the sign comes from LunarCalendar.getZodiac on the converted solar
        // date.
        SolarDate solar = getBirthSolarDate();
        return solar == null ? "未知" : LunarCalendar.getZodiac(solar, false);
    }

    public String getAnimalSign() {
        return getZodiac();
    }

    /**
     * getSolarBirthday, getSolarDate, getBirthDate and getBirthday all return the inherited
     * getBirthSolarDate.
     */
    public SolarDate getSolarBirthday() {
        return getBirthSolarDate();
    }

    public SolarDate getSolarDate() {
        return getBirthSolarDate();
    }

    public SolarDate getBirthDate() {
        return getBirthSolarDate();
    }

    public SolarDate getBirthday() {
        return getBirthSolarDate();
    }

    /**
     * Returns this person itself, not a copy, so changes through the result change the person;
     * getBirthData and getBirthRecord return detached copies.
     */
    public BirthData getBirthInfo() {
        return this;
    }

    /**
     * getLunarBirthday and getLunarDate both return the inherited toLunarDate result, which may be
     * null.
     */
    public app.calendar.LunarDate getLunarBirthday() {
        return toLunarDate();
    }

    public app.calendar.LunarDate getLunarDate() {
        return toLunarDate();
    }

    /**
     * 0 when toLunarDate returns null; getLunarDay does the same.
     */
    public int getLunarMonth() {
        app.calendar.LunarDate l = toLunarDate();
        return l == null ? 0 : l.getLunarMonth();
    }

    public int getLunarDay() {
        app.calendar.LunarDate l = toLunarDate();
        return l == null ? 0 : l.getLunarDay();
    }

    /**
     * The no-argument form delegates to getBirthdayDate, the other to getBirthdayAfter with the
     * given date.
     */
    public SolarDate getNextSolarDate() {
        return getBirthdayDate();
    }

    public SolarDate getNextSolarDate(SolarDate from) {
        return getBirthdayAfter(from);
    }

    public app.calendar.LunarDate getNextLunarDate() {
        return getNextLunarBirthday();
    }

    /** Days to the next solar birthday (9999 when none). */
    public int getSolarDays() {
        return getAgeOn(null, null);
    }

    /** Days to the next lunar birthday (9999 when none). */
    public int getLunarDays() {
        return computeDaysTo(null, null);
    }

    /** Days to the birthday as it is shown (by its own calendar). */
    public int getDaysToBirthday() {
        return computeSortKey(null, null);
    }

    /**
     * Hands the holder to computeSortKey; the no-argument form and getDaysLeft pass null.
     */
    public int getDaysToBirthday(BooleanHolder holder) {
        return computeSortKey(null, holder);
    }

    public int getDaysLeft() {
        return computeSortKey(null, null);
    }

    /** Days to the next solar birthday; the card gets that day as its time stamp. */
    public int getSolarCountdown(CardText cardText) {
        // Stamps the card with next.toMillis(0, 0) only when both the card and a next solar
        // birthday exist, then returns the same count as getSolarDays.
        SolarDate next = getBirthdayDate();
        if (next != null && cardText != null) {
            cardText.setTimestamp(next.toMillis(0, 0));
        }
        return getAgeOn(null, null);
    }

    /**
     * Lunar counterpart: the next lunar birthday is converted to its solar day before its millis
     * go on the card, and the count is that of getLunarDays.
     */
    public int getLunarCountdown(CardText cardText) {
        app.calendar.LunarDate next = getNextLunarBirthday();
        if (next != null && cardText != null) {
            cardText.setTimestamp(next.toSolarDate().toMillis(0, 0));
        }
        return computeDaysTo(null, null);
    }

    /** The age reached at the next solar birthday, -1 without a known year. */
    public int getNextSolarAge() {
        return daysUntilBirthday();
    }

    public int getNextLunarAge() {
        return daysUntilLunarBirthday();
    }

    /** The age now (the one reached at the last birthday). */
    public int getSolarAge() {
        // A value of 0 or less from daysUntilBirthday is passed through; otherwise one is taken
        // off unless getAgeOn(null, null), the count getSolarDays returns, is 0. Example: 31 with
        // a count of 20 gives 30, and 31 with a count of 0 gives 31.
        int next = daysUntilBirthday();
        return next <= 0 ? next : (getAgeOn(null, null) == 0 ? next : next - 1);
    }

    /**
     * Same steps with daysUntilLunarBirthday and computeDaysTo, the lunar counterparts.
     */
    public int getLunarAge() {
        int next = daysUntilLunarBirthday();
        return next <= 0 ? next : (computeDaysTo(null, null) == 0 ? next : next - 1);
    }

    public String getSolarText() {
        SolarDate solar = getBirthSolarDate();
        if (solar != null) {
            return solar.getDateText();
        }
        // When conversion gives null but a solar date is set, falls back to the stored month and
        // day, so 5 and 7 give "5月7日"; otherwise "".
        return isDateSet() && !isLunar() ? getMonth() + "月" + getDay() + "日" : "";
    }

    public String getLunarText() {
        app.calendar.LunarDate lunar = toLunarDate();
        if (lunar != null) {
            return lunar.getLunarText();
        }
        // The lunar fallback formats the stored month and day with LunarCalendar.formatMonthDay
        // when the record is lunar and set.
        return isDateSet() && isLunar() ? LunarCalendar.formatMonthDay(getMonth(), getDay()) : "";
    }

    public String getSolarBirthText() {
        return getSolarText();
    }

    public String getLunarBirthText() {
        return getLunarText();
    }

    public String getSolarDateText() {
        return getSolarText();
    }

    public String getLunarDateText() {
        return getLunarText();
    }

    /** The birthday in its own calendar. */
    public String getBirthText() {
        // getBirthDesc, getBirthdayDesc, getDateInfo, getInfo, getSubtitle and getSecondaryInfo
        // all return this text.
        return isLunar() ? getLunarText() : getSolarText();
    }

    public String getBirthDesc() {
        return getBirthText();
    }

    public String getBirthdayDesc() {
        return getBirthText();
    }

    public String getDateInfo() {
        return getBirthText();
    }

    public String getInfo() {
        return getBirthText();
    }

    public String getSubtitle() {
        return getBirthText();
    }

    public String getPrimaryInfo() {
        return getName();
    }

    public String getSecondaryInfo() {
        return getBirthText();
    }

    /**
     * A null group gives "".
     */
    public String getTagText() {
        return getGroup() == null ? "" : getGroup();
    }

    /**
     * Null becomes ""; getExtraInfo returns the same.
     */
    public String getExtraText() {
        return extraText == null ? "" : extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * getOccupation and getWork both return company; getLocation returns cityName.
     */
    public Company getOccupation() {
        return getCompany();
    }

    public Company getWork() {
        return getCompany();
    }

    public String getLocation() {
        return getCityName();
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(getAddress());
    }

    /**
     * getImpression and getFeeling read the same impression field.
     */
    public String getImpression() {
        return impression;
    }

    public String getFeeling() {
        return impression;
    }

    public int getCareState() {
        return careState;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSource() {
        return source;
    }

    /**
     * setSource, setSrc and setFrom write source; getSource and getFrom read it.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Only the exact string "cloud" counts; a null dataSource gives false because equals is called
     * on the literal.
     */
    public boolean isFromCloud() {
        return "cloud".equals(dataSource);
    }

    /** The phone contact's id; a record of the cloud birthday query has none and answers the id it is keyed by. */
    public long getContactId() {
        return contactId != 0 ? contactId : getId();
    }

    public long getRawId() {
        return rawId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setRawId(long rawId) {
        this.rawId = rawId;
    }

    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    /**
     * getPhoneKey and getLookupKey both return contactKey.
     */
    public String getPhoneKey() {
        return contactKey;
    }

    public String getLookupKey() {
        return contactKey;
    }

    /** The key a cloud query answers under: the uuid. */
    public String getQueryKey() {
        return getUuid();
    }

    public String getCloudKey() {
        return getUuid();
    }

    /** A contact without a birthday can be matched with the cloud by its numbers. */
    public boolean canQueryCloud() {
        return hasPhone();
    }

    /**
     * True only with no date set and at least one phone; canQueryCloud drops the date condition.
     */
    public boolean needsCloudMatch() {
        return !isDateSet() && hasPhone();
    }

    public ArrayList<String> getMatchKeys() {
        return phones;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Any nonzero importFlag counts as imported.
     */
    public boolean isImported() {
        return importFlag != 0;
    }

    public void setImportFlag(int importFlag) {
        this.importFlag = importFlag;
    }

    public void setImportState(int importState) {
        this.importState = importState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDisplayDay(int displayDay) {
        this.displayDay = this.gender = displayDay;
    }

    public void setSortKey(int key) {
        this.pinyinKey = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The card fields of a buddy as the server lists it (BuddiesParser). */
    private String dayLabel;
    private int days;
    private String cardUri;
    private int nextAge;
    private String shouXing;

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    /** Days to the birthday as the server counted them. */
    public int getDays() {
        return days;
    }

    /**
     * days is also what getTagDaysLeft returns.
     */
    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Stores into wishesUri, which getWishesUri reads.
     */
    public void setWishUri(String wishUri) {
        this.wishesUri = wishUri;
    }

    public void setCardUri(String cardUri) {
        this.cardUri = cardUri;
    }

    public void setNextAge(int nextAge) {
        this.nextAge = nextAge;
    }

    public String getShouXing() {
        return shouXing;
    }

    public void setShouXing(String shouXing) {
        this.shouXing = shouXing;
    }

    /** The avatar as stored: a file:// path for a photo not uploaded yet. */
    public String getAvatarPath() {
        return getRawAvatar();
    }

    private String textLabel;
    private String zodiacName;
    private String birthdayHint;

    public void setTextLabel(String textLabel) {
        this.textLabel = textLabel;
    }

    /** The animal sign as the server names it; getZodiac prefers it. */
    public void setZodiacName(String zodiacName) {
        this.zodiacName = zodiacName;
    }

    /**
     * Stores into constellation, which getConstellation prefers over any computed sign.
     */
    public void setAstroName(String astroName) {
        setConstellation(astroName);
    }

    /**
     * Stores into qq, so getQq returns the union id afterwards and a later setQq overwrites it.
     */
    public void setUnionId(String unionId) {
        this.qq = unionId;
    }

    public void setBirthdayHint(String birthdayHint) {
        this.birthdayHint = birthdayHint;
    }

    /** The section a sorted birthday list shows the person under (PersonManager sets it). */
    public String getSectionKey() {
        return getSectionTitle();
    }

    /** Days to the birthday within a tag, as the server counted them. */
    public int getTagDaysLeft() {
        return days;
    }

    /**
     * Negation of the inherited isLunar; it ignores calendarKind, unlike isSolarCalendar.
     */
    public boolean isSolar() {
        return !isLunar();
    }

    /**
     * Passes the zero-fill choice to the inherited formatMonthDay.
     */
    public String formatBirth(boolean zerofill) {
        return formatMonthDay(zerofill);
    }

    /** The birth date fields under the names other screens use. */
    public int getBirthYear() {
        return getYear();
    }

    public int getBirthMonth() {
        return getMonth();
    }

    public int getBirthDay() {
        return getDay();
    }

    /**
     * These setters write the inherited year, month and day one at a time and do not touch the
     * calendar type.
     */
    public void setBirthYear(int year) {
        setYear(year);
    }

    public void setBirthMonth(int month) {
        setMonth(month);
    }

    public void setBirthDay(int day) {
        setDay(day);
    }

    public void setRelation(int relation) {
        setRelationship(relation);
    }

    /** A birthday, not an anniversary (ISBIRTHDAY 2). */
    public boolean isBirthday() {
        // Every value but 2 counts, including 3 (isFestival) and the default 0.
        return isBirthday != 2;
    }

    /**
     * Returns sectionName, the field setSectionName writes.
     */
    public String getIndexLetter() {
        return sectionName;
    }

    /** The birth date as a record of its own (toBirthData), and its copy back (copyBirthData). */
    public BirthData getBirthRecord() {
        return toBirthData();
    }

    public void setBirthRecord(BirthData record) {
        copyBirthData(record);
    }

    public String getAvatarInfo() {
        return getRawAvatar();
    }

    public void setAvatarInfo(String avatar) {
        setAvatar(avatar);
    }

    public String getExtraInfo() {
        return getExtraText();
    }

    public void setExtraInfo(String extra) {
        setExtraText(extra);
    }

    public void putAttribute(String key, String value) {
        putExtra(key, value);
    }

    public int getTypeCode() {
        return getType();
    }

    /**
     * Valid means only a non-empty getName; the date is not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getName());
    }

    /** Only the screens of a shared or read-only record set these; a stored person has them off. */
    public boolean isReadOnly() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isRelationHidden() {
        return false;
    }

    public boolean isActionHidden() {
        return false;
    }

    public boolean isSharedPerson() {
        return false;
    }

    /**
     * Any nonzero remindSet counts as marked.
     */
    public boolean isMarked() {
        return remindSet != 0;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setWishCode(String wishCode) {
        this.wishCode = wishCode;
    }

    public void setWishCycle(int wishCycle) {
        this.wishCycle = wishCycle;
    }

    public int getWishCount() {
        return wishCount;
    }

    public String getWishesUri() {
        return wishesUri;
    }

    // ---- Members the book, alarm, import and server screens call under their own names ----

    private boolean added;
    private String addedUuid;
    private String cloudId;
    private int itemType;
    private long serverId;
    private String relationDesc;
    private ArrayList<String> fateItems;
    private ArrayList<String> photos = new ArrayList<String>();
    private int hasRecommend;
    private String emotionState;
    private String forumNickname;
    private String avatarNotice;
    private int score;
    private int honorLevel;
    private boolean backgroundFlag;
    private int specialFlag;
    private boolean synced;
    private boolean fromRecommend;
    private int remindTime = -1;
    private int alarmEnabled;

    /** Already in the book (an import or recommendation row). */
    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAddedUuid(String addedUuid) {
        this.addedUuid = addedUuid;
    }

    /** The id the cloud birthday query keys the row by (the id its parser sets). */
    public long getRecordId() {
        return getId();
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    /** The name the row had where it came from (the contact's display name). */
    public String getOriginalName() {
        return getDisplayName();
    }

    /** Matched against the upper-case search keyword: the name's pinyin initials. */
    public String getSearchKey() {
        // Builds one initial per character with PinyinUtils.getPinyinInitial, keeping the
        // character itself when the helper returns null, then upper-cases the whole string; an
        // empty name gives "". If the helper gives "z" and "s" for a two-character name, the key
        // is "ZS".
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String initial = com.telvito.birthdayplus.utils.PinyinUtils.getPinyinInitial(name.charAt(i));
            initials.append(initial == null ? String.valueOf(name.charAt(i)) : initial);
        }
        return initials.toString().toUpperCase();
    }

    /**
     * Returns what setLabel stored; null until then.
     */
    public String getLabel() {
        return label;
    }

    /** A list row's kind (2: a date header in the calendar list). */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * setAvatarUri, setAvatarUrl, setPhoto, setAvatarInfo and setWeixinAvatar all write avatar
     * through setAvatar.
     */
    public void setAvatarUri(String uri) {
        setAvatar(uri);
    }

    /** REMINDSET under the names the alarm and web screens use: 0 when reminding is off. */
    public int getRemindSetting() {
        return getRemindSet();
    }

    public void setRemindSetting(int remindSetting) {
        setRemindSet(remindSetting);
    }

    public int getRemindStatus() {
        return getRemindSet();
    }

    /** The reminder switch of a new row (its alarm bits are set with setAlarmFlags). */
    public void setAlarmEnabled(int enabled) {
        this.alarmEnabled = enabled;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public void setSrc(String src) {
        setSource(src);
    }

    public String getFrom() {
        return getSource();
    }

    public void setFrom(String from) {
        setSource(from);
    }

    /** ISBIRTHDAY under another name (1 a birthday, 2 an anniversary). */
    public void setRecordType(int recordType) {
        setIsBirthday(recordType);
    }

    /**
     * Tests 2 exactly; isBirthday is its negation for every value.
     */
    public boolean isAnniversary() {
        return getIsBirthday() == 2;
    }

    /** ISBIRTHDAY 3 marks a festival reminder. */
    public boolean isFestival() {
        return getIsBirthday() == 3;
    }

    /** The person an anniversary belongs to (the UID column). */
    public String getRelatedId() {
        return getUid();
    }

    public String getTitle() {
        return getName();
    }

    /** The kind of a memorial day (TYPE). */
    public int getMemoryType() {
        return getType();
    }

    /**
     * hasBirth, hasBirthInfo, isBirthSet and isBirthdaySet all go to the inherited hasBirthday.
     */
    public boolean hasBirth() {
        return hasBirthday();
    }

    public boolean hasBirthInfo() {
        return hasBirthday();
    }

    public boolean isBirthSet() {
        return hasBirthday();
    }

    public boolean isBirthdaySet() {
        return hasBirthday();
    }

    /** Month, day and a known year are set. */
    public boolean isBirthComplete() {
        return isDateSet() && !isInvalidDate();
    }

    public boolean isDayUnknown() {
        return !isDateSet();
    }

    public boolean isAgeUnknown() {
        return isInvalidDate();
    }

    public boolean isLunarBirthday() {
        return isLunar();
    }

    /** birth_l as the server takes it: 1 lunar, 0 solar. */
    public int getLeapFlag() {
        return getIsLunar();
    }

    public int getCalendarFlag() {
        return getIsLunar();
    }

    public void setBirthLunar(int lunar) {
        setCalendarType(lunar);
    }

    /** ISLUNAR as a number: 1 lunar, 0 solar. */
    public void setLunar(int lunar) {
        setCalendarType(lunar);
    }

    /**
     * getSolarDaysLeft and getLunarDaysLeft pass the holder to getAgeOn and computeDaysTo;
     * getSolarDays and getLunarDays pass null.
     */
    public int getSolarDaysLeft(BooleanHolder holder) {
        return getAgeOn(null, holder);
    }

    public int getLunarDaysLeft(BooleanHolder holder) {
        return computeDaysTo(null, holder);
    }

    /** The lunar birth date as text, with the solar day it falls on; null when it can't be converted. */
    public com.telvito.birthdayplus.calendar.LunarInfo getLunarInfo() {
        app.calendar.LunarDate lunar = toLunarDate();
        if (lunar == null) {
            return null;
        }
        // The solar part comes from getSolarCalendar and is null when the solar conversion gives
        // null, even though the lunar text is present.
        return new com.telvito.birthdayplus.calendar.LunarInfo(
                app.calendar.LunarCalendar.formatLunarDate(lunar.getYear(), lunar.getMonth(), lunar.getDay()),
                getSolarCalendar());
    }

    /** The solar birth day; null when the year is unknown. */
    public LunarCalendar getSolarCalendar() {
        SolarDate solar = getBirthSolarDate();
        if (solar == null) {
            return null;
        }
        // A new LunarCalendar wraps the converted year, month and day on each call;
        // getBirthCalendar returns the same.
        return new LunarCalendar(solar.getYear(), solar.getMonth(), solar.getDay());
    }

    public LunarCalendar getBirthCalendar() {
        return getSolarCalendar();
    }

    /** The birth date as epoch milliseconds, 0 when not known. */
    public long getBirthMillis() {
        SolarDate solar = getBirthSolarDate();
        // Needs both a converted solar date and isDateSet; the millis come from that date's
        // toMillis(0, 0).
        return solar == null || !isDateSet() ? 0 : solar.toMillis(0, 0);
    }

    /** birth_t: the time of birth in minutes of the day. */
    public void setBirthTime(int minutes) {
        setTimeMinutes(minutes);
    }

    public void setBirthType(int minutes) {
        setTimeMinutes(minutes);
    }

    public void setBirthRemindDays(int days) {
        setRemindDays(days);
    }

    /**
     * setRemindDouble and setBirthRemindDouble both write the inherited doubleRemind field.
     */
    public void setRemindDouble(int remindDouble) {
        this.doubleRemind = remindDouble;
    }

    public void setBirthRemindDouble(int remindDouble) {
        this.doubleRemind = remindDouble;
    }

    @Override
    public int getAlarmFlags() {
        // Answers remindSet, through getRemindFlags.
        return getRemindFlags();
    }

    /**
     * Same field as setAstroName.
     */
    public void setAstro(String astro) {
        setConstellation(astro);
    }

    /**
     * setZodiac and setShengxiao both store into zodiacName, which getZodiac prefers.
     */
    public void setZodiac(String zodiac) {
        setZodiacName(zodiac);
    }

    public void setShengxiao(String shengxiao) {
        setZodiacName(shengxiao);
    }

    /** The city the person lives in now, by its name: what getLocation reads (not the hometown's city). */
    public void setCity(City city) {
        // A null city sets cityName to null; homeCity and the hometown text stay as they were.
        setCityName(city == null ? null : city.getName());
    }

    /**
     * Stores the City object and, when it is non-null, its name as the hometown text; a null city
     * clears homeCity but leaves that text.
     */
    public void setHometown(City city) {
        setHomeCity(city);
        if (city != null) {
            setHometown(city.getName());
        }
    }

    /**
     * Replaces the tags reference, so getTags then returns the caller's list.
     */
    public void setLabels(ArrayList<String> labels) {
        setTags(labels);
    }

    /**
     * Null or empty numbers are skipped; others are appended to the live list.
     */
    public void addPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phones.add(phone);
        }
    }

    public void setHasRecommend(int hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public void setForumNickname(String forumNickname) {
        this.forumNickname = forumNickname;
    }

    public String getForumNickname() {
        return forumNickname;
    }

    public void setAvatarNotice(String avatarNotice) {
        this.avatarNotice = avatarNotice;
    }

    /** The profile editor reads it as the type: 1 lets the avatar be replaced. */
    public void setCanUpdateAvatar(int canUpdateAvatar) {
        this.type = canUpdateAvatar;
    }

    public String getAvatarOrDefault() {
        return getDisplayAvatar();
    }

    public void setWeixinAvatar(String avatar) {
        setAvatar(avatar);
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    /**
     * Stores into shareKey, which getShareKey reads.
     */
    public void setServerShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }

    public ArrayList<String> getFateItems() {
        return fateItems;
    }

    public void setFateItems(ArrayList<String> fateItems) {
        this.fateItems = fateItems;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /** The forum honour level (1 lets the user post images). */
    public int getCalendarType2() {
        return honorLevel;
    }

    public void setCalendarType2(int honorLevel) {
        this.honorLevel = honorLevel;
    }

    public boolean isBackgroundFlag() {
        return backgroundFlag;
    }

    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    /** The popularity count (the record count the ranking sets). */
    public int getRank() {
        return getRecordCount();
    }

    public int getFlag() {
        return flag;
    }

    /** The section flag the contact import sorts its sections by. */
    public int getZhizunFlag() {
        return getSectionFlag();
    }
}
