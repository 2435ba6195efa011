/*
 * Turns touches on the icon into window moves by writing directly into FloatUtil's shared fields.
 * A press records the grab point, pauses the idle countdown and undoes any tuck. Each move puts
 * the window under the finger and shows the bottom hide bar. A release snaps the window to a side
 * edge over 300 ms. Every event then restarts the countdown, and returning false lets the click
 * listener still see taps.
 */
package com.evrinix.duola.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zx.relive.R;

/**
 * Drags the icon window and snaps it to the nearer side edge on release. Releasing inside the
 * bottom 60 dp hides it.
 */
final class FloatTouchListener implements View.OnTouchListener {
    private FloatUtil owner;

    FloatTouchListener(FloatUtil floatUtil) {
        this.owner = floatUtil;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Cleared so that a press with no drag counts as a click; notTouching false blocks the
            // tuck while the finger is down.
            this.owner.moved = false;
            this.owner.notTouching = false;
            this.owner.touchDownX = event.getX();
            this.owner.touchDownY = event.getY();
            this.owner.touchDownRawX = event.getRawX();
            this.owner.touchDownRawY = event.getRawY();
            // MSG_HIDE stops the countdown and resets the tuck animation, and resetFloatPosition
            // removes the slide and fade, so the icon is fully shown while it is held.
            this.owner.mHandler.sendEmptyMessage(FloatUtil.MSG_HIDE);
            this.owner.resetFloatPosition();
            Logger.forTag("duola-----FloatUtil-----").info("···按下···  oldX =" + this.owner.touchDownX + "  oldY =" + this.owner.touchDownY);
            break;
        case MotionEvent.ACTION_UP:
            this.owner.notTouching = true;
            this.owner.hideBg.setVisibility(View.GONE);
            Logger.forTag("duola-----FloatUtil-----").info("···抬起···");
            // The icon's left edge in screen pixels, taken as the finger's x minus half the image
            // width; both the snap below and the tuck animation choose a side from it.
            this.owner.anchorX = (int)event.getRawX() - this.owner.floatImage.getWidth() / 2;
            this.owner.rawBottomY = (int)event.getRawY() + this.owner.floatImage.getHeight() / 2;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner.floatImage, "xxx", new float[]{0.0F, 1.0F}).setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float value = Float.parseFloat(animation.getAnimatedValue().toString());
                    // On the right half, x moves linearly from anchorX to screenWidth minus the
                    // image width. For example, screenWidth 1080, width 100 and anchorX 700 at
                    // fraction 0.5 give 700 + 490 - 350 = 840. On the left half, x shrinks to 0.
                    if(owner.anchorX > owner.screenWidth / 2) {
                        int anchorR = owner.screenWidth - owner.floatImage.getWidth();
                        owner.floatParams.x = (int)(owner.anchorX + anchorR * value - owner.anchorX * value);
                    } else {
                        owner.floatParams.x = (int)(owner.anchorX - owner.anchorX * value);
                    }

                    if(owner.floatView.getParent() != null) {
                        owner.windowManager.updateViewLayout(owner.floatView, owner.floatParams);
                    }

                }
            });
            animator.start();
            if(this.owner.screenHeight - DuolaUtils.dp2px(60.0F) < this.owner.rawBottomY) {
                this.owner.hideFloatView();
                Toast.makeText(this.owner.mContext, "手机摇一摇，浮标会重新出现喔", Toast.LENGTH_SHORT).show();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            this.owner.hideBg.setVisibility(View.VISIBLE);
            this.owner.notTouching = false;
            this.owner.rawX = event.getRawX();
            // The window's gravity is LEFT|CENTER_VERTICAL, so y counts from the centred position.
            // For example, screenHeight 2000, height 100, rawY 600 and touchDownY 50 give y = 600
            // - 950 - 50 = -400, which puts the top at 550.
            this.owner.rawYOffset = event.getRawY() - ((this.owner.screenHeight - this.owner.floatImage.getHeight()) / 2);
            this.owner.touchX = event.getRawX();
            this.owner.touchY = event.getRawY();
            // Subtracting the in-view grab offset keeps the touched point under the finger.
            this.owner.floatParams.x = (int)(this.owner.rawX - this.owner.touchDownX);
            this.owner.floatParams.y = (int)(this.owner.rawYOffset - this.owner.touchDownY);
            // More than 10 px on screen from the down point on either axis counts as a drag and
            // suppresses the click. Screen coordinates, since the icon follows the finger.
            if(Math.abs((int)(this.owner.touchX - this.owner.touchDownRawX)) > 10 || Math.abs((int)(this.owner.touchY - this.owner.touchDownRawY)) > 10) {
                this.owner.moved = true;
            }

            this.owner.windowManager.updateViewLayout(this.owner.floatView, this.owner.floatParams);
            this.owner.rawBottomY = (int)event.getRawY() + this.owner.floatImage.getHeight() / 2;
            // Shows while dragging whether letting go here would hide the icon, using the same 60
            // dp line as the release check.
            if(this.owner.screenHeight - DuolaUtils.dp2px(60.0F) > this.owner.rawBottomY) {
                this.owner.hideBgImage.setImageResource(R.drawable.duola_float);
            } else {
                this.owner.hideBgImage.setImageResource(R.drawable.duola_float_hide_bg);
            }

            Logger.forTag("duola-----FloatUtil-----").info("···移动··· rawY:" + this.owner.rawBottomY + "······" + this.owner.screenHeight);
        }

        // Runs for every action, the press included; the timer only tucks if notTouching is still
        // true when it finishes.
        this.owner.mHandler.sendEmptyMessage(FloatUtil.MSG_SHOW);
        return false;
    }
}
