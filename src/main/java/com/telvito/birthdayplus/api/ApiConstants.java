package com.telvito.birthdayplus.api;

/** Codes the import screens compare person fields with. */
public class ApiConstants {
    /** Person.getType() of a person read from the address book (the default type). */
    public static final int TYPE_CONTACT = 0;
    /** Person.getState() of a contact left out of an import. */
    public static final int STATE_EXCLUDED = 1;
}
