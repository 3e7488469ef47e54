/*
 * Exponentially smooths a series: output = a·input + (1 − a)·previous output. It restarts from the
 * raw input on the first call or when the time gap exceeds the interval limit. A factor outside
 * [0, 1] becomes 1, meaning no smoothing.
 */
package com.tallano.location.toolkit.filter;

public class LowPassFilter {
    private double m_smooth_factor = 1.0;
    private double m_prev_out = 0.0;
    private double m_prev_timestamp = -1.0;
    private double m_interval_limit = 0.0;

    public LowPassFilter(double smooth_factor, double interval_limit) {
        if (!(smooth_factor >= 0 && smooth_factor <= 1.0))
            m_smooth_factor = 1.0;
        else
            m_smooth_factor = smooth_factor;
        m_interval_limit = interval_limit;
    }

    public void Reset(double smooth_factor) {
        m_prev_timestamp = -1;
        m_prev_out = 0;
        m_smooth_factor = smooth_factor;
    }

    public double Update(double input, double time) {
        // E.g. a 0.5, previous output 4 and input 8 gives 6.
        if (!(m_prev_timestamp < 0 || (time - m_prev_timestamp > m_interval_limit))) {
            input = m_smooth_factor * input + (1.0 - m_smooth_factor) * m_prev_out;
        }
        m_prev_out = input;
        m_prev_timestamp = time;
        return input;
    }
}
