/*
 * Badge state for several notification categories: each category has an unread count and a dot
 * flag held as int fields, chosen by the TYPE_ constants passed to the type-keyed methods.
 * setCount writes counts and derives the dot for birth and special, getNoticeCount and showDot
 * read them back, and clearDot and clearNotice reset them. The per-field getters and setters reach
 * the same fields directly, so both access styles share one state. Each switch ignores types it
 * has no case for, so an unknown type reads as zero or false and writes nothing.
 */
package com.telvito.birthdayplus.entity;

public class Notice {

    /**
     * Counts and dots are paired per category; a dot is read as shown when it is non-zero, not as
     * a number.
     */
    private int messageCount;
    private int messageDot;
    private int squareCount;
    private int squareDot;
    private int orderDot;
    private int orderCount;
    private int tsyCount;
    private int tsyDot;
    private int couponsCount;
    private int couponsDot;
    private int storeCount;
    private int storeDot;
    private int birthCount;
    private int birthDot;
    private int specialCount;
    private int specialDot;
    /**
     * The app category keeps only a count and has no dot partner; showDot treats a non-zero
     * appCount as the dot.
     */
    private int appCount;
    private int forumDot;
    private int forumCount;
    private int imCount;
    private int imDot;
    private int consultMeNumCount;
    private int consultMeNumDot;
    private int myConsultNumCount;
    private int myConsultNumDot;
    private int answerNumDot;
    private int answerNumCount;

    /**
     * Category keys 1 to 14 for the switch-based methods; they are compared by value, and any
     * other int matches no case.
     */
    public static final int TYPE_MESSAGE = 1; // 消息
    public static final int TYPE_SQUARE = 2; // 广场
    public static final int TYPE_ORDER = 3; // 订单
    public static final int TYPE_COUPONS = 4; // 优惠券
    public static final int TYPE_TSY = 5;
    public static final int TYPE_STORE = 6; // 商店
    public static final int TYPE_BIRTH = 7;
    public static final int TYPE_SPECIAL = 8;
    public static final int TYPE_APP = 9;
    public static final int TYPE_FORUM = 10;
    public static final int TYPE_IM = 11; // 私信
    public static final int TYPE_CONSULTME = 12; // 别人向我的提问
    public static final int TYPE_MYCONSULT = 13; // 我的提问
    public static final int TYPE_ANSWEERED = 14; // 有回复

    /**
     * Zeroes only the dot of the given category and leaves its count, so a badge number can stay
     * while the dot disappears. Nine categories have a case here; square, tsy, store, birth and
     * app pass through the switch unchanged, so for app the value showDot reads (the count) stays
     * until clearNotice or setCount resets it.
     */
    public void clearDot(int type) {
        switch (type) {
            case TYPE_MESSAGE:
                messageDot = 0;
                break;
            case TYPE_FORUM:
                forumDot = 0;
                break;
            case TYPE_ORDER:
                orderDot = 0;
                break;
            case TYPE_IM:
                imDot = 0;
                break;
            case TYPE_COUPONS:
                couponsDot = 0;
                break;
            case TYPE_SPECIAL:
                specialDot = 0;
                break;
            case TYPE_CONSULTME:
                consultMeNumDot = 0;
                break;
            case TYPE_MYCONSULT:
                myConsultNumDot = 0;
                break;
            case TYPE_ANSWEERED:
                answerNumDot = 0;
                break;
        }
    }

