package com.telvito.birthdayplus;

/**
 * Asks the server again for the square's unread message count; the answer redraws the badge.
 */
class MessageRefresher {
    final SquareActivity activity;

    MessageRefresher(SquareActivity activity) {
        this.activity = activity;
        activity.checkNewMessages();
    }
}
