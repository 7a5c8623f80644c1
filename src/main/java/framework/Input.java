/*
 * Collects touches and accelerometer tilt from Android callbacks and hands them to the game loop.
 * The touch listener turns down, up and move into types 0, 1 and 2 with view pixel coordinates and
 * queues them in pending. getTouchEvents moves everything queued into touchEvents, so each event
 * is seen once. Tilt keeps the latest x-axis reading, and all shared state uses the Input
 * instance's lock.
 */
package framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Input {

	public static class TouchEvent {
		public int type;
		public float x, y;
	}

	// Filled on the UI thread and handed over on the GL thread, so both are guarded by this.
	private final List<TouchEvent> pending = new ArrayList<TouchEvent>();
	private final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	private float tilt;

	public Input(Context context, View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int type;
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					type = 0;
					break;
				case MotionEvent.ACTION_UP:
					type = 1;
					break;
				case MotionEvent.ACTION_MOVE:
					type = 2;
					break;
				default:
					// Other actions, such as a second finger going down, are consumed but not
					// queued.
					return true;
				}
				TouchEvent touch = new TouchEvent();
				touch.type = type;
				// The first pointer, in view pixels with y pointing down; Camera.touchToWorld
				// converts these.
				touch.x = event.getX();
				touch.y = event.getY();
				synchronized (Input.this) {
					pending.add(touch);
				}
				return true;
			}
		});

		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, no listener is registered and tilt stays 0.
		if (accelerometer != null) {
			manager.registerListener(new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					synchronized (Input.this) {
						// values[0] is acceleration along the device's x axis.
						tilt = event.values[0];
					}
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			}, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	// The returned list is reused: it holds these events until the next call.
	public synchronized List<TouchEvent> getTouchEvents() {
		touchEvents.clear();
		// Copied and then emptied under one lock, so no touch is lost or handed out twice.
		touchEvents.addAll(pending);
		pending.clear();
		return touchEvents;
	}

	// Leaves the list last returned by getTouchEvents alone.
	public synchronized void clearTouches() {
		pending.clear();
	}

	public synchronized float getTilt() {
		return tilt;
	}
}
