/*
 * Holds the tarot cards of one reading and can turn them into upload records.
 */
package com.telvito.birthdayplus.api;

import java.io.Serializable;
import java.util.ArrayList;

import adapter.AdapterItem;

public class TarotDisabuseResp implements AdapterItem, Serializable {
	private ArrayList<TarotDetailResp> tarotDetails = new ArrayList<>();

	/**
	 * Makes a new QiniuUploadResp for each card, in order, copying tid, position, url, width,
	 * height and orientation; text fields are not carried over. Three cards give three records,
	 * and an empty list gives an empty result.
	 */
	public ArrayList<QiniuUploadResp> toUploadResps() {
		ArrayList<QiniuUploadResp> uploadResps = new ArrayList<>();
		for (TarotDetailResp tarot : tarotDetails) {
			QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
			qiniuUploadResp.setTid(tarot.getTid());
			qiniuUploadResp.setPosition(tarot.getPosition());
			qiniuUploadResp.setUrl(tarot.getUrl());
			qiniuUploadResp.setWidth(tarot.getWidth());
			qiniuUploadResp.setHeight(tarot.getHeight());
			qiniuUploadResp.setOrientation(tarot.getOrientation());
			uploadResps.add(qiniuUploadResp);
		}
		return uploadResps;
	}

	public ArrayList<TarotDetailResp> getTarotDetails() {
		return tarotDetails;
	}

	public void setTarotDetails(ArrayList<TarotDetailResp> tarotDetails) {
		this.tarotDetails = tarotDetails;
	}
}
