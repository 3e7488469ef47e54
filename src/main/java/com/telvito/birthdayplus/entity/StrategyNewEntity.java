/*
 * Serializable page of forum topics: the topics, a "more" entry, a page number and a has-next
 * flag, plus stick and weight values. Each starts null, false or 0 until its setter runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class StrategyNewEntity implements AdapterItem, Serializable {
    private List<ForumTopicEntity> topics;
    private StrategyMoreEntity more;
    /**
     * hasNext and page are stored as given; nothing here derives one from the other or from the
     * number of topics.
     */
    private boolean hasNext;
    private int page;


    public List<ForumTopicEntity> getTopics() {
        return topics;
    }

    public StrategyMoreEntity getMore() {
        return more;
    }


    public int getPage() {
        return page;
    }


    public boolean isHasNext() {
        return hasNext;
    }

    public void setTopics(List<ForumTopicEntity> topics) {
        this.topics = topics;
    }

    public void setMore(StrategyMoreEntity more) {
        this.more = more;
    }


    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private boolean stick;
    private int weight;

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
