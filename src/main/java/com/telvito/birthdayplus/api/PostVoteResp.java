/*
 * Carries a single vote object, null until setVote stores one.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import app.forum.CartGroup;

public class PostVoteResp implements AdapterItem {
    private CartGroup vote;

    public CartGroup getVote() {
        return vote;
    }

    public void setVote(CartGroup vote) {
        this.vote = vote;
    }
}