    /**
     * Resets both count and dot of one category and covers all fourteen types; app has only
     * appCount, and clearing it also turns showDot(TYPE_APP) off. Example: after
     * setCount(TYPE_BIRTH, 3) leaves birthCount 3 and birthDot 1, clearNotice(TYPE_BIRTH) sets
     * both back to 0.
     */
    public void clearNotice(int type) {
        switch (type) {
            case TYPE_MESSAGE:
                messageDot = 0;
                messageCount = 0;
                break;
            case TYPE_SQUARE:
                squareDot = 0;
                squareCount = 0;
                break;
            case TYPE_ORDER:
                orderDot = 0;
                orderCount = 0;
                break;
            case TYPE_FORUM:
                forumCount = 0;
                forumDot = 0;
                break;
            case TYPE_IM:
                imCount = 0;
                imDot = 0;
                break;
            case TYPE_COUPONS:
                couponsCount = 0;
                couponsDot = 0;
                break;
            case TYPE_APP:
                appCount = 0;
                break;
            case TYPE_BIRTH:
                birthDot = 0;
                birthCount = 0;
                break;
            case TYPE_STORE:
                storeDot = 0;
                storeCount = 0;
                break;
            case TYPE_SPECIAL:
                specialDot = 0;
                specialCount = 0;
                break;
            case TYPE_TSY:
                tsyCount = 0;
                tsyDot = 0;
                break;
            case TYPE_CONSULTME:
                consultMeNumCount = 0;
                consultMeNumDot = 0;
                break;
            case TYPE_MYCONSULT:
                myConsultNumCount = 0;
                myConsultNumDot = 0;
                break;
            case TYPE_ANSWEERED:
                answerNumCount = 0;
                answerNumDot = 0;
                break;

        }
    }

    /**
     * Stores the count for a category without touching its dot, except for birth and special,
     * whose dot is recomputed from the count. Any other type is ignored.
     */
    public void setCount(int type, int count) {
        switch (type) {
            case TYPE_MESSAGE:
                messageCount = count;
                break;
            case TYPE_SQUARE:
                squareCount = count;
                break;
            case TYPE_ORDER:
                orderCount = count;
                break;
            case TYPE_COUPONS:
                couponsCount = count;
                break;
            case TYPE_TSY:
                tsyCount = count;
                break;
            case TYPE_STORE:
                storeCount = count;
                break;
            case TYPE_BIRTH:
                birthCount = count;
                // The dot becomes the lowest bit of the count: 3 & 1 gives 1, 4 & 1 gives 0, 0
                // gives 0 and -1 & 1 gives 1, so an even non-zero count leaves the dot cleared.
                birthDot = count & 1;
                break;
            case TYPE_SPECIAL:
                specialCount = count;
                // Same parity rule as birth: a count of 5 sets specialDot to 1, a count of 2 sets
                // it to 0.
                specialDot = count & 1;
                break;
            case TYPE_APP:
                appCount = count;
                break;
            case TYPE_FORUM:
                forumCount = count;
                break;
            case TYPE_IM:
                imCount = count;
                break;
            case TYPE_CONSULTME:
                consultMeNumCount = count;
                break;
            case TYPE_MYCONSULT:
                myConsultNumCount = count;
                break;
            case TYPE_ANSWEERED:
                answerNumCount = count;
                break;

        }
    }

    /**
     * Returns the stored count for the category and covers all fourteen types; an unknown type
     * keeps the initial 0. Values come back as stored, so a negative count passed to setCount is
     * returned unchanged.
     */
    public int getNoticeCount(int type) {
        int count = 0;
        switch (type) {
            case TYPE_MESSAGE:
                count = messageCount;
                break;
            case TYPE_SQUARE:
                count = squareCount;
                break;
            case TYPE_ORDER:
                count = orderCount;
                break;
            case TYPE_COUPONS:
                count = couponsCount;
                break;
            case TYPE_APP:
                count = appCount;
                break;
            case TYPE_TSY:
                count = tsyCount;
                break;
            case TYPE_STORE:
                count = storeCount;
                break;
            case TYPE_BIRTH:
                count = birthCount;
                break;
            case TYPE_SPECIAL:
                count = specialCount;
                break;
            case TYPE_FORUM:
                count = forumCount;
                break;
            case TYPE_IM:
                count = imCount;
                break;
            case TYPE_CONSULTME:
                count = consultMeNumCount;
                break;
            case TYPE_MYCONSULT:
                count = myConsultNumCount;
                break;
            case TYPE_ANSWEERED:
                count = answerNumCount;
                break;
        }

        return count;
    }

