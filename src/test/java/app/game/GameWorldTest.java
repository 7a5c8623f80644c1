/*
 * Tests GameWorld's lane rules, flicks, lives, zone mapping and spawning, on a world built inside
 * a running PlayScreen. Each test sets the static PlayScreen.levelIndex and builds a world whose
 * listener is a reflective proxy that appends each called method's name to events. One long frame
 * steps the world past setup; the test then places pieces and fields by hand and advances with
 * small frames. A frame counts as failing when it leaves gameState at 2 and its recorded events
 * include onFail. Static state such as SaveData flags and levelIndex is changed directly, so it
 * must be set before the world or frame that reads it.
 */
package app.game;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import geometry.Collision;
import geometry.Vector2;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {
	final Phone phone = new Phone();
	/**
	 * Holds listener method names in call order; fails clears it so that only the checked frame's
	 * calls remain.
	 */
	final List<String> events = new ArrayList<String>();

	@Before
	public void play() throws Exception {
		phone.start();
		phone.wait(7f);
		phone.tap(90, 320);
		assertTrue(phone.screen() instanceof PlayScreen);
		// Hints are switched off after the play screen starts, so the worlds built later run with
		// them off.
		SaveData.hintsOn = false;
	}

	// A world of the given level past its 2.7 s setup, with a listener that records the events.
	GameWorld world(int level) {
		PlayScreen.levelIndex = level;
		// The lambda appends the method name and returns null either way. Null is only acceptable
		// while every listener method returns void or an object, since a proxy that returns null
		// for a primitive return type throws.
		GameWorld w = new GameWorld((GameWorld.GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GameWorld.GameListener.class }, (p, m, a) -> events.add(m.getName()) ? null : null));
		frame(w, 2.8f);
		return w;
	}

	void frame(GameWorld w, float dt) {
		// Zeros and empty vectors give a frame with no touch; flick passes 1 together with press
		// and release points instead.
		w.updateFrame(dt, 0, 0, new Vector2(), new Vector2());
	}

	// Level 1: the companion rests at (cx, cy) after being sent to `lane`; the wand rests at (x, y), due in `due`.
	GameWorld at(int lane, float cx, float cy, int due, float x, float y) {
		GameWorld w = world(1);
		w.gameLevel = lane;
		w.secondaryPiece.start(cx, cy);
		w.previousLevel = due;
		w.mainPiece.start(x, y);
		return w;
	}

	GameWorld tapped(GameWorld w) {
		w.mainPiece.tapped = 1;
		return w;
	}

	boolean fails(GameWorld w) {
		events.clear();
		frame(w, 0.01f);
		// Both conditions are required: a gameState of 2 without onFail in this frame, left over
		// from an earlier failure for instance, does not count.
		return w.gameState == 2 && events.contains("onFail");
	}

	String read(String file) throws Exception {
		return new String(phone.activity.openFileInput(file).readAllBytes());
	}

	@Test
	public void rulesFailTheFrame() {
		// This first layout passes. Each later case changes one lane, position or the tapped flag
		// from a nearby legal layout and must fail, except the tapped wand across the divider,
		// which is allowed.
		assertFalse(fails(at(2, 3, 7, 0, 5, 1.75f)));
		assertTrue("companion not in its lane", fails(at(2, 3, 4, 0, 5, 1.75f)));
		assertTrue("wand not in its lane", fails(at(1, 3, 4, 2, 5, 3.5f)));
		assertFalse("tapped wand across the divider", fails(tapped(at(2, 3, 7, 4, 3.8f, 10))));
		assertTrue("untapped wand in lane 4", fails(at(2, 3, 7, 4, 3.8f, 10)));
		assertTrue("tapped wand far from the divider", fails(tapped(at(2, 3, 7, 4, 4.8f, 10))));
		assertTrue("tapped wand beside the companion in 6/7", fails(tapped(at(6, 3, 17, 7, 4.2f, 16.5f))));
		assertTrue("tapped wand outside split lanes", fails(tapped(at(1, 3, 4, 2, 5, 6.5f))));
		assertTrue("right wall", fails(at(1, 3, 4, 1, 7, 3.5f)));
		assertTrue("companion on a wall", fails(at(2, 3, 5.75f, 0, 5, 1.75f)));
		assertTrue("untapped wand on the divider", fails(at(3, 2.5f, 10, 4, 3.8f, 10)));
		GameWorld down = at(2, 3, 7, 1, 5, 4.5f);
		down.facingUp = 1;
		assertTrue("wand below the companion heading down", fails(down));
	}

	// Presses the piece at `at`, releases `pull` above it (below when negative), then lets it rest.
	void flick(GameWorld w, Vector2 at, float pull) {
		// One call both presses at `at` and releases at `at` plus pull. The 300 frames of 0.02 s
		// that follow give six simulated seconds to come to rest.
		w.updateFrame(0.01f, 0, 1, new Vector2().set(at), new Vector2(at.x, at.y + pull));
		for (int i = 0; i < 300; i++)
			frame(w, 0.02f);
	}

	@Test
	public void companionFlickedAfterThePickupGoesUpALaneAndHandsOnToTheWand() {
		// Traced: the wand's flick picks up the companion, a second flick takes the wand to zone
		// 0, and the companion's flick puts it in zone 2 with gameLevel 2 and gameStage 7. The
		// wand's last flick to zone 1 then raises gameStage to 8 without failing.
		GameWorld w = at(1, 3, 4, 2, 3, 7);
		w.facingUp = 1;
		w.activePiece = 1;
		flick(w, w.mainPiece.position, 2.5f);
		assertEquals("picked up", 1, w.secondaryPiece.carried);
		flick(w, w.mainPiece.position, 4);
		assertEquals(0, w.zoneOf(w.mainPiece.position));
		flick(w, w.secondaryPiece.position, -3.5f);
		assertEquals(2, w.gameLevel);
		assertEquals(2, w.zoneOf(w.secondaryPiece.position));
		assertEquals(7, w.gameStage);
		flick(w, w.mainPiece.position, -2.5f);
		assertEquals(1, w.zoneOf(w.mainPiece.position));
		assertEquals(8, w.gameStage);
		assertEquals(0, w.gameState);
	}

	@Test
	public void aHardFlickFromTheTopThroughTheCompanionPicksItUpBackAtTheTop() {
		GameWorld w = at(7, 5, 17, 9, 5, 22.7f);
		w.facingUp = 1;
		w.activePiece = 1;
		flick(w, w.mainPiece.position, 3);
		assertEquals("picked up", 1, w.secondaryPiece.carried);
		assertEquals(9, w.zoneOf(w.mainPiece.position));
		assertEquals(0, w.gameState);
	}

	@Test
	public void wandAtTopWithCompanionInLane8Wins() {
		// A companion in lane 5 leaves won at 0; only lane 8 sets it.
		GameWorld w = at(5, 3, 13, 9, 5, 22.2f);
		assertFalse(fails(w));
		assertEquals(0, w.won);
		w = at(8, 3, 20, 9, 5, 22.2f);
		assertFalse(fails(w));
		assertEquals(1, w.won);
		// The win plays out over time: after 5 s, spread over two frames, the listener has seen
		// clear and gameState is 1.
		frame(w, 0.5f);
		frame(w, 4.5f);
		assertTrue(events.contains("clear"));
		assertEquals(1, w.gameState);
	}

	@Test
	public void failureTakesOneLifeOnceAndReturnsGiveUpToTwo() throws Exception {
		// The expected files show lives written to "chances" on every failure, while "game" is
		// written only once lives reach 0.
		SaveData.loaded = 1;
		GameWorld w = at(2, 3, 4, 0, 5, 1.75f);
		w.lives = 2;
		assertTrue(fails(w));
		// An extra frame after the failure must not take a second life.
		frame(w, 0.01f);
		assertEquals(1, w.lives);
		assertEquals("1\n", read("chances"));
		assertFalse(Arrays.asList(phone.activity.fileList()).contains("game"));
		// Resetting gameState lets the same world fail a second time.
		w.gameState = 0;
		assertTrue(fails(w));
		assertEquals(0, w.lives);
		assertEquals("0\n", read("chances"));
		assertEquals("0\n1\n", read("game"));

		w = world(1);
		// Setting mainPiece.state to 1 on a new world brings lives back to 2 and writes "2" to
		// chances; doing it again changes nothing.
		w.mainPiece.state = 1;
		frame(w, 0.01f);
		assertEquals(2, w.lives);
		w.mainPiece.state = 1;
		frame(w, 0.01f);
		assertEquals(2, w.lives);
		assertEquals("2\n", read("chances"));
	}

	@Test
	public void zoneOfBandsAndSplitLanes() {
		GameWorld w = world(1);
		// Each pair of ys sits just below and just above a band edge. x 3.95 and 3.96 straddle the
		// divider, so the split bands give 3/4 and 6/7 while the other bands match.
		float[] ys = { 2.8f, 2.9f, 5.7f, 5.75f, 8.75f, 8.85f, 12.05f, 12.15f, 15.25f, 15.35f, 18.45f, 18.55f, 21.8f, 21.85f };
		int[] left = { 0, 1, 1, 2, 2, 3, 3, 5, 5, 6, 6, 8, 8, 9 };
		int[] right = { 0, 1, 1, 2, 2, 4, 4, 5, 5, 7, 7, 8, 8, 9 };
		for (int i = 0; i < ys.length; i++) {
			assertEquals("y " + ys[i], left[i], w.zoneOf(new Vector2(3.95f, ys[i])));
			assertEquals("y " + ys[i], right[i], w.zoneOf(new Vector2(3.96f, ys[i])));
		}
		// The lower-left y of each listed field rect maps to zone 0.
		for (int f : new int[] { 2, 8, 7, 6, 5, 4, 0 })
			assertEquals(0, w.zoneOf(new Vector2(3, w.field[f].lowerLeft.y)));
	}

	@Test
	public void spawnOnlyOnLevel1InFreeLanes() {
		GameWorld w = world(1);
		// A fixed seed makes the spawn positions, and so the overlap check, repeatable.
		w.random.setSeed(7);
		w.spawn(0, 1);
		w.spawn(9, 1);
		PlayScreen.levelIndex = 2;
		w.spawn(1, 1);
		PlayScreen.levelIndex = 1;
		w.gameLevel = 3;
		w.spawn(3, 1);
		w.spawn(6, 1);
		// Nothing spawns in zones 0 and 9, at level index 2, or in lanes 3 and 6 while gameLevel
		// is 3.
		assertEquals(0, w.myList.size());
		w.gameLevel = 4;
		w.spawn(3, 1);
		w.spawn(4, 1);
		w.spawn(6, 1);
		w.spawn(7, 1);
		// With gameLevel 4, only lanes 4 and 7 get items. The +0.75 x offset samples a point
		// inside each item's bounds.
		assertEquals(2, w.myList.size());
		for (int i = 0; i < 2; i++) {
			TimedSprite t = w.myList.get(i);
			assertEquals(4 + 3 * i, w.zoneOf(new Vector2(t.bounds.lowerLeft.x + 0.75f, t.position.y)));
		}
		for (int lane : new int[] { 1, 2, 5, 8 }) {
			int n = w.myList.size();
			for (int i = 0; i < 12; i++)
				w.spawn(lane, 1);
			// Twelve calls must add more than three items, so a single call may add none. Every
			// new item must lie in the requested lane.
			assertTrue(w.myList.size() > n + 3);
			for (TimedSprite t : w.myList.subList(n, w.myList.size()))
				assertEquals(lane, w.zoneOf(t.position));
		}
		// No two spawned items may overlap.
		for (TimedSprite a : w.myList)
			for (TimedSprite b : w.myList)
				assertTrue(a == b || !Collision.overlaps(a.bounds, b.bounds));
	}

	@Test
	public void paddlesAboveLevel1() {
		assertEquals(0, world(1).paddles.size());
		GameWorld w = world(2);
		// A level-2 world comes with eight paddles and three onListSpawn calls from its setup.
		assertEquals(8, w.paddles.size());
		assertEquals(3, Collections.frequency(events, "onListSpawn"));
		w.paddles.clear();
		for (int lane : new int[] { 0, 4, 7, 9 })
			w.spawnObstacle(lane);
		assertEquals(0, w.paddles.size());
		// Lane 1 gives one paddle 1.4 wide. Lanes 3 and 6 each give a pair, the left one in 3 or 6
		// and the right one in 4 or 7, at the same y, with the right one 1.6 wide.
		w.spawnObstacle(1);
		w.spawnObstacle(3);
		w.spawnObstacle(6);
		assertEquals(1.4f, w.paddles.get(0).bounds.width, 0);
		for (int i = 0; i < 2; i++) {
			Paddle a = w.paddles.get(1 + 2 * i), b = w.paddles.get(2 + 2 * i);
			assertEquals(3 + 3 * i, w.zoneOf(a.position));
			assertEquals(4 + 3 * i, w.zoneOf(b.position));
			assertEquals(a.position.y, b.position.y, 0);
			assertEquals(1.6f, b.bounds.width, 0);
		}
		Paddle p = w.paddles.get(1);
		w.gameLevel = 3;
		w.secondaryPiece.start(p.position.x, p.position.y);
		// The companion placed at the paddle's own position does not fail. At x 1.6 on that same y
		// it fails, with collisionSource 2 and onAlarm.
		frame(w, 0.01f);
		assertEquals(0, w.gameState);
		w.secondaryPiece.start(1.6f, p.position.y);
		events.clear();
		frame(w, 0.01f);
		assertEquals(2, w.gameState);
		assertEquals(2, w.collisionSource);
		assertTrue(events.contains("onAlarm"));

		// At level index 1, spawnObstacle adds nothing, so the count stays at 5.
		PlayScreen.levelIndex = 1;
		w.spawnObstacle(2);
		assertEquals(5, w.paddles.size());
		// Rows hold level index, expected width and height, and speed. configureObstacleSize
		// writes the static Paddle sizes, which every paddle shares.
		float[][] sizes = { { 3, 1.4f, 1 }, { 5, 1, 1 }, { 6, 1, 2 } };
		for (float[] s : sizes) {
			PlayScreen.levelIndex = (int) s[0];
			w.configureObstacleSize();
			assertEquals(s[1], Paddle.width, 0);
			assertEquals(s[1], Paddle.height, 0);
			assertEquals(s[2], Paddle.speed, 0);
		}
	}
}
