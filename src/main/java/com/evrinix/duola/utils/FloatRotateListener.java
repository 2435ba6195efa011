/*
 * Animates the icon tucking into its screen edge. As the fraction runs from 0 to 1, the image
 * spins two full turns, slides 75% of its width toward its side, and its window fades to half
 * opacity. At 0, all three are back at rest.
 */
package com.evrinix.duola.utils;

import android.animation.ValueAnimator;

final class FloatRotateListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatUtil owner;

    FloatRotateListener(FloatUtil floatUtil) {
        this.owner = floatUtil;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = Float.parseFloat(animation.getAnimatedValue().toString());
        this.owner.floatImage.setRotation(720.0F * value);
        // If anchorX is in the right half, the icon slides right, off the right edge; otherwise it
        // slides left. For example, a 120 px image at fraction 1 moves 90 px.
        if(this.owner.anchorX > this.owner.screenWidth / 2) {
            this.owner.floatImage.setTranslationX(0.0F + this.owner.floatImage.getWidth() * FloatUtil.SLIDE_RATIO * value);
        } else {
            this.owner.floatImage.setTranslationX(0.0F - this.owner.floatImage.getWidth() * FloatUtil.SLIDE_RATIO * value);
        }

        this.owner.floatParams.alpha = 1.0F - FloatUtil.FADE_AMOUNT * value;
        // hideFloatView can detach the window while this animation runs, and updating a detached
        // view throws.
        if(this.owner.floatView.getParent() != null) {
            this.owner.windowManager.updateViewLayout(this.owner.floatView, this.owner.floatParams);
        }

    }
}