    /**
     * Reads the category's dot into count and reports whether it is non-zero, so any value other
     * than 0, negatives included, shows the dot. Types without a case here, birth and special
     * among them, give false.
     */
    public boolean showDot(int type) {
        int count = 0;
        switch (type) {
            case TYPE_MESSAGE:
                count = messageDot;
                break;
            case TYPE_SQUARE:
                count = squareDot;
                break;
            case TYPE_ORDER:
                count = orderDot;
                break;
            case TYPE_FORUM:
                count = forumDot;
                break;
            case TYPE_IM:
                count = imDot;
                break;
            case TYPE_COUPONS:
                count = couponsDot;
                break;
            case TYPE_TSY:
                count = tsyDot;
                break;
            case TYPE_APP:
                // App has no separate dot field, so the count decides: appCount 2 gives true, 0
                // gives false.
                count = appCount;
                break;
            case TYPE_STORE:
                count = storeDot;
                break;
            case TYPE_CONSULTME:
                count = consultMeNumDot;
                break;
            case TYPE_MYCONSULT:
                count = myConsultNumDot;
                break;
            case TYPE_ANSWEERED:
                count = answerNumDot;
                break;
        }
        return count != 0;
    }

    /**
     * Direct accessors for the same fields the switch methods use; setting a count here never
     * changes its dot, and birth and special have no direct accessors at all.
     */
    public int getAppCount() {
        return appCount;
    }

    /**
     * Also decides showDot(TYPE_APP), since the app dot is read from appCount.
     */
    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMessageDot() {
        return messageDot;
    }

    /**
     * Any non-zero value makes showDot(TYPE_MESSAGE) true; the value itself is not used as a
     * number.
     */
    public void setMessageDot(int messageDot) {
        this.messageDot = messageDot;
    }

    public int getSquareCount() {
        return squareCount;
    }

    public void setSquareCount(int squareCount) {
        this.squareCount = squareCount;
    }

    public int getSquareDot() {
        return squareDot;
    }

    public void setSquareDot(int squareDot) {
        this.squareDot = squareDot;
    }

    public int getOrderDot() {
        return orderDot;
    }

    public void setOrderDot(int orderDot) {
        this.orderDot = orderDot;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getTsyCount() {
        return tsyCount;
    }

    public void setTsyCount(int tsyCount) {
        this.tsyCount = tsyCount;
    }

    public int getTsyDot() {
        return tsyDot;
    }

    public void setTsyDot(int tsyDot) {
        this.tsyDot = tsyDot;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    public int getCouponsDot() {
        return couponsDot;
    }

    public void setCouponsDot(int couponsDot) {
        this.couponsDot = couponsDot;
    }

    public int getStoreDot() {
        return storeDot;
    }

    public void setStoreDot(int storeDot) {
        this.storeDot = storeDot;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public int getForumDot() {
        return forumDot;
    }

    public void setForumDot(int forumDot) {
        this.forumDot = forumDot;
    }

    public int getForumCount() {
        return forumCount;
    }

    public void setForumCount(int forumCount) {
        this.forumCount = forumCount;
    }

    public int getImDot() {
        return imDot;
    }

    public void setImDot(int imDot) {
        this.imDot = imDot;
    }

    public int getImCount() {
        return imCount;
    }

    public void setImCount(int imCount) {
        this.imCount = imCount;
    }

    public int getConsultMeNumCount() {
        return consultMeNumCount;
    }

    public void setConsultMeNumCount(int consultMeNumCount) {
        this.consultMeNumCount = consultMeNumCount;
    }

    public int getConsultMeNumDot() {
        return consultMeNumDot;
    }

    public void setConsultMeNumDot(int consultMeNumDot) {
        this.consultMeNumDot = consultMeNumDot;
    }

    public int getMyConsultNumCount() {
        return myConsultNumCount;
    }

    public void setMyConsultNumCount(int myConsultNumCount) {
        this.myConsultNumCount = myConsultNumCount;
    }

    public int getMyConsultNumDot() {
        return myConsultNumDot;
    }

    public void setMyConsultNumDot(int myConsultNumDot) {
        this.myConsultNumDot = myConsultNumDot;
    }

    public int getAnswerNumCount() {
        return answerNumCount;
    }

    public void setAnswerNumCount(int answerNumCount) {
        this.answerNumCount = answerNumCount;
    }

    public int getAnswerNumDot() {
        return answerNumDot;
    }

    public void setAnswerNumDot(int answerNumDot) {
        this.answerNumDot = answerNumDot;
    }
}
