package com.telvito.birthdayplus.fragement;

/**
 * Told the title of the topic a TopicFragment shows (GiftTopicActivity puts it in its action bar).
 */
public interface TopicTitleListener {
    void setTopicTitle(String title);
}
