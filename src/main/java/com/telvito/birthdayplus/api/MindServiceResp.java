/*
 * Mind service response that groups three parts: a card, a voice entity and a gift box. Each part
 * is null until its setter runs.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindGiftBoxEntity;
import com.telvito.birthdayplus.entity.MindVoiceEntity;

public class MindServiceResp implements AdapterItem {

    /**
     * The parts are set independently, so a response can carry any mix of them.
     */
    private MindCardEntity card;

    private MindVoiceEntity voice;

    private MindGiftBoxEntity giftBox;

    public MindCardEntity getCard() {
        return card;
    }

    public MindGiftBoxEntity getGiftBox() {
        return giftBox;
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

    public void setVoice(MindVoiceEntity voice) {
        this.voice = voice;
    }
}
