package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a member changes it, and copies serialized earlier then fail to deserialize.
 */
public class ShopItemVerbalizeEntity implements Serializable {
	
	private String id;
	public String getSubtitle() {
		return subtitle;
	}

	private String subtitle;
	private String title;
	private String content;
	private String avatar;
	private String url;
	private int type;
	private String extra;
	private String source;
	private String time;
	/**
	 * Null until setTags runs. getTags returns the stored list itself, so edits made through it
	 * change this object.
	 */
	private ArrayList<String> tags;

	public String getTitle() {
		return title;
	}

	/**
	 * Both counters start at 0 until set: likeCount explicitly, commentCount by the int default.
	 */
	private int likeCount = 0;
	private String label;
	private int commentCount;
	private String userName;

	public int getLikeCount() {
		return likeCount;
	}

	public String getExtra() {
		return extra;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getSource() {
		return source;
	}

	public String getUserName() {
		return userName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getTime() {
		return time;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
