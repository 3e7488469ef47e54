package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.api.MessageEvent;

/**
 * Tells which named event an EventBus MessageEvent is.
 */
public class EventChecker {

    public static boolean matches(MessageEvent event, String name) {
        return event != null && name != null && name.equals(event.getMessage());
    }
}
