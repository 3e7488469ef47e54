package im.zego.zim.enums;

/**
 * Error codes reported by the SDK, each tied to a fixed integer. The integer is the identity, not
 * the ordinal. PARAM_INVALID has ordinal 2 but value 6000001, so anything stored or compared
 * across a boundary must go through value() and getZIMErrorCode. Apart from SUCCESS (0) and FAILED
 * (1), most codes fall into seven-digit ranges by area: 60000xx general, 600010x to 600012x
 * network and login, 600020x to 600022x messages, 6000270 to 6000279 calls, read receipts and
 * revokes, 600030x to 600035x rooms, 600040x push, 600050x to 600054x groups, 600060x
 * conversations and 600070x local database. No two constants share a value, which is what lets the
 * lookup below return exactly one constant per code.
 */
public enum ZIMErrorCode {
    /**
     * Operation succeeded.
     */
    SUCCESS(0),
    /**
     * The operation failed but the cause is unknown.
     */
    FAILED(1),
    /**
     * The parameter is invalid.
     */
    PARAM_INVALID(6000001),
    /**
     * The createZIM operation was not called or the SDK initialization failed and the createZIM must be called before login
     */
    NO_INIT(6000002),
    /**
     * The appID is invalid. please check the correctness of the appID
     */
    INVALID_APPID(6000003),
    /**
     * Too many operations are triggered in a short time. Please stop and try again later
     */
    TRIGGER_SDK_FREQUENCY_LIMIT(6000004),
    /**
     * The operation frequency between the SDK and the server is exceeded.
     */
    TRIGGER_SERVER_FREQUENCY_LIMIT(6000005),
    /**
     * Switch server error, no IM service is available at the moment.
     */
    SWITCH_SERVER_ERROR(6000006),
    /**
     * IM server error. The network may abnormal.
     */
    IM_SERVER_ERROR(6000007),
    /**
     * use database error. Please check the caused error for details.
     */
    DATABASE_ERROR(6000008),
    /**
     * Disconnected from IM server.
     */
    IM_SERVER_DISCONNECT(6000009),
    /**
     * Review file upload failure. Check the upload path and try again.
     */
    UPLOAD_LOG_FAILED(6000010),
    /**
     * The user does not exist. Check whether the selected user exists.
     */
    USER_NOT_EXIST(6000011),
    /**
     * The number of user queries has exceeded the upper limit.
     */
    USER_INFO_QUERIED_LIMIT(6000012),
    /**
     * The request is not supported or the interface call is incorrect.
     */
    UNSUPPORTED_REQUEST(6000013),

    /**
     * ZIM SDK common network error. Check the network and try again.
     */
    NETWORK_COMMON_ERROR(6000101),
    /**
     * The ZIM network service is temporarily not available. Check the network and try again.
     */
    NETWORK_SERVER_ERROR(6000102),
    /**
     * Invalid ZIM Token. Please check if the generated ZIM Token is legal.
     */
    TOKEN_INVALID(6000103),
    /**
     * Network error. Requesting service to fail. Check the network or request parameters, identify the cause of failure and try again.
     */
    NETWORK_ERROR(6000104),
    /**
     * ZIM Token expired, including ZIMToken expiration, or the system time not synchronized. Please apply ZIMToken again.
     */
    TOKEN_EXPIRED(6000106),
    /**
     * ZIM Token version error. Invalid token. Please apply for a new token.
     */
    TOKEN_VERSION_ERROR(6000107),
    /**
     * ZIM Token expiration time is too short.
     */
    TOKEN_TIME_IS_TOO_SHORT(6000108),
    /**
     * The user has logged in, repeated login will return this errorCode.
     */
    USER_HAS_ALREADY_LOGGED(6000111),
    /**
     * The user has not logged in. Call the login method to log in before calling the relevant methods.
     */
    USER_IS_NOT_LOGGED(6000121),

