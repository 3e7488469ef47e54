package snsbase;

/**
 * Marks a result a social platform hands back (a response text, a friend list).
 */
public interface Payload {
}
