package com.telvito.birthdayplus.utils;

/**
 * Holds the button listener type of the choice dialogs that AlertHelper shows.
 */
public class ChoiceDialog {

    /** Told which button or item was chosen. */
    public interface ChoiceListener extends AlertDialogs.ButtonClickListener {
    }
}