    /**
     * Send message failed. The network is abnormal or the appsign is inconsistent.
     */
    MESSAGE_COMMON_ERROR(6000201),
    /**
     * The message sending server is temporarily unavailable.
     */
    MESSAGE_SERVER_ERROR(6000202),
    /**
     * The message is not sent successfully, please check the Cause field in ZIMMessageSentResult.
     */
    SEND_MESSAGE_FAILED(6000203),
    /**
     * Can not send messages because the specified session does not exist. Check the incoming sending ID.
     */
    TARGET_DOES_NOT_EXIST(6000204),
    /**
     * File not found or the file path set is incorrect.
     */
    FILE_NOT_EXIST(6000211),
    /**
     * The file service is temporarily not available. Please check the network and try again.
     */
    FILE_SERVER_ERROR(6000212),
    /**
     * The file type is not supported by file service. Please check the file path in the ZIMFileMessage entity.
     */
    FILE_TYPE_UNSUPPORTED(6000213),
    /**
     * The file size does not meet service requirements. Check if the file size is beyond the default limit when sending local file message.
     */
    FILE_SIZE_INVALID(6000214),
    /**
     * The audio/video duration does not meet service requirements. Check if the duration is beyond the default duration limit when sending an audio/video file message.
     */
    FILE_DURATION_INVALID(6000215),
    /**
     * The message is blocked. Log in to the console to view the auditing configuration and reason.
     */
    AUDIT_REJECTED(6000221),
    /**
     * The message auditing service is temporarily not available. Please check the status of the console.
     */
    AUDIT_FAILED(6000222),

    /**
     * The current user fails to send call invitation.Please check the cause field in the CallInviteSentResult.
     */
    CALL_ERROR(6000270),
    /**
     * The cancel call invitation operation failed, check the error information in the processing result.
     */
    CANCEL_CALL_ERROR(6000271),
    /**
     * The call server is not available.
     */
    CALL_SERVER_ERROR(6000272),
    /**
     * The current user is not the call inviter.
     */
    NOT_INVITOR(6000273),
    /**
     * The current user is not called.
     */
    NOT_INVITEE(6000274),
    /**
     * The call already exists.
     */
    CALL_ALREADY_EXISTS(6000275),
    /**
     * The call does not exist.
     */
    CALL_DOES_NOT_EXIST(6000276),

