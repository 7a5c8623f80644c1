/*
 * Unit tests for the moving pieces. Each piece is stepped with fixed time steps, and its position,
 * velocity and state are checked against hand-worked numbers. Phone.reset runs before each test.
 * Several checked values are static, such as Paddle sizes, Waypoints.stepSize and Dash.active, so
 * every instance shares them.
 */
package app.game;

import static org.junit.Assert.*;

import geometry.Rect;
import geometry.Vector2;
import host.Phone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

	private static final float D = 1e-4f;
	/**
	 * near starts at the paddle's start point (4, 10); far lies well away from it.
	 */
	private final Rect far = new Rect(100, 100, 1, 1), near = new Rect(4, 10, 1, 1);

	@Before
	public void setUp() throws Exception {
		Phone.reset();
	}

	@Test
	public void paddleHeldThenClampedAndTurned() {
		Paddle p = new Paddle(4, 10);
		// Sides 2, 3, 5 and 6, and a near rect in either slot on side 1, all hold the paddle at x
		// 4.
		for (int side : new int[] { 2, 3, 5, 6 })
			p.bounce(1, far, 0, far, 0, 0, 0, 8, side);
		p.bounce(1, near, 0, far, 0, 0, 0, 8, 1);
		p.bounce(1, far, 0, near, 0, 0, 0, 8, 1);
		assertEquals(4, p.position.x, D);
		// Two 0.25 s steps with the flags set move it from 4 to 5, a speed of 2.
		p.bounce(0.25f, near, 1, near, 1, 0, 0, 8, 1);
		p.bounce(0.25f, far, 0, near, 0, 1, 0, 8, 1);
		assertEquals(5, p.position.x, D);

		// With a limit of 5.5, one second would reach 7, so x is clamped to 4.5, one unit short of
		// the limit, with the bounds' left edge at 3.5, and velocity turns to -2. The next two
		// seconds would reach 0.5, so it clamps at 1 heading +2.
		p.bounce(1, far, 0, far, 0, 0, 0, 5.5f, 1);
		assertEquals(4.5f, p.position.x, D);
		assertEquals(-2, p.velocity.x, D);
		assertEquals(3.5f, p.bounds.lowerLeft.x, D);
		p.bounce(2, far, 0, far, 0, 0, 0, 5.5f, 1);
		assertEquals(1, p.position.x, D);
		assertEquals(2, p.velocity.x, D);

		// Width 1 halves the margin: x clamps at 5 with the left edge at 4.5.
		Paddle narrow = new Paddle(4, 10, 1);
		narrow.bounce(1, far, 0, far, 0, 0, 0, 5.5f, 1);
		assertEquals("clamped by its own width", 5, narrow.position.x, D);
		assertEquals(4.5f, narrow.bounds.lowerLeft.x, D);
	}

	@Test
	public void wandFliesAgainstTheDragSlowsAndStops() {
		Wand w = new Wand(4, 5);
		// Launch velocity is the first point minus the second, times 1.5. (4, 4) minus (3, 2) is
		// (1, 2), giving (1.5, 3), so the wand flies against the drag.
		w.launch(new Vector2(4, 4), new Vector2(3, 2));
		assertEquals(1.5f, w.velocity.x, D);
		assertEquals(3, w.velocity.y, D);

		w.start(4, 5);
		w.launch(new Vector2(4, 6), new Vector2(4, 2));
		assertEquals(6, w.velocity.y, D);
		float peak = 0;
		// Power peaks near 3.2 in flight and falls below 2. Once the wand stops, power settles at
		// exactly 1.6 and the wand rests near y 14 with x unchanged.
		for (int i = 0; i < 80; i++) {
			w.update(1 / 30f);
			peak = Math.max(peak, w.power);
		}
		assertEquals(3.2f, peak, 0.05f);
		assertTrue(w.power < 2);
		for (int i = 0; i < 40; i++)
			w.update(1 / 30f);
		assertEquals(0, w.velocity.y, 0);
		assertEquals(1.6f, w.power, D);
		assertEquals(14, w.position.y, 0.3f);
		assertEquals(4, w.position.x, D);

		// From outside the field, one update clamps the wand into x 0.8..7.2 and y 1.3..22.7, and
		// zeroes horizontal velocity at the right edge.
		w.start(7.5f, 23.5f);
		w.velocity.set(1, 1);
		w.update(0.1f);
		assertEquals(7.2f, w.position.x, D);
		assertEquals(22.7f, w.position.y, D);
		assertEquals(0, w.velocity.x, 0);
		w.start(0.5f, 0.5f);
		w.update(0.1f);
		assertEquals(0.8f, w.position.x, D);
		assertEquals(1.3f, w.position.y, D);
	}

	@Test
	public void companionFliesAndItsPowerRisesThenFalls() {
		// The companion uses the same 1.5 launch factor, but its power peaks near 0.5. Its clamps
		// are x 0.1..7.9 and y 0.6..23.4.
		Companion c = new Companion(4, 5);
		c.launch(new Vector2(4, 6), new Vector2(4, 2));
		assertEquals(6, c.velocity.y, D);
		float peak = 0;
		for (int i = 0; i < 85; i++) {
			c.update(1 / 30f);
			peak = Math.max(peak, c.power);
		}
		assertEquals(0.5f, peak, 0.01f);
		assertTrue(c.power < 0.3f);
		for (int i = 0; i < 40; i++)
			c.update(1 / 30f);
		assertEquals(0, c.velocity.y, 0);
		assertEquals(14, c.position.y, 0.3f);

		c.start(8, 24);
		c.update(0.1f);
		assertEquals(7.9f, c.position.x, D);
		assertEquals(23.4f, c.position.y, D);
		c.start(0, 0);
		c.update(0.1f);
		assertEquals(0.1f, c.position.x, D);
		assertEquals(0.6f, c.position.y, D);
	}

	@Test
	public void ballStartSetsPathOnlyWhenChanged() {
		Ball b = new Ball(0, 0, 100, 200, 20, 20, 5, 5, 0);
		b.position.set(7, 7);
		// With the same path as at construction, the position stays where it was set and collide
		// stays 0.
		b.start(0, 0, 100, 200, 1, 20, 20);
		assertEquals(7, b.position.x, 0);
		assertEquals(0, b.collide);

		// A changed path moves the ball to the new start and sets velocity (10, 20) for a path
		// delta of (100, 200). After velocity is set to (-1, -1), a path with delta (-100, 200)
		// gives (-10, -20).
		b.start(10, 0, 110, 200, 1, 20, 20);
		assertEquals(10, b.position.x, 0);
		assertEquals(10, b.velocity.x, D);
		assertEquals(20, b.velocity.y, D);
		assertEquals(1, b.collide);
		b.velocity.set(-1, -1);
		b.start(10, 0, -90, 200, 1, 20, 20);
		assertEquals(-10, b.velocity.x, D);
		assertEquals(-20, b.velocity.y, D);
	}

	private static void update(Ball b, int times) {
		for (int i = 0; i < times; i++)
			b.update(0.25f);
	}

	@Test
	public void ballBouncesInItsBoxPausesHeadingBackAndFinishes() {
		// With a box of 10 and a size of 2, the centre stays between 1 and 9. Ten 1-unit steps
		// reach x 9 with y velocity reversed; nine more bring y to 1 and x velocity back to 4.
		Ball b = new Ball(0, 0, 10, 10, 2, 2, 4, 4, 0);
		update(b, 10);
		assertEquals(9, b.position.x, D);
		assertEquals(-4, b.velocity.y, 0);
		update(b, 9);
		assertEquals(1, b.position.y, D);
		assertEquals(4, b.velocity.x, 0);

		// With the last flag 1, the ball waits at 9 half faded, then jumps to (1, 1) heading +y.
		// finish then deactivates it without moving it.
		Ball c = new Ball(0, 0, 10, 10, 2, 2, 4, 4, 1);
		update(c, 11);
		assertEquals(9, c.position.x, D);
		assertEquals(0.5f, c.fade, D);
		update(c, 1);
		assertEquals(1, c.position.x, D);
		assertEquals(1, c.position.y, D);
		assertEquals(4, c.velocity.y, 0);

		c.finish = 1;
		update(c, 1);
		assertEquals(0, c.active);
		assertEquals(1, c.position.x, D);
	}

	@Test
	public void waypointsSpacedAndStartStopAdvance() {
		// Five points, with the last at 4/5 of the path, (8, 16).
		Waypoints w = new Waypoints(0, 0, 10, 20, 5, 0.3f);
		assertEquals(5, w.points.size());
		assertEquals(8, w.points.get(4).x, D);
		assertEquals(16, w.points.get(4).y, D);
		assertEquals(0.3f, Waypoints.stepSize, 0);
		// advance does nothing before start, and start shows all points. A second start while
		// running keeps elapsed, stop freezes it, and a start after stop resets it to 0.
		w.advance(1);
		assertEquals(0, w.elapsed, 0);
		w.start();
		assertEquals(5, w.pointsShown);
		w.advance(0.5f);
		w.start();
		assertEquals(0.5f, w.elapsed, 0);
		w.stop();
		w.advance(1);
		assertEquals(0.5f, w.elapsed, 0);
		w.start();
		assertEquals(0, w.elapsed, 0);
		// A count of 0 still yields one point.
		w.setup(0, 0, 10, 20, 0, 1);
		assertEquals(1, w.points.size());
	}

	@Test
	public void fadeChanceAndDustIgnoreStartWhileRunning() {
		FadeChance f = new FadeChance(0, 0);
		// The second start is ignored while the first is running. After six half-second updates it
		// has ended at x -2.5, and the next start places it at -2 with velocity 5.
		f.start(4, 1, 0);
		f.start(4, 1, 1);
		assertEquals(10, f.position.x, 0);
		for (int i = 0; i < 6; i++)
			f.update(0.5f);
		assertEquals(0, f.state);
		assertEquals(-2.5f, f.position.x, D);
		f.start(4, 1, 1);
		assertEquals(-2, f.position.x, 0);
		assertEquals(5, f.velocity.x, 0);

		Dust d = new Dust(0, 0);
		// Dust likewise keeps its first start. After one second it has ended, with scaleX 0.7.
		d.start(new Vector2(1, 2), 1, 0.5f);
		d.start(new Vector2(3, 3), 1, 0.5f);
		assertEquals(1, d.position.x, 0);
		for (int i = 0; i < 4; i++)
			d.update(0.25f);
		assertEquals(0, d.state);
		assertEquals(0.7f, d.scaleX, D);
	}

	@Test
	public void dashSlidesToFourAndFinishesForGood() {
		Dash a = new Dash(0, 0), b = new Dash(0, 0);
		// Dash slides to x 4: it is at 2.5 after 1.5 s, then stops at 4. finish clears the static
		// Dash.active for every dash; the finished dash ignores later starts, while a fresh dash
		// sets the flag again.
		a.start(4, 1, 0);
		a.start(4, 1, 1);
		assertEquals(10, a.position.x, 0);
		for (int i = 0; i < 3; i++)
			a.update(0.5f);
		assertEquals(2.5f, a.position.x, D);
		a.update(0.5f);
		a.update(0.5f);
		assertEquals(4, a.position.x, 0);

		a.finish();
		assertFalse(Dash.active);
		a.start(4, 1, 0);
		assertEquals(0, a.state);
		assertFalse(Dash.active);
		b.start(4, 1, 0);
		assertTrue(Dash.active);
	}
}
