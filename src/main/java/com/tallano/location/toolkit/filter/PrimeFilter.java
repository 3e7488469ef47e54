/*
 * Tracks a position over successive location records with a four-state Kalman filter: latitude and
 * longitude in radians, plus north and east velocity in metres per unit of record time. The
 * covariance is stored as the ten upper-triangle entries of a 4x4 matrix. ProcesRecord screens
 * each input, then either re-initialises the state at the measured position or runs Predict
 * followed by Correction. Correction converts angular residuals to metres using the WGS-84 radii
 * from getM and getN. Predict fills the _pre arrays from the _post arrays and Correction writes
 * _post from _pre, so they must run in that order, with m_previousTime carrying the last accepted
 * time between calls.
 */
package com.tallano.location.toolkit.filter;

import com.tallano.location.toolkit.model.FLocation;

public class PrimeFilter {
    /**
     * Lower bound on the determinant of the normalised innovation matrix in Correction; below it
     * the update is refused.
     */
    private static final double SMALL_NUMBER = 1E-7;
    /**
     * Degrees-to-radians factor, pi/180; the same literal is repeated inline elsewhere in the
     * class.
     */
    private static final double DEGREE2RADIAN = 0.017453292519943295D;
    /**
     * Semi-major axis in metres and first eccentricity of the WGS-84 ellipsoid, used by getM and
     * getN.
     */
    private static final double SEMI_MAJOR_AXIS = 6378137.0D;
    private static final double ECCENTRICITY = 0.081819190842622D;
    /**
     * Selectors for ConvertStateToLocation, which reads the predicted arrays only when passed 1
     * and the corrected arrays for any other value.
     */
    private static final int STATE_POST = 2;
    private static final int STATE_PRE = 1;
    /**
     * Time of the last accepted record; a negative value means the filter is uninitialised, which
     * forces the next valid record to reset it.
     */
    private double m_previousTime = -1.0D;
    /**
     * State order is latitude (rad), longitude (rad), north velocity, east velocity; _pre holds
     * the prediction and _post the corrected estimate.
     */
    private double[] m_state_pre = new double[4];
    private double[] m_state_post = new double[4];
    /**
     * Upper triangle of the 4x4 covariance, row by row: 0-3 are row 0, 4-6 are row 1 from column
     * 1, 7-8 are row 2 from column 2, and 9 is (3,3); position terms are in metres squared because
     * Correction compares them with metre residuals.
     */
    private double[] m_cov_pre = new double[10];
    private double[] m_cov_post = new double[10];
    private PrimeFilterParams m_filterParams;

    public PrimeFilter(PrimeFilterParams filterParams) {
        // Zeroes all arrays and sets the time to -1, so the first processed record initialises the
        // filter.
        this.FilterReset();
        this.m_filterParams = filterParams;
    }

    public PrimeFilter(double modelStd, double initVelError, double resetTimeLimit) {
        this.FilterReset();
        this.m_filterParams = new PrimeFilterParams(modelStd, initVelError, resetTimeLimit);
    }

    /**
     * Builds an output record from the predicted or corrected estimate: positions back in degrees,
     * heading as the bearing of the velocity vector from north towards east, speed as its
     * magnitude, and accuracy as the square root of the summed latitude and longitude variances.
     * For example, variances of 50 each give an accuracy of 10, matching the split applied to
     * input accuracy.
     */
    public FLocation ConvertStateToLocation(int stateMode, double timestamp) {
        double[] state = new double[6];
        FLocation location = new FLocation();
        if (stateMode == 1) {
            state[0] = this.m_state_pre[0];
            state[1] = this.m_state_pre[1];
            state[2] = this.m_state_pre[2];
            state[3] = this.m_state_pre[3];
            state[4] = this.m_cov_pre[0];
            state[5] = this.m_cov_pre[4];
        } else {
            state[0] = this.m_state_post[0];
            state[1] = this.m_state_post[1];
            state[2] = this.m_state_post[2];
            state[3] = this.m_state_post[3];
            state[4] = this.m_cov_post[0];
            state[5] = this.m_cov_post[4];
        }

        location.m_time = timestamp;
        location.m_lat = state[0] / 0.017453292519943295D;
        location.m_lon = state[1] / 0.017453292519943295D;
        // atan2(east, north) gives -180 to 180 degrees; negatives are shifted by 360 below, so a
        // due-west velocity gives 270.
        location.m_heading = (float)(Math.atan2(state[3], state[2]) / 0.017453292519943295D);
        if (location.m_heading < 0.0F) {
            location.m_heading = (float)(location.m_heading + 360.0D);
        }

        location.m_speed = (float)Math.sqrt(state[2] * state[2] + state[3] * state[3]);
        double latStd = Math.sqrt(state[4]);
        double lonStd = Math.sqrt(state[5]);
        location.m_pos_acc = (float)Math.sqrt(latStd * latStd + lonStd * lonStd);
        // Fixed source and field-mask codes are stamped on every output built here.
        location.m_src = 16;
        location.m_error = 0;
        location.m_validFields = 507;
        return location;
    }

