package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile data for display. No list field is created here, so getButtons, getPhotos, getHobbies
 * and getSpecialties return null until set. Setters store lists and objects by reference, without
 * copying them. Every count defaults to 0 and is stored without a range check, so negative values
 * pass through. Serializable, so voice, certification, rewardRank, specialties and buttons must
 * hold Serializable values for the object to serialize.
 */
public class ProfileEntity implements AdapterItem, Serializable {
    private String avatar;
    private String bioText;
    private CommentAudioEntity voice;
    private ArrayList<SpecialtiesEntity> specialties;
    private CertificationEntity certification;
    private List<ProfileButtonEntity> buttons;
    private int activityCount;
    private int age;
    private int commentCount;
    private int collectCount;
    private int fansCount;
    private int followCount;
    private int gender;
    private int giftCount;
    private List<String> hobbies;
    private int honorLevel;
    private String id;
    private String intro;
    private boolean isOfficial;
    private boolean isPrivate;
    private String location;
    private String motto;
    private String nickname;
    private int postCount;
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

    public void setTarotMaster(int tarotMaster) {
        this.tarotMaster = tarotMaster;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public int getPostCount() {
        return this.postCount;
    }

    public void setPostCount(int i) {
        this.postCount = i;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int i) {
        this.commentCount = i;
    }

    public int getWishCount() {
        return this.wishCount;
    }

    public void setWishCount(int i) {
        this.wishCount = i;
    }

    public int getActivityCount() {
        return this.activityCount;
    }

    public void setActivityCount(int i) {
        this.activityCount = i;
    }

    public int getCollectCount() {
        return this.collectCount;
    }

    public void setCollectCount(int i) {
        this.collectCount = i;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public void setFansCount(int i) {
        this.fansCount = i;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public void setFollowCount(int i) {
        this.followCount = i;
    }

    public boolean isOfficial() {
        return this.isOfficial;
    }

    public void setOfficial(boolean z) {
        this.isOfficial = z;
    }

    public int getGiftCount() {
        return this.giftCount;
    }

    public void setGiftCount(int i) {
        this.giftCount = i;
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

    public void setAge(int i) {
        this.age = i;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String str) {
        this.location = str;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int i) {
        this.gender = i;
    }

    /**
     * Gender 0 gives "她" and any other value gives "他". Because gender defaults to 0, an unset
     * profile reads as "她".
     */
    public String getPronoun() {
        return this.gender == 0 ? "她" : "他";
    }

    public String getSchool() {
        return this.school;
    }

    public void setSchool(String str) {
        this.school = str;
    }

    public List<String> getPhotos() {
        return this.photos;
    }

    public void setPhotos(List<String> list) {
        this.photos = list;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int i) {
        this.score = i;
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

    public void setVisitCount(int i) {
        this.visitCount = i;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    public int getShareCount() {
        return this.shareCount;
    }

    public void setShareCount(int i) {
        this.shareCount = i;
    }

    public void setHonorLevel(int i) {
        this.honorLevel = i;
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

    public void setSpecialties(ArrayList<SpecialtiesEntity> arrayList) {
        this.specialties = arrayList;
    }

    public ArrayList<SpecialtiesEntity> getSpecialties() {
        return this.specialties;
    }

    public List<ProfileButtonEntity> getButtons() {
        return this.buttons;
    }

    public void setButtons(List<ProfileButtonEntity> list) {
        this.buttons = list;
    }

    public boolean isPrivate() {
        return this.isPrivate;
    }

    public void setPrivate(boolean z) {
        this.isPrivate = z;
    }

    public String getMotto() {
        return this.motto;
    }

    public void setMotto(String str) {
        this.motto = str;
    }

    public void setIntro(String str) {
        this.intro = str;
    }

    /**
     * A null or blank intro becomes the same pronoun choice as getPronoun followed by a fixed
     * phrase. A gender 0 profile with no intro gives "她好像没说什么". Keep this in step with getPronoun
     * if the gender rule changes.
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

    public void setHobbies(List<String> list) {
        this.hobbies = list;
    }

    public String getBioText() {
        return this.bioText;
    }

    public void setBioText(String str) {
        this.bioText = str;
    }

    // The setters below accept a value but do not store it.
    public void setTags(ArrayList<String> arrayList) {
    }

    public void setLabels(ArrayList<String> arrayList) {
    }

    public void setFriendCount(int friendCount) {
    }

    public void setLikeCount(int likeCount) {
    }

    public void setInterests(ArrayList<String> arrayList) {
    }

    public void setVipLevel(int vipLevel) {
    }

    /**
     * Despite the argument names isPrivate2 and gender2, noopBoolean and noopInt change nothing.
     * setPrivate and setGender are the methods that store those values.
     */
    public void noopBoolean(boolean isPrivate2) {
    }

    public void setSignature(String signature) {
    }

    public void setCity(String city) {
    }

    public void noopInt(int gender2) {
    }
}
