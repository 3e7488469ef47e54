package permission;

public class PermissionHistory {

    private String requestedBefore;


}
