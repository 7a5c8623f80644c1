/*
 * Checks that Input queues touch events dispatched to its view and hands each out once, with type
 * 0 for down, 1 for up and 2 for move. It also checks that clearTouches drops only the events not
 * yet fetched and leaves a list already returned untouched.
 */
package framework;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

	private View view;

	private void touch(int action, float x, float y) {
		// The event has down time and event time 0, and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void touchEventsAreHandedOverOnceAndClearDropsOnlyPending() {
		view = new View(RuntimeEnvironment.getApplication());
		Input input = new Input(RuntimeEnvironment.getApplication(), view);
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_MOVE, 15, 25);
		List<Input.TouchEvent> events = input.getTouchEvents();
		assertEquals(2, events.size());
		assertEquals(0, events.get(0).type);
		assertEquals(10, events.get(0).x, 0);
		assertEquals(20, events.get(0).y, 0);
		assertEquals(2, events.get(1).type);
		assertEquals(0, input.getTouchEvents().size());

		touch(MotionEvent.ACTION_UP, 1, 2);
		events = input.getTouchEvents();
		// The CANCEL comes after the fetch, so clearTouches drops it; the next fetch is empty
		// while the earlier list still holds the UP.
		touch(MotionEvent.ACTION_CANCEL, 3, 4);
		input.clearTouches();
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).type);
		assertEquals(0, input.getTouchEvents().size());
	}
}
