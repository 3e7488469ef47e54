/*
 * Something that can be shown and can report whether it is ready.
 */
package app.dialog2;

public interface Dismissable {
    void show();

    boolean isReady();
}
