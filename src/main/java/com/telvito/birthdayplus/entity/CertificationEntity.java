/*
 * Holds an answerer's certification page as Gson reads it: a good rate, a blacklist count, three
 * Grab entries (common, senior, live), a Voice setting, tab links and talents with their
 * experience, plus MyItem rows and a label. Talent, Tab, Grab and Voice have getters only and map
 * their snake_case JSON keys through @SerializedName, so their values arrive only by
 * deserialisation. Mark and MyItem have plain getters and setters for rows built in code. Most
 * object and list fields start non-null, so a response that leaves a key out still gives callers
 * an empty object or list to read.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificationEntity implements AdapterItem, Serializable {

    /**
     * Starts as an empty list, so getItems is non-null until setItems replaces it; setItems stores
     * the caller's list itself, so later changes to that list show here.
     */
    private ArrayList<MyItem> items = new ArrayList<MyItem>();

    /**
     * The answerer's talents with their experience; empty for a user who is no talent.
     */
    private ArrayList<Talent> talents = new ArrayList<Talent>();

    /**
     * Returns the field itself, so a caller that adds to the returned list changes this entity;
     * empty when the JSON has no talents key.
     */
    public ArrayList<Talent> getTalents() {
        return talents;
    }

    /** One talent of the answerer: its grade and the experience gained and still needed. */
    public static class Talent implements Serializable {
        private String name;
        private String grade;
        @SerializedName("current_exp")
        private int currentExp;
        @SerializedName("next_exp")
        private int nextExp;
        @SerializedName("total_exp")
        private int totalExp;

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public int getCurrentExp() {
            return currentExp;
        }

        public int getNextExp() {
            return nextExp;
        }

        public int getTotalExp() {
            return totalExp;
        }
    }

    public CertificationEntity() {
        new Notice();
        new Chat();
        new Expert();
        new Live();
        new Senior();
        new ArrayList<Mark>();
    }

    /**
     * The nested types other than Tab, Grab and Voice hold no state and only implement Serializable.
     */
    public static class Tab implements Serializable {
        /**
         * Title and uri map from same-named JSON keys; getTabs returns the tabs in the order the
         * JSON array had them.
         */
        private String title;
        private String uri;

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }
    }

    /** One way of grabbing a question (common, senior, going live): its hint and its red-dot level 0..3. */
    public static class Grab implements Serializable {
        /**
         * A Grab built by the field initialisers below has a null hint and dotLevel 0 until Gson
         * fills it.
         */
        private String hint;
        @SerializedName("dot_level")
        private int dotLevel;

        public String getHint() {
            return hint;
        }

        public int getDotLevel() {
            return dotLevel;
        }
    }

    /** The answerer's voice reminder: -1 not offered, 0 off, 1 on. */
    public static class Voice implements Serializable {
        private int state;

        public int getState() {
            return state;
        }
    }

    /**
     * Kept as the server's text; nothing here parses it as a number.
     */
    @SerializedName("good_rate")
    private String goodRate;
    @SerializedName("black_count")
    private int blackCount;
    /**
     * The three Grab fields and voice start as empty objects, so getCommonGrab and the other
     * getters return non-null when the JSON omits the key; a JSON null for the key would still
     * replace them with null.
     */
    @SerializedName("common_grab")
    private Grab commonGrab = new Grab();
    @SerializedName("senior_grab")
    private Grab seniorGrab = new Grab();
    @SerializedName("live_grab")
    private Grab liveGrab = new Grab();
    private Voice voice = new Voice();
    /**
     * Empty by default, so getTabs can be iterated without a null check when the key is missing.
     */
    private ArrayList<Tab> tabs = new ArrayList<Tab>();

    public String getGoodRate() {
        return goodRate;
    }

    public int getBlackCount() {
        return blackCount;
    }

    public Grab getCommonGrab() {
        return commonGrab;
    }

    public Grab getSeniorGrab() {
        return seniorGrab;
    }

    public Grab getLiveGrab() {
        return liveGrab;
    }

    public Voice getVoice() {
        return voice;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public static class Senior implements Serializable {
    }

    public static class Live implements Serializable {
    }

    public static class Expert implements Serializable {
    }

    public static class Chat implements Serializable {
    }

    public static class Notice implements Serializable {
    }

    public ArrayList<MyItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyItem> items) {
		this.items = items;
	}

	/**
	 * Keyword row with an id and a count; id, keyword and count each have a plain getter and
	 * setter.
	 */
	public static class Mark implements Serializable {

        public void setLevel(int level) {
        }

        public void setScore(int score) {
        }
        
        public void setLabel(String label) {
        }
        


        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

	}
    
	/**
	 * A row with a name, uri, experience text, credit, level name and distance to the next level;
	 * getLevel and getGapToUpgrade are second names for two of these fields.
	 */
	public static class MyItem implements Serializable {
        
        public void setId(int id) {
        }
        
        public void setRemark(String remark) {
        }
        
        public void setTitle(String title) {
        }
        
        public void setImage(String image) {
        }

        public void setUrl(String url) {
        }
        
        public void setDesc(String desc) {
        }


        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        private String exp;

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        private int credit;

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        private String levelName;

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        /**
         * Returns levelName, the same value as getLevelName, so setLevelName changes both.
         */
        public String getLevel() {
            return levelName;
        }

        private String nextLevelDistance;

        public String getNextLevelDistance() {
            return nextLevelDistance;
        }

        public void setNextLevelDistance(String nextLevelDistance) {
            this.nextLevelDistance = nextLevelDistance;
        }

        /**
         * Returns nextLevelDistance, the same as getNextLevelDistance; the distance is kept as
         * text, not a number.
         */
        public String getGapToUpgrade() {
            return nextLevelDistance;
        }
	}

    public void setTag(String tag) {
		
	}
    
    public void setMarks(ArrayList<Mark> marks) {
    	
    }

    /**
     * Label text with a plain getter and setter, independent of the other fields.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
