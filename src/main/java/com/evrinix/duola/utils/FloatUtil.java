/*
 * Keeps one floating icon in two application windows: a small icon window that can be dragged and
 * tapped, and a full-width bottom bar shown during drags as a drop target for hiding. The three
 * listener classes read and write its package-private fields directly. A 2-second FloatHideTimer
 * and the Handler drive an idle cycle: when the countdown ends with no touch, message 0 tucks the
 * icon into its edge. A press sends MSG_HIDE to undo the tuck, and each touch event sends MSG_SHOW
 * to restart the count. After the controller has exited, hideFloatView tears the singleton down.
 */
package com.evrinix.duola.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrinix.duola.cotrol.DuolaController;

public final class FloatUtil {
    private static final String TAG = "duola-----FloatUtil-----";
    private FloatHideTimer hideTimer;
    /**
     * Root of the icon window; it is set to null on the exit path of hideFloatView.
     */
    RelativeLayout floatView;
    /**
     * Bottom bar window, attached in the constructor and removed only on the exit path of
     * hideFloatView.
     */
    private RelativeLayout hideView;
    ImageView floatImage;
    RelativeLayout hideBg;
    ImageView hideBgImage;
    WindowManager windowManager;
    /**
     * Shared by the drag, snap and fade code: x is the window's left edge, y its offset from the
     * vertical centre, and alpha its opacity.
     */
    WindowManager.LayoutParams floatParams;
    Handler mHandler;
    Context mContext;
    /**
     * Display size, read once when the windows are built and not refreshed afterwards.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Handler message codes; code 0, the tuck, has no constant.
     */
    static final int MSG_HIDE = 1;
    static final int MSG_SHOW = 2;
    /**
     * True between gestures; the countdown tucks the icon only while this is true.
     */
    boolean notTouching;
    float touchX;
    float touchY;
    /**
     * Touch point inside the icon at press time, used as the grab offset while dragging.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Screen point at press time, compared with the current point for the 10 px drag threshold.
     */
    float touchDownRawX;
    float touchDownRawY;
    float rawX;
    float rawYOffset;
    /**
     * The icon's left edge at the last release; which half of the screen it falls in picks the
     * side for snapping and tucking.
     */
    int anchorX;
    /**
     * Estimated bottom of the icon in screen pixels, tested against the 60 dp hide zone.
     */
    int rawBottomY;
    private static int counter;
    /**
     * Idle time before the icon tucks away.
     */
    private static long timeoutMillis = 2000L;
    /**
     * Share of the icon width slid past the edge when tucked, for example 75 px of a 100 px image.
     */
    static final float SLIDE_RATIO = 0.75F;
    /**
     * Alpha lost at full tuck, taking the window from 1.0 down to 0.5.
     */
    static final float FADE_AMOUNT = 0.5F;
    /**
     * The last tuck animation, kept so that MSG_HIDE can reset it.
     */
    private ObjectAnimator rotateAnimator;
    private WindowManager.LayoutParams hideParams;
    /**
     * Whether this class has the icon window attached; show and hide test it so they do not add or
     * remove the window twice.
     */
    private boolean viewAdded;
    private static FloatUtil instance = null;
    /**
     * Set once a gesture passes the drag threshold; while it is set, the click listener ignores
     * the tap.
     */
    boolean moved;

