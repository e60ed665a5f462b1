/*
 * Plain stand-in for the Leonids particle renderer (not served here): only the members that
 * MyFragment calls. It keeps its settings and whether it is emitting; it draws nothing.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {
    private final int maxParticles, drawableResId;
    private final long timeToLive;
    private float acceleration;
    private int accelerationAngle;
    private View emitter;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        return this;
    }

    public ParticleSystem setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
        return this;
    }

    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        this.emitter = emitter;
    }

    public boolean isEmitting() {
        return emitter != null;
    }

    public void cancel() {
        emitter = null;
    }
}
