/*
 * Rejects outlier location fixes in two stages. `processLocationRecord` first checks required
 * fields and rejects jumps from the last accepted fix. It then runs the first `PrimeFilter` and
 * checks its speed, its distance from the raw fix and its acceleration. Next the second
 * `PrimeFilter` runs with its own speed limit, a check against low-pass-smoothed speed scaled by
 * `m_speed_beta`, and a distance check. Rejections return an `FLocation` with `m_error` 2 or 8 and
 * bit 256 set. Only a fix passing every check updates the `m_prev_*` state that later records are
 * compared against.
 */
package com.tallano.location.toolkit.filter;

import com.tallano.location.toolkit.model.FLocation;

public class CascadeFilter {

    private PrimeFilter m_FstFilter;
    private PrimeFilter m_SecFilter;
    private OutlierCritieria m_critieria_fst;
    private OutlierCritieria m_critieria_sec;
    private LowPassFilter m_lowpassFilter;
    private double m_smooth_factor;
    private double m_speed_beta;

    /**
     * State of the last accepted fix; m_prev_time at or below 0 means none, which skips the jump
     * and acceleration checks.
     */
    private double m_prev_time;
    private double m_prev_speed;
    private double m_prev_lat;
    private double m_prev_lon;

    // params
    private double m_maxUncertainty = Double.MAX_VALUE;
    private int m_rejectSRC = 0;

    /**
     * The low-pass filter's interval limit is taken from the second stage's reset time limit.
     */
    public CascadeFilter(double smooth_factor, double speed_beta, double maxUncertainty, int rejectSRC,
                         double fst_max_disterr_limit, double fst_max_speed_limit, double fst_max_accel_limit,
                         double sec_max_disterr_limit, double sec_max_speed_limit, double sec_max_accel_limit,
                         double fst_uncertainty_limit, double fst_median_flt_dis, double fst_timediff_limit,
                         double sec_uncertainty_limit, double sec_median_flt_dis, double sec_timediff_limit) {
        m_critieria_fst = new OutlierCritieria(fst_max_disterr_limit, fst_max_speed_limit, fst_max_accel_limit);

        m_critieria_sec = new OutlierCritieria(sec_max_disterr_limit, sec_max_speed_limit, sec_max_accel_limit);

        PrimeFilterParams prime_params_fst = new PrimeFilterParams(fst_uncertainty_limit, fst_median_flt_dis, fst_timediff_limit);

        PrimeFilterParams prime_params_sec = new PrimeFilterParams(sec_uncertainty_limit, sec_median_flt_dis, sec_timediff_limit);

        m_FstFilter = new PrimeFilter(prime_params_fst);
        m_SecFilter = new PrimeFilter(prime_params_sec);
        m_smooth_factor = smooth_factor;
        m_lowpassFilter = new LowPassFilter(m_smooth_factor, prime_params_sec.m_reset_time_limit);
        m_speed_beta = speed_beta;
        m_maxUncertainty = maxUncertainty;
        m_rejectSRC = rejectSRC;
    }

    /**
     * Keeps the params' criteria objects by reference, so later changes to them affect this
     * filter.
     */
    public CascadeFilter(CascadeFilterParams flt_params, double maxUncertainty, int rejectSRC) {


        m_critieria_fst = flt_params.m_Critieria_fst;

        m_critieria_sec = flt_params.m_Critieria_sec;

        m_FstFilter = new PrimeFilter(flt_params.m_PrimeParams_fst);
        m_SecFilter = new PrimeFilter(flt_params.m_PrimeParams_sec);
        m_smooth_factor = flt_params.m_smooth_factor;
        m_speed_beta = flt_params.m_speed_beta;
        m_lowpassFilter = new LowPassFilter(m_smooth_factor, flt_params.m_PrimeParams_sec.m_reset_time_limit);

        m_maxUncertainty = maxUncertainty;
        m_rejectSRC = rejectSRC;
    }


    /**
     * Clears accepted-fix history and both prime filters, and restarts the low-pass filter with
     * the current smoothing factor.
     */
    public void Reset() {

        m_prev_time = -1;
        m_prev_speed = 0;
        m_prev_speed = 0;
        m_prev_lat = 0;
        m_prev_lon = 0;

        m_FstFilter.FilterReset();
        m_SecFilter.FilterReset();

        m_lowpassFilter.Reset(m_smooth_factor);
    }

    /**
     * Acceleration is (rec.m_speed − m_prev_speed) / Δt; valid only when its magnitude is below
     * th. E.g. speed 10 to 16 over Δt 2 gives 3, valid for th 4. A Δt under SMALL_NUMBER,
     * including an earlier time, is invalid.
     */
    public boolean checkValidAcceleration(FLocation rec, double speed_prev, double time_prev, double th) {
        double deltaTime = rec.m_time - time_prev;
        if (deltaTime < SMALL_NUMBER)
            return false;

        double accel = (rec.m_speed - m_prev_speed) / deltaTime;
        return !(Math.abs(accel) >= th);
    }

    /**
     * Valid when the estimate lies within th meters of the raw fix.
     */
    public boolean checkValidEstimate(FLocation rec, FLocation estimate, double th) {
        double dist = haversine_distance(rec.m_lat, rec.m_lon, estimate.m_lat, estimate.m_lon);
        return !(dist > th);
    }

