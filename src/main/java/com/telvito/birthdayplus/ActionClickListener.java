package com.telvito.birthdayplus;

/**
 * The order button of the cake home page opens the cake brands of the page's city to choose from,
 * as "more" under the hot list does.
 */
class ActionClickListener extends MoreClickListener {

    ActionClickListener(CakeMainActivity activity) {
        super(activity);
    }
}
