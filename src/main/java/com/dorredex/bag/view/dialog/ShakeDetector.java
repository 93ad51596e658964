/*
 * Detects shakes from accelerometer readings and reports them through ShakeCallback. The
 * constructor registers the sensor immediately, so events arrive until unregisterSensor is called.
 * Each sample is compared with the previous processed sample, and samples closer than 70 ms are
 * dropped. The change in x, y and z is turned into a speed scaled per interval.
 */
package com.dorredex.bag.view.dialog;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**摇一摇检测
 * 通过加速度来进行检测*/
public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;// 传感器管理器

	private Sensor accelerometer;// 加速度传感器

	/** 摇晃速度阈值 */
	private static final int SPEED_SHRESHOLD = 4000;

	/** 检测时间间隔 */
	private static final int UPTATE_INTERVAL_TIME = 70;

	/**
	 * Time of the last processed sample, not of the last shake; it is updated on every accepted
	 * reading.
	 */
	private long lastShakeTime;

	private float lastX;

	private float lastY;

	private float lastZ;

	private ShakeCallback shakeCallback;

	private Context context;

	String tag = "ShakeListener";

	public ShakeDetector(Context context) {
		// registerSensor needs the context, so it must be assigned first.
		this.context = context;
		this.registerSensor();
	}

	/**
	 * 获取加速度传感器，并进行注册
	 */
	public void registerSensor() {
		// 获取传感器管理器
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			// 获取加速度传感器
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// On devices without an accelerometer nothing is registered, and onSensorChanged is never
		// called.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 设置回调
	 */
	public void setShakeCallback(ShakeCallback shakeCallback) {
		this.shakeCallback = shakeCallback;
	}

	/**
	 * 注销感应器
	 */
	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastShakeTime;

		// 判断是否达到了检测时间间隔
		if (timeInterval < UPTATE_INTERVAL_TIME)
			return;
		// 现在的时间变成last时间
		lastShakeTime = currentUpdateTime;

		// 获取x y z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of (3,4,0) over 100 ms gives 5/100*10000 = 500, below 4000. At 70 ms
		// the change must have a magnitude of at least 28. The first sample has a huge interval,
		// so it never fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// 达到速度阀值，发出提示
		if (speed >= SPEED_SHRESHOLD) {
			// setShakeCallback must have been called before the first shake.
			shakeCallback.onShake();
		}
	}

}