    /**
     * Measurement update for a latitude/longitude fix using the prediction left by Predict. The
     * innovation covariance S is P's position block plus the measurement variance, and the 4x2
     * gain is P H^T S^-1. Residuals are scaled to metres by Mk and Nk before the gain is applied
     * and back to radians afterwards; lat_0 and alt set those radii. On a near-singular S it
     * returns error 4 and leaves the corrected state and m_previousTime untouched.
     */
    public FLocation Correction(FLocation location, double lat_0, double alt) {
        double[] K = new double[8];
        // H is the identity over the two position states, stored row-major, so H[1] and H[2] zero
        // out the cross terms.
        double[] H = new double[]{1.0D, 0.0D, 0.0D, 1.0D};
        double[] S = new double[]{0.0D, 0.0D, 0.0D};
        double[] Z = new double[]{0.0D, 0.0D};
        // Splits horizontal accuracy equally over two axes: an accuracy of 10 gives a per-axis
        // standard deviation of about 7.07 and a variance of 50.
        double position_std = location.m_pos_acc * 0.707107D;
        double position_variance = position_std * position_std;
        double Mk = this.getM(lat_0) + alt;
        // Longitude residuals need the prime-vertical radius shrunk by cos(latitude), which is the
        // radius of the parallel.
        double Nk = (this.getN(lat_0) + alt) * Math.cos(lat_0);
        S[0] = this.m_cov_pre[0] * H[0] + this.m_cov_pre[1] * H[1];
        S[1] = this.m_cov_pre[0] * H[2] + this.m_cov_pre[1] * H[3];
        S[2] = this.m_cov_pre[4] * H[3] + this.m_cov_pre[1] * H[2];
        S[0] += position_variance;
        S[2] += position_variance;
        // normalise S by its first element before the singularity check
        double scale = 1.0D / S[0];
        S[0] *= scale;
        S[1] *= scale;
        S[2] *= scale;
        // The scaled determinant equals the true determinant divided by S[0] squared, so the
        // threshold is relative to the latitude variance rather than absolute.
        double detS = S[0] * S[2] - S[1] * S[1];
        if (detS < SMALL_NUMBER) {
            FLocation outputLocation = new FLocation();
            outputLocation.m_error = 4;
            outputLocation.m_validFields = 256;
            return outputLocation;
        } else {
            // Because S was scaled by 1/S[0], multiplying by scale again turns the adjugate of the
            // scaled matrix into the inverse of the original S, which S now holds in place.
            double invDet = scale / detS;
            double InvS0 = S[0];
            S[0] = S[2] * invDet;
            S[1] = -invDet * S[1];
            S[2] = invDet * InvS0;
            // First K = P H^T, the position columns of P; each row pair is then multiplied by S^-1
            // below to form the gain.
            K[0] = this.m_cov_pre[0] * H[0] + this.m_cov_pre[1] * H[1];
            K[1] = this.m_cov_pre[0] * H[2] + this.m_cov_pre[1] * H[3];
            K[2] = this.m_cov_pre[1] * H[0] + this.m_cov_pre[4] * H[1];
            K[3] = this.m_cov_pre[1] * H[2] + this.m_cov_pre[4] * H[3];
            K[4] = this.m_cov_pre[2] * H[0] + this.m_cov_pre[5] * H[1];
            K[5] = this.m_cov_pre[2] * H[2] + this.m_cov_pre[5] * H[3];
            K[6] = this.m_cov_pre[3] * H[0] + this.m_cov_pre[6] * H[1];
            K[7] = this.m_cov_pre[3] * H[2] + this.m_cov_pre[6] * H[3];
            double Kz1 = K[0] * S[0] + K[1] * S[1];
            double Kz2 = K[0] * S[1] + K[1] * S[2];
            K[0] = Kz1;
            K[1] = Kz2;
            Kz1 = K[2] * S[0] + K[3] * S[1];
            Kz2 = K[2] * S[1] + K[3] * S[2];
            K[2] = Kz1;
            K[3] = Kz2;
            Kz1 = K[4] * S[0] + K[5] * S[1];
            Kz2 = K[4] * S[1] + K[5] * S[2];
            K[4] = Kz1;
            K[5] = Kz2;
            Kz1 = K[6] * S[0] + K[7] * S[1];
            Kz2 = K[6] * S[1] + K[7] * S[2];
            K[6] = Kz1;
            K[7] = Kz2;
            // Residuals are in metres: a latitude difference of 1e-6 rad with Mk near 6.37e6 gives
            // about 6.4 m.
            Z[0] = (location.m_lat * 0.017453292519943295D - this.m_state_pre[0]) * Mk;
            Z[1] = (location.m_lon * 0.017453292519943295D - this.m_state_pre[1]) * Nk;
            // Position corrections come back in metres and are divided by the radii to stay in
            // radians; velocity corrections are added as they are.
            this.m_state_post[0] = this.m_state_pre[0] + (K[0] * Z[0] + K[1] * Z[1]) / Mk;
            this.m_state_post[1] = this.m_state_pre[1] + (K[2] * Z[0] + K[3] * Z[1]) / Nk;
            this.m_state_post[2] = this.m_state_pre[2] + K[4] * Z[0] + K[5] * Z[1];
            this.m_state_post[3] = this.m_state_pre[3] + K[6] * Z[0] + K[7] * Z[1];
            // Posterior covariance P - K H P, computed only for the ten stored upper-triangle
            // entries.
            this.m_cov_post[0] = this.m_cov_pre[0] - (K[0] * this.m_cov_pre[0] + K[1] * this.m_cov_pre[1]);
            this.m_cov_post[1] = this.m_cov_pre[1] - (K[0] * this.m_cov_pre[1] + K[1] * this.m_cov_pre[4]);
            this.m_cov_post[2] = this.m_cov_pre[2] - (K[0] * this.m_cov_pre[2] + K[1] * this.m_cov_pre[5]);
            this.m_cov_post[3] = this.m_cov_pre[3] - (K[0] * this.m_cov_pre[3] + K[1] * this.m_cov_pre[6]);
            this.m_cov_post[4] = this.m_cov_pre[4] - (K[2] * this.m_cov_pre[1] + K[3] * this.m_cov_pre[4]);
            this.m_cov_post[5] = this.m_cov_pre[5] - (K[2] * this.m_cov_pre[2] + K[3] * this.m_cov_pre[5]);
            this.m_cov_post[6] = this.m_cov_pre[6] - (K[2] * this.m_cov_pre[3] + K[3] * this.m_cov_pre[6]);
            this.m_cov_post[7] = this.m_cov_pre[7] - (K[4] * this.m_cov_pre[2] + K[5] * this.m_cov_pre[5]);
            this.m_cov_post[8] = this.m_cov_pre[8] - (K[4] * this.m_cov_pre[3] + K[5] * this.m_cov_pre[6]);
            this.m_cov_post[9] = this.m_cov_pre[9] - (K[6] * this.m_cov_pre[3] + K[7] * this.m_cov_pre[6]);
            // Only a successful correction advances the stored time.
            this.m_previousTime = location.m_time;
            return this.ConvertStateToLocation(2, this.m_previousTime);
        }
    }

