package app.forum;

/**
 * The service pack a chat partner holds, as the server reports it.
 */
public class VipStatus {

    public int packId;
    public String uniqueKey;
}
