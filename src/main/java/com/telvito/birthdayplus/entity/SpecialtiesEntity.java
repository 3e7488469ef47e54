/*
 * Serializable name and id pair for one specialty item; both fields stay null until set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SpecialtiesEntity implements Serializable {
    private String name;

    /**
     * Accepts a description but stores nothing.
     */
    public void setDescription(String description) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
