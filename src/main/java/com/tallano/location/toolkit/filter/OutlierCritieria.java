/*
 * Holds one stage's rejection thresholds for `CascadeFilter`: maximum distance between raw and
 * estimated fix, maximum speed and maximum acceleration.
 */
package com.tallano.location.toolkit.filter;

public class OutlierCritieria {
    public double m_max_disterr_limit;
    public double m_max_speed_limit;
    public double m_max_accel_limit;

    public OutlierCritieria(double in_max_disterr_limit, double in_max_speed_limit, double in_max_accel_limit) {
        m_max_disterr_limit = in_max_disterr_limit;
        m_max_speed_limit = in_max_speed_limit;
        m_max_accel_limit = in_max_accel_limit;
    }


}
