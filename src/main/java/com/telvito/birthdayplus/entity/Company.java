package com.telvito.birthdayplus.entity;

public class Company {

    private String name;
    private String duty;

    public void setName(String name) {
        this.name = name;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    /** The company's name. */
    public String getCompany() {
        return name;
    }

    /** The person's post there (duty). */
    public String getJob() {
        return duty;
    }
}
