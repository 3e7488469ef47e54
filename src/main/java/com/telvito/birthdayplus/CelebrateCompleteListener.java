package com.telvito.birthdayplus;

/**
 * Told when the birthday celebration of CelebrateActivity has run to its end.
 */
interface CelebrateCompleteListener {
}
