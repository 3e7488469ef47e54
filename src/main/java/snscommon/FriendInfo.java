package snscommon;

/**
 * One friend in a list a social platform hands back (FriendsArrayList).
 */
public class FriendInfo {
}