    /**
     * Room common error. Check the network and try again.
     */
    ROOM_COMMON_ERROR(6000301),
    /**
     * The room server is not available. Please check the status of the console.
     */
    ROOM_SERVER_ERROR(6000302),
    /**
     * The room could not be created. Please check the network and try again.
     */
    CREATE_ROOM_ERROR(6000303),
    /**
     * Room login failed, the current user fails to join the room.Please check the network and try again.
     */
    JOIN_ROOM_ERROR(6000304),
    /**
     * The room fails to leave the room.. Please check the network and try again.
     */
    LEAVE_ROOM_ERROR(6000306),
    /**
     * You are already in the room.
     */
    USER_IS_ALREADY_IN_THE_ROOM(6000320),
    /**
     * You are not in the room and need to join the room first.
     */
    USER_IS_NOT_IN_THE_ROOM(6000321),
    /**
     * You are trying to access a room that is not currently created by any user.
     */
    ROOM_DOES_NOT_EXIST(6000322),
    /**
     * You are trying to create a room that already exists.
     */
    THE_ROOM_ALREADY_EXISTS(6000323),
    /**
     * The maximum number of rooms has reached the limit.
     */
    THE_NUMBER_OF_EXISTING_ROOMS_HAS_REACHED_LIMIT(6000324),
    /**
     * The upper limit of the number of connections between users and rooms has reached the upper limit.
     */
    THE_NUMBER_OF_JOINED_ROOMS_HAS_REACHED_LIMIT(6000325),
    /**
     * Room attribute operation common error. Check the cause field of ZIMRoomAttributesOperationFailedInfo.
     */
    ROOM_ATTRIBUTES_COMMON_ERROR(6000330),
    /**
     * Room attribute set operation error. Check the keys field inside the error in ZIMRoomAttributesOperationFailedInfo.
     */
    ROOM_ATTRIBUTES_OPERATION_FAILED_COMPLETELY(6000331),
    /**
     * Room attribute partially failed to set. Check the keys field inside the error in ZIMRoomAttributesOperationFailedInfo.
     */
    ROOM_ATTRIBUTES_OPERATION_FAILED_PARTLY(6000332),
    /**
     * Query room property failed.
     */
    ROOM_ATTRIBUTES_QUERY_FAILED(6000333),
    /**
     * The upper limit of the number of room attributes has been reached.
     */
    THE_NUMBER_OF_ROOM_ATTRIBUTES_EXCEEDS_LIMIT(6000334),
    /**
     * The key length of room properties exceeds limit. Check the length of k-v inside room attributes.
     */
    THE_LENGTH_OF_ROOM_ATTRIBUTE_KEY_EXCEEDS_LIMIT(6000335),
    /**
     * THE LENGTH OF THE ROOM ATTRIBUTE VALUE EXCEEDS THE LIMIT. PLEASE CHECK THE LENGTH OF THE KEY-VALUE PAIR INSIDE THE ROOM ATTRIBUTE.
     */
    THE_LENGTH_OF_ROOM_ATTRIBUTE_VALUE_EXCEEDS_LIMIT(6000336),
    /**
     * The total length of room properties exceeds the limit. Check the total length of k-v inside room attributes.
     */
    THE_TOTAL_LENGTH_OF_ROOM_ATTRIBUTES_VALUE_EXCEEDS_LIMIT(6000337),
    /**
     * Room member property operation common error. Check the cause field in ZIMRoomMemberAttributesOperatedResult.errorUserList error code.
     */
    ROOM_MEMBER_ATTRIBUTES_COMMON_ERROR(6000350),
    /**
     * The total length of the member attribute exceeds the limit.
     */
    THE_TOTAL_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT(6000351),
    /**
     * THE LENGTH OF THE KEY OF THE MEMBER ATTRIBUTE EXCEEDS THE LIMIT. PLEASE CHECK THE LENGTH OF THE K-V INSIDE THE MEMBER ATTRIBUTE.
     */
    THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_KEY_EXCEEDS_LIMIT(6000352),
    /**
     * The length of the value of the member attribute exceeds the limit. Please check the length of the k-v inside the member attribute.
     */
    THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_VALUE_EXCEEDS_LIMIT(6000353),
    /**
     * In batch setting member attributes, the number of members to be set at one time exceeds the limit.
     */
    THE_MEMBER_NUMBER_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT(6000357),

    /**
     * Push ID validation fails.
     */
    PUSH_ID_INVALID(6000401),

