package com.telvito.birthdayplus.view;

/**
 * Tap on a number chip made from a contact suggestion in a MultiAutoCompletePhoneEidt; it acts
 * like a typed chip (see NumberSpanClickListener).
 */
class NumberSpanClickHandler extends NumberSpanClickListener {

    NumberSpanClickHandler(MultiAutoCompletePhoneEidt edit) {
        super(edit);
    }
}
