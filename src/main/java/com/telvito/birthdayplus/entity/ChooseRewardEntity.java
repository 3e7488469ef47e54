/*
 * A reward option with a label and value, plus the outcome of choosing one: a post id and an
 * action uri.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ChooseRewardEntity implements AdapterItem, Serializable {

    private String label;
    private String value;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
    
    public void setValue(String value) {
    	this.value = value;
    }
    
    public void setLabel(String label) {
    	this.label = label;
    }
    
    public void setEnabled(boolean isEnabled) {
    	
    }

    private boolean success;
    private String postId;
    private String actionUri;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Stores the reward id in actionUri, so getActionUri returns that id as it was given.
     */
    public void setRewardId(String rewardId) {
        this.actionUri = rewardId;
    }

    public String getActionUri() {
        return actionUri;
    }
}
