/*
 * Provides one shared factory, created on first use, that builds emoji fragments. Each fragment
 * receives the requested emoji map type as an int stored in a Bundle under "EMOTION_MAP_TYPE".
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class EmotionFragmentFactory {
    private static EmotionFragmentFactory instance;
    private EmotionFragmentFactory(){

    }
    public static EmotionFragmentFactory getInstance(){
        // The outer check skips locking once the instance exists. The inner check, made while
        // holding the lock, stops two racing threads from each creating one.
        if (instance==null) {
            synchronized (EmotionFragmentFactory.class) {
                if (instance == null) {
                    instance = new EmotionFragmentFactory();
                }
            }
        }
        return instance;
    }
    /**
     * 创建表情Fragment,并把表情map类型传给它
     *
     * @param emotionMapType 表情map类型
     */
    public Fragment createEmotionFragment(int emotionMapType) {
        // 把表情map类型添加给Fragment
        Bundle bd = new Bundle();
        // The fragment that receives this Bundle has to read the map type under this same key.
        bd.putInt("EMOTION_MAP_TYPE", emotionMapType);
        // 创建表情Fragment
        return BaseEmojiFragment.newInstance(EmotiomComplateFragment.class, bd);
    }

}
