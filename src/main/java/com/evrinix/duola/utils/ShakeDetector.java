/*
 * Turns accelerometer readings into debounced shake callbacks through one shared detector. Callers
 * get it from getInstance, set a listener, and pair onResume with onPause to start and stop
 * readings. While readings arrive, any reading over the threshold on an axis is logged and passed
 * to the listener unless another such reading came less than a second before.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 晃动检测器，提供晃动事件的回调接口
 */
public final class ShakeDetector implements SensorEventListener {
    /** acceleration (m/s²) on any axis above which a shake is detected */
    private static final int SHAKE_THRESHOLD = 12;
    /**
     * Measured from the last over-threshold reading, not from the last reported shake.
     */
    private static final int SHAKE_INTERVAL_MS = 1000;
    private static final String TAG = "duola-----ShakeUtils-----";

    private static ShakeDetector instance = null;
    private SensorManager sensorManager = null;
    private OnShakeListener shakeListener = null;
    private static long lastShakeTime = 0;

    private ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static synchronized ShakeDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDetector(context);
        }
        return instance;
    }

    public final void setShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    public final void onResume() {
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // At rest, gravity gives about 9.8 on the downward axis, which is below 12, so a still
            // device does not trigger this.
            if ((Math.abs(values[0]) > SHAKE_THRESHOLD)
                    || Math.abs(values[1]) > SHAKE_THRESHOLD
                    || Math.abs(values[2]) > SHAKE_THRESHOLD) {
                Logger.forTag(TAG).info("sensor value == "
                        + "X轴:" + values[0]
                        + "Y轴:" + values[1]
                        + "Z轴:" + values[2]);
                // With no listener set, the interval clock is not advanced.
                if (shakeListener != null) {
                    boolean tooFrequent = isShakeTooFrequent();
                    if (!tooFrequent) {
                        shakeListener.onShake();
                    }
                }
            }
        }
    }

    /**
     * Records the time of this shake.
     * 
     * @return true when the previous shake was less than SHAKE_INTERVAL_MS ago, else false.
     */
    private static boolean isShakeTooFrequent() {
        boolean tooFrequent = false;
        long currentShakeTime = System.currentTimeMillis();
        if ((currentShakeTime - lastShakeTime) < SHAKE_INTERVAL_MS) {
            tooFrequent = true;
        }
        // Stored even for suppressed shakes, so steady shaking keeps the window moving: readings
        // at 0, 600 and 1200 ms report only the first.
        lastShakeTime = System.currentTimeMillis();
        return tooFrequent;
    }

    public interface OnShakeListener {
        public void onShake();
    }
}