    /**
     * Clears both state vectors and both covariances and marks the filter uninitialised; the
     * parameters are kept.
     */
    public void FilterReset() {
        this.m_previousTime = -1.0D;

        int state_len;
        for(state_len = 0; state_len < 4; ++state_len) {
            this.m_state_pre[state_len] = 0.0D;
            this.m_state_post[state_len] = 0.0D;
        }

        for(state_len = 0; state_len < 10; ++state_len) {
            this.m_cov_pre[state_len] = 0.0D;
            this.m_cov_post[state_len] = 0.0D;
        }

    }

    /**
     * Time update with a constant-velocity model. Positions advance by velocity times deltaT,
     * converted to radians by the local radii, and velocities carry over. The covariance becomes F
     * P F^T, and white-acceleration noise with variance model_std squared is added per axis as
     * deltaT^4/4, deltaT^3/2 and deltaT^2. It returns error 2 without touching the state when time
     * does not exceed m_previousTime, and it leaves m_previousTime for Correction to advance.
     */
    public FLocation Predict(double time, double lat, double altitude) {
        FLocation outputLocation = new FLocation();
        double deltaT = time - this.m_previousTime;
        if (deltaT <= 0.0D) {
            outputLocation.m_error = 2;
            outputLocation.m_validFields = 256;
            return outputLocation;
        } else {
            double deltaT2 = deltaT * deltaT;
            double deltaT3 = deltaT2 * deltaT;
            double deltaT4 = deltaT3 * deltaT;
            double Mk = this.getM(lat) + altitude;
            double Nk = (this.getN(lat) + altitude) * Math.cos(lat);
            double NoiseQ = m_filterParams.m_model_std * m_filterParams.m_model_std;
            this.m_state_pre[0] = this.m_state_post[0] + this.m_state_post[2] * deltaT / Mk;
            this.m_state_pre[1] = this.m_state_post[1] + this.m_state_post[3] * deltaT / Nk;
            this.m_state_pre[2] = this.m_state_post[2];
            this.m_state_pre[3] = this.m_state_post[3];
            // Entry (0,0) is P00 + 2 dt P02 + dt^2 P22, the F P F^T product written for the packed
            // layout.
            this.m_cov_pre[0] = this.m_cov_post[0] + this.m_cov_post[2] * deltaT + (this.m_cov_post[2] + this.m_cov_post[7] * deltaT) * deltaT;
            this.m_cov_pre[1] = this.m_cov_post[1] + this.m_cov_post[5] * deltaT + (this.m_cov_post[3] + this.m_cov_post[8] * deltaT) * deltaT;
            this.m_cov_pre[2] = this.m_cov_post[2] + this.m_cov_post[7] * deltaT;
            this.m_cov_pre[3] = this.m_cov_post[3] + this.m_cov_post[8] * deltaT;
            this.m_cov_pre[4] = this.m_cov_post[4] + this.m_cov_post[6] * deltaT + (this.m_cov_post[6] + this.m_cov_post[9] * deltaT) * deltaT;
            this.m_cov_pre[5] = this.m_cov_post[5] + this.m_cov_post[8] * deltaT;
            this.m_cov_pre[6] = this.m_cov_post[6] + this.m_cov_post[9] * deltaT;
            this.m_cov_pre[7] = this.m_cov_post[7];
            this.m_cov_pre[8] = this.m_cov_post[8];
            this.m_cov_pre[9] = this.m_cov_post[9];
            // Process noise lands on the position variances, the position-velocity cross terms
            // (0,2) and (1,3), and the velocity variances; north and east get no cross-axis noise.
            this.m_cov_pre[0] += NoiseQ * deltaT4 / 4.0D;
            this.m_cov_pre[2] += NoiseQ * deltaT3 / 2.0D;
            this.m_cov_pre[4] += NoiseQ * deltaT4 / 4.0D;
            this.m_cov_pre[6] += NoiseQ * deltaT3 / 2.0D;
            this.m_cov_pre[7] += NoiseQ * deltaT2;
            this.m_cov_pre[9] += NoiseQ * deltaT2;
            return this.ConvertStateToLocation(1, time);
        }
    }

