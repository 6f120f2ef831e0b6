/*
 * ShakeDetector registers itself with SensorManager for each sensor an enabled axis needs. Each
 * sensor event is checked against the thresholds, and only the first shake wins through an atomic
 * flag. On that shake the detector unregisters itself before calling the callback. release also
 * drops the callback, so any later event reports nothing.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tapsdk.tapad.model.entities.InteractionInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Detects a shake of the device through the platform SensorManager, on the axes the ad's
 * InteractionInfo enables: a speed axis ("x_speed_enable", ...) fires when the accelerometer reads
 * at least SPEED_THRESHOLD m/s² on it (gravity alone gives 9.8), a degree axis ("x_degree_enable",
 * ...) when the gyroscope's turn about it adds up to DEGREE_THRESHOLD degrees. The callback hears
 * one shake, then the detector stops listening.
 */
public final class ShakeDetector implements SensorEventListener {
    /**
     * The accelerometer includes gravity. A phone lying flat reads about 9.8 on z and does not
     * fire, while a jerk reading 21 on x fires when x speed is enabled.
     */
    public static final float SPEED_THRESHOLD = 20f;
    /**
     * The total of signed turns, so turning one way and then back cancels out.
     */
    public static final float DEGREE_THRESHOLD = 45f;
    private static final String[] AXES = {"x", "y", "z"};

    private final SensorManager sensorManager;
    private final InteractionInfo interactionInfo;
    /**
     * Volatile, because release can null it while events are still arriving. Readers copy it into
     * a local first.
     */
    private volatile ShakeCallback callback;
    /**
     * Never reset, so one detector reports at most one shake, even if start is called again.
     */
    private final AtomicBoolean triggered = new AtomicBoolean();
    /**
     * Running per-axis angle in degrees, indexed like AXES.
     */
    private final float[] degrees = new float[3];
    /**
     * The event timestamp in nanoseconds of the previous gyroscope event. Zero means none has
     * arrived yet.
     */
    private long lastGyroscopeTime;

    public ShakeDetector(Context context, InteractionInfo interactionInfo, ShakeCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.interactionInfo = interactionInfo;
        this.callback = callback;
    }

    /** Listens on the sensors the enabled axes need; false when the device has none of them. */
    public boolean start() {
        boolean listening = false;
        if (anyAxisEnabled("speed")) {
            // The non-short-circuit |= still registers the gyroscope below when the accelerometer
            // succeeded. Listening is true if either sensor registers.
            listening |= register(Sensor.TYPE_ACCELEROMETER);
        }
        if (anyAxisEnabled("degree")) {
            listening |= register(Sensor.TYPE_GYROSCOPE);
        }
        ShakeCallback listener = callback;
        if (listening && listener != null) {
            // onShakeStart is skipped when no sensor could be registered.
            listener.onShakeStart();
        }
        return listening;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /** Stops listening and drops the callback for good. */
    public void release() {
        stop();
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean shaken = false;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            for (int i = 0; i < 3; i++) {
                // values[i] is the acceleration on axis i in m/s². Only enabled axes count, and
                // the sign is ignored.
                shaken |= axisEnabled(i, "speed") && Math.abs(event.values[i]) >= SPEED_THRESHOLD;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // The first gyroscope event only records its timestamp, because there is no interval
            // yet to integrate over.
            if (lastGyroscopeTime != 0) {
                // Nanoseconds to seconds. For example, events 20,000,000 ns apart give 0.02 s.
                float seconds = (event.timestamp - lastGyroscopeTime) / 1e9f;
                for (int i = 0; i < 3; i++) {
                    // values[i] is in rad/s. For example, 2 rad/s over 0.02 s gives 0.04 rad,
                    // about 2.29°, so about 20 such events at that speed pass 45°.
                    degrees[i] += (float) Math.toDegrees(event.values[i] * seconds);
                    shaken |= axisEnabled(i, "degree") && Math.abs(degrees[i]) >= DEGREE_THRESHOLD;
                }
            }
            lastGyroscopeTime = event.timestamp;
        }
        // compareAndSet lets only one event through, even if several shaken events arrive.
        if (shaken && triggered.compareAndSet(false, true)) {
            // The callback is copied before stopping so a concurrent release cannot null it
            // between the check and the call.
            ShakeCallback listener = callback;
            // Unregistering first means no further events are delivered after this shake.
            stop();
            if (listener != null) {
                listener.onShakeTriggered(TriggerStyle.TriggerStyle_shake.getValue());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private boolean register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // SENSOR_DELAY_GAME asks for a fairly fast event rate. A missing sensor or a failed
        // registration returns false.
        return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private boolean anyAxisEnabled(String kind) {
        return axisEnabled(0, kind) || axisEnabled(1, kind) || axisEnabled(2, kind);
    }

    private boolean axisEnabled(int axis, String kind) {
        // Builds keys such as "x_speed_enable" or "z_degree_enable". A null InteractionInfo
        // disables every axis.
        return interactionInfo != null && interactionInfo.isEnabled(AXES[axis] + "_" + kind + "_enable");
    }
}
