/*
 * Easing curve that swings around its end value with shrinking amplitude.
 */
package com.elneza.quizmaster;

import android.view.animation.Interpolator;

class DampedOscillationInterpolator implements Interpolator {
    private double decay = 1.0, frequency = 10.0;

    DampedOscillationInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {

        // 1 − cos(frequency·t)·e^(−t/decay): 0 at t=0; decay 1, frequency 10 gives about 1.31 at
        // t=1.
        return (float) (-1.0 * Math.cos(frequency * input) * Math.pow(Math.E, -input / decay) + 1.0);
    }
}
