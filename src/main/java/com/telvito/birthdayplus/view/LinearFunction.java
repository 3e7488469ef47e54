package com.telvito.birthdayplus.view;

/**
 * The straight line that best fits the given points (least squares); through two points it is the
 * line joining them. A vertical set of points (all x equal) gives slope 0 through their mean y.
 */
public class LinearFunction {
    private final double slope;
    private final double intercept;

    public LinearFunction(float[] xs, float[] ys) {
        int n = Math.min(xs.length, ys.length);
        double sumX = 0;
        double sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += xs[i];
            sumY += ys[i];
        }
        double meanX = n == 0 ? 0 : sumX / n;
        double meanY = n == 0 ? 0 : sumY / n;
        double sxx = 0;
        double sxy = 0;
        for (int i = 0; i < n; i++) {
            sxx += (xs[i] - meanX) * (xs[i] - meanX);
            sxy += (xs[i] - meanX) * (ys[i] - meanY);
        }
        slope = sxx == 0 ? 0 : sxy / sxx;
        intercept = meanY - slope * meanX;
    }

    public double slope() {
        return slope;
    }

    public double intercept() {
        return intercept;
    }
}
