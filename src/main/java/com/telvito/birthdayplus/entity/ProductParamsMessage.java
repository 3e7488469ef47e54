/*
 * Holds one titled group of DetailParamsInfo rows; details starts as an empty list, title can only
 * be written, and noopString drops its argument.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductParamsMessage implements Serializable {
    private ArrayList<DetailParamsInfo> details = new ArrayList();

    public ArrayList<DetailParamsInfo> getDetails() {
        return this.details;
    }

    public void setDetails(ArrayList<DetailParamsInfo> details) {
        this.details = details;
    }

    public void noopString(String s) {
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
