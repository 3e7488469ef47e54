/*
 * Abstract base that leaves every DialogBuilder method to its subclasses.
 */
package app.dialog2;

public abstract class BaseDialog implements DialogBuilder {
}
