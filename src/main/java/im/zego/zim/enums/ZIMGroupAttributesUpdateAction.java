package im.zego.zim.enums;

/**
 * The enumeration of action types for updating group attributes.
 */
public enum ZIMGroupAttributesUpdateAction {
    /**
     * Unknown action type.
     */
    UNKNOWN(-1),
    /**
     * Set event of updating group attributes, indicating the setting of group attributes.
     */
    SET(0),
    /**
     * Delete event of updating group attributes, indicating the deletion of group attributes.
     */
    DELETE(1);

    private int value;

    ZIMGroupAttributesUpdateAction(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps an action number back to its constant. Only 0 and 1 are checked, so every other number
     * returns UNKNOWN, both -1 and undeclared values such as 2.
     */
    public static ZIMGroupAttributesUpdateAction getZIMGroupAttributesUpdateAction(int actionValue) {
        try {
            if (SET.value == actionValue) {
                return SET;
            }
            if (DELETE.value == actionValue) {
                return DELETE;
            }
        }catch (Exception e){
            throw new RuntimeException("The enumeration cannot be found");
        }
        return UNKNOWN;
    }
}
