/*
 * Holds a user's public profile as the profile screens read it: identity, counts, level and
 * experience figures, media, buttons and certification. Nearly every member is a plain field with
 * a getter and setter; the exceptions derive text from gender (getPronoun, getIntroOrDefault),
 * read an existing field under a second name (getMasterStatus, getRoles, getExpertInfo), or accept
 * a value and discard it. Several pairs look alike but are separate fields, so a value reaches a
 * screen only through the setter of the field that screen reads. Object and list fields stay null
 * until set, and setters keep the caller's reference.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileEntity implements AdapterItem, Serializable {
    private String avatar;
    private String bioText;
    /**
     * Separate from the audio field further down: setVoice fills this one and setAudio the other,
     * and each getter reads only its own.
     */
    private CommentAudioEntity voice;
    private ArrayList<SpecialtiesEntity> specialties;
    /**
     * Separate from officialCertification, which getExpertInfo and getOfficialCertification read.
     */
    private CertificationEntity certification;
    /**
     * Separate from bottomButtons; both are kept by reference and null until set.
     */
    private List<ProfileButtonEntity> buttons;
    private int activityCount;
    private int age;
    private int commentCount;
    private int collectCount;
    /**
     * fansCount and followerCount are distinct fields, as are followCount and followingCount; each
     * getter reads only its own, so which value a screen shows depends on which setter the parser
     * called.
     */
    private int fansCount;
    private int followCount;
    /**
     * Only 0 is treated specially: getPronoun and getIntroOrDefault give the female pronoun for 0
     * and the male one for any other value.
     */
    private int gender;
    private int giftCount;
    /**
     * Null until setHobbies; setInterests does not fill it.
     */
    private List<String> hobbies;
    /**
     * Independent of level; setHonorLevel and setLevel fill different fields.
     */
    private int honorLevel;
    private String id;
    /**
     * Has no plain getter; it is read through getIntroOrDefault, which substitutes a placeholder
     * when it is blank.
     */
    private String intro;
    /**
     * The field is named isOfficial and is read by isOfficial() and written by setOfficial;
     * isPrivate follows the same pattern.
     */
    private boolean isOfficial;
    private boolean isPrivate;
    private String location;
    private String motto;
    private String nickname;
    private int postCount;
    /**
     * List of strings as given; null until setPhotos.
     */
    private List<String> photos;
    private int rank;
    private RewardRankEntity rewardRank;
    private String school;
    private int score;
    private int shareCount;
    private int visitCount;
    private int wishCount;
    private int tarotMaster;

    /** 1 when the user is a tarot master ("is_tarotMaster"). */
    public int getMasterStatus() {
        return tarotMaster;
    }

    /**
     * Writes the field getMasterStatus reads; there is no getTarotMaster.
     */
    public void setTarotMaster(int tarotMaster) {
        this.tarotMaster = tarotMaster;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPostCount() {
        return this.postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getWishCount() {
        return this.wishCount;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }

    public int getActivityCount() {
        return this.activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getCollectCount() {
        return this.collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public boolean isOfficial() {
        return this.isOfficial;
    }

    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getGiftCount() {
        return this.giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public CommentAudioEntity getVoice() {
        return this.voice;
    }

    public void setVoice(CommentAudioEntity commentAudioEntity) {
        this.voice = commentAudioEntity;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * location and address are separate fields, and setCity fills neither.
     */
    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * A profile whose gender was never set holds 0 and so gets "她".
     */
    public String getPronoun() {
        return this.gender == 0 ? "她" : "他";
    }

    public String getSchool() {
        return this.school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public List<String> getPhotos() {
        return this.photos;
    }

    /**
     * Stores the caller's list reference without copying; the other list setters here do the same.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public RewardRankEntity getRewardRank() {
        return this.rewardRank;
    }

    public void setRewardRank(RewardRankEntity rewardRankEntity) {
        this.rewardRank = rewardRankEntity;
    }

    public int getVisitCount() {
        return this.visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getShareCount() {
        return this.shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setHonorLevel(int honorLevel) {
        this.honorLevel = honorLevel;
    }

    public int getHonorLevel() {
        return this.honorLevel;
    }

    public CertificationEntity getCertification() {
        return this.certification;
    }

    public void setCertification(CertificationEntity certificationEntity) {
        this.certification = certificationEntity;
    }

    public void setSpecialties(ArrayList<SpecialtiesEntity> specialties) {
        this.specialties = specialties;
    }

    public ArrayList<SpecialtiesEntity> getSpecialties() {
        return this.specialties;
    }

    public List<ProfileButtonEntity> getButtons() {
        return this.buttons;
    }

    public void setButtons(List<ProfileButtonEntity> buttons) {
        this.buttons = buttons;
    }

    public boolean isPrivate() {
        return this.isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getMotto() {
        return this.motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * A blank or null intro (per StringUtils.isBlank) yields the pronoun plus a fixed phrase, so
     * gender 1 gives "他好像没说什么"; any other intro is returned unchanged.
     */
    public String getIntroOrDefault() {
        if (StringUtils.isBlank(this.intro)) {
            return (this.gender == 0 ? "她" : "他") + "好像没说什么";
        }
        return this.intro;
    }

    public List<String> getHobbies() {
        return this.hobbies;
    }

    public void setHobbies(List<String> hobbies) {
        this.hobbies = hobbies;
    }

    public String getBioText() {
        return this.bioText;
    }

    public void setBioText(String bioText) {
        this.bioText = bioText;
    }

    // The setters below accept a value but do not store it.
    public void setTags(ArrayList<String> tags) {
    }

    public void setLabels(ArrayList<String> labels) {
    }

    public void setFriendCount(int friendCount) {
    }

    public void setLikeCount(int likeCount) {
    }

    public void setInterests(ArrayList<String> interests) {
    }

    public void setVipLevel(int vipLevel) {
    }

    public void noopBoolean(boolean isPrivate2) {
    }

    public void setSignature(String signature) {
    }

    public void setCity(String city) {
    }

    public void noopInt(int gender2) {
    }

    /**
     * From here on each field pairs with a getter and setter and no further logic, except getRoles
     * and getExpertInfo, which read existing fields under another name.
     */
    private String astroName;

    public String getAstroName() {
        return astroName;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private int credit;

    /**
     * Separate from score.
     */
    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Separate from honorLevel above.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int liveStatus;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    private String levelLogo;

    public String getLevelLogo() {
        return levelLogo;
    }

    public void setLevelLogo(String levelLogo) {
        this.levelLogo = levelLogo;
    }

    /**
     * nextLevelExp, levelExp, levelUpExp and nextLevel are stored independently; nothing in this
     * class derives one from another or from level.
     */
    private int nextLevelExp;

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    private int levelExp;

    public int getLevelExp() {
        return levelExp;
    }

    public void setLevelExp(int levelExp) {
        this.levelExp = levelExp;
    }

    private int levelUpExp;

    public int getLevelUpExp() {
        return levelUpExp;
    }

    public void setLevelUpExp(int levelUpExp) {
        this.levelUpExp = levelUpExp;
    }

    private int nextLevel;

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    private int followingCount;

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    private int followerCount;

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    private int postCollectionCount;

    public int getPostCollectionCount() {
        return postCollectionCount;
    }

    public void setPostCollectionCount(int postCollectionCount) {
        this.postCollectionCount = postCollectionCount;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A flag only; getAge returns age whether or not this is set.
     */
    private boolean showAge;

    public boolean isShowAge() {
        return showAge;
    }

    public void setShowAge(boolean showAge) {
        this.showAge = showAge;
    }

    private ArrayList<String> achievements;

    public ArrayList<String> getAchievements() {
        return achievements;
    }

    public void setAchievements(ArrayList<String> achievements) {
        this.achievements = achievements;
    }

    private ArrayList<String> badges;

    public ArrayList<String> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<String> badges) {
        this.badges = badges;
    }

    private boolean defaultNickname;

    public boolean isDefaultNickname() {
        return defaultNickname;
    }

    public void setDefaultNickname(boolean defaultNickname) {
        this.defaultNickname = defaultNickname;
    }

    private int signatureLine;

    public int getSignatureLine() {
        return signatureLine;
    }

    public void setSignatureLine(int signatureLine) {
        this.signatureLine = signatureLine;
    }

    private String profession;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    private boolean follow;

    /**
     * A plain flag set from outside; no count field changes with it.
     */
    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    private int showEarnings;

    public int getShowEarnings() {
        return showEarnings;
    }

    public void setShowEarnings(int showEarnings) {
        this.showEarnings = showEarnings;
    }

    private int foreign;

    public int getForeign() {
        return foreign;
    }

    public void setForeign(int foreign) {
        this.foreign = foreign;
    }

    private String statusUrl;

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    private String era;

    public String getEra() {
        return era;
    }

    public void setEra(String era) {
        this.era = era;
    }

    private List<String> identities;

    public List<String> getIdentities() {
        return identities;
    }

    public void setIdentities(List<String> identities) {
        this.identities = identities;
    }

    /**
     * Second name for identities; returns the same reference as getIdentities, null until
     * setIdentities runs.
     */
    public List<String> getRoles() {
        return identities;
    }

    private int audioSetting;

    /**
     * Stored as given; backgrounds and audio have their own fields and setters.
     */
    public int getAudioSetting() {
        return audioSetting;
    }

    public void setAudioSetting(int audioSetting) {
        this.audioSetting = audioSetting;
    }

    private int backgroundSetting;

    public int getBackgroundSetting() {
        return backgroundSetting;
    }

    public void setBackgroundSetting(int backgroundSetting) {
        this.backgroundSetting = backgroundSetting;
    }

    private List<String> backgrounds;

    public List<String> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<String> backgrounds) {
        this.backgrounds = backgrounds;
    }

    private CommentAudioEntity audio;

    public CommentAudioEntity getAudio() {
        return audio;
    }

    public void setAudio(CommentAudioEntity audio) {
        this.audio = audio;
    }

    private List<ProfileButtonEntity> bottomButtons;

    public List<ProfileButtonEntity> getBottomButtons() {
        return bottomButtons;
    }

    public void setBottomButtons(List<ProfileButtonEntity> bottomButtons) {
        this.bottomButtons = bottomButtons;
    }

    private CertificationEntity officialCertification;

    public CertificationEntity getOfficialCertification() {
        return officialCertification;
    }

    public void setOfficialCertification(CertificationEntity officialCertification) {
        this.officialCertification = officialCertification;
    }

    /**
     * Reads officialCertification, not certification.
     */
    public CertificationEntity getExpertInfo() {
        return officialCertification;
    }

    /** The day shown with a gift the user sent this profile (the call-rating screen). */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
