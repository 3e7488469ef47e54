package com.telvito.birthdayplus.entity;

/**
 * Person subtype with its own id and a second bio text.
 */
public class FamousMan extends Person {
    /**
     * Pinned so serialized instances keep deserializing while the fields are unchanged.
     */
    private static final long serialVersionUID = 8138063799215404379L;
    private long personId;
    /**
     * Defaults to "" rather than null. Only setBio2(null) makes it null.
     */
    private String bio2 = "";


    public String getBio2() {
        return bio2;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setBio2(String bio2) {
        this.bio2 = bio2;
    }

    /**
     * Returns personId, which is written through setPersonId.
     */
    public long getId() {
        return personId;
    }

    @Override
    public void setNickname(String nickname) {

    }

    @Override
    public void setHometown2(String hometown2) {

    }

    @Override
    public void setRank(int rank) {

    }

    @Override
    public void setEra(String era) {

    }

    @Override
    public void setBirthYear(int birthYear) {

    }

    @Override
    public void setOccupation(String occupation) {

    }

    @Override
    public void setDeathYear(int deathYear) {

    }

    @Override
    public void setNationality(String nationality) {

    }
}
