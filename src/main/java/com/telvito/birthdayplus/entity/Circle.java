/*
 * Circle with a logo address mapped from the JSON key logo_url.
 */
package com.telvito.birthdayplus.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Circle implements Serializable {

    @SerializedName("logo_url")
    private String logoUrl;

}
