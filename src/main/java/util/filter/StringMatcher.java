/*
 * Single-method test that reports whether a given string matches.
 */
package util.filter;

public interface StringMatcher {

    boolean matches(String text);
}
