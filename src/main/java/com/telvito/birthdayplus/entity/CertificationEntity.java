package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificationEntity implements AdapterItem, Serializable {

    /**
     * Starts as an empty list, so getItems returns non-null until setItems is given null.
     */
    private ArrayList<MyItem> items = new ArrayList<MyItem>();

    public CertificationEntity() {
        new Notice();
        new Chat();
        new Expert();
        new Live();
        new Senior();
        new ArrayList<Mark>();
    }

    /**
     * The nested types hold no state and only implement Serializable.
     */
    public static class Tab implements Serializable {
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

    /**
     * Returns the stored list itself, not a copy, so edits to it change this entity.
     */
    public ArrayList<MyItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyItem> items) {
		this.items = items;
	}

	public static class Mark implements Serializable {

        public void setLevel(int level) {
        }

        public void setScore(int score) {
        }
        
        public void setLabel(String label) {
        }
        
    }
    
	/**
	 * Must stay Serializable, because items holds MyItem and is written out with the entity.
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
    }

    public void setTag(String tag) {
		
	}
    
    public void setMarks(ArrayList<Mark> marks) {
    	
    }
}
