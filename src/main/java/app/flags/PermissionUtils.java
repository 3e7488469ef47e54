package app.flags;

public class PermissionUtils {
}
