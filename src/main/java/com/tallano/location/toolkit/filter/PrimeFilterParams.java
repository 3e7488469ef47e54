/*
 * Carries PrimeFilter's tuning: the process-noise standard deviation, the initial velocity error
 * used on reset, and the time gap that forces a reset.
 */
package com.tallano.location.toolkit.filter;

public class PrimeFilterParams {
    public double m_model_std;
    public double m_init_vel_error;
    public double m_reset_time_limit;

    public PrimeFilterParams(double vehicle_model_std, double velocity_error, double reset_time_limit) {
        m_model_std = vehicle_model_std;
        m_init_vel_error = velocity_error;
        m_reset_time_limit = reset_time_limit;
    }
}
