/*
 * Maps string keys to Integer values in a map that starts empty; setEffects replaces the whole map
 * and getEffects returns it as stored.
 */
package com.telvito.birthdayplus.api;

import java.util.HashMap;

import adapter.AdapterItem;

public class NumerologyEffectResp implements AdapterItem {
    private HashMap<String, Integer> effects = new HashMap<>();

    public HashMap<String, Integer> getEffects() {
        return effects;
    }

    public void setEffects(HashMap<String, Integer> effects) {
        this.effects = effects;
    }
}
