package core;

/** Where a listed person comes from (Person.getSourceType; -1 when not known). */
public class PersonSource {
    /** Read from the phone's address book. */
    public static final int CONTACT = 1;
}
