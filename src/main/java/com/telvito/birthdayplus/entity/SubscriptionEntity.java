/*
 * Declares no members; it is only a serializable type with no state.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {
}
