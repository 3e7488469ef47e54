/*
 * A circle's id, name, description and logo address, each with a plain getter and setter.
 */
package com.telvito.birthdayplus.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CirclesEntity implements Serializable {

    private String id;
    private String name;
    /**
     * Gson maps JSON logo_url to this field; setLogoUrl writes the same field.
     */
    @SerializedName("logo_url")
    private String logoUrl;
    private String desc;
    
    public String getDesc() {
    	return desc;
    }
    
    public String getLogoUrl() {
    	return logoUrl;
    }
    
    public void setId(String id) {
    	this.id = id;
    }
    
    public void setDesc(String desc) {
    	this.desc = desc;
    }
    
    public void setLogoUrl(String logoUrl) {
    	this.logoUrl = logoUrl;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public void setEnabled(boolean isEnabled) {
    	
    }
    
    public String getId() {
    	return id;
    }
    
    public String getName() {
    	return name;
    }
}
