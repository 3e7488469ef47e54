package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.google.gson.annotations.SerializedName;
import com.telvito.birthdayplus.entity.CertificationEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;

/**
 * The answerer's grab state, filled by JsonBeanParser from the "grab_info" body.
 */
public class GrabInfoResp implements AdapterItem {

    private CertificationEntity certification;
    /** The answerer, shown in the talent header of the question list. */
    private OwnerEntity user;
    private String role;
    @SerializedName("grab_count")
    private String grabCount;
    @SerializedName("grab_status")
    private int grabStatus;

    public CertificationEntity getCertification() {
        return certification;
    }

    public OwnerEntity getUser() {
        return user;
    }

    public String getRole() {
        return role;
    }

    public String getGrabCount() {
        return grabCount;
    }

    public int getGrabStatus() {
        return grabStatus;
    }
}
