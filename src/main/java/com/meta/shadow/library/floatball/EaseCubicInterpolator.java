package com.meta.shadow.library.floatball;

import android.animation.TimeInterpolator;

/**
 * Cubic Bézier easing from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in CSS
 * cubic-bezier(); (0.25, 0.1, 0.25, 1) is the "ease" curve. For an input fraction x the curve
 * parameter t with bx(t) = x is found by bisection, and by(t) is returned.
 */
public class EaseCubicInterpolator implements TimeInterpolator {

    private static final int ACCURACY = 4096;

    private final float x1, y1, x2, y2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) return 0f;
        if (input >= 1f) return 1f;
        // x1 and x2 lie in [0,1], so bx is monotonic in t and bisection converges.
        double lo = 0, hi = 1, t = input;
        for (int i = 0; i < 32; i++) {
            t = (lo + hi) / 2;
            double x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1.0 / ACCURACY) break;
            if (x < input) lo = t;
            else hi = t;
        }
        return (float) bezier(t, y1, y2);
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