    /**
     * Builds both windows, attaches them and hooks up the touch and click listeners. The Handler
     * and the CountDownTimer each bind to the calling thread's Looper, so this must run on a
     * thread that has one, normally the main thread.
     */
    private FloatUtil(Context context) {
        this.anchorX = 0;
        this.rawBottomY = 0;
        this.viewAdded = false;
        this.notTouching = true;
        this.moved = false;
        this.mHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // 0: tuck the icon away, 1: stop countdown and animation, 2: restart the countdown
                switch(msg.what) {
                case 0:
                    startRotation();
                    break;
                case MSG_HIDE:
                    // ticked turns true on the countdown's first tick and goes back to false only
                    // when a finish happens with no touch, so it marks a countdown that has
                    // started; a timer that never ran is not cancelled.
                    if(hideTimer.ticked) {
                        hideTimer.cancel();
                    }

                    if(floatImage != null) {
                        floatImage.clearAnimation();
                    }

                    if(rotateAnimator != null) {
                        // start() resets the fraction to 0, which through FloatRotateListener puts
                        // rotation, slide and alpha back to rest. cancel() then stops it there, so
                        // the icon reappears untucked.
                        rotateAnimator.start();
                        rotateAnimator.cancel();
                    }
                    break;
                // Always leaves a fresh 2-second countdown running, cancelling any started one
                // first, so repeated touches keep pushing the tuck back.
                case MSG_SHOW:
                    if(hideTimer.ticked) {
                        hideTimer.cancel();
                        hideTimer.start();
                    } else {
                        hideTimer.start();
                    }
                }

            }
        };
        Log.d("duola-----FloatUtil-----init", "init");
        this.mContext = context;
        this.hideTimer = new FloatHideTimer();
        Logger.forTag("duola-----FloatUtil-----").info("···createFloatView···Create buoy");
        this.windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.floatView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_image"), null);
        this.hideView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_hide"), null);
        this.floatImage = (ImageView)this.floatView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_img"));
        this.hideBg = (RelativeLayout)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg"));
        this.hideBgImage = (ImageView)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg_img"));
        this.hideBg.setVisibility(View.GONE);
        this.floatParams = new WindowManager.LayoutParams();
        this.hideParams = new WindowManager.LayoutParams();
        this.floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.hideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.floatParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.hideParams.gravity = Gravity.BOTTOM;
        this.floatParams.alpha = 1.0F;
        this.floatParams.format = PixelFormat.RGBA_8888;
        this.hideParams.format = PixelFormat.RGBA_8888;
        // With these flags the icon and bar never take focus, and touches outside them reach the
        // app windows beneath.
        this.floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.hideParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.floatParams.x = 0;
        this.floatParams.y = 0;
        this.hideParams.x = 0;
        this.hideParams.y = 0;
        this.windowManager.addView(this.hideView, this.hideParams);
        this.windowManager.addView(this.floatView, this.floatParams);
        this.floatImage.setOnTouchListener(new FloatTouchListener(this));
        this.floatImage.setOnClickListener(new FloatClickListener(this));
        this.viewAdded = true;
    }

    /**
     * Lazily creates the single instance under the class lock. The context from the first call is
     * used for the instance's whole life; later contexts are ignored until the exit path clears
     * instance.
     */
    public static synchronized FloatUtil getInstance(Context context) {
        if(instance == null) {
            instance = new FloatUtil(context);
        }

        return instance;
    }

    private void init(Context context) {
        Log.d("duola-----FloatUtil-----init", "init");
        this.mContext = context;
        this.hideTimer = new FloatHideTimer();
        Logger.forTag("duola-----FloatUtil-----").info("···createFloatView···Create buoy");
        this.windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.floatView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_image"), null);
        this.hideView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_hide"), null);
        this.floatImage = (ImageView)this.floatView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_img"));
        this.hideBg = (RelativeLayout)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg"));
        this.hideBgImage = (ImageView)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg_img"));
        this.hideBg.setVisibility(View.GONE);
        this.floatParams = new WindowManager.LayoutParams();
        this.hideParams = new WindowManager.LayoutParams();
        this.floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.hideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.floatParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.hideParams.gravity = Gravity.BOTTOM;
        this.floatParams.alpha = 1.0F;
        this.floatParams.format = PixelFormat.RGBA_8888;
        this.hideParams.format = PixelFormat.RGBA_8888;
        this.floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.hideParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.floatParams.x = 0;
        this.floatParams.y = 0;
        this.hideParams.x = 0;
        this.hideParams.y = 0;
        this.windowManager.addView(this.hideView, this.hideParams);
        this.windowManager.addView(this.floatView, this.floatParams);
        this.floatImage.setOnTouchListener(new FloatTouchListener(this));
        this.floatImage.setOnClickListener(new FloatClickListener(this));
        this.viewAdded = true;
    }

    public final boolean isViewAdded() {
        return this.viewAdded;
    }

    private void createFloatView() {
        Logger.forTag("duola-----FloatUtil-----").info("···createFloatView···Create buoy");
        this.windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.floatView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_image"), null);
        this.hideView = (RelativeLayout)LinearLayout.inflate(this.mContext, ResourceUtil.getResourceId(this.mContext, "layout", "duola_float_hide"), null);
        this.floatImage = (ImageView)this.floatView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_img"));
        this.hideBg = (RelativeLayout)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg"));
        this.hideBgImage = (ImageView)this.hideView.findViewById(ResourceUtil.getResourceId(this.mContext, "id", "float_bg_img"));
        this.hideBg.setVisibility(View.GONE);
        this.floatParams = new WindowManager.LayoutParams();
        this.hideParams = new WindowManager.LayoutParams();
        this.floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.hideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.hideParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.floatParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.hideParams.gravity = Gravity.BOTTOM;
        this.floatParams.alpha = 1.0F;
        this.floatParams.format = PixelFormat.RGBA_8888;
        this.hideParams.format = PixelFormat.RGBA_8888;
        this.floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.hideParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.floatParams.x = 0;
        this.floatParams.y = 0;
        this.hideParams.x = 0;
        this.hideParams.y = 0;
        this.windowManager.addView(this.hideView, this.hideParams);
        this.windowManager.addView(this.floatView, this.floatParams);
        this.floatImage.setOnTouchListener(new FloatTouchListener(this));
        this.floatImage.setOnClickListener(new FloatClickListener(this));
    }

    /**
     * Visibility follows the login state. When logged in, the icon shows and the countdown
     * restarts; otherwise it is set to GONE.
     */
    public final void showFloatView() {
        if(com.evrinix.duola.data.UserCenterManager.getInstance().isLogin()) {
            this.mHandler.sendEmptyMessage(MSG_SHOW);
            this.floatView.setVisibility(View.VISIBLE);
            Logger.forTag("duola-----FloatUtil-----").info("···showFloatView···Display buoy icon display");
        } else {
            this.floatView.setVisibility(View.GONE);
            Logger.forTag("duola-----FloatUtil-----").info("···showFloatView···Display buoy icon hidden");
        }

        // Re-attaches only after hideFloatView has detached the window. The getParent check avoids
        // adding a view that already has a parent, which WindowManager rejects.
        if(!this.viewAdded) {
            if(this.floatView != null) {
                if(this.floatView.getParent() == null) {
                    this.windowManager.addView(this.floatView, this.floatParams);
                } else {
                    this.windowManager.updateViewLayout(this.floatView, this.floatParams);
                }
            }

            this.viewAdded = true;
            this.mHandler.sendEmptyMessage(MSG_SHOW);
            // Clears any leftover slide and fade; the window comes back at its last x and y.
            this.resetFloatPosition();
        }

    }

    /**
     * Call only while floatView is attached, because updateViewLayout fails for a view not in the
     * window manager. setX(0) puts the image back at the window's left edge, undoing the tuck
     * slide.
     */
    final void resetFloatPosition() {
        this.floatImage.setX(0.0F);
        this.floatParams.alpha = 1.0F;
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
    }

    /**
     * Before exit, only the icon window is detached and the countdown stopped, so showFloatView
     * can re-attach it. After exit, both windows are detached, the references and the singleton
     * are dropped, and the next getInstance builds fresh windows.
     */
    public final void hideFloatView() {
        // The controller's exit state chooses between a temporary hide and a full teardown.
        if(!DuolaController.getInstance().isExited()) {
            if(this.viewAdded) {
                Logger.forTag("duola-----FloatUtil-----").info("···hideFloatView···Hidden buoy");
                // Stops the countdown and resets the tuck before the window is removed, so the
                // countdown does not keep running while the icon is gone.
                this.mHandler.sendEmptyMessage(MSG_HIDE);
                this.viewAdded = false;
                this.windowManager.removeViewImmediate(this.floatView);
            }
        } else {
            Logger.forTag("duola-----FloatUtil-----").info("···deleteFloatView···Delete buoy");
            if(this.viewAdded) {
                this.windowManager.removeViewImmediate(this.floatView);
            }
            // hideView stays attached until this point, so it is removed without a check.
            this.windowManager.removeViewImmediate(this.hideView);

            this.windowManager = null;
            this.floatView = null;
            // After this, the object has no window manager; callers must get a new instance from
            // getInstance.
            instance = null;
        }

    }

    /**
     * Runs on the Handler when message 0 arrives. It builds a fresh 450 ms animator each time, and
     * FloatRotateListener turns its fraction into spin, slide and fade.
     */
    private void startRotation() {
        if(this.floatImage != null) {
            this.rotateAnimator = ObjectAnimator.ofFloat(this.floatImage, "XXX", new float[]{0.0F, 1.0F}).setDuration(450L);
            this.rotateAnimator.addUpdateListener(new FloatRotateListener(this));
            this.rotateAnimator.start();
        }

    }

    /**
     * Idle countdown of timeoutMillis with 1-second ticks. A tick only records that the countdown
     * has started; the finish is what tucks the icon.
     */
    final class FloatHideTimer extends CountDownTimer {
        boolean ticked;
        private FloatUtil owner;

        public FloatHideTimer() {
            super(FloatUtil.timeoutMillis, 1000L);
            this.owner = FloatUtil.this;
            this.ticked = false;
        }

        @Override
        public final void onFinish() {
            // If the finger is still down, the tuck is skipped and ticked stays true. The MSG_SHOW
            // sent on release restarts the countdown.
            if(this.owner.notTouching) {
                this.owner.mHandler.sendEmptyMessage(0);
                this.ticked = false;
            }

        }

        @Override
        public final void onTick(long millisUntilFinished) {
            this.ticked = true;
        }
    }
}