    /**
     * Average speed from the given point; e.g. 100 m over Δt 5 gives 20, rejected when th is 20
     * because the test is >=.
     */
    public boolean checkValidMeasurement(FLocation rec, double lat, double lon, double time, double th) {
        double deltaTime = rec.m_time - time;
        if (deltaTime < SMALL_NUMBER)
            return false;

        double dist = haversine_distance(rec.m_lat, rec.m_lon, lat, lon);
        return !(dist / deltaTime >= th);
    }

    /**
     * Great-circle distance in meters between two degree coordinates on a sphere of radius 6371
     * km; 0.001° of latitude is about 111 m.
     */
    public static double haversine_distance(double lat1, double lon1,
                                            double lat2, double lon2) {
        double R = 6371000.0; // radius of Earth in meters
        double phi_1 = Math.PI * lat1 / 180.0;
        double phi_2 = Math.PI * lat2 / 180.0;
        double d_phi = Math.PI * (lat2 - lat1) / 180.0;
        double d_lambda = Math.PI * (lon2 - lon1) / 180.0;
        double sa = Math.sin(d_phi / 2.0);
        double sb = Math.sin(d_lambda / 2.0);
        double t = sa * sa + Math.cos(phi_1) * Math.cos(phi_2) * sb * sb;
        double c = 2 * Math.atan2(Math.sqrt(t), Math.sqrt(1 - t));
        return R * c;
    }

    /**
     * Time differences below this fail the checks rather than producing huge rates.
     */
    static private final double SMALL_NUMBER = 1.0e-5;


    public FLocation processLocationRecord(FLocation rec) {
        // Fields 1, 2, 32 and 16 must all be valid; otherwise the result carries error 2 and only
        // bit 256.
        if (!rec.isValid(1) ||
                !rec.isValid(2) ||
                !rec.isValid(32) ||
                !rec.isValid(16)) {
            FLocation out = new FLocation();
            out.m_error = 2;
            out.m_validFields = 256;

            return out;
        }
        // Jump check against the last accepted fix, using the first stage's speed limit.
        if (m_prev_time > 0) {
            if (!checkValidMeasurement(rec, m_prev_lat, m_prev_lon, m_prev_time, m_critieria_fst.m_max_speed_limit)) {
                FLocation out = new FLocation();
                out.m_error = 8;
                out.m_validFields = 256;
                return out;//reject too large jump
            }
        }

        FLocation fst_est = m_FstFilter.ProcesRecord(rec, m_maxUncertainty, m_rejectSRC);
        // A prime filter's own rejection is passed through unchanged.
        if (fst_est.isValid(256) && fst_est.m_error != 0) {
            return fst_est;
        }

        if (Math.abs(fst_est.m_speed) > m_critieria_fst.m_max_speed_limit) {
            fst_est.m_error = 8;
            fst_est.m_validFields |= 256;
            return fst_est;
        }
        if (!checkValidEstimate(rec, fst_est, m_critieria_fst.m_max_disterr_limit)) {
            fst_est.m_error = 8;
            fst_est.m_validFields |= 256;
            return fst_est;
        }
        if (m_prev_time > 0) {
            if (!checkValidAcceleration(fst_est, m_prev_speed, m_prev_time, m_critieria_fst.m_max_accel_limit)) {
                fst_est.m_error = 8;
                fst_est.m_validFields |= 256;
                return fst_est;
            }
        }

        //second filtering
        FLocation sec_est = m_SecFilter.ProcesRecord(rec, m_maxUncertainty, m_rejectSRC);
        if (sec_est.isValid(256) && sec_est.m_error != 0) {
            return sec_est;
        }
        if (Math.abs(sec_est.m_speed) > m_critieria_sec.m_max_speed_limit) {
            sec_est.m_error = 8;
            sec_est.m_validFields |= 256;
            return sec_est;
        }
        // The low-pass average is updated before the beta check, so estimates rejected below still
        // feed it. E.g. beta 2, average 5 and speed 11 gives 11 > 10, rejected.
        double avg_speed = m_lowpassFilter.Update(sec_est.m_speed, sec_est.m_time);
        double abs_speed = Math.abs(sec_est.m_speed);
        if (abs_speed > m_speed_beta * Math.abs(avg_speed)) {
            sec_est.m_error = 8;
            sec_est.m_validFields |= 256;
            return sec_est;
        }
        if (!checkValidEstimate(rec, sec_est, m_critieria_sec.m_max_disterr_limit)) {
            sec_est.m_error = 8;
            sec_est.m_validFields |= 256;
            return sec_est;
        }

        // Reached only when every check passed; this is the sole place accepted-fix state changes.
        m_prev_time = sec_est.m_time;
        m_prev_speed = sec_est.m_speed;
        m_prev_lat = sec_est.m_lat;
        m_prev_lon = sec_est.m_lon;

        return sec_est;

    }

    /**
     * Replaces the low-pass filter, losing its history, using the second filter's current reset
     * limit; criteria and prime filters are unchanged.
     */
    public void setCascadeFilterParams(double maxUncertainty, int rejectSRC, double smooth_factor, double speed_beta) {

        m_maxUncertainty = maxUncertainty;
        m_rejectSRC = rejectSRC;

        m_smooth_factor = smooth_factor;
        m_speed_beta = speed_beta;

        PrimeFilterParams prime_params_sec = m_SecFilter.getFilterParameters();

        m_lowpassFilter = new LowPassFilter(m_smooth_factor, prime_params_sec.m_reset_time_limit);


    }

}
