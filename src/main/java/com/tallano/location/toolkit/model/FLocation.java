/*
 * A position fix whose fields carry meaning only when the matching bit is set in m_validFields,
 * with a source and an error code alongside.
 */
package com.tallano.location.toolkit.model;

public class FLocation {

    // validity flag for each field
    public static final int VALID_LAT = 1 << 0;
    public static final int VALID_LON = 1 << 1;
    public static final int VALID_ALT = 1 << 2;
    public static final int VALID_SRC = 1 << 3;
    public static final int VALID_POS_ACC = 1 << 4;
    public static final int VALID_TIME = 1 << 5;
    public static final int VALID_SPD = 1 << 6;
    public static final int VALID_HEAD = 1 << 7;
    public static final int VALID_ERROR = 1 << 8;
    public static final int VALID_RESET_FLAG = 1 << 9;

    // sources for each fix
    public static final int SRC_UNKNOWN = 0;
    /**
     * Source values are distinct powers of two, so several can be combined with OR; SRC_UNKNOWN is
     * 0.
     */
    public static final int SRC_GNSS = 1;
    public static final int SRC_WIFI = 2;
    public static final int SRC_BLE = 4;
    public static final int SRC_CELL = 8;
    public static final int SRC_SMOOTH = 16;

    // error code
    public static final int ERROR_NOERROR = 0;
    /**
     * Error codes other than ERROR_NOERROR are distinct bits as well.
     */
    public static final int ERROR_ERROR = 1;
    public static final int ERROR_INVALID_DATA = 2;
    public static final int ERROR_SYSTEM = 4;
    public static final int ERROR_REJECT = 8;

    // fields
    public int m_error;
    public int m_src;
    public double m_lat; // latitude
    public double m_lon; // longitude
    public double m_alt; // altitude
    public double m_time; // time
    public float m_pos_acc; // position accuracy
    public float m_heading; // heading
    public float m_speed; // speed
    public boolean m_reset_flag;
    public int m_validFields; // valid flag

    // valid field checking
    public boolean isValid(int what) {
        // True when any bit of what is set. For example, m_validFields 3 (latitude and longitude)
        // gives false for VALID_ALT, which is 4, because 3 & 4 is 0. isValid(VALID_LAT |
        // VALID_ALT) is true because one bit matches.
        return (m_validFields & what) != 0;
    }
}
