/*
 * An empty Serializable type with no state of its own.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class BirthWishesEntity implements Serializable {
}