    /**
     * Common error in grouping function.
     */
    GROUP_COMMON_ERROR(6000501),
    /**
     * The group server is not available. Please check the status of the console.
     */
    GROUP_SERVER_ERROR(6000502),
    /**
     * create group failed.
     */
    CREATE_GROUP_ERROR(6000503),
    /**
     * Unable to disband a group.Please check whether you have permission to disband a group.
     */
    DISMISS_GROUP_ERROR(6000504),
    /**
     * Unable to join the group, please check whether to add a group member.
     */
    JOIN_GROUP_ERROR(6000505),
    /**
     * Group failed to leave the group.
     */
    LEAVE_GROUP_ERROR(6000506),
    /**
     * Unable to remove the group member, please check whether you have permission to remove the group member.
     */
    KICK_OUT_GROUP_MEMBER_ERROR(6000507),
    /**
     * The group cannot invite users.
     */
    INVITE_USER_INTO_GROUP_ERROR(6000508),
    /**
     * Transfer of group permissions error.
     */
    TRANSFER_OWNER_ERROR(6000509),
    /**
     * Unable to update group information, please check whether you have permission to update group information.
     */
    UPDATE_GROUP_INFO_ERROR(6000510),
    /**
     * Failed to query group information.
     */
    QUERY_GROUP_INFO_ERROR(6000511),
    /**
     * Group attribute operation error. Check the cause field of ZIMGroupAttributesOperationFailedInfo.
     */
    GROUP_ATTRIBUTES_OPERATION_FAILED(6000512),
    /**
     * Query group attributes failed.
     */
    ATTRIBUTES_QUERY_FAILED(6000513),
    /**
     * Cannot update group member information, unable to update group member information.
     */
    UPDATE_GROUP_MEMBER_INFO_ERROR(6000514),
    /**
     * Failed to query group member information.
     */
    QUERY_GROUP_MEMBER_INFO_ERROR(6000515),
    /**
     * Failed to query group list.
     */
    QUERY_GROUP_LIST_ERROR(6000516),
    /**
     * Failed to query group member list.
     */
    QUERY_GROUP_MEMBER_LIST_ERROR(6000517),
    /**
     * The user is not in the group.
     */
    USER_IS_NOT_IN_THE_GROUP(6000521),
    /**
     * The member already exists in the group.
     */
    MEMBER_IS_ALREADY_IN_THE_GROUP(6000522),
    /**
     * The group does not exist.
     */
    DOES_NOT_EXIST(6000523),
    /**
     * The group already exists.
     */
    GROUP_ALREADY_EXISTS(6000524),
    /**
     * The limit on the number of group members has been reached.
     */
    GROUP_MEMBER_HAS_REACHED_LIMIT(6000525),
    /**
     * Group attribute does not exist.
     */
    GROUP_ATTRIBUTE_DOES_NOT_EXIST(6000526),
    /**
     * The upper limit of the number of group attributes has reached the upper limit.
     */
    THE_NUMBER_OF_GROUP_ATTRIBUTES_EXCEEDS_LIMIT(6000531),
    /**
     * THE LENGTH OF THE GROUP ATTRIBUTE KEY EXCEEDS THE LIMIT. PLEASE CHECK THE LENGTH OF THE K-V ATTRIBUTE INSIDE THE GROUP ATTRIBUTE.
     */
    THE_LENGTH_OF_GROUP_ATTRIBUTE_KEY_EXCEEDS_LIMIT(6000532),
    /**
     * The length of the group attribute value exceeds the limit.
     */
    THE_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT(6000533),
    /**
     * The total length of the group attribute value exceeds the limit.
     */
    THE_TOTAL_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT(6000534),
    /**
     * The current user does not have permission to operate.
     */
    NO_CORRESPONDING_OPERATION_AUTHORITY(6000541),
    /**
     * Group database error (SQLite Error).
     */
    GROUP_DATABASE_ERROR(6000542),

    /**
     * An invalid input parameter caused the conversation function call to fail.
     */
    CONVERSATION_COMMON_ERROR(6000601),
    /**
     * Conversation function call failed because the server is not available. Please check the status of the console.
     */
    CONVERSATION_SERVER_ERROR(6000602),
    /**
     * The conversation does not exist.
     */
    CONVERSATION_DOES_NOT_EXIST(6000603),

    /**
     * Failed to open SQLite.
     */
    OPEN_DATABASE_ERROR(6000701),
    /**
     * Failed to modify SQLite.
     */
    MODIFY_DATABASE_ERROR(6000702),
    /**
     * Failed to delete SQLite.
     */
    DELETE_DATABASE_ERROR(6000703),
    /**
     * failed to query SQLite.
     */
    SELETE_DATABASE_ERROR(6000704),

    /**
     * Message reading failed, the message destination type is wrong, only supports single chat and group chat.
     */
    RECEIPT_READ_ERROR(6000277),
    /**
     * The sender tried to recall a message after the recall time limit was exceeded.
     */
    MESSAGE_EXCEEDS_REVOKE_TIME(6000278),
    /**
     * Sent a recall message that was forbidden to recall after repeated recall.
     */
    MESSAGE_HAS_BEEN_REVOKED(6000279);

    /**
     * The numeric code passed around as a plain int. Only the constructor assigns it, so each
     * constant keeps the value written in its declaration.
     */
    private int value;

