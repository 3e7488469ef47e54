package permission;

/**
 * Handed to a permission rationale: proceed() goes on and asks the user, cancel() gives up and
 * reports the permissions as refused.
 */
public interface PermissionCallback {
    void proceed();

    void cancel();
}
