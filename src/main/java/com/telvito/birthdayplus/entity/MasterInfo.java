/*
 * A serializable master profile holding counts, string lists, a Mark evaluation, a service list
 * and an on-service entry, with nested types for these. Many setters are aliases that write a
 * field under another name. setStatus fills serviceCount, setCommentNum fills orderCount,
 * setAnswerNum fills rating, setReplyAvg fills experience, setWorkYears fills level, setIsChoice
 * fills reviewCount and setServiceCaseNum fills fans. setGoodAtFields, setCertifications and
 * setExperiences replace skills, certificates and honors. Since an alias and its plain setter
 * share one field, the later call wins.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

import app.forum.FileSize;

public class MasterInfo implements AdapterItem, Serializable {
    /**
     * Written by setRating and by setAnswerNum. For example, setRating(3) then setAnswerNum(12)
     * makes getRating() return 12.
     */
    private int rating;
    /**
     * Written by setOrderCount and setCommentNum; read only through getOrderCount.
     */
    private int orderCount;
    /**
     * Written by setFans and setServiceCaseNum, and read by both getFans and getServedCount, so
     * those two getters always return the same number.
     */
    private int fans;
    /**
     * Written by setServiceCount and by setStatus(int), so a status number passed to setStatus is
     * what getServiceCount returns afterwards.
     */
    private int serviceCount;
    /**
     * Written by setReviewCount and setIsChoice; whichever ran last is what getReviewCount
     * returns.
     */
    private int reviewCount;
    /**
     * Replaced as a whole, never merged, by either setHonors or setExperiences.
     */
    private List<MasterLabel> honors;
    private List<String> labels;
    /**
     * Replaced as a whole by setSkills or setGoodAtFields.
     */
    private List<String> skills;
    /**
     * Replaced as a whole by setCertificates or setCertifications.
     */
    private List<String> certificates;
    private String name;
    /**
     * Written by setLevel and setWorkYears and read by getLevel and getWorkYears. For example,
     * setWorkYears(5) makes getLevel() return 5.
     */
    private int level;
    /**
     * Written by setExperience and setReplyAvg, so a reply average ends up as what getExperience
     * returns.
     */
    private int experience;
    private String introduce;
    private List<String> tags;
    private List<String> gallery;
    /**
     * The same object is returned by getMark and by getEvaluation.
     */
    private Mark mark;
    private List<ServiceItem> services;
    private OnService onService;

    public int getRating() {
        return rating;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public List<MasterLabel> getHonors() {
        return honors;
    }

    public List<String> getCertificates() {
        return certificates;
    }

    public List<String> getSkills() {
        return skills;
    }

    public int getFans() {
        return fans;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public Mark getMark() {
        return mark;
    }

    public OnService getOnService() {
        return onService;
    }

    public int getExperience() {
        return experience;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * An evaluation block holding a list of marks, a badge summary, an all-marks summary and star
     * ratings. getScore and getStar return the same Star object, so a change made through one is
     * seen through the other.
     */
    public static class Mark implements AdapterItem {
        private List<MarksItem> marks;
        private ChatMarkEntity.MarkSummary badge;
        private Star star;

        public ChatMarkEntity.MarkSummary getBadge() {
            return badge;
        }

        public List<MarksItem> getMarks() {
            return marks;
        }

        public Star getStar() {
            return star;
        }

        public void setBadge(ChatMarkEntity.MarkSummary badge) {
            this.badge = badge;
        }

        public void setMarks(List<MarksItem> marks) {
            this.marks = marks;
        }

        public void setStar(Star star) {
            this.star = star;
        }

        // The evaluation screen reads the star ratings as its score and the all-marks link as its "more" link.
        private ChatMarkEntity.MarkSummary allMark;

        public void setAllMark(ChatMarkEntity.MarkSummary allMark) {
            this.allMark = allMark;
        }

        public ChatMarkEntity.MarkSummary getMoreLink() {
            return allMark;
        }

        public Star getScore() {
            return star;
        }
    }

    /**
     * Six rating values held as doubles: communication, service, overall, quality, attitude and
     * reply. Unset values read as 0.0, and none is range-checked.
     */
    public static class Star implements AdapterItem {
        private double communication;
        private double service;
        private double overall;

        public double getService() {
            return service;
        }

        public double getCommunication() {
            return communication;
        }

        public double getOverall() {
            return overall;
        }

        public void setService(double service) {
            this.service = service;
        }

        public void setCommunication(double communication) {
            this.communication = communication;
        }

        public void setOverall(double overall) {
            this.overall = overall;
        }

        private double quality;
        private double attitude;
        private double reply;

        public void setQuality(double quality) {
            this.quality = quality;
        }

        public double getQuality() {
            return quality;
        }

        public void setAttitude(double attitude) {
            this.attitude = attitude;
        }

        public double getAttitude() {
            return attitude;
        }

        public void setReply(double reply) {
            this.reply = reply;
        }

        /**
         * Reads the reply field, which setReply writes. For example, setReply(4.5) makes
         * getSpeed() return 4.5.
         */
        public double getSpeed() {
            return reply;
        }
    }

    /**
     * One review with a title, label, keywords, content and a FileSize profile, plus a time, a
     * service name and an id. setUser and setProfile write the same profile field, and
     * setMarkContent and setContent write the same content field. For either pair, the last call
     * wins.
     */
    public static class MarksItem implements Serializable {
        private String title;
        private String label;
        private List<String> keywords;
        private FileSize profile;
        private String content;

        public List<String> getKeywords() {
            return keywords;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getContent() {
            return content;
        }

        public FileSize getProfile() {
            return profile;
        }

        public void clearRank(int rank) {

        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setProfile(FileSize profile) {
            this.profile = profile;
        }

        private String markTime;
        private String serviceName;
        private int id;

        public void setUser(FileSize profile) {
            this.profile = profile;
        }

        public void setMarkTime(String markTime) {
            this.markTime = markTime;
        }

        public void setMarkContent(String content) {
            this.content = content;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * A bookable service with an int price, count and duration, a name, two ids and a selected
     * flag; each value is stored and returned as given.
     */
    public static class ServiceItem implements Serializable {
        private int price;
        private int count;
        private String name;
        private int duration;
        /**
         * Starts unselected; getSelected reports whatever setSelected last stored.
         */
        private boolean selected = false;

        public int getPrice() {
            return price;
        }

        public int getDuration() {
            return duration;
        }

        public int getCount() {
            return count;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        private int id;
        private int serviceId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }

    /**
     * An in-service entry with a description, a name, a time value and a uri. The description and
     * uri are read back through getDescription and getUri.
     */
    public static class OnService implements Serializable {
        private String description;

        public String getDescription() {
            return description;
        }

        public void updateTitle(String title) {

        }

        public void resetCount(int count) {

        }

        public void setDescription(String description) {
            this.description = description;
        }

        private String name;
        private int outTime;
        private String uri;

        public void setName(String name) {
            this.name = name;
        }

        public void setOutTime(int outTime) {
            this.outTime = outTime;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * A name and value pair used for honors. It is Serializable, so a Java-serialized
     * MasterInfo can carry non-null honors.
     */
    public static class MasterLabel implements Serializable {
        /**
         * Written by setValue and by setEvent, and read by getValue. For example, setEvent(v) then
         * getValue() returns v.
         */
        private String value;
        private String name;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String time;

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setEvent(String value) {
            this.value = value;
        }
    }

    public void clearScore(int rating) {

    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setHonors(List<MasterLabel> honors) {
        this.honors = honors;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setMark(Mark mark) {
        this.mark = mark;
    }

    public void setOnService(OnService onService) {
        this.onService = onService;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setGallery(List<String> gallery) {
        this.gallery = gallery;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    // The parser's names; experiences are the honors list, the good-at fields the skills, the mark the evaluation,
    // and the status and counts the fields the master's page reads.
    private String introduceImg;
    private List<String> serviceItems;
    private List<String> forecastCase;
    private int startNotice;

    /**
     * Stores the status in serviceCount and replaces any count set earlier through
     * setServiceCount.
     */
    public void setStatus(int status) {
        this.serviceCount = status;
    }

    public void setCommentNum(int commentNum) {
        this.orderCount = commentNum;
    }

    public void setAnswerNum(int answerNum) {
        this.rating = answerNum;
    }

    public void setReplyAvg(int replyAvg) {
        this.experience = replyAvg;
    }

    public void setGoodAtFields(List<String> skills) {
        this.skills = skills;
    }

    public void setWorkYears(int workYears) {
        this.level = workYears;
    }

    /**
     * Reads level, so it always matches getLevel.
     */
    public int getWorkYears() {
        return level;
    }

    public void setIsChoice(int isChoice) {
        this.reviewCount = isChoice;
    }

    public void setCertifications(List<String> certificates) {
        this.certificates = certificates;
    }

    public void setIntroduceImg(String introduceImg) {
        this.introduceImg = introduceImg;
    }

    /**
     * Returns introduceImg, which setIntroduceImg stores; null until that setter is called.
     */
    public String getIntroduceImage() {
        return introduceImg;
    }

    public void setExperiences(List<MasterLabel> honors) {
        this.honors = honors;
    }

    public void setServiceCaseNum(int serviceCaseNum) {
        this.fans = serviceCaseNum;
    }

    /**
     * Reads fans, so it returns whatever setServiceCaseNum or setFans stored last.
     */
    public int getServedCount() {
        return fans;
    }

    public void setServiceItems(List<String> serviceItems) {
        this.serviceItems = serviceItems;
    }

    public void setForecastCase(List<String> forecastCase) {
        this.forecastCase = forecastCase;
    }

    public void setStartNotice(int startNotice) {
        this.startNotice = startNotice;
    }

    /**
     * Returns the same Mark as getMark, or null if none was set.
     */
    public Mark getEvaluation() {
        return mark;
    }
}