    /**
     * Enum constructors cannot be called from outside the enum. A new code can only be added as a
     * new constant in the list above, and it also needs its own check in getZIMErrorCode.
     */
    ZIMErrorCode(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code. For every constant c, getZIMErrorCode(c.value()) returns c,
     * because each constant has a check in the chain below and no two constants share a value.
     */
    public int value() {
        return this.value;
    }

    /**
     * Maps a numeric code back to its constant by comparing it against each constant in turn, up
     * to about 110 comparisons. Any code that no constant declares falls through and comes back as
     * FAILED, never null. Examples are 6000999 or a negative number. Callers never need a null
     * check, but they cannot tell an undeclared code from a real FAILED (1). A constant added to
     * the enum without a matching check here is also reported as FAILED. Example:
     * getZIMErrorCode(6000322) returns ROOM_DOES_NOT_EXIST, and getZIMErrorCode(0) returns
     * SUCCESS.
     */
    public static ZIMErrorCode getZIMErrorCode(int errorCode) {
        try {
            // Checks run in declaration order, and the first equal value wins. Since all values
            // are distinct, the order only changes how many comparisons a lookup costs, with
            // SUCCESS and FAILED the cheapest.
            if (SUCCESS.value == errorCode) {
                return SUCCESS;
            }
            if (FAILED.value == errorCode) {
                return FAILED;
            }
            if (PARAM_INVALID.value == errorCode) {
                return PARAM_INVALID;
            }
            if (NO_INIT.value == errorCode) {
                return NO_INIT;
            }
            if (INVALID_APPID.value == errorCode) {
                return INVALID_APPID;
            }
            if (TRIGGER_SDK_FREQUENCY_LIMIT.value == errorCode) {
                return TRIGGER_SDK_FREQUENCY_LIMIT;
            }
            if (TRIGGER_SERVER_FREQUENCY_LIMIT.value == errorCode) {
                return TRIGGER_SERVER_FREQUENCY_LIMIT;
            }
            if (SWITCH_SERVER_ERROR.value == errorCode) {
                return SWITCH_SERVER_ERROR;
            }
            if (IM_SERVER_ERROR.value == errorCode) {
                return IM_SERVER_ERROR;
            }
            if (DATABASE_ERROR.value == errorCode) {
                return DATABASE_ERROR;
            }
            if (IM_SERVER_DISCONNECT.value == errorCode) {
                return IM_SERVER_DISCONNECT;
            }
            if (UPLOAD_LOG_FAILED.value == errorCode) {
                return UPLOAD_LOG_FAILED;
            }
            if (USER_NOT_EXIST.value == errorCode) {
                return USER_NOT_EXIST;
            }
            if (USER_INFO_QUERIED_LIMIT.value == errorCode) {
                return USER_INFO_QUERIED_LIMIT;
            }
            if (UNSUPPORTED_REQUEST.value == errorCode) {
                return UNSUPPORTED_REQUEST;
            }
            if (NETWORK_COMMON_ERROR.value == errorCode) {
                return NETWORK_COMMON_ERROR;
            }
            if (NETWORK_SERVER_ERROR.value == errorCode) {
                return NETWORK_SERVER_ERROR;
            }
            if (TOKEN_INVALID.value == errorCode) {
                return TOKEN_INVALID;
            }
            if (NETWORK_ERROR.value == errorCode) {
                return NETWORK_ERROR;
            }
            if (TOKEN_EXPIRED.value == errorCode) {
                return TOKEN_EXPIRED;
            }
            if (TOKEN_VERSION_ERROR.value == errorCode) {
                return TOKEN_VERSION_ERROR;
            }
            if (TOKEN_TIME_IS_TOO_SHORT.value == errorCode) {
                return TOKEN_TIME_IS_TOO_SHORT;
            }
            if (USER_HAS_ALREADY_LOGGED.value == errorCode) {
                return USER_HAS_ALREADY_LOGGED;
            }
            if (USER_IS_NOT_LOGGED.value == errorCode) {
                return USER_IS_NOT_LOGGED;
            }
            if (MESSAGE_COMMON_ERROR.value == errorCode) {
                return MESSAGE_COMMON_ERROR;
            }
            if (MESSAGE_SERVER_ERROR.value == errorCode) {
                return MESSAGE_SERVER_ERROR;
            }
            if (SEND_MESSAGE_FAILED.value == errorCode) {
                return SEND_MESSAGE_FAILED;
            }
            if (TARGET_DOES_NOT_EXIST.value == errorCode) {
                return TARGET_DOES_NOT_EXIST;
            }
            if (FILE_NOT_EXIST.value == errorCode) {
                return FILE_NOT_EXIST;
            }
            if (FILE_SERVER_ERROR.value == errorCode) {
                return FILE_SERVER_ERROR;
            }
            if (FILE_TYPE_UNSUPPORTED.value == errorCode) {
                return FILE_TYPE_UNSUPPORTED;
            }
            if (FILE_SIZE_INVALID.value == errorCode) {
                return FILE_SIZE_INVALID;
            }
            if (FILE_DURATION_INVALID.value == errorCode) {
                return FILE_DURATION_INVALID;
            }
            if (AUDIT_REJECTED.value == errorCode) {
                return AUDIT_REJECTED;
            }
            if (AUDIT_FAILED.value == errorCode) {
                return AUDIT_FAILED;
            }
            if (CALL_ERROR.value == errorCode) {
                return CALL_ERROR;
            }
            if (CANCEL_CALL_ERROR.value == errorCode) {
                return CANCEL_CALL_ERROR;
            }
            if (CALL_SERVER_ERROR.value == errorCode) {
                return CALL_SERVER_ERROR;
            }
            if (NOT_INVITOR.value == errorCode) {
                return NOT_INVITOR;
            }
            if (NOT_INVITEE.value == errorCode) {
                return NOT_INVITEE;
            }
            if (CALL_ALREADY_EXISTS.value == errorCode) {
                return CALL_ALREADY_EXISTS;
            }
            if (CALL_DOES_NOT_EXIST.value == errorCode) {
                return CALL_DOES_NOT_EXIST;
            }
            if (ROOM_COMMON_ERROR.value == errorCode) {
                return ROOM_COMMON_ERROR;
            }
            if (ROOM_SERVER_ERROR.value == errorCode) {
                return ROOM_SERVER_ERROR;
            }
            if (CREATE_ROOM_ERROR.value == errorCode) {
                return CREATE_ROOM_ERROR;
            }
            if (JOIN_ROOM_ERROR.value == errorCode) {
                return JOIN_ROOM_ERROR;
            }
            if (LEAVE_ROOM_ERROR.value == errorCode) {
                return LEAVE_ROOM_ERROR;
            }
            if (USER_IS_ALREADY_IN_THE_ROOM.value == errorCode) {
                return USER_IS_ALREADY_IN_THE_ROOM;
            }
            if (USER_IS_NOT_IN_THE_ROOM.value == errorCode) {
                return USER_IS_NOT_IN_THE_ROOM;
            }
            if (ROOM_DOES_NOT_EXIST.value == errorCode) {
                return ROOM_DOES_NOT_EXIST;
            }
            if (THE_ROOM_ALREADY_EXISTS.value == errorCode) {
                return THE_ROOM_ALREADY_EXISTS;
            }
            if (THE_NUMBER_OF_EXISTING_ROOMS_HAS_REACHED_LIMIT.value == errorCode) {
                return THE_NUMBER_OF_EXISTING_ROOMS_HAS_REACHED_LIMIT;
            }
            if (THE_NUMBER_OF_JOINED_ROOMS_HAS_REACHED_LIMIT.value == errorCode) {
                return THE_NUMBER_OF_JOINED_ROOMS_HAS_REACHED_LIMIT;
            }
            if (ROOM_ATTRIBUTES_COMMON_ERROR.value == errorCode) {
                return ROOM_ATTRIBUTES_COMMON_ERROR;
            }
            if (ROOM_ATTRIBUTES_OPERATION_FAILED_COMPLETELY.value == errorCode) {
                return ROOM_ATTRIBUTES_OPERATION_FAILED_COMPLETELY;
            }
            if (ROOM_ATTRIBUTES_OPERATION_FAILED_PARTLY.value == errorCode) {
                return ROOM_ATTRIBUTES_OPERATION_FAILED_PARTLY;
            }
            if (ROOM_ATTRIBUTES_QUERY_FAILED.value == errorCode) {
                return ROOM_ATTRIBUTES_QUERY_FAILED;
            }
            if (THE_NUMBER_OF_ROOM_ATTRIBUTES_EXCEEDS_LIMIT.value == errorCode) {
                return THE_NUMBER_OF_ROOM_ATTRIBUTES_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_ROOM_ATTRIBUTE_KEY_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_ROOM_ATTRIBUTE_KEY_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_ROOM_ATTRIBUTE_VALUE_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_ROOM_ATTRIBUTE_VALUE_EXCEEDS_LIMIT;
            }
            if (THE_TOTAL_LENGTH_OF_ROOM_ATTRIBUTES_VALUE_EXCEEDS_LIMIT.value == errorCode) {
                return THE_TOTAL_LENGTH_OF_ROOM_ATTRIBUTES_VALUE_EXCEEDS_LIMIT;
            }
            if (ROOM_MEMBER_ATTRIBUTES_COMMON_ERROR.value == errorCode) {
                return ROOM_MEMBER_ATTRIBUTES_COMMON_ERROR;
            }
            if (THE_TOTAL_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT.value == errorCode) {
                return THE_TOTAL_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_KEY_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_KEY_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_VALUE_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_ROOM_MEMBER_ATTRIBUTES_VALUE_EXCEEDS_LIMIT;
            }
            if (THE_MEMBER_NUMBER_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT.value == errorCode) {
                return THE_MEMBER_NUMBER_OF_ROOM_MEMBER_ATTRIBUTES_EXCEEDS_LIMIT;
            }
            if (PUSH_ID_INVALID.value == errorCode) {
                return PUSH_ID_INVALID;
            }
            if (GROUP_COMMON_ERROR.value == errorCode) {
                return GROUP_COMMON_ERROR;
            }
            if (GROUP_SERVER_ERROR.value == errorCode) {
                return GROUP_SERVER_ERROR;
            }
            if (CREATE_GROUP_ERROR.value == errorCode) {
                return CREATE_GROUP_ERROR;
            }
            if (DISMISS_GROUP_ERROR.value == errorCode) {
                return DISMISS_GROUP_ERROR;
            }
            if (JOIN_GROUP_ERROR.value == errorCode) {
                return JOIN_GROUP_ERROR;
            }
            if (LEAVE_GROUP_ERROR.value == errorCode) {
                return LEAVE_GROUP_ERROR;
            }
            if (KICK_OUT_GROUP_MEMBER_ERROR.value == errorCode) {
                return KICK_OUT_GROUP_MEMBER_ERROR;
            }
            if (INVITE_USER_INTO_GROUP_ERROR.value == errorCode) {
                return INVITE_USER_INTO_GROUP_ERROR;
            }
            if (TRANSFER_OWNER_ERROR.value == errorCode) {
                return TRANSFER_OWNER_ERROR;
            }
            if (UPDATE_GROUP_INFO_ERROR.value == errorCode) {
                return UPDATE_GROUP_INFO_ERROR;
            }
            if (QUERY_GROUP_INFO_ERROR.value == errorCode) {
                return QUERY_GROUP_INFO_ERROR;
            }
            if (GROUP_ATTRIBUTES_OPERATION_FAILED.value == errorCode) {
                return GROUP_ATTRIBUTES_OPERATION_FAILED;
            }
            if (ATTRIBUTES_QUERY_FAILED.value == errorCode) {
                return ATTRIBUTES_QUERY_FAILED;
            }
            if (UPDATE_GROUP_MEMBER_INFO_ERROR.value == errorCode) {
                return UPDATE_GROUP_MEMBER_INFO_ERROR;
            }
            if (QUERY_GROUP_MEMBER_INFO_ERROR.value == errorCode) {
                return QUERY_GROUP_MEMBER_INFO_ERROR;
            }
            if (QUERY_GROUP_LIST_ERROR.value == errorCode) {
                return QUERY_GROUP_LIST_ERROR;
            }
            if (QUERY_GROUP_MEMBER_LIST_ERROR.value == errorCode) {
                return QUERY_GROUP_MEMBER_LIST_ERROR;
            }
            if (USER_IS_NOT_IN_THE_GROUP.value == errorCode) {
                return USER_IS_NOT_IN_THE_GROUP;
            }
            if (MEMBER_IS_ALREADY_IN_THE_GROUP.value == errorCode) {
                return MEMBER_IS_ALREADY_IN_THE_GROUP;
            }
            if (DOES_NOT_EXIST.value == errorCode) {
                return DOES_NOT_EXIST;
            }
            if (GROUP_ALREADY_EXISTS.value == errorCode) {
                return GROUP_ALREADY_EXISTS;
            }
            if (GROUP_MEMBER_HAS_REACHED_LIMIT.value == errorCode) {
                return GROUP_MEMBER_HAS_REACHED_LIMIT;
            }
            if (GROUP_ATTRIBUTE_DOES_NOT_EXIST.value == errorCode) {
                return GROUP_ATTRIBUTE_DOES_NOT_EXIST;
            }
            if (THE_NUMBER_OF_GROUP_ATTRIBUTES_EXCEEDS_LIMIT.value == errorCode) {
                return THE_NUMBER_OF_GROUP_ATTRIBUTES_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_GROUP_ATTRIBUTE_KEY_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_GROUP_ATTRIBUTE_KEY_EXCEEDS_LIMIT;
            }
            if (THE_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT.value == errorCode) {
                return THE_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT;
            }
            if (THE_TOTAL_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT.value == errorCode) {
                return THE_TOTAL_LENGTH_OF_GROUP_ATTRIBUTE_VALUE_EXCEEDS_LIMIT;
            }
            if (NO_CORRESPONDING_OPERATION_AUTHORITY.value == errorCode) {
                return NO_CORRESPONDING_OPERATION_AUTHORITY;
            }
            if (GROUP_DATABASE_ERROR.value == errorCode) {
                return GROUP_DATABASE_ERROR;
            }
            if (CONVERSATION_COMMON_ERROR.value == errorCode) {
                return CONVERSATION_COMMON_ERROR;
            }
            if (CONVERSATION_SERVER_ERROR.value == errorCode) {
                return CONVERSATION_SERVER_ERROR;
            }
            if (CONVERSATION_DOES_NOT_EXIST.value == errorCode) {
                return CONVERSATION_DOES_NOT_EXIST;
            }
            if (OPEN_DATABASE_ERROR.value == errorCode) {
                return OPEN_DATABASE_ERROR;
            }
            if (MODIFY_DATABASE_ERROR.value == errorCode) {
                return MODIFY_DATABASE_ERROR;
            }
            if (DELETE_DATABASE_ERROR.value == errorCode) {
                return DELETE_DATABASE_ERROR;
            }
            if (SELETE_DATABASE_ERROR.value == errorCode) {
                return SELETE_DATABASE_ERROR;
            }
            // These three are declared and checked last, even though their values sit between
            // CALL_DOES_NOT_EXIST (6000276) and ROOM_COMMON_ERROR (6000301). Their position here
            // has no effect on which constant a code maps to.
            if (RECEIPT_READ_ERROR.value == errorCode) {
                return RECEIPT_READ_ERROR;
            }
            if (MESSAGE_EXCEEDS_REVOKE_TIME.value == errorCode) {
                return MESSAGE_EXCEEDS_REVOKE_TIME;
            }
            if (MESSAGE_HAS_BEEN_REVOKED.value == errorCode) {
                return MESSAGE_HAS_BEEN_REVOKED;
            }
        }catch (Exception e){
            throw new RuntimeException("The enumeration cannot be found");
        }
        // This is reached when no constant's value equals errorCode. The result's value() is then
        // 1, not the code passed in, so getZIMErrorCode(6000999).value() returns 1. Keep the raw
        // int if the original number is still needed.
        return FAILED;
    }


}