    /**
     * Handles one input record. It rejects with error 2 any record whose flag 8 is set with a
     * source matching ValidSrcMask, or that lacks flag 1, 2, 32 or 16. It also rejects records
     * whose accuracy exceeds ipa_tolerance or whose time does not follow the last accepted time. A
     * first record, or one arriving more than the reset limit after the last, re-initialises the
     * filter; otherwise Predict and Correction run.
     */
    public FLocation ProcesRecord(FLocation inputLocation, double ipa_tolerance, int ValidSrcMask) {
        FLocation outputLocation;

        if (inputLocation.isValid(8)
                && ((inputLocation.m_src & ValidSrcMask) != 0)) {
            outputLocation = new FLocation();
            outputLocation.m_error = 2;
            outputLocation.m_validFields = 256;
            return outputLocation;

        } else if (inputLocation.isValid(1)
                && inputLocation.isValid(2)
                && inputLocation.isValid(32)
                && inputLocation.isValid(16)) {
            FLocation record;
            // isValid(16) is already required above, so this test only compares accuracy with the
            // tolerance.
            if (inputLocation.isValid(16) && inputLocation.m_pos_acc > ipa_tolerance) {
                record = new FLocation();
                record.m_error = 2;
                record.m_validFields = 256;
                return record;
            } else {
                double position_std = inputLocation.m_pos_acc * 0.707107D;
                double position_variance = position_std * position_std;
                // Initial velocity uncertainty, used only when the filter is reset.
                double speed_std = m_filterParams.m_init_vel_error;
                double speed_variance = speed_std * speed_std;
                double deltaT;

                // With no accepted record yet the gap is treated as zero, so the reset branch
                // below decides by m_previousTime alone.
                if (this.m_previousTime > 0.0D) {
                    deltaT = inputLocation.m_time - this.m_previousTime;
                } else {
                    deltaT = 0.0D;
                }

                // Equal timestamps are refused here because Predict needs a positive gap.
                if (deltaT < 0.0D || (this.m_previousTime >= 0.0D && inputLocation.m_time == this.m_previousTime)) {
                    record = new FLocation();
                    record.m_error = 2;
                    record.m_validFields = 256;
                    return record;
                } else if (this.m_previousTime < 0.0D || deltaT > m_filterParams.m_reset_time_limit) {
                    FilterReset();
                    this.m_state_post[0] = inputLocation.m_lat * 0.017453292519943295D;
                    this.m_state_post[1] = inputLocation.m_lon * 0.017453292519943295D;
                    this.m_state_post[2] = 0.0D;
                    this.m_state_post[3] = 0.0D;
                    this.m_cov_post[0] = position_variance;
                    this.m_cov_post[1] = 0.0D;
                    this.m_cov_post[2] = 0.0D;
                    this.m_cov_post[3] = 0.0D;
                    this.m_cov_post[4] = position_variance;
                    this.m_cov_post[5] = 0.0D;
                    this.m_cov_post[6] = 0.0D;
                    this.m_cov_post[7] = speed_variance;
                    this.m_cov_post[8] = 0.0D;
                    this.m_cov_post[9] = speed_variance;
                    this.m_previousTime = inputLocation.m_time;
                    record = this.ConvertStateToLocation(2, this.m_previousTime);
                    record.m_reset_flag = true;
                    // Bit 0x200 accompanies the reset flag in the valid-field mask.
                    record.m_validFields |= 0x200;
                    if (inputLocation.isValid(4)) {
                        record.m_alt = inputLocation.m_alt;
                        record.m_validFields |= 4;
                    }

                    return record;
                } else {
                    double altitude = 0.0D;
                    if (inputLocation.isValid(4)) {
                        altitude = inputLocation.m_alt;
                    }

                    // Predict's return is discarded because only its filling of the _pre arrays is
                    // needed. Both steps take the radii from the last corrected latitude, since
                    // Predict does not change m_state_post.
                    this.Predict(inputLocation.m_time, this.m_state_post[0], altitude);
                    record = this.Correction(inputLocation, this.m_state_post[0], altitude);
                    // Altitude is attached even when Correction returned its error record.
                    if (inputLocation.isValid(4)) {
                        record.m_alt = inputLocation.m_alt;
                        record.m_validFields |= 4;
                    }

                    return record;
                }
            }
        } else {
            outputLocation = new FLocation();
            outputLocation.m_error = 2;
            outputLocation.m_validFields = 256;
            return outputLocation;
        }
    }

    /**
     * Meridian radius of curvature a(1-e^2)/(1-e^2 sin^2 lat)^1.5, in metres for a latitude in
     * radians; about 6.335e6 at the equator.
     */
    public double getM(double latitude) {
        double sinLat = Math.sin(latitude);
        return SEMI_MAJOR_AXIS * (1.0D - Math.pow(ECCENTRICITY, 2.0D)) / Math.pow(1.0D - Math.pow(ECCENTRICITY * sinLat, 2.0D), 1.5D);
    }

    /**
     * Prime-vertical radius a/sqrt(1-e^2 sin^2 lat); it equals a at the equator and grows toward
     * the poles.
     */
    public double getN(double latitude) {
        double sinLat = Math.sin(latitude);
        return SEMI_MAJOR_AXIS / Math.pow(1.0D - Math.pow(ECCENTRICITY * sinLat, 2.0D), 0.5D);
    }

    /**
     * Returns the parameter object the filter reads, so changes to its public fields affect later
     * calls.
     */
    public PrimeFilterParams getFilterParameters() {
        return m_filterParams;
    }
}
