/*
 * Plain stand-in for MPAndroidChart (a chart renderer that is not served here): only the members
 * that MyFragment calls. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    /** Overshoots at both ends of the animation, like a spring. */
    public static final EasingFunction EaseInOutBack = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            float s = 1.70158f * 1.525f;
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * (t * t * ((s + 1f) * t - s));
            }
            t -= 2f;
            return 0.5f * (t * t * ((s + 1f) * t + s) + 2f);
        }
    };
}
