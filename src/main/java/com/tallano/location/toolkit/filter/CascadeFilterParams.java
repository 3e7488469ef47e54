/*
 * Bundles both stages' outlier criteria and prime filter parameters with the smoothing factor and
 * speed beta for the `CascadeFilter` constructor. It holds the given objects by reference without
 * copying.
 */
package com.tallano.location.toolkit.filter;

public class CascadeFilterParams {
    public OutlierCritieria m_Critieria_fst;
    public OutlierCritieria m_Critieria_sec;
    public PrimeFilterParams m_PrimeParams_fst;
    public PrimeFilterParams m_PrimeParams_sec;
    public double m_smooth_factor;
    public double m_speed_beta;


    public CascadeFilterParams(OutlierCritieria in_Critieria_fst,
                               OutlierCritieria in_Critieria_sec,
                               PrimeFilterParams in_primefltparams_fst,
                               PrimeFilterParams in_primefltparams_sec, double in_smooth_factor,
                               double in_speed_beta) {
        m_Critieria_fst = in_Critieria_fst;
        m_Critieria_sec = in_Critieria_sec;
        m_PrimeParams_fst = in_primefltparams_fst;
        m_PrimeParams_sec = in_primefltparams_sec;
        m_smooth_factor = in_smooth_factor;
        m_speed_beta = in_speed_beta;
    }



}
