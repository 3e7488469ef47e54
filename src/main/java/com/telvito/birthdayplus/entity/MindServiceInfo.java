/*
 * Bundles one mind service: an id, a type number, an open flag, and slots for a card, a voice and
 * a gift box entity. Each slot is set independently, so any of them may be null. Nothing in this
 * class ties the type number to which slot is filled.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class MindServiceInfo implements Serializable, AdapterItem {
    private int type;
    private MindCardEntity card;
    private MindVoiceEntity voice;
    private MindGiftBoxEntity giftBox;

    public MindCardEntity getCard() {
        return card;
    }

    public MindGiftBoxEntity getGiftBox() {
        return giftBox;
    }

    public int getType() {
        return type;
    }

    public MindVoiceEntity getVoice() {
        return voice;
    }

    public void setCard(MindCardEntity card) {
        this.card = card;
    }

    public void setGiftBox(MindGiftBoxEntity giftBox) {
        this.giftBox = giftBox;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoice(MindVoiceEntity voice) {
        this.voice = voice;
    }

    private int id;
    /** Whether the mind service can be chosen for the product. */
    private boolean open;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
